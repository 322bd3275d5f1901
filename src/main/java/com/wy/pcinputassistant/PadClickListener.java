/*
 * Turns a short tap on the touchpad into a mouse click, but only while the control panel is shown.
 * It relies on PadTouchListener, which records touchDownTime and lastTouchPoint on ACTION_DOWN and
 * touchUpTime and currentTouchPoint on ACTION_UP. That listener returns false, so the view's own
 * click handling runs after it and this method sees the final values.
 */
package com.wy.pcinputassistant;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;

//touchpad 点击事件监听实现
final class PadClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    PadClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("****PCInputAssistant****", " pad onClick ");
        if (this.mainActivity.controlPanelShown) {
            Log
                    .i("****PCInputAssistant****", " mUpTime - mDownTime = "
                            + String.valueOf(this.mainActivity.touchUpTime
                            - this.mainActivity.touchDownTime));
            Log.i("****PCInputAssistant****", " length = "
                    + String.valueOf(PointF.length(this.mainActivity.currentTouchPoint.x
                                    - this.mainActivity.lastTouchPoint.x,
                            this.mainActivity.currentTouchPoint.y
                                    - this.mainActivity.lastTouchPoint.y)));
            // A click needs less than 150 ms between down and up and less than 8 pixels from the
            // down point. For example, 100 ms with a 5 px drift sends the click, while 200 ms or a
            // 10 px drift sends nothing.
            if (this.mainActivity.touchUpTime - this.mainActivity.touchDownTime < 150
                    && PointF.length(
                    this.mainActivity.currentTouchPoint.x - this.mainActivity.lastTouchPoint.x,
                    this.mainActivity.currentTouchPoint.y
                            - this.mainActivity.lastTouchPoint.y) < 8) {
                Log.i("****PCInputAssistant****", " pad onClick send CLICK  *****");
                // 鼠标单击
                RHWPMain.sendMouseEvent(this.mainActivity, 3);
            }
        }
    }
}
