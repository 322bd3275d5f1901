/*
 * Runs the app by hand under Robolectric rather than as a test: main passes the run length to a
 * JUnit-run host, which keeps the main looper turning, echoes the history box and toasts to the
 * console, and stops the server at the end. The exit status is 0 only if the run raised no
 * failure.
 */
package com.wy.pcinputassistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host would, under Robolectric, which is test-scoped: RHWPMain is
 * created, started and resumed, and the main looper is kept turning so that what the server
 * thread posts is shown. Prints what the history box gains whenever it changes and each toast; ends when
 * the activity finishes or after the number of seconds given as the first argument (60).
 * Not a test: mvn -q test-compile exec:exec -Dseconds=N
 */
public class Launcher {

	public static void main(String[] args) {
		// JUnit creates Host itself, so the run length reaches it through a system property.
		System.setProperty("launcher.seconds", args.length > 0 ? args[0] : "60");
		Result result = new JUnitCore().run(Host.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs inside Robolectric's sandbox, which only a JUnit runner sets up. */
	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void run() throws InterruptedException {
			long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("launcher.seconds"));
			RHWPMain main = Robolectric.buildActivity(RHWPMain.class).setup().get();
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			String shown = "";
			int toasts = 0;
			// Each pass drains the looper one task at a time, so every change to the history box
			// is seen, not just the last.
			while (!main.isFinishing() && System.currentTimeMillis() < end) {
				do {
					if (!looper.isIdle()) looper.runOneTask();
					String history = main.historyEditText.getText().toString();
					// Only the new tail is printed when the text grew at its end; otherwise the
					// whole text is printed again.
					if (!history.equals(shown)) System.out.print(history.startsWith(shown) ? history.substring(shown.length()) : history);
					shown = history;
					if (ShadowToast.shownToastCount() > toasts) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
					toasts = ShadowToast.shownToastCount();
				} while (!looper.isIdle());
				Thread.sleep(100);
				// The fake clock moves with real time, so delayed posts come due.
				ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			}
			RHWPMain.stopServer(main);
		}
	}
}
