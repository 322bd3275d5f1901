/*
 * Base for the tests that drive RHWPMain under Robolectric and stand in for the PC over a socket.
 * Tests call launch (or create, then launch) to get a running screen and server, connect for a
 * hand-shaken PC, idle or await to let the server thread's posts run on the main looper, and
 * relaunch to test saved state. The tear-down closes every socket and resets the shared points
 * balance.
 */
package com.wy.pcinputassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.waps.AppConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts RHWPMain as the host does and plays the PC over a plain socket on 127.0.0.1:11232.
 * After each test the server is stopped and its thread has ended, so the next test can bind.
 */
abstract class PcHarness {
	/**
	 * Kept between launches: relaunch sets it to null so launch creates a fresh screen.
	 */
	ActivityController<RHWPMain> controller;
	RHWPMain main;
	/**
	 * Every PC socket opened in a test, closed in the tear-down.
	 */
	private final List<Socket> sockets = new ArrayList<>();

	/** The PC side of one connection. */
	final class Pc {
		final Socket socket;
		final BufferedReader in;
		final PrintWriter out;

		Pc() throws IOException {
			socket = new Socket("127.0.0.1", 11232);
			// A 5 s read timeout makes a missing line fail the test instead of hanging it.
			socket.setSoTimeout(5000);
			sockets.add(socket);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(socket.getOutputStream(), true);
		}

		String line() throws IOException {
			return in.readLine();
		}

		void send(String text) {
			// The line ends in "\n" on every platform, and it is flushed at once.
			out.print(text + "\n");
			out.flush();
		}
	}

	ActivityController<RHWPMain> create() {
		// A phone has these system settings; Robolectric starts without them.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Manual mode and a level of 102 give the screen a brightness to read at start.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
		controller = Robolectric.buildActivity(RHWPMain.class).create();
		main = controller.get();
		return controller;
	}

	/** Creates the main screen unless it is, starts and resumes it, and waits for its server. */
	RHWPMain launch() {
		if (controller == null) create();
		controller.start().postCreate(null).resume().visible();
		// The server binds on its own thread, so the harness waits until its socket is open.
		await(() -> main.serverSocket != null && !main.serverSocket.isClosed());
		return main;
	}

	/** Pauses the main screen, which saves its state, stops it, and launches a new one. */
	RHWPMain relaunch() throws InterruptedException {
		controller.pause().stop();
		// The server is stopped, and its thread is joined, before destroy, so the next launch can
		// bind the same port.
		stopServer();
		controller.destroy();
		controller = null;
		return launch();
	}

	/** Connects a PC that reads the device id and hand-shakes; waits until the phone shows it. */
	Pc connect(String handshake) throws IOException {
		Pc pc = new Pc();
		// The phone speaks first: its greeting has to be read before the handshake is sent.
		assertEquals("Version_3.5", pc.line());
		pc.send(handshake);
		await(() -> main.connected);
		idle();
		return pc;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void await(BooleanSupplier condition) {
		// Up to 500 tries of 10 ms, about 5 s; idling each time runs what the server thread posted
		// to the main looper.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Dispatches one touch event at (x, y), timed t milliseconds after the first. */
	static void touch(View view, int action, long t, float x, float y) {
		// Every event shares a down time of 1000 ms, so an offset t gives an event time of 1000 +
		// t.
		MotionEvent event = MotionEvent.obtain(1000, 1000 + t, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	String text(int id) {
		return main.getString(id);
	}

	void stopServer() throws InterruptedException {
		// The thread is read before stopping so that this method can wait up to 5 s for it to end.
		Thread thread = main.serverThread;
		RHWPMain.stopServer(main);
		if (thread != null) thread.join(5000);
	}

	@After
	public void tearDown() throws Exception {
		if (main != null) stopServer();
		for (Socket socket : sockets) socket.close();
		// The points balance is reset to 0 so the next test starts with none.
		AppConnect.getInstance(null).setPoints(0);
	}
}
