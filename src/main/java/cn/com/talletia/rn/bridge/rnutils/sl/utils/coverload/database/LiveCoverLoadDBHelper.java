/*
 * Stores cover paths per user and device in SQLite, keyed by the AESHelper-encoded user and device
 * ids rather than the raw ones. Each row holds a main and an extra cover path: updateCoverPath
 * writes one of them and queryCoverPath reads one back, chosen by the same isExtra flag. Both
 * methods lock on the helper instance and open the database for a single call, closing it
 * afterwards. Any database error ends up as a printed stack trace.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.aes.AESHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean.LiveCoverBean;

import com.tencent.mars.xlog.Log;

public class LiveCoverLoadDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "VideoCoverLoadDBHelper";


    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * 数据库名
     */
    private static final String TABLE_NAME = "liveCoverload";


    /**
     * 主键
     */
    private static final String _ID = "id";

    /**
     * Holds the encoded user id, not the plain one; DEV_ID likewise holds the encoded device id.
     */
    private static final String USER_ID = "userId";

    private static final String DEV_ID = "devId";

    private static final String COVER_PATH = "coverPath";

    /**
     * Filled or read instead of coverPath whenever isExtra is true.
     */
    private static final String EXTRA_COVER_PATH = "extraCoverPath";



    public LiveCoverLoadDBHelper(Context context) {
        // The one string names both the database file and its only table.
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuilder tableSchemeBuilder = new StringBuilder();
        tableSchemeBuilder.append("CREATE TABLE IF NOT EXISTS ");
        tableSchemeBuilder.append(TABLE_NAME);
        tableSchemeBuilder.append("(");
        tableSchemeBuilder.append(_ID);
        tableSchemeBuilder.append(" INTEGER primary key autoincrement,");
        tableSchemeBuilder.append(USER_ID);
        tableSchemeBuilder.append(" TEXT,");
        tableSchemeBuilder.append(DEV_ID);
        tableSchemeBuilder.append(" TEXT,");
        tableSchemeBuilder.append(COVER_PATH);
        tableSchemeBuilder.append(" TEXT,");
        tableSchemeBuilder.append(EXTRA_COVER_PATH);
        tableSchemeBuilder.append(" TEXT)");
        db.execSQL(tableSchemeBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade, every stored cover path is discarded and the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * update the cover path, inserting a new row when none matches
     */
    public void updateCoverPath(LiveCoverBean bean, boolean isExtra) {
        // Locking on this serialises calls made through the same helper instance, so the
        // update-then-insert pair below cannot interleave with another call on it.
        synchronized (this) {
            Log.d(TAG, "updateCoverPath");
            String userId = bean.getUserId();
            String devId = bean.getDevId();
            String coverPath = bean.getCoverPath();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(devId) || TextUtils.isEmpty(coverPath)) {
                Log.e(TAG, "updateCoverPath: userId, devId, or coverPath is empty, so return");
                return;
            }
            // Ids are stored encoded, so queryCoverPath finds this row only if encode returns the
            // same text for the same id each time.
            String encodeUserId = AESHelper.encode(userId);
            String encodeDevId = AESHelper.encode(devId);
            if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId)) {
                Log.e(TAG, "updateCoverPath: encodeUserId or encodeDevId is empty, so return");
                return;
            }
            ContentValues cover = new ContentValues();
            // Only the chosen column is set. For example, a first call with isExtra false inserts
            // a row whose extraCoverPath is null. A later call with isExtra true then fills that
            // column and leaves coverPath untouched.
            cover.put(isExtra ? EXTRA_COVER_PATH : COVER_PATH, coverPath);
            String[] selectionArgs = {encodeUserId, encodeDevId};
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // Every row matching both ids gets the new path. Zero rows changed means no row
                // exists yet, so the ids are added to the same values and a new row is inserted.
                int updateRows = db.update(TABLE_NAME, cover, USER_ID + " = ? and " + DEV_ID + " = ?", selectionArgs);
                if (updateRows == 0) {
                    cover.put(USER_ID, encodeUserId);
                    cover.put(DEV_ID, encodeDevId);
                    db.insert(TABLE_NAME, null, cover);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * query data by userId and devId
     *
     * @param userId which user
     * @param devId which device of user
     * @return cover path
     */
    public String queryCoverPath(String userId, String devId, boolean isExtra) {
        // Uses the same monitor as updateCoverPath, so a lookup never runs while an update on this
        // instance is halfway done.
        synchronized (this) {
            Log.d(TAG, "queryCoverPath: queryExtra = " + isExtra);
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(devId)) {
                Log.e(TAG, "queryCoverPath: userId or devId is empty, so return");
                // Empty input yields null, the same result as a missing row.
                return null;
            }
            String encodeUserId = AESHelper.encode(userId);
            String encodeDevId = AESHelper.encode(devId);
            if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId)) {
                Log.e(TAG, "queryCoverPath: encodeUserId or encodeDevId is empty, so return");
                return null;
            }
            String[] selectionArgs = {encodeUserId, encodeDevId};
            String coverPath = null;
            try (SQLiteDatabase db = this.getReadableDatabase()) {
                Cursor cursor = db.query(TABLE_NAME, null,
                        USER_ID + " = ? and " + DEV_ID + " = ?", selectionArgs,
                        null,
                        null, null);
                if (cursor != null) {
                    try {
                        // Only the first matching row is read. The result stays null when no row
                        // matches or the chosen column was never written for this user and device.
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndexOrThrow(isExtra ? EXTRA_COVER_PATH : COVER_PATH);
                            coverPath = cursor.getString(index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // A failure leaves coverPath null, so callers cannot tell an error from a missing
                // row.
                e.printStackTrace();
            }
            return coverPath;
        }
    }


}
