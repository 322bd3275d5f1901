/*
 * Drives the remote mouse from touches on the pad while the control panel is shown. ACTION_DOWN
 * records the time and start point, ACTION_MOVE forwards the motion and may start a drag, and
 * ACTION_UP records the end time and point, calls sendMouseReset and ends any drag. Touch timing,
 * points and the longPressed and mouseDragging flags live in RHWPMain fields, shared with
 * PadClickListener and PadLongClickListener.
 */
package com.wy.pcinputassistant;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

//Touchpad点击事件实现
final class PadTouchListener implements View.OnTouchListener {
    private RHWPMain mainActivity;

    PadTouchListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.mainActivity.controlPanelShown) {
            // The down time and point saved here are what PadClickListener measures a tap against
            // and what the drag test below compares with.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mainActivity.touchDownTime = event.getEventTime();
                this.mainActivity.lastTouchPoint.x = event.getX();
                this.mainActivity.lastTouchPoint.y = event.getY();
                RHWPMain.sendMouseMove(mainActivity, event);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Runs once per long press. If the first move after longPressed was set is within
                // 8 pixels of the down point, it sends a mouse down and sets mouseDragging, so
                // later moves skip this block. If that first move is farther away, for example 12
                // px, longPressed is cleared and no drag starts.
                if (this.mainActivity.longPressed && !this.mainActivity.mouseDragging) {
                    Log.i("****PCInputAssistant****", " dX = "
                            + String.valueOf(this.mainActivity.lastTouchPoint.x) + "\tdY = "
                            + String.valueOf(this.mainActivity.lastTouchPoint.y));
                    Log.i("****PCInputAssistant****", " X = " + String.valueOf(event.getX())
                            + "\tY = " + String.valueOf(event.getY()));
                    Log
                            .i("****PCInputAssistant****", " length = "
                                    + String.valueOf(PointF
                                    .length(event.getX()
                                                    - this.mainActivity.lastTouchPoint.x,
                                            event.getY()
                                                    - this.mainActivity.lastTouchPoint.y)));
                    if (PointF.length(event.getX()
                            - this.mainActivity.lastTouchPoint.x, event.getY()
                            - this.mainActivity.lastTouchPoint.y) < 8) {
                        Log.i("****PCInputAssistant****", " pad onTouch send DOWN *****");
                        this.mainActivity.mouseDragging = true;
                        // 鼠标按下
                        RHWPMain.sendMouseEvent(this.mainActivity, 1);
                    } else {
                        Log.i("****PCInputAssistant****", " pad onTouch ignore ");
                        this.mainActivity.longPressed = false;
                    }
                }
                // Every move goes to sendMouseMove, whether or not a drag began.
                RHWPMain.sendMouseMove(mainActivity, event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Saved here because the view performs its click after this listener returns, and
                // PadClickListener reads these values then.
                this.mainActivity.touchUpTime = event.getEventTime();
                this.mainActivity.currentTouchPoint.x = event.getX();
                this.mainActivity.currentTouchPoint.y = event.getY();
                RHWPMain.sendMouseReset(mainActivity);
                // Only a drag that actually sent a mouse down gets the matching release; both
                // flags are then cleared so the next touch starts clean.
                if (this.mainActivity.longPressed && this.mainActivity.mouseDragging) {
                    Log.i("****PCInputAssistant****", " pad onTouch send UP *****");
                    // 鼠标抬起
                    RHWPMain.sendMouseEvent(this.mainActivity, 2);
                    this.mainActivity.longPressed = false;
                    this.mainActivity.mouseDragging = false;
                }
            }
        }
        // Never consuming the event lets the view still detect clicks and long clicks, which the
        // other two pad listeners depend on.
        return false;
    }
}
