/*
 * Asserts nothing: it prints the title and status once the title has text, then again after
 * connecting.
 */
package com.talsarix.android.iSuperCar;

import org.junit.Test;

/**
 * The README's start command: launches the app under Robolectric, connects the car stand-in
 * through the device list as a user would, and prints what the control screen shows.
 */
public class StartApp extends AppDriver {

	@Test
	public void start() throws Exception {
		launch();
		await(() -> BluetoothChat.titleView.getText().length() > 0);
		System.out.println("title: " + BluetoothChat.titleView.getText());
		System.out.println("status: " + BluetoothChat.statusText.getText());
		CarStandIn car = connectCar("S107");
		// Idles in 50 ms steps for three seconds so the handshake and the first command frames
		// have time to run; at most five frames are printed.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
		System.out.println("title: " + BluetoothChat.titleView.getText());
		System.out.println("command frames the car received: "
				+ car.frames.subList(0, Math.min(5, car.frames.size())));
	}
}
