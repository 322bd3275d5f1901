/*
 * Drives the phone's PC server end to end under Robolectric: each test launches the main activity
 * through the harness and plays a PC over a real socket, with Pc reading the lines the phone sends
 * and sending raw text. It then checks the history box, toasts, clipboard, dialogs and started
 * activities. The server greets each PC with a version line and waits for a handshake. After that,
 * text after "#Send" goes to the clipboard and "#exit" ends the session from either side. Server
 * work runs off the test thread, so results are polled with await or sleep loops, and server
 * threads are joined where they must end.
 */
package com.wy.pcinputassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The PC connects, sends text, leaves; the app exits; the link is lost. */
@RunWith(RobolectricTestRunner.class)
public class PcLinkTest extends PcHarness {

	/**
	 * Tests match the end of this log, where the newest entry sits.
	 */
	private String history() {
		return main.historyEditText.getText().toString();
	}

	@Test
	public void pcConnectsAndTakesTheTextLeftInTheBox() throws Exception {
		launch();
		// Text typed before any PC connects: on connection the phone moves it to the clipboard and
		// empties the box.
		main.contentEditText.setText("left over");
		connect("IMEI_Pass");
		assertTrue(history().endsWith(text(R.string.connection_success)));
		// showedToast accepts any toast shown so far, while the content_clear check below needs
		// the latest one, so clearing comes after the connected toast.
		assertTrue(ShadowToast.showedToast(text(R.string.remote_mouse_connected)));
		assertEquals("left over", main.clipboard.getText().toString());
		assertEquals("", main.contentEditText.getText().toString());
		assertEquals(text(R.string.content_clear), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textFromThePcGoesToTheClipboard() throws Exception {
		launch();
		Pc pc = new Pc();
		// The server speaks first: its version line arrives before any handshake is sent.
		assertEquals("Version_3.5", pc.line());
		// The text comes before the phone has shown the connection: no status goes with it.
		pc.send("IMEI_Pass\n#Sendhello\nworld");
		// Polls at most 500 × 10 ms, about 5 s, and stops early once the server has filled the
		// clipboard.
		for (int i = 0; i < 500 && !main.clipboard.hasText(); i++) Thread.sleep(10);
		// The newline inside the sent text survives, so all that follows #Send, across lines, is
		// the content.
		assertEquals("hello\nworld", main.clipboard.getText().toString());
		await(() -> history().contains(text(R.string.save_to_clipboard)));
		// An entry is the text, the save_to_clipboard status, a space, an hh:mm:ss time and a
		// final newline. Pattern.quote keeps the status from being read as a regex.
		assertTrue(Pattern.compile("hello\nworld" + Pattern.quote(text(R.string.save_to_clipboard)) + " \\d\\d:\\d\\d:\\d\\d\n$")
				.matcher(history()).find());
	}

	@Test
	public void pcLeavesAndTheNextPcCanConnect() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		pc.send("#exit");
		await(() -> history().endsWith(text(R.string.pcclient_exit)));
		assertEquals(text(R.string.remote_mouse_disconnected), ShadowToast.getTextOfLatestToast());
		// The phone closes its side after #exit, so the PC reads end of stream.
		assertNull(pc.line());
		// A PC that drops without #exit, or resets the link, is let go as well.
		connect("IMEI_Pass").socket.close();
		await(() -> history().endsWith(text(R.string.pcclient_exit)));
		Pc reset = connect("IMEI_Pass");
		// Linger on with timeout 0 makes close send a TCP reset instead of a normal close.
		reset.socket.setSoLinger(true, 0);
		reset.socket.close();
		// A third PC still gets in after both drops, so the server kept listening.
		connect("IMEI_Pass");
		assertTrue(main.connected);
	}

	@Test
	public void wrongHandshakeIsRefusedAndTheNextPcCanConnect() throws Exception {
		launch();
		Pc stranger = new Pc();
		assertEquals("Version_3.5", stranger.line());
		stranger.send("hello");
		// Any other handshake makes the phone close the link without a reply.
		assertNull(stranger.line());
		assertFalse(main.connected);
		connect("IMEI_Pass");
		assertTrue(history().endsWith(text(R.string.connection_success)));
	}

	@Test
	public void exitStopsTheServerAndClosesTheApp() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		// Back opens the exit dialog instead of finishing at once.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.exit_title), shadowOf(dialog).getTitle());
		// With a PC connected the message is exit_msg1. With none, as in the next test, it is
		// exit_msg2.
		assertEquals(text(R.string.exit_msg1), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Before closing, the phone sends the PC the same #exit word a PC uses to leave.
		assertEquals("#exit", pc.line());
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitCancelledLeavesAllAsItWas() throws Exception {
		launch();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.exit_msg2), shadowOf(dialog).getMessage());
		// The negative button only dismisses: nothing finishes and the server still takes a PC.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		connect("IMEI_Pass");
	}

	@Test
	public void usbLossOpensTheAlertAndStopsTheServerUntilResume() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		// Held before the broadcast so the join below waits on this session's thread.
		Thread server = main.serverThread;
		main.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Alert.class.getName(), started.getComponent().getClassName());
		// Alert is built from the started intent, so its text comes from the extras the phone set.
		Alert alert = Robolectric.buildActivity(Alert.class, started).setup().get();
		assertEquals(String.format(text(R.string.alert_text), "USB"),
				((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
		assertEquals("#exit", pc.line());
		server.join(5000);
		assertFalse(server.isAlive());

		// Pause then resume brings listening back, and the poll waits for an open server socket.
		controller.pause().resume();
		await(() -> !main.serverSocket.isClosed());
		connect("IMEI_Pass");
	}

	@Test
	public void onlyTheLossOfTheLinkInUseStopsTheServer() throws Exception {
		launch();
		connect("IMEI_Pass");
		// A plain-handshake session ignores Wi-Fi going down, both the state change and the
		// network disconnect.
		main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
		main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false)));
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.connected);
		// No loss event stopped this server, so it is stopped by hand before relaunch.
		stopServer();

		relaunch();
		// The WIFI_ handshake makes a Wi-Fi session, so power loss is ignored and only Wi-Fi
		// disabling counts.
		connect("WIFI_IMEI_Pass");
		Thread server = main.serverThread;
		main.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
		idle();
		// The alert learns which link was lost from the ConnectionType extra.
		assertEquals("Wi-Fi", shadowOf(main).getNextStartedActivity().getStringExtra("ConnectionType"));
		assertFalse(main.connected);
		// The receiver stopped the server: its thread frees the port for the next test.
		server.join(5000);
	}
}
