package com.talsarix.android.iSuperCar;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task for symbol blink processor.
 *
 */
final class BlinkTask extends TimerTask {
		final RecordNameConfirmListener parent;

		BlinkTask(RecordNameConfirmListener listener){
			parent = listener;
		}

		/**
		 * Invoked for blink process when the symbol status changed.
		 */
		@Override
		public final void run() {
			// Alternates messages 6 and 7 on each run. Any blinkState other than 0 sends 7 and
			// resets it to 0.
			if (parent.parent.chat.blinkState == 0){
				Message msg = new Message();
				msg.what = 6;
				BluetoothChat.handler.sendMessage(msg);
				parent.parent.chat.blinkState = 1;
			} else{
				Message msg = new Message();
				msg.what = 7;
				BluetoothChat.handler.sendMessage(msg);
				parent.parent.chat.blinkState = 0;
			}
		}
}
