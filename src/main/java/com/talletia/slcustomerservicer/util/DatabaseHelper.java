/*
 * Opens the local SQLite database through one shared SQLiteOpenHelper and creates the
 * chat_recorder message table when the database is first created.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "zte.db";
    public static final int VERSION = 1;
    private static DatabaseHelper mInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Synchronized so that only one helper is built. The context from the first call is kept, and
     * contexts passed in later calls are ignored.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    public void execSQL(SQLiteDatabase db) {
        StringBuilder MESSAGE_TABLE = new StringBuilder();
        // "if not exists" lets the statement run again without error when the table is already
        // there.
        MESSAGE_TABLE.append("CREATE TABLE if not exists chat_recorder(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("msg_id varchar(20),")
                .append("chat_id varchar(11),")
                .append("from_id varchar(50),")
                .append("to_id varchar(50),")
                .append("message text,")
                .append("create_time timestamp,")
                .append("is_read int,")
                .append("type varchar(20),")
                .append("show_name varchar(50)")
                .append(")");
        db.execSQL(MESSAGE_TABLE.toString());
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        execSQL(db);
    }

    /**
     * The body is empty, so raising VERSION changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
