/*
 * Starts playback of a device video described by a JSON token, and every route ends in
 * CameraIJKMediaService.startIJKVideo through playVideo. The constructor parses the token once
 * through VideoHelper, and play then chooses one of three routes. A request type of 3 builds a
 * stream URL and sets live and decryption parameters on the player helper. Otherwise
 * VideoHelper.isAlarmVideo sorts the URL: alarm videos go through downloadAndPlayEncryptVideo, and
 * the rest get decryption parameters and play from the URL. Downloads use the shared OkDownload
 * instance, and taskList holds the tasks whose listeners unregisterTask detaches after a download
 * ends.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMediaService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoToken;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.AESKey;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.tencent.mars.xlog.Log;
import com.welvitor.homecare.utils.FileUtils;

import ijk.media.player.IjkMediaPlayerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QiNiuVideoPlayUtil {
    private static final String TAG = "QiNiuVideoPlayUti";
    private final CameraIJKMediaService cameraIJKMediaService;
    private final VideoToken videoToken;
    private final JSONObject jsonObject;

    /**
     * Tasks started by this instance; unregisterTask empties it when any of their downloads
     * finishes or fails.
     */
    private final List<DownloadTask> taskList;

    public QiNiuVideoPlayUtil(CameraIJKMediaService cameraIJKMediaService, JSONObject jsonObject) {
        this.cameraIJKMediaService = cameraIJKMediaService;
        this.videoToken = VideoHelper.getVideoToken(jsonObject);
        this.jsonObject = jsonObject;
        this.taskList = new ArrayList<>();
    }

    /**
     * Stores play type 2, 61 or 62 in playParam before starting playback. It throws when no hex
     * session key can be derived on the type-3 route, or on the cloud route when encryptMode is
     * not 0.
     */
    public void play(VideoPlayParam playParam, Context context, IjkMediaPlayerHelper ijkMediaPlayerHelper) throws Exception {
        if (videoToken.getReqType() == 3) {
            Log.d(TAG, "play: it is a qiNiu live video");
            VideoHelper.setQiNiuLivePlayParams(jsonObject, ijkMediaPlayerHelper.getQiNiuLivePlayParams());
            playParam.setVideoPlayType(2);
            Map<String, String> urlParams = VideoHelper.getQiNiuVideoUrlParams(videoToken);
            String url = urlParams.get("head")
                    + "//"
                    + videoToken.getReqServer()
                    + "/"
                    + urlParams.get("param1")
                    + "/"
                    + urlParams.get("param2")
                    + "&token="
                    + videoToken.getToken();
            String hexSessionKey = VideoHelper.getHexSessionKey(videoToken.getDevId(), videoToken.getEthMac(), videoToken.getSessionKey(), false);
            // Only whether the key exists is logged; its value is masked.
            Log.d(TAG, "play: hexSessionKey = " + (hexSessionKey == null ? null : "***"));
            if (hexSessionKey == null) {
                throw new Exception("hexSessionKey is null");
            }
            // Decryption parameters are written into the helper before playVideo, so they are
            // already in place when the video starts.
            VideoHelper.videoEncryption(
                    videoToken.getSessionKey(),
                    hexSessionKey,
                    videoToken.getEncryptMode(),
                    ijkMediaPlayerHelper.getVideoEncryptParams()
            );
            playVideo(url);
        } else {
            Log.d(TAG, "play: it is a short video");
            String url = videoToken.getVideoUrl();
            Log.d(TAG, "play: url = " + url);
            if (VideoHelper.isAlarmVideo(url)) {
                Log.d(TAG, "play: it is a alarm video");
                playParam.setVideoPlayType(61);
                downloadAndPlayEncryptVideo(context, url, videoToken.getDevId(), videoToken.getEthMac(), videoToken.getVideoKey(), videoToken.getEncryptMethod());
            } else {
                Log.d(TAG, "play: it is a cloud video");
                playParam.setVideoPlayType(62);
                String sessionKey = videoToken.getVideoSessionKey();
                int encryptMode = videoToken.getVideoEncryptMethod();
                Log.d(TAG, "play: sessionKey = " + (sessionKey == null ? null : "***") + ", encryptMode = " + encryptMode);
                String hexSessionKey = VideoHelper.getHexSessionKey(videoToken.getDevId(), videoToken.getEthMac(), sessionKey, false);
                Log.d(TAG, "play: hexSessionKey = " + (hexSessionKey == null ? null : "***"));
                // With encryptMode 0 a null key is accepted and passed through to videoEncryption
                // unchanged.
                if (hexSessionKey == null && encryptMode != 0) {
                    throw new Exception("encryptMode is not 0 and hexSessionKey is null");
                }
                VideoHelper.videoEncryption(
                        sessionKey,
                        hexSessionKey,
                        encryptMode,
                        ijkMediaPlayerHelper.getVideoEncryptParams()
                );
                playVideo(url);
            }
        }
    }


    /**
     * Plays an unencrypted video directly; otherwise downloads it with AES decryption
     * (reusing an already downloaded file) and plays it once the download finishes.
     */
    private void downloadAndPlayEncryptVideo(Context context, String url, String devId, String ethMac, String sessionKey, int encryptMethod) {
        Log.d(TAG, "url = " + url + ", devId = " + devId + ", ethMac = " + ethMac + ", sessionKey = " + (sessionKey == null ? null : "***") + ", encryptMethod = " + encryptMethod);
        if (encryptMethod == 0) {
            playVideo(url);
            return;
        }
        // A null key only logs and returns, so nothing plays and play still returns normally
        // without an exception.
        byte[] bytesKey = VideoHelper.getBytesSessionKey(devId, ethMac, sessionKey);
        if (bytesKey != null) {
            String hexKey = VideoHelper.bytes2HexString(bytesKey);
            // The tag is derived from the key alone, so the same key maps to the same download
            // task on later calls. For example, hex "0a1b" gives "QiNiuVideoPlayUti-0a1b".
            String downloadKey = "QiNiuVideoPlayUti" + "-" + hexKey;
            if (OkDownload.getInstance().hasTask(downloadKey)) {
                DownloadTask task = OkDownload.getInstance().getTask(downloadKey);
                String filePath = task.progress.filePath;
                // An existing task whose file is still on disk is played from that file. If the
                // file is gone, remove(true) discards the task and its file, and the download
                // below starts again under the same tag.
                if (FileUtils.isFileExists(filePath)) {
                    playVideo(filePath);
                    return;
                } else {
                    task.remove(true);
                }
            }

            GetRequest request = OkGo.get(url);
            // setFolder changes the folder on the shared OkDownload instance, so it applies to
            // every download started after this. fileName places the file under a per-device
            // subfolder named by the hex key.
            OkDownload.getInstance().setFolder(FileUtil.getCachePath(devId) + File.separator + "QiNiuVideoPlayUti");
            DownloadTask task = OkDownload.request(downloadKey, request)
                    .fileName(devId + File.separator + hexKey)
                    .extra1(new AESKey(bytesKey))
                    .register(new DownloadListener(downloadKey) {
                        @Override
                        public void onStart(Progress progress) {
                            Log.d(TAG, "video downloading starts");
                        }

                        @Override
                        public void onProgress(Progress progress) {
                        }

                        @Override
                        public void onError(Progress progress) {
                            Log.d(TAG, "video downloading error");
                            unregisterTask();
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            // Listeners are detached before playback starts, and unregisterTask
                            // detaches those of every task in taskList, not only this one.
                            unregisterTask();
                            Log.d(TAG, "video downloading finish, then playing");
                            playVideo(file.getAbsolutePath());
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    });
            // save registers the task with OkDownload before start, so a later call with the same
            // key can find it through hasTask.
            task.save();
            task.start();
            this.taskList.add(task);
        } else {
            Log.d(TAG, "bytesKey is null, so exit the downAndPlayEncryptVideo method");
        }
    }

    private void playVideo(String videoPath) {
        Log.d(TAG, "play video!!!");
        this.cameraIJKMediaService.startIJKVideo(videoPath);
    }

    /**
     * Each listener is detached by the task's progress tag, which equals the downloadKey it was
     * registered under. A failure on one task is logged so that the remaining tasks are still
     * handled before the list is cleared.
     */
    private void unregisterTask() {
        for (DownloadTask task : this.taskList) {
            try {
                String downloadKey = task.progress.tag;
                task.unRegister(downloadKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.taskList.clear();
        Log.d(TAG, "unregister task");
    }
}
