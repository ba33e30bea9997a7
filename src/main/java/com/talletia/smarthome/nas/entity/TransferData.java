/*
 * Holds one transfer record as public fields, filled from a database Cursor by copyFromCursor and
 * passed to React Native by toWritableMap. The three type checks all go through
 * isFileType(String), which tests the fileType string. Field defaults matter only for instances
 * built directly, because copyFromCursor overwrites every field from a column.
 */
package com.talletia.smarthome.nas.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class TransferData {
    public int _id;
    public String nasfileName;
    public String nasFileId;
    public String nasFilePath;
    public String originalFileName;
    public String originalFilePath;
    /**
     * The size is kept as text, read with getString.
     */
    public String fileSize;
    public String fileType;
    public String albums;
    public String uri;
    public String nasThumbnailPath;
    public String modifyTime;
    public String taskType;
    public String shootingLocation;
    public String aiLabel;
    public String shootingTime;
    /**
     * Read from the integer status column; it stays 0 when the object is built without a cursor.
     */
    public int status = 0;
    /**
     * True only when the reportStatus column holds exactly 1; any other value gives false.
     */
    public boolean reportStatus;
    public String rate;
    public String startTime;
    public String transferSize;
    /**
     * Defaults to -1 for instances not read from a cursor.
     */
    public String fileFolderID = "-1";
    public int isShared = 0;
    public String nasAlbums = "0";
    /**
     * Filled from the nasIndex column and exported under the key index.
     */
    public int index = 0;
    public int fail = 0;
    public String videoTime = "0";
    /**
     * Read from the nasIP column but exported under the key nasIp.
     */
    public String nasIp;
    public String titleId = "";

    /**
     * The cursor must already be positioned on a row, and this method neither moves nor closes it.
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a single
     * absent column fails the whole copy. SQL NULL text columns come back as null and replace the
     * field defaults.
     */
    public static TransferData copyFromCursor(Cursor cursor) {
        TransferData transferData = new TransferData();
        transferData._id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        transferData.nasfileName = cursor.getString(cursor.getColumnIndexOrThrow("nasfileName"));
        transferData.nasFileId = cursor.getString(cursor.getColumnIndexOrThrow("nasFileId"));
        transferData.nasFilePath = cursor.getString(cursor.getColumnIndexOrThrow("nasFilePath"));
        transferData.originalFileName = cursor.getString(cursor.getColumnIndexOrThrow("originalFileName"));
        transferData.originalFilePath = cursor.getString(cursor.getColumnIndexOrThrow("originalFilePath"));
        transferData.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("fileSize"));
        transferData.fileType = cursor.getString(cursor.getColumnIndexOrThrow("fileType"));
        transferData.albums = cursor.getString(cursor.getColumnIndexOrThrow("albums"));
        transferData.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        transferData.videoTime = cursor.getString(cursor.getColumnIndexOrThrow("videoTime"));
        transferData.nasThumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow("nasThumbnailPath"));
        transferData.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow("modifyTime"));
        transferData.taskType = cursor.getString(cursor.getColumnIndexOrThrow("taskType"));
        transferData.shootingLocation = cursor.getString(cursor.getColumnIndexOrThrow("shootingLocation"));
        transferData.aiLabel = cursor.getString(cursor.getColumnIndexOrThrow("aiLabel"));
        transferData.shootingTime = cursor.getString(cursor.getColumnIndexOrThrow("shootingTime"));
        transferData.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        transferData.reportStatus = cursor.getInt(cursor.getColumnIndexOrThrow("reportStatus")) == 1;
        transferData.rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
        transferData.startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
        transferData.transferSize = cursor.getString(cursor.getColumnIndexOrThrow("transferSize"));
        transferData.fileFolderID = cursor.getString(cursor.getColumnIndexOrThrow("fileFolderID"));
        transferData.isShared = cursor.getInt(cursor.getColumnIndexOrThrow("isShared"));
        transferData.nasAlbums = cursor.getString(cursor.getColumnIndexOrThrow("nasAlbums"));
        transferData.index = cursor.getInt(cursor.getColumnIndexOrThrow("nasIndex"));
        transferData.fail = cursor.getInt(cursor.getColumnIndexOrThrow("fail"));
        transferData.nasIp = cursor.getString(cursor.getColumnIndexOrThrow("nasIP"));
        transferData.titleId = cursor.getString(cursor.getColumnIndexOrThrow("titleId"));
        return transferData;
    }

    public boolean isFileType() {
        return isFileType("file");
    }

    public boolean isImageType() {
        return isFileType("image");
    }

    public boolean isVideoType() {
        return isFileType("video");
    }

    /**
     * TransferData To String
     */
    @Override
    public String toString() {
        // Includes only ten fields, leaving out _id, sizes, the timing fields other than
        // shootingTime, and the NAS album and folder data.
        return "TransferData{" +
                "nasfileName='" + nasfileName + '\'' +
                ", nasFileId='" + nasFileId + '\'' +
                ", nasFilePath='" + nasFilePath + '\'' +
                ", originalFileName='" + originalFileName + '\'' +
                ", originalFilePath='" + originalFilePath + '\'' +
                ", albums='" + albums + '\'' +
                ", uri='" + uri + '\'' +
                ", fileType='" + fileType + '\'' +
                ",status=" + status +
                ",shootingTime=" + shootingTime +
                '}';
    }

    /**
     * fileType
     *
     * @param type file, image or video
     * @return boolean
     */
    public boolean isFileType(String type) {
        // A null or empty fileType never matches any type.
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        // type must not be null, because switching on a null String throws NullPointerException.
        // Unknown type names return false.
        switch (type) {
            case "file":
                // Exact match that ignores case: fileType "FILE" counts as a file, but "file/x"
                // does not.
                return ((fileType).equalsIgnoreCase("file"));
            case "image":
                // A case-sensitive substring test: image/jpeg matches, but IMAGE/JPEG does not.
                return (fileType).contains("image");
            case "video":
                return (fileType).contains("video");
            default:
                return false;
        }
    }

    /**
     * transferData must not be null. Keys equal the field names, so the JavaScript side reads
     * index and nasIp rather than the column names nasIndex and nasIP.
     */
    public static WritableMap toWritableMap(TransferData transferData) {
        WritableMap map = Arguments.createMap();
        map.putInt("_id", transferData._id);
        map.putString("nasfileName", transferData.nasfileName);
        map.putString("nasFileId", transferData.nasFileId);
        map.putString("nasFilePath", transferData.nasFilePath);
        map.putString("originalFileName", transferData.originalFileName);
        map.putString("originalFilePath", transferData.originalFilePath);
        map.putString("fileSize", transferData.fileSize);
        map.putString("fileType", transferData.fileType);
        map.putString("albums", transferData.albums);
        map.putString("uri", transferData.uri);
        map.putString("nasThumbnailPath", transferData.nasThumbnailPath);
        map.putString("modifyTime", transferData.modifyTime);
        map.putString("taskType", transferData.taskType);
        map.putString("shootingLocation", transferData.shootingLocation);
        map.putString("aiLabel", transferData.aiLabel);
        map.putString("shootingTime", transferData.shootingTime);
        map.putInt("status", transferData.status);
        // Sent as a real boolean, not as the 0/1 stored in the column.
        map.putBoolean("reportStatus", transferData.reportStatus);
        map.putString("rate", transferData.rate);
        map.putString("startTime", transferData.startTime);
        map.putString("transferSize", transferData.transferSize);
        map.putString("fileFolderID", transferData.fileFolderID);
        map.putInt("isShared", transferData.isShared);
        map.putString("nasAlbums", transferData.nasAlbums);
        map.putInt("index", transferData.index);
        map.putInt("fail", transferData.fail);
        map.putString("videoTime", transferData.videoTime);
        map.putString("nasIp", transferData.nasIp);
        map.putString("titleId", transferData.titleId);
        return map;
    }
}
