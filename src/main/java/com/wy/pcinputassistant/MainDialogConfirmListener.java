/*
 * Any click of the main dialog's confirm button calls showOffers on the stored activity, whatever
 * button id is passed.
 */
package com.wy.pcinputassistant;

import android.content.DialogInterface;

//主对话框点击确认实现
final class MainDialogConfirmListener implements
        DialogInterface.OnClickListener {
    private RHWPMain mainActivity;

    MainDialogConfirmListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.mainActivity.showOffers();
    }
}
