package com.talsarix.android.iSuperCar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler for display remain timeout on timer view.
 */
final class CountdownHandler extends Handler {
	final ConnectLabel label;

	CountdownHandler(ConnectLabel parent){
		label = parent;
	}

	/**
	 * Invoked for timer display processor.
	 */
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			// Post-decrement compares the old value and shows the new one, so 3 shows 2 and 1
			// shows 0.
			label.waitLabel.setText(String.valueOf((label.countdown-- > 1) ? label.countdown : 0));
			break;
		case 2:
			label.waitLabel.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
