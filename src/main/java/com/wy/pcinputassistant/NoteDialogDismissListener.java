/*
 * Closes a note dialog when its button is pressed.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//点击对话框关闭
final class NoteDialogDismissListener implements DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    NoteDialogDismissListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
