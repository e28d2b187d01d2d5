/*
 * Shows the speed bar's progress plus one, so progress 0 reads 1. It commits the raw progress to
 * preferences under "speed" on every change, including changes not made by the user.
 */
package com.talsarix.android.iSuperCar;

import android.widget.SeekBar;

final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	SpeedSeekListener(SomeSet someSet) {
		super();
		this.someSet = someSet;
	}

	final SomeSet someSet;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		someSet.speedText.setText(String.valueOf(1 + progress));
		someSet.settings.edit().putInt("speed", progress).commit();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
