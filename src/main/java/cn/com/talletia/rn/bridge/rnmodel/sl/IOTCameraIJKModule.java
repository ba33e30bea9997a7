/*
 * Bridges a React Native screen to a native camera video player and to the file, download, payment
 * and audio helpers around it. JS calls the @ReactMethod entries, which either find an
 * IJKPlayerView by id in the current activity and post a command to it, or delegate to the
 * CameraIJKMediaService that IJKPlayerViewService currently holds. The module registers itself
 * with AppStatusService on its first host resume, and the static helpers find it through that
 * registration, so before then they return null, false or nothing. Slow work runs on
 * ThreadPoolUtil pools or fresh threads, and the answer comes back through a Callback or Promise
 * from that worker thread. ijkModuleDestroy or ijkModuleDestroyWithoutService tears down the
 * helpers this module created.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS_CALENDAR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS_NUM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.com.talletia.android.util.DisplayUtil;
import cn.com.talletia.android.util.NetworkUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.RNServiceActivity;
import cn.com.talletia.rn.bridge.rnservice.sl.AppStatusService;
import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.IJKPlayerViewService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.AngleViewUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.AudioRecordUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.ESQueryUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.LiveCoverLoadUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.LocalFileManagerUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.PicCatchUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.TFCardRsyncQueryUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.ThreadPoolUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.VideoCoverLoadUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.VideoDownloadUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache.TFRsyncQueryCacheManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.Alipay;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.WechatPay;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.controller.RsyncController;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;
import cn.com.talletia.rn.bridge.rnview.sl.IJKPlayerView;
import cn.com.talletia.rn.core.sl.BaseSLReactActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.slui.CommonUiUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the per-module helpers built in the constructor, while the static
 * orientation fields are shared by every instance so a later portrait request can undo what an
 * earlier landscape request changed.
 */
public class IOTCameraIJKModule extends ReactContextBaseJavaModule {

    private static final String TAG = "IOTCameraIJKModule";
    /**
     * The download methods act only when the caller's cameraFlag equals this value; with any other
     * flag they do nothing and never invoke the callback they were given.
     */
    private static final int RTSP_VIDEO_STREAMING = 0;

    private final Context appCtx;
    /**
     * Holds the activity's toString() from the first valid resume and serves as the key for
     * AppStatusService registration; it is set once and nothing here resets it, so registration
     * happens only once per module.
     */
    private String rnActivity;
    /**
     * Starts false, is switched by enableAutoPlayShortVideoVoice and
     * disableAutoPlayShortVideoVoice, and is read by other classes through
     * isAutoPlayShortVideoSound.
     */
    private boolean autoPlayShortVideoSound;
    /**
     * Starts false and only noAudioPlayGain sets it, to true; nothing in this class turns it back
     * off.
     */
    private boolean audioPlayWithoutGain;
    /**
     * On tablets, records whether the screen was portrait just before a landscape request, so the
     * next portrait request knows whether to recompute the RN window size or restore the saved
     * one.
     */
    private static boolean lastIsPortrait = true;
    /**
     * The RN window size captured at the last tablet landscape request; it stays null until the
     * first such request and is read only on the portrait path when lastIsPortrait is false.
     */
    private static Pair<Integer, Integer> lastRnWindowSize;
    private static Pair<Integer, Integer> lastWindowSize;
    /**
     * Kept as a field so that onCatalystInstanceDestroy can remove the same listener instance that
     * the constructor added.
     */
    private final LifecycleEventListener lifecycleEventListener;

    /**
     * Supplies the freeze count for getIJKPlayerFreezeCount and the playing flag that
     * ijkModuleDestroy uses to decide whether to stop the video before clearing it.
     */
    private final VideoPlayParam videoPlayParam;

    /**
     * Shared state for the TF, NAS and alarm queries and for the SD card rsync query: it holds the
     * selected date and the TF init flag, so clearing it affects all of them.
     */
    private final ESQueryHelper esQueryHelper;
    private final ESQueryUtil tfCardQueryUtil;
    private final ESQueryUtil nasQueryUtil;
    private final ESQueryUtil alarmQueryUtil;
    /**
     * Started by the SD card query and stopped when the selected date changes, when
     * stopSDCardPictureAndVideo runs, or during module teardown.
     */
    private final RsyncController rsyncController;

    private final VideoCoverLoadUtil videoCoverLoadUtil;
    private final LiveCoverLoadUtil liveCoverLoadUtil;
    private final AudioRecordUtil audioRecordUtil;

    /**
     * Final and shared with every VideoDownloadUtil this module creates, so download state such as
     * the devId survives reInitVideoDownload.
     */
    private final VideoDownloadHelper videoDownloadHelper;
    /**
     * Not final because reInitVideoDownload replaces it with a fresh instance built on the same
     * helper.
     */
    private VideoDownloadUtil videoDownloadUtil;

    /**
     * Exported through getConstants so that JS can pass these ActivityInfo orientation ints back
     * to setOrientation.
     */
    private static final String ORIENTATION_LANDSCAPE_KEY = "LANDSCAPE";
    private static final String ORIENTATION_PORTRAIT_KEY = "PORTRAIT";
    private static final String ORIENTATION_REVERSE_LANDSCAPE_KEY = "REVERSE_LANDSCAPE";
    private static final String ORIENTATION_REVERSE_PORTRAIT_KEY = "REVERSE_PORTRAIT";

    /**
     * Every helper is built with the application context rather than an activity. Registration is
     * deferred to onHostResume because no current activity is available yet when the module is
     * created.
     */
    public IOTCameraIJKModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        appCtx = reactContext.getApplicationContext();

        Log.i(TAG, "IOTCameraIJKModule: sdk = "+Build.VERSION.SDK_INT+", rnCtx = "+reactContext+", appCtx = "+ appCtx);
        lifecycleEventListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // After rnActivity is set, later resumes skip this block. If the activity is
                // missing or finishing, rnActivity stays null and the next resume tries again.
                if(rnActivity == null) {
                    if(getReactApplicationContext() == null) {
                        Log.e(TAG, "IOTCameraIJKModule: reactContext is null, so return");
                        return;
                    }

                    Activity activity = getCurrentActivity();
                    if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        Log.e(TAG, "IOTCameraIJKModule: activity is invalid, so return");
                        return;
                    }

                    // Activity does not override toString, so this gives the class name plus an
                    // identity hash, which differs for each activity instance.
                    rnActivity = activity.toString();
                    Log.d(TAG, "IOTCameraIJKModule: rnActivity = "+ rnActivity);

                    // From here on getMe returns this module, and sendEventToJs, keepScreenOn,
                    // getNowActivity, getDevId and the two flag getters start working.
                    AppStatusService.getInstance().registerIJKModule(rnActivity, IOTCameraIJKModule.this);
                }
            }

            // Pause and destroy need no work here; the listener is removed in
            // onCatalystInstanceDestroy.
            @Override
            public void onHostPause() { }

            @Override
            public void onHostDestroy() { }
        };
        reactContext.addLifecycleEventListener(lifecycleEventListener);

        videoPlayParam = new VideoPlayParam();

        esQueryHelper = new ESQueryHelper();
        // The three query utilities differ only in their mode constant and all share
        // esQueryHelper.
        tfCardQueryUtil = new ESQueryUtil(ES_QUERY_MODE_TF, appCtx, esQueryHelper);
        nasQueryUtil = new ESQueryUtil(ES_QUERY_MODE_NAS, appCtx, esQueryHelper);
        alarmQueryUtil = new ESQueryUtil(ES_QUERY_MODE_ALARM, appCtx, esQueryHelper);
        rsyncController = new RsyncController();

        videoCoverLoadUtil = new VideoCoverLoadUtil(appCtx);
        liveCoverLoadUtil = new LiveCoverLoadUtil(appCtx);
        audioRecordUtil = new AudioRecordUtil(appCtx);

        videoDownloadHelper = new VideoDownloadHelper();
        videoDownloadUtil = new VideoDownloadUtil(appCtx, videoDownloadHelper);
    }

    /**
     * 获取当前CameraIJKMediaService
     *
     * @return CameraIJKMediaService
     */
    private CameraIJKMediaService getCameraIJKMediaService() {
        // Returns whatever service IJKPlayerViewService holds at the moment, which can be null, so
        // every caller checks for null before using it.
        return IJKPlayerViewService.getInstance().getCameraIJKMediaService();
    }

    /**
     * 获取当前视图实例，当前页有IJKPlayerView时生效
     *
     * @param viewId View Id
     * @return View
     */
    private View getCurrentIJKPlayerView(int viewId) {
        // Returns null when the React context is missing, when the activity is missing or
        // finishing, when the lookup throws, when no view has that id, or when the view is not an
        // IJKPlayerView. A non-null result is therefore always an IJKPlayerView, so callers can
        // cast it without a ClassCastException.
        if(this.getReactApplicationContext() == null) {
            Log.e(TAG, "getCurrentIJKPlayerView: reactContext is null, so return");
            return null;
        }

        Activity activity = getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "getCurrentIJKPlayerView: activity is invalid, so return");
            return null;
        }
        View payView = null;

        try {
            // findViewById can throw a NullPointerException while the window or decor view is not
            // created yet. That case is caught on its own so it gets a distinct log message, and
            // both catch branches return null.
            payView = activity.findViewById(viewId);
        } catch (NullPointerException e) {
            Log.e(TAG, "getCurrentIJKPlayerView: activity.findViewById NPE, maybe window not ready", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCurrentIJKPlayerView: activity.findViewById error", e);
            return null;
        }

        // The type filter is what lets the callers' (IJKPlayerView) cast never fail; the null
        // branch only keeps the value null.
        if (null == payView){
            payView = null;
        }else if (!(payView instanceof IJKPlayerView)){
            payView = null;
        }
        return payView;
    }

    /**
     * 获取NativeModule实例
     * @return IOTCameraIJKModule
     */
    public static IOTCameraIJKModule getMe() {
        // Depends on the registration done in onHostResume, so it returns whatever
        // AppStatusService holds, which can be null before the first valid resume.
        return AppStatusService.getInstance().getIOTCameraIJKModule();
    }

    /**
     * 进行bridge间的通信，数结构从 native -> js 传
     *
     * @param eventName event name
     * @param params    event param
     */
    public static void sendEventToJs(String eventName, Object params) {
        // The event is dropped without notice when no module is registered or the React instance
        // is not active. Exceptions from emit are printed and not rethrown, so callers on any
        // thread are not interrupted.
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule != null) {
            try {
                if(ijkModule.getReactApplicationContext() != null && ijkModule.getReactApplicationContext().hasActiveReactInstance()) {
                    Log.d(TAG, "IJKModule sendEventToJs: " + params);
                    ijkModule.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(eventName, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前页面是否保持亮屏
     *
     * @param on Keep screen on or not
     */
    public static void keepScreenOn(final boolean on) {
        // The activity is checked on the calling thread, and the flag change is then posted to the
        // UI thread because window flags belong to that thread.
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule != null) {
            if(ijkModule.getReactApplicationContext() == null) {
                Log.e(TAG, "keepScreenOn: reactContext is null, so return");
                return;
            }

            Activity activity = ijkModule.getCurrentActivity();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "keepScreenOn: activity is invalid, so return");
                return;
            }
            activity.runOnUiThread(() -> {
                try {
                    // Checked again inside the runnable because the activity may start finishing
                    // between posting and running.
                    if(activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    Window window = activity.getWindow();
                    if(window != null) {
                        if (on) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * 获取当前显示的Activity实例
     *
     * @return Activity
     */
    public static Activity getNowActivity() {
        // Returns null when no module is registered, the React context is missing, or the activity
        // is finishing or destroyed; otherwise it returns the live current activity.
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule != null) {
            if(ijkModule.getReactApplicationContext() == null) {
                Log.e(TAG, "getNowActivity: reactContext is null, so return");
                return null;
            }

            Activity activity = ijkModule.getCurrentActivity();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "getNowActivity: activity is invalid, so return");
                return null;
            }
            return activity;
        }
        return null;
    }

    /**
     * 获取当前Activity、页面
     *
     * @return 当前页面devId
     */
    public static String getDevId() {
        String devId = null;
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule == null) {
            return devId;
        }

        ReactApplicationContext reactContext = ijkModule.getReactApplicationContext();
        if(reactContext == null) {
            Log.e(TAG, "getDevId: reactContext is null, so return");
            return devId;
        }

        Activity activity = ijkModule.getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "getDevId: activity is invalid, so return");
            return devId;
        }
        // A devId is read only from a BaseSLReactActivity's deviceId field; any other activity
        // type, or any failed check above, gives null.
        if(activity instanceof BaseSLReactActivity) {
            devId = ((BaseSLReactActivity) activity).deviceId;
        }
        return devId;
    }

    /**
     * 获取预览的预览/回放视频播放控制
     * @return 预览/回放是否是自动有声播放
     */
    public static boolean isAutoPlayShortVideoSound() {
        // Returns false when no module is registered, which matches the field's default.
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule == null) {
            return false;
        }
        return ijkModule.autoPlayShortVideoSound;
    }

    /**
     * 获取视频的播放控制
     * @return 视频播放是否不做音频增益
     */
    public static boolean isAutoPlayWithoutGain() {
        IOTCameraIJKModule ijkModule = getMe();
        if(ijkModule == null) {
            return false;
        }
        return ijkModule.audioPlayWithoutGain;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Built each time React reads the constants. The four orientation keys carry ActivityInfo
        // values, while initOrientation carries Configuration.orientation, whose values differ
        // (Configuration uses 1 for portrait and 2 for landscape; ActivityInfo uses 1 for portrait
        // and 0 for landscape). For that reason initOrientation should not be passed straight to
        // setOrientation.
        Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put(ORIENTATION_LANDSCAPE_KEY, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        constants.put(ORIENTATION_PORTRAIT_KEY, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        constants.put(ORIENTATION_REVERSE_LANDSCAPE_KEY, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        constants.put(ORIENTATION_REVERSE_PORTRAIT_KEY, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        int orientation = this.getReactApplicationContext().getResources().getConfiguration().orientation;
        constants.put("initOrientation", orientation);
        return constants;
    }

    @NonNull
    @Override
    public String getName() { return TAG; }

    @Override
    public void invalidate() {
        // Routing invalidate to onCatalystInstanceDestroy means the listener is removed on
        // whichever teardown path React uses.
        onCatalystInstanceDestroy();
    }

    @Override
    public void finalize() throws Throwable {
        // Only logs collection of the instance; it releases nothing.
        super.finalize();
        Log.i(TAG, "finalize: IOTCameraIJKModule instance is being garbage collected!");
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        Log.d(TAG, "onCatalystInstanceDestroy");
        ReactContext reactContext = getReactApplicationContext();
        if(reactContext != null) {
            reactContext.removeLifecycleEventListener(lifecycleEventListener);
        }
    }

    @ReactMethod
    public void startViewPlay(Dynamic viewId, @Nullable ReadableArray args, final Promise promise) {
        // viewId arrives as a Dynamic, so a null or non-numeric value is rejected here instead of
        // failing inside the bridge; asInt throws for non-numeric values and that is turned into a
        // rejection.
        if(viewId == null || viewId.isNull()) {
            Log.e(TAG, "startViewPlay: viewId is null");
            promise.reject("error", "viewId is null");
            return;
        }

        int id;
        try {
            id = viewId.asInt();
        } catch (Exception e) {
            Log.e(TAG, "startViewPlay: viewId is invalid", e);
            promise.reject("error", "viewId is invalid");
            return;
        }

        Log.d(TAG, "startViewPlay, viewId = " + id);
        IJKPlayerView playerView = (IJKPlayerView) getCurrentIJKPlayerView(id);
        if (null == playerView){
            Log.e(TAG, "startViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
            return;
        }

        if(args == null) {
            Log.e(TAG, "startViewPlay: args is null");
            promise.reject("error", "args is null");
            return;
        }

        // The overload is chosen by array length. Size 2 is type and url; size 3 is viewId, type
        // and url; size 4 is path, type, devId and jsonData; size 5 is viewId followed by those
        // four. For example, [12, type, url] becomes vStart("12", type, url), while sizes 2 and 4
        // pass null as the view id.
        if(args.size() == 2) {
            String type = args.getString(0);
            String url = args.getString(1);
            Log.d(TAG, "startViewPlay: type = " + type);
            Log.d(TAG, "startViewPlay: url = " + url);
            // post queues the start on the view's UI thread. The promise resolves as soon as the
            // command is queued, so resolution does not mean that playback has started.
            playerView.post(() -> playerView.vStart(null, type, url));
        } else if(args.size() == 3) {
            // The first element is read with getInt and turned into a String, so the size-3 and
            // size-5 forms expect a number in that slot.
            String viewIdArg = String.valueOf(args.getInt(0));
            String type = args.getString(1);
            String url = args.getString(2);
            Log.d(TAG, "receiveCommand: viewId = " + viewIdArg);
            Log.d(TAG, "receiveCommand: type = " + type);
            Log.d(TAG, "receiveCommand: url = " + url);
            playerView.post(() -> playerView.vStart(viewIdArg, type, url));
        } else if(args.size() == 4) {
            String path = args.getString(0);
            String type = args.getString(1);
            String devId = args.getString(2);
            String jsonData = args.getString(3);
            Log.d(TAG, "startViewPlay: path = " + path);
            Log.d(TAG, "startViewPlay: type = " + type);
            Log.d(TAG, "startViewPlay: devId = " + devId);
            Log.d(TAG, "startViewPlay: jsonData = " + jsonData);
            playerView.post(() -> playerView.vStart(null, path, type, devId, jsonData));
        } else if(args.size() == 5) {
            String viewIdArg = String.valueOf(args.getInt(0));
            String path = args.getString(1);
            String type = args.getString(2);
            String devId = args.getString(3);
            String jsonData = args.getString(4);
            Log.d(TAG, "receiveCommand: viewId = " + viewIdArg);
            Log.d(TAG, "receiveCommand: path = " + path);
            Log.d(TAG, "receiveCommand: type = " + type);
            Log.d(TAG, "receiveCommand: devId = " + devId);
            Log.d(TAG, "receiveCommand: jsonData = " + jsonData);
            playerView.post(() -> playerView.vStart(viewIdArg, path, type, devId, jsonData));
        } else {
            Log.e(TAG, "startViewPlay: args size is wrong");
            promise.reject("error", "args size is wrong");
            return;
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void resumeViewPlay(int viewId, final Promise promise) {
        Log.d(TAG, "resumeViewPlay");
        // Like stop and pause below, this resolves right after queuing the call on the view's
        // thread and rejects only when the view lookup fails.
        IJKPlayerView playerView = (IJKPlayerView)getCurrentIJKPlayerView(viewId);
        if (null == playerView){
            Log.e(TAG, "resumeViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        }else {
            playerView.post(() -> playerView.vResume());
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void stopViewPlay(int viewId, final Promise promise) {
        Log.d(TAG, "stopViewPlay");
        IJKPlayerView playerView = (IJKPlayerView)getCurrentIJKPlayerView(viewId);
        if (null == playerView){
            Log.e(TAG, "stopViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else {
            playerView.post(() -> playerView.vStop());
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void pauseViewPlay(int viewId, final Promise promise) {
        Log.d(TAG, "pauseViewPlay");
        IJKPlayerView playerView = (IJKPlayerView)getCurrentIJKPlayerView(viewId);
        if (null == playerView){
            Log.e(TAG, "pauseViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
        } else {
            playerView.post(() -> playerView.vPause());
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void setOrientation(final int orientation) {
        // All orientation and window work runs on the UI thread because it changes the activity's
        // window and decor view.
        UiThreadUtil.runOnUiThread(() -> {

            Log.d(TAG, "setOrientation: " + orientation);
            if(getReactApplicationContext() == null) {
                Log.e(TAG, "setOrientation: reactContext is null, so return");
                return;
            }
            Activity activity = getCurrentActivity();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "setOrientation: activity is invalid, so return");
                return;
            }

            // isPort records the orientation before any change and is saved only on the tablet
            // landscape path.
            boolean isPort = DisplayUtil.INSTANCE.isPortrait(activity);
            Log.d(TAG, "setOrientation: isPort = " + isPort);
            boolean isTablet = AppMainBackend.getInstance().isTablet();

            // On tablets only an RNServiceActivity has its orientation and window size changed; on
            // other activity types the tablet path changes nothing here, but the system UI flags
            // below are still applied.
            if(isTablet) {
                if (activity instanceof RNServiceActivity) {
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        // These values are saved before the switch to landscape so the portrait
                        // branch can later restore them.
                        lastIsPortrait = isPort;
                        lastRnWindowSize = CommonUiUtils.getRnWindowSizeInPixels();
                        lastWindowSize = CommonUiUtils.getScreenSize();
                        // Both LANDSCAPE and REVERSE_LANDSCAPE map to SENSOR_LANDSCAPE, so the
                        // sensor chooses between the two landscape directions.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        Pair<Integer,Integer> displaySize = CommonUiUtils.getScreenSize();
                        Window window = activity.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();

                        Log.d(TAG, "setOrientation: " + attributes.width + "; " + attributes.height);
                        // 强制设置横屏
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(attributes);

                        // 在这里可以新添Tag
                        CommonUiUtils.setRNComponent("com.talletia.smarthome.home");
                    } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        Pair<Integer, Integer> displaySize = CommonUiUtils.getScreenSize();
                        // UNSPECIFIED is used here rather than the requested portrait value, so
                        // the system decides the final orientation.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        Window window = activity.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();

                        Log.d(TAG, "setOrientation: " + attributes.width + "; " + attributes.height);
                        // If the screen was portrait before landscape was forced, the RN window
                        // size is recomputed from the current screen size. Otherwise the size
                        // saved at the landscape switch is restored. That saved size exists only
                        // if a landscape request ran earlier.
                        if (lastIsPortrait) {
                            // rn竖屏控制尺寸
                            Pair<Integer, Integer> rnWindowSize = CommonUiUtils.getRnWindowSizeInPixels(displaySize.first, displaySize.second);
                            attributes.width = rnWindowSize.first;
                            attributes.height = rnWindowSize.second;
                        } else {
                            // 恢复横屏之前的控制尺寸
                            attributes.width = lastRnWindowSize.first;
                            attributes.height = lastRnWindowSize.second;
                        }

                        window.setAttributes(attributes);
                        // 在这里可以清空Tag
                        CommonUiUtils.setRNComponent("");
                    }
                }

            } else {
                // On phones the landscape requests become SENSOR_LANDSCAPE, and any other value is
                // passed to setRequestedOrientation unchanged, including values outside the four
                // exported constants.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                        orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(orientation);
                }
            }
            View decorView = activity.getWindow().getDecorView();
            // Landscape hides the status and navigation bars with sticky immersive mode and lays
            // content out under them, so the content does not resize when the bars reappear.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                decorView.setFitsSystemWindows(false);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that content
                        // doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                );

                // The ALWAYS cutout mode constant exists only from API 30, so this is gated on R;
                // the portrait path resets to DEFAULT from API 28, where that constant was
                // introduced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
                    window.setAttributes(attributes);
                }
            }else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
                // Portrait brings back fitsSystemWindows and only LAYOUT_STABLE, which leaves the
                // bars visible. Values other than the four orientations leave the decor flags
                // unchanged.
                decorView.setFitsSystemWindows(true);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    window.setAttributes(attributes);
                }
            }

            // Forces a new layout pass and redraw so the changed flags and insets take effect
            // immediately.
            decorView.requestLayout();
            decorView.invalidate();
        });

    }

    @ReactMethod
    public void getRotation(Callback callback) {
        // Reads the auto-rotate system setting (1 when rotation follows the sensor, 0 when
        // locked). If the setting does not exist, 0 is sent.
        int rotation = 0;
        try {
            rotation = Settings.System.getInt(this.appCtx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        callback.invoke(rotation);
    }

    @ReactMethod
    public void alipay(String orderInfo, Callback callback) {
        Log.d(TAG, "startAlipay");
        if(this.getReactApplicationContext() == null) {
            Log.e(TAG, "startAlipay: reactContext is null, so return");
            callback.invoke(0);
            return;
        }
        Activity activity = this.getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "startAlipay: activity is invalid, so return");
            callback.invoke(0);
            return;
        }
        new Alipay().startPay(activity,orderInfo,callback);
    }

    @ReactMethod
    public void getWechatOrderNo(Callback callback) {
        Log.d(TAG, "getWechatOrderNo");
        // Returns whatever order number the WechatPay singleton currently holds.
        String orderNo = WechatPay.getInstance(appCtx).getOrderNo();
        callback.invoke(orderNo);
    }

    @ReactMethod
    public void isWechatPaySupport(Callback callback) {
        // Answers 1 or 0, and on 0 also clears the singleton's state.
        if (WechatPay.getInstance(appCtx).isWechatPaySupport()){
            Log.d(TAG, "wechatPay is supported");
            callback.invoke(1);
        } else {
            Log.d(TAG, "wechatPay is not supported");
            callback.invoke(0);
            WechatPay.getInstance(appCtx).clear();
        }
    }

    @ReactMethod
    public void wechatPay(String appId, String partnerId, String prepayId, String packageValue, Callback callback) {
        Log.d(TAG, "start wechatPay");
        // The WechatPay helper owns the callback and reports the payment result through it.
        WechatPay.getInstance(appCtx).startPay(appId, partnerId, prepayId, packageValue, callback);
    }

    @ReactMethod
    public void noAudioPlayGain() {
        Log.d(TAG, "noAudioPlayGain");
        // One-way switch: no method here sets it back to false.
        audioPlayWithoutGain = true;
    }

    @ReactMethod
    public void enableAutoPlayShortVideoVoice() {
        Log.d(TAG, "enableAutoPlayShortVideoVoice");
        autoPlayShortVideoSound = true;
    }

    @ReactMethod
    public void disableAutoPlayShortVideoVoice() {
        Log.d(TAG, "disableAutoPlayShortVideoVoice");
        autoPlayShortVideoSound = false;
    }

    @ReactMethod
    public void setBluetoothPlayVoice() {
        Log.d(TAG, "setBluetoothPlayVoice");
        // This and the three routing methods below do nothing when no service exists, and they
        // send no reply to JS in any case.
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.bluetoothScoPlayAudio();
        }
    }

    @ReactMethod
    public void setEarphonePlayVoice() {
        Log.d(TAG, "setEarphonePlayVoice");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.earphonePlayAudio();
        }
    }

    @ReactMethod
    public void setSpeakerphonePlayVoice() {
        Log.d(TAG, "setSpeakerphonePlayVoice");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.speakerphonePlayAudio();
        }
    }

    @ReactMethod
    public void setWiredHeadsetPlayVoice() {
        Log.d(TAG, "setWiredHeadsetPlayVoice");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.wiredHeadsetPlayAudio();
        }
    }

    @ReactMethod
    public void openRealTimeSpeech(boolean needAACEncode, Callback callback) {
        // When a service exists it receives the callback and answers it. The callback gets 0 when
        // no service exists or an exception is thrown.
        Log.d(TAG, "openRealTimeSpeech: needAACEncode = " + needAACEncode);
        try {
            CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
            if(cameraIJKMediaService != null) {
                cameraIJKMediaService.enableRealTimeSpeech(needAACEncode, callback);
            } else {
                callback.invoke(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void closeRealTimeSpeech(Callback callback) {
        Log.d(TAG, "closeRealTimeSpeech");
        try {
            CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
            if(cameraIJKMediaService != null) {
                cameraIJKMediaService.disableRealtimeSpeech();
                // Answers 1 only after disableRealtimeSpeech returns without throwing.
                callback.invoke(1);
            } else {
                callback.invoke(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void muteRealTimeSpeech(Promise promise) {
        Log.d(TAG, "muteRealTimeSpeech");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.muteRealTimeSpeech();
        }
        // Resolves with an empty string whether or not a service existed, so JS cannot tell
        // whether mute actually happened.
        promise.resolve("");
    }

    @ReactMethod
    public void unmuteRealTimeSpeech(Promise promise) {
        Log.d(TAG, "unmuteRealTimeSpeech");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.unmuteRealTimeSpeech();
        }
        promise.resolve("");
    }

    @ReactMethod
    public void cancelResumeAfterCallBreak(Promise promise) {
        Log.d(TAG, "cancelResumeAfterCallBreak");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            // Resolves with an empty string whether or not a service existed.
            cameraIJKMediaService.cancelResumeAfterCallBreak();
        }
        promise.resolve("");
    }

    @ReactMethod
    public void cancelMessage(int messageId, Promise promise) {
        Log.d(TAG, "cancelMessage with: " + messageId);
        // Scans the active notifications and cancels each one whose id matches, using that
        // notification's own tag, because cancel by id alone only matches untagged notifications.
        // Several notifications with the same id but different tags are all cancelled. The promise
        // resolves true even when none matched.
        NotificationManager manager = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            int tmpId = notification.getId();
            if (tmpId == messageId) {
                manager.cancel(notification.getTag(), tmpId);
            }
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void checkNavigationBars(Callback callback) {
        Log.d(TAG, "checkNavigationBars");
        if(this.getReactApplicationContext() == null) {
            Log.e(TAG, "checkNavigationBars: reactContext is null, so return");
            callback.invoke(0);
            return;
        }
        Activity activity = this.getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "checkNavigationBars: activity is invalid, so return");
            callback.invoke(0);
            return;
        }
        // 返回导航栏高度（像素）
        int navigationBarHeight = 0;
        // The height is measured only from API 30 and comes from the navigation bar insets at the
        // bottom. On older versions, or when the insets are not available yet, 0 is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            }
        }
        callback.invoke(navigationBarHeight);
    }

    @ReactMethod
    public void shareMediaContent(String jsonData) {
        Log.d(TAG, "shareMediaContent: jsonData = " + jsonData);
        // jsonData is parsed as a JSON array of file entries. More than one entry goes to
        // shareMultipleFiles; otherwise element 0 goes to shareSingleFile.
        if(TextUtils.isEmpty(jsonData)) {
            Log.e(TAG, "shareMediaContent: jsonData is empty, so return");
            return;
        }
        if(this.getReactApplicationContext() == null) {
            Log.e(TAG, "shareMediaContent: reactContext is null, so return");
            return;
        }
        Activity activity = this.getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "shareMediaContent: activity is invalid, so return");
            return;
        }
        // The activity checked above is captured at call time and used later on the local-file
        // pool thread.
        Runnable runnable = () -> {
            JSONArray jsonArray = JSON.parseArray(jsonData);
            LocalFileManagerUtil localFileManagerUtil = new LocalFileManagerUtil();
            if(jsonArray.size() > 1) {
                localFileManagerUtil.shareMultipleFiles(activity, jsonArray);
            } else {
                localFileManagerUtil.shareSingleFile(activity, jsonArray.getJSONObject(0));
            }
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getLocalFileMangerThreadPool();
        try {
            // If the pool refuses the task, it is removed and JS receives nothing; the query
            // methods below handle a refused task the same way, so their callbacks are never
            // invoked in that case.
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void queryLocalPictureAndVideo(String devId, String queryParams, Callback callback) {
        Log.d(TAG, "queryLocalPictureAndVideo: params = " + queryParams);
        // An empty or null params string answers with an empty string immediately, without
        // touching the pool.
        if(TextUtils.isEmpty(queryParams)) {
            callback.invoke("");
            return ;
        }

        Runnable runnable = () -> {
            long startTime = 0;
            long endTime = 0;
            int startQueryIndex = 0;
            int endQueryIndex = 0;
            boolean isBinocular = false;
            try {
                // Malformed JSON is only printed, so the query still runs with every field left at
                // its default. For example, {"startTime":100} gives endTime 0, both indexes 0 and
                // binocular false.
                JSONObject jsonObject = new JSONObject(queryParams);
                startTime = jsonObject.optLong("startTime", 0);
                endTime = jsonObject.optLong("endTime", 0);
                startQueryIndex = jsonObject.optInt("startQueryIndex", 0);
                endQueryIndex = jsonObject.optInt("endQueryIndex", 0);
                isBinocular = jsonObject.optBoolean("binocular", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "queryLocalPictureAndVideo: startTime = " + startTime + ", endTime = " + endTime +
                    ", startQueryIndex = " + startQueryIndex + ", endQueryIndex = " + endQueryIndex + ", isBinocular = " + isBinocular);

            LocalFileManagerUtil localFileManagerUtil = new LocalFileManagerUtil();
            // The query result is serialized with fastjson, and that JSON string is what the
            // callback receives.
            String jsonString = JSON.toJSONString(localFileManagerUtil.queryLocalFiles(appCtx, devId, startTime, endTime,
                    startQueryIndex, endQueryIndex, isBinocular));
            Log.d(TAG, "queryLocalPictureAndVideo: json = " + jsonString);
            callback.invoke(jsonString);
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getLocalFileMangerThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void queryLocalCalender(String month, Callback callback) {
        // The month string is passed through unchecked, and the calendar result is serialized to
        // JSON before the callback is invoked.
        Runnable runnable = () -> {
            LocalFileManagerUtil localFileManagerUtil = new LocalFileManagerUtil();
            String jsonString = JSON.toJSONString(localFileManagerUtil.queryCalendar(appCtx, month));
            Log.d(TAG, "queryLocalCalender: json = " + jsonString);
            callback.invoke(jsonString);
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getLocalFileMangerThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void deleteLocalPictureAndVideo(String devId, String deleteParams, Callback callback) {
        Log.d(TAG, "deleteLocalPictureAndVideo: deleteParams = " + deleteParams);
        Runnable runnable = () -> {
            LocalFileManagerUtil localFileManagerUtil = new LocalFileManagerUtil();
            // deleteLocalFiles receives the raw deleteParams string and the callback, and answers
            // JS itself.
            localFileManagerUtil.deleteLocalFiles(appCtx, devId, deleteParams, callback);
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getLocalFileMangerThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void getIJKPlayerProgress(Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            // When no service exists, this and the rate and record-duration getters answer 0.
            callback.invoke(cameraIJKMediaService.obtainProgress());
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void getIJKPlayerRate(Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            callback.invoke(cameraIJKMediaService.obtainTcpSpeed());
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void getIJKPlayerFreezeCount(Callback callback) {
        // The count comes from this module's own VideoPlayParam, so no service is needed.
        callback.invoke(videoPlayParam.getVideoFreezeCount());
    }

    @ReactMethod
    public void startIJKRecordVideo(String path, Callback callback) {
        // Delegates with null params, which parseLocalMediaParams turns into an empty JSONObject.
        startIJKRecordVideoWithParams(path, null, callback);
    }

    @ReactMethod
    public void startIJKRecordVideoWithParams(String path, String json, Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.startVideoRecord(path, json, callback);
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void stopIJKRecordVideo(String path, Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.stopVideoRecord(callback);
        } else {
            // Unlike the other record methods, the no-service reply here is an empty string rather
            // than 0.
            callback.invoke("");
        }
    }

    @ReactMethod
    public void cancelIJKRecordVideo(Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.cancelVideoRecord(callback);
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void getIJKVideoRecordDuration(Callback callback) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            callback.invoke(cameraIJKMediaService.obtainVideoRecordDuration());
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void catchIJKVideoPicture(String devId, Callback callback) {
        catchIJKVideoPictureWithParams(devId, null, callback);
    }

    @ReactMethod
    public void catchIJKVideoPictureWithParams(String devId, String json, Callback callback) {
        Log.d(TAG, "catchIJKVideoPicture");
        // The frame is captured on a new thread. path starts empty, and the callback runs in
        // finally, so JS gets exactly one answer: the saved path, or an empty string when no
        // service exists or the capture throws.
        Runnable runnable = () -> {
            String path = "";
            try {
                CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
                if(cameraIJKMediaService != null) {
                    JSONObject paramsJson = parseLocalMediaParams(json);

                    PicCatchUtil picCatchUtil = new PicCatchUtil(appCtx,
                            cameraIJKMediaService.getIjkPlayerController(),
                            devId,
                            0,
                            paramsJson.optBoolean("binocular", false),
                            paramsJson.optString("triggertype", ""));
                    // The bitmap comes from the service's player controller; binocular and
                    // triggertype come from the optional JSON, with defaults false and an empty
                    // string.
                    Bitmap bitmap = picCatchUtil.getBitmap();
                    path = picCatchUtil.savePic(bitmap);
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                callback.invoke(path);
            }
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    /**
     * Never returns null: empty or malformed input gives an empty JSONObject, so the callers' opt
     * calls fall back to their defaults.
     */
    private JSONObject parseLocalMediaParams(String params) {
        if(TextUtils.isEmpty(params)) {
            return new JSONObject();
        } else {
            try {
                return new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    @ReactMethod
    public void seekViewPlay(int viewId, @Nullable ReadableArray args, Promise promise) {
        Log.d(TAG, "seekViewPlay, viewId = " + viewId);
        IJKPlayerView playerView = (IJKPlayerView) getCurrentIJKPlayerView(viewId);
        if (null == playerView){
            Log.e(TAG, "seekViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
            return;
        }
        if(args == null) {
            Log.e(TAG, "seekViewPlay: args is null");
            promise.reject("error", "args is null");
            return;
        }
        if(args.size() == 1) {
            // The time is read with getInt and widened to long, so a seek position must fit in an
            // int.
            long time = args.getInt(0);
            Log.d(TAG, "seekViewPlay: time = " + time);
            playerView.post(() -> playerView.vSeekTo(time));
        } else if(args.size() == 2) {
            long time = args.getInt(0);
            String videoName = args.getString(1);
            Log.d(TAG, "seekViewPlay: time = " + time);
            Log.d(TAG, "seekViewPlay: videoName = " + videoName);
            // The two-argument form also passes a video name to vSeekTo; as elsewhere, the promise
            // resolves once the seek is queued.
            playerView.post(() -> playerView.vSeekTo(time, videoName));
        } else {
            Log.e(TAG, "seekViewPlay: args size is wrong");
            promise.reject("error", "args size is wrong");
            return;
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void speedViewPlay(int viewId, @Nullable ReadableArray args, Promise promise) {
        Log.d(TAG, "speedViewPlay");
        IJKPlayerView playerView = (IJKPlayerView) getCurrentIJKPlayerView(viewId);
        if (null == playerView){
            Log.e(TAG, "speedViewPlay: cannot find view");
            promise.reject("error", "cannot find view");
            return;
        }
        if(args == null) {
            Log.e(TAG, "speedViewPlay: args is null");
            promise.reject("error", "args is null");
            return;
        }
        if(args.size() == 1) {
            // The JS number is narrowed from double to float before it is posted to vSpeedAt.
            float speed = (float) args.getDouble(0);
            playerView.post(() -> playerView.vSpeedAt(speed));
        } else {
            Log.e(TAG, "speedViewPlay: args size is wrong");
            promise.reject("error", "args size is wrong");
            return;
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void startRecordAudio(String jsonParams, Promise promise) {
        String devId = "";
        String audioName = "";
        try {
            // Expects the keys oid and audioName. Malformed JSON is only printed, which leaves
            // both empty and leads to the rejection below.
            JSONObject jsonObject = new JSONObject(jsonParams);
            devId = jsonObject.optString("oid", "");
            audioName = jsonObject.optString("audioName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(devId) || TextUtils.isEmpty(audioName)) {
            Log.e(TAG, "startRecordAudio: devId or audioName is empty");
            promise.reject("error", "params is invalid");
            return;
        }
        // AudioRecordUtil receives the promise and settles it itself.
        audioRecordUtil.enableRecordAudio(devId, audioName, promise);
    }

    @ReactMethod
    public void stopRecordAudio(Promise promise) {
        audioRecordUtil.disableRecordAudio(promise);
    }

    @ReactMethod
    public void renameAudioFile(String jsonParams, Promise promise) {
        String devId = "";
        String audioPath = "";
        String audioName = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            devId = jsonObject.optString("oid", "");
            audioPath = jsonObject.optString("audioPath", "");
            audioName = jsonObject.optString("audioRename", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(devId) || TextUtils.isEmpty(audioPath) || TextUtils.isEmpty(audioName)) {
            Log.e(TAG, "renameAudioFile: devId, audioPath or audioRename is empty");
            promise.reject("error", "params is invalid");
            return;
        }

        // The target is the record cache directory for devId plus audioRename and ".aac". For
        // example, audioRename "a" gives <recordCache(devId)>/a.aac. File.renameTo returns false
        // rather than throwing, for instance when the target directory is missing, and that false
        // becomes the rejection.
        String newAudioPath = FileUtil.getRecordCachePath(devId) + File.separator + audioName + ".aac";
        File oldFile = new File(audioPath);
        File newFile = new File(newAudioPath);
        boolean ret = oldFile.renameTo(newFile);
        if(ret) {
            Log.d(TAG, "renameAudioFile: rename successfully");
            promise.resolve(newFile.getAbsolutePath());
        } else {
            Log.d(TAG, "renameAudioFile: rename failed");
            promise.reject("error", "rename failed");
        }
    }

    @ReactMethod
    public void deleteAudioFile(String audioPath) {
        // The check looks only at the last three letters, with or without a dot, so any path
        // ending in aac or pcm passes. The result of delete is ignored and nothing is reported to
        // JS.
        if(!audioPath.endsWith("aac") && !audioPath.endsWith("pcm")) {
            Log.e(TAG, "deleteAudioFile: it is not a audio file");
            return;
        }
        File file = new File(audioPath);
        if(file.exists()) {
            file.delete();
        }
    }

    @ReactMethod
    public void getAllDownloadJsonString(int cameraFlag, Callback callback) {
        Log.d(TAG, "get all download jsonString");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            // Answers with the helper's current download list as a JSON string.
            callback.invoke(videoDownloadHelper.getAllDownloadJsonString());
        }
    }

    @ReactMethod
    public void initVideoDownloadList(int cameraFlag, String devId) {
        Log.d(TAG, "init video download list");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            // This and the download methods below forward the JSON string or devId unchanged to
            // the current VideoDownloadUtil, which owns any callback passed to it.
            videoDownloadUtil.initDownloadList(devId);
        }
    }

    @ReactMethod
    public void needDownloadJsonString(int cameraFlag, boolean isNeed) {
        Log.d(TAG, "needDownloadJsonString: need = " + isNeed);
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadHelper.setNeedDownloadJsonString(isNeed);
        }
    }

    @ReactMethod
    public void startVideoDownload(int cameraFlag, String json) {
        Log.d(TAG, "start video downloading");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadUtil.start(json);
        }
    }

    @ReactMethod
    public void deleteVideoDownload(int cameraFlag, String json, Callback callback) {
        Log.d(TAG, "delete video downloading");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadUtil.delete(json, callback);
        }
    }

    @ReactMethod
    public void deleteVideosDownload(int cameraFlag, String json, Callback callback) {
        Log.d(TAG, "delete videos downloading");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadUtil.deleteAll(json, callback);
        }
    }

    @ReactMethod
    public void stopVideoDownload(int cameraFlag, String json, Callback callback) {
        Log.d(TAG, "stop video downloading");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadUtil.stop(json, callback);
        }
    }

    @ReactMethod
    public void restartVideoDownload(int cameraFlag, String json, Callback callback) {
        Log.d(TAG, "restart video downloading");
        if(cameraFlag == RTSP_VIDEO_STREAMING) {
            videoDownloadUtil.restart(json, callback);
        }
    }

    /**
     * Builds a fresh VideoDownloadUtil on the same helper and reloads the list for the devId the
     * helper remembers. If no devId is stored, the new util is left without a list.
     */
    public void reInitVideoDownload() {
        videoDownloadUtil = new VideoDownloadUtil(appCtx, videoDownloadHelper);
        String devId = videoDownloadHelper.getDevId();
        if(TextUtils.isEmpty(devId)) {
            Log.e(TAG, "reInitVideoDownload: devId is null!");
        } else {
            videoDownloadUtil.initDownloadList(devId);
        }
    }

    public void clearVideoDownload() {
        // Removes the download service notification only from API 26, then clears the current
        // download util with its flag set to true.
        if(Build.VERSION.SDK_INT >= 26) {
            VideoDownloadServiceHelper.getInstance().removeNotification();
        }
        videoDownloadUtil.clear(true);
    }

    /**
     * When a service exists, a playing video is stopped before it is cleared, and audio control is
     * cleared. The rest of the teardown matches ijkModuleDestroyWithoutService: downloads, rsync,
     * cover loading, and all query state.
     */
    public void ijkModuleDestroy() {
        Log.i(TAG, "ijkModuleDestroy");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            if(videoPlayParam.isVideoIsPlaying()) {
                cameraIJKMediaService.stopIJKVideo();
                cameraIJKMediaService.clearIJKVideo();
            } else {
                cameraIJKMediaService.clearIJKVideo();
            }
            cameraIJKMediaService.clearAudioControl();
        }
        clearVideoDownload();
        if (rsyncController.isRsyncStart()) {
            rsyncController.stopRsync();
        }
        videoCoverLoadUtil.getManager().stopLoadCover();
        esQueryHelper.clear();
        tfCardQueryUtil.clear();
        nasQueryUtil.clear();
        alarmQueryUtil.clear();
    }

    /**
     * Same teardown as ijkModuleDestroy except that the CameraIJKMediaService is left alone.
     */
    public void ijkModuleDestroyWithoutService() {
        Log.i(TAG, "ijkModuleDestroyWithoutService");
        clearVideoDownload();
        if (rsyncController.isRsyncStart()) {
            rsyncController.stopRsync();
        }
        videoCoverLoadUtil.getManager().stopLoadCover();
        esQueryHelper.clear();
        tfCardQueryUtil.clear();
        nasQueryUtil.clear();
        alarmQueryUtil.clear();
    }

    @ReactMethod
    public void queryTFCardFiles(String json, Callback callback) {
        Log.d(TAG, "queryTFCardFiles: params = " + json);
        Runnable runnable = () -> {
            // Runs on the ES query pool, and queryFiles returns the JSON string that goes straight
            // to JS.
            String jsonString = tfCardQueryUtil.queryFiles(json);
            callback.invoke(jsonString);
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void stopTFCardQuery() {
        Log.d(TAG, "stopTFCardQuery");
        // Can be called while queryFiles is still running on the pool; what it interrupts is up to
        // ESQueryUtil.
        tfCardQueryUtil.stopQuery();
    }

    @ReactMethod
    public void deleteTFCardFiles(String json, Callback callback) {
        Log.d(TAG, "deleteTFCardFiles");
        Runnable runnable = () -> {
            // Deletion runs on its own thread and the callback gets 1 once deleteFiles returns. If
            // deleteFiles throws, the uncaught handler prints the error and the callback is never
            // invoked.
            tfCardQueryUtil.deleteFiles(json);
            callback.invoke(1);
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    @ReactMethod
    public void queryNASFiles(String json, Callback callback) {
        Log.d(TAG, "queryNASFiles: params = " + json);
        Runnable runnable = () -> {
            // Same flow as the TF query, but through the NAS-mode utility.
            String jsonString = nasQueryUtil.queryFiles(json);
            callback.invoke(jsonString);
        };

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void stopNASQuery() {
        Log.d(TAG, "stopNASQuery");
        nasQueryUtil.stopQuery();
    }

    @ReactMethod
    public void deleteNASFiles(String json, Callback callback) {
        Log.d(TAG, "deleteNASFiles");
        Runnable runnable = () -> {
            nasQueryUtil.deleteFiles(json);
            callback.invoke(1);
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    @ReactMethod
    public void queryAlarmVideos(String json, Promise promise) {
        Log.d(TAG, "queryAlarmVideos");
        // The same alarm utility serves three queries, and the type constant selects whether it
        // returns the video list, the video count or the calendar. The returned value resolves the
        // promise as is.
        Runnable runnable = () -> promise.resolve(alarmQueryUtil.queryFiles(json, ES_ALARM_QUERY_TYPE_VIDEOS));

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void queryAlarmVideosNum(String json, Promise promise) {
        Log.d(TAG, "queryAlarmVideosNum");
        Runnable runnable = () -> promise.resolve(alarmQueryUtil.queryFiles(json, ES_ALARM_QUERY_TYPE_VIDEOS_NUM));

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void queryAlarmVideosCalendar(String json, Promise promise) {
        Log.d(TAG, "queryAlarmVideosCalendar");
        Runnable runnable = () -> promise.resolve(alarmQueryUtil.queryFiles(json, ES_ALARM_QUERY_TYPE_VIDEOS_CALENDAR));

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void stopAlarmQuery() {
        Log.d(TAG, "stopAlarmQuery");
        alarmQueryUtil.stopQuery();
    }

    @ReactMethod
    public void deleteAlarmVideoCovers(String json, Promise promise) {
        Log.d(TAG, "deleteAlarmVideoCovers");
        Runnable runnable = () -> {
            alarmQueryUtil.deleteFiles(json);
            // The promise resolves with null after deletion; if deleteFiles throws, it is never
            // settled.
            promise.resolve(null);
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    @ReactMethod
    public void querySDCardPictureAndVideo(String devId, String time, String queryParams) {
        Log.d(TAG, "querySDCardPictureAndVideo: devId = " + devId + ", time = " + time);

        // A new date resets the init flag, stops any running rsync and stores the date. A repeat
        // call for the same date returns while the flag is set. For example, calling with date A
        // twice runs one query, and then calling with date B resets and runs again.
        if(!time.equals(esQueryHelper.getSelectedDate())) {
            esQueryHelper.setTFQueryInit(false);
            if (rsyncController.isRsyncStart()) {
                this.rsyncController.stopRsync();
            }
            esQueryHelper.setSelectedDate(time);
        }

        if (esQueryHelper.isTFQueryInit()) {
            Log.e(TAG, "TF query is init, so return");
            return;
        }

        // The flag is set before the task is queued, so repeat calls are skipped even while the
        // query is still in progress. It clears only on a date change or in
        // stopSDCardPictureAndVideo.
        esQueryHelper.setTFQueryInit(true);

        // A new TFCardRsyncQueryUtil is created for each query, but it shares this module's helper
        // and rsync controller, so stop and teardown reach it.
        Runnable runnable = () -> new TFCardRsyncQueryUtil().queryVideoList(appCtx, esQueryHelper, devId, time, queryParams, rsyncController);

        BaseThreadPool threadPool = ThreadPoolUtil.getESQueryThreadPool();
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void stopSDCardPictureAndVideo() {
        Log.d(TAG, "stopSDCardPictureAndVideo");
        // Clearing the date makes the next query count as a new date, even for the same day, so it
        // resets and runs again.
        esQueryHelper.setSelectedDate(null);
        if (rsyncController.isRsyncStart()) {
            this.rsyncController.stopRsync();
        }
        esQueryHelper.clearTFParams();
        esQueryHelper.setTFQueryInit(false);
    }

    @ReactMethod
    public void deleteSDCardCover(String md5String) {
        Log.d(TAG, " deleteSDCardCover: coverPath = " + md5String);
        TFRsyncQueryCacheManager cacheManager = new TFRsyncQueryCacheManager();
        // The md5 string is handed to a new cache manager instance to delete the matching cached
        // cover.
        cacheManager.delete(md5String);
    }

    @ReactMethod
    public void getLastLiveCover(String devId, final Promise promise) {
        Runnable runnable = () -> {
            // The stored cover path is looked up on a new thread and resolved as is.
            String path = liveCoverLoadUtil.getCoverPath(devId);
            Log.d(TAG, "getLastLiveCover: coverPath = " + path);
            promise.resolve(path);
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    @ReactMethod
    public void saveLiveCover(String devId, Promise promise) {
        Runnable runnable = () -> {
            String livePath = "";
            // While the player is playing, a new frame is saved to the live cover cache and marked
            // for update. Otherwise the previously stored path is returned. With no service, an
            // empty string resolves.
            boolean needUpdate = false;
            try {
                CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
                if(cameraIJKMediaService != null) {
                    IjkPlayerController ijkPlayerController = cameraIJKMediaService.getIjkPlayerController();
                    if(ijkPlayerController.isPlayerPlaying()) {
                        PicCatchUtil picCatchUtil = new PicCatchUtil(ijkPlayerController);
                        Bitmap bitmap = picCatchUtil.getBitmap();
                        livePath = picCatchUtil.savePicToPath(bitmap, FileUtil.getLiveCoverCachePath(devId), devId);
                        needUpdate = true;
                    } else {
                        livePath = liveCoverLoadUtil.getCoverPath(devId);
                    }
                }

                Log.d(TAG, "saveLiveCover: coverPath = " + livePath);
                promise.resolve(livePath);
                // The stored path is updated after resolving, so JS gets the path without waiting
                // for the update.
                if(needUpdate) {
                    liveCoverLoadUtil.updateCoverPath(devId, livePath);
                }
            } catch (Exception e){
                // A failure before the resolve above makes the promise resolve null.
                e.printStackTrace();
                promise.resolve(null);
            }
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    @ReactMethod
    public void deleteTmpPic(String filePath) {
        // The file is deleted if it exists, and then the service's video record state is cleared
        // whether or not a file was found.
        File file = new File(filePath);
        if(file.exists()) {
            file.delete();
        }
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService != null) {
            cameraIJKMediaService.clearVideoRecord();
        }
    }

    @ReactMethod
    public void getMicrophoneState(Promise promise) {
        Log.d(TAG, "getMicrophoneState");
        AudioManager audioManager = (AudioManager)appCtx.getSystemService(Context.AUDIO_SERVICE);
        // Resolves the raw AudioManager mode: 0 normal, 1 ringtone, 2 in call, 3 in communication.
        int audioMode = audioManager.getMode();
        promise.resolve(audioMode);
    }

    @ReactMethod
    public void disableCameraVoice(Callback callback) {
        Log.d(TAG, "disableCameraVoice");
        try {
            CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
            if(cameraIJKMediaService != null) {
                // Answers 1 after disableSound returns. enableSound below instead receives the
                // callback and answers it itself.
                cameraIJKMediaService.disableSound(true);
                callback.invoke(1);
            } else {
                callback.invoke(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void enableCameraVoice(Callback callback) {
        Log.d(TAG, "enableCameraVoice");
        try {
            CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
            if(cameraIJKMediaService != null) {
                cameraIJKMediaService.enableSound(callback);
            } else {
                callback.invoke(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void checkCameraWiFi(Callback callback) {
        Log.d(TAG, "checkCameraWiFi");
        BaseThreadPool netCheckThreadPool = ThreadPoolUtil.getNetCheckThreadPool();
        Runnable runnable = () -> {
            boolean isSuccess = false;
            // Probes only when Wi-Fi is connected; without Wi-Fi the answer is 0 at once. The
            // fixed hosts are tried in order with a 3000 ms timeout each, and probing stops at the
            // first reachable one, so the worst case is about 12 seconds.
            if(NetworkUtils.INSTANCE.isWifiConnected(BaseApp.Companion.getInstance())) {
                String[] ips = {"223.5.5.5","119.29.29.29","180.76.76.76","8.8.8.8"};
                for(String ip : ips){
                    try {
                        Log.d(TAG, "check ip = " + ip);
                        isSuccess = InetAddress.getByName(ip).isReachable(3000);
                        if(isSuccess) {
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.d(TAG, "checkCameraWiFi: reachable = " + isSuccess);
            if(isSuccess) {
                callback.invoke(1);
            } else {
                callback.invoke(0);
                netCheckThreadPool.shutdown();
            }
        };

        try {
            netCheckThreadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            netCheckThreadPool.remove(runnable);
        }
    }

    @ReactMethod
    public void snapViewAndUpload(int viewId, String currentDevId, String imgMd5, Callback callback) {
        Log.d(TAG, "snapViewAndUpload");
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if(cameraIJKMediaService == null) {
            callback.invoke("");
            return;
        }
        try {
            // AngleViewUtil.getInstance receives the view id, devId, image md5 and the service's
            // player controller. remoteSnapViewAndUpload starts the upload, and its url and
            // mediaKey are then polled.
            AngleViewUtil angleViewUtil = AngleViewUtil.getInstance(viewId, appCtx, currentDevId, imgMd5, cameraIJKMediaService.getIjkPlayerController());
            angleViewUtil.remoteSnapViewAndUpload();

            // 每0.5s检查一次上传结果，最多等待6s
            Runnable runnable = () -> {
                // The url and mediaKey are checked, and if either is missing the thread sleeps 500
                // ms and the count goes up. When both are present, JS gets a JSON string with url,
                // mediaKey and encryptMode 2. At a count of 12 the loop exits with an empty
                // string, so the wait is about 6 seconds. An interrupted sleep does not raise the
                // count.
                AtomicInteger count = new AtomicInteger();
                while (true) {
                    if (angleViewUtil.getUrl() != null && angleViewUtil.getMediaKey() != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", angleViewUtil.getUrl());
                            jsonObject.put("mediaKey", angleViewUtil.getMediaKey());
                            jsonObject.put("encryptMode", 2);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        String urlAndKey = jsonObject.toString();
                        callback.invoke(urlAndKey);
                        Log.d(TAG, "snapViewAndUpload: url = " + angleViewUtil.getUrl());
                        break;
                    } else {
                        Log.d(TAG, "waiting for url or mediaKey for 0.5s");
                        try {
                            Thread.sleep(500);
                            count.getAndIncrement();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs after the sleep that reaches 12 without another check, so a result
                    // that arrives during that last sleep is still reported as an empty string.
                    if (count.get() == 12) {
                        Log.d(TAG, "snapViewAndUpload: thread sleep for 6s, exit the thread");
                        callback.invoke("");
                        break;
                    }
                }
            };

            BaseThreadPool threadPool = ThreadPoolUtil.getAngleViewThreadPool();
            try {
                threadPool.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
                threadPool.remove(runnable);
                callback.invoke("");
            } finally {
                threadPool.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("");
        }
    }

}
