package com.talsarix.android.iSuperCar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Implements the OnClickListener interface for record start or record stop command
 */
final class RecordClickListener implements View.OnClickListener {
	final BluetoothChat chat;

	RecordClickListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the record start button or record stop button clicked. Acts as invert state of Record button pressed when the button is stepped into a control variable for start or stop of command recording functionality.
	 */
	@Override
	public final void onClick(View v) {
		// The button tag holds the state: "record" starts naming a new recording, and anything
		// else stops and saves the current one.
		if ("record".equals(BluetoothChat.recordButton.getTag().toString())) {
			chat.nameInput = new EditText(chat);
			// Names are capped at ten characters, matching the hint.
			InputFilter[] filters = { new InputFilter.LengthFilter(10) };
			chat.nameInput.setFilters(filters);
			chat.nameInput.setSingleLine(true);
			chat.nameInput.setHint("At most ten chars");

			chat.nameInput.setKeyListener(new InputKeyListener(this));

			chat.nameDialog = new AlertDialog.Builder(chat).setTitle("Warning").setMessage(null).setPositiveButton("Yes", new RecordNameConfirmListener(this)).setNegativeButton("Cancel", new CancelClickListener(this)).create();
			chat.nameDialog.setIcon(android.R.drawable.ic_dialog_alert);
			chat.nameDialog.setView(chat.nameInput);
			chat.nameDialog.show();
			AppHelper.styleDialog(chat.nameDialog);

			// alerting dialog  
			chat.nameDialog.show();
			Log.d("BluetoothChat", "click learn button");
		} else {
			ProgressDialog progressDialog = new ProgressDialog(chat);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(chat.getResources().getString(R.string.company_name));
			progressDialog.setMessage(chat.getResources().getString(R.string.is_saving));
			progressDialog.setIcon(R.drawable.app_icon);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppHelper.styleDialog(progressDialog);

			BluetoothChat.recordButton.setTag("record");
			BluetoothChat.recordButton.setBackgroundResource(R.drawable.record);
			// Recording is switched off before the final pair is appended, under the lock that
			// PlaybackTask's append takes, so PlaybackTask stops adding entries to the list being saved.
			synchronized (chat) {
				BluetoothChat.isRecording = false;
				// PlaybackTask appends a pair only on a command change, so the last run of commands
				// is still pending and is added here.
				BluetoothChat.recordedValues.add(String.valueOf(chat.repeatCount));
				BluetoothChat.recordedValues.add(String.valueOf(chat.lastCommand));
			}

			BluetoothChat.frame15Count = 1;
			BluetoothChat.isRecording = false;
			if (BluetoothChat.blinkTask != null){
				// cancel() returns false if the task was already cancelled, and the references are
				// then left as they are.
				if (BluetoothChat.blinkTask.cancel()){
					BluetoothChat.blinkTask = null;
					if (BluetoothChat.blinkTimer != null){
						BluetoothChat.blinkTimer.cancel();
					}
					BluetoothChat.blinkTimer = null;
				}
			}

			BluetoothChat.databaseHelper.saveReplay(BluetoothChat.database, chat.recordName, BluetoothChat.recordedValues);
			// The list is dropped after saving, and a new one is created when the next recording
			// starts.
			BluetoothChat.recordedValues = null;
			progressDialog.dismiss();
		}
	}
}
