/*
 * Persists VideoBean download records in one SQLite table through SQLiteOpenHelper, with single
 * and list forms of insert and delete plus update and query. Writes go through convertObject,
 * which encodes userId and devId with AESHelper and maps every other stored field to a column.
 * query encodes the current user's id and the given devId the same way to find matching rows,
 * while update and delete match on videoId alone. Each read and write method locks on the class
 * object, so all instances in the process run them one at a time, and each opens and closes its
 * own database handle.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.aes.AESHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;

import java.util.ArrayList;

public class VideoDownloadDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "VideoDownloadDBHelper";
    /**
     * Also passed as the database name in the constructor, so the database file and the table
     * share this name.
     */
    private static final String TABLE_NAME = "rnvideodownload";

    //定义创建表的sql语句
    private static final String _ID = "id";
    private static final String USER_ID = "userId";
    private static final String DEV_ID = "devId";
    private static final String VIDEO_ID = "videoId";
    private static final String VIDEO_TYPE = "videoType";
    private static final String VIDEO_DOWNLOAD_PATH = "videoDownloadPath";
    private static final String ES_VIDEO_PATH = "esVideoPath";
    private static final String DOWNLOAD_TIME = "downloadTime";
    private static final String DOWNLOAD_STATUS = "downloadState";
    private static final String LAST_DOWNLOAD_STATUS = "lastDownloadState";
    private static final String DOWNLOAD_PROGRESS = "downloadProgress";
    private static final String LAST_DOWNLOAD_PROGRESS = "lastDownloadProgress";
    private static final String DOWNLOAD_VIDEO_SIZE = "downloadVideoSize";
    private static final String START_TIME = "startTime";
    private static final String URL_TYPE = "urlType";
    private static final String URL_INTERFACE = "urlInterface";
    private static final String ETH_MAC = "ethMac";
    private static final String PIC_URL = "picUrl";
    private static final String PIC_DOWNLOAD_PATH = "picDownloadPath";
    private static final String PIC_ENCRYPT_MODE = "picEncryptMode";
    private static final String PIC_SESSION_KEY = "picSessionKey";
    private static final String PIC_IS_DOWNLOADED = "picIsDownloaded";
    private static final String IS_BINOCULAR = "isBinocular";
    private static final String TRIGGER_TYPE = "triggertype";

    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade, which drops and recreates the table, so
     * every stored record is lost on such a change.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * IF NOT EXISTS keeps the statement harmless on a database that already has the table. The
     * autoincrement id is never read or set here, since rows are found by videoId or by userId and
     * devId.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " +
            "IF NOT EXISTS " +
            TABLE_NAME + "(" +
            _ID + " INTEGER primary key autoincrement," +
            USER_ID + " TEXT," +
            DEV_ID + " TEXT," +
            VIDEO_ID + " TEXT," +
            VIDEO_TYPE + " INTEGER," +
            VIDEO_DOWNLOAD_PATH + " TEXT," +
            ES_VIDEO_PATH + " TEXT," +
            DOWNLOAD_TIME + " INTEGER," +
            DOWNLOAD_STATUS + " INTEGER," +
            LAST_DOWNLOAD_STATUS + " INTEGER," +
            DOWNLOAD_PROGRESS + " INTEGER," +
            LAST_DOWNLOAD_PROGRESS + " INTEGER," +
            DOWNLOAD_VIDEO_SIZE + " INTEGER," +
            START_TIME + " INTEGER," +
            URL_TYPE + " TEXT," +
            URL_INTERFACE + " TEXT," +
            ETH_MAC + " TEXT," +
            PIC_URL + " TEXT," +
            PIC_DOWNLOAD_PATH + " TEXT," +
            PIC_ENCRYPT_MODE + " INTEGER," +
            PIC_SESSION_KEY + " TEXT," +
            PIC_IS_DOWNLOADED + " INTEGER," +
            IS_BINOCULAR + " INTEGER," +
            TRIGGER_TYPE + " TEXT" +
            ")";
    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " +
            TABLE_NAME;

    /**
     * The database is opened lazily by the first getWritableDatabase or getReadableDatabase call,
     * and that is when onCreate or onUpgrade runs.
     */
    public VideoDownloadDBHelper(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the column values for insert and update. If userId or devId is empty, or either one
     * encodes to an empty string, it returns an empty ContentValues so no field is written. For
     * example, a bean with userId "u1" and an empty devId yields zero entries. Otherwise it fills
     * every column except id. When called from insert or update it simply re-enters the class lock
     * those methods already hold.
     */
    private ContentValues convertObject(VideoBean bean) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "coverObject");
            ContentValues values = new ContentValues();

            String userId = bean.getUserId();
            String devId = bean.getDevId();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(devId)) {
                Log.e(TAG, "coverObject: userId or devId is empty, so return");
                return values;
            }
            // The stored values must equal what query computes from the same plain ids. This only
            // works if encode returns the same output for the same input.
            String encodeUserId = AESHelper.encode(userId);
            String encodeDevId = AESHelper.encode(devId);
            if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId)) {
                Log.e(TAG, "coverObject: encodeUserId or encodeDevId is empty, so return");
                return values;
            }

            values.put(USER_ID, encodeUserId);
            values.put(DEV_ID, encodeDevId);
            values.put(VIDEO_ID, bean.getVideoId());
            values.put(VIDEO_TYPE, bean.getVideoType());
            values.put(VIDEO_DOWNLOAD_PATH, bean.getVideoDownloadPath());
            values.put(ES_VIDEO_PATH, bean.getESVideoPath());
            values.put(DOWNLOAD_TIME, bean.getDownloadTime());
            values.put(DOWNLOAD_STATUS, bean.getDownloadState());
            values.put(LAST_DOWNLOAD_STATUS, bean.getLastDownloadState());
            values.put(DOWNLOAD_PROGRESS, bean.getDownloadProgress());
            values.put(LAST_DOWNLOAD_PROGRESS, bean.getLastDownloadProgress());
            values.put(DOWNLOAD_VIDEO_SIZE, bean.getDownloadVideoSize());
            values.put(START_TIME, bean.getStartTime());
            values.put(URL_TYPE, bean.getUrlType());
            values.put(URL_INTERFACE, bean.getUrlInterface());
            values.put(ETH_MAC, bean.getEthMac());
            values.put(PIC_URL, bean.getPicUrl());
            values.put(PIC_DOWNLOAD_PATH, bean.getPicDownloadPath());
            values.put(PIC_ENCRYPT_MODE, bean.getPicEncryptMode());
            values.put(PIC_SESSION_KEY, bean.getPicSessionKey());
            // Booleans go in as 1 or 0, and query turns any non-zero value back into true.
            values.put(PIC_IS_DOWNLOADED, bean.isPicIsDownloaded() ? 1 : 0);
            values.put(IS_BINOCULAR, bean.isBinocular() ? 1 : 0);
            values.put(TRIGGER_TYPE, bean.getTriggertype());
            return values;
        }
    }

    /**
     * Removes every row whose videoId equals the bean's, whatever its userId or devId. The
     * try-with-resources closes the handle afterwards. Any exception is printed and swallowed, so
     * the caller gets no sign of failure.
     */
    public void delete(VideoBean bean) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "delete");
            try (SQLiteDatabase wdb = getWritableDatabase()) {
                // 删除条件
                String whereClause = VIDEO_ID + "=?";
                // 删除条件参数
                String[] whereArgs = {bean.getVideoId()};
                wdb.delete(TABLE_NAME, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each bean's videoId inside one transaction. If a delete throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls back all the deletes in the
     * batch. An empty list commits an empty transaction.
     */
    public void deleteList(ArrayList<VideoBean> list) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "deleteList");
            try (SQLiteDatabase wdb = getWritableDatabase()) {
                // 删除条件
                String whereClause = VIDEO_ID + "=?";
                // 开启事务
                wdb.beginTransaction();
                try {
                    for (VideoBean bean : list) {
                        // 删除条件参数
                        String[] whereArgs = {bean.getVideoId()};
                        wdb.delete(TABLE_NAME, whereClause, whereArgs);
                    }
                    wdb.setTransactionSuccessful();
                } finally {
                    // In finally, so the transaction is ended even on an exception, before the
                    // outer try closes the handle.
                    wdb.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always adds a new row without checking for an existing videoId, so inserting the same bean
     * twice stores it twice.
     */
    public void insert(VideoBean bean) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "insert");
            try (SQLiteDatabase wdb = getWritableDatabase()) {
                // 插入数据
                wdb.insert(TABLE_NAME, null, convertObject(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts each bean in one transaction and commits only after the loop. SQLiteDatabase.insert
     * reports a failed row by returning -1 rather than throwing, so one bad bean does not stop the
     * rest.
     */
    public void insertList(ArrayList<VideoBean> list) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "insertList");
            try (SQLiteDatabase wdb = getWritableDatabase()) {
                // 开启事务
                wdb.beginTransaction();
                for (VideoBean bean : list) {
                    // 插入数据
                    wdb.insert(TABLE_NAME, null, convertObject(bean));
                }
                wdb.setTransactionSuccessful();
                // Ends and commits the batch started above once every bean has been inserted.
                wdb.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SQLiteOpenHelper when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Ignores oldVersion and newVersion and simply drops the table with all its rows, then
     * rebuilds it from CREATE_TABLE, so no data is carried across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(DELETE_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns every record for devId that belongs to the user id from AppMainBackend, and never
     * returns null. An empty list comes back when either id is empty, either encodes to empty,
     * nothing matches or the database call throws. Rows are matched on the encoded pair, and each
     * bean gets the plain userId and devId. The SuppressLint covers getColumnIndex, which here
     * only looks up columns made by CREATE_TABLE.
     */
    @SuppressLint("Range")
    public ArrayList<VideoBean> query(String devId) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "query");
            ArrayList<VideoBean> list = new ArrayList<>();

            String userId = AppMainBackend.getInstance().getUserId();
            if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(userId)) {
                Log.e(TAG, "query: userId or devId is empty, so return");
                return list;
            }
            String encodeUserId = AESHelper.encode(userId);
            String encodeDevId = AESHelper.encode(devId);
            if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId)) {
                Log.e(TAG, "query: encodeUserId or encodeDevId is empty, so return");
                return list;
            }

            String[] selectArgs = {encodeUserId, encodeDevId};
            try (SQLiteDatabase rdb = getReadableDatabase()) {
                // 查询条件
                String select = USER_ID + " = ?" + " and " + DEV_ID + " = ?";
                // 根据查询条件去查询数据库, 返回cursor
                try (Cursor cursor = rdb.query(TABLE_NAME, null, select, selectArgs, null, null, null)) {
                    // getCount() > 0 ends the loop at once for an empty result. moveToNext starts
                    // from before the first row, so each row is read exactly once.
                    while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                        VideoBean bean = new VideoBean();
                        bean.setUserId(userId);
                        bean.setDevId(devId);
                        bean.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                        bean.setVideoType(cursor.getInt(cursor.getColumnIndex(VIDEO_TYPE)));
                        bean.setVideoDownloadPath(cursor.getString(cursor.getColumnIndex(VIDEO_DOWNLOAD_PATH)));
                        bean.setESVideoPath(cursor.getString(cursor.getColumnIndex(ES_VIDEO_PATH)));
                        bean.setDownloadTime(cursor.getLong(cursor.getColumnIndex(DOWNLOAD_TIME)));
                        bean.setDownloadState(cursor.getInt(cursor.getColumnIndex(DOWNLOAD_STATUS)));
                        bean.setLastDownloadState(cursor.getInt(cursor.getColumnIndex(LAST_DOWNLOAD_STATUS)));
                        bean.setDownloadProgress(cursor.getInt(cursor.getColumnIndex(DOWNLOAD_PROGRESS)));
                        bean.setLastDownloadProgress(cursor.getInt(cursor.getColumnIndex(LAST_DOWNLOAD_PROGRESS)));
                        bean.setDownloadVideoSize(cursor.getLong(cursor.getColumnIndex(DOWNLOAD_VIDEO_SIZE)));
                        bean.setStartTime(cursor.getLong(cursor.getColumnIndex(START_TIME)));
                        bean.setUrlType(cursor.getString(cursor.getColumnIndex(URL_TYPE)));
                        bean.setUrlInterface(cursor.getString(cursor.getColumnIndex(URL_INTERFACE)));
                        bean.setEthMac(cursor.getString(cursor.getColumnIndex(ETH_MAC)));
                        bean.setPicUrl(cursor.getString(cursor.getColumnIndex(PIC_URL)));
                        bean.setPicDownloadPath(cursor.getString(cursor.getColumnIndex(PIC_DOWNLOAD_PATH)));
                        bean.setPicEncryptMode(cursor.getInt(cursor.getColumnIndex(PIC_ENCRYPT_MODE)));
                        bean.setPicSessionKey(cursor.getString(cursor.getColumnIndex(PIC_SESSION_KEY)));
                        // Any non-zero stored value reads back as true, matching the 1 or 0 that
                        // convertObject writes.
                        bean.setPicIsDownloaded(cursor.getInt(cursor.getColumnIndex(PIC_IS_DOWNLOADED)) != 0);
                        bean.setBinocular(cursor.getInt(cursor.getColumnIndex(IS_BINOCULAR)) != 0);
                        bean.setTriggertype(cursor.getString(cursor.getColumnIndex(TRIGGER_TYPE)));
                        list.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Overwrites all columns of every row with the bean's videoId, including userId and devId. A
     * row stored under another user or device with the same videoId therefore takes on this bean's
     * values.
     */
    public void update(VideoBean bean) {
        synchronized (VideoDownloadDBHelper.class) {
            Log.d(TAG, "update");
            try (SQLiteDatabase wdb = getWritableDatabase()) {
                // 更新条件
                String whereClause = VIDEO_ID + "=?";
                // 更新条件参数
                String[] whereArgs = {bean.getVideoId()};
                wdb.update(TABLE_NAME, convertObject(bean), whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
