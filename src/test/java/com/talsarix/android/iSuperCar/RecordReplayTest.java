/*
 * Robolectric tests that drive the control screen through AppDriver's launch, connectCar, await
 * and idle, with a CarStandIn whose commands() are the bytes the app actually sent. A recording
 * starts from the record button's name dialog and stops on a second click. Replay and delete go
 * through the ReplayList activity and the dialog raised by tapping a name. Each test begins with
 * launch(), since the tests read and set static fields of BluetoothChat and ReplayList.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordReplayTest extends AppDriver {

	/**
	 * Clicks record, expects the "Warning" dialog, types the name and confirms; the dialog is
	 * returned so a caller can check whether it closed.
	 */
	private static AlertDialog nameRecording(String name) {
		BluetoothChat.recordButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning", shadowOf(dialog).getTitle().toString());
		chat.nameInput.setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	/**
	 * Waits for sends + 1 new frames: with 5 already received and sends 3, it waits for 9, so at
	 * least sends frames follow any frame that left before the byte changed.
	 */
	private static void holdCommand(CarStandIn car, int command, int sends) {
		BluetoothChat.commandByte = (byte) command;
		int from = car.commands().size() + 1;
		await(() -> car.commands().size() >= from + sends);
	}

	/** Opens the replay list and taps the first name, which asks to replay or delete it. */
	private static ReplayList tapFirstRecording() {
		// Robolectric only records the started activity, so the list is built from the captured
		// intent.
		chat.findViewById(R.id.play).performClick();
		ReplayList list = Robolectric.buildActivity(ReplayList.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		ListView names = (ListView) list.findViewById(R.id.MyListView);
		names.performItemClick(names.getChildAt(0), 0, 0);
		assertEquals("Record", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		return list;
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void recordedDriveComesBackCommandForCommand() {
		launch();
		CarStandIn car = connectCar("S107");
		// Set before recording, so the first recorded run is 0x11.
		BluetoothChat.commandByte = 0x11;
		nameRecording("drive");
		assertEquals("stop", BluetoothChat.recordButton.getTag());
		await(() -> shadowOf(BluetoothChat.recordButton.getBackground()).getCreatedFromResId() == R.drawable.record);
		chat.findViewById(R.id.play).performClick();
		chat.findViewById(R.id.settings).performClick();
		assertNull(shadowOf(chat).getNextStartedActivity());
		holdCommand(car, 0x11, 3);
		holdCommand(car, 0x22, 4);
		BluetoothChat.recordButton.performClick();
		assertEquals("record", BluetoothChat.recordButton.getTag());
		BluetoothChat.commandByte = 0;

		// Pairs are count then byte, as decimal strings: ["5", "17", "6", "34"] means 0x11 five
		// times, then 0x22 six times; the loop expands them into the bytes a replay must send.
		List<?> pairs = ReplayDatabaseHelper.loadReplay(BluetoothChat.database, "drive");
		assertEquals(4, pairs.size());
		assertEquals(Arrays.asList("17", "34"), Arrays.asList(pairs.get(1), pairs.get(3)));
		List<Byte> expected = new ArrayList<>();
		for (int i = 0; i < 4; i += 2) {
			for (int n = Integer.parseInt((String) pairs.get(i)); n > 0; n--) {
				expected.add(Byte.parseByte((String) pairs.get(i + 1)));
			}
		}
		// The two holds waited for 4 and then 5 new frames, hence at least 9.
		assertTrue(expected.size() >= 9);

		tapFirstRecording();
		int from = car.commands().size();
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> !BluetoothChat.replayRunning);
		await(() -> !ReplayList.progressDialog.isShowing());
		holdCommand(car, 0, 1);
		List<Byte> sent = car.commands();
		int first = from;
		// Zeros sent before the replay starts are skipped; if no nonzero byte arrives, get throws
		// and the test fails.
		while (sent.get(first) == 0) {
			first++;
		}
		assertEquals(expected, sent.subList(first, first + expected.size()));
		// The replay must end with a 0, which holdCommand(car, 0, 1) gave time to arrive.
		assertEquals(0, (byte) sent.get(first + expected.size()));
	}

	@Test
	public void blankAndTakenNamesAreRefused() {
		launch();
		ReplayDatabaseHelper.saveReplay(BluetoothChat.database, "taken", new ArrayList<>(Arrays.asList("1", "5")));
		for (String name : new String[] { "  ", "taken" }) {
			AlertDialog nameDialog = nameRecording(name);
			// Both a name of only spaces and a stored name raise a "Suggestion" dialog instead of
			// recording.
			assertEquals("Suggestion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			press(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(nameDialog.isShowing());
			assertEquals("record", BluetoothChat.recordButton.getTag());
			assertFalse(BluetoothChat.isRecording);
		}
	}

	@Test
	public void stopEndsAReplayAndZeroesTheCommand() {
		launch();
		CarStandIn car = connectCar("S107");
		// A count of 1000 keeps the replay running long enough to stop it midway.
		ReplayDatabaseHelper.saveReplay(BluetoothChat.database, "long", new ArrayList<>(Arrays.asList("1000", "51")));
		tapFirstRecording();
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> car.commands().contains((byte) 51));
		ReplayList.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(BluetoothChat.replayRunning);
		assertEquals(0, BluetoothChat.commandByte);
		assertFalse(ReplayList.progressDialog.isShowing());
		holdCommand(car, 0, 2);
		List<Byte> sent = car.commands();
		assertEquals(0, (byte) sent.get(sent.size() - 1));
	}

	@Test
	public void deleteRemovesTheRecording() {
		launch();
		ReplayDatabaseHelper.saveReplay(BluetoothChat.database, "old", new ArrayList<>(Arrays.asList("2", "9")));
		// Position 0 is tapped, so "old" must be the first name listed; the negative button
		// deletes it.
		ReplayList list = tapFirstRecording();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ReplayDatabaseHelper.hasReplay(BluetoothChat.database, "old"));
		assertEquals(0, ((ListView) list.findViewById(R.id.MyListView)).getCount());
	}
}
