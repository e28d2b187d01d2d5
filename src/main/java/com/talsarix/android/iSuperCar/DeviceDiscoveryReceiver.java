/*
 * Fills the device list from discovery broadcasts. Each found device that is not already bonded is
 * added as a "name\naddress" row to newDevicesAdapter. When discovery finishes, the progress
 * indicator stops, the title changes back, and an empty list gets a single "none found" row.
 */
package com.talsarix.android.iSuperCar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for managing device. When the device found or alter.
 *
 */
final class DeviceDiscoveryReceiver extends BroadcastReceiver {
		final DeviceListActivity activity;

		DeviceDiscoveryReceiver(DeviceListActivity parent){
			activity = parent;
		}

		/**
		 * Invoked when a device is found or discovery finishes.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are left out of this list.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					activity.newDevicesAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				activity.setProgressBarIndeterminateVisibility(false);
				activity.setTitle(R.string.select_device);
				if (activity.newDevicesAdapter.getCount() == 0) {
					String none = activity.getResources().getText(R.string.none_found)
						.toString();
					// This row holds no address, so a click on it is not taken as a device.
					activity.newDevicesAdapter.add(none);
				}
			}
		}
}
