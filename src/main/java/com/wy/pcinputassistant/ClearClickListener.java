/*
 * Sends every click to RHWPMain.clearContent for the stored activity, whatever view was clicked.
 */
package com.wy.pcinputassistant;

import android.view.View;

//编辑框清空按钮点击监听实现
final class ClearClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    ClearClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        RHWPMain.clearContent(this.mainActivity);
    }

}
