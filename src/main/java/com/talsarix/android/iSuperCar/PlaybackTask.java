package com.talsarix.android.iSuperCar;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that sends the current command while connected, recording or replaying commands.
 */
final class PlaybackTask extends TimerTask {
	final BluetoothChat chat;

	PlaybackTask(BluetoothChat parent){
		chat = parent;
	}

	@Override
	public final void run() {
		if (BluetoothChat.isConnected && BluetoothChat.outputStream != null) {
			// commandCredits counts sends granted by the device. Each run that sends uses one, so
			// with none left nothing is sent.
			if (BluetoothChat.commandCredits > 0) {
				
				// While recording, commands are stored run-length encoded: when the command
				// changes, the repeat count and the previous command are appended as a pair.
				// Stopping a recording takes the same lock, so no pair is appended once it has begun.
				synchronized (chat) {
					if (BluetoothChat.isRecording) {
						chat.previousCommand = chat.lastCommand;
						chat.lastCommand = BluetoothChat.commandByte;

						//record command  
						if (chat.previousCommand != chat.lastCommand){
							BluetoothChat.recordedValues.add(String.valueOf(chat.repeatCount));
							BluetoothChat.recordedValues.add(String.valueOf(chat.previousCommand));
							chat.repeatCount = 1;
						} else{
							chat.repeatCount++;
						}
					}
				}
				
				//playback command
				if (BluetoothChat.replayRunning) {
					// replayRunning marks a replay in progress. It ends, and the progress dialog
					// closes, on an empty list or after the last entry.
					if (BluetoothChat.recordedValues == null ||
							BluetoothChat.recordedValues.size() == 0) {
						BluetoothChat.commandByte = 0;
						BluetoothChat.replayRunning = false;
						ReplayList.progressDialog.dismiss();
					} else{
						if (BluetoothChat.replayIndex < BluetoothChat.recordedValues.size()) {
							BluetoothChat.commandByte = Byte.parseByte(BluetoothChat.recordedValues.get(BluetoothChat.replayIndex).toString());
							BluetoothChat.replayIndex++;
						} else{
							BluetoothChat.commandByte = 0;
							BluetoothChat.replayRunning = false;
							ReplayList.progressDialog.dismiss();
						}
					}
				}
				// Sent on every run with credit, so the device keeps receiving the command even
				// when it is unchanged.
				BluetoothChat.sendCommand(BluetoothChat.commandByte);
				BluetoothChat.commandCredits--;
			}
		} else {
			// Without a usable connection the UI gets message 1 while connecting, otherwise 2.
			if (BluetoothChat.isConnecting) {
				Message msg = new Message();
				msg.what = 1;
				BluetoothChat.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				BluetoothChat.handler.sendMessage(msg);
			}
		}
	}
}
