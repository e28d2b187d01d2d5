package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {

	ResetDialogListener(ReplayStartListener startListener) {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sets the replay position back to the start and zeroes every command bit.
		BluetoothChat.replayIndex = 0;
		BluetoothChat.replayRunning = false;
		BluetoothChat.commandByte = 0;
		ReplayList.progressDialog.dismiss();
	}
}
