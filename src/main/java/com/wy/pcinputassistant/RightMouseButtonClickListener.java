/*
 * Sends mouse action code 5 through the main activity on a click, but only while the activity is
 * connected and its control panel is shown.
 */
package com.wy.pcinputassistant;

import android.view.View;

//发送鼠标动作 5
final class RightMouseButtonClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    RightMouseButtonClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.mainActivity.connected && this.mainActivity.controlPanelShown)
            RHWPMain.sendMouseEvent(this.mainActivity, 5);
    }
}
