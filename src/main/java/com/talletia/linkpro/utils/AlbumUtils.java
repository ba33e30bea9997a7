/*
 * Builds an in-memory list of the device's images and videos from the MediaStore files table,
 * newest modified first, on a background thread pool. query checks read permission and then runs
 * initAlbum on the pool. initAlbum clears and refills the shared list and marks an entry checked
 * when its path matches one in checkList, and the callback fires after that. Callers read list and
 * checkList directly from the one shared instance, so checkList must be filled before a query for
 * its marks to appear.
 */
package com.talletia.linkpro.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.talletia.ztelink.bean.oss.SelectPhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlbumUtils {
    /**
     * Created by the first query with 3 core threads and at most 5 in all; extra idle threads end
     * after 1 second, and the queue holds 100 tasks. Once the pool and queue are full,
     * DiscardPolicy drops new tasks silently, so their callbacks never run.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    private AlbumUtils() {
    }

    public static AlbumUtils instance;

    /**
     * Creates the single instance under the class lock on first call; the return after the block
     * hands back whatever instance holds.
     */
    public static AlbumUtils getInstance() {
        synchronized (AlbumUtils.class) {
            if (instance == null) {
                instance = new AlbumUtils();
            }
        }
        return instance;
    }

    private String[] projections;

    public ArrayList<SelectPhotoBean> list = new ArrayList<>();
    public ArrayList<SelectPhotoBean> checkList = new ArrayList<>();

    /**
     * Synchronized so overlapping pool tasks rebuild the list one at a time instead of
     * interleaving their adds.
     */
    private synchronized void initAlbum(Context context) {
        // Cleared before querying, so a null cursor leaves the list empty rather than stale.
        list.clear();
        Uri selectUri = MediaStore.Files.getContentUri("external");
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        ContentResolver contentResolver = context.getContentResolver();
        List<String> temp = new ArrayList<>();

        // The order of these adds fixes the cursor indexes read below: 0 id, 1 path, 2 MIME type,
        // 3 size, 4 display name, 5 duration.
        temp.add(MediaStore.Files.FileColumns._ID);
        temp.add(MediaStore.Files.FileColumns.DATA);
        temp.add(MediaStore.Files.FileColumns.MIME_TYPE);
        temp.add(MediaStore.Files.FileColumns.SIZE);
        temp.add(MediaStore.Files.FileColumns.DISPLAY_NAME);
        temp.add(MediaStore.MediaColumns.DURATION);

        projections = temp.toArray(new String[0]);

        Cursor cursor = contentResolver.query(selectUri, projections, selection, selectionArgs, sortOrder);
        if (cursor == null) return;
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                String type = cursor.getString(2);
                long mSize = cursor.getLong(3);
                String name = cursor.getString(4);
                // A MIME type such as video/mp4 counts as video. Any other type takes the image
                // path and gets duration 0 instead of a read value.
                boolean isVideo = type != null && type.contains(VIDEO);
                long duration = isVideo ? cursor.getLong(5) : 0;

                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(type)) {
                    // Rows missing a path or a type are skipped. The content Uri is the Video or
                    // Images collection that matches the type, with the row id appended.
                    Uri uri = ContentUris.withAppendedId(isVideo ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Images.Media.getContentUri("external"), id);
                    // A failure while building one bean is printed and skipped, so the scan goes
                    // on with the next row.
                    try {
                        SelectPhotoBean photoBean = new SelectPhotoBean(path, uri, type, mSize, name, duration);

                        // Marks the entry selected when some bean in checkList has the same path;
                        // the first match ends the inner loop.
                        if(!checkList.isEmpty()){
                            for (SelectPhotoBean bean : checkList){
                                if(bean.getPath().equals(photoBean.getPath())){
                                    photoBean.setCheck(true);
                                    break;
                                }
                            }
                        }

                        list.add(photoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void query(Context context, CallBack callBack) {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(100), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        }

        // The background task keeps only the application context, not the caller's context.
        Context appContext = context.getApplicationContext();
        int result = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without read permission the callback runs at once on the calling thread, and the list is
        // left as it was.
        if (result != PermissionChecker.PERMISSION_GRANTED){
            if(callBack != null){
                callBack.onAlbumWorkedCallBack();
            }
        }else {
            // The callback runs on a pool thread after the rebuild, so any UI work it does has to
            // be posted to the main thread.
            threadPoolExecutor.execute(() -> {
                initAlbum(appContext);
                if (callBack != null) {
                    callBack.onAlbumWorkedCallBack();
                }
            });
        }
    }

}
