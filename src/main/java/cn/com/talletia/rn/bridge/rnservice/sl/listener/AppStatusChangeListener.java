/*
 * Turns each status sent by AppStatusService into a JavaScript event and into player actions for
 * one IJK module. Every call looks up the media service and play parameters anew from the top
 * IJKPlayerViewService view, so either may be null. When a stop status halts playing video, the
 * listener remembers it in beforeStopVideoIsPlaying. A later resume then resumes non-live video,
 * while for live video it only clears the flag. Destroy tears down the module and also unloads the
 * player and clears the thread pool.
 */
package cn.com.talletia.rn.bridge.rnservice.sl.listener;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.AppStatusService;
import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.IJKPlayerViewService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.ThreadPoolUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.receiver.VideoDownloadNotifyClickReceiver;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IjkMediaPlayer;

import java.lang.ref.WeakReference;

public class AppStatusChangeListener implements AppStatusService.StatusChangeListener {
    private static final String TAG = "AppStatusChangeListener";
    private static final String EVENT_GET_APP_STATUS = "getAppStatus";

    /**
     * The weak reference does not keep the module alive. Once the module is collected, the destroy
     * and download calls are skipped.
     */
    private final WeakReference<IOTCameraIJKModule> ijkModuleWeakReference;
    /**
     * Set to true by either stop status when video was playing. Cleared by destroy and by the
     * resume paths that find play parameters.
     */
    private boolean beforeStopVideoIsPlaying;// 默认为不播放

    /**
     * The status is reset to INIT_STATUS only if a player view exists at construction time.
     */
    public AppStatusChangeListener(IOTCameraIJKModule iotCameraIJKModule) {
        ijkModuleWeakReference = new WeakReference<>(iotCameraIJKModule);
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        if (cameraIJKMediaService != null) {
            cameraIJKMediaService.setAppStatus(AppStatusService.INIT_STATUS);
        }
    }

    private CameraIJKMediaService getCameraIJKMediaService() {
        return IJKPlayerViewService.getInstance().getCameraIJKMediaService();
    }

    private VideoPlayParam getVideoPlayParam() {
        return IJKPlayerViewService.getInstance().getVideoPlayParam();
    }

    private boolean isBeforeStopVideoIsPlaying() {
        return beforeStopVideoIsPlaying;
    }

    private void setBeforeStopVideoIsPlaying(boolean beforeStopVideoIsPlaying) {
        this.beforeStopVideoIsPlaying = beforeStopVideoIsPlaying;
    }

    /**
     * The JavaScript event is sent first for every status, before any null or VTCP-call check can
     * return early.
     */
    @Override
    public void onChange(int appStatus) {
        CameraIJKMediaService cameraIJKMediaService = getCameraIJKMediaService();
        VideoPlayParam videoPlayParam = getVideoPlayParam();

        switch (appStatus) {
            case AppStatusService.APP_ON_RESUME:
                Log.d(TAG, "app on resume");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_APP_STATUS, AppStatusService.APP_ON_RESUME);
                if (cameraIJKMediaService != null) {
                    cameraIJKMediaService.setAppStatus(AppStatusService.APP_ON_RESUME);
                }
                // During a VTCP call the status is still recorded, but playback is left untouched.
                if (videoPlayParam != null && videoPlayParam.isVTCPCall()) {
                    return;
                }
                // A notification click consumes its flag and forgets any remembered playback, so
                // nothing resumes and stopVideoUrl is not played.
                if (VideoDownloadNotifyClickReceiver.notifyClicked) {
                    VideoDownloadNotifyClickReceiver.notifyClicked = false;
                    if (isBeforeStopVideoIsPlaying()) {
                        setBeforeStopVideoIsPlaying(false);
                    }
                    return;
                }
                // When playback was remembered, the method returns here even if the parameters are
                // null, which leaves the flag set. Example: a live stream playing at APP_ON_STOP
                // is stopped and the flag is set; on resume it logs "do not resume play", clears
                // the flag and restarts nothing.
                if (isBeforeStopVideoIsPlaying()) {
                    if (videoPlayParam != null) {
                        if (videoPlayParam.isLiveVideo()) {
                            Log.d(TAG, "do not resume play");
                            setBeforeStopVideoIsPlaying(false);
                        } else {
                            Log.d(TAG, "resume play");
                            if (cameraIJKMediaService != null) {
                                cameraIJKMediaService.resumeIJKVideo();
                            }
                            setBeforeStopVideoIsPlaying(false);
                        }
                    }
                    return;
                }
                // APP_ON_STOP clears stopVideoUrl, so only a URL set after the stop is played
                // here.
                String stopVideoUrl = videoPlayParam != null ?
                        videoPlayParam.getStopVideoUrl() : null;
                if (stopVideoUrl != null) {
                    Log.d(TAG, "play stopVideoUrl, url = " + stopVideoUrl);
                    if (cameraIJKMediaService != null) {
                        cameraIJKMediaService.startIJKVideo(stopVideoUrl);
                    }
                }
                break;
            case AppStatusService.APP_ON_STOP:
                Log.d(TAG, "app on stop");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_APP_STATUS, AppStatusService.APP_ON_STOP);
                // stopVideoUrl is cleared before the VTCP check, so it is cleared even during a
                // call.
                if (videoPlayParam != null) {
                    videoPlayParam.setStopVideoUrl(null);
                }
                if (cameraIJKMediaService != null) {
                    cameraIJKMediaService.setAppStatus(AppStatusService.APP_ON_STOP);
                    // Recording stops and the status is recorded even during a VTCP call. Only the
                    // speech and playback handling below is skipped.
                    cameraIJKMediaService.stopVideoRecordOnStopStatus();
                }
                if (videoPlayParam != null && videoPlayParam.isVTCPCall()) {
                    return;
                }
                if (cameraIJKMediaService != null && cameraIJKMediaService.isRealTimeSpeechOpen()) {
                    cameraIJKMediaService.disableRealtimeSpeech();
                }
                // A live stream is stopped and other video is paused. Both remember playback so
                // that a resume can decide what to do.
                if (videoPlayParam != null && videoPlayParam.isVideoIsPlaying()) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "stop play");
                        if (cameraIJKMediaService != null) {
                            cameraIJKMediaService.stopIJKVideo();
                        }
                        setBeforeStopVideoIsPlaying(true);
                    } else {
                        Log.d(TAG, "pause play");
                        if (cameraIJKMediaService != null) {
                            cameraIJKMediaService.pauseIJKVideo();
                        }
                        setBeforeStopVideoIsPlaying(true);
                    }
                }
                break;
            case AppStatusService.APP_ON_DESTROY:
                Log.d(TAG, "app on destroy");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_APP_STATUS, AppStatusService.APP_ON_DESTROY);
                // The flag is reset first. The player unload and pool clear below are global, not
                // limited to this module.
                setBeforeStopVideoIsPlaying(false);
                if (ijkModuleWeakReference.get() != null) {
                    ijkModuleWeakReference.get().ijkModuleDestroy();
                }
                IjkMediaPlayer.unloadIjkPlayer();
                ThreadPoolUtil.clearPool();
                break;
            // Sent when the component covering this one is destroyed. Unlike APP_ON_RESUME, it has
            // no VTCP or notification check and plays no stopVideoUrl.
            case AppStatusService.RN_ON_RESUME:
                Log.d(TAG, "rn on resume");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_APP_STATUS, AppStatusService.RN_ON_RESUME);
                if (ijkModuleWeakReference.get() != null) {
                    ijkModuleWeakReference.get().reInitVideoDownload();
                }
                if (cameraIJKMediaService != null) {
                    cameraIJKMediaService.setAppStatus(AppStatusService.RN_ON_RESUME);
                }
                // If the flag is set but the parameters are null, the flag stays set for a later
                // resume.
                if (isBeforeStopVideoIsPlaying() && videoPlayParam != null) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "do not resume play");
                        setBeforeStopVideoIsPlaying(false);
                    } else {
                        Log.d(TAG, "resume play");
                        if (cameraIJKMediaService != null) {
                            cameraIJKMediaService.resumeIJKVideo();
                        }
                        setBeforeStopVideoIsPlaying(false);
                    }
                }
                break;
            // Same as APP_ON_STOP plus clearing downloads, but with no VTCP check, so speech is
            // disabled and playback stopped even during a call.
            case AppStatusService.RN_ON_STOP:
                Log.d(TAG, "rn on stop");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_APP_STATUS, AppStatusService.RN_ON_STOP);
                if (ijkModuleWeakReference.get() != null) {
                    ijkModuleWeakReference.get().clearVideoDownload();
                }
                if (videoPlayParam != null) {
                    videoPlayParam.setStopVideoUrl(null);
                }
                if (cameraIJKMediaService != null) {
                    cameraIJKMediaService.setAppStatus(AppStatusService.RN_ON_STOP);
                    cameraIJKMediaService.stopVideoRecordOnStopStatus();
                    if (cameraIJKMediaService.isRealTimeSpeechOpen()) {
                        cameraIJKMediaService.disableRealtimeSpeech();
                    }
                }
                if (videoPlayParam != null && videoPlayParam.isVideoIsPlaying()) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "stop play");
                        if (cameraIJKMediaService != null) {
                            cameraIJKMediaService.stopIJKVideo();
                        }
                        setBeforeStopVideoIsPlaying(true);
                    } else {
                        Log.d(TAG, "pause play");
                        if (cameraIJKMediaService != null) {
                            cameraIJKMediaService.pauseIJKVideo();
                        }
                        setBeforeStopVideoIsPlaying(true);
                    }
                }
                break;
        }
    }
}
