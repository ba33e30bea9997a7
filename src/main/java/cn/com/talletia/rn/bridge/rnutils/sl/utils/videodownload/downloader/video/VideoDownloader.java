/*
 * Finds where a video can be downloaded from and hands it to one of three download engines on a
 * new thread. prepareDownload checks that the bean is still tracked and still in its initial
 * state. It then asks the cloud for a direct URL (cloud and alarm types), asks for a stream token
 * (ES alarm types), or calls startDownload with no URL. GetDownloadUrlResponseListener builds the
 * URL from the reply or records an error state. Each path in this class either counts the shared
 * latch down or passes it to the chosen engine. Pause, resume, stop, delete and clear act on the
 * engine chosen last.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_INIT;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_EXIST_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_FOUND_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ALARM;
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
import android.os.Build;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.base.BaseVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.http.HTTPVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.rsync.RsyncVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.vtcp.VTCPVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.welvitor.homecare.SmartHomeCloudRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDownloader {
    private static final String TAG = "VideoDownloader";

    /**
     * Non-static so it can reach the outer videoDownloadHelper and startDownload; one instance
     * serves one bean and one latch, and both callbacks finish by counting the latch down or
     * handing it to startDownload.
     */
    public class GetDownloadUrlResponseListener implements ResponseListener {
        private final Context context;
        private final VideoDownloadServiceHelper serviceHelper;
        private final VideoBean bean;
        private final CountDownLatch latch;

        /**
         * Private, so only prepareDownload creates listeners; the service helper singleton is
         * fetched once here for the error notifications.
         */
        private GetDownloadUrlResponseListener(Context context, VideoBean bean, CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.serviceHelper = VideoDownloadServiceHelper.getInstance();
            this.latch = latch;
        }

        @Override
        public void onError(String interfaceName, int errorcode, String failedMsg) {
            Log.e(TAG, "GetDownloadUrlResponseListener, onError: errorcode = " + errorcode);
            // Maps the server code to a bean state, for example 4003 gives
            // STATE_DOWNLOAD_URL_NOT_FOUND_ERROR, 9000 gives STATE_DOWNLOAD_URL_NOT_EXIST_ERROR
            // and any unlisted code gives STATE_DOWNLOAD_ERROR.
            if (errorcode == URL_NOT_FOUND_ERROR || errorcode == URL_NOT_FOUND_ERROR_2) {
                bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_FOUND_ERROR);
            } else if (errorcode == CLOUD_URL_NOT_EXIST_ERROR || errorcode == ALARM_URL_NOT_EXIST_ERROR) {
                bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_EXIST_ERROR);
            } else {
                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
            }
            // The notification is sent only on API 26 and above; on older devices only the stored
            // state changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
            }
            // Records the failed state through the helper so the stored record matches the bean
            // before the waiting thread is released.
            videoDownloadHelper.updateDownloadState(context, bean, false);

            // Releases whoever waits on the latch; without this, a failed request would block that
            // thread.
            latch.countDown();
        }

        @Override
        public void onSuccess(final String interfaceName, Object data) {
            Log.d(TAG, "GetDownloadUrlResponseListener: onSuccess");
            // The bean can be removed from the download map while the request is in flight; in
            // that case nothing is started and no state is written.
            if (!videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
                Log.e(TAG, "GetDownloadUrlResponseListener, onSuccess: " + bean.getVideoId() + " is not existed in downloadMap, so return");
                latch.countDown();
                return;
            }
            // Assumes the handler delivers a JSONObject; any other type would throw
            // ClassCastException here.
            JSONObject obj = (JSONObject) data;
            Log.d(TAG, "GetDownloadUrlResponseListener, onSuccess: obj = " + obj);
            // Use the nested "result" object when present, otherwise the response itself
            JSONObject resultObject = obj;
            try {
                if (obj.has("result")) {
                    resultObject = obj.getJSONObject("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultObject = null;
            }
            // resultObject is null only when reading "result" threw, and that is treated as a
            // generic download error.
            if (resultObject == null) {
                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                videoDownloadHelper.updateDownloadState(context, bean, false);

                Log.e(TAG, "GetDownloadUrlResponseListener, failed for resultObject == null");
                latch.countDown();
                return;
            }

            String url = null, token = null, sessionKey = null, relayServer = null;
            // Cloud and alarm replies carry only a URL, while every other type is read for token,
            // session key and relay server, so url stays null for them.
            if (bean.getVideoType() == TYPE_VIDEO_CLOUD || bean.getVideoType() == TYPE_VIDEO_ALARM) {
                url = resultObject.optString("url", "");
            } else {
                token = resultObject.optString("token", "");
                sessionKey = resultObject.optString("sessionkey", "");
                relayServer = resultObject.optString("relayserver", "");
            }

            // A non-empty URL wins; otherwise all three token fields and the bean's ethMac must be
            // non-empty to build an RTSP address.
            if (!TextUtils.isEmpty(url)) {
                startDownload(bean, url, latch);
            } else if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(relayServer)
                    && !TextUtils.isEmpty(bean.getEthMac())) {
                url = "rtsp://" + relayServer + "/web/alarm/" + bean.getESVideoPath() + "?token=" + token;
                bean.setSessionKey(sessionKey);
                startDownload(bean, url, latch);
            } else {
                // Reached when neither source is usable, so the state is always URL_NOT_EXIST
                // here, whatever field was missing.
                bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_EXIST_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                videoDownloadHelper.updateDownloadState(context, bean, false);
                String errReason;
                // For ES types the log names the first empty field, checked in the order token,
                // session key, relay server, then ethMac.
                if (bean.getVideoType() == TYPE_VIDEO_ES_ALARM
                        || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                        || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                    if (TextUtils.isEmpty(token)) {
                        errReason = "token is empty";
                    } else if (TextUtils.isEmpty(sessionKey)) {
                        errReason = "sessionKey is empty";
                    } else if (TextUtils.isEmpty(relayServer)) {
                        errReason = "relayServer is empty";
                    } else {
                        errReason = "ethMac is empty";
                    }
                } else {
                    errReason = "url is empty";
                }
                Log.e(TAG, "GetDownloadUrlResponseListener, download failed to start, errReason = " + errReason);

                latch.countDown();
            }
        }
    }

    /**
     * Server error codes that onError turns into the two URL-specific states; any other code
     * becomes a generic error.
     */
    private static final int URL_NOT_FOUND_ERROR = 4002;
    private static final int URL_NOT_FOUND_ERROR_2 = 4003;
    private static final int ALARM_URL_NOT_EXIST_ERROR = 10000;
    private static final int CLOUD_URL_NOT_EXIST_ERROR = 9000;

    private final HTTPVideoDownloader httpDownloader;
    private final RsyncVideoDownloader rsyncDownloader;
    private final VTCPVideoDownloader vtcpDownloader;
    private final Context context;
    private final VideoDownloadHelper videoDownloadHelper;
    /**
     * Set by startDownload on a request or callback thread and read by the synchronized control
     * methods, so it is volatile; it stays null until the first start.
     */
    private volatile BaseVideoDownloader baseDownloader;
    /**
     * Once true, startDownload only counts the latch down; this class never sets it back to false.
     */
    private volatile boolean downloaderIsCleared;

    public VideoDownloader(Context context, VideoDownloadHelper videoDownloadHelper) {
        this.context = context;
        this.videoDownloadHelper = videoDownloadHelper;
        // All three engines are built up front and reused for every bean; only the baseDownloader
        // reference changes.
        httpDownloader = new HTTPVideoDownloader(context, videoDownloadHelper);
        rsyncDownloader = new RsyncVideoDownloader(context, videoDownloadHelper);
        vtcpDownloader = new VTCPVideoDownloader(context, videoDownloadHelper);
    }

    // 开始去下载前
    public void prepareDownload(VideoBean bean, CountDownLatch latch) {
        Log.d(TAG, "prepareDownload");
        // Only a bean that is still tracked and still in STATE_DOWNLOAD_INIT is started, so a
        // repeated or stale call just releases the latch.
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())
                && bean.getDownloadState() == STATE_DOWNLOAD_INIT) {
            // The URL interface path comes from the bean and is used both as the request path and
            // as the ZResponse interface name.
            if (bean.getVideoType() == TYPE_VIDEO_CLOUD || bean.getVideoType() == TYPE_VIDEO_ALARM) {
                final Map<String, String> cloudParams = new HashMap<>();
                cloudParams.put("oid", bean.getDevId());
                cloudParams.put("ts", String.valueOf(bean.getStartTime()));
                cloudParams.put("type", bean.getUrlType());
                GetDownloadUrlResponseListener getDownloadUrlListener = new GetDownloadUrlResponseListener(context, bean, latch);
                ResponseHandler responseHandler = new ResponseHandler(
                        new ZResponse(bean.getUrlInterface(), false, getDownloadUrlListener));
                // The request is asynchronous; the latch is counted down later, by the listener or
                // the engine.
                SmartHomeCloudRequest.getInstance().sendCloudGetRequest(AppMainBackend.getInstance().getGuwangServer()
                        + bean.getUrlInterface(), cloudParams, responseHandler);
            } else if (bean.getVideoType() == TYPE_VIDEO_ES_ALARM
                    || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                    || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                final Map<String, String> esParams = new HashMap<>();
                esParams.put("oid", bean.getDevId());
                esParams.put("reqtype", String.valueOf(9));
                esParams.put("quality", String.valueOf(0));
                esParams.put("encryptmode", String.valueOf(3));
                esParams.put("isGcmEncrypt", "1");
                GetDownloadUrlResponseListener getStreamTokenListener = new GetDownloadUrlResponseListener(context, bean, latch);
                ResponseHandler responseHandler = new ResponseHandler(
                        new ZResponse("/api/v3/get-stream-token", false, getStreamTokenListener));
                SmartHomeCloudRequest.getInstance().sendCloudGetRequest(AppMainBackend.getInstance().getGuwangServer()
                        + "/api/v3/get-stream-token", esParams, responseHandler);
            } else {
                // TF and NAS types need no server lookup and start with a null URL, which the
                // rsync engine receives as is.
                startDownload(bean, null, latch);
            }
        } else {
            latch.countDown();
        }
    }

    private void startDownload(VideoBean bean, String urlStr, CountDownLatch latch) {
        Log.d(TAG, "startDownload: downloaderIsCleared = " + downloaderIsCleared);
        // Checked before an engine is chosen, so a clear that arrives during a pending cloud
        // request stops the later start.
        if (downloaderIsCleared) {
            latch.countDown();
            return;
        }
        int videoType = bean.getVideoType();
        // TF and NAS types use rsync, alarm video picks HTTP or VTCP by URL scheme, and every
        // other type, including the ES RTSP URLs, falls to VTCP.
        switch (videoType) {
            case TYPE_VIDEO_TF:
            case TYPE_VIDEO_NAS:
            case TYPE_VIDEO_TF_BINOCULAR_MOVE:
            case TYPE_VIDEO_TF_BINOCULAR_FIXED:
            case TYPE_VIDEO_NAS_BINOCULAR_MOVE:
            case TYPE_VIDEO_NAS_BINOCULAR_FIXED:
                baseDownloader = rsyncDownloader;
                break;
            case TYPE_VIDEO_ALARM:
                // Alarm beans always reach here through the cloud request path, where a non-empty
                // URL was required.
                if (urlStr.startsWith("https")) {
                    baseDownloader = httpDownloader;
                } else {
                    baseDownloader = vtcpDownloader;
                }
                break;
            default:
                baseDownloader = vtcpDownloader;
                break;
        }
        // The lambda reads the baseDownloader field when the thread runs, not when the Runnable is
        // created.
        Runnable runnable = () -> baseDownloader.startDownload(bean, urlStr, latch);
        Thread thread = new Thread(runnable);
        // An exception in the engine is only printed, so it does not crash the app, and this class
        // does not change the bean's state for it.
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    /**
     * These control methods go to whichever engine was chosen last and do nothing before the first
     * startDownload.
     */
    public synchronized void pauseDownload() {
        Log.d(TAG, "pauseDownload");
        if (baseDownloader != null) baseDownloader.pauseDownload();
    }

    public synchronized void resumeDownload() {
        Log.d(TAG, "resumeDownload");
        if (baseDownloader != null) baseDownloader.resumeDownload();
    }

    public synchronized void stopDownload() {
        Log.d(TAG, "stopDownload");
        if (baseDownloader != null) baseDownloader.stopDownload();
    }

    public synchronized void deleteDownload() {
        Log.d(TAG, "deleteDownload");
        if (baseDownloader != null) baseDownloader.deleteDownload();
    }

    public synchronized void clear() {
        Log.d(TAG, "clear");
        if (baseDownloader != null) baseDownloader.clear();
        // The VTCP pool is also cleared when another engine was current, so VTCP resources are
        // released on every clear.
        if (baseDownloader != vtcpDownloader) {
            vtcpDownloader.clearPool();
        }
        // Set last, after the engines are cleared, so any startDownload that runs afterwards exits
        // early.
        downloaderIsCleared = true;
    }
}
