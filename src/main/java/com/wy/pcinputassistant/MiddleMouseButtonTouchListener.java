/*
 * Records each touch's down and up times and points in the shared activity fields for the click
 * listener's tap check, and sends scroll codes while the finger slides vertically, all only while
 * the control panel is shown.
 */
package com.wy.pcinputassistant;

import android.view.MotionEvent;
import android.view.View;

//鼠标中键触屏移动实现
final class MiddleMouseButtonTouchListener implements View.OnTouchListener {
    private RHWPMain mainActivity;

    MiddleMouseButtonTouchListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.mainActivity.controlPanelShown) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mainActivity.touchDownTime = event.getEventTime();
                this.mainActivity.lastTouchPoint.x = event.getX();
                this.mainActivity.lastTouchPoint.y = event.getY();
                // The down point's y is the scroll anchor; each scroll step moves it, so steps are
                // measured from the last one sent.
                this.mainActivity.mouseDownPoint.y = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 纵向移动超过12像素时发送滚动动作
                if (event.getY() - this.mainActivity.mouseDownPoint.y > 12.0f) {
                    RHWPMain.sendMouseEvent(this.mainActivity, 7);
                    this.mainActivity.mouseDownPoint.y = event.getY();
                } else if (event.getY() - this.mainActivity.mouseDownPoint.y < -12.0f) {
                    RHWPMain.sendMouseEvent(this.mainActivity, 6);
                    this.mainActivity.mouseDownPoint.y = event.getY();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.mainActivity.touchUpTime = event.getEventTime();
                this.mainActivity.currentTouchPoint.x = event.getX();
                this.mainActivity.currentTouchPoint.y = event.getY();
            }
        }
        // Returning false lets the view handle the event as well, so its click listener still
        // fires after the up.
        return false;
    }
}
