/*
 * Closes the dialog with dismiss on any button press, so no cancel listener runs, and ignores the
 * button id.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//点击对话框关闭按钮实现
final class DialogDismissListener implements DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    DialogDismissListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
