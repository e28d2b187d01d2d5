/*
 * Covers the lap timer, the help page, the about dialog's website button and the exit dialog that
 * HOME opens, each after a fresh launch.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LapHelpAboutExitTest extends AppDriver {

	private static String shownTime() {
		return BluetoothChat.messageText.getText().toString();
	}

	@Test
	public void lapTimerCountsPausesAndResets() throws Exception {
		launch();
		// The tag and background show the state: stop while counting, start once reset.
		chat.lapButton.performClick();
		assertEquals("stop", chat.lapButton.getTag());
		assertEquals(R.drawable.lapstop, shadowOf(chat.lapButton.getBackground()).getCreatedFromResId());
		// The fixed-width mm:ss.hh text sorts as a string in time order, so this waits until more
		// than a fifth of a second has been shown.
		await(() -> shownTime().compareTo("00:00.20") > 0);
		assertTrue(shownTime().matches("\\d\\d:\\d\\d\\.\\d\\d"));

		chat.lapButton.performClick();
		// The first wait lets a tick already in flight land; after that, the shown time must stay
		// the same for the next 200 ms.
		Thread.sleep(50);
		idle();
		String kept = shownTime();
		Thread.sleep(200);
		idle();
		assertEquals(kept, shownTime());

		chat.findViewById(R.id.lap_reset).performClick();
		// Reset shows zeros and returns the button to start.
		await(() -> "00:00.00".equals(shownTime()));
		assertEquals("start", chat.lapButton.getTag());
	}

	@Test
	public void helpOpensTheHelpPage() {
		launch();
		shadowOf(chat).clickMenuItem(R.string.help);
		Intent help = shadowOf(chat).getNextStartedActivity();
		assertEquals(HelpInterface.class.getName(), help.getComponent().getClassName());
		HelpInterface page = Robolectric.buildActivity(HelpInterface.class, help).setup().get();
		// The help text is the first child of the content view.
		TextView text = (TextView) ((ViewGroup) shadowOf(page).getContentView()).getChildAt(0);
		assertTrue(text.getText().toString().contains("steer"));
		// the keyguard type that this platform refuses on an attached window is left alone
		assertNotEquals(2004, page.getWindow().getAttributes().type);
	}

	@Test
	public void aboutsWebsiteButtonOpensTheWebsite() {
		launch();
		shadowOf(chat).clickMenuItem(R.string.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chat.getString(R.string.company_name), shadowOf(about).getTitle().toString());
		// The positive button must start an ACTION_VIEW intent for website_url.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(chat.getString(R.string.website_url), web.getDataString());
	}

	@Test
	public void homeAsksToCloseAndCancelStays() {
		launch();
		// HOME goes through onKeyDown to the exit dialog, whose window has a type other than
		// keyguard dialog.
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close the App?", shadowOf(exit).getTitle().toString());
		assertNotEquals(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG, exit.getWindow().getAttributes().type);
		// The negative button only dismisses: the dialog closes and the activity stays open.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(chat.isFinishing());
	}
}
