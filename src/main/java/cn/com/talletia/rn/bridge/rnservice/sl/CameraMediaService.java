/*
 * Holds the state of one camera media session: a device connection, an auth key, the player view,
 * a quality value and a stop-on-app-stop flag. initPlayer must store the view before
 * initStreamingService is called with a non-null connection, because that method dereferences the
 * view to register it as the surface. The speech methods only log when the auth key is missing,
 * and the camera voice methods return true.
 */
package cn.com.talletia.rn.bridge.rnservice.sl;

import android.content.Context;
import android.view.SurfaceHolder;

import cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.surface.MySurfaceView;
import cn.com.talletia.rn.bridge.rnview.sl.LocalReactView;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.talletia.dsp.iot.conn.DeviceConnection;

import java.lang.ref.WeakReference;

public class CameraMediaService {
    private static final String TAG = "CameraMediaService";
    private static CameraMediaService cameraMediaService;
    private static WeakReference<Context> contextRef;

    private boolean stopLiveOnAppStop;
    private boolean audioMuteFlag;
    private String myAuthKey;
    private LocalReactView view;
    private DeviceConnection deviceConnection;
    private int quality;
    /**
     * 单例
     */
    public static CameraMediaService getInstance(Context context) {
        // Every call replaces the stored weak context with the latest argument, even after the
        // instance exists. The instance itself is created only on the first call.
        contextRef = new WeakReference<>(context);
        if (cameraMediaService == null) {
            cameraMediaService = new CameraMediaService();
        }
        return cameraMediaService;
    }

    private CameraMediaService() {
    }

    public void closeConnection(){
        // The connection is closed only while it is connected, but the reference is cleared either
        // way, so the next initStreamingService must supply a connection again.
        if(deviceConnection != null){
            if (deviceConnection.isConnected()) {
                deviceConnection.close();
            }
            deviceConnection = null;
        }
    }
    /**
     * 关闭实时语音
     */
    public boolean disableRealTimeSpeech() {
        // The missing-key case only logs. The method returns false whether or not a key is set.
        if (myAuthKey == null) {
            Log.e(TAG, "disableRealTimeSpeech: myAuthKey is null, so return");
        }
        return false;
    }

    /**
     * 开启实时语音
     */
    public void enableRealTimeSpeech(Callback callback) {
        // The callback is invoked, with 0, only when no auth key is set. Otherwise it is never
        // called.
        if (myAuthKey == null) {
            Log.e(TAG, "enableRealTimeSpeech: myAuthKey is null, so return");
            callback.invoke(0);
        }
    }

    /**
     * 保存播放清晰度
     */
    public void startPlayVideo(int quality) {
        this.quality = quality;
    }

    public void initPlayer(LocalReactView view) {
        this.view = view;
    }

    /**
     * 初始化该服务
     */
    public void initStreamingService(DeviceConnection deviceConnection, String authKey) {
        Log.d(TAG, "initStreamingService");
        // A null connection is still stored, replacing any earlier one, and the surface setup is
        // skipped.
        this.deviceConnection = deviceConnection;
        if (deviceConnection != null) {
            // The view is handed to the MySurfaceView singleton and added as a callback on its own
            // holder, so it receives its own surface lifecycle events.
            MySurfaceView.getInstance().setSurfaceView(view);
            view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            view.getHolder().addCallback(view);
        }
        this.myAuthKey = authKey;
    }

    /**
     * 关闭摄像机语音
     */
    public boolean disableCameraVoice() {
        return true;
    }

    public void startPlayVideo(){}

    public void stopPlayVideo() {
    }
    /**
     * 开启摄像机语音
     */
    public boolean enableCameraVoice() {
        return true;
    }

    /**
     * The quality argument is not stored here. Only startPlayVideo(int) updates the field.
     */
    public void switchVideoQuality(int quality) {
        disableCameraVoice();
    }

    public boolean isStopLiveOnAppStop() {
        return stopLiveOnAppStop;
    }

    public void setStopLiveOnAppStop(boolean stopLiveOnAppStop) {
        this.stopLiveOnAppStop = stopLiveOnAppStop;
    }

}
