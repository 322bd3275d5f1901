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
		if (v == mainActivity.startButton) {// If Start Server button is clicked.
            mainActivity.doButtonOK();
        } else if (v == mainActivity.aboutButton) {// If About button is clicked.
            mainActivity.doButtonAboutClick();
        } else if (v == mainActivity.calibrationButton) {// If Calibration button is clicked.
            mainActivity.doButtonCalibrationClick();
        } else if (v == mainActivity.exitButton) {// If Exit button is clicked.
            mainActivity.doButtonExitClick();
        } else if (v == mainActivity.helpButton) {// If Help button is clicked.
            mainActivity.doButtonHelpClick();
        } else if (v == mainActivity.settingsButton) {// If Settings button is clicked.
            mainActivity.doButtonSettingsClick();
        }
	}
	
}
