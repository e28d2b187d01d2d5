package com.talsarix.android.iSuperCar;

import android.view.View;

/**
 * Implements the OnClickListener interface for lap start or lap stop command.
 */
final class LapToggleListener implements View.OnClickListener 
{
	final BluetoothChat chat;

	LapToggleListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the click button clicked. Acts as invert status of lap for start or stop functionality.
	 */
	@Override
	public final void onClick(View v) {
		// Clears a pending reset so that starting again does not zero the time.
		chat.lapStopped = false;
		if ("start".equals(chat.lapButton.getTag().toString())) {
			chat.lapRunning = true;
			chat.lapButton.setTag("stop");
			chat.lapButton.setBackgroundResource(R.drawable.lapstop);
		} else {
			// Pausing keeps lapTicks, so the next start resumes from the same time.
			chat.lapRunning = false;
			chat.lapButton.setTag("start");
			chat.lapButton.setBackgroundResource(R.drawable.lapstart);
		}
	}
}
