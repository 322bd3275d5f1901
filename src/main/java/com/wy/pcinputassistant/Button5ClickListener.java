package com.wy.pcinputassistant;

import android.view.View;

//发送鼠标动作 5
final class Button5ClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    Button5ClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.mainActivity.connected && this.mainActivity.controlPanelShown)
            RHWPMain.sendMouseEvent(this.mainActivity, 5);
    }
}
