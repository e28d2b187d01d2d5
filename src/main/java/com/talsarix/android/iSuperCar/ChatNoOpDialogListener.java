/*
 * Click listener with an empty onClick; the constructor's BluetoothChat argument is not stored.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class ChatNoOpDialogListener implements DialogInterface.OnClickListener {

	ChatNoOpDialogListener(BluetoothChat chat) {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dialog disappear
	}

}
