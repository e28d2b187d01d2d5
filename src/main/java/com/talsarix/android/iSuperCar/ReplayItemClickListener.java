package com.talsarix.android.iSuperCar;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Implements the OnItemClickListener interface for the replay list.
 *
 */
final class ReplayItemClickListener implements AdapterView.OnItemClickListener {
	final ReplayList list;

	ReplayItemClickListener(ReplayList parent){
		list = parent;
	}

	/**
	 * Asks whether to replay or delete the clicked record.
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
		// The clicked item's text is the record name passed to both the replay and delete
		// listeners.
		String command = adapterView.getItemAtPosition(arg2).toString();
		// Three choices are offered: replay, delete or cancel.
		list.alertDialog = new AlertDialog.Builder(list).setTitle("Record").setMessage("Do you want to replay " + command + " commands ?").setPositiveButton("Replay", new ReplayStartListener(this, command)).setNegativeButton("Delete", new DeleteReplayListener(this, command)).setNeutralButton("Cancel", new DismissDialogListener(this)).create();
		list.alertDialog.show();
		AppHelper.styleDialog(list.alertDialog);
	}
}
