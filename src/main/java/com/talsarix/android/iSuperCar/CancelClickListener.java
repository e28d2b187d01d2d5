/*
 * Button listener for the Cancel choice of the record-name dialog. Its click handler does nothing,
 * so recording does not start.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final RecordClickListener parent;

	CancelClickListener(RecordClickListener listener){
		parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
