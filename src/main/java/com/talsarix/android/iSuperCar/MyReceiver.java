/*
 * Turns Bluetooth link-level connect and disconnect broadcasts into updates of BluetoothChat's
 * shared state and the opening of the waiting screen.
 */
package com.talsarix.android.iSuperCar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Handles Bluetooth ACL broadcasts. A disconnect clears BluetoothChat.isReconnectDue; a connect
 * shows ConnectLabel and posts EnableFlagRunnable after 16000 ms (16 s).
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            BluetoothChat.isReconnectDue = false;
        }

        if (intent.getAction().equals("android.bluetooth.device.action.ACL_CONNECTED")) {

            // The check on the active flag keeps a second waiting screen from stacking on one that
            // is already showing. The activity is started from BluetoothChat's static context, not
            // from the receiver's context.
            if (!ConnectLabel.active) {

                Intent connectLabelIntent = new Intent(
                        BluetoothChat.context, ConnectLabel.class);
                BluetoothChat.context.startActivity(connectLabelIntent);
            }

            // The delayed post happens on every connect, even when the waiting screen was already
            // up.
            Handler handler = new Handler();
            handler.postDelayed(new EnableFlagRunnable(this), 16000);
        }
    }
}
