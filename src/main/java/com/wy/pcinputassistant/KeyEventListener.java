/*
 * Watches key releases on the edit box. On Delete it sends a lone backspace command unless
 * TextSyncWatcher has already sent this change. On any arrow key it calls sendCursorOffset. The
 * two classes share the textChangeSent flag: the watcher sets it and this class reads and clears
 * it.
 */
package com.wy.pcinputassistant;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

//编辑框按键事件实现
final class KeyEventListener implements View.OnKeyListener {
    private RHWPMain mainActivity;

    KeyEventListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onKey(View v, final int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            Log.i("****PCInputAssistant****", " BS Click ");
            // When the watcher already sent the deletion as {BS n}, nothing more goes out.
            // Deleting in an empty box changes no text, so only this path sends the backspace.
            if (!this.mainActivity.textChangeSent) {
                Log.i("****PCInputAssistant****", "***Del trigger***");
                try {
                    this.mainActivity.writer.println("[#{BS}#]");
                } catch (Exception e) {
                    Log.e("****PCInputAssistant****", e.toString());
                }
            }
            // Cleared on every Delete release so the next key press is judged afresh.
            this.mainActivity.textChangeSent = false;
        }
        if (((keyCode == KeyEvent.KEYCODE_DPAD_UP)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            RHWPMain.sendCursorOffset(this.mainActivity);
        }
        return false;
    }
}
