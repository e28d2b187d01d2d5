/*
 * Restores the settings screen. Both angle bars and labels go to 8 degrees, saved to the database.
 * The speed bar goes to progress 7, shown as 8 and committed to preferences under "speed".
 */
package com.talsarix.android.iSuperCar;

import android.view.View;

final class ResetSettingsClickListener implements View.OnClickListener {

	ResetSettingsClickListener(SomeSet someSet) {
		super();
		this.someSet = someSet;
	}

	final SomeSet someSet;

	@Override
	public final void onClick(View v) {
		someSet.xSeekBar.setProgress(8);
		someSet.ySeekBar.setProgress(8);
		someSet.xAngleText.setText("8\u00b0");
		someSet.yAngleText.setText("8\u00b0");
		BluetoothChat.databaseHelper
				.saveInitialAngles(BluetoothChat.database, 8, 8);
		someSet.speedText.setText(8 + "");
		someSet.speedBar.setProgress(7);
		someSet.settings.edit().putInt("speed", 7).commit();

	}
}
