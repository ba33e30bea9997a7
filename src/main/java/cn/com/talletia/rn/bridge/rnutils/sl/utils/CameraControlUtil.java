/*
 * Opens and closes the device camera through CameraCaptureManager, passing the preview target and
 * size stored by earlier setter calls. openCamera validates the encode settings, initializes the
 * manager on first use, and tracks which side is open, so a repeated open of the same side returns
 * early. closeCamera destroys the manager and clears both side flags, so the next open initializes
 * the manager again. The setters for preview texture, size and scale listener must run before
 * openCamera for their values to reach the CameraBean.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;

import androidx.core.content.ContextCompat;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.CameraBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.capture.CameraCaptureManager;
import cn.com.talletia.rn.bridge.rnview.sl.CameraPreviewView;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

public class CameraControlUtil {
    private static final String TAG = "CameraControlUtil";
    private final Context context;
    private final CameraCaptureManager cameraCaptureManager;
    private CameraPreviewView.ScaleTextureViewListener previewScaleTextureViewListener;
    /**
     * Held weakly, so the texture can be collected; openCamera then passes null, as it does when
     * no texture was ever set.
     */
    private WeakReference<SurfaceTexture> previewSurfaceTextureWeakRef;
    /**
     * At most one of these is true at a time, since opening one side clears the other and a
     * missing permission clears both.
     */
    private boolean frontCameraOpened, backCameraOpened;
    private boolean mgrIsInit;
    /**
     * These stay 0 until setPreviewSize is called, and 0 is passed to the manager as is.
     */
    private int previewWidth, previewHeight;

    public CameraControlUtil(Context context) {
        this.context = context;
        this.cameraCaptureManager = new CameraCaptureManager(context);
    }

    private boolean checkCameraPremiss(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkVideoEncodeBean(VideoEncodeBean videoEncodeBean) {
        Log.d(TAG,"======================== checkVideoEncodeBean start ========================");
        Log.d(TAG,"width = "+videoEncodeBean.getWidth());
        Log.d(TAG,"height = "+videoEncodeBean.getHeight());
        Log.d(TAG,"iFrameInterval = "+videoEncodeBean.getIFrameInterval());
        Log.d(TAG,"fps = "+videoEncodeBean.getFps());
        Log.d(TAG,"bps = "+videoEncodeBean.getBps());
        Log.d(TAG,"========================= checkVideoEncodeBean end =========================");
        // Every field must be positive; a zero or negative width, height, iFrameInterval, fps or
        // bps rejects the bean.
        return videoEncodeBean.getWidth() > 0 && videoEncodeBean.getHeight() > 0 && videoEncodeBean.getIFrameInterval() > 0 && videoEncodeBean.getFps() > 0 && videoEncodeBean.getBps() > 0;
    }

    public void closeCamera() {
        Log.d(TAG, "closeCamera");
        // Destroying only after init keeps the manager's init and destroy calls paired.
        if (mgrIsInit) {
            cameraCaptureManager.destroy();
            mgrIsInit = false;
        }
        if (frontCameraOpened) {
            frontCameraOpened = false;
        }
        if (backCameraOpened) {
            backCameraOpened = false;
        }
    }

    @SuppressLint("MissingPermission")
    public void openCamera(boolean isFront, VideoEncodeBean videoEncodeBean) {
        Log.d(TAG, "openCamera");
        if(!checkVideoEncodeBean(videoEncodeBean)){
            Log.e(TAG,"openCamera: videoEncodeBean is invalid, so return");
            return;
        }
        // This lazy init pairs with closeCamera, which resets mgrIsInit so that a later open
        // initializes again.
        if (!mgrIsInit) {
            cameraCaptureManager.init();
            mgrIsInit = true;
        }
        // Example: with the front camera open, openCamera(false, ...) sets the back flag, clears
        // the front flag and asks the manager for the back camera. A second openCamera(false, ...)
        // then returns early without calling the manager.
        if (isFront) {
            backCameraOpened = false;
            if (frontCameraOpened) {
                Log.e(TAG, "openCamera: front camera is opened, so return");
                return;
            }
            frontCameraOpened = true;
        } else {
            frontCameraOpened = false;
            if (backCameraOpened) {
                Log.e(TAG, "openCamera: back camera is opened, so return");
                return;
            }
            backCameraOpened = true;
        }
        // The side flag is already set at this point. If permission is missing it is cleared
        // again, so a later open of that side can proceed.
        if (checkCameraPremiss(context)) {
            CameraBean cameraBean = new CameraBean();
            cameraBean.setFront(isFront);
            // The weak reference is read at open time, so the texture passed is whichever one is
            // still alive now.
            cameraBean.setPreviewSurfaceTexture(previewSurfaceTextureWeakRef == null ? null : previewSurfaceTextureWeakRef.get());
            cameraBean.setPreviewWidth(previewWidth);
            cameraBean.setPreviewHeight(previewHeight);
            cameraCaptureManager.openCamera(cameraBean, videoEncodeBean, previewScaleTextureViewListener);
        } else {
            Log.e(TAG, "openFrontCamera: camera permission not granted");
            frontCameraOpened = false;
            backCameraOpened = false;
        }
    }

    public void setDisplayOrientation(int degree) {
        cameraCaptureManager.setDisplayOrientation(degree);
    }


    public void setPreviewScaleTextureViewListener(CameraPreviewView.ScaleTextureViewListener previewScaleTextureViewListener) {
        this.previewScaleTextureViewListener = previewScaleTextureViewListener;
    }

    public void setPreviewSize(int width,int height){
        Log.d(TAG,"setPreviewSize: width = "+width+", height = "+height);
        this.previewWidth = width;
        this.previewHeight = height;
    }
    public void setPreviewSurfaceTexture(SurfaceTexture previewSurfaceTexture) {
        this.previewSurfaceTextureWeakRef = new WeakReference<>(previewSurfaceTexture);
    }
}
