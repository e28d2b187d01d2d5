/*
 * Closes the alert dialog held by the replay list that the given item click listener points to,
 * not the dialog passed to onClick.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ReplayItemClickListener listener;

	DismissDialogListener(ReplayItemClickListener itemClickListener) {
		super();
		listener = itemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.list.alertDialog.dismiss();
	}
}
