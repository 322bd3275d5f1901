package com.wy.pcinputassistant;

import android.view.View;

/**
 * One listener serves all six buttons. It compares the clicked view with the activity's button
 * fields, so other views are ignored.
 */
final class ButtonClickListener implements View.OnClickListener {
	
	private RHWPMain mainActivity;
	
	ButtonClickListener(RHWPMain activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (v == mainActivity.startFromBeginningButton) {// If Start from beginning button is clicked.
            RHWPMain.sendStartFromBeginning(mainActivity);
        } else if (v == mainActivity.startFromCurrentButton) {// If Start from current button is clicked.
            RHWPMain.sendStartFromCurrent(mainActivity);
        } else if (v == mainActivity.blackScreenButton) {// If Black screen button is clicked.
            RHWPMain.sendBlackScreen(mainActivity);
        } else if (v == mainActivity.escButton) {// If Esc button is clicked.
            RHWPMain.sendEsc(mainActivity);
        } else if (v == mainActivity.previousButton) {// If Previous button is clicked.
            RHWPMain.sendPageUp(mainActivity);
        } else if (v == mainActivity.nextButton) {// If Next button is clicked.
            RHWPMain.sendPageDown(mainActivity);
        }
	}
	
}
