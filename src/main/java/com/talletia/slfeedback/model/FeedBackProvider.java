/*
 * Exposes the feedback and comment tables of the database opened by FeedBackSQLiteHelper as a
 * ContentProvider under one authority. Each operation matches the Uri against four codes: a table
 * path, or that path followed by a numeric row id. Delete accepts all four forms, and insert and
 * query accept only the two table paths. Update returns 0 for anything else instead of throwing.
 * Writes call notifyChange only when a row was affected.
 */
package com.talletia.slfeedback.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

public class FeedBackProvider extends ContentProvider {

    private static final String TAG = "FeedBackProvider";

    /**
     * Match codes: even values are table paths and odd values are the same path plus a row id. The
     * switches below branch on these codes.
     */
    private static final int FEEDBACK = 0;
    private static final int FEEDBACK_ITEM = 1;
    private static final int COMMENT = 2;
    private static final int COMMENT_ITEM = 3;

    /**
     * The '#' in a pattern matches one path segment of digits only, so a Uri such as feedback/abc
     * gets NO_MATCH and reaches each method's default branch.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.talletia.smarthome.slfeedback", "feedback", FEEDBACK);
        uriMatcher.addURI("com.talletia.smarthome.slfeedback", "feedback/#", FEEDBACK_ITEM);
        uriMatcher.addURI("com.talletia.smarthome.slfeedback", "comment", COMMENT);
        uriMatcher.addURI("com.talletia.smarthome.slfeedback", "comment/#", COMMENT_ITEM);
    }

    private FeedBackSQLiteHelper mDbHelper;

    @Override
    public int delete(Uri uri, @Nullable String selection, String[]selectionArgs) {
        SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
        if (mdb == null) {
            Log.e(TAG, "delete Error: DB is null ");
            return 0;
        }
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case FEEDBACK:
                count = mdb.delete("feedback", selection, selectionArgs);
                break;
            case FEEDBACK_ITEM:
                // parseId reads the last path segment as the row id. The caller's selection and
                // selectionArgs are ignored for single-row deletes.
                long id = ContentUris.parseId(uri);
                count = mdb.delete("feedback", "_id = " + id, null);
                break;
            case COMMENT:
                count = mdb.delete("comment", selection, selectionArgs);
                break;
            case COMMENT_ITEM:
                long comment_id = ContentUris.parseId(uri);
                count = mdb.delete("comment", "_id = " + comment_id, null);
                break;
            default:
                // Unknown Uris throw here, while update returns 0 for them.
                throw new SQLException("Delete Error Uri: " + uri);
        }
        // Notifies only when rows were removed, so a delete that matches nothing triggers no
        // observer refresh.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, @Nullable ContentValues values) {
        Log.d(TAG, "insertData: insert");
        // Null or empty values return null before the database is opened, so this method never
        // inserts an empty row.
        if (values == null || values.size() == 0) {
            Log.e(TAG, "insertData: no values");
            return null;
        }
        SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
        if (mdb == null) {
            Log.e(TAG, "insert Error: DB is null ");
            return null;
        }
        long id = 0L;
        Uri insertUri;
        switch (uriMatcher.match(uri)) {
            case FEEDBACK:
                id = mdb.insert("feedback", null, values);
                break;
            case COMMENT:
                id = mdb.insert("comment", null, values);
                break;
            default:
                throw new SQLException("Failed to insert row into " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so any id of 0 or below yields null. For
        // example, a new feedback row with id 5 gives the caller's Uri with 5 appended as a
        // segment, and that item Uri is the one notified.
        if (id > 0) {
            insertUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(insertUri, null);
        } else {
            return null;
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate: ");
        // Only builds the helper; SQLiteOpenHelper opens or creates the database file on the first
        // getReadableDatabase or getWritableDatabase call in the other methods.
        mDbHelper = new FeedBackSQLiteHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, @Nullable String[]projection, String selection, String[]selectionArgs, String sortOrder) {
        Cursor c;
        SQLiteDatabase mdb = mDbHelper.getReadableDatabase();
        if (mdb == null) {
            Log.d(TAG, "query Error: DB is null ");
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case FEEDBACK:
                c = mdb.query("feedback", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case COMMENT:
                c = mdb.query("comment", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                // Item Uris also land here, so a single row cannot be queried by id; use the table
                // path with a selection instead.
                throw new SQLException("Error Uri when query:" + uri);
        }
        // Registers the Cursor for notifications on this Uri, so its holders are told when
        // notifyChange is called for it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, @Nullable ContentValues values, String selection, String[]selectionArgs) {
        SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
        if (mdb == null) {
            Log.w(TAG, "update Error: DB is null ");
            return 0;
        }
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case FEEDBACK:
                count = mdb.update("feedback", values, selection, selectionArgs);
                break;
            case COMMENT:
                count = mdb.update("comment", values, selection, selectionArgs);
                break;
            // Item Uris and unknown Uris both reach this branch, returning 0 with no notification.
            default:
                break;
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
