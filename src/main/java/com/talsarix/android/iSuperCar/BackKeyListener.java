/*
 * Consumes only the Home key; every other key, Back included, returns false and is handled by the
 * dialog as usual.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			consumed = true;
			break;
		}
		return consumed;
	}
}
