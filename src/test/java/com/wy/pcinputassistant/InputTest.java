/*
 * Checks, line by line as the PC receives them, what the phone sends for typing, cursor moves,
 * touch-pad gestures, mouse buttons and presentation keys. Each test launches the main screen and
 * connects a PC with a handshake through the shared harness, then drives views and reads the lines
 * it expects in order.
 */
package com.wy.pcinputassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone as the PC's keyboard, touch pad, mouse buttons and slide remote. */
@RunWith(RobolectricTestRunner.class)
public class InputTest extends PcHarness {

	/**
	 * Idling runs the tasks the click posts, so whatever they send has been written before the
	 * test reads.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/** Right-clicks, and checks that this is the next line the PC reads: nothing was sent before it. */
	private void assertNothingSentBefore(Pc pc) throws Exception {
		click(R.id.Button_3);
		assertEquals("#ME,r,c", pc.line());
	}

	@Test
	public void typingSendsEachChange() throws Exception {
		// Example: after "a+b" the cursor is at 3; deleting "b" sends one backspace, and replacing
		// "a" first moves one place left from the end of "a+" to just after "a".
		launch();
		Pc pc = connect("IMEI_Pass");
		EditText box = main.contentEditText;
		box.append("a+b");
		assertEquals("[#a{+}b#]", pc.line());
		box.getText().delete(2, 3);
		assertEquals("[#{BS 1}#]", pc.line());
		box.getText().replace(0, 1, "c");
		assertEquals("[#{LEFT 1}{BS 1}c#]", pc.line());
		// A cursor move that no key or tap sent, as a selection handle makes, leads the typing.
		box.setSelection(0);
		box.getText().insert(0, "x");
		// The move is counted from the end of the two-character text to the start, so two places.
		assertEquals("[#{LEFT 2}x#]", pc.line());
	}

	@Test
	public void typedSymbolsAndBracesAreEscaped() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		// Each of these characters is wrapped in braces so the PC types it rather than reading it
		// as a key code.
		main.contentEditText.append("^%~()");
		assertEquals("[#{^}{%}{~}{(}{)}#]", pc.line());
		main.contentEditText.append("{}");
		// Braces are themselves wrapped, so "{}" becomes "{{}{}}".
		assertEquals("[#{{}{}}#]", pc.line());
		main.contentEditText.append("{");
		assertEquals("[#{{}#]", pc.line());
		main.contentEditText.append("}");
		assertEquals("[#{}}#]", pc.line());
		main.contentEditText.append("{a}");
		assertEquals("[#{{}a{}}#]", pc.line());
	}

	@Test
	public void cursorMovesAndDeleteKeyAreSent() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		EditText box = main.contentEditText;
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		// With the box empty, a delete key sends a backspace without a count.
		assertEquals("[#{BS}#]", pc.line());
		box.append("abcd");
		assertEquals("[#abcd#]", pc.line());
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("[#{BS 1}#]", pc.line());

		box.setSelection(0);
		box.performClick();
		// The text is "abc" after the delete, so a tap at the start moves three places left.
		assertEquals("[#{LEFT 3}#]", pc.line());
		box.performClick();
		box.setSelection(2);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		// A second tap with no move sends nothing; the key then reports the move from 0 to 2.
		assertEquals("[#{RIGHT 2}#]", pc.line());
		box.setSelection(0);
		box.performClick();
		assertEquals("[#{LEFT 2}#]", pc.line());
		// An edit past the last cursor place is led by the move to it.
		box.getText().replace(1, 3, "x");
		// The PC's cursor is at 0 and the edit ends at 3, so three places right, two backspaces
		// for "bc", then "x".
		assertEquals("[#{RIGHT 3}{BS 2}x#]", pc.line());
	}

	@Test
	public void clearEmptiesTheBoxAndSendsNothing() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		main.contentEditText.append("ab");
		assertEquals("[#ab#]", pc.line());
		click(R.id.Button_0);
		assertEquals("", main.contentEditText.getText().toString());
		// Clearing touches only the phone's box; the right click is the next line the PC reads.
		assertNothingSentBefore(pc);
	}

	@Test
	public void touchPadMovesAndTaps() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		View pad = main.findViewById(R.id.touch_pad);
		touch(pad, MotionEvent.ACTION_DOWN, 0, 10, 10);
		touch(pad, MotionEvent.ACTION_MOVE, 20, 12, 11);
		touch(pad, MotionEvent.ACTION_UP, 50, 12, 11);
		idle();
		// Times are the events' times from the harness's touch helper: a base of 1000 ms plus the
		// offset.
		assertEquals("#MM,1000,10.0,10.0", pc.line());
		assertEquals("#MM,1020,12.0,11.0", pc.line());
		// A zero move closes the stroke, and the short, near touch then sends a left click.
		assertEquals("#MM,0,0,0", pc.line());
		assertEquals("#ME,l,c", pc.line());
	}

	@Test
	public void longPressThenMoveDrags() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		View pad = main.findViewById(R.id.touch_pad);
		touch(pad, MotionEvent.ACTION_DOWN, 0, 50, 50);
		// Waiting past the long-press timeout turns the touch into a drag, which sends a left
		// press before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(pad, MotionEvent.ACTION_MOVE, 700, 53, 52);
		touch(pad, MotionEvent.ACTION_UP, 800, 53, 52);
		idle();
		assertEquals("#MM,1000,50.0,50.0", pc.line());
		assertEquals("#ME,l,d", pc.line());
		assertEquals("#MM,1700,53.0,52.0", pc.line());
		assertEquals("#MM,0,0,0", pc.line());
		// The up ends the drag with a left release and no click.
		assertEquals("#ME,l,u", pc.line());
		assertNothingSentBefore(pc);
	}

	@Test
	public void slowOrFarTouchIsNoClick() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		View pad = main.findViewById(R.id.touch_pad);
		touch(pad, MotionEvent.ACTION_DOWN, 0, 10, 10);
		// The first touch lasts 200 ms; the second moves 20 px in 50 ms; neither is a click.
		touch(pad, MotionEvent.ACTION_UP, 200, 10, 10);
		idle();
		touch(pad, MotionEvent.ACTION_DOWN, 1000, 10, 10);
		touch(pad, MotionEvent.ACTION_UP, 1050, 30, 10);
		idle();
		assertEquals("#MM,1000,10.0,10.0", pc.line());
		assertEquals("#MM,0,0,0", pc.line());
		assertEquals("#MM,2000,10.0,10.0", pc.line());
		assertEquals("#MM,0,0,0", pc.line());
		assertNothingSentBefore(pc);
	}

	@Test
	public void mouseButtonsClickAndScroll() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		click(R.id.Button_1);
		assertEquals("#ME,l,c", pc.line());
		click(R.id.Button_3);
		assertEquals("#ME,r,c", pc.line());
		View middle = main.findViewById(R.id.Button_2);
		touch(middle, MotionEvent.ACTION_DOWN, 0, 10, 10);
		touch(middle, MotionEvent.ACTION_UP, 50, 10, 10);
		idle();
		// Touch for 50 ms with no move on the middle button is a tap, so it clicks.
		assertEquals("#ME,m,c", pc.line());
		touch(middle, MotionEvent.ACTION_DOWN, 1000, 10, 10);
		touch(middle, MotionEvent.ACTION_MOVE, 1100, 10, 23);
		touch(middle, MotionEvent.ACTION_MOVE, 1200, 10, 10);
		touch(middle, MotionEvent.ACTION_UP, 1300, 10, 10);
		idle();
		// y goes from 10 to 23 (+13 > 12) and back to 10 (−13), one scroll each way; the press
		// lasts 300 ms, so there is no middle click.
		assertEquals("#ME,w,d", pc.line());
		assertEquals("#ME,w,u", pc.line());
		assertNothingSentBefore(pc);
	}

	@Test
	public void mouseButtonsNeedMouseControl() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ControlMouse", false).commit();
		launch();
		Pc pc = connect("IMEI_Pass");
		click(R.id.Button_1);
		// With mouse control off, the left button sends nothing, so the page-down key is the first
		// line.
		click(R.id.Button_Next);
		assertEquals("{PGDN}", pc.line());
	}

	@Test
	public void presentationButtonsSendTheirKeys() throws Exception {
		launch();
		Pc pc = connect("IMEI_Pass");
		int[] buttons = {R.id.Button_StartFromBeginning, R.id.Button_StartFromCurrent, R.id.Button_BlackScreen,
				R.id.Button_Esc, R.id.Button_Previous, R.id.Button_Next};
		for (int button : buttons) click(button);
		// Each button's key is read in the order the buttons were clicked.
		for (String key : new String[] {"{F5}", "+{F5}", "{B}", "{ESC}", "{PGUP}", "{PGDN}"}) assertEquals(key, pc.line());
	}

	@Test
	public void nothingIsSentBeforeTheHandshake() throws Exception {
		launch();
		Pc pc = new Pc();
		// Connecting before the handshake yields only the greeting line.
		assertEquals("Version_3.5", pc.line());
		click(R.id.Button_1);
		click(R.id.Button_StartFromBeginning);
		main.contentEditText.append("x");
		touch(main.findViewById(R.id.touch_pad), MotionEvent.ACTION_DOWN, 0, 10, 10);
		touch(main.findViewById(R.id.touch_pad), MotionEvent.ACTION_UP, 50, 10, 10);
		idle();
		pc.send("IMEI_Pass");
		// Input made before the handshake is dropped rather than queued: the first line after it
		// is the right click.
		await(() -> main.connected);
		assertNothingSentBefore(pc);
	}

	@Test
	public void fullScreenPadHidesTheInputAreaAndIsKept() throws Exception {
		launch();
		View input = main.findViewById(R.id.Layout_ContentAndButtons);
		click(R.id.toggle_editcontent);
		assertEquals(View.GONE, input.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Spliter).getVisibility());
		click(R.id.toggle_editcontent);
		assertEquals(View.VISIBLE, input.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Spliter).getVisibility());
		// A third click leaves the input area hidden, and the relaunch checks that this state is
		// saved.
		click(R.id.toggle_editcontent);
		relaunch();
		assertEquals(View.GONE, main.findViewById(R.id.Layout_ContentAndButtons).getVisibility());
	}
}
