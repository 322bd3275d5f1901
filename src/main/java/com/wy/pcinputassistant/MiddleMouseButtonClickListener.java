/*
 * Sends mouse action code 4 on a click only when the touch behind it was a quick tap, reading the
 * down and up times and points that the view's touch listener stores in the shared activity
 * fields.
 */
package com.wy.pcinputassistant;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;

//快速点击时发送鼠标动作 4
final class MiddleMouseButtonClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    MiddleMouseButtonClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Example: a down at 1000 ms and an up at 1050 ms at one point gives 50 < 150 ms and a
        // distance of 0 < 8 px, so code 4 is sent; a 300 ms press or a 20 px slide sends nothing.
        if (this.mainActivity.connected && this.mainActivity.controlPanelShown)
            if (this.mainActivity.touchUpTime - this.mainActivity.touchDownTime < 150
                    && PointF.length(this.mainActivity.currentTouchPoint.x
                    - this.mainActivity.lastTouchPoint.x,
                    this.mainActivity.currentTouchPoint.y
                            - this.mainActivity.lastTouchPoint.y) < 8) {
                Log.i("****PCInputAssistant****",
                        " mButton_2 onClick send CLICK  *****");
                RHWPMain.sendMouseEvent(this.mainActivity, 4);
            }
    }

}
