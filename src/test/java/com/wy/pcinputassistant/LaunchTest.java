/*
 * Checks the main screen's first launch: ad views, the listening port, the one-time note,
 * preference resets, the default layout and text size, and the waiting status in the history box
 * and toast, with and without a wifi address.
 */
package com.wy.pcinputassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends PcHarness {

	@Test
	public void firstLaunchShowsAdsNoteWaitingStatusAndTouchPad() throws Exception {
		// Both screen settings are turned on before the first launch so the test can see it turn
		// them off.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ControlMouseSize", true).putBoolean("KeepScreenOn", true).commit();
		launch();
		idle();
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// The banner is the content frame's last child, pinned to the bottom.
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof DomobAdView);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.miniAdLinearLayout)).getChildCount());
		assertEquals(11232, main.serverSocket.getLocalPort());

		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.note_title), shadowOf(note).getTitle());
		assertEquals(text(R.string.note_text), ((TextView) note.findViewById(R.id.note_content)).getText().toString());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ControlMouseSize", true));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("KeepScreenOn", true));

		assertEquals(18f, main.historyEditText.getTextSize(), 0.01f);
		assertEquals(18f, main.contentEditText.getTextSize(), 0.01f);
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_touchscreen).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_MouseButtons).getVisibility());
		assertEquals(View.GONE, main.historyEditText.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Layout_PPTDemoButtons).getVisibility());
		// With no wifi, the status offers only the cable route.
		assertEquals(text(R.string.wait_connection) + text(R.string.wait_for_usb), main.historyEditText.getText().toString());
		assertEquals(text(R.string.remote_mouse_unconnected_1), ShadowToast.getTextOfLatestToast());

		// The note shows once: the next launch opens none.
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		relaunch();
		idle();
		// The dialog count is unchanged after relaunch, so the note was shown only on the first
		// launch.
		assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void withWifiTheStatusNamesThePhoneAddress() throws Exception {
		// The activity is created first so the connectivity and wifi services can be faked before
		// it starts.
		create();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 7}));
		shadowOf(wifi).setConnectionInfo(info);
		launch();

		// The status puts the phone's wifi address between the two wifi texts; the toast ends with
		// it.
		assertEquals(text(R.string.wait_connection) + text(R.string.wait_for_usb_wifi_1) + "192.0.2.7"
				+ text(R.string.wait_for_usb_wifi_2), main.historyEditText.getText().toString());
		assertEquals(text(R.string.remote_mouse_unconnected_2) + "192.0.2.7", ShadowToast.getTextOfLatestToast());
	}
}
