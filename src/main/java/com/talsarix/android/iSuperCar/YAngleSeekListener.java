/*
 * Mirrors XAngleSeekListener for the Y bar: it shows the progress in degrees and saves it with the
 * X bar's current progress on every change, user-made or not.
 */
package com.talsarix.android.iSuperCar;

import android.widget.SeekBar;

final class YAngleSeekListener implements SeekBar.OnSeekBarChangeListener {

	YAngleSeekListener(SomeSet someSet) {
		super();
		this.someSet = someSet;
	}

	final SomeSet someSet;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		someSet.yAngleText.setText(progress + "\u00b0");
		BluetoothChat.databaseHelper.saveInitialAngles(BluetoothChat.database,
				someSet.xSeekBar.getProgress(), progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
