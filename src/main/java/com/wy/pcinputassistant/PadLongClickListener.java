/*
 * Sets longPressed on a long press of the touchpad, only while the control panel is shown;
 * PadTouchListener reads the flag to start a drag.
 */
package com.wy.pcinputassistant;

import android.util.Log;
import android.view.View;

//Touchpad 长按点击事件实现
final class PadLongClickListener implements View.OnLongClickListener {
    private RHWPMain mainActivity;

    PadLongClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View v) {
        Log.i("****PCInputAssistant****", " pad onLongClick ");
        if (this.mainActivity.controlPanelShown)
            this.mainActivity.longPressed = true;
        // Consuming the long click stops the view from also performing a click on release, even
        // when the panel is hidden.
        return true;
    }
}
