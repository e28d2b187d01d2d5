package com.talsarix.android.iSuperCar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

/**
 * Implements the OnClickListener interface for sensor enabled stepped into disabled or adverse state.
 */
final class TiltClickListener implements View.OnClickListener {
	final BluetoothChat chat;

	TiltClickListener(BluetoothChat parent){
		chat = parent;
	}

	/**
	 * Invoked when the tilt button clicked. Toggles sensor control on or off.
	 */
	@Override
	public final void onClick(View v) {
		Log.d("BluetoothChat", "click tilt button");
		if (BluetoothChat.isSensorControlEnabled) {
			// clear the low four command bits
			BluetoothChat.commandByte &= 0xFC;
			// 0xFC clears bits 0 and 1 and 0xF3 clears bits 2 and 3, together the same as masking
			// with 0xF0.
			BluetoothChat.commandByte &= 0xF3;
			BluetoothChat.isSensorControlEnabled = false;
			Resources r = chat.getApplicationContext().getResources();
			Drawable tiltImage2 = r.getDrawable(R.drawable.tilt_up2);
			chat.tiltButton.setBackgroundDrawable(tiltImage2);
			BluetoothChat.speedIndicator.startAnimation(BluetoothChat.tiltAnimation);
		} else {
			// Turning tilt on leaves the command bits unchanged; only turning it off clears them.
			BluetoothChat.isSensorControlEnabled = true;
			Resources r = chat.getApplicationContext().getResources();
			Drawable tiltImage4 = r.getDrawable(R.drawable.tilt_down4);
			chat.tiltButton.setBackgroundDrawable(tiltImage4);
		}
	}
}
