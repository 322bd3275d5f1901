/*
 * Each click flips mouseFullScreen. When mouse control is enabled in Prefs, full screen hides the
 * content-and-buttons layout and the splitter together, and leaving it shows both again.
 */
package com.wy.pcinputassistant;

import android.util.Log;
import android.view.View;

//编辑框放大缩小按钮实现
final class ToggleEditClickListener implements View.OnClickListener {
    private RHWPMain mainActivity;

    ToggleEditClickListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("****PCInputAssistant****", " mToogleEdit onClick ");
        // The flag flips even when mouse control is disabled, and then no view changes. The next
        // click with mouse control on acts on the already flipped value.
        this.mainActivity.mouseFullScreen = !this.mainActivity.mouseFullScreen;
        if (Prefs.isControlMouseEnabled(this.mainActivity
                .getBaseContext()))
            if (this.mainActivity.mouseFullScreen) {
                this.mainActivity.contentAndButtonsLayout.setVisibility(View.GONE);
                this.mainActivity.splitter.setVisibility(View.GONE);
            } else {
                this.mainActivity.contentAndButtonsLayout.setVisibility(View.VISIBLE);
                this.mainActivity.splitter.setVisibility(View.VISIBLE);
            }
    }

}
