/*
 * Shows a non-cancelable spinner dialog when a replay is confirmed and, if replay is enabled,
 * loads the named recording and expands it into BluetoothChat's shared static replay queue. The
 * dialog is kept in the static ReplayList.progressDialog, and its stop button gets a
 * ResetDialogListener bound to this listener.
 */
package com.talsarix.android.iSuperCar;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

/* Starts replaying the chosen recording while a progress dialog is shown */
final class ReplayStartListener implements DialogInterface.OnClickListener {
	private final String replayName;
	/**
	 * Its list field gives the activity context, resources, storage and database.
	 */
	final ReplayItemClickListener parent;

	ReplayStartListener(ReplayItemClickListener parent, String replayName) {
		this.parent     = parent;
		this.replayName = replayName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		ReplayList.progressDialog = new ProgressDialog(parent.list);
		ReplayList.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		ReplayList.progressDialog.setTitle(parent.list.getResources().getString(R.string.company_name));
		ReplayList.progressDialog.setMessage(parent.list.getResources().getString(R.string.is_replaying));
		ReplayList.progressDialog.setIcon(R.drawable.app_icon);
		ReplayList.progressDialog.setButton("stop", new ResetDialogListener(this));
		ReplayList.progressDialog.setIndeterminate(false);
		ReplayList.progressDialog.setCancelable(false);
		ReplayList.progressDialog.show();
		AppHelper.styleDialog(ReplayList.progressDialog);

		if (BluetoothChat.replayEnabled) {

			ArrayList arrayList = 
				parent.list.storage.loadReplay(parent.list.database, replayName);

			if (parent.list.ready)
				Log.d("ReplayList",arrayList.size()+"");

			// A null or empty recording closes the dialog and leaves the replay state untouched.
			if (arrayList == null || arrayList.size() == 0) {
				ReplayList.progressDialog.dismiss();
			} else {
				// Each pair is expanded count times, so ["3","F","1","S"] yields F, F, F, S.
				BluetoothChat.recordedValues = new ArrayList<>();

				// entries come in pairs: repeat count, then the command to repeat
				for (int i = 0; i < arrayList.size(); i += 2) {
					for (int j = 0; j < Integer
							.parseInt(arrayList.get(i).toString()); j++) {
						BluetoothChat.recordedValues.add(arrayList.get(i + 1));
					}
				
				}

				// Replay restarts at the first expanded command.
				BluetoothChat.replayIndex = 0;
				BluetoothChat.replayRunning = true;

				return;
			}
		}
		// Reached only when replay is disabled or the recording was empty.
		ReplayList.progressDialog.setProgress(0);
				
	}
}
