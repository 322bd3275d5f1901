/*
 * Supplies the attribute array SeekBarDialogPreference passes to obtainStyledAttributes; its order
 * fixes the indexes 0, 1 and 2.
 */
package com.wy.pcinputassistant;

public final class AttrIds {
    // SeekBarDialogPreference 读取的属性: max, min, step
    public static final int[] attrIds = {R.attr.max, R.attr.min, R.attr.step};
}
