/*
 * Dismisses whichever dialog it is attached to on any button click, whatever button id is passed.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//监听激活对话框点击实现
final class ActivateDialogClickListener implements
        DialogInterface.OnClickListener {
    private Prefs prefs;

    ActivateDialogClickListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
