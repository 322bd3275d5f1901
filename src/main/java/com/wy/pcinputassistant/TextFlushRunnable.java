/*
 * Appends the activity's pending statusText to historyEditText, then clears it so the next run
 * does not add the same text again.
 */
package com.wy.pcinputassistant;

final class TextFlushRunnable implements Runnable {
	
	private RHWPMain mainActivity;
	
	TextFlushRunnable(RHWPMain activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void run() {
		mainActivity.historyEditText.append(mainActivity.statusText);
        mainActivity.statusText = "";
	}
	
}
