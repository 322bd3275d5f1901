/*
 * Turns this activity into a remote input panel: a socket server runs on a background thread, and
 * static send helpers write newline-terminated text commands to the shared writer, but only while
 * the volatile connected flag is true. onCreate loads the trial state, sets up ads, connects each
 * view to its listener class and starts the server thread. onResume reapplies text size, layout,
 * screen and brightness settings, restarts the server if stopServer cleared it, and shows the
 * Wi-Fi address or USB waiting message. Point totals reported by AppConnect move a
 * trial/activation level that onPause saves and onCreate reads back.
 */
package com.wy.pcinputassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import com.waps.AppConnect;
import com.waps.MiniAdView;
import com.waps.UpdatePointsNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

public class RHWPMain extends Activity implements UpdatePointsNotifier{
	/**
	 * Null means no server is running; stopServer sets it to null, and onResume then starts a
	 * fresh thread.
	 */
	Thread serverThread = null;
	/**
	 * Created on the UI thread in onCreate, so tasks posted from the points callbacks run on the
	 * UI thread.
	 */
	Handler handler = null;
	
    private Button clearButton = null;
    private LinearLayout mouseButtonsLayout = null;
    private Button leftMouseButton = null;
    private Button middleMouseButton = null;
    private Button rightMouseButton = null;
    private FrameLayout touchScreenLayout = null;
    private ImageView touchPad = null;
    private Button toggleEditButton = null;
    EditText historyEditText = null;
    ImageView splitter = null;
    FrameLayout contentAndButtonsLayout = null;
    private ImageView editTextContainer = null;
    EditText contentEditText = null;
    private FrameLayout pptDemoLayout = null;
    Button startFromBeginningButton = null;
    Button startFromCurrentButton = null;
    Button blackScreenButton = null;
    Button escButton = null;
    Button previousButton = null;
    Button nextButton = null;
    
    /**
     * The send helpers below write through writer only after checking connected.
     */
    BufferedReader reader = null;
	PrintWriter writer = null;
	String statusText = "";
	
	ServerSocket serverSocket = null;
	Socket clientSocket = null;
	/**
	 * Volatile so that a change made on one thread is seen on another; every send helper checks it
	 * before writing, and stopServer clears it first.
	 */
	volatile boolean connected = false;
	boolean serverRunning = false;
	boolean usingWifi = false;
	private String localIp = "";
	
	ClipboardManager clipboard = null;
	
	/**
	 * Caret position last reported to the peer; sendCursorOffset measures each caret move against
	 * it, and clearContent resets it.
	 */
	int lastSelection = 0;
	boolean mouseMoved = false;
	boolean controlPanelShown = true;
	boolean mouseDragging = false;
	boolean scrollMode = false;
	boolean longPressed = false;
	boolean textChangeSent = false;
	
	PointF mouseDownPoint = new PointF();
	PointF lastTouchPoint = new PointF();
	PointF currentTouchPoint = new PointF();
	
	long touchDownTime;
	long touchUpTime;
	/**
	 * Last total from getUpdatePoints; shown in the recommend dialog only when pointsFetched is
	 * true.
	 */
	private int points = 0;
	private boolean pointsFetched = false;
	public static boolean activated = false;
	private boolean trialNeeded = true;
	/**
	 * Epoch milliseconds when the points-earned trial ends; 0 means no trial is running.
	 */
	private long freeEndTime = 0;
	/**
	 * 0 = nothing earned, 1 = trial granted at 150 points or more, 2 = activated at 300 points or
	 * more.
	 */
	private int freeLevel = 0;
	public static boolean adsEnabled = true;
	
	boolean mouseFullScreen = false;
	boolean fullScreenToggled = false;
	
	/**
	 * Kept as this fixed string except in test mode, where onCreate replaces it with the telephony
	 * device id.
	 */
	String deviceId = "Version_3.5";
	private boolean testMode = false;
	
	private int textSize;
	private boolean firstLaunch;
	
	/**
	 * One listener instance is shared by all six slide-control buttons wired in onCreate.
	 */
	private View.OnClickListener pptButtonListener = new ButtonClickListener(this);
	private DomobAdView adView;
	
	private BroadcastReceiver networkReceiver = new ConnectionReceiver(this);
	
	/**
	 * AppConnect is configured in every case; the banner and mini ad are created only when showAds
	 * is true, and the mini ad also needs adsEnabled.
	 */
	private void setupAds(boolean showAds){
		AppConnect.getInstance(this);
    	AppConnect.getInstance(this).setPushAudio(true);
    	AppConnect.getInstance(this).setCrashReport(true);
		
    	cn.domob.android.ads.j.a(this, "YOUR_DOMOB_PUBLISHER_ID");
        if(showAds){
            // The banner is added over the inflated layout with addContentView and pinned to the
            // bottom edge at full width.
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adParams.topMargin = 0;
            adParams.gravity = Gravity.BOTTOM;
            adView = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
            adView.a(new DomobAdListener(this));
            addContentView(adView, adParams);
        	if (adsEnabled) {
        		LinearLayout miniAdLayout = (LinearLayout) findViewById(R.id.miniAdLinearLayout);
            	MiniAdView miniAdView = new MiniAdView(this, miniAdLayout);
            	miniAdView.DisplayAd(10);
        	}
		}
	}
	
	TextWatcher contentWatcher = new TextSyncWatcher(this);

	private Runnable serverTask = new SocketServerTask(this);
	
	Runnable statusTask = new TextFlushRunnable(this);
	
	Runnable clearContentTask = new ClearContentTask(this);
	
	Runnable mouseConnectedTask = new MouseConnectedToast(this);
	
	Runnable mouseDisconnectedTask = new MouseDisconnectedToast(this);
	
	/**
	 * Posted by getUpdatePoints when the 150-point trial is granted.
	 */
	private Runnable trialGrantedTask = new PointsNoteRunnable(this);
	
	/**
	 * Posted by getUpdatePoints when 300 points activate the app.
	 */
	private Runnable activatedTask = new PointsUpdatedTask(this);
	
	// Clears the input box without notifying the text watcher
	static void clearContent(RHWPMain main) {
		main.contentEditText.removeTextChangedListener(main.contentWatcher);
		main.contentEditText.setText("");
		main.contentEditText.addTextChangedListener(main.contentWatcher);
		// After the text is emptied the caret sits at 0, so the next cursor offset is measured
		// from the start of the box.
		main.lastSelection = main.contentEditText.getSelectionStart();
	}
	
	/**
	 * Sends the same "#MM,time,x,y" format as sendMouseMove, with time and both coordinates set to
	 * 0.
	 */
	static void sendMouseReset(RHWPMain main) {
		Log.i("****PCInputAssistant****", " TIME = 0\tX = 0\tY = 0");
		if (main.connected) {
			try {
				main.writer.println("#MM,0,0,0");
				main.writer.flush();
			} catch (Exception e) {
				Log.e("****PCInputAssistant****", e.toString());
			}
		}
	}
	
	// Sends the cursor movement in the input box as LEFT/RIGHT key presses
	static void sendCursorOffset(RHWPMain main) {
		// Example: lastSelection 5 and caret now at 2 gives offset -3, which is sent as "[#{LEFT
		// 3}#]"; caret 7 would give "[#{RIGHT 2}#]".
		int offset = main.contentEditText.getSelectionStart() - main.lastSelection;
		// Updated even when not connected, so caret moves made while offline are never replayed
		// after a connection.
		main.lastSelection = main.contentEditText.getSelectionStart();
		Log.i("****PCInputAssistant****", "offset = " + String.valueOf(offset));
		if (main.connected && offset != 0) {
			String command = "[#"
					+ (offset < 0 ? "{LEFT " + String.valueOf(Math.abs(offset)) + "}" : "{RIGHT " + String.valueOf(offset) + "}")
					+ "#]";
			try {
				main.writer.println(command);
			} catch (Exception e) {
				Log.e("****PCInputAssistant****", e.toString());
			}
		}
	}
	
	/**
	 * Sends the raw event time and x, y as "#MM,time,x,y", for example "#MM,123456,10.5,20.0"; no
	 * delta is computed on this side.
	 */
	static void sendMouseMove(RHWPMain main, MotionEvent event) {
		Log.i("****PCInputAssistant****",
				" TIME = " + String.valueOf(event.getEventTime()) + "\tX = " + String.valueOf(event.getX()) + "\tY = "
				+ String.valueOf(event.getY()));
		if (main.connected) {
			String command = "#MM," + String.valueOf(event.getEventTime()) + ","
					+ String.valueOf(event.getX()) + "," + String.valueOf(event.getY());
			try {
				main.writer.println(command);
				main.writer.flush();
			} catch (Exception e) {
				Log.e("****PCInputAssistant****", e.toString());
			}
		}
	}
	
	/**
	 * The dialog cannot be dismissed by Back; its only button is OK.
	 */
	static void showAlert(RHWPMain main, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setMessage(message)
		     .setTitle(title)
		     .setCancelable(false)
		     .setPositiveButton(main.getString(R.string.ok_button), new DialogDismissListener(main));
		builder.create().show();
	}
	
	/**
	 * These key strings are written as they are, without the "[#...#]" wrapper that
	 * sendCursorOffset uses.
	 */
	static void sendStartFromBeginning(RHWPMain main) {
		sendCommand(main, "{F5}");
	}
	
	// Mouse event codes: 1 left down, 2 left up, 3 left click, 4 middle click, 5 right click, 6 wheel up, 7 wheel down
	static void sendMouseEvent(RHWPMain main, int eventType) {
		if (main.connected) {
			String command = "";
			switch (eventType) {
			case 1:
				command = "#ME,l,d";
				break;
			case 2:
				command = "#ME,l,u";
				break;
			case 3:
				command = "#ME,l,c";
				break;
			case 4:
				command = "#ME,m,c";
				break;
			case 5:
				command = "#ME,r,c";
				break;
			case 6:
				command = "#ME,w,u";
				break;
			case 7:
				command = "#ME,w,d";
				break;
			default:
				break;
			}
			try {
				main.writer.println(command);
				main.writer.flush();
			} catch (Exception e) {
				Log.e("****PCInputAssistant****", e.toString());
			}
		}
	}
	
	static void sendStartFromCurrent(RHWPMain main) {
		sendCommand(main, "+{F5}");
	}
	
	static void sendBlackScreen(RHWPMain main) {
		sendCommand(main, "{B}");
	}
	
	static void sendEsc(RHWPMain main) {
		sendCommand(main, "{ESC}");
	}
	
	static void sendPageUp(RHWPMain main) {
		sendCommand(main, "{PGUP}");
	}
	
	static void sendPageDown(RHWPMain main) {
		sendCommand(main, "{PGDN}");
	}
	
	/**
	 * Shared by the slide-control helpers; it checks connected and flushes after each command.
	 */
	private static void sendCommand(RHWPMain main, String command) {
		if (main.connected) {
			try {
				main.writer.println(command);
				main.writer.flush();
			} catch (Exception e) {
				Log.e("****PCInputAssistant****", e.toString());
			}
		}
	}
	
	/**
	 * connected is cleared first so the send helpers stop writing at once.
	 */
	static void stopServer(RHWPMain main) {
		main.connected = false;
		// The listening socket is closed only when there is no client socket or it is already
		// closed.
		if (main.clientSocket == null || main.clientSocket.isClosed()) {
			try {
				main.serverSocket.close();
			} catch (IOException e) {
				Log.e("****PCInputAssistant****", "" + e);
			}
		}
		// Clearing the thread reference lets the next onResume start a new server thread.
		main.serverThread = null;
		main.serverRunning = false;
	}
	
	/**
	 * Returns false when the setting cannot be read, so onResume then applies the saved
	 * brightness.
	 */
	private boolean isAutoBrightnessOn() {
		boolean automaticBrightness = false;
		try {
			automaticBrightness = Settings.System.getInt(this.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automaticBrightness;
	}
	
	/**
	 * Returns 0 if the setting cannot be read; onResume passes this as the default to
	 * Prefs.getSavedBrightness.
	 */
	private int getScreenBrightness() {
		int nowBrightnessValue = 0;
		ContentResolver resolver = getContentResolver();
		try {
			nowBrightnessValue = Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}
	
	/**
	 * Each call starts a new thread; onCreate calls it once, and onResume calls it only when
	 * serverThread is null.
	 */
	private void startServerThread(){
		serverThread = new Thread(serverTask);
		serverThread.start();
	}
	
	final void showOffers(){
    	AppConnect.getInstance(this).showOffers(this);
    }
	
	/**
	 * Inflates R.layout.note, puts the content string into it and shows it with a single OK
	 * button.
	 */
	private void showNoteDialog(int titleResId, int contentResId){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.note, null);
		((TextView)textEntryView.findViewById(R.id.note_content)).setText(contentResId);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = alert.create();
		alertDialog.setTitle(this.getString(titleResId));
		alertDialog.setView(textEntryView);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok_button), new NoteDialogDismissListener(this));
		alertDialog.show();
	}
	
	@Override
	public void getUpdatePoints(String arg0, int pts) {
			pointsFetched = true;
			points = pts;
			if ((freeLevel==0)&&(points>=150)&&(points<300)) {
				// The 1000L makes the product a long; the same product in int arithmetic would
				// overflow.
				freeEndTime = (new Date()).getTime()+1000L*60*60*24*30*3;
				freeLevel = 1;
				// UI work is posted to handler rather than done in this callback.
				handler.post(trialGrantedTask);
			} else if ((freeLevel==0 || freeLevel==1)&&(points>=300)) {
				activated = true;
				freeLevel = 2;
				handler.post(activatedTask);
			}
	}

	@Override
	public void getUpdatePointsFailed(String arg0) {
		// With pointsFetched false, the recommend menu shows the generic message instead of the
		// point count.
		pointsFetched = false;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Reads only the activation keys here; onResume reads the text and layout keys from the
        // same preferences.
        SharedPreferences preferences = getPreferences(0);
        activated = preferences.getBoolean("Activated", false);
        freeEndTime = preferences.getLong("FreeEndTime", 0);
        freeLevel = preferences.getInt("FreeLevel", 0);
        // Not activated: a trial is needed when none was granted or the saved end time has passed.
        // An expired end time is reset to 0 so that onPause saves the reset.
        if (!activated){
        	// freeLevel is not reset when the trial expires, so a level of 1 lets getUpdatePoints
        	// grant only activation at 300 points, not another trial.
        	if (freeEndTime==0) trialNeeded = true;
        	else if ((new Date()).getTime()>freeEndTime) {trialNeeded = true; freeEndTime=0;}
        	else trialNeeded = false;
        } else trialNeeded = false;
        // Test mode never shows ads; otherwise ads appear exactly when a trial is needed.
        if (testMode) setupAds(false);
        else setupAds(trialNeeded);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerReceiver(networkReceiver, intentFilter);
        /* 
         *   Get device ID
         */
        if (testMode) deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        
        // The older text ClipboardManager is kept for other code in the class; nothing here reads
        // it.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clearButton = (Button) findViewById(R.id.Button_0);
        clearButton.setOnClickListener(new ClearClickListener(this));
        
        mouseButtonsLayout = (LinearLayout) findViewById(R.id.Layout_MouseButtons);
        leftMouseButton = (Button) findViewById(R.id.Button_1);
        leftMouseButton.setOnClickListener(new LeftMouseButtonClickListener(this));
        middleMouseButton = (Button) findViewById(R.id.Button_2);
        middleMouseButton.setOnClickListener(new MiddleMouseButtonClickListener(this));
        middleMouseButton.setOnTouchListener(new MiddleMouseButtonTouchListener(this));
        rightMouseButton = (Button) findViewById(R.id.Button_3);
        rightMouseButton.setOnClickListener(new RightMouseButtonClickListener(this));
        
        historyEditText = (EditText) findViewById(R.id.EditText_History);
        touchScreenLayout = (FrameLayout) findViewById(R.id.Layout_touchscreen);
        toggleEditButton = (Button) findViewById(R.id.toggle_editcontent);
        toggleEditButton.setOnClickListener(new ToggleEditClickListener(this));
        touchPad = (ImageView) findViewById(R.id.touch_pad);
        // Long-clicks must be enabled for the pad's long-click listener to receive events.
        touchPad.setLongClickable(true);
        touchPad.setOnTouchListener(new PadTouchListener(this));
        touchPad.setOnLongClickListener(new PadLongClickListener(this));
        touchPad.setOnClickListener(new PadClickListener(this));
        
        splitter = (ImageView) findViewById(R.id.Spliter);
        contentAndButtonsLayout = (FrameLayout) findViewById(R.id.Layout_ContentAndButtons);
        editTextContainer = (ImageView) findViewById(R.id.EditText_Container);
        editTextContainer.setOnClickListener(new ShowKeyboardClickListener(this));
        contentEditText = (EditText) findViewById(R.id.EditText_Content);
        // The watcher is attached here; clearContent detaches it for a moment and attaches it
        // again.
        contentEditText.addTextChangedListener(contentWatcher);
        contentEditText.setOnKeyListener(new KeyEventListener(this));
        contentEditText.setOnTouchListener(new EditTextTouchListener(this));
        contentEditText.setOnClickListener(new EditTextClickListener(this));
        
        pptDemoLayout = (FrameLayout) findViewById(R.id.Layout_PPTDemoButtons);
        startFromBeginningButton = (Button) findViewById(R.id.Button_StartFromBeginning);
        startFromCurrentButton = (Button) findViewById(R.id.Button_StartFromCurrent);
        blackScreenButton = (Button) findViewById(R.id.Button_BlackScreen);
        escButton = (Button) findViewById(R.id.Button_Esc);
        previousButton = (Button) findViewById(R.id.Button_Previous);
        nextButton = (Button) findViewById(R.id.Button_Next);
        
    	startFromBeginningButton.setOnClickListener(pptButtonListener);
    	startFromCurrentButton.setOnClickListener(pptButtonListener);
    	blackScreenButton.setOnClickListener(pptButtonListener);
    	escButton.setOnClickListener(pptButtonListener);
    	previousButton.setOnClickListener(pptButtonListener);
    	nextButton.setOnClickListener(pptButtonListener);
        
        // The handler must exist before getPoints in onResume triggers callbacks that post to it.
        handler = new Handler();
        startServerThread();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
	
	@Override
	protected void onDestroy(){
		AppConnect.getInstance(this).finalize();
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean alreadyHandled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			String endMessage;
			if (connected) endMessage = this.getString(R.string.exit_msg1);
			else endMessage = this.getString(R.string.exit_msg2);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(endMessage)
			     .setTitle(this.getString(R.string.exit_title))
			     .setCancelable(false)
			     .setPositiveButton(this.getString(R.string.ok_button), new ExitConfirmListener(this))
			     .setNegativeButton(this.getString(R.string.cancel_button), new DialogCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Other keys go to the default handling, and its result is returned.
			alreadyHandled = super.onKeyDown(keyCode, event);
		}
		return alreadyHandled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu selections always return true, even when the id matches no case.
		switch (item.getItemId()) {
		case R.id.zoomout:
			// Text size is clamped to 10..70; at 10, zoom out keeps it at 10. Both text boxes
			// always share the same size.
			textSize--;
			if (textSize < 10) {textSize = 10;}
			Log.i("****PCInputAssistant****", String.valueOf(textSize));
			historyEditText.setTextSize(textSize);
			contentEditText.setTextSize(textSize);
			break;
		case R.id.zoomin:
			textSize++;
			if (textSize > 70) {textSize = 70;}
			Log.i("****PCInputAssistant****", String.valueOf(textSize));
			historyEditText.setTextSize(textSize);
			contentEditText.setTextSize(textSize);
			break;
		case R.id.settings:
			startActivity(new Intent(this, Prefs.class));
			break;
		case R.id.help:// show help text
			if (adsEnabled) showNoteDialog(R.string.help_label, R.string.help_text);
			else showNoteDialog(R.string.help_label, R.string.help_text_short);
			break;
		case R.id.recommand:
			// For users who are not activated and not in test mode, a dialog explains the points
			// first, showing the count once a report has arrived.
			if (!(activated||testMode)) {
				String tipMsg;
				if (pointsFetched){
					String pointNum = String.valueOf(points);
					tipMsg = String.format(this.getString(R.string.show_offer_note_content_1), pointNum);
				} else {
					tipMsg = this.getString(R.string.show_offer_note_content_2);
				}
				
				String mainTitle = this.getString(R.string.show_offer_note_title);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(tipMsg)
				     .setTitle(mainTitle)
				     .setCancelable(false)
				     .setPositiveButton(this.getString(R.string.ok_button), new MainDialogConfirmListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				showOffers();
			}
			break;
		case R.id.share:
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_content));
			// The chooser uses the activity title as its heading.
			startActivity(Intent.createChooser(intent, getTitle())); 
			break;
		case R.id.feedback:
			AppConnect.getInstance(this).showFeedback();
			break;
		case R.id.about:
			showNoteDialog(R.string.about_label, R.string.about_text);
			break;
		}
		return true;
	}
	
	/**
	 * Saves the values that onCreate and onResume read back; the first-launch key is named
	 * "FirstLaunch_3.5.012", so the welcome note appears once for each new key name.
	 */
	protected void onPause() {
		SharedPreferences.Editor ed = getPreferences(0).edit();
		ed.putInt("TextSize", textSize);
		ed.putBoolean("FirstLaunch_3.5.012", firstLaunch);
		ed.putBoolean("Activated", activated);
		ed.putLong("FreeEndTime", freeEndTime);
		ed.putInt("FreeLevel", freeLevel);
		ed.putBoolean("MouseFullScreen", mouseFullScreen);
		ed.commit();
		super.onPause();
	};
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		if (activated||testMode){
			MenuItem recommandMenu = menu.findItem(R.id.recommand);
			recommandMenu.setTitle(R.string.recommand_label);
		}
		if (adsEnabled == false){
			MenuItem recommandMenu = menu.findItem(R.id.recommand);
			recommandMenu.setVisible(false);
			recommandMenu.setEnabled(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	protected void onResume() {
        super.onResume();
        
        // The reply arrives later through getUpdatePoints or getUpdatePointsFailed.
        AppConnect.getInstance(this).getPoints(this);  
        
        SharedPreferences preferences = getPreferences(0);
        // The default size is 18 when nothing has been saved.
        textSize = preferences.getInt("TextSize", 18);
        historyEditText.setTextSize(textSize);
        contentEditText.setTextSize(textSize);
        mouseFullScreen = preferences.getBoolean("MouseFullScreen", false);
        
        firstLaunch = preferences.getBoolean("FirstLaunch_3.5.012", true);
        // On first launch, two settings in the default preferences are forced off and the note is
        // shown; firstLaunch becomes false and onPause saves it.
        if (firstLaunch == true){
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
			.putBoolean("ControlMouseSize", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
			.putBoolean("KeepScreenOn", false).commit();
        	if (adsEnabled) showNoteDialog(R.string.note_title, R.string.note_text);
        	else showNoteDialog(R.string.note_title, R.string.note_text_short);
        	firstLaunch = false;
        }
        
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("KeepScreenOn", false))
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Mouse mode shows the touch pad and hides the history box; with mouseFullScreen set, the
        // input area and splitter are hidden too.
        if (Prefs.isControlMouseEnabled(getBaseContext())){
        	controlPanelShown = true;
        	
        	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("ControlMouseShowButtons", true))
        		mouseButtonsLayout.setVisibility(View.VISIBLE);
			else
				mouseButtonsLayout.setVisibility(View.GONE);
        	
        	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("ControlPPTButtons", false)){
        		pptDemoLayout.setVisibility(View.VISIBLE);
        	}
        	else {
        		pptDemoLayout.setVisibility(View.GONE);
        	}
        	
        	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("ControlMouseSize", false)){
        		// The button labels are only line breaks, so two lines make the buttons taller
        		// than one line does.
        		leftMouseButton.setText("\n\n");
                middleMouseButton.setText("\n\n");
                rightMouseButton.setText("\n\n");
        	} else {
        		leftMouseButton.setText("\n");
                middleMouseButton.setText("\n");
                rightMouseButton.setText("\n");
        	}
			touchScreenLayout.setVisibility(View.VISIBLE);
			historyEditText.setVisibility(View.GONE);
			if (!mouseFullScreen){
				contentAndButtonsLayout.setVisibility(View.VISIBLE);
				splitter.setVisibility(View.VISIBLE);
			} else {
				contentAndButtonsLayout.setVisibility(View.GONE);
				splitter.setVisibility(View.GONE);
			}
		} else {
			controlPanelShown = false;
			mouseButtonsLayout.setVisibility(View.GONE);
			touchScreenLayout.setVisibility(View.GONE);
			pptDemoLayout.setVisibility(View.GONE);
			historyEditText.setVisibility(View.VISIBLE);
			splitter.setVisibility(View.VISIBLE);
			contentAndButtonsLayout.setVisibility(View.VISIBLE);
		}
        
        // Brightness is set only when the system is not in automatic mode.
        if (isAutoBrightnessOn() == false) {
			int defaultBrightness = getScreenBrightness();
			int setBrightness = Prefs.getSavedBrightness(this, defaultBrightness);
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Scales the 0..255 setting to a window brightness of 0..1: 255 gives 1.0, and 128
			// gives about 0.502.
			params.screenBrightness = setBrightness*(1f /255f);
			getWindow().setAttributes(params);
		}
        
        // Restarts the server after stopServer has cleared the thread reference.
        if (serverThread==null){
        	startServerThread();
        }
		// While no client is connected, the history box is replaced with instructions to connect.
		if (!connected) {
			statusText = this.getString(R.string.wait_connection);
			String homeIP = null;
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			android.net.NetworkInfo wifi = connectivityManager
			.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifi.isConnected()){
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiinfo= wifiManager.getConnectionInfo();
				int ipAddress = wifiinfo.getIpAddress();
				homeIP = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
						(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
			}
			// Stays null when Wi-Fi is not connected, which leads to the USB-only message below.
			localIp = homeIP;
			
			// The Wi-Fi message needs both Wi-Fi enabled and an address; otherwise the USB message
			// is shown.
			if (((WifiManager) getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() && (localIp!=null)) {
				statusText += this.getString(R.string.wait_for_usb_wifi_1) + localIp + this.getString(R.string.wait_for_usb_wifi_2);
				if (Prefs.isControlMouseEnabled(getBaseContext())) {
					Toast toast = Toast.makeText(this.getBaseContext(), this.getString(R.string.remote_mouse_unconnected_2)+localIp, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			else {
				statusText += this.getString(R.string.wait_for_usb);
				if (Prefs.isControlMouseEnabled(getBaseContext())) {
					Toast toast = Toast.makeText(this.getBaseContext(), this.getString(R.string.remote_mouse_unconnected_1), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			// Clearing first keeps status text from building up over repeated resumes.
			historyEditText.setText("");
			historyEditText.append(statusText);
		}
	}
}
