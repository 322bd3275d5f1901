/*
 * On the exit confirmation it first stops the server through RHWPMain.stopServer and then finishes
 * the activity; the button id is not checked.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//退出确认实现
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    ExitConfirmListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        RHWPMain.stopServer(this.mainActivity);
        this.mainActivity.finish();
    }
}
