/*
 * Calls RHWPMain.sendCursorOffset once per touch, on ACTION_UP only, and never consumes the event.
 */
package com.wy.pcinputassistant;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

//编辑框点击实现
final class EditTextTouchListener implements View.OnTouchListener {

    private RHWPMain mainActivity;

    EditTextTouchListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("****PCInputAssistant****", "*****EditText onTouch****");
            RHWPMain.sendCursorOffset(this.mainActivity);
        }
        // Returning false leaves the event to the EditText itself, so its own cursor placement and
        // focus handling still run.
        return false;
    }
}
