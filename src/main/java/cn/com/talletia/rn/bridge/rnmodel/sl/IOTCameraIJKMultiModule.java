/*
 * Exposes player controls to React Native JavaScript. Each per-view call looks up a player view in
 * the current activity by the numeric id that JS passes, then forwards the request to that view or
 * to the media service it carries. Every per-view call runs getCurrentIJKMultiPlayerView first.
 * When no view is found, the call answers at once with 0 on a callback, a rejected promise, or a
 * promise resolved with null, and the player is never reached. Playback commands (start, pause,
 * resume, stop, seek, speed) are posted to the view's message queue, and the promise resolves as
 * soon as the post is made rather than when the player acts. Snapshot and cover calls each run on
 * a new thread and answer from it, while the two short-video sound switches only set a static flag
 * on the service class.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMultiMediaService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.LiveCoverLoadUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.PicCatchUtil;
import cn.com.talletia.rn.bridge.rnview.sl.IJKMultiPlayerView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge module that keeps no per-view state: every method resolves its target view afresh from
 * the id it receives, so a view that has been removed simply yields the not-found answer.
 */
public class IOTCameraIJKMultiModule extends ReactContextBaseJavaModule {

    private static final String TAG = "IOTCameraIJKMultiModule";

    /**
     * 上下文
     */
    private final Context appCtx;

    /**
     * 构造函数
     *
     * @param reactContext 上下文
     */
    public IOTCameraIJKMultiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The application context is kept instead of the React context, and it is used here only
        // as the first argument of PicCatchUtil when taking snapshots.
        appCtx = reactContext.getApplicationContext();
    }

    @NonNull
    @Override
    public String getName() {
        // React Native exposes the module to JS under the string returned here, so renaming TAG
        // also renames the JS-side module.
        return TAG;
    }

    /**
     * 获取组件自定义View
     *
     * @param viewId 视图id
     * @return IJKMultiPlayerView
     */
    private View getCurrentIJKMultiPlayerView(int viewId) {
        // A missing React context is treated the same as a missing view, and callers then take
        // their not-found branch.
        ReactApplicationContext reactContext = getReactApplicationContext();
        if (reactContext == null) {
            Log.e(TAG, "getCurrentIJKMultiPlayerView: reactContext is null, so return");
            return null;
        }
        Activity activity = getCurrentActivity();
        // A finishing or destroyed activity gives null rather than a lookup, because its view
        // hierarchy is being torn down.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() ) {
            Log.e(TAG, "getCurrentIJKMultiPlayerView: activity is invalid, so return");
            return null;
        }
        try {
            View view = activity.findViewById(viewId);
            // Only an IJKMultiPlayerView is returned, so callers can cast the result without a
            // ClassCastException; any other view that shares the id counts as not found.
            return view != null && view instanceof IJKMultiPlayerView ? view : null;
        } catch (Exception e) {
            // A lookup exception is logged and turned into null, so no caller needs its own try
            // around the lookup.
            Log.e(TAG, "getCurrentIJKMultiPlayerView: exception occurred, viewId=" + viewId, e);
            return null;
        }
    }

    /**
     * 解析传入的文件参数
     *
     * @param localMediaParams 文件参数
     * @return JSONObject
     */
    private JSONObject parseLocalMediaParams(String localMediaParams) {
        // Null or empty input gives an empty object, so the later optBoolean and optString calls
        // fall back to their defaults; for example, "{\"binocular\":true}" gives binocular true
        // and triggertype "".
        if (TextUtils.isEmpty(localMediaParams)) {
            return new JSONObject();
        }
        JSONObject paramJson;
        try {
            paramJson = new JSONObject(localMediaParams);
        } catch (JSONException e) {
            e.printStackTrace();
            paramJson = new JSONObject();
        }
        return paramJson;
    }

    /**
     * 截图
     *
     * @param viewId   视图id
     * @param picPath  截图路径
     * @param callback 回调函数，返回截取的图片的绝对路径
     */
    @ReactMethod
    public void catchIJKVideoPicture(int viewId, String picPath, Callback callback) {
        // Passing null makes parseLocalMediaParams return an empty object, so this shorthand
        // always snaps with binocular false and triggertype "".
        catchIJKVideoPictureWithParams(viewId, picPath, null, callback);
    }

    /**
     * 截图
     * key值说明：
     * 1.binocular : 是否是双目
     * 2.triggertype ： 来源类型
     *
     * @param viewId                      视图id
     * @param picPath                     截图路径
     * @param localMediaServicePicParams  截图信息
     * @param callback                    回调函数，返回截取的图片的绝对路径
     */
    @ReactMethod
    public void catchIJKVideoPictureWithParams(int viewId, String picPath, String localMediaServicePicParams, Callback callback) {
        Log.d(TAG, "catchIJKVideoPicture");
        // The lookup, frame grab and file write run on a new thread, so the bridge method returns
        // at once and the callback fires later from that thread.
        Runnable runnable = () -> {
            IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
            if (playerView == null) {
                Log.d(TAG, "catchIJKVideoPicture: view is null, so return");
                // A missing view reports "", the same value a failed capture reports, so JS cannot
                // tell the two cases apart.
                callback.invoke("");
                return;
            }
            // Starting at "" means that any exception in the try leaves the finally to report "",
            // so the callback is invoked exactly once on every path past the view check.
            String picturePathV2 = "";
            try {
                JSONObject apiPicParamsJson = parseLocalMediaParams(localMediaServicePicParams);
                // The helper receives the app context, this view's player controller, the
                // requested path, and the two parsed options, and getBitmap then savePic produce
                // the path that is reported.
                PicCatchUtil picCatchUtil = new PicCatchUtil(appCtx
                        , playerView.getCameraIJKMultiMediaService().getIjkPlayerController(), picPath, 0,
                        apiPicParamsJson.optBoolean("binocular", false),apiPicParamsJson.optString("triggertype",""));
                picturePathV2 = picCatchUtil.savePic(picCatchUtil.getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callback.invoke(picturePathV2);
            }
        };
        Thread catchThread = new Thread(runnable);
        // Anything that escapes the runnable, such as an error thrown by the callback inside
        // finally, is printed instead of reaching the default handler.
        catchThread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        catchThread.start();
    }

    /**
     * 开始本地录视频
     *
     * @param viewId   视图id
     * @param path     文件路径
     * @param callback 回调，状态值
     */
    @ReactMethod
    public void startIJKRecordVideo(int viewId, String path, Callback callback) {
        // The null source is passed straight through to startVideoRecord, and how it is
        // interpreted is left to the service.
        startIJKRecordVideoWithParams(viewId, path, null, callback);
    }

    /**
     * 开始本地录视频
     *
     * @param viewId               视图id
     * @param path                 文件路径
     * @param videoRecordSourcePath 来源
     * @param callback             回调，状态值
     */
    @ReactMethod
    public void startIJKRecordVideoWithParams(int viewId, String path, String videoRecordSourcePath, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "startIJKRecordVideo: view is null, so return");
            // Only the not-found case answers here with 0; otherwise the callback is handed to the
            // service, which becomes responsible for invoking it.
            callback.invoke(0);
        } else {
            playerView.getCameraIJKMultiMediaService().startVideoRecord(path, videoRecordSourcePath, callback);
        }
    }

    /**
     * 停止本地录视频
     *
     * @param viewId   视图id
     * @param callback 回调,视频文件的绝对路径
     */
    @ReactMethod
    public void stopIJKRecordVideo(int viewId, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "stopIJKRecordVideo: view is null, so return");
            // JS receives the number 0 here rather than a path string, so callers must check the
            // value's type or content before using it as a file path.
            callback.invoke(0);
        } else {
            playerView.getCameraIJKMultiMediaService().stopVideoRecord(callback);
        }
    }

    /**
     * 取消本地视频录制
     *
     * @param viewId   视图id
     * @param callback 回调,状态码
     */
    @ReactMethod
    public void cancelIJKRecordVideo(int viewId, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "cancelIJKRecordVideo: view is null, so return");
            // These recording methods invoke the callback without a null check, unlike the speech
            // and sound methods below.
            callback.invoke(0);
        } else {
            playerView.getCameraIJKMultiMediaService().cancelVideoRecord(callback);
        }
    }

    /**
     * 开启双向语音
     *
     * @param viewId        视图id
     * @param enableAudioPush 是否需要AAC编码
     * @param callback      回调,状态码
     */
    @ReactMethod
    public void openRealTimeSpeech(int viewId, boolean enableAudioPush, Callback callback) {
        Log.d(TAG, "openRealTimeSpeech: viewId = " + viewId + ", needAACEncode = " + enableAudioPush);
        View playerView = getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "openRealTimeSpeech: cannot find view");
            // Speech and sound methods accept a null callback and then just skip reporting.
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }
        try {
            ((IJKMultiPlayerView) playerView).getCameraIJKMultiMediaService().enableRealTimeSpeech(enableAudioPush, callback);
        } catch (Exception e) {
            // On success the service owns the callback, so this module answers only when the
            // lookup fails or the service throws, and it answers 0 in both cases.
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * 关闭双向语音
     *
     * @param viewId          视图id
     * @param callback        回调,状态码
     */
    @ReactMethod
    public void closeRealTimeSpeech(int viewId, Callback callback) {
        Log.d(TAG, "closeRealTimeSpeech: viewId = " + viewId);
        View playerView = getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "closeRealTimeSpeech: cannot find view");
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }
        try {
            ((IJKMultiPlayerView) playerView).getCameraIJKMultiMediaService().disableRealtimeSpeech();
            // Unlike opening, closing is reported by this module itself: 1 once
            // disableRealtimeSpeech returns without throwing, 0 if it throws.
            if (callback != null) {
                callback.invoke(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * 关闭监视设备声音
     *
     * @param viewId   视图id
     * @param callback 回调,状态码
     */
    @ReactMethod
    public void disableCameraVoice(int viewId, Callback callback) {
        Log.d(TAG, "disableCameraVoice");
        View playerView = getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "disableCameraVoice: cannot find view");
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }
        try {
            ((IJKMultiPlayerView) playerView).getCameraIJKMultiMediaService().disableSound(true);
            // The status 1 is reported here after disableSound(true) returns, whereas enabling
            // sound below passes the callback to the service instead.
            if (callback != null) {
                callback.invoke(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * 开启监视设备声音
     *
     * @param viewId   视图id
     * @param callback 回调,状态码
     */
    @ReactMethod
    public void enableCameraVoice(int viewId, Callback callback) {
        Log.d(TAG, "enableCameraVoice");
        View playerView = getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "enableCameraVoice: cannot find view");
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }
        try {
            ((IJKMultiPlayerView) playerView).getCameraIJKMultiMediaService().enableSound(callback);
        } catch (Exception e) {
            // Only an exception from enableSound makes this module answer 0; otherwise the service
            // is expected to answer through the callback.
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * 播放进度
     *
     * @param viewId   视图id
     * @param callback 回调,播放进度
     */
    @ReactMethod
    public void getIJKPlayerProgress(int viewId, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "getIJKPlayerProgress: view is null, so return");
            callback.invoke(0);
        } else {
            // The value from obtainProgress is passed through unchanged, so a missing view gives
            // 0, which JS cannot tell apart from real progress of 0.
            callback.invoke(playerView.getCameraIJKMultiMediaService().obtainProgress());
        }
    }

    /**
     * 播放速度
     *
     * @param viewId   视图id
     * @param callback 回调,播放速度
     */
    @ReactMethod
    public void getIJKPlayerRate(int viewId, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "getIJKPlayerRate: view is null, so return");
            callback.invoke(0);
        } else {
            // The rate comes from obtainTcpSpeed and is passed through unchanged, and 0 also
            // stands for a missing view.
            callback.invoke(playerView.getCameraIJKMultiMediaService().obtainTcpSpeed());
        }
    }

    /**
     * 录像时长
     *
     * @param viewId   视图id
     * @param callback 回调, 返回录像时长
     */
    @ReactMethod
    public void getIJKVideoRecordDuration(int viewId, Callback callback) {
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.d(TAG, "stopIJKRecordVideo: view is null, so return");
            callback.invoke(0);
        } else {
            // The recorded duration is passed through unchanged, with 0 again doubling as the
            // not-found answer.
            callback.invoke(playerView.getCameraIJKMultiMediaService().obtainVideoRecordDuration());
        }
    }

    /**
     * 暂停播放
     *
     * @param viewId  视图id
     * @param promise rn回调
     */
    @ReactMethod
    public void pauseViewPlay(int viewId, Promise promise) {
        Log.d(TAG, "pauseViewPlay");
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "pauseViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else {
            // post queues vPause on the view's UI thread, so the resolve below only means the
            // command was queued, not that playback has paused.
            playerView.post(playerView::vPause);
            promise.resolve(null);
        }
    }

    /**
     * 播放
     *
     * @param viewId  视图id
     * @param promise rn回调
     */
    @ReactMethod
    public void resumeViewPlay(int viewId, Promise promise) {
        Log.d(TAG, "resumeViewPlay");
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "resumeViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else {
            // vResume is queued the same way, and the promise resolves before the view has acted.
            playerView.post(playerView::vResume);
            promise.resolve(null);
        }
    }

    /**
     * 播放停止
     *
     * @param viewId  视图id
     * @param promise rn回调
     */
    @ReactMethod
    public void stopViewPlay(int viewId, Promise promise) {
        Log.d(TAG, "stopViewPlay");
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "stopViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else {
            // vStop is queued the same way, and the promise resolves before playback has stopped.
            playerView.post(playerView::vStop);
            promise.resolve(null);
        }
    }

    /**
     * 播放跳转
     *
     * @param viewId  视图id
     * @param args    播放时长 或者 (播放时长,视频名)
     * @param promise rn回调
     */
    @ReactMethod
    public void seekViewPlay(int viewId, @Nullable ReadableArray args, Promise promise) {
        Log.d(TAG, "seekViewPlay, viewId = " + viewId);
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "seekViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else if (args == null) {
            Log.e(TAG, "seekViewPlay: args is null");
            promise.reject("error", "args is null");
        } else {
            // One element is a seek time and two are a time plus a video name, for example [30]
            // gives vSeekTo(30) and [30, "a.mp4"] gives vSeekTo(30, "a.mp4"); any other size is
            // rejected.
            if (args.size() == 1) {
                // The time is read with getInt and then widened to long, so JS must send a value
                // that fits in an int.
                long time = args.getInt(0);
                Log.d(TAG, "seekViewPlay: time = " + time);
                playerView.post(() -> playerView.vSeekTo(time));
            } else if (args.size() == 2) {
                long time = args.getInt(0);
                String videoName = args.getString(1);
                Log.d(TAG, "seekViewPlay: time = " + time);
                Log.d(TAG, "seekViewPlay: videoName = " + videoName);
                playerView.post(() -> playerView.vSeekTo(time, videoName));
            } else {
                Log.e(TAG, "seekViewPlay: args size is wrong");
                promise.reject("error", "args size is wrong");
                // Returning here keeps the shared resolve below from settling a promise that was
                // already rejected.
                return;
            }
            // Reached only by the two accepted sizes, after their seek has been posted.
            promise.resolve(null);
        }
    }

    /**
     * 播放倍速
     *
     * @param viewId  视图id
     * @param args    播放速率
     * @param promise rn回调
     */
    @ReactMethod
    public void speedViewPlay(int viewId, @Nullable ReadableArray args, Promise promise) {
        Log.d(TAG, "speedViewPlay");
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
        if (playerView == null) {
            Log.e(TAG, "speedViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else if (args == null) {
            Log.e(TAG, "speedViewPlay: args is null");
            promise.reject("error", "args is null");
        } else if (args.size() == 1) {
            // JS numbers arrive as double and are narrowed to float for vSpeedAt, so 1.5 becomes
            // 1.5f.
            float speed = (float) args.getDouble(0);
            playerView.post(() -> playerView.vSpeedAt((speed)));
            promise.resolve(null);
        } else {
            Log.e(TAG, "speedViewPlay: args size is wrong");
            promise.reject("error", "args size is wrong");
        }
    }

    /**
     * 播放启动
     *
     * @param viewId  视图id
     * @param args    参数
     * @param promise rn回调
     */
    @ReactMethod
    public void startViewPlay(Dynamic viewId, @Nullable ReadableArray args, Promise promise) {
        // Taking the id as Dynamic lets a null or non-numeric id be rejected with a message here,
        // instead of failing before the method runs.
        if (viewId == null || viewId.isNull()) {
            Log.e(TAG, "startViewPlay: viewId is null");
            promise.reject("error", "viewId is null");
            return;
        }
        // The -1 is never used for a lookup, because a failed asInt returns early.
        int id = -1;
        try {
            // asInt throws for a value that is not a number, and that path rejects with "viewId is
            // invalid".
            id = viewId.asInt();
        } catch (Exception e) {
            Log.e(TAG, "startViewPlay: viewId is invalid", e);
            promise.reject("error", "viewId is invalid");
            return;
        }
        Log.d(TAG, "startViewPlay, viewId = " + id);
        IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(id);
        if (playerView == null) {
            Log.e(TAG, "startViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else if (args == null) {
            Log.e(TAG, "startViewPlay: args is null");
            promise.reject("error", "args is null");
        } else if (args.size() == 5) {
            // The first argument is a second id, converted to a string and passed to vStart; it is
            // separate from the viewId used above to find the view.
            String _viewId = String.valueOf(args.getInt(0));
            String path = args.getString(1);
            String mediaType = args.getString(2);
            String accessToken = args.getString(3);
            String liveVideoIdNeedJsonData = args.getString(4);
            Log.d(TAG, "receiveCommand: viewId = " + _viewId);
            Log.d(TAG, "receiveCommand: path = " + path);
            Log.d(TAG, "receiveCommand: type = " + mediaType);
            Log.d(TAG, "receiveCommand: devId = " + accessToken);
            Log.d(TAG, "receiveCommand: jsonData = " + liveVideoIdNeedJsonData);
            // All five values are captured by the lambda and handed to vStart on the view's UI
            // thread, and the promise resolves before the start has run.
            playerView.post(() -> playerView.vStart(_viewId, path, mediaType, accessToken, liveVideoIdNeedJsonData));
            promise.resolve(null);
        } else {
            Log.e(TAG, "startViewPlay: args size is wrong");
            promise.reject("error", "args size is wrong");
        }
    }

    /**
     * 关闭短视频自动播放声音
     */
    @ReactMethod
    public void disableAutoPlayShortVideoVoice() {
        Log.d(TAG, "disableAutoPlayShortVideoVoice");
        // The setter is static on CameraIJKMultiMediaService, so no view id or callback is
        // involved and the flag is not tied to any one view.
        CameraIJKMultiMediaService.setAutoPlayShortVideoSound(false);
    }

    /**
     * 开启短视频自动播放声音
     */
    @ReactMethod
    public void enableAutoPlayShortVideoVoice() {
        Log.d(TAG, "enableAutoPlayShortVideoVoice");
        // Sets the same static flag to true, with no answer sent back to JS.
        CameraIJKMultiMediaService.setAutoPlayShortVideoSound(true);
    }

    /**
     * 获取最新一次实况封面
     *
     * @param coverKey 摄像头标签
     * @param promise rn回调
     */
    @ReactMethod
    public void getLastLiveCover(String coverKey, Promise promise) {
        Runnable runnable = () -> {
            LiveCoverLoadUtil liveCoverLoadUtil = LiveCoverLoadUtil.getInstance();
            // getInstance may return null, and in that case the promise resolves with null instead
            // of failing.
            String coverPath = liveCoverLoadUtil != null
                    ? liveCoverLoadUtil.getExtraCoverPath(coverKey)
                    : null;
            Log.d(TAG, "getLastLiveCover: coverPath = " + coverPath);
            // This method never rejects: JS gets either a stored path or null.
            promise.resolve(coverPath);
        };
        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    /**
     * 保存实况预览封面图
     *
     * @param viewId   视图id
     * @param coverKey 摄像头标签
     * @param promise  rn回调
     */
    @ReactMethod
    public void saveLiveCover(int viewId, String coverKey, Promise promise) {
        Runnable runnable = () -> {
            // The whole save, including the view lookup, runs on a new thread, so the bridge call
            // returns at once.
            IJKMultiPlayerView playerView = (IJKMultiPlayerView) getCurrentIJKMultiPlayerView(viewId);
            if (playerView == null) {
                Log.d(TAG, "saveLiveCover: view is null, so return");
                // A missing view resolves with null rather than rejecting, unlike the playback
                // methods above.
                promise.resolve(null);
                return;
            }
            try {
                IjkPlayerController controller = playerView.getCameraIJKMultiMediaService().getIjkPlayerController();
                String coverPath;
                boolean needUpdate;
                // A fresh frame is captured only while the player is playing; otherwise the last
                // stored cover path for the key is returned and nothing is written.
                if (controller.isPlayerPlaying()) {
                    PicCatchUtil picCatchUtil = new PicCatchUtil(controller);
                    // The frame is saved in the cover cache folder for the key, under a name built
                    // from the key plus "_multi", for example "cam1_multi" for the key "cam1".
                    coverPath = picCatchUtil.savePicToPath(
                            picCatchUtil.getBitmap(),
                            FileUtil.getLiveCoverCachePath(coverKey),
                            coverKey + "_multi"
                    );
                    needUpdate = true;
                } else {
                    LiveCoverLoadUtil liveCoverLoadUtil = LiveCoverLoadUtil.getInstance();
                    coverPath = liveCoverLoadUtil != null
                            ? liveCoverLoadUtil.getExtraCoverPath(coverKey)
                            : null;
                    needUpdate = false;
                }
                Log.d(TAG, "saveLiveCover: coverPath = " + coverPath);
                // The promise resolves before the new path is recorded, so a getLastLiveCover call
                // made right after this may still see the previous path.
                promise.resolve(coverPath);
                // The stored path is updated only after a fresh capture, so a path read from the
                // store is never written back into it.
                if (needUpdate) {
                    LiveCoverLoadUtil liveCoverLoadUtil = LiveCoverLoadUtil.getInstance();
                    if (liveCoverLoadUtil != null) {
                        liveCoverLoadUtil.updateExtraCoverPath(coverKey, coverPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure during the capture or the lookup resolves with null, so JS sees the
                // same answer as for a missing view.
                promise.resolve(null);
            }
        };
        Thread saveThread = new Thread(runnable);
        saveThread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        saveThread.start();
    }
}
