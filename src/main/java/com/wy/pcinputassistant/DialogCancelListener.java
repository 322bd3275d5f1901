/*
 * Cancels the dialog on any button press; unlike dismiss, cancel also fires the dialog's
 * OnCancelListener if one is set.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//点击对话框取消
final class DialogCancelListener implements DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    DialogCancelListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
