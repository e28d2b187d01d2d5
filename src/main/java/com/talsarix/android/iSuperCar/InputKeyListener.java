/*
 * Key listener for the record-name text box. It reports a plain text input type and returns false
 * from every key callback, so it handles no key events itself.
 */
package com.talsarix.android.iSuperCar;

import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

final class InputKeyListener implements KeyListener {
	final RecordClickListener parent;

	InputKeyListener(RecordClickListener listener){
		parent = listener;
	}

	@Override
	public final int getInputType() {
		// Tells the input method that this field takes plain text.
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	public final boolean onKeyDown(View view, Editable text,
			int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public final boolean onKeyOther(View view, Editable text,
			KeyEvent event) {

		return false;
	}

	@Override
	public final boolean onKeyUp(View view, Editable text,
			int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public final void clearMetaKeyState(View view,
			Editable content, int states) {
	}
}
