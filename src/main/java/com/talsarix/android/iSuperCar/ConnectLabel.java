/*
 * Shows a landscape, untitled waiting screen with a single label and runs a once-a-second
 * countdown from the moment it is created. The countdown runs on a java.util.Timer thread, so
 * stopTimers cancels that timer directly, while hideLabel goes through CountdownHandler to reach
 * the UI thread. The static active flag is set in onResume and cleared by exit or BACK; MyReceiver
 * checks it before starting this screen.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectLabel extends Activity {

	TextView waitLabel = null;// Dependent control
	Timer timer;
	TimerTask timerTask;
	int countdown;
	Handler handler = new CountdownHandler(this);
	/**
	 * Static, so it is readable without an instance; onPause leaves it set, so it stays true while
	 * the screen is merely covered.
	 */
	public static boolean active = false;

	@Override
	public void onAttachedToWindow() {
		// window type 2004 (keyguard) so that the HOME key reaches onKeyDown
		AppHelper.setKeyguardType(this.getWindow(), 2004);
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.about_custom);

		waitLabel = (TextView) findViewById(R.id.textViewForWait);

		countdown = 20;
	
		// tick once a second
		timer = new Timer();
		// The zero delay makes the first tick run at once, and each later tick follows 1000 ms
		// after the previous one, on the Timer's own thread.
		timerTask = new CountdownTask(ConnectLabel.this);
		timer.schedule(timerTask, 0, 1000);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		// HOME finishes this screen, which also clears active, and then shows the shared exit
		// dialog; ret stays true, so the key is consumed.
		case KeyEvent.KEYCODE_HOME:
			exit();
			AppHelper.showExitDialog(this);

			break;
		// BACK is consumed too, because ret stays true, and the screen finishes through exit
		// rather than the default back handling.
		case KeyEvent.KEYCODE_BACK:
			exit();
			active = false;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public final void exit() {
		active = false;
		this.finish();
		Runtime.getRuntime().gc();

	}

	/**
	 * Called on the countdown timer's thread once connected.
	 */
	public final void stopTimers() {
		// A cancelled Timer cannot be scheduled again, and only onCreate creates one, so no
		// further ticks can follow once this runs.
		timer.cancel();
	}

	/**
	 * Views belong to the UI thread, so the label is hidden through the handler.
	 */
	public final void hideLabel() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onPause() {
		super.onPause();

		System.gc();

	}

	@Override
	public void onResume() {
		super.onResume();

		active = true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
