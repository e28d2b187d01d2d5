/*
 * Opens a dialog when a replay name in the list is clicked. The dialog offers Replay, Delete and
 * Cancel, and each button listener gets this listener and the clicked name.
 */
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
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The list item's text is the saved replay's name and is used as the key for replay and
		// delete.
		String replayName = adapterView.getItemAtPosition(position).toString();
		// The dialog is kept on ReplayList so the button listeners can reach it.
		list.alertDialog = new AlertDialog.Builder(list).setTitle("Record").setMessage("Do you want to replay " + replayName + " commands ?").setPositiveButton("Replay", new ReplayStartListener(this, replayName)).setNegativeButton("Delete", new DeleteReplayListener(this, replayName)).setNeutralButton("Cancel", new DismissDialogListener(this)).create();
		list.alertDialog.show();
		AppHelper.styleDialog(list.alertDialog);
	}
}
