/*
 * Deletes the named replay when clicked. The row is removed through the list's storage object
 * using the list's database, then the name leaves the backing list and the adapter. Finally the
 * adapter is refreshed and the list's dialog closed.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;

final class DeleteReplayListener implements DialogInterface.OnClickListener {
	final ReplayItemClickListener listener;
	private final String replayName;

	DeleteReplayListener(ReplayItemClickListener itemClickListener,
			String replayName) {
		super();
		listener = itemClickListener;
		this.replayName = replayName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.list.storage.deleteReplay(listener.list.database,
				replayName);
		listener.list.fileList.remove(replayName);
		listener.list.listAdapter.remove(replayName);
		listener.list.listAdapter.notifyDataSetChanged();
		listener.list.alertDialog.dismiss();
	}
}
