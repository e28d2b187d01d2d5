/*
 * Drives the link end to end through Robolectric's Bluetooth shadows. The test writes car frames
 * into the socket's input feeder and reads the app's answers from its output sink. It covers
 * picking a device from both lists, the empty placeholders, the exact handshake bytes, the command
 * frame sent for each credit, and the return to not connected when the stream ends.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class BluetoothLinkTest extends AppDriver {

	/**
	 * Reads the adapter's item for the row: the device name and address on two lines, or a
	 * placeholder string.
	 */
	private static String rowText(DeviceListActivity list, int listId, int row) {
		return ((ListView) list.findViewById(listId)).getAdapter().getItem(row).toString();
	}

	@Test
	public void pickingTheCarInTheDeviceListConnectsAndSendsCommands() {
		launch();
		CarStandIn car = connectCar("S107");
		// The value is written straight into the shared byte, as the controls would write it, and
		// the car must receive it in a later frame.
		BluetoothChat.commandByte = 0x21;
		await(() -> car.commands().contains((byte) 0x21));
		// The status hint is hidden once the link is up.
		assertEquals(View.INVISIBLE, BluetoothChat.statusText.getVisibility());
	}

	@Test
	public void deviceListShowsPairedCarsAndFoundDevicesAndReturnsTheTappedAddress() {
		launch();
		BluetoothDevice car = pairCar();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(phone).setName("Phone");
		BluetoothDevice unnamed = adapter.getRemoteDevice("00:11:22:33:44:88");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(car, phone, unnamed)));
		DeviceListActivity list = openDeviceList();
		// Of three bonded devices only the car is listed, so the device named Phone and the
		// unnamed one are left out.
		assertEquals(1, ((ListView) list.findViewById(R.id.paired_devices)).getCount());
		assertEquals("iSuper Car\n" + CAR_ADDRESS, rowText(list, R.id.paired_devices, 0));

		View scan = list.findViewById(R.id.button_scan);
		scan.performClick();
		// Starting a scan hides the scan button, gives the list the scanning title and starts
		// adapter discovery.
		assertEquals(View.GONE, scan.getVisibility());
		assertEquals(list.getString(R.string.scanning), list.getTitle().toString());
		assertTrue(adapter.isDiscovering());
		BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:77");
		shadowOf(found).setName("Other Car");
		// Found devices arrive as ACTION_FOUND broadcasts; the discovery-finished broadcast
		// restores the select title.
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertEquals(list.getString(R.string.select_device), list.getTitle().toString());
		assertEquals("Other Car\n00:11:22:33:44:77", rowText(list, R.id.new_devices, 0));
		assertEquals(1, ((ListView) list.findViewById(R.id.new_devices)).getCount());

		// Tapping a found device returns its address with RESULT_OK and finishes the list; the app
		// then opens its socket to that address, not to the paired car.
		tapRow(list, R.id.new_devices, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("00:11:22:33:44:77", shadowOf(list).getResultIntent()
				.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		assertTrue(list.isFinishing());
		await(() -> BluetoothChat.socket != null);
		assertEquals("00:11:22:33:44:77", BluetoothChat.socket.getRemoteDevice().getAddress());
	}

	@Test
	public void emptyListsShowTheNonePlaceholders() {
		launch();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DeviceListActivity list = openDeviceList();
		assertEquals(list.getString(R.string.none_paired), rowText(list, R.id.paired_devices, 0));
		list.findViewById(R.id.button_scan).performClick();
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertEquals(list.getString(R.string.none_found), rowText(list, R.id.new_devices, 0));
		// the placeholders are no devices: tapping them keeps the list open
		for (int listId : new int[] { R.id.paired_devices, R.id.new_devices }) {
			ListView view = (ListView) list.findViewById(listId);
			view.performItemClick(view.getChildAt(0), 0, 0);
		}
		assertFalse(list.isFinishing());
	}

	/**
	 * Device code fields for the handshake: the frame that carries S107 must set replayEnabled and
	 * the one that carries X999 must clear it, while both get the same reply.
	 */
	private static final String S107 = "4341522D533130372D", X999 = "4341522D583939392D";
	private static final String REPLY_39 = "5534003A00010A030000000300010004000200010400020004040002000504"
			+ "0002000604000200070400020009040004000103000500";

	@Test
	public void handshakeRepliesByteForByte() throws Exception {
		launch();
		pairCar();
		BluetoothChat.connectDevice(CAR_ADDRESS);
		await(() -> BluetoothChat.socket != null);
		OutputStream toApp = shadowOf(BluetoothChat.socket).getInputStreamFeeder();
		DataInputStream fromApp = new DataInputStream(shadowOf(BluetoothChat.socket).getOutputStreamSink());
		// Each row is a frame written as the car, followed by the exact frames the app must send
		// back, in order.
		List<String[]> table = new ArrayList<>();
		// the car's frame, then the app's replies in order
		table.add(new String[] { "55040038000100", "5506000200010038BF" });
		table.add(new String[] { "5504004B000100", "550D004C0001000000000000FF73FF35" });
		table.add(new String[] { "551000390001000207" + X999 + "00", REPLY_39 + "2B" });
		table.add(new String[] { "551000390001000207" + S107 + "00", REPLY_39 + "2B" });
		table.add(new String[] { "5504003B000100", "5505003C000100BE", "550400140010D8" });
		// The same frame gets the short answer six times, and its seventh arrival gets two other
		// frames, so the app must count these frames during the handshake.
		for (int i = 1; i < 7; i++) {
			table.add(new String[] { "55040015000100", "5506000200010015E2" });
		}
		table.add(new String[] { "55040015000100", "55050016000100E4",
				"55190017000161ABFDC9FB80471DCE474049C95154CA3B70E15D015E" });
		table.add(new String[] { "55040018000100", "55050019000100E1" });
		table.add(new String[] { "5506004200010A0B00", "5506000200010042B5" });
		for (String[] row : table) {
			toApp.write(bytes(row[0]));
			toApp.flush();
			for (int i = 1; i < row.length; i++) {
				byte[] reply = new byte[row[i].length() / 2];
				// readFully blocks until the whole expected reply has arrived; the car frame is
				// the assertion message, so a failure names its step.
				fromApp.readFully(reply);
				assertEquals(row[0], row[i], hex(reply));
			}
			if (row[0].startsWith("55100039")) {
				assertEquals(row[0].contains(S107), BluetoothChat.replayEnabled);
			}
		}
		await(() -> BluetoothChat.isConnected);
		idle();
		assertEquals(chat.getString(R.string.title_connected), BluetoothChat.titleView.getText().toString());

		// a credit brings one command frame with the current command byte
		BluetoothChat.commandByte = 0x5A;
		toApp.write(bytes("55040041000100"));
		toApp.flush();
		byte[] frame = new byte[10];
		fromApp.readFully(frame);
		// The 5A sits at hex characters 16 and 17, where sendCommand writes the command byte, and
		// one more byte follows it.
		assertEquals("5507004300010A0B5A46", hex(frame));
	}

	@Test
	public void brokenLinkShowsNotConnectedAgain() throws Exception {
		launch();
		connectCar("S107");
		// Closing the feeder ends the app's input, which must bring back the not-connected title
		// and the status hint.
		shadowOf(BluetoothChat.socket).getInputStreamFeeder().close();
		await(() -> chat.getString(R.string.title_not_connected).equals(BluetoothChat.titleView.getText().toString()));
		assertFalse(BluetoothChat.isConnected);
		assertEquals(View.VISIBLE, BluetoothChat.statusText.getVisibility());
	}

	private static byte[] bytes(String hex) {
		// Two hex characters make each byte; with an odd length, the integer division drops the
		// last character.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Writes two uppercase digits per byte to match the table's uppercase strings, because
			// the comparison is case-sensitive.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
