/*
 * Launches the app with no device paired and checks the first screen: landscape orientation, the
 * not-connected title, and the status hint visible and blinking.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;

public class AppStartTest extends AppDriver {

	@Test
	public void launcherShowsNotConnectedAndBlinksTheHint() {
		launch();
		await(() -> BluetoothChat.titleView.getText().length() > 0);
		assertEquals("not connected", BluetoothChat.titleView.getText().toString());
		assertEquals("Please make sure iSuper Car is ready & paired.",
				BluetoothChat.statusText.getText().toString());
		assertEquals(View.VISIBLE, BluetoothChat.statusText.getVisibility());
		// Checked by identity: the status text must carry BluetoothChat's own statusAnimation.
		assertSame(BluetoothChat.statusAnimation, BluetoothChat.statusText.getAnimation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, chat.getRequestedOrientation());
	}
}
