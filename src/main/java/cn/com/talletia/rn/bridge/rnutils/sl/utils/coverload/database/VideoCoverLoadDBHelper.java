/*
 * Maps a video file path to its cover image path in a small SQLite table. It offers single and
 * batched inserts and deletes, a lookup and an update, all matched on the video path column. Every
 * public method locks on the helper instance, opens the database for that one call and closes it
 * on exit. Exceptions are printed, not thrown. convertObject turns a CoverBean into the column
 * values that insert, insertList and update write, and it takes only the video and cover paths.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean.CoverBean;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class VideoCoverLoadDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "VideoCoverLoadDBHelper";


    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 数据库名
     */
    private static final String TABLE_NAME = "videocoverload";

    /**
     * 主键
     */
    private static final String _ID = "id";

    /**
     * 视频存储路径
     */
    private static final String VIDEO_PATH = "videoPath";
    /**
     * Holds the cover image path that queryCoverPath returns for a given video path.
     */
    private static final String COVER_PATH = "coverPath";


    public VideoCoverLoadDBHelper(Context context) {
        // The one string names both the database file and its only table, at schema version 1.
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
        tableSchemeBuilder.append(VIDEO_PATH);
        tableSchemeBuilder.append(" TEXT,");
        tableSchemeBuilder.append(COVER_PATH);
        tableSchemeBuilder.append(" TEXT)");
        db.execSQL(tableSchemeBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade, every stored mapping is discarded and the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * insert into database
     *
     * @param content cover
     */
    public void insert(CoverBean content) {
        synchronized (this) {
            Log.d(TAG, "insert");
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // Nothing checks for an existing row with the same videoPath, so repeated inserts
                // leave duplicates, and queryCoverPath then reads only the first of them.
                db.insert(TABLE_NAME, null, convertObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * insert into database
     *
     * @param contents cover List
     */
    public void insertList(ArrayList<CoverBean> contents) {
        synchronized (this) {
            Log.d(TAG, "insertList");
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // The whole list goes in one transaction. An exception in the loop, such as a null
                // element reaching convertObject, skips setTransactionSuccessful, so
                // endTransaction rolls back every insert made by this call.
                db.beginTransaction();
                try {
                    for (CoverBean content : contents) {
                        db.insert(TABLE_NAME, null, convertObject(content));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * query data by videoPath
     *
     * @param videoPath where
     */
    public String queryCoverPath(String videoPath) {
        synchronized (this) {
            Log.d(TAG, "query");
            String[] selectionArgs = {videoPath};
            String coverPath = null;
            try (SQLiteDatabase db = this.getReadableDatabase()) {
                // Exact match on videoPath. The first row found supplies the result, which stays
                // null when nothing matches, the column is null or the query fails.
                Cursor cursor = db.query(TABLE_NAME, null, VIDEO_PATH + " = ?", selectionArgs, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndexOrThrow(COVER_PATH);
                            coverPath = cursor.getString(index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return coverPath;
        }
    }

    /**
     * update data by videoPath
     *
     * @param coverBean Bean
     */
    public void update(CoverBean coverBean) {
        synchronized (this) {
            Log.d(TAG, "update");
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // Overwrites both columns of every row with this videoPath, rewriting videoPath to
                // its current value. When no row matches nothing is written, unlike
                // LiveCoverLoadDBHelper.updateCoverPath, which inserts.
                db.update(TABLE_NAME, convertObject(coverBean), VIDEO_PATH + "=?",
                        new String[]{coverBean.getVideoPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * delete data
     *
     * @param coverBean cover
     */
    public void delete(CoverBean coverBean) {
        synchronized (this) {
            Log.d(TAG, "delete");
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // Removes every row with the bean's videoPath, duplicates included; no other field
                // of the bean is consulted.
                db.delete(TABLE_NAME, VIDEO_PATH + "=?", new String[]{coverBean.getVideoPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * delete list
     *
     * @param coverBeans cover List
     */
    public void deleteList(ArrayList<CoverBean> coverBeans) {
        synchronized (this) {
            Log.d(TAG, "deleteList");
            try (SQLiteDatabase db = this.getWritableDatabase()) {
                // As in insertList, an exception partway through the loop rolls back every delete
                // already made in this call.
                db.beginTransaction();
                try {
                    for (CoverBean coverBean : coverBeans) {
                        db.delete(TABLE_NAME, VIDEO_PATH + "=?", new String[]{coverBean.getVideoPath()});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private ContentValues convertObject(final CoverBean content) {
        // The monitor is reentrant, and every caller already holds it, so this nested lock never
        // blocks.
        synchronized (this) {
            Log.d(TAG, "coverObject");
            final ContentValues details = new ContentValues();
            // A null path from the bean is stored as SQL NULL.
            details.put(VIDEO_PATH, content.getVideoPath());
            details.put(COVER_PATH, content.getCoverPath());
            return details;
        }
    }


}
