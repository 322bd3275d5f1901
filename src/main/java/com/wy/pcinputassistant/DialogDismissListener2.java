package com.wy.pcinputassistant;

import android.content.DialogInterface;

//点击对话框关闭
final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    DialogDismissListener2(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
