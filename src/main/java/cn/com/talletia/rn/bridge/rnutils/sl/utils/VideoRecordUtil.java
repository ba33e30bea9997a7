/*
 * Records the player's live stream into a cached MP4. When recording stops, it saves a cover
 * picture and hands the video to FileUtil to move into the phone album. startVideoRecord clears
 * earlier state and refuses to record unless the player is in playback state. It then builds a
 * millisecond-named file path, starts a background thread that grabs the cover bitmap, and tells
 * the player to record. stopVideoRecord stops the player, checks the cached file and the cover
 * helper, saves the cover and moves the video; every failed check runs clear. The cover thread and
 * callers share state only through volatile fields.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;

import java.io.File;

import org.json.JSONObject;

/**
 * describe: 视频录制控制类
 */
public class VideoRecordUtil {

    private static final String TAG = "VideoRecordUtil";


    //摄像头控制类
    private final IjkPlayerController ijkPlayerController;

    //是否正在录制标志位
    private volatile boolean isRecording;

    //待保存的预览视频文件路径
    private volatile String videoCachePath;
    //待保存的预览图片文件路径
    private volatile String imagePath;

    //待保存的预览视频文件名
    private volatile String videoName;

    //待保存的预览封面图片
    private volatile Bitmap coverBitmap;

    //待保存的预览图片工具类
    private volatile PicCatchUtil picCatchUtil;

    //设备ID
    private volatile String devId;

    /**
     * Set by parseBinocularParams; the cache paths gain a triggertype subfolder only when
     * PicCatchUtil.isBinocularAndValidTriggertype accepts this flag together with triggertype.
     */
    private volatile boolean binocular;
    /**
     * Reset to an empty string, never null, by clear and parseBinocularParams; it is also passed
     * on to the album move.
     */
    private volatile String triggertype;

    public VideoRecordUtil(IjkPlayerController ijkPlayerController) {
        this.ijkPlayerController = ijkPlayerController;
    }

    //获取预览封面图本地缓存文件路径
    private String getRecordCoverCachePath(String devID) {
        String twoCameraSupport = "";
        // For a binocular device with an accepted triggertype the cover folder is the record cache
        // path plus a separator and triggertype; otherwise it is the cache path itself.
        if (PicCatchUtil.isBinocularAndValidTriggertype(binocular, triggertype)) {
            twoCameraSupport = File.separator + triggertype;
        }
        return FileUtil.getRecordCachePath(devID) + twoCameraSupport;
    }

    //获取预览视频本地缓存文件路径
    private String getVideoCachePath(String devID, String fileName) {
        String twoCameraSupport = "";
        if (PicCatchUtil.isBinocularAndValidTriggertype(binocular, triggertype)) {
            twoCameraSupport = File.separator + triggertype;
        }
        // For example, a name of <millis>.mp4 gives cacheRoot/<triggertype>/<millis>.mp4 on a
        // binocular device and cacheRoot/<millis>.mp4 otherwise, matching the cover folder layout.
        return FileUtil.getRecordCachePath(devID) + twoCameraSupport + File.separator + fileName;
    }

    //Android 10及以上版本将视频移动到手机相册
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void moveVideoToAlbumAfterQ(Context context, String devId, String triggertype, String videoName, File videoFile) {
        Log.d(TAG, "moveVideoToAlbumAfterQ");
        FileUtil.moveVideoToAlbumAfterQ(context, devId, triggertype, videoName, videoFile);
    }

    //Android 10以下版本将视频移动到手机相册
    private void moveVideoToAlbumBeforeQ(Context context, String devId, String triggertype, String videoName, File videoFile) {
        Log.d(TAG, "moveVideoToAlbumBeforeQ");
        FileUtil.moveVideoToAlbumBeforeQ(context, devId, triggertype, videoName, videoFile);
    }

    /**
     * describe: 解析是否双目设备，如果是非双目设备或参数为空，则binocular的值为false，triggertype为空字符串
     */
    private void parseBinocularParams(String params) {
        // Defaults are set first, so empty params or JSON that fails to parse leave a
        // non-binocular device; optBoolean and optString fall back to the same defaults when a key
        // is missing.
        binocular = false;
        triggertype = "";
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            binocular = jsonObject.optBoolean("binocular", false);
            triggertype = jsonObject.optString("triggertype", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消视频录制（无需保存）
    public void cancelRecord() {
        Log.d(TAG, "cancelVideoRecord");
        // The player is stopped first, then clear deletes the partly written cache file and the
        // cover bitmap without saving anything.
        ijkPlayerController.stopVideoRecord();
        clear();
    }

    //清除视频录制相关数据
    public void clear() {
        // Only the files and the bitmap are removed; videoCachePath, imagePath, videoName, devId
        // and picCatchUtil keep their values. Because startVideoRecord calls this first, the cover
        // saved by the previous stop and any cache video still at its old path are deleted when
        // the next recording starts.
        Log.d(TAG, "clear");
        File comVideoCacheFile = null;
        File comImageCacheFile = null;

        if (!TextUtils.isEmpty(videoCachePath)) {
            comVideoCacheFile = new File(videoCachePath);
        }

        if (!TextUtils.isEmpty(imagePath)) {
            comImageCacheFile = new File(imagePath);
        }

        if (comVideoCacheFile != null && comVideoCacheFile.exists()) {
            comVideoCacheFile.delete();
        }

        if (comImageCacheFile != null && comImageCacheFile.exists()) {
            comImageCacheFile.delete();
        }

        if (coverBitmap != null) {
            // Recycling releases the pixel memory, and nulling the field makes a second clear skip
            // it.
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }

        isRecording = false;
        binocular = false;
        triggertype = "";
    }

    //获取当前视频录制时长
    public long getVideoRecordDuration() {
        return ijkPlayerController.getRecordVideoDuration();
    }

    //设备当前是否正在录制视频
    public boolean isVideoRecording() {
        return isRecording;
    }

    public void startVideoRecord(String devId, Callback callback) {
        startVideoRecord(devId, null, callback);
    }

    /**
     * Returns the saved cover path on success or an empty string on any failure; success does not
     * call clear, it only lowers isRecording.
     */
    public String stopVideoRecord(Context context) {
        ijkPlayerController.stopVideoRecord();
        Log.d(TAG, "stopVideoRecord: record video duration = " + getVideoRecordDuration());

        // Resetting imagePath first makes each early return below yield an empty string.
        imagePath = "";
        File comVideoCacheFile = null;
        if (!TextUtils.isEmpty(videoCachePath)) {
            comVideoCacheFile = new File(videoCachePath);
        } else {
            Log.e(TAG, "stopVideoRecord: comVideoCachePath is empty, so return");
            clear();
            return imagePath;
        }

        // A missing or zero-length file means the player wrote nothing, so the attempt is
        // discarded.
        if (!comVideoCacheFile.exists() || comVideoCacheFile.length() == 0L) {
            Log.e(TAG, "stopVideoRecord: comVideoCacheFile is invalid, so return");
            clear();
            return imagePath;
        }

        //保存录制开始时异步获取的封面图
        if (picCatchUtil != null) {
            try {
                // Writes the bitmap grabbed by the start thread under the cover folder; an
                // exception leaves imagePath empty, which the check below turns into a clear.
                imagePath = picCatchUtil.savePicToPath(coverBitmap, getRecordCoverCachePath(devId), "record");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The helper is dropped whether or not saving succeeded, so it serves only one
                // stop.
                picCatchUtil = null;
            }
        } else {
            // picCatchUtil is set only by the cover thread started in startVideoRecord. It is
            // still null if that thread has not got the cover bitmap yet or it threw.
            Log.e(TAG, "stopVideoRecord: picCatchUtil is null, so return");
            clear();
            return imagePath;
        }

        Log.d(TAG, "stopVideoRecord: imagePath = " + imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            Log.e(TAG, "stopVideoRecord: imagePath is empty, so return");
            clear();
            return imagePath;
        }

        //将视频移动到相册
        if (!TextUtils.isEmpty(videoName)) {
            // API 29 is Android 10 (Q), the level the after-Q method requires; an empty videoName
            // skips the move but still returns the cover path.
            if (Build.VERSION.SDK_INT < 29) {
                moveVideoToAlbumBeforeQ(context, devId, triggertype, videoName, comVideoCacheFile);
            } else {
                moveVideoToAlbumAfterQ(context, devId, triggertype, videoName, comVideoCacheFile);
            }
        }

        isRecording = false;

        return imagePath;
    }

    public void startVideoRecord(String devId, String params, Callback callback) {
        //首先清除视频录制相关数据
        clear();
        //判断播放器是否处于可用状态，只有播放器处于可用状态，才允许录制视频
        if (!ijkPlayerController.isInPlaybackState()) {
            // Callback value 0 reports that recording did not start; the 1 at the end reports that
            // it did.
            callback.invoke(0);
            Log.e(TAG, "startVideoRecord: player is not in playback state, so return");
            return;
        }

        isRecording = true;
        this.devId = devId;
        parseBinocularParams(params);
        //组合预览视频的文件名以及缓存路径
        videoName = System.currentTimeMillis() + ".mp4";
        videoCachePath = getVideoCachePath(devId, videoName);
        //新建待录制的视频文件
        FileUtil.createNewFile(videoCachePath);
        Log.d(TAG, "startVideoRecord: videoCachePath = " + videoCachePath);

        // Nulled so stopVideoRecord can tell whether this recording's cover thread has finished.
        picCatchUtil = null;
        //异步获取预览封面Bitmap
        Thread getCoverImage = new Thread(() -> {
            try {
                PicCatchUtil util = new PicCatchUtil(ijkPlayerController);
                coverBitmap = util.getBitmap();
                // coverBitmap is written before picCatchUtil; since both are volatile, a stop that
                // sees a non-null picCatchUtil also sees the bitmap.
                picCatchUtil = util;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Throwables that are not Exceptions escape the catch above and are printed here instead
        // of going to the default handler.
        getCoverImage.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        getCoverImage.start();

        //开始录制
        ijkPlayerController.startVideoRecord(videoCachePath);

        callback.invoke(1);
    }

}
