/*
 * Timer task that drives the lap clock. While the lap is running, each run adds one tick, formats
 * the ticks as mm:ss.hh into BluetoothChat.lapTimeText and posts message 8. After a reset, a
 * single run sets the text to zero and clears the reset flag.
 */
package com.talsarix.android.iSuperCar;

import android.os.Message;

import java.util.TimerTask;

final class LapTimeTask extends TimerTask {
	final BluetoothChat chat;

	LapTimeTask(BluetoothChat parent){
		chat = parent;
	}

	@Override
	public final void run() {
		if (chat.lapRunning) {
			chat.lapTicks++;
			// At 100 ticks per second, 360000 ticks make an hour, so the count wraps to zero at
			// 60:00.00.
			if (chat.lapTicks == 60 * 60 * 100) {
				chat.lapTicks = 0;
			}

			// For example, 12345 ticks give hundredths 5, tenths 4, seconds 123 % 60 = 3 and
			// minutes 2, shown as "02:03.45".
			int hundredths = chat.lapTicks % 10;
			int tenths = (chat.lapTicks / 10) % 10;
			int seconds = (chat.lapTicks / 100) % 60;
			int minutes = (chat.lapTicks / 6000) % 60;
			
			if (seconds<10) {	
				if (minutes<10) {
					BluetoothChat.lapTimeText = "0"+minutes+":0" + seconds + "." + tenths + hundredths;	
				} else {
					BluetoothChat.lapTimeText = minutes+":0" + seconds + "." + tenths + hundredths;	
				}	
			} else {
				if (minutes<10) {
					BluetoothChat.lapTimeText = "0"+minutes+":" + seconds + "." + tenths + hundredths;	
				} else {
					BluetoothChat.lapTimeText = minutes+":" + seconds + "." + tenths + hundredths;	
				}	
			}
			Message msg = new Message();
			msg.what = 8;
			BluetoothChat.handler.sendMessage(msg);
		} else if(chat.lapStopped){
			BluetoothChat.lapTimeText = "00:00.00";
			chat.lapRunning = false;
			chat.lapTicks = 0;
			Message msg = new Message();
			msg.what = 8;
			BluetoothChat.handler.sendMessage(msg);
			chat.lapStopped = false;
		}
	}
}
