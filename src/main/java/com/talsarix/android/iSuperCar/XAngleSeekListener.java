/*
 * Shows the X bar's progress in degrees and saves it, paired with the Y bar's current progress, to
 * the initial table on every change, whether or not the user moved the bar. Logging of each value
 * depends on someSet.verbose.
 */
package com.talsarix.android.iSuperCar;

import android.util.Log;
import android.widget.SeekBar;

final class XAngleSeekListener implements SeekBar.OnSeekBarChangeListener {
	XAngleSeekListener(SomeSet someSet) {
		super();
		this.someSet = someSet;
	}

	final SomeSet someSet;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (someSet.verbose)
			Log.d("SomeSet", " " + progress);
		someSet.xAngleText.setText(progress + "\u00b0");
		BluetoothChat.databaseHelper.saveInitialAngles(BluetoothChat.database,
				progress, someSet.ySeekBar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
