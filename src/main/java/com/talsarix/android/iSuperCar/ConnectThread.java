/*
 * Runs the Bluetooth link to the car on its own thread. It opens the socket, puts the streams in
 * BluetoothChat's static fields, then loops reading frames and writing replies. The action code
 * and sequence number of each frame pick a fixed reply, which is checksummed and written back.
 * Frame 42 finishes the handshake and marks the link connected, and frame 41 lets PlaybackTask
 * send one more command.
 */
package com.talsarix.android.iSuperCar;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * This is the thread for maintaining handshake key with device and send command after connected with device.
 *
 */
final class ConnectThread extends Thread {
		final BluetoothChat chat;
		private BluetoothSocket _socket = null;
		private BluetoothDevice _device = null;

		public ConnectThread(BluetoothChat parent, BluetoothDevice device) {
			chat = parent;
			_device = device;
		}

		/**
		 * Closes the socket that run saved. Until run has stored it the field is null and nothing
		 * is closed. Failures are logged, not thrown.
		 */
		public final void closeSocket() {
			try {
				if (_socket != null) {
					_socket.close();
				}
			} catch (Exception e) {
				Log.e("BluetoothChat", "close() of connect socket failed", e);
			}
		}

		@Override
		public final void run() {
			Log.i("BluetoothChat", "BEGIN mConnectedThread");
			
			try{
				// The socket is kept in a static field so other classes share it. A failed connect
				// clears the connection flags.
				BluetoothChat.socket = SocketCreator.createSocket(_device, 1);
				BluetoothChat.socket.connect();
			} catch(IOException e){
				BluetoothChat.isConnected = false;
				BluetoothChat.isConnecting = false;
				BluetoothChat.isReconnectDue = false;
				e.printStackTrace();
			}
			_socket = BluetoothChat.socket;
			try {
				BluetoothChat.inputStream = _socket.getInputStream();
				BluetoothChat.outputStream = _socket.getOutputStream();
			} catch(Exception e){
				BluetoothChat.isConnected = false;
				BluetoothChat.isConnecting = false;
				BluetoothChat.isReconnectDue = false;
				e.printStackTrace();
			}

			byte[] buffer = new byte[2048];

			int bytes;
			int index;
			String  hexRead;
			String action;
			String sequenceNo = "";
			String responseText = "";

			while (true) {
				try {
					// read blocks until data arrives. Only the first bytes entries of the buffer
					// are turned into hex text, two characters per byte.
					bytes = BluetoothChat.inputStream.read(buffer);
					hexRead = AppHelper.toHexString(buffer, bytes);

					// The action is the fourth byte (hex characters 6-7) and the sequence number
					// is the fifth and sixth bytes. A frame too short for an action gives null,
					// which matches no branch.
					if (hexRead.length()>7){
						action = hexRead.substring(6,8); //action code
					} else{
						action = null;
					}
					if (hexRead.length()>11){
						sequenceNo = hexRead.substring(8,12); //sequence no
					} else{
						sequenceNo = null;
					}
					if ("38".equals(action)) {
						responseText = "55060002"+sequenceNo+"003800";
					} else {
						// Clearing the reply here keeps the last frame's reply from being sent
						// again for an action that no branch handles.
						responseText = null;
					}
					if ("4B".equals(action)) {
						responseText = "550D004C"+sequenceNo+"000000000000FF73FF48";
					}
					if ("39".equals(action)) {
						// The device code is the 9 bytes (18 hex characters) after the first
						// 000207. Characters 4-7 of its text decide replayEnabled.
						index = hexRead.indexOf("000207");
						String deviceCodeHex = hexRead.substring(index+6, index+24);
						Log.d("BluetoothChat", deviceCodeHex+" "+new String(AppHelper.fromHexString(deviceCodeHex), "UTF-8"));
						String deviceCode = new String(AppHelper.fromHexString(deviceCodeHex)).substring(4,8);
						Log.d("BluetoothChat", deviceCode);
						if ("S107".equals(deviceCode)){
							BluetoothChat.replayEnabled = true;
						} else{
							BluetoothChat.replayEnabled = false;
						}
						responseText = "55";
						String body = "003A"+sequenceNo+"0A0300000003000100040002000104000200040400020005040002000604000200070400020009040004000103000500";
						// Gives the body's byte count in hex, for example 80 hex characters give
						// 40 bytes, written as "28".
						String length = Integer.toHexString(body.length()/2);
						// the length excludes the trailing byte
						responseText += length + body + "00";
					}

					if ("3B".equals(action)) {
						byte[] content = AppHelper.appendChecksum(AppHelper.fromHexString("5505003C" + sequenceNo + "0000"));
						BluetoothChat.outputStream.write(content);
						BluetoothChat.outputStream.flush();
						responseText = "55040014001000";
					}
					if ("15".equals(action))
					{
						responseText = "55060002" + sequenceNo + "001500";
						// On every seventh 15 frame, an extra frame is sent first, the reply is
						// replaced and the count starts over.
						BluetoothChat.frame15Count++;
						if (BluetoothChat.frame15Count == 7){
							byte[] content = AppHelper.appendChecksum(AppHelper.fromHexString("55050016" + sequenceNo + "0000"));
							BluetoothChat.outputStream.write(content);
							BluetoothChat.outputStream.flush();
							responseText = "55190017"+sequenceNo+"61ABFDC9FB80471DCE474049C95154CA3B70E15D0100";
							BluetoothChat.frame15Count = 0;
						}
					}
					if ("18".equals(action)) {
						responseText = "55050019"+sequenceNo+"0000";
					}
					if ("42".equals(action))
					{
						//build the current command
						byte[] command = new byte[1];
						command[0] = BluetoothChat.commandByte;
						// Hex characters 8-15 of this frame are reused, then the current command
						// byte and a trailing 00.
						BluetoothChat.commandBuffer = new StringBuffer("55070043"+hexRead.substring(8,16)).append(AppHelper.toHexString(command, command.length)).append("00");
						BluetoothChat.sequenceBuffer = new StringBuffer("00");
						responseText = "55060002"+sequenceNo+"004200";
						BluetoothChat.isConnected = true;
						BluetoothChat.isConnecting = false;

						Message msg = new Message();
						msg.what = 3;
						BluetoothChat.handler.sendMessage(msg);
					}
					if ("41".equals(action)) //allow one more command to be sent
					{
						BluetoothChat.commandCredits++;
					}
					if (!"".equals(responseText) && responseText != null){
						byte[] content = AppHelper.appendChecksum(AppHelper.fromHexString(responseText));
						BluetoothChat.outputStream.write(content);
						BluetoothChat.outputStream.flush();
					}
				}catch (Exception e) {
					// Any read, parse or write failure tells the UI through message 2 and leaves
					// the loop, so this thread reads no more frames.
					Message msg = new Message();
					msg.what = 2;
					BluetoothChat.handler.sendMessage(msg);
					BluetoothChat.isConnected = false;
					BluetoothChat.isConnecting = false;
					BluetoothChat.isReconnectDue = false;
					e.printStackTrace();
					break;
				}
			}
		}
}
