/*
 * Handles Yes in the record-name dialog. A blank name, or one that already has a saved replay,
 * gets a suggestion dialog, and recording does not start. Otherwise it turns the record button
 * into stop, sets isRecording and a new recordedValues list for PlaybackTask to append to, and
 * starts a BlinkTask timer that toggles blinkState once a second.
 */
package com.talsarix.android.iSuperCar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;

final class RecordNameConfirmListener implements DialogInterface.OnClickListener{
		final RecordClickListener parent;

		RecordNameConfirmListener(RecordClickListener listener){
			parent = listener;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// The name is kept on the activity so RecordClickListener can save the replay under it
			// when recording stops.
			parent.chat.recordName = parent.chat.nameInput.getText().toString();
			Log.d("BluetoothChat", parent.chat.recordName);
			//empty string process  
			if (parent.chat.recordName == null || "".equals(parent.chat.recordName.trim()) ||
					BluetoothChat.databaseHelper.hasReplay(BluetoothChat.database, parent.chat.recordName)){
				// Nothing changes here, so the user can enter another name.
				parent.chat.suggestionDialog = new AlertDialog.Builder(parent.chat).setTitle("Suggestion").setMessage("Best to use a different symbol to distinguish, and it is best not to use an empty string.").setNegativeButton("Sure", new SuggestionDismissListener(this)).create();
				parent.chat.suggestionDialog.show();
				AppHelper.styleDialog(parent.chat.suggestionDialog);
			} else{
				//set button tag
				BluetoothChat.recordButton.setTag("stop");
				BluetoothChat.recordButton.setBackgroundResource(R.drawable.stop);
				BluetoothChat.isRecording = true;
				// A fresh list replaces any earlier one, which RecordClickListener sets to null
				// after saving.
				BluetoothChat.recordedValues = new ArrayList<String>();
				parent.chat.repeatCount = 0;
				// Both sides start at the current command with a count of 0, so the first pair
				// counts the ticks of the command held when recording began.
				parent.chat.previousCommand = parent.chat.lastCommand = BluetoothChat.commandByte;
				// Any running blink timer is cancelled first, so only one BlinkTask toggles
				// blinkState.
				if (BluetoothChat.blinkTask != null){
					if (BluetoothChat.blinkTask.cancel()){
						BluetoothChat.blinkTask = null;
						if (BluetoothChat.blinkTimer != null){
							BluetoothChat.blinkTimer.cancel();
						}
						BluetoothChat.blinkTimer = null;
					}
				}
				BluetoothChat.blinkTimer = new Timer();
				BluetoothChat.blinkTask = new BlinkTask(this);
				// First run is immediate, then one every 1000 ms, alternating messages 6 and 7.
				BluetoothChat.blinkTimer.schedule(BluetoothChat.blinkTask, 0, 1000);
			}
		}
	}
