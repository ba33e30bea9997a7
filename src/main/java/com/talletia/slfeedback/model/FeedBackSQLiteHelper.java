/*
 * Creates and upgrades the SQLite file userguide.db, which holds the feedback and comment tables
 * used by FeedBackProvider. SQLiteOpenHelper calls onCreate only when the file has no schema yet,
 * and onUpgrade when the stored version is below VERSION. A fresh install gets is_checked and
 * file_size straight from the CREATE statement. A version 1 database gains them through ALTER
 * TABLE, so both paths end with the same feedback columns.
 */
package com.talletia.slfeedback.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talletia.common.utils.ZLog;

public class FeedBackSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "FeedBackSQLiteHelper";

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases. A new column
     * must then be added both to the CREATE statement and to a matching oldVersion branch, or one
     * of the two install paths will lack it.
     */
    private static final int VERSION = 2;

    public FeedBackSQLiteHelper(Context context) {
        super(context, "userguide.db", null, VERSION);
        ZLog.d(TAG, "FeedBackSQLiteHelper");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ZLog.i(TAG, "onCreate enter.  FeedBack db start create");
        // With a null database the method returns before creating either table.
        if (db == null) {
            ZLog.e(TAG, "onCreate enter.  SQLiteDatabase is null");
            return;
        }
        // feedback table
        String feedbackInfoTable = "CREATE TABLE feedback("
                // _id	主键id
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                // 账号id
                + "account_id INTEGER,"
                // 问题id
                + "topic_id TEXT,"
                // 问题类型
                + "type INTEGER,"
                // 问题状态
                + "status INTEGER,"
                // 问题本地录入状态
                + "record_status INTEGER,"
                // 提交总次数
                + "submit_times INTEGER,"
                // 问题发生时间
                + "occurrence_time TEXT,"
                // 提交问题时间
                + "ts LONG,"
                // 账号名
                + "account_name TEXT,"
                // 问题描述
                + "content TEXT,"
                // 联系电话
                + "phone_number TEXT,"
                // 问题模块
                + "module TEXT,"
                // 问题子模块
                + "sub_module TEXT,"
                // 问题发生频率
                + "freq TEXT,"
                // 多媒体路径
                + "media_path_1 TEXT,"
                + "media_path_2 TEXT,"
                + "media_path_3 TEXT,"
                // 日志路径
                + "logpath TEXT,"
                // 问题码
                + "error_id TEXT,"
                // OSS 文件名
                + "oss_filename TEXT,"
                // 文件名
                + "filename TEXT,"
                // APP版本名
                + "app_ver_name TEXT,"
                // 手机型号
                + "model TEXT,"
                // 软件版本
                + "sw_ver TEXT,"
                // 手机版本
                + "os_ver TEXT,"
                + "data1 INTEGER,"
                + "data2 INTEGER,"
                + "data3 INTEGER,"
                + "data4 TEXT,"
                + "data5 TEXT,"
                + "data6 TEXT,"
                + "data7 TEXT,"
                + "data8 TEXT,"
                + "data9 TEXT,"
                + "data10 TEXT,"
                + "data11 TEXT,"
                + "data12 TEXT,"
                //这条记录的选中态
                +"is_checked INTEGER DEFAULT 0,"
                //上传文件总大小
                + "file_size LONG DEFAULT 0)";
        // Column types follow SQLite affinity rules: INTEGER and TEXT are as named, and LONG
        // contains no recognised keyword, so it gets NUMERIC affinity. NUMERIC still stores whole
        // numbers such as millisecond times as integers.
        db.execSQL(feedbackInfoTable);
        Log.i(TAG, "onCreate enter.  Comment db start create");
        // The split "status " + "INTEGER," joins into one column definition, status INTEGER. In
        // this table topic_id is INTEGER, while in feedback it is TEXT.
        String commentInfoTable = "CREATE TABLE comment("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "topic_id INTEGER,"
                + "content TEXT,"
                + "type INTEGER,"
                + "status "
                + "INTEGER,"
                + "time LONG,"
                + "time_text TEXT,"
                + "data1 INTEGER,"
                + "data2 INTEGER,"
                + "data3 INTEGER,"
                + "data4 TEXT,"
                + "data5 TEXT,"
                + "data6 TEXT,"
                + "data7 TEXT,"
                + "data8 TEXT,"
                + "data9 TEXT,"
                + "data10 TEXT,"
                + "data11 TEXT,"
                + "data12 TEXT)";
        db.execSQL(commentInfoTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade enter.  oldVersion=" + oldVersion + " ,newVersion=" + newVersion);
        // Testing oldVersion below 2 rather than equality lets a later version add its own branch
        // after this one, while older databases still run this step first. ALTER TABLE gives
        // existing rows the DEFAULT 0 in both new columns.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE feedback ADD COLUMN is_checked INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE feedback ADD COLUMN file_size LONG DEFAULT 0");
        }
    }
}
