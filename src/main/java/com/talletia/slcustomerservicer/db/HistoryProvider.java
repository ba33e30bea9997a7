/*
 * Serves the three history tables of history.db to other components through a ContentProvider. A
 * static UriMatcher turns each table path into a collection code and each table path with a
 * numeric id into a single-row code. delete, insert, update and query map that code to a table,
 * and for single-row URIs they add an _id condition taken from the second path segment. The
 * HistoryDBHelper made in onCreate supplies the database on every call. query limits columns
 * through projection maps and watches the request URI, and insert notifies on the new row's URI.
 */
package com.talletia.slcustomerservicer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class HistoryProvider extends ContentProvider {

	/**
	 * Match codes from uriMatcher: 1, 3 and 5 stand for a whole table, and 2, 4 and 6 for one row
	 * of that table chosen by id.
	 */
	public static final int ONLINE_COLLECTION = 1;

	public static final int ONLINE_SINGLE = 2;

	public static final int LABOUR_COLLECTION = 3;

	public static final int LABOUR_SINGLE = 4;

	public static final int DETECT_COLLECTION = 5;
	
	public static final int DETECT_SINGLE = 6;

	// 创建uri模式匹配对象
	private static final UriMatcher uriMatcher;

	static {
		// Any URI not added below matches as NO_MATCH, which no switch in this class handles.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); // 初始化uriMatcher对象
		// The "/#" forms match only a numeric segment, so online_history/5 gives ONLINE_SINGLE,
		// while online_history/abc matches nothing.
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY,
				ONLINE_COLLECTION);
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY + "/#",
				ONLINE_SINGLE);
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY,
				LABOUR_COLLECTION);
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY + "/#",
				LABOUR_SINGLE);
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY,
				DETECT_COLLECTION);
		uriMatcher.addURI(ProviderConstant.AUTHORITIES,
				ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY + "/#",
				DETECT_SINGLE);
	}

	/**
	 * Columns that query accepts for the online and labour tables, each mapped to itself;
	 * SQLiteQueryBuilder rejects projection columns missing from the map.
	 */
	private static final HashMap<String, String> projectionMap;

	static {
		projectionMap = new HashMap<String, String>();
		projectionMap.put(ProviderConstant.TableInfo._ID,
				ProviderConstant.TableInfo._ID);
		projectionMap.put(ProviderConstant.TableInfo.COLUMN_IDENTITY,
				ProviderConstant.TableInfo.COLUMN_IDENTITY);
		projectionMap.put(ProviderConstant.TableInfo.COLUMN_CONVERSATION,
				ProviderConstant.TableInfo.COLUMN_CONVERSATION);
		projectionMap.put(ProviderConstant.TableInfo.COLUMN_CREATE_TIME,
				ProviderConstant.TableInfo.COLUMN_CREATE_TIME);
		projectionMap.put(ProviderConstant.TableInfo.COLUMN_PIC_PATH,
				ProviderConstant.TableInfo.COLUMN_PIC_PATH);
		projectionMap.put(ProviderConstant.TableInfo.COLUMN_TEXT,
				ProviderConstant.TableInfo.COLUMN_TEXT);
	}

	/**
	 * The detect table has a different set of columns, so it gets its own projection map.
	 */
	private static final HashMap<String, String> projectionDetectMap;

	static {
		projectionDetectMap = new HashMap<String, String>();
		projectionDetectMap.put(ProviderConstant.TableInfo._ID,
				ProviderConstant.TableInfo._ID);
		projectionDetectMap.put(
				ProviderConstant.TableInfo.COLUMN_SYSTEM_TIME,
				ProviderConstant.TableInfo.COLUMN_SYSTEM_TIME);
		projectionDetectMap.put(ProviderConstant.TableInfo.COLUMN_DATE,
				ProviderConstant.TableInfo.COLUMN_DATE);
		projectionDetectMap.put(
				ProviderConstant.TableInfo.COLUMN_NORMAL_REPORT,
				ProviderConstant.TableInfo.COLUMN_NORMAL_REPORT);
		projectionDetectMap.put(ProviderConstant.TableInfo.COLUMN_SKIP_REPORT,
				ProviderConstant.TableInfo.COLUMN_SKIP_REPORT);
		projectionDetectMap.put(
				ProviderConstant.TableInfo.COLUMN_PROBLEM_REPORT,
				ProviderConstant.TableInfo.COLUMN_PROBLEM_REPORT);
	}


	/**
	 * Set in onCreate; every operation gets its database from this helper.
	 */
	private HistoryDBHelper dbHelper;

	/**
	 * Rows to remove are chosen by selection and selectionArgs in the table the URI names, and by
	 * the id of a single-row URI. Returns how many rows were deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// 执行删除数据的操作
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If the URI matches no case, tableName stays the empty string and is passed to db.delete
		// as it is.
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case ONLINE_COLLECTION:
		case ONLINE_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY;
			break;

		case LABOUR_COLLECTION:
		case LABOUR_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY;
			break;

		case DETECT_COLLECTION:
		case DETECT_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY;
			break;
		}
		// Example: deleting online_history/7 with selection "text=?" and args {"a"} runs "(text=?)
		// AND (_id=?)" with {"a", "7"}.
		return db.delete(tableName, whereWithId(uri, selection), argsWithId(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// Only the three collection codes return a type, all of them CONTENT_TYPE; single-row and
		// unmatched URIs throw IllegalArgumentException.
		switch (uriMatcher.match(uri)) { // 匹配uri
		case ONLINE_COLLECTION:
		case LABOUR_COLLECTION:
			return ProviderConstant.TableInfo.CONTENT_TYPE;
		case DETECT_COLLECTION:
			return ProviderConstant.TableInfo.CONTENT_TYPE;
		default:
			throw new IllegalArgumentException("UnKnown URI" + uri); // 抛出异常
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A single-row URI inserts into the same table as its collection form, and the id in the
		// URI is ignored.
		String tableName = "";
		Uri tableUri = null;
		switch (uriMatcher.match(uri)) {
		case ONLINE_COLLECTION:
		case ONLINE_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY;
			tableUri = ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY;
			break;

		case LABOUR_COLLECTION:
		case LABOUR_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY;
			tableUri = ProviderConstant.TableInfo.CONTENT_URI_LABOUR_HISTORY;
			break;

		case DETECT_COLLECTION:
		case DETECT_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY;
			tableUri = ProviderConstant.TableInfo.CONTENT_URI_DETECT_HISTORY;
			break;
		}
		// 新插入记录的ID
		long id = db.insert(tableName, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success.
		if (id > 0) { // 如果添加成功
			synchronized (HistoryProvider.class) { // 设置同步锁定
				Uri insertUri = ContentUris.withAppendedId(tableUri, id);
				getContext().getContentResolver().notifyChange(insertUri, null); // 在ContentResolver上发出数据更改通知
				return insertUri;
			}
		}
		// On failure the request URI comes back unchanged and no change is notified.
		return uri;
	}

	@Override
	public boolean onCreate() {
		// The database is opened only when the first operation calls getReadableDatabase or
		// getWritableDatabase, not here.
		dbHelper = new HistoryDBHelper(getContext()); // 建立HistoryDBHelper对象
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy;
		switch (uriMatcher.match(uri)) {
		case ONLINE_COLLECTION:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY);
			qb.setProjectionMap(projectionMap);
			break;
		case ONLINE_SINGLE:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY);
			qb.setProjectionMap(projectionMap);
			// The "#" pattern ensures the segment is digits, so this adds for example "_id=7",
			// which is combined with the caller's selection by AND.
			qb.appendWhere(ProviderConstant.TableInfo._ID + "="
					+ uri.getPathSegments().get(1));
			break;
		case LABOUR_COLLECTION:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY);
			qb.setProjectionMap(projectionMap);
			break;
		case LABOUR_SINGLE:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY);
			qb.setProjectionMap(projectionMap);
			qb.appendWhere(ProviderConstant.TableInfo._ID + "="
					+ uri.getPathSegments().get(1));
			break;
		case DETECT_COLLECTION:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY);
			qb.setProjectionMap(projectionDetectMap);
			break;
		case DETECT_SINGLE:
			qb.setTables(ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY);
			qb.setProjectionMap(projectionDetectMap);
			qb.appendWhere(ProviderConstant.TableInfo._ID + "="						
					+ uri.getPathSegments().get(1));			
			break;
		}

		// The caller's sortOrder is used when given; otherwise rows come newest id first through
		// DEFAULT_SORT_ORDER.
		if (TextUtils.isEmpty(sortOrder)) { // 如果排序字符串为空
			orderBy = ProviderConstant.TableInfo.DEFAULT_SORT_ORDER; // 使用默认的排序方式
		} else { // 如果排序字符串不为空
			orderBy = sortOrder; // 使用传递过来的排序字符串
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 运行查询
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);

		// Cursors on a collection URI are also notified for its child URIs, so a cursor on
		// online_history sees inserts notified as online_history/12.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Maps the URI to a table the same way delete does; for single-row URIs, the id condition
		// and its argument come from whereWithId and argsWithId.
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case ONLINE_COLLECTION:
		case ONLINE_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_ONLINE_HISTORY;
			break;
		case LABOUR_COLLECTION:
		case LABOUR_SINGLE:

			tableName = ProviderConstant.TableInfo.TABLE_NAME_LABOUR_HISTORY;
			break;
		case DETECT_COLLECTION:
		case DETECT_SINGLE:
			tableName = ProviderConstant.TableInfo.TABLE_NAME_DETECT_HISTORY;
			break;
		}
		return db.update(tableName, values, whereWithId(uri, selection), argsWithId(uri, selectionArgs)); // 更新

	}

	/**
	 * For a single-row URI, limits the selection to the row whose _id is the last path segment,
	 * which argsWithId puts last among the arguments.
	 */
	private static String whereWithId(Uri uri, String selection) {
		// With an empty selection, concatenateWhere returns only "_id=?"; otherwise both
		// conditions are wrapped in parentheses and joined with AND.
		return isSingleRow(uri) ? DatabaseUtils.concatenateWhere(selection, ProviderConstant.TableInfo._ID + "=?") : selection;
	}

	private static String[] argsWithId(Uri uri, String[] selectionArgs) {
		// The id is appended after the caller's arguments so that it binds to the "_id=?" that
		// whereWithId puts last; with null selectionArgs the result is only the id.
		return isSingleRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(1)}) : selectionArgs;
	}

	private static boolean isSingleRow(Uri uri) {
		// Unmatched URIs count as non-single here, so no id condition is added for them.
		switch (uriMatcher.match(uri)) {
		case ONLINE_SINGLE:
		case LABOUR_SINGLE:
		case DETECT_SINGLE:
			return true;
		default:
			return false;
		}
	}
}
