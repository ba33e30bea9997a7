/*
 * Holds one SurfaceView in a lazily created, process-wide instance, so separate parts of the code
 * can pass it along through setSurfaceView and getSurfaceView. destroySurfaceView clears its
 * drawing cache and then drops the reference.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.surface;

import android.annotation.SuppressLint;
import android.view.SurfaceView;

public class MySurfaceView {
    private SurfaceView surfaceView;
    @SuppressLint("StaticFieldLeak")
    private static MySurfaceView mySurfaceView;

    private MySurfaceView() {
    }

    public static MySurfaceView getInstance(){
        if(mySurfaceView == null){
            mySurfaceView = new MySurfaceView();
        }
        return mySurfaceView;
    }

    public void destroySurfaceView(){
        if(surfaceView != null){
            surfaceView.destroyDrawingCache();
            // Once this is cleared, getSurfaceView returns null until a new view is set.
            surfaceView = null;
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

}
