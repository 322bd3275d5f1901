/*
 * On each click of the edit box, logs the event and passes the stored activity to
 * RHWPMain.sendCursorOffset.
 */
package com.wy.pcinputassistant;

import android.util.Log;
import android.view.View;

//编辑框点击事件监听实现
final class EditTextClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    EditTextClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("****PCInputAssistant****", "*****EditText onClick****");
        RHWPMain.sendCursorOffset(mainActivity);
    }
}
