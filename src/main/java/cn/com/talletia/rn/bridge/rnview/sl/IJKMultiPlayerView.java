/*
 * Hosts one IJK-based video player inside a React Native view: a FrameLayout owns an
 * IjkPlayerVideoGLView and a CameraIJKMultiMediaService built around a VideoPlayParam that both
 * share. vStart turns the incoming url and keys into a numeric play type stored in that
 * VideoPlayParam and hands the GL surface to the player controller. startPlayVideo then routes
 * that type either to the regular start path or to the ES play path. Playback commands all lock on
 * IjkPlayerController.class, so they run one at a time across every instance. App and React Native
 * lifecycle events arrive through onChange, which stops or pauses playback on stop and records
 * that in beforeStopVideoIsPlaying so the matching resume can continue it. removeIJKVideoView
 * undoes the constructor: it clears the player, drops the GL view and unregisters the listener,
 * after which view-dependent calls do nothing.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.com.talletia.rn.bridge.rnservice.sl.AppStatusService;
import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMultiMediaService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.receiver.VideoDownloadNotifyClickReceiver;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoGLView;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.view.MyGLTextureBaseView;

import ijk.media.player.IjkMediaPlayerHelper;

/**
 * Built only in code with a ThemedReactContext, so the lint check about missing standard view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class IJKMultiPlayerView extends FrameLayout implements AppStatusService.StatusChangeListener {

    private static final String TAG = "IJKPlayerMultiView";

    /**
     * Null before addIJKVideoView runs and again after removeIJKVideoView; every use checks for
     * null, so fence, touch and render calls quietly do nothing without it.
     */
    private IjkPlayerVideoGLView videoGLView;
    /**
     * Taken from the service rather than created here, so the view and the service drive the same
     * controller and helper.
     */
    private final IjkPlayerController ijkPlayerController;
    private final IjkMediaPlayerHelper ijkMediaPlayerHelper;
    /**
     * Passed into the service's constructor, so the play type and flags that vStart writes go to
     * the object the service was built with; vStart resets it with clearVideoParam on each start.
     */
    private final VideoPlayParam videoPlayParam;
    private final CameraIJKMultiMediaService cameraIJKMultiMediaService;

    /**
     * Set when a stop event paused or stopped a playing video. A later resume event reads it to
     * decide whether to resume, and the resume, destroy and notification-click paths clear it.
     */
    private boolean beforeStopVideoIsPlaying;
    private boolean hasFenceData;
    /**
     * Starts true so fences show until told otherwise, while hasFenceData starts false.
     */
    private boolean fenceVisible = true;

    public IJKMultiPlayerView(ThemedReactContext context) {
        super(context);

        // removeIJKVideoView is the only place here that removes this listener again.
        AppStatusService.getInstance().addListener(this);

        Context appContext = context.getApplicationContext();
        videoPlayParam = new VideoPlayParam();
        // The service must exist before the next two lines read its controller and helper, and
        // before addIJKVideoView, which needs the controller.
        cameraIJKMultiMediaService = new CameraIJKMultiMediaService(appContext, videoPlayParam);
        ijkPlayerController = cameraIJKMultiMediaService.getIjkPlayerController();
        ijkMediaPlayerHelper = cameraIJKMultiMediaService.getIjkMediaPlayerHelper();
        addIJKVideoView(appContext);
    }

    private void addIJKVideoView(Context context) {
        Log.d(TAG, "addIJKVideoView");
        // Guard so at most one GL view is ever added to this layout.
        if (videoGLView != null) {
            return;
        }
        videoGLView = new IjkPlayerVideoGLView(context, ijkPlayerController);
        // The link goes both ways: the GL view got the controller in its constructor, and the
        // controller gets the view here.
        ijkPlayerController.setIjkPlayerVideoGLView(videoGLView);
        addView(videoGLView);
    }

    private boolean isBeforeStopVideoIsPlaying() {
        return beforeStopVideoIsPlaying;
    }

    private void requestGlRenderIfNeeded() {
        // Typed as the base view, where requestRender is reachable; a null view skips the redraw.
        MyGLTextureBaseView glTextureView = videoGLView;
        if (glTextureView != null) {
            glTextureView.requestRender();
        }
    }

    private void setBeforeStopVideoIsPlaying(boolean isPlaying) {
        beforeStopVideoIsPlaying = isPlaying;
    }

    /**
     * Types 53–56, 511, 541 and 561 go to the ES play path. The other listed types go through
     * startPlayer. Unlisted types (6, a stored cloud video, among them) reach default: nothing is
     * started, and the playing flag that vStart set is cleared.
     */
    private void startPlayVideo(int videoPlayType, String serializedOptions) {
        // Example: vStart on an https url sets type 7, which lands in the first group and plays
        // through startPlayer. A tfcard url whose parser reports 57 becomes 54 and goes to
        // esIJKPlay.
        switch (videoPlayType) {
            case 1:
            case 3:
            case 7: {
                // startPlayer takes the same class lock that vStart already holds; Java monitors
                // are reentrant, so the nested lock does not block.
                startPlayer(serializedOptions);
                break;
            }
            case 11:
            case 12:
            case 13: {
                startPlayer(serializedOptions);
                break;
            }
            case 51:
            case 52: {
                startPlayer(serializedOptions);
                break;
            }
            // ES stream play types (TF card, NAS, ES alarm and their time axis variants)
            case 53:
            case 54:
            case 55:
            case 56:
            case 511:
            case 541:
            case 561: {
                cameraIJKMultiMediaService.esIJKPlay(serializedOptions);
                break;
            }
            default:
                cameraIJKMultiMediaService.setVideoIsPlaying(false);
                break;
        }
    }

    public CameraIJKMultiMediaService getCameraIJKMultiMediaService() {
        return cameraIJKMultiMediaService;
    }

    public boolean hasFenceData() {
        return hasFenceData;
    }

    public boolean isFenceVisible() {
        return fenceVisible;
    }

    @Override
    public void onAttachedToWindow() {
        // Paired with onDetachedFromWindow: each attach re-initialises the renderer that the
        // previous detach exited with exitGL.
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: view = " + this);
        if (videoGLView != null)
            videoGLView.initRenderer();
    }

    @Override
    public void onChange(int status) {
        // Status codes as the logs name them: 1 app resume, 2 app stop, 3 app destroy, 10 RN
        // resume, 11 RN stop; any other code is ignored.
        switch (status) {
            case 1: {
                Log.d(TAG, "app on resume");
                // The status is forwarded before the VTCP call check, so the service learns of it
                // even when the view does nothing more.
                cameraIJKMultiMediaService.setAppStatus(1);
                if (videoPlayParam.isVTCPCall()) {
                    return;
                }
                // A static flag on VideoDownloadNotifyClickReceiver. When it is set, this resume
                // consumes it, resets it and discards the remembered playing state, so playback is
                // not resumed on that return.
                if (VideoDownloadNotifyClickReceiver.notifyClicked) {
                    VideoDownloadNotifyClickReceiver.notifyClicked = false;
                    if (isBeforeStopVideoIsPlaying()) {
                        setBeforeStopVideoIsPlaying(false);
                    }
                } else {
                    if (isBeforeStopVideoIsPlaying()) {
                        // Live video was stopped rather than paused on the way out, so there is
                        // nothing to resume and only the flag is cleared. Recorded video was
                        // paused and is resumed here.
                        if (videoPlayParam.isLiveVideo()) {
                            Log.d(TAG, "do not resume play");
                            setBeforeStopVideoIsPlaying(false);
                        } else {
                            Log.d(TAG, "resume play");
                            cameraIJKMultiMediaService.resumeIJKVideo();
                            setBeforeStopVideoIsPlaying(false);
                        }
                    } else {
                        // Reached only when nothing was playing at stop. The stop cases null this
                        // url, so it starts something only if it was set again between stop and
                        // resume.
                        String stopVideoUrl = videoPlayParam.getStopVideoUrl();
                        if (stopVideoUrl != null) {
                            Log.d(TAG, "play stopVideoUrl, url = " + stopVideoUrl);
                            cameraIJKMultiMediaService.startIJKVideo(stopVideoUrl);
                        }
                    }
                }
                break;
            }
            case 2: {
                Log.d(TAG, "app on stop");
                // Cleared first, so a url left over from before this stop cannot be replayed on
                // the next app resume.
                videoPlayParam.setStopVideoUrl(null);
                cameraIJKMultiMediaService.setAppStatus(2);
                // Recording stops on every app stop, VTCP call or not, because this runs before
                // the call check.
                cameraIJKMultiMediaService.stopVideoRecordOnStopStatus();

                if (videoPlayParam.isVTCPCall()) {
                    return;
                }
                // Example: a live stream playing at stop is stopped and flagged, and the next
                // status 1 clears the flag without restarting. A recorded video is paused and
                // flagged, and status 1 resumes it.
                if (videoPlayParam.isVideoIsPlaying()) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "stop play");
                        cameraIJKMultiMediaService.stopIJKVideo();
                        setBeforeStopVideoIsPlaying(true);
                    } else {
                        Log.d(TAG, "pause play");
                        cameraIJKMultiMediaService.pauseIJKVideo();
                        setBeforeStopVideoIsPlaying(true);
                    }
                }
                break;
            }
            case 3: {
                Log.d(TAG, "app on destroy");
                setBeforeStopVideoIsPlaying(false);
                break;
            }
            case 11: {
                Log.d(TAG, "rn on stop");
                videoPlayParam.setStopVideoUrl(null);
                // Same steps as app stop except that there is no VTCP call check, so a call is
                // also stopped or paused here.
                cameraIJKMultiMediaService.setAppStatus(11);
                cameraIJKMultiMediaService.stopVideoRecordOnStopStatus();
                if (videoPlayParam.isVideoIsPlaying()) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "stop play");
                        cameraIJKMultiMediaService.stopIJKVideo();
                        setBeforeStopVideoIsPlaying(true);
                    } else {
                        Log.d(TAG, "pause play");
                        cameraIJKMultiMediaService.pauseIJKVideo();
                        setBeforeStopVideoIsPlaying(true);
                    }
                }
                break;
            }
            case 10: {
                Log.d(TAG, "rn on resume");
                cameraIJKMultiMediaService.setAppStatus(10);
                // Unlike app resume, this ignores VTCP calls, the notification flag and
                // stopVideoUrl; it only resumes a recorded video that the stop paused.
                if (isBeforeStopVideoIsPlaying()) {
                    if (videoPlayParam.isLiveVideo()) {
                        Log.d(TAG, "do not resume play");
                        setBeforeStopVideoIsPlaying(false);
                    } else {
                        Log.d(TAG, "resume play");
                        cameraIJKMultiMediaService.resumeIJKVideo();
                        setBeforeStopVideoIsPlaying(false);
                    }
                }
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow: view = " + this);
        if (videoGLView != null)
            videoGLView.exitGL();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: width = " + w + ", height = " + h);
    }

    public void removeIJKVideoView() {
        Log.d(TAG, "removeIJKVideoView");
        // The player is cleared in both branches; a playing video is stopped first.
        if (videoPlayParam.isVideoIsPlaying()) {
            cameraIJKMultiMediaService.stopIJKVideo();
            cameraIJKMultiMediaService.clearIJKVideo();
        } else {
            cameraIJKMultiMediaService.clearIJKVideo();
        }
        cameraIJKMultiMediaService.clearAudioControl();
        if (videoGLView != null) {
            // videoGLView stays null afterwards, because addIJKVideoView runs only from the
            // constructor. A later vStart then passes a null GL surface, and touch and fence calls
            // do nothing.
            removeView(videoGLView);
            videoGLView = null;
        }
        // Undoes the constructor's registration, so lifecycle events no longer reach this view.
        AppStatusService.getInstance().removeListener(this);
    }

    /**
     * A null argument keeps the current value, so one setting can change alone. For example,
     * (null, true) keeps fenceVisible and sets hasFenceData to true, then pushes both to the GL
     * view.
     */
    public void setFenceDataConfig(Boolean isVisible, Boolean hasFenceData) {
        if (isVisible != null) {
            fenceVisible = isVisible;
        }
        if (hasFenceData != null) {
            this.hasFenceData = hasFenceData;
        }
        if (videoGLView != null) {
            videoGLView.setFenceInputState(fenceVisible, this.hasFenceData);
        }
    }

    public void setFenceDataConfig(boolean isVisible, boolean hasFenceData) {
        // Boxing never yields null, so this overload always overwrites both values.
        setFenceDataConfig(Boolean.valueOf(isVisible), Boolean.valueOf(hasFenceData));
    }

    public void setFenceVerticesList(float[][] fenceVerticesList) {
        if (videoGLView != null) {
            // Passed through unchanged, and dropped when there is no GL view.
            videoGLView.setFenceVerticesList(fenceVerticesList);
        }
    }

    public int setTouchMove(float x, float y, int pointerCount) {
        if (videoGLView != null) {
            // A redraw is requested after the move so the new state gets drawn.
            int result = videoGLView.setTouchMove(x, y, pointerCount);
            requestGlRenderIfNeeded();
            return result;
        }
        // Without a GL view nothing changes and the caller gets 0.
        return 0;
    }

    public void setTouchZoom(float x1, float y1, float x2, int pointerCount) {
        if (videoGLView != null) {
            videoGLView.setTouchZoom(x1, y1, x2, pointerCount);
            // Same pattern as setTouchMove: update the GL view, then request a redraw.
            requestGlRenderIfNeeded();
        }
    }

    public void startPlayer(String serializedOptions) {
        // Locking on the class literal serialises player commands across every IJKMultiPlayerView
        // instance and any other code that locks IjkPlayerController.class, not just this view.
        synchronized (IjkPlayerController.class) {
            cameraIJKMultiMediaService.startIJKVideo(serializedOptions);
        }
    }

    public void vPause() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vPause");
            cameraIJKMultiMediaService.pauseIJKVideo();
        }
    }

    public void vResume() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vResume");
            cameraIJKMultiMediaService.resumeIJKVideo();
        }
    }

    public void vSeekTo(long time) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSeekTo: time = " + time);
            cameraIJKMultiMediaService.seekToIJKVideo(time);
            // The playing flag is set after every seek, so a seek on a paused video leaves the
            // service counting it as playing.
            cameraIJKMultiMediaService.setVideoIsPlaying(true);
        }
    }

    public void vSeekTo(long time, String videoName) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSeekTo: time = " + time + ", videoName = " + videoName);
            // An empty or null name is only logged; neither the seek nor the playing flag changes.
            if (TextUtils.isEmpty(videoName)) {
                Log.e(TAG, "vSeekTo: videoName is empty, so return");
            } else {
                cameraIJKMultiMediaService.seekToIJKVideo(time, videoName);
                cameraIJKMultiMediaService.setVideoIsPlaying(true);
            }
        }
    }

    public void vSpeedAt(float speed) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSpeedAt: speed = " + speed);
            // Speed changes are ignored for live video.
            if (!videoPlayParam.isLiveVideo()) {
                cameraIJKMultiMediaService.speedIJKVideo(speed);
            }
        }
    }

    public void vStart(String viewId, String url, String recType, String videoFileKey, String videoKey) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vStart!!!");
            // An earlier playback is stopped through the variant that sends no status, and the new
            // one starts under the same lock.
            if (cameraIJKMultiMediaService.videoIsPlaying()) {
                Log.w(TAG, "vStart: video is still playing, try to stop player");
                cameraIJKMultiMediaService.stopIJKVideoNotSendStatus();
            }

            String videoPlayFormatJsonStr = url;
            // The view id and flags are set before any url checks, and clearVideoParam then resets
            // the shared param, so the type and parsed values below start fresh on each call.
            cameraIJKMultiMediaService.setViewId(viewId);
            cameraIJKMultiMediaService.setVideoIsPlaying(true);
            cameraIJKMultiMediaService.setVideoIsStopped(false);
            videoPlayParam.clearVideoParam();
            videoPlayParam.setPlayType(recType);

            // A videoKey is checked first, and type 6 also needs a videoFileKey; the url is
            // inspected only when both keys are empty.
            if (!TextUtils.isEmpty(videoKey)) {
                if (!TextUtils.isEmpty(videoFileKey)) {
                    videoPlayParam.setVideoPlayType(6);
                    Log.d(TAG, "vStart: it is a qiNiu video");
                } else {
                    Log.d(TAG, "vStart: qiNiu video must have a devId! video playing failed!");
                }
            } else if (TextUtils.isEmpty(videoFileKey)) {
                if (TextUtils.isEmpty(videoPlayFormatJsonStr)) {
                    Log.e(TAG, "vStart: path is empty, so return");
                    return;
                }
                // Checked in order: local short video, then any url beginning with https, then
                // VTCP urls by the rec type read from them.
                if (VideoHelper.isLocalShortVideo(videoPlayFormatJsonStr)) {
                    videoPlayParam.setVideoPlayType(3);
                    Log.d(TAG, "vStart: it is a local short video");
                } else {
                    if (videoPlayFormatJsonStr.startsWith("https")) {
                        videoPlayParam.setVideoPlayType(7);
                        Log.d(TAG, "vStart: it is a MP4 alarm video");
                    } else {
                        String videoType = VideoHelper.getRecTypeFormVTCPVideoUrl(videoPlayFormatJsonStr);
                        // No rec type means a VTCP live url. Type 1 is a default the parser may
                        // change to 11, 12 or 13, and its result replaces the url as the string
                        // passed to the player.
                        if (videoType == null) {
                            videoPlayParam.setVideoPlayType(1);
                            videoPlayFormatJsonStr = VideoHelper.parseVTCPLiveVideoUrl(videoPlayFormatJsonStr, videoPlayParam);
                            if (TextUtils.isEmpty(videoPlayFormatJsonStr)) {
                                Log.e(TAG, "vStart: the path of VTCP live video is empty, so return");
                                return;
                            }
                            int videoPlayType = videoPlayParam.getVideoPlayType();
                            if (videoPlayType == 1) {
                                Log.d(TAG, "vStart: it is a VTCP live video");
                            } else if (videoPlayType == 11) {
                                Log.d(TAG, "vStart: it is a VTCP live call video");
                            } else if (videoPlayType == 12) {
                                Log.d(TAG, "vStart: it is a VTCP live video call video");
                            } else if (videoPlayType == 13) {
                                Log.d(TAG, "vStart: it is a VTCP cloud pad local video call video");
                            }
                        } else {
                            if ("alarm".equals(videoType)) {
                                videoPlayParam.setVideoPlayType(51);
                                Log.d(TAG, "vStart: it is a VTCP alarm video");
                            } else if ("esalarm".equals(videoType)) {
                                videoPlayParam.setVideoPlayType(511);
                                // The ES parsers rewrite the url and also receive the helper's ES
                                // play parameters; an empty result aborts the start.
                                videoPlayFormatJsonStr = VideoHelper.parseVideoESVideoUrl(videoPlayFormatJsonStr, videoPlayParam,
                                        ijkMediaPlayerHelper.getVideoESPlayParams());
                                if (TextUtils.isEmpty(videoPlayFormatJsonStr)) {
                                    Log.e(TAG, "vStart: the path of VTCP ES alarm video is empty, so return");
                                    return;
                                }
                                Log.d(TAG, "vStart: it is a VTCP ES alarm video");
                            } else if ("manual".equals(videoType)) {
                                videoPlayParam.setVideoPlayType(52);
                                Log.d(TAG, "vStart: it is a VTCP cloud video");
                            } else if ("tfcard".equals(videoType)) {
                                videoPlayParam.setVideoPlayType(53);
                                videoPlayFormatJsonStr = VideoHelper.parseVideoESVideoUrl(videoPlayFormatJsonStr, videoPlayParam,
                                        ijkMediaPlayerHelper.getVideoESPlayParams());
                                if (TextUtils.isEmpty(videoPlayFormatJsonStr)) {
                                    Log.e(TAG, "vStart: the path of VTCP TF video is empty, so return");
                                    return;
                                } else {
                                    int videoPlayType = videoPlayParam.getVideoPlayType();
                                    // The parser can overwrite the type. 57 and 571 have no case
                                    // in startPlayVideo, so they are mapped to 54 and 541 to reach
                                    // the ES path; any other value is left as is.
                                    if (videoPlayType == 53) {
                                        Log.d(TAG, "vStart: it is a VTCP TF card video");
                                    } else if (videoPlayType == 57) {
                                        videoPlayParam.setVideoPlayType(54);
                                        Log.d(TAG, "vStart: it is a VTCP time axis TF card video");
                                    } else if (videoPlayType == 571) {
                                        videoPlayParam.setVideoPlayType(541);
                                        Log.d(TAG, "vStart: it is a VTCP binocular time axis TF card video");
                                    }
                                }
                            } else if ("nas".equals(videoType)) {
                                videoPlayParam.setVideoPlayType(55);
                                videoPlayFormatJsonStr = VideoHelper.parseVideoESVideoUrl(videoPlayFormatJsonStr, videoPlayParam,
                                        ijkMediaPlayerHelper.getVideoESPlayParams());
                                if (TextUtils.isEmpty(videoPlayFormatJsonStr)) {
                                    Log.e(TAG, "vStart: the path of VTCP NAS video is empty, so return");
                                    return;
                                } else {
                                    int videoPlayType = videoPlayParam.getVideoPlayType();
                                    // Same mapping for NAS: 57 becomes 56 and 571 becomes 561.
                                    if (videoPlayType == 55) {
                                        Log.d(TAG, "vStart: it is a VTCP NAS video");
                                    } else if (videoPlayType == 57) {
                                        videoPlayParam.setVideoPlayType(56);
                                        Log.d(TAG, "vStart: it is a VTCP time axis NAS video");
                                    } else if (videoPlayType == 571) {
                                        videoPlayParam.setVideoPlayType(561);
                                        Log.d(TAG, "vStart: it is a VTCP binocular time axis NAS card video");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The controller gets the current GL surface right before start, or null once the GL
            // view has been removed.
            ijkPlayerController.setGLSurface(videoGLView != null ? videoGLView.getGLSurface() : null);

            VideoHelper.videoEncryption("", "", 0, ijkMediaPlayerHelper.getVideoEncryptParams());

            // Dispatch uses the final type, after any parser mapping, together with the possibly
            // rewritten url.
            startPlayVideo(videoPlayParam.getVideoPlayType(), videoPlayFormatJsonStr);
        }
    }

    public void vStop() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vStop");
            // Uses stopIJKVideo, not the NotSendStatus variant that vStart uses before a new
            // start.
            cameraIJKMultiMediaService.stopIJKVideo();
        }
    }
}
