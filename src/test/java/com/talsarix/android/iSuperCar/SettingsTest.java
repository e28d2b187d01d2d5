/*
 * Tests SomeSet, the settings screen: its slider values outlast the activity, its default button
 * restores them, and BluetoothChat picks them up when it resumes. Angle labels end in a degree
 * sign, and the speed label is the bar's progress plus one, so progress 3 shows "4".
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppDriver {

	private static ActivityController<SomeSet> openSettings() {
		chat.findViewById(R.id.settings).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(SomeSet.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SomeSet.class, intent).setup();
	}

	private static void assertShows(SomeSet set, String x, String y, String speed) {
		assertEquals(x, set.xAngleText.getText().toString());
		assertEquals(y, set.yAngleText.getText().toString());
		assertEquals(speed, set.speedText.getText().toString());
	}

	@Test
	public void storedSettingsShowAgainAndDriveTheControlScreen() {
		launch();
		ActivityController<SomeSet> first = openSettings();
		assertShows(first.get(), "8\u00b0", "8\u00b0", "8");
		first.get().xSeekBar.setProgress(20);
		first.get().ySeekBar.setProgress(15);
		first.get().speedBar.setProgress(3);
		// Destroying the first screen shows that the second reads the values back from storage.
		first.pause().stop().destroy();

		SomeSet again = openSettings().get();
		assertShows(again, "20\u00b0", "15\u00b0", "4");
		assertEquals(20, again.xSeekBar.getProgress());
		assertEquals(3, again.speedBar.getProgress());
		// Pausing and resuming the control screen reloads the stored settings; speedSetting gets
		// the raw progress 3, not the label 4.
		controller.pause().resume();
		assertEquals(3, BluetoothChat.speedSetting);
		assertEquals(20, BluetoothChat.xAngle);
		assertEquals(15, BluetoothChat.yAngle);
	}

	@Test
	public void defaultPutsBackEightEightAndSpeedEight() {
		launch();
		SomeSet set = openSettings().get();
		set.xSeekBar.setProgress(30);
		set.ySeekBar.setProgress(2);
		set.speedBar.setProgress(12);
		set.findViewById(R.id.defaultButton).performClick();
		assertShows(set, "8\u00b0", "8\u00b0", "8");
		assertEquals(8, ReplayDatabaseHelper.loadXAngle(BluetoothChat.database));
		assertEquals(8, ReplayDatabaseHelper.loadYAngle(BluetoothChat.database));
		// Angles go to the replay database and speed to shared preferences, where the default 7
		// shows as 8.
		assertEquals(7, set.getSharedPreferences("com.talsarix.setting", Context.MODE_PRIVATE).getInt("speed", 0));
	}
}
