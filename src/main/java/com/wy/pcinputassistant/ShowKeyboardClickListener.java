/*
 * When the edit box's container is clicked, asks the input method manager to show the soft
 * keyboard for contentEditText, so tapping around the box brings up the keyboard.
 */
package com.wy.pcinputassistant;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//编辑框容器点击实现
final class ShowKeyboardClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    ShowKeyboardClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("****PCInputAssistant****", " ET container onClick ");
        InputMethodManager inputMgr = (InputMethodManager) this.mainActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests neither SHOW_IMPLICIT nor SHOW_FORCED.
        inputMgr
                .showSoftInput(this.mainActivity.contentEditText, 0);
    }
}
