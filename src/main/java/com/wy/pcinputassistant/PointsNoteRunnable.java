/*
 * When run, passes the title and text of the first points-updated note, read from string
 * resources, to RHWPMain.showAlert.
 */
package com.wy.pcinputassistant;

final class PointsNoteRunnable implements Runnable {
	
	private RHWPMain mainActivity;
	
	PointsNoteRunnable(RHWPMain activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void run() {
		RHWPMain.showAlert(mainActivity, mainActivity.getString(R.string.points_updated_note_1_title), mainActivity.getString(R.string.points_updated_note_1));
	}
	
}
