/*
 * Builds a view intent from the website_url string resource and starts it from the held
 * BluetoothChat activity. The system then picks the app that opens the address, and the clicked
 * dialog itself is not used.
 */
package com.talsarix.android.iSuperCar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the website in a browser.
 * */
final class WebsiteClickListener implements DialogInterface.OnClickListener {
	final BluetoothChat chat;

	WebsiteClickListener(BluetoothChat chat) {
		super();
		this.chat = chat;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(chat.getResources().getString(R.string.website_url)));
		chat.startActivity(intent);
	}
}
