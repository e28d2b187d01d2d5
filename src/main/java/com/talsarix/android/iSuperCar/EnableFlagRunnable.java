/*
 * Sets BluetoothChat.isReconnectDue to true each time it runs.
 */
package com.talsarix.android.iSuperCar;

/*
 * Sets the reconnect flag.
 *
 */
final class EnableFlagRunnable implements Runnable{
				final MyReceiver receiver;

				EnableFlagRunnable(MyReceiver parent){
					receiver = parent;
				}

				@Override
				public final void run() {
					BluetoothChat.isReconnectDue = true;
				}
			}
