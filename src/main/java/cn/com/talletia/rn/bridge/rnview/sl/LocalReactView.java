/*
 * A SurfaceView that fetches CameraMediaService in each constructor and forwards pause and start
 * to it; its SurfaceHolder callback methods only log.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraMediaService;

import com.tencent.mars.xlog.Log;

public class LocalReactView extends SurfaceView
        implements SurfaceHolder.Callback {

    private static final String TAG = "LocalReactView";
    private CameraMediaService cameraMediaService;

    public LocalReactView(Context context) {
        super(context);
        Log.d(TAG, "LocalReactView1");
        cameraMediaService = CameraMediaService.getInstance(context);
    }

    public LocalReactView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Log.d(TAG, "LocalReactView2");
        cameraMediaService = CameraMediaService.getInstance(context);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
    }

    /**
     * Pause maps to the service's stopPlayVideo.
     */
    public void vPause() {
        Log.d(TAG, "vPause");
        cameraMediaService.stopPlayVideo();
    }

    /**
     * The quality from the start command is passed to startPlayVideo unchanged.
     */
    public void vStart(int quality) {
        Log.d(TAG, "vStart");
        cameraMediaService.startPlayVideo(quality);
    }
}
