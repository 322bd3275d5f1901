/*
 * Runnable that calls RHWPMain.clearContent and then shows a long toast with the content_clear
 * string.
 */
package com.wy.pcinputassistant;

import android.view.Gravity;
import android.widget.Toast;

final class ClearContentTask implements Runnable {

    private RHWPMain mainActivity;

    ClearContentTask(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        RHWPMain.clearContent(this.mainActivity);
        Toast toast = Toast.makeText(this.mainActivity.getBaseContext(),
                this.mainActivity.getString(R.string.content_clear),
                Toast.LENGTH_LONG);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // at its default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
