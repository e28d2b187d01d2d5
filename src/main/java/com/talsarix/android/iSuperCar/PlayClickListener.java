package com.talsarix.android.iSuperCar;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Implements the OnClickListener interface for invoking ReplayList activity.
 */
final class PlayClickListener implements View.OnClickListener {
	final BluetoothChat chat;

	PlayClickListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the click button to invoke ReplayList activity.
	 */
	@Override
	public final void onClick(View v) {
		Log.d("BluetoothChat", "click play button");
		// The replay list stays closed until recording stops.
		if (!BluetoothChat.isRecording)
		{
			Intent intent = new Intent();
			intent.setClass(chat, ReplayList.class);
			chat.startActivity(intent);
		}
	}
}
