/*
 * Shows a long toast in the middle of the screen saying the remote mouse has connected, using the
 * activity's base context and string resource.
 */
package com.wy.pcinputassistant;

import android.view.Gravity;
import android.widget.Toast;

final class MouseConnectedToast implements Runnable {
	
	private RHWPMain mainActivity;
	
	MouseConnectedToast(RHWPMain activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void run() {
		Toast m = Toast.makeText(mainActivity.getBaseContext(), mainActivity.getString(R.string.remote_mouse_connected), Toast.LENGTH_LONG);
        m.setGravity(Gravity.CENTER, 0, 0);
        m.show();
	}
	
}
