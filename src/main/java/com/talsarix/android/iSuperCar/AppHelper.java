/*
 * Static helpers shared across the app: hex conversion and a checksum for byte arrays, a rotation
 * animation for an image driven by a speed value, the exit dialog and its styling, and the single
 * SQLite database and ReplayDatabaseHelper that other classes read through static fields.
 * openDatabase must run before getDatabase returns a usable database, and getDatabaseHelper runs
 * it on first use.
 */
package com.talsarix.android.iSuperCar;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public final class AppHelper {
	/**
	 * defaultX and defaultY are where TouchMotorLayout puts the joystick image back when a touch
	 * ends.
	 */
	public static int defaultX = 0, sliderMinY = 0, sliderMaxY = 280;
	public static int minY = 0, maxY = 300, defaultY = 150;
	public static int rightX = 710, rightY = 410, centerX = 560, centerY = 150;
	public static int pointRadius = 40;

	/**
	 * Replaced by each openDatabase call, which closes the previous database first.
	 */
	public static SQLiteDatabase database;
	public static ReplayDatabaseHelper databaseHelper;
	private static String preferenceName = "UseFuntion";

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Raising databaseVersion makes SQLiteOpenHelper call onUpgrade on the next open, and
	 * onUpgrade drops all stored replays and angles.
	 */
	private static String databaseFileName = "sqlite.db";
	private static int databaseVersion = 1;

	/**
	 * Writes the first length bytes as two uppercase hex digits each, padding a single digit with
	 * a leading 0; for example {0x0A, (byte) 0xFF} with length 2 gives "0AFF". length must not
	 * exceed b.length.
	 */
	public static String toHexString(byte[] b, int length) {
		StringBuffer buffer = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			// Masking with 0xff turns a negative byte into 0 to 255, so (byte) 0xFF gives "ff"
			// instead of the sign-extended "ffffffff".
			String hex = Integer.toHexString(b[i] & 0xff);
			if (hex.length() < 2) {
				buffer.append(0);
			}
			buffer.append(hex.toUpperCase());
		}
		return buffer.toString();
	}

	public static void rotateView(int toSpeed, int fromSpeed, ImageView imageView) {
		// Maps speed 0..15 onto 0..270 degrees with integer division. For example, 5 gives 90 and
		// 7 gives 126. The pivot is at 70% and 30% of the view.
		RotateAnimation rotateAnim = new RotateAnimation(270 * fromSpeed / 15,270 * toSpeed / 15,
				Animation.RELATIVE_TO_SELF, 0.7F, Animation.RELATIVE_TO_SELF, 0.3F);
		rotateAnim.setDuration(100);
		rotateAnim.setRepeatCount(0);
		// setFillAfter leaves the image at the end angle after the 100 ms run, and the next
		// animation starts from the angle given by its fromSpeed.
		rotateAnim.setFillAfter(true);
		imageView.startAnimation(rotateAnim);
	}

	/**
	 * Sets a keyguard window type, before Android 4.0 only: from 4.0 on, the type of an attached
	 * window, or of a shown dialog's, can't change.
	 */
	public static void setKeyguardType(Window window, int type) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setType(type);
		}
	}

	/**
	 * Applies the keyguard window type and a key listener that consumes the Home key;
	 * showExitDialog calls this after show.
	 */
	public static void styleDialog(AlertDialog dialog) {
		setKeyguardType(dialog.getWindow(),
				WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		dialog.setOnKeyListener(new BackKeyListener());
	}


	/**
	 * getWritableDatabase creates the file and runs ReplayDatabaseHelper.onCreate on first use.
	 */
	public static void openDatabase(Context context) {
		try {
			// First close the opened database
			if (databaseHelper != null) {
				database.close();
			}
			databaseHelper = new ReplayDatabaseHelper(context, databaseFileName,
					databaseVersion);

			if (database != null) {
				database.close();
			}

			database = databaseHelper.getWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
			// onUpgrade gets the same version twice and rebuilds both tables.
			databaseHelper.onUpgrade(database, databaseVersion,
					databaseVersion);
		}
	}


	/**
	 * Decodes pairs of uppercase hex digits into bytes, the reverse of toHexString; "1F" gives 1
	 * << 4 | 15 = 31. An odd trailing character is ignored.
	 */
	public static byte[] fromHexString(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		char[] dataChar = s.toCharArray();
		for (int i = 0; i < len / 2; i++) {
			data[i] = (byte) ("0123456789ABCDEF".indexOf(dataChar[i * 2]) << 4 | "0123456789ABCDEF"
					.indexOf(dataChar[i * 2 + 1]));
		}
		return data;
	}

	/**
	 * Stores in the last byte the negated sum of the bytes between the first and the last, so
	 * bytes 1 through the end add to 0 modulo 256. For example {x, 0x10, 0x20, 0} ends with -0x30,
	 * which is 0xD0. The array is changed in place and also returned.
	 */
	public static byte[] appendChecksum(byte[] dataArray) {
		byte checksum = 0;
		for (int i = 1; i < dataArray.length - 1; i++) {
			checksum += dataArray[i];
		}
		dataArray[dataArray.length - 1] = (byte) (-checksum);
		return dataArray;
	}

	/**
	 * Opens the database only on the first call; later calls return the existing helper.
	 */
	public static ReplayDatabaseHelper getDatabaseHelper(Context context) {
		if (databaseHelper == null) {
			openDatabase(context);
		}
		return databaseHelper;
	}

	public static void showExitDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("Close the App?")
				.setMessage("Is sure to quit the control panel?" )
				.setPositiveButton("Sure", new ExitConfirmListener())
				.setNegativeButton("Cancel", new CancelDialogListener())
				.create();
		dialog.show();
		styleDialog(dialog);
	}

}
