/*
 * Tracks video downloads for the React Native side and turns each state change into database
 * writes, file moves and JSON events. A shared map of VideoBean by videoId and a database helper
 * come in through setParam. updateDownloadState is the central path: it scales progress, stores
 * changes, and on completion either starts Opus audio transcoding or deletes the record and moves
 * the file into the album, then notifies the front end or the failure listener. A snapshot of all
 * downloads, keyed by download time, is built by sendDownloadListJsonToRN and patched by
 * sendDownloadStateJsonToRN. Transcode callbacks re-enter updateDownloadState with state COMPLETE;
 * devId and dbHelper are dereferenced without null checks.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_INIT;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_TRANSCODING;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.database.VideoDownloadDBHelper;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libijk.AudioTranscodeHelper;

public class VideoDownloadHelper {

    private static final String TAG = "VideoDownloadHelper";
    /**
     * Set only through setParam; used in updateDownloadState without a null check.
     */
    private volatile VideoDownloadDBHelper dbHelper;
    /**
     * setParam stores the caller's map itself, so entries put or removed here are visible to the
     * caller and the reverse.
     */
    private volatile ConcurrentMap<String, VideoBean> downloadMap;
    private volatile DownloadFailedListener downloadFailedListener;
    /**
     * 发送下载状态json开关
     */
    private volatile boolean needDownloadJsonString;
    /**
     * Null until the first list is built, then replaced wholesale by sendDownloadListJsonToRN and
     * edited in place by sendDownloadStateJsonToRN.
     */
    private volatile JSONObject allDownloadListJson;
    private volatile boolean init;
    /**
     * When true, updateDownloadState still writes the database and the map but sends no status
     * event and does not call the failure listener.
     */
    private volatile boolean netLost;
    /**
     * Filters getDownloadStateJson, so beans of other devices produce empty JSON, and names the
     * album target when a finished file is moved.
     */
    private volatile String devId;

    /**
     * Until this runs, downloadMap is null, so updateDownloadState only logs and returns, and the
     * map checks return false or do nothing.
     */
    public void setParam(ConcurrentMap<String, VideoBean> map, VideoDownloadDBHelper helper,
                         DownloadFailedListener downloadFailedListener) {
        this.downloadMap = map;
        this.dbHelper = helper;
        this.downloadFailedListener = downloadFailedListener;
    }

    /**
     * Orders beans by download time, oldest first. Collections.sort is stable, so beans with equal
     * times keep the order in which they were listed.
     */
    @SuppressLint({"NewApi", "LocalSuppress"}) private final Comparator<VideoBean> comparator = Comparator
            .comparingLong(VideoBean::getDownloadTime);

    /**
     * This locks on this instance. It returns null until a list has been built or set.
     */
    public synchronized String getAllDownloadJsonString() {
        return allDownloadListJson == null ? null : allDownloadListJson.toString();
    }

    /**
     * Returns the live object rather than a copy, so a caller's edits show up in later snapshots
     * and strings.
     */
    public synchronized JSONObject getAllDownloadListJson() {
        return allDownloadListJson;
    }

    /**
     * 根据视频id判断{@link VideoBean}对象是否存在下载map中
     *
     * @param videoId {@link VideoBean#getVideoId()}
     * @return true-存在 false-不存在
     */
    public synchronized boolean isVideoExistInDownloadMap(String videoId) {
        // Returns false both when setParam has not supplied a map and when the id is absent.
        return downloadMap != null && downloadMap.get(videoId) != null;
    }

    /**
     * 根据视频id判断从下载map中移除{@link VideoBean}对象
     *
     * @param videoId {@link VideoBean#getVideoId()}
     */
    public synchronized void removeVideoFromDownloadMap(String videoId) {
        if (downloadMap != null) {
            downloadMap.remove(videoId);
        }
    }

    /**
     * 通过事件向rn发送下载列表json，key：下载时间戳
     */
    public synchronized void sendDownloadListJsonToRN(ConcurrentMap<String, VideoBean> map) {
        // A ConcurrentMap promises no iteration order, so the entries are copied into a list that
        // can be sorted.
        List<Map.Entry<String, VideoBean>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, (o1, o2) -> comparator.compare(o1.getValue(), o2.getValue()));
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, VideoBean> entry : list) {
            VideoBean bean = entry.getValue();
            JSONObject json = getDownloadStateJson(bean);
            try {
                // The key is the download time as text, so a time of 12345 becomes "12345". Two
                // beans with the same time share one key and the later one overwrites the earlier.
                // Beans of other devices still get a key, holding an empty object.
                jsonObject.put(String.valueOf(bean.getDownloadTime()), json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The snapshot is stored even when events are switched off, so sendDownloadStateJsonToRN
        // can still patch it later.
        setAllDownloadListJson(jsonObject);
        if (isNeedDownloadJsonString()) {
            Log.d(TAG, "sendDownloadListJsonToRN: json = " + jsonObject);
            IOTCameraIJKModule.sendEventToJs(VideoDownloadConstant.EVENT_GET_DOWNLOAD_LIST, jsonObject.toString());
        }
    }


    /**
     * 生成单个视频的下载状态json，仅当视频属于当前设备时填充内容
     */
    public synchronized JSONObject getDownloadStateJson(VideoBean bean) {
        JSONObject json = new JSONObject();
        // 只处理当前设备的视频，避免多摄像头串流
        if (getDevId().equals(bean.getDevId())) {
            try {
                json.put("ts", bean.getStartTime());
                json.put("downloadTime", bean.getDownloadTime());
                json.put("videoSize", bean.getDownloadVideoSize());
                json.put("videoType", bean.getVideoType());
                json.put("state", bean.getDownloadState());
                json.put("progress", bean.getDownloadProgress());
                json.put("localPicPath", bean.getPicDownloadPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Sends the single-video event only if events are enabled, but patches the snapshot either
     * way. If no list has been built yet, only the event is sent.
     */
    public synchronized void sendDownloadStateJsonToRN(VideoBean bean) {
        JSONObject json = getDownloadStateJson(bean);
        String jsonString = json.toString();
        if (isNeedDownloadJsonString()) {
            Log.d(TAG, "sendDownloadStateJsonToRN: json = " + jsonString);
            IOTCameraIJKModule.sendEventToJs(VideoDownloadConstant.EVENT_GET_DOWNLOAD_STATUS, jsonString);
        }
        JSONObject jsonObject = getAllDownloadListJson();
        if (jsonObject == null) {
            return;
        }
        int downloadState = bean.getDownloadState();
        if (downloadState == STATE_DOWNLOAD_COMPLETE) {
            // 下载完成，从下载列表json中移除
            jsonObject.remove(String.valueOf(bean.getDownloadTime()));
        } else {
            try {
                // Adds the key if this video was not in the snapshot yet; for a bean of another
                // device, the value is an empty object.
                jsonObject.put(String.valueOf(bean.getDownloadTime()), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "update allDownloadListJson = " + jsonObject);
    }

    /**
     * 向rn发送下载提示json
     */
    public synchronized void sendDownloadToastJsonToRN(VideoBean bean, int toastType) {
        // Unlike the list and status events, this is neither filtered by devId nor gated by
        // needDownloadJsonString, so it is always sent.
        JSONObject json = new JSONObject();
        try {
            json.put("videoType", bean.getVideoType());
            json.put("toastType", toastType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        Log.d(TAG, "sendDownloadToastJsonToRN: json = " + jsonString);
        IOTCameraIJKModule.sendEventToJs(VideoDownloadConstant.EVENT_GET_DOWNLOAD_TOAST, jsonString);
    }

    /**
     * 更新内存、数据库中的下载状态
     *
     * @param bean  {@link VideoBean}
     * @param force 是否强制更新数据库
     */
    public synchronized void updateDownloadState(Context context, VideoBean bean, boolean force) {
        // Ignores any bean whose id is not in downloadMap, so after a completed video is removed,
        // further calls for it do nothing.
        String videoId = bean.getVideoId();
        if (downloadMap != null && downloadMap.get(videoId) != null) {
            int downloadState = bean.getDownloadState();
            int lastDownloadState = bean.getLastDownloadState();
            // 下载百分比：文件下载总进度按照99%展示，转码进度按照1%展示
            // 只有转码结束时，进度显示100%
            int downloadProgress = bean.getDownloadProgress();
            // Only positive progress in states 0 to 3 is scaled, using integer division: 50
            // becomes 50*99/100 = 49, and 100 becomes 99. States from PAUSE upward, including
            // COMPLETE, keep the value as given.
            if (downloadProgress > 0 && downloadState >= STATE_DOWNLOAD_INIT && downloadState <=
                    STATE_DOWNLOAD_DOWNLOADING) {
                downloadProgress = downloadProgress * 99 / 100;
                bean.setDownloadProgress(downloadProgress);
            }
            int lastDownloadProgress = bean.getLastDownloadProgress();
            Log.d(TAG, "updateDownloadState: videoId = " + videoId
                    + ", downloadState = " + downloadState + ", lastDownloadState = " + lastDownloadState
                    + ", downloadProgress = " + downloadProgress + ", lastDownloadProgress = " + lastDownloadProgress
                    + ", downloadVideoSize = " + bean.getDownloadVideoSize());
            // 状态、进度发生改变才更新
            if (lastDownloadState != downloadState || lastDownloadProgress != downloadProgress || force) {
                bean.setLastDownloadState(downloadState);
                bean.setLastDownloadProgress(downloadProgress);
                // 更新数据库，状态置为成功时删除
                dbHelper.update(bean);
                downloadMap.put(videoId, bean);
                // 更新内存，删除等全局操作时直接操作内存 非全局操作时从内存取数据
                // 当下载状态为下载完成时，删除内存、数据库、本地缓存图片，更新相册
                if (downloadState == STATE_DOWNLOAD_COMPLETE) {
                    String downloadPath = bean.getVideoDownloadPath();
                    // 检测下载的 .mp4 裸流是否包含不能直接放入 mp4 容器的音频编码（如 libopus），
                    // 若有则进行转码，转码结束后才保存到相册。
                    // 已经处于转码状态（lastDownloadState == STATE_DOWNLOAD_TRANSCODING）时不再二次转码。
                    if (lastDownloadState != STATE_DOWNLOAD_TRANSCODING && !TextUtils.isEmpty(downloadPath) &&
                            AudioTranscodeHelper.hasOpusAudio(downloadPath)) {
                        Log.d(TAG, "updateDownloadState: Opus audio detected, starting transcode for " + downloadPath);
                        // 数据库记录为转码状态，通知前端时显示为下载中
                        bean.setDownloadState(STATE_DOWNLOAD_TRANSCODING);
                        bean.setLastDownloadState(STATE_DOWNLOAD_TRANSCODING);
                        // 99 matches the split above: downloading fills 99% and transcoding the
                        // final 1%.
                        bean.setDownloadProgress(99); // 转码进度占1%
                        dbHelper.update(bean);
                        downloadMap.put(videoId, bean);
                        // 临时改为下载中状态通知前端，通知后恢复为转码状态
                        int realState = bean.getDownloadState();
                        bean.setDownloadState(STATE_DOWNLOAD_DOWNLOADING);
                        // This event is sent even when netLost is true, because the return below
                        // skips the network check.
                        sendDownloadStateJsonToRN(bean);
                        bean.setDownloadState(realState);
                        startAudioTranscode(context, bean, videoId);
                        // Returning here skips the notification block and the size log; the
                        // transcode callbacks finish the work.
                        return;
                    } else {
                        // 从临时下载数据表格删除本条历史记录
                        dbHelper.delete(bean);
                        // 从下载内存中删除本条下载记录
                        downloadMap.remove(videoId);

                        // 无需转码（无 Opus 音频或已转码过），直接保存到相册
                        File file = new File(bean.getVideoDownloadPath());
                        // File.length() is 0 for a missing file as well as an empty one, so either
                        // case is deleted instead of moved.
                        if (file.length() == 0) {
                            deleteVideoFile(bean.getVideoDownloadPath());
                        } else {
                            // Chooses the album routine by Android version: below Android 10 (Q)
                            // or at and above it. The target name is the download time plus
                            // ".mp4", for example "12345.mp4".
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // Uses the helper's devId, not the bean's.
                                FileUtil.moveVideoToAlbumBeforeQ(context, devId, bean.getTriggertype(),
                                        bean.getDownloadTime() + ".mp4", file);
                            } else {
                                FileUtil.moveVideoToAlbumAfterQ(context, devId, bean.getTriggertype(),
                                        bean.getDownloadTime() + ".mp4", file);
                            }
                        }
                        // The cached picture is deleted whether or not the video was moved.
                        deletePicFile(bean.getPicDownloadPath());
                    }
                }
                // 断网状态下不通知
                if (!isNetLost()) {
                    // Errors go only to the listener; if it is null, the error is not reported.
                    // Every other state, including COMPLETE, goes to the status event.
                    if (downloadState == STATE_DOWNLOAD_ERROR) {
                        if (downloadFailedListener != null) {
                            downloadFailedListener.onFailed(bean);
                        }
                    } else {
                        sendDownloadStateJsonToRN(bean);
                    }
                }
            }
            Log.d(TAG, "updateDownloadState: downloadMap.size() = " + downloadMap.size());
        } else {
            if (downloadMap == null) {
                Log.e(TAG, "updateDownloadState: downloadMap is null, so return");
            } else {
                Log.e(TAG, "updateDownloadState: " + videoId + " is not existed in downloadMap, so return");
            }
        }
    }

    /**
     * 删除视频缓存文件
     */
    public void deleteVideoFile(String videoPath) {
        Log.d(TAG, "deleteVideoFile: video path = " + videoPath);
        // Null or empty paths are ignored. The result of delete is not checked, so a file that
        // cannot be removed stays without notice.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除现有图片文件
     */
    public void deletePicFile(String picPath) {
        // Same rules as deleteVideoFile: empty paths are skipped and the delete result is ignored.
        Log.d(TAG, "deletePicFile: pic path = " + picPath);
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Not synchronized; sendDownloadListJsonToRN calls it while holding the instance lock.
     */
    public void setAllDownloadListJson(JSONObject allDownloadListJson) {
        this.allDownloadListJson = allDownloadListJson;
    }

    public boolean isNeedDownloadJsonString() {
        return needDownloadJsonString;
    }

    /**
     * When false, list and status events are suppressed, but the snapshot is still built and
     * patched, and toast events still go out.
     */
    public void setNeedDownloadJsonString(boolean needDownloadJsonString) {
        this.needDownloadJsonString = needDownloadJsonString;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Changes the filter used from now on; an existing snapshot is not rebuilt.
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Only stored and returned; no logic here reads it.
     */
    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isNetLost() {
        return netLost;
    }

    public void setNetLost(boolean netLost) {
        this.netLost = netLost;
    }

    // 视频下载失败的回调
    public interface DownloadFailedListener {
        /**
         * 回调
         */
        void onFailed(VideoBean recordBean);
    }

    /**
     * 检测到 Opus 音频后启动音频转码，完成后替换原文件，
     * 转码结束（成功或失败）后复位为下载完成状态并更新下载状态。
     */
    private void startAudioTranscode(Context context, VideoBean bean, String videoId) {
        // Called from inside the synchronized updateDownloadState. Java monitors are reentrant, so
        // a callback that arrives on the calling thread can still re-enter that method; a callback
        // on another thread waits for the lock.
        final String originalPath = bean.getVideoDownloadPath();
        // The temporary file sits beside the original, so "/x/12345.mp4" becomes
        // "/x/12345.mp4.transcode_tmp.mp4".
        final String tempPath = originalPath + ".transcode_tmp.mp4";
        Log.d(TAG, "startAudioTranscode: original=" + originalPath + ", temp=" + tempPath);

        AudioTranscodeHelper.startTranscode(
            originalPath,
            tempPath,
            bean.getDuration(),
            bean.getFps(),
            new AudioTranscodeHelper.TranscodeListener() {
                @Override
                public void onComplete(String outputPath) {
                    Log.d(TAG, "startAudioTranscode: transcode complete, replacing file");
                    try {
                        File source = new File(originalPath);
                        File target = new File(tempPath);
                        // The original is replaced only when the temporary output exists and is
                        // non-empty; otherwise the original is kept.
                        if (target.exists() && target.length() > 0) {
                            File backup = new File(originalPath + ".transcode_bak");
                            if (source.exists()) {
                                // Moves the original aside so the temporary file can take its
                                // exact path. The result of this rename is not checked.
                                source.renameTo(backup);
                            }
                            // If the rename fails, the original is restored from the backup. The
                            // next step deletes any temp file that is left over.
                            if (target.renameTo(source)) {
                                backup.delete();
                            } else {
                                backup.renameTo(source);
                            }
                        }
                        // 清理临时文件（如果 renameTo 失败）
                        if (target.exists()) {
                            Log.w(TAG, "startAudioTranscode: temp file still exists after rename, cleaning up");
                            target.delete();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "startAudioTranscode: file replace error", e);
                        // 兜底：确保临时文件被清理
                        File target = new File(tempPath);
                        if (target.exists()) {
                            target.delete();
                        }
                    }
                    // 转码完成，复位为 COMPLETE 状态
                    bean.setDownloadState(STATE_DOWNLOAD_COMPLETE);
                    bean.setDownloadProgress(100);
                    // Re-enters with COMPLETE while lastDownloadState is still TRANSCODING (13
                    // against 6 counts as a change), so the record is deleted, the file moved to
                    // the album and the event sent. Progress 100 is not scaled, because COMPLETE
                    // lies outside states 0 to 3.
                    updateDownloadState(context, bean, false);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "startAudioTranscode: transcode error: " + errorMessage + ", keeping original file");
                    // 清理临时文件，避免残留占用空间
                    File target = new File(tempPath);
                    if (target.exists()) {
                        Log.d(TAG, "startAudioTranscode: cleaning up temp file after error");
                        target.delete();
                    }
                    // 转码失败也复位为 COMPLETE，保留原文件
                    bean.setDownloadState(STATE_DOWNLOAD_COMPLETE);
                    bean.setDownloadProgress(100);
                    // Takes the same path as success, so the untranscoded original is what gets
                    // moved to the album.
                    updateDownloadState(context, bean, false);
                }

                @Override
                public void onProgress(int percent) {
                    // 转码进度不单独上报
                }
            }
        );
    }
}
