package com.talletia.smarthome.nas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.smarthome.nas.entity.TransferData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The NAS transfer list: one row per file to upload or download, keyed by task type and by the
 * user, NAS device and NAS account that it belongs to. Row status: 0 waiting, 1 transferring,
 * 2 paused, 3 failed, 4 done, 5 deleted. createTable opens the database; the other methods need it.
 */
public final class NasDatabaseManager {
    static final String DB_NAME = "nas_transfer.db";
    static final String TABLE = "transfer";

    private static final String OWNER = "taskType = ? AND userId = ? AND deviceId = ? AND nasAccountId = ?";
    private static final String PENDING = " AND status IN (0, 1)";

    private static volatile NasDatabaseManager instance;

    private SQLiteOpenHelper helper;

    private NasDatabaseManager() {
    }

    public static NasDatabaseManager getInstance() {
        if (instance == null) {
            synchronized (NasDatabaseManager.class) {
                if (instance == null) {
                    instance = new NasDatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database, creating the transfer table on first use. The user, device and account
     * key the rows, so one table serves them all; the last argument is not used by this table.
     */
    public synchronized void createTable(Context context, String userId, String deviceId,
                                         String nasAccountId, String extra) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, deviceId TEXT, nasAccountId TEXT, "
                            + "nasfileName TEXT, nasFileId TEXT, nasFilePath TEXT, originalFileName TEXT, "
                            + "originalFilePath TEXT, fileSize TEXT, fileType TEXT, albums TEXT, uri TEXT, "
                            + "videoTime TEXT, nasThumbnailPath TEXT, modifyTime TEXT, taskType TEXT, "
                            + "shootingLocation TEXT, aiLabel TEXT, shootingTime TEXT, status INTEGER DEFAULT 0, "
                            + "reportStatus INTEGER DEFAULT 0, rate TEXT, startTime TEXT, transferSize TEXT, "
                            + "fileFolderID TEXT, isShared INTEGER DEFAULT 0, nasAlbums TEXT, nasIndex INTEGER DEFAULT 0, "
                            + "fail INTEGER DEFAULT 0, nasIP TEXT, titleId TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("createTable has not opened the NAS database");
        }
        return helper.getWritableDatabase();
    }

    private static String[] owner(String taskType, String userId, String deviceId, String nasAccountId,
                                  String... more) {
        List<String> args = new ArrayList<>(Arrays.asList(taskType, userId, deviceId, nasAccountId));
        args.addAll(Arrays.asList(more));
        return args.toArray(new String[0]);
    }

    /** Adds the files as waiting rows of the task type. */
    public void insertTransferData(String taskType, String userId, String deviceId, String nasAccountId,
                                   List<TransferData> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (TransferData d : list) {
                ContentValues v = new ContentValues();
                v.put("userId", userId);
                v.put("deviceId", deviceId);
                v.put("nasAccountId", nasAccountId);
                v.put("taskType", taskType);
                v.put("nasfileName", d.nasfileName);
                v.put("nasFileId", d.nasFileId);
                v.put("nasFilePath", d.nasFilePath);
                v.put("originalFileName", d.originalFileName);
                v.put("originalFilePath", d.originalFilePath);
                v.put("fileSize", d.fileSize);
                v.put("fileType", d.fileType);
                v.put("albums", d.albums);
                v.put("uri", d.uri);
                v.put("videoTime", d.videoTime);
                v.put("nasThumbnailPath", d.nasThumbnailPath);
                v.put("modifyTime", d.modifyTime);
                v.put("shootingLocation", d.shootingLocation);
                v.put("aiLabel", d.aiLabel);
                v.put("shootingTime", d.shootingTime);
                v.put("status", 0);
                v.put("reportStatus", d.reportStatus ? 1 : 0);
                v.put("rate", d.rate);
                v.put("startTime", d.startTime);
                v.put("transferSize", d.transferSize);
                v.put("fileFolderID", d.fileFolderID);
                v.put("isShared", d.isShared);
                v.put("nasAlbums", d.nasAlbums);
                v.put("nasIndex", d.index);
                v.put("fail", 0);
                v.put("nasIP", d.nasIp);
                v.put("titleId", d.titleId);
                d._id = (int) db.insert(TABLE, null, v);
                d.taskType = taskType;
                d.status = 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to limit waiting or transferring rows, oldest first (or in orderBy's order). fileTypes,
     * when given, keeps the rows of those types: "file" exactly, "image" and "video" as part of a
     * MIME type.
     */
    public List<TransferData> getTransferData(String taskType, String userId, String deviceId,
                                              String nasAccountId, int limit, String[] fileTypes,
                                              String orderBy) {
        StringBuilder where = new StringBuilder(OWNER + PENDING);
        List<String> more = new ArrayList<>();
        if (fileTypes != null && fileTypes.length > 0) {
            where.append(" AND (");
            for (int i = 0; i < fileTypes.length; i++) {
                if (i > 0) {
                    where.append(" OR ");
                }
                if ("file".equals(fileTypes[i])) {
                    where.append("fileType = ? COLLATE NOCASE");
                    more.add(fileTypes[i]);
                } else {
                    where.append("instr(fileType, ?) > 0");
                    more.add(fileTypes[i]);
                }
            }
            where.append(")");
        }
        return query(where.toString(), owner(taskType, userId, deviceId, nasAccountId,
                more.toArray(new String[0])), orderBy == null ? "_id" : orderBy, limit);
    }

    /** Up to limit waiting or transferring image and video rows of the given albums, oldest first. */
    public List<TransferData> getTransferDataByAlbum(String taskType, String userId, String deviceId,
                                                     String nasAccountId, int limit, List<String> albums) {
        if (albums == null || albums.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder where = new StringBuilder(OWNER + PENDING
                + " AND (instr(fileType, 'image') > 0 OR instr(fileType, 'video') > 0) AND albums IN (");
        for (int i = 0; i < albums.size(); i++) {
            where.append(i == 0 ? "?" : ", ?");
        }
        where.append(")");
        return query(where.toString(), owner(taskType, userId, deviceId, nasAccountId,
                albums.toArray(new String[0])), "_id", limit);
    }

    private List<TransferData> query(String where, String[] args, String orderBy, int limit) {
        List<TransferData> result = new ArrayList<>();
        try (Cursor c = db().query(TABLE, null, where, args, null, null, orderBy, String.valueOf(limit))) {
            while (c.moveToNext()) {
                result.add(TransferData.copyFromCursor(c));
            }
        }
        return result;
    }

    /** Sets status and fail of the rows whose column holds value. */
    public void updateStatus(String taskType, String userId, String deviceId, String nasAccountId,
                             String column, String value, int status, int fail) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("fail", fail);
        db().update(TABLE, v, OWNER + " AND " + checkColumn(column) + " = ?",
                owner(taskType, userId, deviceId, nasAccountId, value));
    }

    /** Records the progress of the rows whose column holds value. */
    public void updateTransferSize(String taskType, String userId, String deviceId, String nasAccountId,
                                   String column, String value, String fileSize, String transferSize,
                                   String startTime, long rate) {
        ContentValues v = new ContentValues();
        v.put("fileSize", fileSize);
        v.put("transferSize", transferSize);
        v.put("startTime", startTime);
        v.put("rate", String.valueOf(rate));
        db().update(TABLE, v, OWNER + " AND " + checkColumn(column) + " = ?",
                owner(taskType, userId, deviceId, nasAccountId, value));
    }

    /** Sets the status of each listed row (by _id). */
    public void updateTransferListStatus(String taskType, String userId, String deviceId,
                                         String nasAccountId, List<TransferData> list, int status) {
        if (list == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("status", status);
        for (TransferData d : list) {
            db().update(TABLE, v, OWNER + " AND _id = ?",
                    owner(taskType, userId, deviceId, nasAccountId, String.valueOf(d._id)));
        }
    }

    /** Pauses every waiting or transferring row of the task type. */
    public void pauseAllByType(String taskType, String userId, String deviceId, String nasAccountId) {
        ContentValues v = new ContentValues();
        v.put("status", 2);
        db().update(TABLE, v, OWNER + PENDING, owner(taskType, userId, deviceId, nasAccountId));
    }

    /** Puts every paused row of the task type back to waiting. */
    public void resumeAllByType(String taskType, String userId, String deviceId, String nasAccountId) {
        ContentValues v = new ContentValues();
        v.put("status", 0);
        db().update(TABLE, v, OWNER + " AND status = 2", owner(taskType, userId, deviceId, nasAccountId));
    }

    /** Removes the listed rows (by _id); the flag is not used by this table. */
    public void deleteTransferData(String taskType, String userId, String deviceId, String nasAccountId,
                                   List<TransferData> list, boolean flag) {
        if (list == null) {
            return;
        }
        for (TransferData d : list) {
            db().delete(TABLE, OWNER + " AND _id = ?",
                    owner(taskType, userId, deviceId, nasAccountId, String.valueOf(d._id)));
        }
    }

    /** Removes every row of the task type. */
    public void deleteAllByType(String taskType, String userId, String deviceId, String nasAccountId) {
        db().delete(TABLE, OWNER, owner(taskType, userId, deviceId, nasAccountId));
    }

    /** A column name goes into the SQL itself, so only a plain name is taken. */
    private static String checkColumn(String column) {
        if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Not a column: " + column);
        }
        return column;
    }
}
