/*
 * Shows the static help layout full-screen in landscape and registers itself with MyApplication so
 * that exitApp can finish it.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class HelpInterface extends Activity {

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
		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 设置画面
		setContentView(R.layout.help_interface);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME opens the exit dialog and SEARCH is swallowed; both return true, so the system does
		// not act on them. All other keys keep their default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:

			AppHelper.showExitDialog(HelpInterface.this);

			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
