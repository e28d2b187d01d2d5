package com.talsarix.android.iSuperCar;

import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Stand-in for the iSuper Car, a Bluetooth device that is not rebuilt here. Given the app's socket
 * (Robolectric's ShadowBluetoothSocket pipes), one long-lived thread plays the car's side of the
 * link: it sends frames 38, 39 (its device code after the "000207" marker) and 42, each after the
 * app's reply to the one before, then one 41 credit, and another after each command frame it reads.
 * Frames are 0x55, a length, that many bytes, and a checksum that makes the bytes after 0x55 sum
 * to zero; a frame with a wrong checksum ends the link. The command frames received are kept.
 */
public final class CarStandIn extends Thread {
	/** The command frames received, in hex. */
	public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
	private final DataInputStream fromApp;
	private final OutputStream toApp;
	private final String deviceCode;
	private int sequence;

	public CarStandIn(BluetoothSocket socket, String deviceCode) {
		ShadowBluetoothSocket link = Shadow.extract(socket);
		fromApp = new DataInputStream(link.getOutputStreamSink());
		toApp = link.getInputStreamFeeder();
		this.deviceCode = deviceCode;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			send(0x38);
			readFrame();
			send(0x39, 0x00, 0x02, 0x07, 'C', 'A', 'R', '-', deviceCode.charAt(0),
					deviceCode.charAt(1), deviceCode.charAt(2), deviceCode.charAt(3), '-');
			readFrame();
			send(0x42, 0x00, 0x00);
			readFrame();
			send(0x41);
			while (true) {
				byte[] frame = readFrame();
				if (frame[3] == 0x43) {
					frames.add(AppHelper.toHexString(frame, frame.length));
					send(0x41);
				}
			}
		} catch (IOException e) {
			// the app closed the link, or sent a broken frame
		}
	}

	/** The command bytes received, in order. */
	public List<Byte> commands() {
		List<Byte> commands = new ArrayList<Byte>();
		synchronized (frames) {
			for (String frame : frames) {
				commands.add((byte) Integer.parseInt(frame.substring(16, 18), 16));
			}
		}
		return commands;
	}

	/** Sends 0x55, the length, 0x00, the action, a sequence number, the payload and the checksum. */
	private void send(int action, int... payload) throws IOException {
		byte[] frame = new byte[payload.length + 7];
		frame[0] = 0x55;
		frame[1] = (byte) (payload.length + 4);
		frame[3] = (byte) action;
		frame[5] = (byte) ++sequence;
		int sum = 0;
		for (int i = 0; i < payload.length; i++) {
			frame[i + 6] = (byte) payload[i];
		}
		for (int i = 1; i < frame.length - 1; i++) {
			sum += frame[i];
		}
		frame[frame.length - 1] = (byte) -sum;
		toApp.write(frame);
		toApp.flush();
	}

	private byte[] readFrame() throws IOException {
		while (fromApp.readUnsignedByte() != 0x55) {
			// skip to the start of a frame
		}
		int length = fromApp.readUnsignedByte();
		byte[] frame = new byte[length + 3];
		frame[0] = 0x55;
		frame[1] = (byte) length;
		fromApp.readFully(frame, 2, length + 1);
		int sum = 0;
		for (int i = 1; i < frame.length; i++) {
			sum += frame[i];
		}
		if ((byte) sum != 0) {
			throw new IOException("bad checksum");
		}
		return frame;
	}
}
