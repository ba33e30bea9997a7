/*
 * Bridges download requests from React Native to a download manager, and each public entry point
 * hands its work to the shared download thread pool. Five of the six entry points parse a JSON
 * object keyed by device id through downloadOperation. For start and restart, each entry becomes a
 * full VideoBean from getDownloadBean, which reuses the bean already in the download map when the
 * derived id matches. Stop and delete only need the id bean from getStopOrDeleteBean. The helper,
 * manager and network-state listener are shared by every call. The listener is registered in the
 * constructor and unregistered only by clear.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_CLOUD;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS_BINOCULAR_MOVE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_MOVE;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoToken;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.netstate.VideoDownloadNetStateHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.netstate.listener.VideoDownloadNetStateListener;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class VideoDownloadUtil {

    private static final String TAG = "VideoDownloadUtil";
    private final VideoDownloadHelper helper;
    private final VideoDownloadManager manager;
    private final VideoDownloadNetStateHelper netStateHelper;

    /**
     * Used as the URL interface for video types outside the TF, NAS and ES-alarm families when the
     * token carries no interface of its own.
     */
    private static final String DEFAULT_ALARM_OR_CLOUD_VIDEO_API = "/api/appgw/v1/api/v3/get-play-url";
    /**
     * Operation codes for downloadOperation. OP_START and OP_RESTART build a full download bean,
     * and the other codes build a bean holding only the ids.
     */
    private static final int OP_START = 1;
    private static final int OP_RESTART = 2;
    private static final int OP_STOP = 3;
    private static final int OP_DELETE = 4;
    public static final int OP_DELETE_ALL = 5;

    /**
     * The manager is created first because the network-state listener is given that manager.
     * Registration happens here, so the listener stays registered until clear is called.
     */
    public VideoDownloadUtil(Context context, VideoDownloadHelper helper) {
        this.manager = new VideoDownloadManager(context, helper);
        this.helper = helper;
        this.netStateHelper = new VideoDownloadNetStateHelper(context, new VideoDownloadNetStateListener(manager, helper));
        netStateHelper.register();
    }

    /**
     * Applies one operation to every entry of params, whose keys are device ids and whose values
     * are video token objects. Empty params returns at once without invoking the callback. Any
     * exception, such as malformed JSON, ends the loop for the remaining entries and is only
     * printed. The method is synchronized on this instance, so pool threads run operations one at
     * a time.
     */
    private synchronized void downloadOperation(String params, int operation, Callback callback) {
        Log.d(TAG, "downloadOperation: params = " + params);
        Log.d(TAG, "downloadOperation: operation = " + operation);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String devId = iterator.next();
                JSONObject obj = json.getJSONObject(devId);
                VideoBean videoBean;
                // Start and restart need paths and types to queue a download, while stop and
                // delete only look up the video id.
                if (operation == OP_START || operation == OP_RESTART) {
                    videoBean = getDownloadBean(obj);    //下载参数
                } else {
                    videoBean = getStopOrDeleteBean(obj);    //暂停或删除下载参数
                }

                switch (operation) {
                    case OP_START: {
                        // Start queues a video only when its id is not yet in the download map; a
                        // repeated id gets an 'exists' toast instead of a second queue entry.
                        if (!helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                            manager.prepareDownload(videoBean);
                        } else {
                            helper.sendDownloadToastJsonToRN(videoBean, VideoDownloadConstant.TOAST_VIDEO_EXIST);
                        }
                        break;
                    }
                    case OP_RESTART: {
                        manager.prepareDownload(videoBean);
                        // Only the first entry answers the callback, and the callback is then
                        // cleared, because a React Native callback may be invoked only once.
                        if (callback != null) {
                            callback.invoke(helper.getDownloadStateJson(videoBean).toString());
                            callback = null;
                        }
                        break;
                    }
                    case OP_STOP: {
                        if (helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                            // The manager receives the callback and answers it. Clearing it here
                            // keeps later entries from invoking it a second time.
                            manager.stopDownload(videoBean, callback);
                            callback = null;
                        } else {
                            if (callback != null) {
                                // When there is nothing to stop, the callback receives 0 and a
                                // toast explains why.
                                callback.invoke(0);
                                callback = null;
                            }
                            helper.sendDownloadToastJsonToRN(videoBean, VideoDownloadConstant.TOAST_CAN_NOT_STOP);
                        }
                        break;
                    }
                    case OP_DELETE: {
                        Log.d(TAG, "OP_DELETE: check videoId = " + videoBean.getVideoId() + " in downloadMap");
                        // If the id is missing, the callback is not invoked here and remains
                        // available to a later entry.
                        if (helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                            manager.deleteDownload(videoBean.getVideoId(), callback);
                            callback = null;
                        } else {
                            Log.e(TAG, "OP_DELETE: videoId not found in downloadMap!");
                            helper.sendDownloadToastJsonToRN(videoBean, VideoDownloadConstant.TOAST_CAN_NOT_DELETE);
                        }
                        break;
                    }
                    case OP_DELETE_ALL: {
                        // The callback is passed as null because deleteAll answers the callback
                        // itself once the loop has finished.
                        if (helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                            manager.deleteDownload(videoBean.getVideoId(), null);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载参数
     */
    private synchronized VideoBean getDownloadBean(JSONObject json) {
        //视频url参数
        Log.d(TAG, "getDownloadBean: json = " + json.toString());
        // The token parsed from the entry supplies every field below, including the device id,
        // trigger type, base type and start time.
        VideoToken videoToken = VideoHelper.getVideoToken(json);
        String devId = videoToken.getDevId();
        String triggertype = videoToken.getTriggertype();

        //获取视频保存路径
        String folderName = "";
        // Binocular cameras with trigger type "0" or "1" get a subfolder named after the trigger
        // type. For example, for device D and trigger type "1" the album path becomes the album
        // path of D plus "/1", and the cache directory becomes the cache path of D plus
        // "download/1/".
        if (videoToken.isBinocular() && ("0".equals(triggertype) || "1".equals(triggertype))) {  //双目摄像机
            folderName = File.separator + triggertype;
        }
        String photoPath = FileUtil.getAlbumPath(devId) + folderName;
        File photoDir = new File(photoPath);
        if (!photoDir.exists()) {
            // Both directories are created before any file path is assigned; mkdirs also creates
            // missing parent folders.
            photoDir.mkdirs();
        }
        //缓存下载目录
        String tsDir = FileUtil.getCachePath(devId) + "download" + folderName + File.separator;
        File tsFile = new File(tsDir);
        if (!tsFile.exists()) {
            tsFile.mkdirs();
        }
        // A single timestamp names both the cover .jpg and the .mp4 in the cache directory, so the
        // files of one bean share a base name.
        long currentTimeForCreate = System.currentTimeMillis();

        int baseVideoType = videoToken.getVideoType();

        // 双目摄像机按 triggertype 细分视频类型
        int finalVideoType = baseVideoType;
        // Only the TF, NAS and ES-alarm base types are split into move and fixed variants. Any
        // other base type, or any trigger type other than "0" or "1", keeps the base type.
        if (videoToken.isBinocular()) {
            String triggerTypeStr = videoToken.getTriggertype();
            if ("0".equals(triggerTypeStr)) {
                if (baseVideoType == TYPE_VIDEO_TF)
                    finalVideoType = TYPE_VIDEO_TF_BINOCULAR_MOVE;
                else if (baseVideoType == TYPE_VIDEO_NAS)
                    finalVideoType = TYPE_VIDEO_NAS_BINOCULAR_MOVE;
                else if (baseVideoType == TYPE_VIDEO_ES_ALARM)
                    finalVideoType = TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE;
            } else if ("1".equals(triggerTypeStr)) {
                if (baseVideoType == TYPE_VIDEO_TF)
                    finalVideoType = TYPE_VIDEO_TF_BINOCULAR_FIXED;
                else if (baseVideoType == TYPE_VIDEO_NAS)
                    finalVideoType = TYPE_VIDEO_NAS_BINOCULAR_FIXED;
                else if (baseVideoType == TYPE_VIDEO_ES_ALARM)
                    finalVideoType = TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED;
            }
        }

        Log.d(TAG, "getDownloadBean: baseVideoType = " + baseVideoType
                + ", isBinocular = " + videoToken.isBinocular()
                + ", triggertype = " + videoToken.getTriggertype()
                + ", finalVideoType = " + finalVideoType);

        // The id joins the device id to the number from getVideoId. It uses the refined type, so
        // binocular clips with the same start time but different trigger types get distinct ids.
        String videoId = devId + "_" + getVideoId(videoToken.getVideoStartTime(), finalVideoType);
        VideoBean videoParams;
        // An id already in the download map returns the stored bean unchanged, so a restart
        // continues that record instead of creating new file paths.
        if (helper.isVideoExistInDownloadMap(videoId)) {
            Log.w(TAG, "getDownloadBean: video already exists in the download list");
            videoParams = manager.getBeanByIdFromMap(videoId);
        } else {
            Log.d(TAG, "getDownloadBean: first time downloading video");
            videoParams = new VideoBean();
            videoParams.setUserId(AppMainBackend.getInstance().getUserId());
            videoParams.setDevId(videoToken.getDevId());
            videoParams.setVideoId(videoId);
            videoParams.setVideoType(finalVideoType);
            videoParams.setBinocular(videoToken.isBinocular());
            videoParams.setTriggertype(videoToken.getTriggertype());
            videoParams.setDownloadTime(currentTimeForCreate);
            videoParams.setLastDownloadState(-1);
            videoParams.setStartTime(videoToken.getVideoStartTime());
            videoParams.setUrlType(videoToken.getUrlType());
            videoParams.setPicUrl(videoToken.getPicUrl());
            videoParams.setPicDownloadPath(tsDir + currentTimeForCreate + ".jpg"); //图片
            // All nine TF, NAS and ES-alarm types, plain and binocular, take their source from the
            // token's video path. Of these, only the ES-alarm types also get a local .mp4 path.
            if (videoParams.getVideoType() == TYPE_VIDEO_TF
                    || videoParams.getVideoType() == TYPE_VIDEO_NAS
                    || videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM
                    || videoParams.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_MOVE
                    || videoParams.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_FIXED
                    || videoParams.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_MOVE
                    || videoParams.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_FIXED
                    || videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                    || videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                videoParams.setESVideoPath(videoToken.getVideoPath());
                if (videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM
                        || videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                        || videoParams.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                    videoParams.setVideoDownloadPath(tsDir + currentTimeForCreate + ".mp4");
                }
            } else {
                // Every other type gets the .mp4 path, the URL interface with its default
                // fallback, and the picture encryption mode and session key.
                videoParams.setVideoDownloadPath(tsDir + currentTimeForCreate + ".mp4");
                videoParams.setUrlInterface(TextUtils.isEmpty(videoToken.getUrlInterface()) ? DEFAULT_ALARM_OR_CLOUD_VIDEO_API : videoToken.getUrlInterface());
                videoParams.setPicEncryptMode(videoToken.getPicEncryptMethod());
                videoParams.setPicSessionKey(videoToken.getPicSessionKey());
            }
            // These three fields are set on a new bean in both branches.
            videoParams.setEthMac(videoToken.getEthMac());
            videoParams.setDuration(videoToken.getDuration());
            videoParams.setFps(videoToken.getFps());
        }
        Log.d(TAG, "====================== getDownloadBean: videoParams ======================");
        Log.d(TAG, "userId = " + videoParams.getUserId());
        Log.d(TAG, "devId = " + videoParams.getDevId());
        Log.d(TAG, "videoId = " + videoParams.getVideoId());
        Log.d(TAG, "videoType = " + videoParams.getVideoType());
        Log.d(TAG, "videoDownloadPath = " + videoParams.getVideoDownloadPath());
        Log.d(TAG, "esVideoPath = " + videoParams.getESVideoPath());
        Log.d(TAG, "downloadTime = " + videoParams.getDownloadTime());
        Log.d(TAG, "lastDownloadStatus = " + videoParams.getLastDownloadState());
        Log.d(TAG, "ts = " + videoParams.getStartTime());
        Log.d(TAG, "urlType = " + videoParams.getUrlType());
        Log.d(TAG, "urlInterface = " + videoParams.getUrlInterface());
        Log.d(TAG, "ethMac = " + videoParams.getEthMac());
        Log.d(TAG, "picUrl = " + videoParams.getPicUrl());
        Log.d(TAG, "picDownloadPath = " + videoParams.getPicDownloadPath());
        Log.d(TAG, "picEncryptMode = " + videoParams.getPicEncryptMode());
        Log.d(TAG, "picSessionKey = " + videoParams.getPicSessionKey());
        Log.d(TAG, "picIsDownloaded = " + videoParams.isPicIsDownloaded());
        Log.d(TAG, "duration = " + videoParams.getDuration());
        Log.d(TAG, "fps = " + videoParams.getFps());
        Log.d(TAG, "==========================================================================");
        return videoParams;
    }

    /**
     * 获取删除参数（或停止下载参数）
     */
    private synchronized VideoBean getStopOrDeleteBean(JSONObject json) {
        //视频url参数
        Log.d(TAG, "getStopOrDeleteBean: json = " + json.toString());

        // Only the video id and the device id are filled in, since stop and delete look up the
        // download map by id alone.
        VideoToken videoToken = VideoHelper.getVideoToken(json);

        VideoBean videoParams = new VideoBean();
        videoParams.setVideoId(videoToken.getDevId() + "_" + getVideoId(videoToken.getVideoStartTime(), videoToken.getVideoType()));
        videoParams.setDevId(videoToken.getDevId());

        Log.d(TAG, "==================== getStopOrDeleteBean: videoParams ====================");
        Log.d(TAG, "videoId = " + videoParams.getVideoId());
        Log.d(TAG, "devId = " + videoParams.getDevId());
        Log.d(TAG, "==========================================================================");
        return videoParams;
    }

    /**
     * 获取videoId
     */
    private synchronized long getVideoId(long startTime, int type) {
        // Prefixes the type's digits to the start time formatted as yyyyMMddHHmmss in the default
        // time zone, then parses the result as a long. A new formatter is made on each call
        // because SimpleDateFormat is not thread-safe. The result fits a long while the type has
        // at most four digits, since 4 plus 14 digits is 18 digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Cloud start times are multiplied by 1000, so they are read as seconds while all other
        // types are read as milliseconds.
        String date = format.format(new Date(type == TYPE_VIDEO_CLOUD ? startTime * 1000 : startTime));
        Log.d(TAG, "formattedDateTime = " + date);
        return Long.parseLong(type + date);
    }

    /**
     * 清空下载列表以及下载器
     */
    public void clear(boolean needClearDownloader) {
        // Stops any active download, optionally closes the downloaders, then resets the helper's
        // list JSON and init flag. The network-state listener is unregistered at the end, and
        // nothing in this class registers it again.
        Log.d(TAG, "clear: needClearDownloader = " + needClearDownloader);
        if (manager.isVideoDownloading()) {// 正在下载就停止下载
            manager.stopAllDownload();
        }
        if (needClearDownloader) {  //关闭所有下载器
            manager.clearDownloader();
        }
        helper.setAllDownloadListJson(null);
        helper.setInit(false);
        netStateHelper.unregister();
    }

    /**
     * 删除下载任务
     */
    public void delete(final String params, final Callback callback) {
        Log.d(TAG, "delete");
        // The operation runs on the download pool thread. If execute throws, for example on
        // rejection, the task is removed from the pool and the callback is never answered.
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        Runnable task = () -> downloadOperation(params, OP_DELETE, callback);
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

    /**
     * 删除全部下载任务
     */
    public void deleteAll(final String params, final Callback callback) {
        Log.d(TAG, "deleteAll");
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        // Drops queued items before deleting each listed video. The callback must be non-null,
        // because it is invoked with 1 even when params is empty. Then clear(false) runs, which
        // keeps the downloaders but unregisters the network-state listener.
        Runnable task = () -> {
            manager.clearDownloadQueue();
            downloadOperation(params, OP_DELETE_ALL, callback);
            callback.invoke(1);
            clear(false);
        };
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

    /**
     * 初始化下载列表
     */
    public void initDownloadList(final String params) {
        Log.d(TAG, "initDownloadList");
        // The notification is shown on the calling thread, before the list is loaded on the pool.
        VideoDownloadServiceHelper.getInstance().showNotification();
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        Runnable task = () -> manager.downloadListInit(params);
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

    /**
     * 重新下载视频
     */
    public void restart(final String params, final Callback callback) {
        Log.d(TAG, "restart");
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        // startDownload runs on the same pool thread after the beans have been queued, so the
        // restarted entries are already in place when it runs.
        Runnable task = () -> {
            downloadOperation(params, OP_RESTART, callback);
            manager.startDownload();
        };
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

    /**
     * 开始下载
     */
    public void start(final String params) {
        Log.d(TAG, "start");
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        // Start takes no callback, so null is passed. After queuing, the whole download map is
        // sent to React Native and downloading begins.
        Runnable task = () -> {
            downloadOperation(params, OP_START, null);
            helper.sendDownloadListJsonToRN(manager.getDownloadMap());
            manager.startDownload();
        };
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

    /**
     * 停止下载
     */
    public void stop(final String params, final Callback callback) {
        Log.d(TAG, "stop");
        BaseThreadPool threadPool = ThreadPoolUtil.getMyDownloadThreadPool();
        // Stop only affects ids present in the download map. Any other id gets a 0 reply and a
        // 'cannot stop' toast.
        Runnable task = () -> downloadOperation(params, OP_STOP, callback);
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            threadPool.remove(task);
        }
    }

}
