/*
 * Stores replays and a pair of initial angles in SQLite. onCreate makes a replay table keyed by
 * name, whose code column holds a JSON object with the replay's strings under "uniqueArrays". It
 * also makes an initial table seeded with one row of 8 and 8. The static methods work on a
 * database the caller has already opened, such as AppHelper.database. They print exceptions and
 * return false, null or 0 instead of throwing, except deleteReplay, which catches only
 * SQLException.
 */
package com.talsarix.android.iSuperCar;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReplayDatabaseHelper extends SQLiteOpenHelper {
	private static String logTag = "SQLiteHelper";

	public ReplayDatabaseHelper(Context context, String databaseFileName,
			int databaseVersion) {
		super(context, databaseFileName, null, databaseVersion);
	}

	private boolean debugEnabled = false;

	/**
	 * Sets both columns on every row of initial; onCreate seeds exactly one row, so this
	 * overwrites the stored pair.
	 */
	public static void saveInitialAngles(SQLiteDatabase database,
			int xAngleDegree, int yAngleDegree) {
		try {
			String sql = "update initial set xAngel='" + xAngleDegree + "'";
			database.execSQL(sql);
			sql = "update initial set yAngel='" + yAngleDegree + "'";
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialises the list as {"uniqueArrays":[...]} and inserts it. name is the primary key, so
	 * inserting an existing name makes execSQL throw; the exception is printed and the older
	 * replay stays.
	 */
	public static void saveReplay(SQLiteDatabase database, String replayName,
			ArrayList replayData) {
		try {
			JSONObject dataJSON = new JSONObject();
			JSONArray dataArray = new JSONArray(replayData);
			dataJSON.put("uniqueArrays", dataArray);
			String sql = "INSERT INTO REPLAY (name,code) VALUES (?,?)";
			database.execSQL(sql, new Object[] { String.valueOf(replayName),
					dataJSON.toString() });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true whenever the statement runs, whether or not a row matched, so an unknown name
	 * also gives true.
	 */
	public static boolean deleteReplay(SQLiteDatabase database, String replayName) {
		boolean result = false;
		try {
			String sql = "delete from REPLAY where name= ?";
			database.execSQL(sql, new Object[] { String.valueOf(replayName) });
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Collects every name in query order; returns null, not an empty array, when the table is
	 * empty or the query fails.
	 */
	public static String[] loadReplayNames(SQLiteDatabase database) {

		try {
			Cursor cursor = database.query("replay", new String[] { "name" },
					null, null, null, null, null);
			if (cursor.moveToFirst()) {
				// Starts at 1 because the first row was read into slot 0 before the loop.
				int current = 1;
				String[] array = new String[cursor.getCount()];
				array[0] = cursor.getString(0);
				while (cursor.moveToNext()) {
					array[current] = cursor.getString(0);
					current++;
				}
				cursor.close();
				return array;
			} else
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads xAngel from the first row; returns 0 when there is no row or the query fails.
	 */
	public static int loadXAngle(SQLiteDatabase database) {

		try {
			Cursor cursor = database.query("initial",
					new String[] { "xAngel" }, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				int xAngel = cursor.getInt(0);
				cursor.close();
				return xAngel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * True only when a row with exactly this name exists.
	 */
	public static boolean hasReplay(SQLiteDatabase database, String replayName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = database.query("replay", new String[] { "name" },
					"name=?", new String[] { String.valueOf(replayName) },
					null, null, null);
			if (cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return result;
	}

	/**
	 * Same as loadXAngle but for yAngel, also falling back to 0.
	 */
	public static int loadYAngle(SQLiteDatabase database) {

		try {
			Cursor cursor = database.query("initial",
					new String[] { "yAngel" }, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				int yAngel = cursor.getInt(0);
				cursor.close();
				return yAngel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Rebuilds the list of strings from the stored JSON. A row without "uniqueArrays" yields an
	 * empty list. No matching row or unparsable JSON gives null, and the finally block closes the
	 * cursor on every path.
	 */
	public static ArrayList loadReplay(SQLiteDatabase database, String replayName) {
		Cursor cursor = null;
		try {
			cursor = database.query("replay", new String[] { "name",
					"code" }, "name=?", new String[] { String.valueOf(replayName) },
					null, null, null);
			if (cursor.moveToFirst()) {
				String dataString = cursor.getString(1);
				JSONObject dataJSON = new JSONObject(dataString);
				JSONArray dataArray = dataJSON.optJSONArray("uniqueArrays");
				ArrayList codeList = new ArrayList();
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						// The cast means a non-string element throws; the exception is caught and
						// the method returns null.
						codeList.add((String) dataArray.get(i));
					}
				}
				Log.d(logTag, "list.size()   " + codeList.size());
				cursor.close();
				Log.d(logTag, "list.size()   " + codeList.size());
				return codeList;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		if (debugEnabled) {
			Log.d(logTag, "on create database");
		}
		try {
			String sql = "CREATE TABLE IF NOT EXISTS replay  (name varchar(10) primary key not null,code TEXT)";
			database.execSQL(sql);
			// initial has no IF NOT EXISTS; onUpgrade drops it before calling onCreate.
			sql = "CREATE TABLE initial(xAngel integer, yAngel integer)";
			database.execSQL(sql);

			// Seeds the single row that saveInitialAngles updates and loadXAngle and loadYAngle
			// read; 8 matches the value ResetSettingsClickListener restores.
			sql = "INSERT INTO initial (xAngel,yAngel) VALUES (8,8)";
			database.execSQL(sql);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Ignores both version numbers: every call deletes all replays and angles before onCreate
		// rebuilds the tables.
		database.execSQL("DROP TABLE IF EXISTS replay");
		database.execSQL("DROP TABLE IF EXISTS initial");
		onCreate(database);
	}

}
