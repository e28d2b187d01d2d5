package com.talsarix.android.iSuperCar;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task for timer execution processor.
 *
 */
final class CountdownTask extends TimerTask {
		final ConnectLabel label;

		CountdownTask(ConnectLabel parent){
			label = parent;
		}

		/**
		 * Invoked for handler sending message or hide timer view when the device is connected.
		 */
		@Override
		public final void run() {
			Message msg = new Message();
			msg.what = 1;
			label.handler.sendMessage(msg);

			if(BluetoothChat.isConnected){
				label.exit();
				// cancel() returns true only the first time it stops future runs, so the cleanup
				// below runs once.
				if(label.timerTask.cancel()){
					label.stopTimers();
					label.timer.purge();
					label.hideLabel();
				}
			}
		}
}
