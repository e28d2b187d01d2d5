package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;

/**
 * Lists bonded devices named "iSuper Car" and, once the scan button is used, newly discovered
 * ones.
 */
public class DeviceListActivity extends Activity {
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    
	// Click handling for both device lists
	private AdapterView.OnItemClickListener deviceClickListener = new DeviceClickListener(
			this);

	// 注册用来接收取得的蓝牙設備消息的BroadcastReceiver!
	private final BroadcastReceiver receiver = new DeviceDiscoveryReceiver(
			this);
	// 本地 蓝牙 实例
	BluetoothAdapter bluetoothAdapter;

	// Adapter for the paired devices
	private ArrayAdapter pairedDevicesAdapter;
	// Adapter for newly found devices
	ArrayAdapter newDevicesAdapter;

	@Override
	public void onAttachedToWindow() {
		// window type 2004 (keyguard) so that the HOME key reaches onKeyDown
		AppHelper.setKeyguardType(this.getWindow(), 2004);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Must come before setContentView or the window throws; doDiscovery shows this title-bar
		// spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);


		//画面部分をロード
		setContentView(R.layout.device_list);

		// Default result: RESULT_CANCELED
		setResult(Activity.RESULT_CANCELED);

		// Scan button
		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new ScanButtonListener(DeviceListActivity.this));

		// Adapters for device names and addresses
		pairedDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);
		newDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);

		 //在画面上设置已配对的设備的ListView
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(deviceClickListener);

		 //在画面上设置新找到设備的ListView
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(deviceClickListener);

		// Receive found devices and the end of discovery
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for two actions; the single unregisterReceiver in onDestroy
		// removes both registrations.
		this.registerReceiver(receiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(receiver, filter);
		
		//取得本地 蓝牙 实例
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();

		// List only the paired devices named "iSuper Car"
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Both sides are lowercased and trimmed, so "ISUPER CAR " also matches.
				if(device.getName() != null && ("iSuper Car".toLowerCase().trim()).equals(device.getName().toLowerCase().trim())){
					
				// Each row is the name, a newline, then the address.
				pairedDevicesAdapter.add(device.getName() + "\n"
						+ device.getAddress());
				}
			}
		} else {
			String noDevices = getResources().getText(R.string.none_paired)
					.toString();
			pairedDevicesAdapter.add(noDevices);
		}

	}

	// Starts a new Bluetooth scan, cancelling one that is running
	void doDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// A running scan is cancelled so that startDiscovery begins a fresh one. Results arrive
		// asynchronously through the receiver, as ACTION_FOUND and then ACTION_DISCOVERY_FINISHED.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stop discovery and unregister the receiver
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}

		this.unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		// HOME and SEARCH are swallowed here; unlike the other screens, no exit dialog is shown.
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
