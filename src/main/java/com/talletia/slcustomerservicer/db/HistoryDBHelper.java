/*
 * Builds and upgrades history.db as a chain of numbered schema steps. onCreate treats a new
 * database as an upgrade from version 0, and onUpgrade applies upgradeTo once for each version
 * after oldVersion up to newVersion, in ascending order. A fresh install and an upgraded install
 * therefore run the same steps. Step 1 creates the online and labour history tables with identical
 * columns, and step 2 recreates the detect history table.
 */
package com.talletia.slcustomerservicer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HistoryDBHelper extends SQLiteOpenHelper {

	public HistoryDBHelper(Context context) {
		super(context, ProviderConstant.DATABASE_NAME, null,
				ProviderConstant.DATABASE_VERSION);
	}

	/**
	 * Each case holds only the changes for reaching that version, and a version with no case
	 * changes nothing; a new schema version needs both a case here and a higher
	 * ProviderConstant.DATABASE_VERSION.
	 */
	private void upgradeTo(SQLiteDatabase db, int version) {
		switch (version) {
		case 1:
			db.execSQL("CREATE TABLE "
					+ ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY
					+ " ("
					+ ProviderConstant.TableInfo._ID
					+ " INTEGER PRIMARY KEY,"
					+ ProviderConstant.TableInfo.COLUMN_IDENTITY
					+ " INTEGER,"
					+ ProviderConstant.TableInfo.COLUMN_CONVERSATION
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_PIC_PATH
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_TEXT
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_CREATE_TIME
					+ " LONG"
					+ ");");
			db.execSQL("CREATE TABLE "
					+ ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY
					+ " ("
					+ ProviderConstant.TableInfo._ID
					+ " INTEGER PRIMARY KEY,"
					+ ProviderConstant.TableInfo.COLUMN_IDENTITY
					+ " INTEGER,"
					+ ProviderConstant.TableInfo.COLUMN_CONVERSATION
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_PIC_PATH
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_TEXT
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_CREATE_TIME
					+ " LONG"
					+ ");");
			break;

		case 2:
			// Dropping first lets this step run even if the table already exists; any rows already
			// in it are lost.
			db.execSQL("DROP TABLE IF EXISTS "
					+ ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY);

			db.execSQL("CREATE TABLE "
					+ ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY
					+ " ("
					+ ProviderConstant.TableInfo._ID
					+ " INTEGER PRIMARY KEY,"
					+ ProviderConstant.TableInfo.COLUMN_SYSTEM_TIME
					+ " LONG,"
					+ ProviderConstant.TableInfo.COLUMN_DATE
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_NORMAL_REPORT
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_SKIP_REPORT
					+ " TEXT,"
					+ ProviderConstant.TableInfo.COLUMN_PROBLEM_REPORT + " TEXT" + ");");
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Example: with DATABASE_VERSION 2, a new database runs upgradeTo(1) and then
		// upgradeTo(2), creating all three tables.
		onUpgrade(db, 0, ProviderConstant.DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("handservice", "onUpgrade");
		// Example: from version 1 to 2 the loop runs only upgradeTo(2), so the online and labour
		// tables keep their rows.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			upgradeTo(db, version);
		}
	}

}
