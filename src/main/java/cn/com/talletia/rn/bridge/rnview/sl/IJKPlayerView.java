/*
 * Wraps one IJK playback session in a FrameLayout. The constructor registers the view with
 * IJKPlayerViewService and builds a CameraIJKMediaService around a VideoPlayParam that it shares
 * with this view. It then takes the controller and helper from that service and adds a GL render
 * view bound to the controller. vStart classifies the source from url, device id and JSON data
 * into a numeric play type stored in videoPlayParam, and startPlayVideo turns that type into one
 * of three service play calls. Every playback command locks IjkPlayerController.class, so commands
 * from all instances run one at a time. removeIJKVideoView stops playback, releases the GL view
 * and unregisters the view.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.IJKPlayerViewService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoGLView;

import ijk.media.player.IjkMediaPlayerHelper;

/**
 * IJK播放封装
 */
@SuppressLint("ViewConstructor")
public class IJKPlayerView extends FrameLayout {
    private static final String TAG = "IJKPlayerView";

    /**
     * This field is null after removeIJKVideoView, so every use below is guarded.
     */
    private IjkPlayerVideoGLView videoGLView;

    /**
     * IJKPlayer播放视频的参数
     */
    private final VideoPlayParam videoPlayParam;
    /**
     * IJKPlayer播放服务
     */
    private final CameraIJKMediaService cameraIJKMediaService;
    /**
     * IJKPlayer播放器
     */
    private final IjkPlayerController ijkPlayerController;
    /**
     * IJKPlayer播放助手
     */
    private final IjkMediaPlayerHelper ijkMediaPlayerHelper;
    /**
     * 是否绘制围栏
     */
    private boolean fenceVisible = true;
    /**
     * 围栏区域配置是否有效
     */
    private boolean hasFenceData;

    /**
     * The view registers itself with the service singleton before its player objects exist. The
     * service and the GL view get the application context rather than the React context.
     */
    public IJKPlayerView(ThemedReactContext context) {
        super(context);
        IJKPlayerViewService.getInstance().pushView(this);
        Context mContext = context.getApplicationContext();
        videoPlayParam = new VideoPlayParam();
        // The same VideoPlayParam instance goes to the service, so play types set by vStart live
        // in the object the service was given.
        cameraIJKMediaService = new CameraIJKMediaService(mContext, videoPlayParam);
        ijkPlayerController = cameraIJKMediaService.getIjkPlayerController();
        ijkMediaPlayerHelper = cameraIJKMediaService.getIjkMediaPlayerHelper();
        addIJKVideoView(mContext);
    }

    private void addIJKVideoView(Context context) {
        Log.d(TAG, "addIJKVideoView");
        // The GL view is created only once. The controller is told about it before it is added as
        // a child.
        if (videoGLView == null){
            videoGLView = new IjkPlayerVideoGLView(context,ijkPlayerController);
            ijkPlayerController.setIjkPlayerVideoGLView(videoGLView);
            addView(videoGLView);
        }
    }

    private void requestGlRenderIfNeeded() {
        if (videoGLView != null) {
            videoGLView.requestRender();
        }
    }

    /**
     * The direct and ES groups use only url, and type 6 uses only devId and jsonData. Any unlisted
     * type starts nothing here, including 41, which the three-argument vStart starts directly.
     */
    private void startPlayVideo(int videoPlayType, String devId, String url, String jsonData) {
        switch (videoPlayType) {
            case 1:  // VTCP 直播视频
            case 3:  // 本地短视频
            case 7:  // MP4报警视频
            case 11: // VTCP 直播通话视频
            case 12: // VTCP 直播视频通话
            case 13: // VTCP 平板的本地视频通话
            case 51: // VTCP报警视频
            case 52: // VTCP云录像视频
                startPlayer(url);
                break;
            case 511: // VTCP ES报警视频
            case 53:  // VTCP TF卡视频
            case 54:  // VTCP 时间轴TF卡视频
            case 541: // VTCP 双目时间轴TF卡视频
            case 55:  // VTCP NAS视频
            case 56:  // VTCP 时间轴NAS视频
            case 561: // VTCP 双目时间轴NAS视频
                // 需要携带加解密参数的播放方式
                cameraIJKMediaService.esIJKPlay(url);
                break;
            case 6: // 七牛视频
                cameraIJKMediaService.qiuNiuIJKPlay(devId, jsonData);
                break;
            default:
                break;
        }
    }

    public CameraIJKMediaService getCameraIJKMediaService() {
        return cameraIJKMediaService;
    }

    public VideoPlayParam getVideoPlayParam() {
        return videoPlayParam;
    }

    public boolean hasFenceData() {
        return hasFenceData;
    }

    public boolean isFenceVisible() {
        return fenceVisible;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: view = " + this);
        // Re-attaching after removeIJKVideoView does nothing, because the GL view is gone.
        if (videoGLView != null){
            videoGLView.initRenderer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow: view = " + this);
        // Leaving the window shuts down GL rendering. The GL view stays a child of this layout, so
        // a later attach can re-init its renderer.
        if (videoGLView != null){
            videoGLView.exitGL();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: width = " + w + ", height = " + h);
    }

    /**
     * 移除IJKPlayer播放器以及关联的场景
     */
    public void removeIJKVideoView() {
        // Only a playing video is stopped, but clearIJKVideo and clearAudioControl run in both
        // cases.
        Log.d(TAG, "removeIJKVideoView");
        // 停止SDK的播放器
        if (videoPlayParam.isVideoIsPlaying()) {
            cameraIJKMediaService.stopIJKVideo();
            cameraIJKMediaService.clearIJKVideo();
        } else {
            cameraIJKMediaService.clearIJKVideo();
        }
        cameraIJKMediaService.clearAudioControl();
        // 移除且回收视频渲染视图
        if (videoGLView != null){
            // GL is exited before the view is removed. The field is then nulled, so later fence,
            // touch and lifecycle calls do nothing.
            videoGLView.exitGL();
            removeView(videoGLView);
            videoGLView = null;
        }

        // Unregisters last, pairing with pushView in the constructor.
        IJKPlayerViewService.getInstance().removeView(this);
    }

    /**
     * 更新围栏配置
     *
     * @param fenceVisible 是否绘制围栏
     * @param hasFenceData 围栏区域配置是否有效
     */
    public void setFenceDataConfig(Boolean fenceVisible, Boolean hasFenceData) {
        // A null argument keeps the stored value, so a caller can update one flag alone. Both
        // flags are stored even when there is no GL view.
        if (fenceVisible != null) {
            this.fenceVisible = fenceVisible;
        }
        if (hasFenceData != null) {
            this.hasFenceData = hasFenceData;
        }

        // The GL view receives the merged pair of flags, not just the changed one.
        if (videoGLView != null){
            videoGLView.setFenceInputState(this.fenceVisible, this.hasFenceData);
        }
    }

    public void setFenceDataConfig(boolean fenceVisible, boolean hasFenceData) {
        // Boxing means neither value is null, so this overload always replaces both flags.
        setFenceDataConfig(Boolean.valueOf(fenceVisible), Boolean.valueOf(hasFenceData));
    }

    /**
     * 更新围栏范围顶点数据
     *
     * @param regionVertices 每个围栏的顶点坐标，每个点两个数
     */
    public void setFenceVerticesList(float[][] regionVertices) {
        // Vertices that arrive with no GL view are dropped, unlike the flags, which are stored.
        if (videoGLView != null){
            videoGLView.setFenceVerticesList(regionVertices);
        }
    }

    public int setTouchMove(float x, float y, int state){
        if (videoGLView != null){
            // The GL view's result is passed back, and a render is requested after each move.
            // Without a GL view the result is 0.
            int rollVideoTfCardWarn = videoGLView.setTouchMove(x, y, state);
            requestGlRenderIfNeeded();
            return rollVideoTfCardWarn;
        }

        return 0;
    }

    public void setTouchZoom(float scale, float x, float y, int state) {
        if (videoGLView != null){
            videoGLView.setTouchZoom(scale, x, y, state);
            requestGlRenderIfNeeded();
        }
    }


    /**
     * 进行IJKPlayer播放
     *
     * @param url 播放地址
     */
    public void startPlayer(String url) {
        // Java monitors are reentrant, so calling this from vStart, which already holds the same
        // lock, does not block.
        synchronized (IjkPlayerController.class) {
            cameraIJKMediaService.startIJKVideo(url);
        }
    }


    /**
     * 暂停IJKPlayer播放器播放
     */
    public void vPause() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vPause");
            cameraIJKMediaService.pauseIJKVideo();

        }
    }


    /**
     * 恢复IJKPlayer播放器播放
     */
    public void vResume() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vResume");
            cameraIJKMediaService.resumeIJKVideo();
        }
    }

    /**
     * 跳转到IJKPlayer播放器指定的播放时间位置
     */
    public void vSeekTo(long position) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSeekTo: time = " + position);
            cameraIJKMediaService.seekToIJKVideo(position);
            // After seeking, the service is marked as playing.
            cameraIJKMediaService.setVideoIsPlaying(true);
        }
    }

    /**
     * 跳转到IJKPlayer播放器指定的播放时间位置
     */
    public void vSeekTo(long position, String videoName) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSeekTo: time = " + position + ", videoName = " + videoName);
            // A null or empty name logs an error and skips the seek, leaving the playing flag
            // untouched.
            if (!TextUtils.isEmpty(videoName)){
                cameraIJKMediaService.seekToIJKVideo(position, videoName);
                cameraIJKMediaService.setVideoIsPlaying(true);
            }else {
                Log.e(TAG, "vSeekTo: videoName is empty, so return");
            }
        }
    }

    /**
     * 设置IJKPlayer播放器播放倍速，直播视频不生效
     *
     * @param speed 播放速度|倍速
     */
    public void vSpeedAt(float speed) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vSpeedAt: speed = " + speed);
            // For live sources the speed request is only logged.
            if (!videoPlayParam.isLiveVideo()) {
                cameraIJKMediaService.speedIJKVideo(speed);
            }
        }
    }

    /*** 开始播放IJKPlayer tf卡视频，加密参数置空
     * viewId 视图id
     * playType 播放方式
     * url 视频播放路径*/
    public void vStart(String viewId, String playType, String url) {
        synchronized (IjkPlayerController.class) {
            // Running playback is stopped through the variant that sends no stop status, before
            // the new session's state is set.
            Log.d(TAG, "vStart!!!");

            // 开始播放的时候，判断视频是否还在播放，是的话，播放器停止播放
            if (cameraIJKMediaService.videoIsPlaying()){
                Log.w(TAG, "vStart: video is still playing, try to stop player");
                cameraIJKMediaService.stopIJKVideoNotSendStatus();
            }

            cameraIJKMediaService.setViewId(viewId);
            cameraIJKMediaService.setVideoIsPlaying(true);
            cameraIJKMediaService.setVideoIsStopped(false);
            videoPlayParam.clearVideoParam();
            videoPlayParam.setPlayType(playType);
            // Type 41 has no case in startPlayVideo, so this overload calls startPlayer itself.
            // Unlike the five-argument vStart, it does not pass the GL surface to the controller.
            videoPlayParam.setVideoPlayType(41);

            Log.d(TAG, "vStart: it is a tf video");

            // 重置加密参数
            VideoHelper.videoEncryption("", "", 0, ijkMediaPlayerHelper.getVideoEncryptParams());

            startPlayer(url);// 开始播放TF卡视频
        }
    }

    /*** 开始播放IJKPlayer*/
    public void vStart(String viewId, String url, String playType, String devId, String jsonData) {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vStart!!!");
            // 开始播放的时候，判断视频是否还在播放，是的话，播放器停止播放
            if (cameraIJKMediaService.videoIsPlaying()){
                Log.w(TAG, "vStart: video is still playing, try to stop player");
                cameraIJKMediaService.stopIJKVideoNotSendStatus();
            }
            cameraIJKMediaService.setViewId(viewId);
            cameraIJKMediaService.setVideoIsPlaying(true);
            cameraIJKMediaService.setVideoIsStopped(false);
            // Params are cleared before classification, so a path that sets no type keeps the
            // cleared value. This happens with a non-empty devId and empty jsonData, or with an
            // unmatched record type.
            videoPlayParam.clearVideoParam();
            videoPlayParam.setPlayType(playType);

            // Classification order: non-empty jsonData means a qiNiu source (type 6), which needs
            // a devId. Otherwise, with no devId, the url decides: a local short video is 3 and an
            // https prefix is 7. Any other url is treated as VTCP, whose record type selects live
            // 1, or 51, 511, 52, 53 or 55. For example, an https url with empty devId and jsonData
            // becomes type 7 and is played by startPlayer.
            if (TextUtils.isEmpty(jsonData)) {
                if (TextUtils.isEmpty(devId)) {
                    if (TextUtils.isEmpty(url)) {
                        Log.e(TAG, "vStart: path is empty, so return");
                        return;
                    }

                    // 判断是否为本地短视频
                    if (VideoHelper.isLocalShortVideo(url)) {
                        videoPlayParam.setVideoPlayType(3);
                        Log.d(TAG, "vStart: it is a local short video");
                    } else {
                        if (url.startsWith("https")) {
                            videoPlayParam.setVideoPlayType(7);
                            Log.d(TAG, "vStart: it is a MP4 alarm video");
                        } else {
                            // 从VTCP视频url中获取录像类型
                            String tmpRecType = VideoHelper.getRecTypeFormVTCPVideoUrl(url);

                            // 没有录像类型时，按VTCP直播视频处理
                            if (tmpRecType == null) {
                                videoPlayParam.setVideoPlayType(1);

                                // 从VTCP平台解析直播视频url
                                url = VideoHelper.parseVTCPLiveVideoUrl(url, videoPlayParam);

                                // The parser's result replaces url, so the parsed address is what
                                // gets played. An empty result aborts the start.
                                if (TextUtils.isEmpty(url)) {
                                    Log.e(TAG, "vStart: the path of VTCP live video is empty, so return");
                                    return;
                                }

                                // parseVTCPLiveVideoUrl 可能重新赋值视频播放类型
                                switch (videoPlayParam.getVideoPlayType()) {
                                    case 1:
                                        Log.d(TAG, "vStart: it is a VTCP live video");
                                        break;
                                    case 11:
                                        Log.d(TAG, "vStart: it is a VTCP live call video");
                                        break;
                                    case 12:
                                        Log.d(TAG, "vStart: it is a VTCP live video call video");
                                        break;
                                    case 13:
                                        Log.d(TAG, "vStart: it is a VTCP cloud pad local video call video");
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if ("alarm".equals(tmpRecType)) {
                                    videoPlayParam.setVideoPlayType(51);
                                    Log.d(TAG, "vStart: it is a VTCP alarm video");
                                } else if ("esalarm".equals(tmpRecType)) {
                                    videoPlayParam.setVideoPlayType(511);
                                    // ES sources are re-parsed with the helper's ES params, and
                                    // the result replaces url. An empty result aborts the start.
                                    url = VideoHelper.parseVideoESVideoUrl(url, videoPlayParam, ijkMediaPlayerHelper.getVideoESPlayParams());

                                    if (TextUtils.isEmpty(url)) {
                                        Log.e(TAG, "vStart: the path of VTCP ES alarm video is empty, so return");
                                        return;
                                    }
                                    Log.d(TAG, "vStart: it is a VTCP ES alarm video");
                                } else if ("manual".equals(tmpRecType)) {
                                    videoPlayParam.setVideoPlayType(52);
                                    Log.d(TAG, "vStart: it is a VTCP cloud video");
                                } else if ("tfcard".equals(tmpRecType)) {
                                    videoPlayParam.setVideoPlayType(53);

                                    url = VideoHelper.parseVideoESVideoUrl(url, videoPlayParam, ijkMediaPlayerHelper.getVideoESPlayParams());

                                    if (TextUtils.isEmpty(url)) {
                                        Log.e(TAG, "vStart: the path of VTCP TF video is empty, so return");
                                        return;
                                    }

                                    // 解析后可能为时间轴类型，需换成对应的TF卡播放类型
                                    switch (videoPlayParam.getVideoPlayType()) {
                                        // A time-axis result maps to TF card types: 57 becomes 54
                                        // and 571 becomes 541. Other values are kept.
                                        case 53:
                                            Log.d(TAG, "vStart: it is a VTCP TF card video");
                                            break;
                                        case 57:
                                            videoPlayParam.setVideoPlayType(54);
                                            Log.d(TAG, "vStart: it is a VTCP time axis TF card video");
                                            break;
                                        case 571:
                                            videoPlayParam.setVideoPlayType(541);
                                            Log.d(TAG, "vStart: it is a VTCP binocular time axis TF card video");
                                            break;
                                        default:
                                            break;
                                    }

                                } else if ("nas".equals(tmpRecType)) {
                                    videoPlayParam.setVideoPlayType(55);
                                    url = VideoHelper.parseVideoESVideoUrl(url, videoPlayParam, ijkMediaPlayerHelper.getVideoESPlayParams());
                                    if (TextUtils.isEmpty(url)) {
                                        Log.e(TAG, "vStart: the path of VTCP NAS video is empty, so return");
                                        return;
                                    }
                                    // 解析后可能为时间轴类型，需换成对应的NAS播放类型
                                    switch (videoPlayParam.getVideoPlayType()) {
                                        // The same mapping as the TF branch, but 57 becomes 56 and
                                        // 571 becomes 561.
                                        case 55:
                                            Log.d(TAG, "vStart: it is a VTCP NAS video");
                                            break;
                                        case 57:
                                            videoPlayParam.setVideoPlayType(56);
                                            Log.d(TAG, "vStart: it is a VTCP time axis NAS video");
                                            break;
                                        case 571:
                                            videoPlayParam.setVideoPlayType(561);
                                            Log.d(TAG, "vStart: it is a VTCP binocular time axis NAS card video");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a devId the qiNiu start is only logged, and the play type stays as
                // cleared.
                if (!TextUtils.isEmpty(devId)) {
                    videoPlayParam.setVideoPlayType(6);
                    Log.d(TAG, "vStart: it is a qiNiu video");
                } else {
                    Log.d(TAG, "vStart: qiNiu video must have a devId! video playing failed!");
                }
            }
            // Before play starts, the controller gets the current GL surface, or null when the GL
            // view has been removed.
            ijkPlayerController.setGLSurface(videoGLView != null ? videoGLView.getGLSurface() : null);
            // Encryption params are reset with empty values on every start, whatever the play
            // type.
            VideoHelper.videoEncryption("", "", 0, ijkMediaPlayerHelper.getVideoEncryptParams());
            // url here is the parsed address wherever a parser ran, and the play type is the final
            // one chosen above.
            startPlayVideo(videoPlayParam.getVideoPlayType(), devId, url, jsonData); //开始播放
        }

    }

    /**
     * 停止IJKPlayer播放器播放
     */
    public void vStop() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "vStop");
            // Stops through stopIJKVideo, not the no-status variant that vStart uses.
            cameraIJKMediaService.stopIJKVideo();
        }
    }

}
