/*
 * Reads the photos and videos under an album directory from MediaStore: the days that have files,
 * a count per day, and a paged list of files. It also deletes selected files and shares files
 * through a system chooser. All queries build the same directory prefix, FileUtil.BASE_PATH plus
 * FileUtil.getDICPath(dicName) plus a separator, and match it with a LIKE prefix. On Android 11
 * and above, deleteLocalFiles scans each file and blocks on the latchForR field until the scan
 * callback, deleteLocalFile, has tried the delete and counted down. Below Android 11 it deletes
 * directly. queryLocalFiles calls deleteLocalFiles for short videos, so a listing can also block
 * and delete.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.VideoCoverLoadConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.local.LocalMediaBean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.talletia.ztelink.SecurityExceptionHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 本地相册文件的查询、删除与分享
 */

public class LocalFileManagerUtil {

    /**
     * 删除结果：没有无法删除的文件
     */
    private static final int SELECTED_FILLS_IS_DELETED = 3;

    /**
     * 删除结果：选中的文件都无法删除
     */
    private static final int CAN_NOT_DELETE_ALL_FILLS = 1;

    /**
     * 删除结果：选中的部分文件无法删除
     */
    private static final int CAN_NOT_DELETE_PARTIAL_FILLS = 2;

    /**
     * Type code for videos. It is written into LocalMediaBean.setType and matched against the
     * "type" field of share JSON.
     */
    private static final int L0CAL_TYPE_VIDEO = 1;

    /**
     * Type code for pictures. Share JSON whose "type" is 0 is treated as a picture.
     */
    private static final int LOCAL_TYPE_PIC = 0;

    private static final  int DELETE_LOCAL_FILE_CODE = 144202;

    private static final String TAG = "LocalFileManagerUtil";

    /**
     * android 11 及以上等待媒体扫描回调完成删除
     */
    private volatile CountDownLatch latchForR;

    /**
     * @param activity 活动
     * @param url      url
     * @return 文件地址
     */
    private Uri getFileUri(Activity activity, String url) {
        File file = new File(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(activity, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 检测当前原声目录下文件的路径的有效性
     * @param albumKey 相册
     * @param themePath 文件路径
     */
    private boolean isPathValid(String albumKey, String themePath) {
        // Valid means a case-insensitive prefix match of themePath against
        // FileUtil.getAlbumPath(albumKey). An empty key or empty path gives false without calling
        // FileUtil.
        boolean isValid = false;
        if (!TextUtils.isEmpty(albumKey) && !TextUtils.isEmpty(themePath)) {
            isValid = themePath.toLowerCase().startsWith(FileUtil.getAlbumPath(albumKey).toLowerCase());
        }
        Log.d(TAG, "isPathValid: path = " + themePath + ", isValid = " + isValid);
        return isValid;
    }

    /*android 11 上面执行文件删除*/
    private void deleteLocalFile(ContentResolver contentResolver ,String param , File file, Context context, String albumKey, List canNotDeleteUris , AtomicBoolean hasCanNotDeleteUri, String originPath, Uri uri) {
        // A null resolver or Uri still counts down, so the thread waiting in deleteLocalFiles
        // resumes. Such a file is not recorded as undeletable.
        if (contentResolver == null || uri == null) {
            Log.e(TAG, "deleteLocalFiles: contentResolver or uri is null, so return");
            latchForR.countDown();
            return;
        }
        try {
            // Removing the MediaStore row is tried first, and any positive row count counts as
            // success. Only when no row went does the code fall back to deleting the file on disk.
            int deleteRowCount = contentResolver.delete(uri, null, null);
            if (deleteRowCount > 0) {
                Log.d(TAG, "deleteLocalFiles: " + param + " is deleted");
            } else {
                if (file.exists()) {
                    boolean isDeleted = file.delete();
                    Log.d(TAG, "deleteLocalFiles: isDeleted = " + isDeleted);
                    if (isDeleted) {
                        Log.d(TAG, "deleteLocalFiles: " + param + " is deleted");
                        // After a direct file delete, a rescan of the path lets MediaStore drop
                        // its entry. The callback only logs.
                        MediaScannerConnection.scanFile(context, new String[] { param }, null, (path1, uri1) -> {
                            Log.d(TAG, "deleteLocalFiles: photo album has been refreshed");
                        });
                    }
                }
            }
            // Non-image files also lose their cached local cover. This runs whether or not either
            // delete removed the file, but it is skipped when delete throws SecurityException.
            if (!FileUtil.isImageFile(param)) {
                VideoCoverLoadUtil videoCoverLoadUtil = VideoCoverLoadUtil.getInstance();
                if (videoCoverLoadUtil != null) {
                    videoCoverLoadUtil.getManager().deleteCover(albumKey, VideoCoverLoadConstant.TYPE_LOCAL_COVER, param);
                }
            }

        } catch (SecurityException e) {
            // Both recoverable and non-recoverable exceptions are recorded as undeletable, and
            // these affect the result code.
            if (SecurityExceptionHelper.isRecoverable(e)) {
                Log.d(TAG , "canNotDeleteUri = " + uri);
                canNotDeleteUris.add(uri);
                hasCanNotDeleteUri.set(true);
            } else {
                Log.e(TAG , "canNotDeleteUri = " + uri + ", not recoverable");
                canNotDeleteUris.add(uri);
                hasCanNotDeleteUri.set(true);
            }
        }
        // Releases deleteLocalFiles, which awaits this latch before moving on to the next path.
        latchForR.countDown();
    }

    //根据filePath解析触发类型，即相册目录后的第一级目录名（"0"或"1"）
    private String parseTriggerTypeFromPath(String curAlbumKey, String uriPath) {
        // Example: key "cam" and path "/sd/cam/1/a.mp4" give the tag "/cam/", the sub-path
        // "1/a.mp4" and the result "1". "/sd/cam/a.mp4" has no further separator and gives "". A
        // folder other than "0" or "1" also gives "".
        if (TextUtils.isEmpty(curAlbumKey) || TextUtils.isEmpty(uriPath)) {
            return "";
        }
        String curAlbumTag = File.separator + curAlbumKey + File.separator;
        // Only the first occurrence of the album tag in the path is used.
        int indexOfCurAlbum = uriPath.indexOf(curAlbumTag);
        if (indexOfCurAlbum < 0) {
            return "";
        }
        String subPath = uriPath.substring(indexOfCurAlbum + curAlbumTag.length());
        int indexOfSeparator = subPath.indexOf(File.separator);
        // An index of 0 means an empty folder name, as in "/cam//x", and it is rejected along with
        // a missing separator.
        if (indexOfSeparator <= 0) {
            return "";
        }
        String triggerType = subPath.substring(0, indexOfSeparator);
        if (!"0".equals(triggerType) && !"1".equals(triggerType)) {
            return "";
        }
        return triggerType;
    }

    /**
     * 删除本地文件
     *
     * @param curAlbumKey 相册key
     * @param paramPath   路径名
     * @param result      删除结果
     */
    public void deleteLocalFiles(Context context, String curAlbumKey, String paramPath, final Callback result) {
        // With no context the callback is never invoked.
        if (context == null) {
            return;
        }
        String extral = paramPath;
        ContentResolver contentResolver = context.getContentResolver();
        // paramPath is a comma-separated list of absolute paths and must not be null. Empty
        // entries such as the middle one in "a,,b" are skipped below.
        String[] params = extral.split(",");
        List canNotDeleteUris = new ArrayList<>();
        // deleteNum counts only files handled on the Android 11+ path. Below Android 11 it stays
        // 0.
        AtomicInteger deleteNum = new AtomicInteger();
        AtomicBoolean hasCanNotDeleteUri = new AtomicBoolean(false);
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                Log.w(TAG, "deleteLocalFiles: param is not empty!");
                continue;
            }
            File file = new File(param);
            // A path that does not exist is only logged. It is neither counted nor reported as
            // undeletable.
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteNum.getAndIncrement();
                    // Each file gets a fresh one-count latch, and the loop waits on it before the
                    // next file. So latchForR refers only to the current file's latch when the
                    // scan callback runs.
                    latchForR = new CountDownLatch(1);
                    MediaScannerConnection.scanFile(context, new String[] { param }, null,
                            (path, uri) -> deleteLocalFile(contentResolver, param, file, context, curAlbumKey,
                                    canNotDeleteUris, hasCanNotDeleteUri, path, uri));
                    try {
                        // Blocks the calling thread until the scan callback finishes. An interrupt
                        // is only logged, and the loop goes on to the next path.
                        latchForR.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Before Android 11 the file is deleted directly. A failed delete here is not
                    // reported in the result code.
                    if (file.delete()) {
                        Log.d(TAG, "deleteLocalFiles: " + param + " is deleted");
                        MediaScannerConnection.scanFile(context, new String[] { param }, null, (path, uri) -> {
                            Log.d(TAG, "deleteLocalFiles: photo album has been refreshed");
                        });
                    }
                    if (!FileUtil.isImageFile(param)) {
                        VideoCoverLoadUtil videoCoverLoadUtil = VideoCoverLoadUtil.getInstance();
                        if (videoCoverLoadUtil != null) {
                            videoCoverLoadUtil.getManager().deleteCover(curAlbumKey, VideoCoverLoadConstant.TYPE_LOCAL_COVER, param);
                        }
                    }
                }
            } else {
                Log.w(TAG, "deleteLocalFiles: " + param + " is not exists");
            }
        }
        if (result != null) {
            // Only SecurityExceptions on the Android 11+ path are counted. Example: three existing
            // files all refused give size 3 == deleteNum 3 and code 1. One of the three refused
            // gives code 2. None refused, or no existing files, gives code 3.
            if (canNotDeleteUris.size() != 0 && canNotDeleteUris.size() == deleteNum.get()) {
                result.invoke(CAN_NOT_DELETE_ALL_FILLS);
            } else {
                if (hasCanNotDeleteUri.get()) {
                    result.invoke(CAN_NOT_DELETE_PARTIAL_FILLS);
                } else {
                    result.invoke(SELECTED_FILLS_IS_DELETED);
                }

            }
        }
    }

    /**
     * 获得本地目录中有文件的日期
     * @param activity          活动
     * @param dicName           文件目录名称
     * @return  日期集合
     */
    public List<String> queryCalendar(Context activity, String dicName) {
        // If the album directory is missing on disk, an empty list comes back without querying
        // MediaStore.
        String result = FileUtil.getDICPath(dicName) + File.separator;
        Log.d(TAG, "queryCalendar: path = " + result);
        List<String> dateList = new ArrayList<>();
        String localFilePath = FileUtil.BASE_PATH + result;
        Log.d(TAG, "queryCalendar: localFilePath = " + localFilePath);
        File dir = new File(localFilePath);
        if (!dir.exists()) {
            Log.d(TAG, "queryCalendar: file not exists");
            return dateList;
        }
        // The arrays are paired by index, so the video table is queried first and then the image
        // table. Both projection entries are the same DATE_MODIFIED column.
        Uri[] contentUri = new Uri[] { MediaStore.Video.Media.EXTERNAL_CONTENT_URI ,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
        String[] projection = { MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DATE_MODIFIED};
        String[] selection = new String[] { MediaStore.Video.Media.DATA + " like ?" ,
                MediaStore.Images.Media.DATA + " like ?"};

        // The "path%" LIKE argument matches every entry below the directory, including files in
        // subfolders.
        for (int i = 0; i < contentUri.length; i++) {
            try (Cursor cursor = activity.getContentResolver().query(contentUri[i],
                    new String[] { projection[i] }, selection[i],
                    new String[] { localFilePath + "%" }, null)) {
                if (cursor != null) {
                    int colmIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                    @SuppressLint("SimpleDateFormat")
                    final DateFormat format = new SimpleDateFormat("yyyyMMdd");
                    while (cursor.moveToNext()) {
                        // DATE_MODIFIED holds seconds since the epoch, so it is multiplied by 1000
                        // for Date. It is then formatted as yyyyMMdd in the device's default time
                        // zone.
                        long mDate = cursor.getLong(colmIndex) * 1000L;
                        String date = format.format(new Date(mDate));
                        // Days are kept unique and in the order first seen, videos before images.
                        // The list is not sorted.
                        if (!dateList.contains(date)) {
                            dateList.add(date);
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return dateList;
    }

    /**
     * 统计给定日期中每天的图片和视频数量
     *
     * @param activity 活动
     * @param dicName           文件目录名称
     * @return 每天图片和视频的数量, key = 日期, value = 当天的图片和视频
     */
    public Map<String, Integer> queryFilesNumInCalendar(Context activity, String dicName, List<String> dateList) {
        Map<String, Integer> value = new HashMap<>();
        // A null or empty date list returns an empty map before any file or MediaStore access.
        if (dateList == null || dateList.size() == 0) {
            return value;
        }
        String result = FileUtil.getDICPath(dicName) + File.separator;
        Log.d(TAG, "queryFilesNumInCalender: path = " + result);
        String localFilePath = FileUtil.BASE_PATH + result;
        Log.d(TAG, "queryFilesNumInCalender: localFilePath = " + localFilePath);
        File dir = new File(localFilePath);
        if (!dir.exists()) {
            Log.d(TAG, "queryFilesNumInCalender: file not exists");
            return value;
        }
        String sortUri = MediaStore.MediaColumns.DATE_MODIFIED + " desc";
        String[] projection = new String[] { MediaStore.MediaColumns.DATE_MODIFIED };
        String selection = MediaStore.MediaColumns.DATA + " like ? " + "and " + MediaStore.MediaColumns.DATE_MODIFIED
                + " >= ? " + "and " + MediaStore.MediaColumns.DATE_MODIFIED + " <= ?";
        // Each entry must be a yyyyMMdd string, as produced by queryCalendar. Entries that fail to
        // parse get no key in the map.
        for (String date : dateList) {
            int result1 = 0;
            @SuppressLint("SimpleDateFormat") final DateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date selectDate = null;
            try {
                selectDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (selectDate == null) {
                continue;
            }
            Calendar selectTime = Calendar.getInstance();
            selectTime.setTime(selectDate);
            selectTime.set(Calendar.HOUR_OF_DAY, 0);
            selectTime.set(Calendar.MINUTE, 0);
            selectTime.set(Calendar.SECOND, 0);
            selectTime.set(Calendar.MILLISECOND, 0);
            // Local midnight of the selected day, converted to epoch seconds to match
            // DATE_MODIFIED.
            long dayStart = selectTime.getTimeInMillis() / 1000;
            selectTime.add(Calendar.DATE, 1);
            selectTime.add(Calendar.MILLISECOND, -1);
            // Next midnight minus 1 ms, floored to seconds, gives dayEnd = dayStart + 86399.
            // Combined with the "<= ?" in the selection, the matched range is [dayStart, dayStart +
            // 86399].
            long dayEnd = selectTime.getTimeInMillis() / 1000;
            Log.d(TAG, "queryFilesNumInCalendar: dayStart = " + dayStart + ", dayEnd = " + dayEnd);
            // The same prefix and second range are applied to the image table and the video table.
            String[] eqData = new String[] { localFilePath + "%", String.valueOf(dayStart), String.valueOf(dayEnd) };
            // Image and video rows are counted separately and summed. A day with no matching files
            // maps to 0, and a duplicate date in the list overwrites its own key.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, eqData, sortUri);
            Cursor videoCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, eqData, sortUri);
            if (cursor != null) {
                result1 = cursor.getCount();
                cursor.close();
            }
            if (videoCursor != null) {
                result1 += videoCursor.getCount();
                videoCursor.close();
            }
            Log.d(TAG, "queryFilesNumInCalender: date = " + date + ", num = " + result1);
            value.put(date, result1);
        }
        return value;
    }

    /**
     * 根据 条件（开始时间和结束时间，开始结束index）获取本地的列表
     * @param activity          活动
     * @param dicName           文件目录名称
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param startIndex        开始的index
     * @param endIndex          结束的index
     * @return 本地文件集合
     */
    @SuppressLint("Range")
    public List<LocalMediaBean> queryLocalFiles(Context activity, String dicName, long startTime, long endTime, int startIndex, int endIndex, boolean onlyPreview) {

        final String result = FileUtil.getDICPath(dicName) + File.separator;
        Log.d(TAG, "queryLocalFiles: path = " + result);
        List<LocalMediaBean> mediaBeans = new ArrayList<>();
        String localFilePath = FileUtil.BASE_PATH + result;
        Log.d(TAG, "queryLocalFiles: localFilePath = " + localFilePath);
        File dir = new File(localFilePath);
        if (!dir.exists()) {
            Log.d(TAG, "queryLocalFiles: file not exists");
            return mediaBeans;
        }
        // One query over the Files table covers both media types, so images and videos come out
        // interleaved in a single date order.
        Uri contentUris = MediaStore.Files.getContentUri("external");
        String[] projections = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED };
        // The time window is half-open, [startTime, endTime). It is compared with DATE_MODIFIED,
        // so both bounds must be epoch seconds.
        String selections = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " or " + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
                + " and " + MediaStore.Images.Media.DATA + " like ?"
                + " and " + MediaStore.MediaColumns.DATE_MODIFIED + " >= ?"
                + " and " + MediaStore.MediaColumns.DATE_MODIFIED + " < ?";
        // Newest first, so startIndex 0 is the most recently modified file.
        String sortOrders = MediaStore.MediaColumns.DATE_MODIFIED + " desc";
        String[] selectionArgs = new String[] { localFilePath + "%", String.valueOf(startTime), String.valueOf(endTime) };
        try (Cursor cursor = activity.getContentResolver().query(
                contentUris, projections, selections, selectionArgs, sortOrders)) {
            if (cursor != null) {
                Log.d(TAG, "queryLocalFiles: the num of files = " + cursor.getCount());
                // tmpIndex counts only rows that pass the path, existence and size checks.
                // Example: startIndex 20 and endIndex 40 skip the first 20 usable rows and stop
                // after 20 more. If endIndex is at or below startIndex, the result is empty.
                int tmpIndex = 0;
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    File files = new File(filePath);
                    // Rows whose file no longer exists on disk, or whose path is outside the album
                    // prefix, are dropped.
                    if (!isPathValid(dicName, filePath)
                            || !files.exists()) {
                        continue;
                    }
                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    // Zero-byte entries are skipped before paging, so they take no index slot.
                    if (fileSize == 0) {
                        continue;
                    }
                    if (tmpIndex < startIndex) {
                        tmpIndex++;
                        continue;
                    } else if (tmpIndex >= endIndex) {
                        break;
                    }
                    tmpIndex++;
                    int index = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    int fileType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    int timeLength = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
                    // The bean's time comes from File.lastModified in milliseconds, not from the
                    // DATE_MODIFIED column used for filtering.
                    long time = files.lastModified();
                    Log.d(TAG, "=============================== queryLocalFiles start ===============================");
                    Log.d(TAG, "queryLocalFiles: index = " + index);
                    Log.d(TAG, "queryLocalFiles: fileType = " + fileType);
                    Log.d(TAG, "queryLocalFiles: filePath = " + filePath);
                    Log.d(TAG, "queryLocalFiles: fileSize = " + fileSize);
                    Log.d(TAG, "queryLocalFiles: duration = " + timeLength);
                    Log.d(TAG, "queryLocalFiles: time = " + time);
                    Log.d(TAG, "================================ queryLocalFiles end ================================");
                    LocalMediaBean mediaBean = new LocalMediaBean();
                    // The trigger type is set only for previews. Otherwise the bean's trigger type
                    // is left unset.
                    if (onlyPreview) {
                        mediaBean.setTriggertype(parseTriggerTypeFromPath(dicName , filePath));
                    }
                    // Every row that is not an image is treated as a video.
                    if (fileType != MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        // 时长不足 2 秒的视频直接删除
                        if (timeLength < 2000) {
                            deleteLocalFiles(activity , dicName , filePath, null);
                            continue;
                        }
                        mediaBean.setIndex(index);
                        mediaBean.setType(L0CAL_TYPE_VIDEO);
                        mediaBean.setPath(filePath);
                        // Videos use their own path as the surface path.
                        mediaBean.setSurfacePath(filePath);
                        mediaBean.setSize(fileSize);
                        mediaBean.setDuration((long) timeLength);
                        mediaBean.setTime(time);
                        mediaBeans.add(mediaBean);
                    } else {
                        mediaBean.setIndex(index);
                        mediaBean.setType(LOCAL_TYPE_PIC);
                        mediaBean.setPath(filePath);
                        mediaBean.setSize(fileSize);
                        mediaBean.setTime(time);
                        mediaBeans.add(mediaBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaBeans;
    }

    /**
     * 批量分享
     *
     * @param activity 活动
     * @param jsonArray          文件路径集合
     */
    public void shareMultipleFiles(Activity activity, JSONArray jsonArray) {
        Log.d(TAG, "shareMultipleFiles");
        ArrayList<Uri> uris = new ArrayList<>();
        // Each element needs a "url" string. Only type 0 or 1 is shared, and fastjson's
        // getIntValue reads a missing "type" as 0.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String url = jsonObject.getString("url");
            Uri fileUrl = getFileUri(activity, url);
            if (fileUrl != null) {
                int type = jsonObject.getIntValue("type");
                if (type == LOCAL_TYPE_PIC) {
                    uris.add(fileUrl);
                } else if (type == L0CAL_TYPE_VIDEO) {
                    uris.add(fileUrl);
                }
            }
        }
        // No chooser is shown when no element matched.
        if (!uris.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("*/*");
            activity.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * 单个分享
     * @param activity 活动
     * @param jsonObject         文件路径
     */
    public void shareSingleFile(Activity activity, JSONObject jsonObject) {
        Log.d(TAG, "shareSingleFile");
        String url = jsonObject.getString("url");
        Uri fileUrl = getFileUri(activity, url);
        if (fileUrl != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int type = jsonObject.getIntValue("type");
            if (type == LOCAL_TYPE_PIC) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("video/*");
            }
            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }
}
