/*
 * Listens for three system broadcasts (power disconnected, Wi-Fi network state changed, Wi-Fi
 * state changed) and reacts when the link the running server depends on is lost. On each broadcast
 * it reads the activity's usingWifi and serverRunning flags, so those must be current. It opens
 * the Alert activity labelled with the lost link, then stops the server through RHWPMain.
 */
package com.wy.pcinputassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class ConnectionReceiver extends BroadcastReceiver {
	
	private RHWPMain mainActivity;
	
	ConnectionReceiver(RHWPMain activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Losing external power counts as the USB cable being pulled, so this branch acts only
		// when the server is not on Wi-Fi.
		if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
			// USB cable unplugged while the server runs over USB.
			if (!mainActivity.usingWifi && mainActivity.serverRunning) {
				Intent alertIntent = new Intent(context, Alert.class);
				alertIntent.putExtra("ConnectionType", "USB");
				mainActivity.startActivity(alertIntent);
				RHWPMain.stopServer(mainActivity);
			}
		} else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Only a fully DISCONNECTED state counts; connecting or other transitional states are
			// ignored.
			if (ni.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
				if (mainActivity.usingWifi && mainActivity.serverRunning) {
					Intent alertIntent = new Intent(context, Alert.class);
					alertIntent.putExtra("ConnectionType", "Wi-Fi");
					mainActivity.startActivity(alertIntent);
					RHWPMain.stopServer(mainActivity);
				}
			}
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra falls back to WIFI_STATE_UNKNOWN, which takes the default branch and
			// does nothing.
			int states = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			switch (states) {
				case WifiManager.WIFI_STATE_DISABLING:
					// Wifi is being disabled.
					if (mainActivity.usingWifi && mainActivity.serverRunning) {
						Intent alertIntent = new Intent(context, Alert.class);
						alertIntent.putExtra("ConnectionType", "Wi-Fi");
						mainActivity.startActivity(alertIntent);
						RHWPMain.stopServer(mainActivity);
					}
					break;
				default:
					break;
			}
		}
	}
}
