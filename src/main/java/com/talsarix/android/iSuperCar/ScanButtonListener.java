package com.talsarix.android.iSuperCar;

import android.view.View;

/**
 * Implements the OnClickListener interface for invoking scan function.
 */
final class ScanButtonListener implements View.OnClickListener{
		final DeviceListActivity activity;

		ScanButtonListener(DeviceListActivity parent){
			activity = parent;
		}

		/**
		 * Invoked when the scan button clicked.
		 */
		@Override
		public final void onClick(View v) {
			activity.doDiscovery();
			// The button is hidden once scanning starts, so discovery cannot be started from it
			// again.
			v.setVisibility(View.GONE);
		}
}
