package com.wy.pcinputassistant;

public final class AttrIds {
    // SeekBarDialogPreference 读取的属性: max, min, step
    public static final int[] attrIds = {2130771968, 2130771969, 2130771970};
}
