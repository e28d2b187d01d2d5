package com.talsarix.android.iSuperCar;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Implements the OnClickListener interface for invoking SomeSet activity.
 */
final class SettingsClickListener implements View.OnClickListener {
	final BluetoothChat chat;

	SettingsClickListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the click button to invoke SomeSet activity.
	 */
	@Override
	public final void onClick(View v) {
		Log.d("BluetoothChat", "click set button");
		// Settings stay closed until recording stops.
		if (!BluetoothChat.isRecording)
		{
			Intent intent = new Intent();
			intent.setClass(chat, SomeSet.class);
			chat.startActivity(intent);
		}
	}
}
