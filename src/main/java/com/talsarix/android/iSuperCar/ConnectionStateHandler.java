package com.talsarix.android.iSuperCar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Set;

// Updates the connection status views and retries connecting to the paired car.
final class ConnectionStateHandler extends Handler {
	/**
	 * Message codes: 1 connecting, 2 not connected, 3 connected, 6 and 7 record button image, 8
	 * message text.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// A PlaybackTask run that read the flags just before the link came up can post 1 or 2
		// after message 3; they must not undo the connected state.
		if (msg.what < 3 && BluetoothChat.isConnected) {
			return;
		}
		switch (msg.what) {
		case 1:
			BluetoothChat.titleView.setText(R.string.connecting);

			// isStatusBlinking makes the status animation start once per unconnected phase. Case 3
			// clears it again.
			if (!BluetoothChat.isStatusBlinking) {
				BluetoothChat.isStatusBlinking = true;
				BluetoothChat.statusText.clearAnimation();
				BluetoothChat.statusText.startAnimation(BluetoothChat.statusAnimation);
				BluetoothChat.statusText.setVisibility(View.VISIBLE);
			}

			BluetoothChat.statusText.setText("Wait for connection...");

			break;
		case 2:

			if (BluetoothChat.isAutoConnect) {
				BluetoothChat.notConnectedCount++;
				// During auto-connect, the 45th "not connected" message forces a reconnect attempt
				// and restarts the count.
				if (BluetoothChat.notConnectedCount >= 45) {
					BluetoothChat.isReconnectDue = true;
					BluetoothChat.notConnectedCount = 0;
				}
			}

			if (!BluetoothChat.isStatusBlinking) {
				BluetoothChat.isStatusBlinking = true;
				BluetoothChat.statusText.clearAnimation();
				BluetoothChat.statusText.startAnimation(BluetoothChat.statusAnimation);
				BluetoothChat.statusText.setVisibility(View.VISIBLE);
			}

			if (BluetoothChat.isReconnectDue) {
				BluetoothChat.isAutoConnect = true;
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
						.getBondedDevices();
				// If there are paired devices
				if (pairedDevices.size() > 0) {

					// Loop through paired devices
					for (BluetoothDevice device : pairedDevices) {
						// Stops scanning if a connection was made while looping.
						if (BluetoothChat.isConnected) {
							return;
						}
						// Compares names without regard to case or surrounding spaces. Only the
						// first matching paired device is tried.
						if (device.getName() != null && "iSuper Car".toLowerCase().trim()
								.equals(device.getName().toLowerCase().trim())) {
							BluetoothChat.isReconnectDue = false;
							BluetoothChat.connectDevice(device.getAddress());
							break;
						}
					}
				}
			} else {
				// Shown whenever no reconnect attempt is due.
				BluetoothChat.statusText
						.setText("Please make sure iSuper Car is ready & paired.");
			}

			BluetoothChat.titleView.setText(R.string.title_not_connected);

			break;
		case 3:
			BluetoothChat.isReconnectDue = false;
			BluetoothChat.isStatusBlinking = false;
			BluetoothChat.isAutoConnect = false;
			BluetoothChat.statusText.clearAnimation();
			BluetoothChat.statusText.setVisibility(View.INVISIBLE);
			BluetoothChat.titleView.setText(R.string.title_connected);
			break;

		case 6:

			BluetoothChat.recordButton.setBackgroundResource(R.drawable.record);

			break;

		case 7:

			BluetoothChat.recordButton.setBackgroundResource(R.drawable.stop);
			break;

		case 8:

			BluetoothChat.messageText.setText(BluetoothChat.lapTimeText);

			break;
		}
	}
}
