/*
 * Holds the paths and cover image of one recording in a shared instance. startVideoRecord stores
 * the start time in seconds, builds a video path in the album folder and a cover path in the cache
 * folder from one millisecond timestamp, starts a frame capture, creates the video file (below
 * Android Q) or inserts a MediaStore row (Q and up), and then invokes the callback with 1.
 * stopVideoRecord starts a thread that waits for the captured bitmap and stores the saved cover
 * path, or "" after a timeout or an exception; until then getCoverOfVideo returns null.
 * cancelRecord deletes both files and drops the shared instance so that getInstance builds a new
 * one.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.streamingutils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class StreamVideoRecordUtil {
    private static final String TAG = "StreamVideoRecordUtil";

    /**
     * Created on the first getInstance call and set back to null by clearQuote.
     */
    private static StreamVideoRecordUtil videoRecordUtil;

    private String videoPath;// 视频文件路径
    private String imagePath;// 缓存图片路径
    private String coverOfVideo; // 视频的封面图

    /**
     * 停止录像时用于保存封面图的截图工具
     */
    private StreamPicCatchUtil picCatchUtil;

    private long videoRecordTime;// 录像开始时间（秒）

    /**
     * The context is not kept; every method that needs one takes it as a parameter.
     */
    private StreamVideoRecordUtil(Context context) {}

    public static StreamVideoRecordUtil getInstance(Context context) {
        if (videoRecordUtil == null) {
            videoRecordUtil = new StreamVideoRecordUtil(context);
        }
        return videoRecordUtil;
    }

    /**
     * Uses the last two path segments: for ".../x/cam1/123.mp4" the display name is "123.mp4" and
     * the relative path is DCIM_PATH + "cam1", so the path needs at least two segments; the
     * matching folder under BASE_PATH is created first.
     */
    private ContentValues getVideoContentValues(String savePath) {
        ContentValues values = new ContentValues();
        String[] pathNodes = savePath.split("/");
        String fileName = pathNodes[pathNodes.length - 1];
        String relativePath = FileUtil.DCIM_PATH + pathNodes[pathNodes.length - 2];
        String savePathForFile = FileUtil.BASE_PATH + relativePath;
        File file = new File(savePathForFile);
        if (!file.exists()) {
            file.mkdirs(); // 文件夹如果不存在，就创建一个
        }
        Log.d(TAG, "getVideoContentValues: fileName = " + fileName + ", path = " + relativePath);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);// 文件名
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);// 存储路径
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");// 数据类型
        return values;
    }

    /**
     * The same timestamp t names both files, t.mp4 and t.jpg, which links a video to its cover.
     */
    private void updateSavePath(Context mContext, String cameraSession) {
        long currentTimeMillis = System.currentTimeMillis();
        String savePath = FileUtil.getAlbumPath(cameraSession);
        videoPath = savePath + File.separator + currentTimeMillis + ".mp4";

        String cachePath = FileUtil.getCachePath(cameraSession);
        imagePath = cachePath + File.separator + currentTimeMillis + ".jpg";
        Log.d(TAG, "updateSavePath: videoPath = " + videoPath);
        Log.d(TAG, "updateSavePath: imagePath = " + imagePath);
    }

    /**
     * Deletes the files before dropping the shared reference and returns true in every case.
     */
    public boolean cancelRecord() {
        clear();
        clearQuote();
        Log.d(TAG, "cancelVideoRecord: cancel recording success!");
        return true;
    }

    /**
     * A path that was never set is skipped, and a file that does not exist is left alone.
     */
    public void clear() {
        Log.d(TAG, "clear");
        File videoFile = null;
        File imageFile = null;
        if (videoPath != null) {
            videoFile = new File(videoPath);
        }
        if (imagePath != null) {
            imageFile = new File(imagePath);
        }
        if (videoFile != null && videoFile.exists()) {
            videoFile.delete();
        }
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * Only the static reference is cleared; this object keeps its paths until it is no longer
     * used.
     */
    public void clearQuote() {
        if (videoRecordUtil != null) {
            videoRecordUtil = null;
        }
    }

    public String getCoverOfVideo() {
        return coverOfVideo;
    }

    public long getVideoRecordTime() {
        return videoRecordTime;
    }

    public void setCoverOfVideo(String coverOfVideo) {
        this.coverOfVideo = coverOfVideo;
        Log.d(TAG, "coverOfVideo = " + coverOfVideo);
    }

    public void startVideoRecord(Context mContext, String cameraSession, Callback result) {
        videoRecordTime = System.currentTimeMillis() / 1000;
        updateSavePath(mContext, cameraSession);
        // Reset first, so a failed capture leaves null, and stopVideoRecord then ends without a
        // cover.
        picCatchUtil = null;
        try {
            picCatchUtil = StreamPicCatchUtil.getInstance();
            picCatchUtil.picCatch();
        } catch (Exception e) {
            e.printStackTrace();
            picCatchUtil = null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {// Android Q以下
            Log.d(TAG, "android version < Q");
            FileUtil.createNewFile(videoPath);
            Uri.parse(videoPath);

        } else {// Q以上
            ContentValues values = getVideoContentValues(videoPath);
            mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The callback receives 1 on both Android branches.
        result.invoke(1);
    }

    public void stopVideoRecord(Context context) {
        // Null marks the cover as pending until the thread stores a path or "".
        coverOfVideo = null;
        // An AtomicInteger is used because the lambda cannot change a local int.
        AtomicInteger count = new AtomicInteger();
        Thread picCatchThread = new Thread(() -> {
            // Without a capture tool the thread exits at once, and the cover stays null rather
            // than "".
            if (picCatchUtil == null) {
                Log.d(TAG, "picCatchUtil is null, so exit the thread");
                return;
            }
            // 每500ms检查一次截图，最多等待3秒
            while (picCatchUtil.getBitmap() == null) {
                try {
                    Thread.sleep(500);
                    count.getAndIncrement();
                } catch (InterruptedException e) {
                    // An interrupt becomes a RuntimeException, which the handler set below turns
                    // into an empty cover.
                    throw new RuntimeException(e);
                }
                // After six 500 ms sleeps (3 s) with no bitmap, the cover becomes "" and the
                // cover file is deleted; the video file is kept.
                if (count.get() == 6) {
                    Log.d(TAG, "stopVideoRecord: thread sleep for 3s, exit the thread");
                    setCoverOfVideo("");
                    if (imagePath != null) {
                        new File(imagePath).delete();
                    }
                    return;
                }
            }
            // savePic writes the bitmap to imagePath, and its return value becomes the cover; the
            // bitmap is then cleared so that a later recording does not reuse it.
            setCoverOfVideo(
                picCatchUtil.savePic(false, context, picCatchUtil.getBitmap(), imagePath));
            picCatchUtil.clearBitmap();
        });
        // Any exception in the thread is logged and leaves the cover as "", so callers never keep
        // waiting on null.
        picCatchThread.setUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            setCoverOfVideo("");
        });
        picCatchThread.start();
    }

}
