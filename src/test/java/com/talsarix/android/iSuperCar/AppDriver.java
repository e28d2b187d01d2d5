/*
 * The helpers must be called in order: launch first, then pairing and the device list, then
 * startCar, because each step reads the statics and the chat activity that the step before set.
 * Work posted to the main looper runs only when idle or await drives it, so tests wait through
 * await instead of plain sleeps.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the user's and the host's part: launches the control screen, pairs the car, picks it in
 * the device list and waits for the screen. The app keeps its state in statics, so each launch
 * starts them afresh and each test ends its link.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
	static final String CAR_ADDRESS = "00:11:22:33:44:55";
	static ActivityController<BluetoothChat> controller;
	static BluetoothChat chat;

	static BluetoothChat launch() {
		// Cleared so that the launch does not start with a helper left in AppHelper by an earlier
		// launch.
		AppHelper.databaseHelper = null;
		ConnectLabel.active = false;
		BluetoothChat.connectThread = null;
		BluetoothChat.socket = null;
		BluetoothChat.outputStream = null;
		BluetoothChat.isConnected = BluetoothChat.isConnecting = BluetoothChat.isReconnectDue = false;
		BluetoothChat.isAutoConnect = BluetoothChat.isStatusBlinking = BluetoothChat.replayEnabled = false;
		BluetoothChat.isRecording = BluetoothChat.replayRunning = BluetoothChat.isSensorControlEnabled = false;
		BluetoothChat.isTiltBack = BluetoothChat.isTiltForward = false;
		BluetoothChat.commandCredits = BluetoothChat.frame15Count = BluetoothChat.notConnectedCount = 0;
		BluetoothChat.commandByte = 0;
		Context app = RuntimeEnvironment.getApplication();
		// The package's launcher intent is passed in, as it would be when the system starts the
		// app.
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume and makes the window visible, so onResume has
		// already registered the tilt listener.
		controller = Robolectric.buildActivity(BluetoothChat.class, start).setup();
		chat = controller.get();
		return chat;
	}

	@After
	public void endLink() throws Exception {
		if (BluetoothChat.socket != null) {
			// Closing the feeder ends the stream the app reads, and the connection thread is then
			// joined for up to five seconds before the activity is destroyed.
			shadowOf(BluetoothChat.socket).getInputStreamFeeder().close();
			BluetoothChat.connectThread.join(5000);
		}
		// onDestroy cancels only its own timer, so blinkTimer is stopped here.
		if (BluetoothChat.blinkTimer != null) {
			BluetoothChat.blinkTimer.cancel();
		}
		controller.destroy();
	}

	static BluetoothDevice pairCar() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice car = adapter.getRemoteDevice(CAR_ADDRESS);
		shadowOf(car).setName("iSuper Car");
		// Only the car is bonded, so the first row of the paired list, which connectCar taps, is
		// the car.
		shadowOf(adapter).setBondedDevices(Collections.singleton(car));
		return car;
	}

	/** Opens the device list from the control screen's menu. */
	static DeviceListActivity openDeviceList() {
		shadowOf(chat).clickMenuItem(R.string.connect);
		// The menu click records the started intent, and building the activity from that intent
		// runs DeviceListActivity as the system would.
		Intent intent = shadowOf(chat).getNextStartedActivity();
		return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
	}

	/** Taps a row and hands the list's result back to the control screen. */
	static void tapRow(DeviceListActivity list, int listId, int row) {
		ListView view = (ListView) list.findViewById(listId);
		// The click makes the list set its result. receiveResult then delivers that result with
		// the request made by the menu click, so onActivityResult runs, and on RESULT_OK so does
		// connectDevice.
		view.performItemClick(view.getChildAt(row), row, row);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
				shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Picks the paired car in the device list and starts its stand-in on the link. */
	static CarStandIn connectCar(String deviceCode) {
		pairCar();
		tapRow(openDeviceList(), R.id.paired_devices, 0);
		return startCar(deviceCode);
	}

	static CarStandIn startCar(String deviceCode) {
		// A non-null socket means the link is open, so the CarStandIn can now answer on it.
		await(() -> BluetoothChat.socket != null);
		CarStandIn car = new CarStandIn(BluetoothChat.socket, deviceCode);
		car.start();
		await(() -> BluetoothChat.isConnected);
		// Runs whatever is still posted to the main looper before the title is read.
		idle();
		assertEquals(chat.getString(R.string.title_connected), BluetoothChat.titleView.getText().toString());
		return car;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for ten seconds at the most. */
	static void await(BooleanSupplier condition) {
		// The condition is checked before each 20 ms sleep and looper run, so one that already
		// holds returns at once; after ten seconds an AssertionError fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}
}
