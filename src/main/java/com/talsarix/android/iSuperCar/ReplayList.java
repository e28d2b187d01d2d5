/*
 * Lists the names of recorded replays, loaded from SQLite through AppHelper's database helper, on
 * a landscape screen; tapping a row is handled by ReplayItemClickListener. The title asks for a
 * recording first and is set whether or not any names load.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ReplayList extends Activity {
	private final String tag = "ReplayList";

	boolean ready = false;

	/**
	 * Stays null when loadReplayNames returns null, in which case fileList stays empty and the
	 * list shows no rows.
	 */
	private String[] fileNames = null;

	ReplayDatabaseHelper storage;
	SQLiteDatabase database;

	// Names of the recorded files
	ArrayList fileList = null;

	// adapter
	ArrayAdapter listAdapter = null;

	AlertDialog alertDialog = null;
	/**
	 * Static, so code outside this instance can reach the dialog.
	 */
	public static ProgressDialog progressDialog = null;

	@Override
	public void onAttachedToWindow() {
		// window type 2004 (keyguard) so that the HOME key reaches onKeyDown
		AppHelper.setKeyguardType(this.getWindow(), 2004);
		super.onAttachedToWindow();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets MyApplication.exitApp finish this screen.
		MyApplication.getInstance().addActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.replaylist);
		setTitle("Please record file first before playback.");

		// ListView
		ListView listView = (ListView) findViewById(R.id.MyListView);

		storage = AppHelper.getDatabaseHelper(ReplayList.this);

		database = AppHelper.getDatabase();

		fileNames = storage.loadReplayNames(database);

		fileList = new ArrayList();

		if (fileNames != null) {
			for (int i = 0; i < fileNames.length; i++) {
				fileList.add(fileNames[i]);
			}
		}

		// 指定listitemTextView
		listAdapter = new ArrayAdapter(ReplayList.this,
				R.layout.my_listitem, R.id.ItemTitle, fileList);
		listView.setAdapter(listAdapter);

		// 点击事件OnItemClickListener interface
		listView.setOnItemClickListener(new ReplayItemClickListener(
				ReplayList.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// SEARCH is swallowed and HOME opens the exit dialog; both return true, and other keys
		// keep their default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		case KeyEvent.KEYCODE_HOME:
			AppHelper.showExitDialog(ReplayList.this);

			return true;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
