package com.talsarix.android.iSuperCar;

import android.view.View;

/**
 * Implements the OnClickListener interface for the lap reset command.
 */
final class LapResetListener implements View.OnClickListener 
{
	final BluetoothChat chat;

	LapResetListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the reset button clicked. Stops the lap timer and marks it for reset.
	 */
	@Override
	public final void onClick(View v) {
		// lapRunning must be false for LapTimeTask to take its reset branch, which zeroes the
		// display once.
		chat.lapRunning = false;
		chat.lapStopped = true;
		chat.lapButton.setTag("start");
		chat.lapButton.setBackgroundResource(R.drawable.lapstart);
	}
}
