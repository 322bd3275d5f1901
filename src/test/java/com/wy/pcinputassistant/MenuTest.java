/*
 * Checks the options menu and settings: text size steps and limits, brightness, features locked
 * until activation, preferences applied on resume, help and about notes, offers, share, feedback,
 * and how point balances grant a free period, activation and ad removal.
 */
package com.wy.pcinputassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import com.waps.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The menu, settings, points and ads. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends PcHarness {

	/**
	 * Clicks the menu item, runs what it posts, and returns the dialog shown last.
	 */
	private AlertDialog choose(int item) {
		shadowOf(main).clickMenuItem(item);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private boolean adsShown() {
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// Ads count as shown only when both the bottom banner and the small ad view are present.
		return content.getChildAt(content.getChildCount() - 1) instanceof DomobAdView
				&& ((LinearLayout) main.findViewById(R.id.miniAdLinearLayout)).getChildCount() == 1;
	}

	private Prefs openSettings() {
		shadowOf(main).clickMenuItem(R.id.settings);
		// Settings open as a separate activity; it is built from the very intent the main screen
		// started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Prefs.class, intent).setup().get();
	}

	private void setting(String key, boolean on) {
		// Writes straight to the default preferences; the main screen sees the change only on its
		// next resume.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(key, on).commit();
	}

	@Test
	public void textSizeStepsAndIsKept() throws Exception {
		launch();
		shadowOf(main).clickMenuItem(R.id.zoomin);
		// One zoom-in raises the default 18 to 19, on both boxes.
		assertEquals(19f, main.historyEditText.getTextSize(), 0.01f);
		assertEquals(19f, main.contentEditText.getTextSize(), 0.01f);
		relaunch();
		assertEquals(19f, main.historyEditText.getTextSize(), 0.01f);
		assertEquals(19f, main.contentEditText.getTextSize(), 0.01f);
	}

	@Test
	public void textSizeStaysWithin10And70() {
		launch();
		for (int i = 0; i < 20; i++) shadowOf(main).clickMenuItem(R.id.zoomout);
		// From 18, twenty zoom-outs would reach −2, but the size stops at 10; seventy zoom-ins
		// from there stop at 70.
		assertEquals(10f, main.contentEditText.getTextSize(), 0.01f);
		for (int i = 0; i < 70; i++) shadowOf(main).clickMenuItem(R.id.zoomin);
		assertEquals(70f, main.contentEditText.getTextSize(), 0.01f);
	}

	@Test
	public void settingsSetTheBrightness() {
		launch();
		Prefs prefs = openSettings();
		assertNotNull(prefs.findPreference("KeepScreenOn"));
		SeekBarDialogPreference brightness = (SeekBarDialogPreference) prefs.findPreference("Brightness");
		brightness.performClick(prefs.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) brightness.getDialog();
		((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(128);
		// The window brightness follows the bar while it is dragged: 128 of 255.
		assertEquals(128f / 255f, prefs.getWindow().getAttributes().screenBrightness, 0.001f);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Pressing OK saves the raw bar value, not the fraction.
		assertEquals(128, PreferenceManager.getDefaultSharedPreferences(main).getInt("Brightness", 0));
	}

	@Test
	public void screenSettingsNeedActivation() {
		launch();
		Prefs prefs = openSettings();
		CheckBoxPreference keepScreenOn = (CheckBoxPreference) prefs.findPreference("KeepScreenOn");
		keepScreenOn.performClick(prefs.getPreferenceScreen());
		// Without activation the click is refused and the activation note is shown.
		assertFalse(keepScreenOn.isChecked());
		assertEquals(prefs.getString(R.string.activate_note), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		AppConnect.getInstance(main).setPoints(300);
		// The pause and resume make the main screen take up the 300 points before settings are
		// opened again.
		controller.pause().resume();
		prefs = openSettings();
		keepScreenOn = (CheckBoxPreference) prefs.findPreference("KeepScreenOn");
		keepScreenOn.performClick(prefs.getPreferenceScreen());
		assertTrue(keepScreenOn.isChecked());
	}

	@Test
	public void settingsTakeEffectOnTheMainScreen() {
		launch();
		setting("ControlMouse", false);
		controller.pause().resume();
		// Without mouse control the history box replaces the touch pad and mouse buttons.
		assertEquals(View.VISIBLE, main.historyEditText.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Layout_touchscreen).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Layout_MouseButtons).getVisibility());

		setting("ControlMouse", true);
		setting("ControlMouseShowButtons", false);
		setting("ControlPPTButtons", true);
		setting("KeepScreenOn", true);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("Brightness", 51).commit();
		controller.pause().resume();
		assertEquals(View.GONE, main.historyEditText.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Layout_MouseButtons).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_PPTDemoButtons).getVisibility());
		assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A saved value of 51 is 51 / 255 = 0.2 of full brightness.
		assertEquals(0.2f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals("\n", ((Button) main.findViewById(R.id.Button_1)).getText().toString());
		setting("ControlMouseSize", true);
		controller.pause().resume();
		// The larger-buttons setting gives the left button a second blank line.
		assertEquals("\n\n", ((Button) main.findViewById(R.id.Button_1)).getText().toString());
	}

	@Test
	public void helpAndAboutShowTheirNotes() {
		launch();
		AlertDialog help = choose(R.id.help);
		assertEquals(text(R.string.help_label), shadowOf(help).getTitle());
		assertEquals(text(R.string.help_text), ((TextView) help.findViewById(R.id.note_content)).getText().toString());
		AlertDialog about = choose(R.id.about);
		assertEquals(text(R.string.about_label), shadowOf(about).getTitle());
		assertEquals(text(R.string.about_text), ((TextView) about.findViewById(R.id.note_content)).getText().toString());
	}

	@Test
	public void offersNoteShowsTheFetchedBalanceThenOpensTheOffers() {
		launch();
		AlertDialog note = choose(R.id.recommand);
		assertEquals(text(R.string.show_offer_note_title), shadowOf(note).getTitle());
		// The balance fetched on launch is 0, which the note shows.
		assertEquals(String.format(text(R.string.show_offer_note_content_1), "0"), shadowOf(note).getMessage());
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The offers are opened through the points library, which logs once under the AppConnect
		// tag.
		assertEquals(1, ShadowLog.getLogsForTag("AppConnect").size());

		main.getUpdatePointsFailed("offline");
		// After a failed balance update the note shows the other text.
		assertEquals(text(R.string.show_offer_note_content_2), shadowOf(choose(R.id.recommand)).getMessage());
	}

	@Test
	public void activatedUsersGoStraightToTheOffers() {
		AppConnect.getInstance(RuntimeEnvironment.getApplication()).setPoints(300);
		launch();
		Menu menu = new PopupMenu(main, main.historyEditText).getMenu();
		// The menu is built and prepared by hand to read the offers item's title.
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertEquals(text(R.string.recommand_label), menu.findItem(R.id.recommand).getTitle().toString());
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		shadowOf(main).clickMenuItem(R.id.recommand);
		// An activated user gets no note: the offers open directly.
		assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("showOffers", ShadowLog.getLogsForTag("AppConnect").get(0).msg);
	}

	@Test
	public void shareOpensAChooser() {
		launch();
		shadowOf(main).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackOpensTheFeedbackScreen() {
		launch();
		shadowOf(main).clickMenuItem(R.id.feedback);
		assertEquals("showFeedback", ShadowLog.getLogsForTag("AppConnect").get(0).msg);
	}

	@Test
	public void pointsGrantAFreePeriodThenActivation() throws Exception {
		launch();
		idle();
		assertFalse(RHWPMain.activated);
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();

		// 150 points give the free-period note, not activation.
		AppConnect.getInstance(main).setPoints(150);
		controller.pause().resume();
		idle();
		AlertDialog free = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(note, free);
		assertEquals(text(R.string.points_updated_note_1_title), shadowOf(free).getTitle());
		assertEquals(text(R.string.points_updated_note_1), shadowOf(free).getMessage());
		assertFalse(RHWPMain.activated);
		relaunch();
		// The free period removes ads from the next launch.
		assertFalse(adsShown());

		AppConnect.getInstance(main).setPoints(300);
		controller.pause().resume();
		idle();
		// 300 points bring the activation note; activation is confirmed after a relaunch.
		assertEquals(text(R.string.points_updated_note_2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		relaunch();
		assertTrue(RHWPMain.activated);
		assertFalse(adsShown());
	}

	@Test
	public void anExpiredFreePeriodBringsTheAdsBack() {
		RuntimeEnvironment.getApplication().getSharedPreferences("RHWPMain", Context.MODE_PRIVATE).edit()
				.putInt("FreeLevel", 1).putLong("FreeEndTime", System.currentTimeMillis() - 1000).commit();
		launch();
		assertTrue(adsShown());
	}

	@Test
	public void pointLevelsOnlyRise() {
		launch();
		idle();
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		main.getUpdatePoints("points", 150);
		main.getUpdatePoints("points", 200);
		idle();
		// 150 and then 200 are the same level, so only one note appears.
		assertEquals(dialogs + 1, ShadowAlertDialog.getShownDialogs().size());
		main.getUpdatePoints("points", 300);
		main.getUpdatePoints("points", 150);
		main.getUpdatePoints("points", 300);
		idle();
		// 300 adds one note; falling back to 150 and returning to 300 adds none.
		assertEquals(dialogs + 2, ShadowAlertDialog.getShownDialogs().size());
		assertTrue(RHWPMain.activated);
	}
}
