/*
 * Closes BluetoothChat's database and helper, printing any exception so the exit still goes ahead,
 * then asks the application to exit.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		try {
			BluetoothChat.database.close();
			BluetoothChat.databaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyApplication.getInstance().exitApp();
	}
}
