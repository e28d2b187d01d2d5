/*
 * Dismisses the dialog whose button was pressed, such as the exit dialog's Cancel button.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
