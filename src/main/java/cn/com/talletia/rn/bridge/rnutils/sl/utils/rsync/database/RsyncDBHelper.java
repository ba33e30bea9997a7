/*
 * Stores per-user, per-device sync settings in one SQLite table and maps rows to RsyncBean
 * objects. Both query and update read the current user id from AppMainBackend, encode it and the
 * device id with AESHelper, and match rows on those encoded values, so query finds a row written
 * by update only under the same user. The password is encoded on write and decoded on read, while
 * paths and access type are stored as given. Both methods are synchronized on the helper instance.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.aes.AESHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;

public class RsyncDBHelper extends SQLiteOpenHelper
{

    private static final String  TAG                      = "RsyncDBHelper";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every stored row; the
     * column strings below are the schema, and an existing database picks up a column change only
     * after a version bump.
     */
    private static final int     DATABASE_VERSION = 5;
    /**
     * Serves as both the table name and the database name passed to the superclass.
     */
    private static final String  TABLE_NAME             = "rnrsync";
    private static final String  _ID                    = "id";
    private static final String  USER_ID                = "userId";
    private static final String  DEV_ID                 = "devId";
    private static final String  DEVICE_ACCESS_TYPE     = "deviceAccessType";
    private static final String  PASSWORD               = "password";
    private static final String  LOCAL_TF_STORE_PATH    = "localTFStorePath";
    private static final String  LOCAL_NAS_STORE_PATH   = "localNAStorePath";
    private static final String  LOCAL_ALARM_STORE_PATH = "localAlarmStorePath";

    public RsyncDBHelper(Context context)
    {

        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER primary key autoincrement," +
                USER_ID + " TEXT," + DEV_ID + " TEXT," + DEVICE_ACCESS_TYPE + " INTEGER," + PASSWORD + " TEXT," +
                LOCAL_TF_STORE_PATH + " TEXT," + LOCAL_NAS_STORE_PATH + " TEXT," + LOCAL_ALARM_STORE_PATH + " TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //功能描述 查询数据库
    synchronized public RsyncBean query(String devId)
    {

        Log.d(TAG, "query");
        final String userId = AppMainBackend.getInstance().getUserId();
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(userId))
        {

            Log.d(TAG, "query: devId or userId is empty, so return");
            // Null, not an empty bean, marks a lookup that could not be keyed, so callers must
            // check for it.
            return null;
        }

        //加密
        final String encodeUserId = AESHelper.encode(userId);
        final String encodeDevId = AESHelper.encode(devId);
        if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId))
        {

            Log.e(TAG, "query: encodeUserId or encodeDevId is empty, so return");
            return null;
        }

        final String arg[] = new String[]{encodeUserId, encodeDevId};
        final String whereClause = USER_ID + " = ? and " + DEV_ID + " = ?";
        // The bean is created before the query, so when no row matches or an exception is caught
        // the caller gets a bean with access type 0 and null paths and password.
        final RsyncBean rsyncBean = new RsyncBean();
        try (final SQLiteDatabase database = getReadableDatabase(); final Cursor cursor = database.query
                (TABLE_NAME, null, whereClause,
                arg, null, null, null))
        {

            if (cursor != null)
            {

                // Only the first matching row is read; update keeps one row per user and device
                // because it inserts only when no row was updated.
                if (cursor.moveToFirst())
                {

                    //设置登录类型
                    rsyncBean.setDeviceAccessType(cursor.getInt(cursor.getColumnIndexOrThrow
                            (DEVICE_ACCESS_TYPE)));
                    //设置密码
                    rsyncBean.setPassword(AESHelper.decode(cursor.getString(cursor.getColumnIndexOrThrow
                            (PASSWORD))));
                    //设置本地保存路径
                    rsyncBean.setLocalTFStorePath(cursor.getString(cursor.getColumnIndexOrThrow
                            (LOCAL_TF_STORE_PATH)));
                    //设置本地保存路径
                    rsyncBean.setLocalNASStorePath(cursor.getString(cursor.getColumnIndexOrThrow
                            (LOCAL_NAS_STORE_PATH)));
                    //设置本地告警保存路径
                    rsyncBean.setLocalAlarmStorePath(cursor.getString(cursor.getColumnIndexOrThrow
                            (LOCAL_ALARM_STORE_PATH)));
                }
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return rsyncBean;
    }

    //功能描述 更新数据库
    synchronized public void update(String devId, RsyncBean rsyncBean)
    {

        Log.d(TAG, "update");
        final String userId = AppMainBackend.getInstance().getUserId();
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(userId))
        {

            Log.d(TAG, "update: devId or userId is empty, so return");
            return;
        }

        final String encodeUserId = AESHelper.encode(userId);
        final String encodeDevId = AESHelper.encode(devId);
        if (TextUtils.isEmpty(encodeUserId) || TextUtils.isEmpty(encodeDevId))
        {

            Log.e(TAG, "update: encodeUserId or encodeDevId is empty, so return");
            return;
        }
        // rsyncBean must not be null; its access type and password are always written, so an unset
        // password reaches AESHelper.encode as null.
        final ContentValues cv = new ContentValues();
        //设置设备连接类型
        cv.put(DEVICE_ACCESS_TYPE, rsyncBean.getDeviceAccessType());
        //设置密码
        cv.put(PASSWORD, AESHelper.encode(rsyncBean.getPassword()));

        final String localTFStorePath = rsyncBean.getLocalTFStorePath();
        //设置本地保存路径，为空时不覆盖已有值
        if (!TextUtils.isEmpty(localTFStorePath))
        {

            cv.put(LOCAL_TF_STORE_PATH, localTFStorePath);
        }
        final String localNASStorePath = rsyncBean.getLocalNASStorePath();
        if (!TextUtils.isEmpty(localNASStorePath))
        {

            cv.put(LOCAL_NAS_STORE_PATH, localNASStorePath);
        }
        final String localAlarmStorePath = rsyncBean.getLocalAlarmStorePath();
        if (!TextUtils.isEmpty(localAlarmStorePath))
        {

            cv.put(LOCAL_ALARM_STORE_PATH, localAlarmStorePath);
        }

        final String arg[] = new String[]{encodeUserId, encodeDevId};
        final String whereClause = USER_ID + " = ? and " + DEV_ID + " = ?";
        try (final SQLiteDatabase db = getWritableDatabase())
        {

            // update returns the number of rows changed; 0 means no row exists yet for this user
            // and device, so the ids are added and the same values inserted. For example, the
            // first save for a device with only a TF path set inserts a row whose NAS and alarm
            // paths are null.
            int updateRows = db.update(TABLE_NAME, cv, whereClause, arg);
            if (updateRows == 0)
            {

                cv.put(USER_ID, encodeUserId);
                cv.put(DEV_ID, encodeDevId);
                db.insert(TABLE_NAME, null, cv);
            }
        }
        catch (Exception e)
        {

            // Errors are only printed, and update reports nothing to its caller.
            e.printStackTrace();
        }
    }
}
