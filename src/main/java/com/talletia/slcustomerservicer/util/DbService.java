/*
 * Gives one shared access point to the app's SQLite helper and updates chat records by creation
 * time. getInstance lazily creates a single DbService holding the DatabaseHelper.
 * updateChatRecorder opens the writable database, runs one update and closes the database again.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

public class DbService {

    public DatabaseHelper databaseHelper;

    public static DbService db;

    /**
     * 构造方法，得到DatabaseHelper的实例.
     *
     * @param context
     */
    public DbService(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * 获取DbService实例，单例模式.
     *
     * @param context
     * @return
     */
    public static synchronized DbService getInstance(Context context) {
        if (db == null) {
            db = new DbService(context);
        }
        return db;
    }

    /**
     * Sets is_read to -1 on rows whose create_time text equals the Date formatted by
     * DateUtil.toString. The stored column must use the same yyyy-MM-dd HH:mm:ss form for any row
     * to match. SQL errors are logged and swallowed, and the database is closed in every case.
     */
    public synchronized void updateChatRecorder(Date createTime) {
        Log.d("DbService", DateUtil.toString(createTime));
        SQLiteDatabase sd = databaseHelper.getWritableDatabase();
        try {
            sd.execSQL("update chat_recorder set is_read =-1 where create_time =?",
                    new Object[] {DateUtil.toString(createTime)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sd != null) {
                sd.close();
            }
        }
    }

}
