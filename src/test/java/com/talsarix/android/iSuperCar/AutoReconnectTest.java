/*
 * Simulates the car being switched on. An ACL_CONNECTED broadcast opens the ConnectLabel wait
 * screen with a countdown, and the app later tries to connect by itself; once the car answers, the
 * wait screen finishes and hides its countdown.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class AutoReconnectTest extends AppDriver {

	@Test
	public void carSwitchedOnConnectsByItselfAndClosesTheWaitScreen() {
		launch();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// a paired device whose name is not known comes first
		shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
				adapter.getRemoteDevice("00:11:22:33:44:88"), pairCar())));
		chat.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		idle();
		Intent wait = shadowOf(chat).getNextStartedActivity();
		assertEquals(ConnectLabel.class.getName(), wait.getComponent().getClassName());
		ActivityController<ConnectLabel> label = Robolectric.buildActivity(ConnectLabel.class, wait).setup();
		TextView countdown = (TextView) label.get().findViewById(R.id.textViewForWait);
		// Waiting for 18 ties the timing below to a known countdown value.
		await(() -> "18".equals(countdown.getText().toString()));

		// A second broadcast while the wait screen is up must not start another one.
		chat.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		idle();
		assertNull(shadowOf(chat).getNextStartedActivity());

		// idleMainLooper advances Robolectric's clock and runs the tasks that come due: after 15
		// seconds no attempt has started, and one more second starts it.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertFalse(BluetoothChat.isConnecting);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		await(() -> BluetoothChat.isConnecting);
		startCar("S107");
		await(() -> label.get().isFinishing() && countdown.getVisibility() == View.INVISIBLE);
		// ConnectLabel.active returns to false once the screen closes.
		assertFalse(ConnectLabel.active);
		assertTrue(BluetoothChat.isConnected);
	}
}
