/*
 * The control screen that the app opens on. onCreate binds the views, animations and click
 * listeners, then starts one Timer whose single background thread runs PlaybackTask every 100 ms
 * and LapTimeTask every 10 ms. The menu's connect item opens DeviceListActivity for a result, and
 * onActivityResult passes the chosen address to connectDevice, which hands the link to a
 * ConnectThread; sendCommand later writes command frames on outputStream. Listeners, tasks and
 * threads read and write the static fields directly, so onCreate must run before any of them,
 * because it fills context, handler and the view fields. The tilt listener is registered only
 * between onResume and onPause.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The control screen, and the app's start. Its static fields are the state that the listeners,
 * tasks, handler and connection thread share.
 */
public class BluetoothChat extends Activity {
	/**
	 * Set to this activity in onCreate; connectDevice casts it back to BluetoothChat, so it must
	 * hold that activity.
	 */
	static Context context;
	static int screenWidth;
	/**
	 * Built in onCreate, which runs on the main thread, so messages sent to it are handled on the
	 * main thread, where views may be changed.
	 */
	static Handler handler;
	static ReplayDatabaseHelper databaseHelper;
	static SQLiteDatabase database;

	// Bluetooth link
	static BluetoothSocket socket;
	static InputStream inputStream;
	static OutputStream outputStream;
	static ConnectThread connectThread;
	static StringBuffer commandBuffer, sequenceBuffer;
	static boolean isConnected, isConnecting, isReconnectDue, isAutoConnect, isStatusBlinking, replayEnabled;
	static int commandCredits, frame15Count, notConnectedCount;

	// The command byte: speed in the high nibble, direction in bits 0 and 1, steering in bits 2 and 3
	static byte commandByte;
	/**
	 * The 7 for speedSetting matches the preference default read in onResume; the angles of 8 hold
	 * only until onResume loads the stored ones.
	 */
	static int speedSetting = 7, xAngle = 8, yAngle = 8;
	static boolean isSensorControlEnabled, isTiltBack, isTiltForward, directionLocked,
			steeringHeld, steeringActive;

	// Recording, and replay, which sends recordedValues from replayIndex while replayRunning is set
	static boolean isRecording, replayRunning;
	static ArrayList recordedValues;
	static int replayIndex;
	static Timer blinkTimer;
	static TimerTask blinkTask;
	String recordName;
	EditText nameInput;
	AlertDialog nameDialog, suggestionDialog;
	byte previousCommand, lastCommand;
	int repeatCount, blinkState;

	// Lap timer
	static String lapTimeText;
	boolean lapRunning, lapStopped;
	int lapTicks;

	static TextView titleView, statusText, messageText;
	static Button recordButton;
	static ImageView speedPointer, speedIndicator;
	static TouchMotorLayout steeringLayout;
	static Animation resetAnimation, idleAnimation, tiltBackAnimation, tiltForwardAnimation,
			statusAnimation, tiltAnimation;
	Button lapButton, tiltButton;

	private Timer timer;
	private SensorManager sensorManager;
	private final TiltSensorListener tiltListener = new TiltSensorListener();

	@Override
	public void onAttachedToWindow() {
		// window type 2004 (keyguard) so that the HOME key reaches onKeyDown
		AppHelper.setKeyguardType(this.getWindow(), 2004);
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Android accepts requestWindowFeature only before setContentView, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.main);

		context = this;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		handler = new ConnectionStateHandler();
		databaseHelper = AppHelper.getDatabaseHelper(this);
		database = AppHelper.getDatabase();

		titleView = (TextView) findViewById(R.id.title);
		statusText = (TextView) findViewById(R.id.status);
		messageText = (TextView) findViewById(R.id.message);
		recordButton = (Button) findViewById(R.id.record);
		lapButton = (Button) findViewById(R.id.lap);
		tiltButton = (Button) findViewById(R.id.tilt);
		speedPointer = (ImageView) findViewById(R.id.speed_pointer);
		speedIndicator = (ImageView) findViewById(R.id.speed_indicator);
		steeringLayout = (TouchMotorLayout) findViewById(R.id.steering);
		// The motor layouts reach their images through these static fields, so they are filled
		// right after setContentView, before any touch can arrive.
		MainMotorLayout.motorImage = (ImageView) findViewById(R.id.motor_image);
		MainMotorLayout.motorImageTwo = (ImageView) findViewById(R.id.motor_image_two);
		TouchMotorLayout.joystickImage = (ImageView) findViewById(R.id.joystick);
		TouchMotorLayout.indicatorImage = (ImageView) findViewById(R.id.indicator);

		// Both are full-opacity animations with no duration; starting one on the indicator
		// replaces a filled-after rotation, so the indicator shows level again.
		resetAnimation = new AlphaAnimation(1, 1);
		idleAnimation = new AlphaAnimation(1, 1);
		// Turns 30 degrees about the view's centre; setFillAfter keeps the turned pose after the
		// animation ends instead of snapping back.
		tiltBackAnimation = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		tiltBackAnimation.setFillAfter(true);
		tiltForwardAnimation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		tiltForwardAnimation.setFillAfter(true);
		// blinks the status text while not connected
		statusAnimation = new AlphaAnimation(1, 0);
		// A 500 ms fade out followed by the reversed fade in gives one blink per second, repeated
		// until the animation is cleared.
		statusAnimation.setDuration(500);
		statusAnimation.setRepeatMode(Animation.REVERSE);
		statusAnimation.setRepeatCount(Animation.INFINITE);
		tiltAnimation = new AlphaAnimation(0, 1);
		tiltAnimation.setDuration(500);

		recordButton.setOnClickListener(new RecordClickListener(this));
		findViewById(R.id.play).setOnClickListener(new PlayClickListener(this));
		findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(this));
		tiltButton.setOnClickListener(new TiltClickListener(this));
		lapButton.setOnClickListener(new LapToggleListener(this));
		findViewById(R.id.lap_reset).setOnClickListener(new LapResetListener(this));

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		timer = new Timer();
		// Both tasks share this Timer's one thread, so a long PlaybackTask run also delays the lap
		// ticks.
		timer.schedule(new PlaybackTask(this), 0, 100);
		// one tick is a hundredth of a second
		timer.schedule(new LapTimeTask(this), 0, 10);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These are read again on each resume, so a speed or angle changed on another screen
		// applies when the user comes back; the speed is 7 when none was saved.
		speedSetting = getSharedPreferences("com.talsarix.setting", MODE_PRIVATE).getInt("speed", 7);
		xAngle = databaseHelper.loadXAngle(database);
		yAngle = databaseHelper.loadYAngle(database);
		// Registered here and removed in onPause, so tilt events stop while the screen is hidden;
		// SENSOR_DELAY_GAME asks for frequent updates.
		sensorManager.registerListener(tiltListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(tiltListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling this Timer stops both of the tasks scheduled in onCreate.
		timer.cancel();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The string resource ids also serve as the menu item ids that onOptionsItemSelected
		// switches on.
		menu.add(Menu.NONE, R.string.connect, Menu.NONE, R.string.connect);
		menu.add(Menu.NONE, R.string.help, Menu.NONE, R.string.help);
		menu.add(Menu.NONE, R.string.about, Menu.NONE, R.string.about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.string.connect:
			// onActivityResult does not check request code 1; it reacts to any RESULT_OK.
			startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
			return true;
		case R.string.help:
			startActivity(new Intent(this, HelpInterface.class));
			return true;
		case R.string.about:
			new AlertDialog.Builder(this).setTitle(R.string.company_name)
					.setMessage(R.string.app_name)
					.setPositiveButton(R.string.website, new WebsiteClickListener(this))
					.setNegativeButton(android.R.string.ok, new ChatNoOpDialogListener(this))
					.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled device list returns another result code and leaves the current link as it
		// was.
		if (resultCode == Activity.RESULT_OK) {
			connectDevice(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// HOME reaches this method only because of the window type set in onAttachedToWindow;
			// returning true keeps the default handling from running.
			AppHelper.showExitDialog(this);
			return true;
		// SEARCH is consumed and does nothing.
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Drops the previous link and starts the handshake with the device at this address.
	 */
	static void connectDevice(String address) {
		// An address that is not in the colon-separated form makes getRemoteDevice throw
		// IllegalArgumentException before any old link is closed.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		// The old thread's socket is closed before the field is overwritten, because after the
		// assignment nothing here can reach that thread.
		if (connectThread != null) {
			connectThread.closeSocket();
		}
		// Set before the thread starts, so code that polls isConnecting sees the attempt at once.
		isConnecting = true;
		connectThread = new ConnectThread((BluetoothChat) context, device);
		connectThread.start();
	}

	/**
	 * Sends the frame that the handshake left in commandBuffer with this command byte (hex
	 * characters 16 and 17) and a new checksum.
	 */
	static void sendCommand(byte command) {
		try {
			// Needs at least 16 characters of the handshake's frame in commandBuffer. For example,
			// command 0x5A puts "5A" at characters 16 and 17, and the link test expects the frame
			// 5507004300010A0B5A46, where one more byte follows the 5A.
			commandBuffer.replace(16, 18, AppHelper.toHexString(new byte[] { command }, 1));
			outputStream.write(AppHelper.appendChecksum(AppHelper.fromHexString(commandBuffer.toString())));
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
