package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Implements the OnItemClickListener interface for device find and listener.
 */
final class DeviceClickListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity activity;

	DeviceClickListener(DeviceListActivity parent){
		activity = parent;
	}

	/**
	 * Invoked when a device in the list is clicked.
	 */
	@Override
	public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Discovery is stopped before the chosen device is returned.
		activity.bluetoothAdapter.cancelDiscovery();
		String info = ((TextView) v).getText().toString();
		// Items end with the address, and a Bluetooth address in colon form is 17 characters long,
		// so the last 17 are taken. The placeholder rows hold no address and are not devices.
		String address = info.substring(Math.max(0, info.length() - 17));
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
		//Set result and finish this activity
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
