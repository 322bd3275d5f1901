/*
 * Stand-in for the Waps ad SDK's connection, which no package registry serves. It reaches no
 * server: the points balance is the unpaid 0 unless a test's own call sets another, and the
 * offers and feedback screens are only logged.
 */
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static AppConnect instance = null;
	private int points = 0;

	private AppConnect() {
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) instance = new AppConnect();
		return instance;
	}

	/** For tests alone: the balance that getPoints reports from now on. */
	public void setPoints(int points) {
		this.points = points;
	}

	public void setPushAudio(boolean pushAudio) {
	}

	public void setCrashReport(boolean crashReport) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		// Answers at once on the caller's thread with a fixed currency name, and never through
		// getUpdatePointsFailed.
		notifier.getUpdatePoints("points", points);
	}

	public void showOffers(Context context) {
		Log.i("AppConnect", "showOffers");
	}

	public void showFeedback() {
		Log.i("AppConnect", "showFeedback");
	}

	/** Called when the app closes; the stand-in holds nothing to release. */
	public void finalize() {
	}
}
