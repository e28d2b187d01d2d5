/*
 * Handles the Sure button of the name-suggestion dialog. Through the confirm listener's chain, it
 * reaches the activity and closes the record-name dialog.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class SuggestionDismissListener implements DialogInterface.OnClickListener {
					final RecordNameConfirmListener parent;

					SuggestionDismissListener(RecordNameConfirmListener listener){
						parent = listener;
					}

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// The name dialog is closed, not reopened, so a new name needs another
						// click on record.
						parent.parent.chat.nameDialog.dismiss();
					}
				}
