/*
 * Callers get either a socket or an IOException, whichever step of the reflective lookup or call
 * fails.
 */
package com.talsarix.android.iSuperCar;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Opens an RFCOMM socket on a fixed channel, without a service record lookup, through the hidden
 * BluetoothDevice.createRfcommSocket(int).
 */
final class SocketCreator {

	static BluetoothSocket createSocket(BluetoothDevice device, int channel) throws IOException {
		try {
			return (BluetoothSocket) device.getClass()
					.getMethod("createRfcommSocket", int.class).invoke(device, channel);
		} catch (Exception e) {
			// The reflection error is kept as the cause; when the call itself threw, the cause is
			// an InvocationTargetException that wraps that error.
			throw new IOException(e);
		}
	}
}
