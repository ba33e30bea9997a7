/*
 * Runs a camera2 pipeline on its own handler thread. It picks the first front- or back-facing
 * camera, opens it, and once the device is open builds one capture session whose repeating request
 * feeds both a preview surface and an image reader surface. openCamera posts its work to the
 * capture handler, so closing, opening and session setup run one after another on that thread, and
 * the nested state callback hands the opened device back to start the session. The cameraIsClosed
 * flag, together with the device, surface and session fields, is the shared state that lets late
 * callbacks stop after a close. init should come before openCamera, and destroy closes the camera
 * and then stops the thread.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.CameraBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.reader.ImageReaderManager;
import cn.com.talletia.rn.bridge.rnview.sl.CameraPreviewView;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;

public class CameraCaptureManager {
    private static final String TAG = "CameraCaptureManager";

    private final CameraManager cameraManager;

    private final ImageReaderManager imageReaderManager;

    /**
     * Created together with cameraCaptureHandler in startCameraCaptureThread and cleared in
     * stopCameraControlThread.
     */
    private HandlerThread cameraCaptureThread;

    /**
     * A null handler means no thread is available to post to; openCamera and destroy each check
     * for this case.
     */
    private Handler cameraCaptureHandler;

    /**
     * Set to true by closeCamera and back to false only in onOpened. It starts false, so the first
     * closeCamera on a fresh instance still runs in full.
     */
    private boolean cameraIsClosed;

    private CameraDevice cameraDevice;

    private Surface previewSurface;

    private CameraCaptureSession cameraCaptureSession;

    public CameraCaptureManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        imageReaderManager = new ImageReaderManager(context);
    }

    /**
     * Pending tasks are removed first so a queued open never runs. The close is then posted ahead
     * of quitSafely, so the looper still runs it before ending, and join waits for it to finish.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        if (cameraCaptureHandler != null) {
            cameraCaptureHandler.removeCallbacksAndMessages(null);
            cameraCaptureHandler.post(this::closeCamera);
        } else {
            // With no handler, the camera is closed on the calling thread instead.
            closeCamera();
        }
        stopCameraControlThread();
    }

    /**
     * Can be called more than once, because startCameraCaptureThread creates the thread and
     * handler only when they are null.
     */
    public void init() {
        Log.d(TAG, "init");
        startCameraCaptureThread();
    }

    /**
     * Returns right away. The posted task closes any current camera, picks a camera, opens it
     * asynchronously and reports a preview aspect ratio to the listener, all on the capture
     * thread, so onScale is called from that thread. If no camera has the requested facing,
     * nothing opens and the listener is skipped.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(final CameraBean cameraBean, final VideoEncodeBean videoEncodeBean, final CameraPreviewView.ScaleTextureViewListener previewScaleTextureViewListener) {
        Log.d(TAG, "openCamera: isFront = " + cameraBean.isFront());

        // handler 尚未初始化时，先启动线程
        if (cameraCaptureHandler == null) {
            Log.w(TAG, "openCamera: cameraCaptureHandler is null, re-init");
            startCameraCaptureThread();
            if (cameraCaptureHandler == null) {
                Log.e(TAG, "openCamera: cameraCaptureHandler still null after re-init, cannot open camera");
                return;
            }
        }

        cameraCaptureHandler.post(() -> {
            // Releases any previous session, device and surface before a new open. This also
            // leaves cameraIsClosed true until onOpened.
            closeCamera();
            Log.d(TAG, "openCamera: isFront = " + cameraBean.isFront());

            try {
                StreamConfigurationMap map = null;
                String targetCameraId = null;
                // Stays -1 only when no camera matched. A matched camera gives its sensor
                // orientation in degrees.
                int sensorOrientationSafe = -1;

                // The break keeps the first matching id in list order. Cameras with a null facing,
                // or a facing other than front or back, are never chosen.
                for (final String cameraId : cameraManager.getCameraIdList()) {
                    final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null) {
                        if (cameraBean.isFront()) {
                            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                                targetCameraId = cameraId;
                                sensorOrientationSafe = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                                map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                                break;
                            }
                        } else {
                            if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                                targetCameraId = cameraId;
                                sensorOrientationSafe = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                                map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                                break;
                            }
                        }
                    }
                }

                if (targetCameraId != null) {
                    // The state callback is posted to this same single-thread handler, so onOpened
                    // runs only after this task ends, which means after the aspect ratio below has
                    // been sent.
                    cameraManager.openCamera(targetCameraId, new CameraStateCallback(cameraBean, videoEncodeBean, sensorOrientationSafe), cameraCaptureHandler);
                }

                // map is non-null only when a camera matched. The ratio comes from that camera's
                // SurfaceTexture output sizes, not from the preview size in cameraBean.
                if (map != null && previewScaleTextureViewListener != null) {
                    Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
                    if (outputSizes == null || outputSizes.length == 0) {
                        Log.e(TAG, "openCamera: outputSizes is null or empty for SurfaceTexture");
                        return;
                    }

                    StringBuilder outputSizesLog = new StringBuilder();
                    outputSizesLog.append("openCamera: outputSizes = ");
                    // Only the first 10 sizes are logged, and "..." marks the rest.
                    for (int i = 0; i < outputSizes.length && i < 10; i++) {
                        Size size = outputSizes[i];
                        if (size != null) {
                            outputSizesLog.append(size.getWidth()).append("x").append(size.getHeight()).append(" ");
                        }
                    }
                    if (outputSizes.length > 10) {
                        outputSizesLog.append("...");
                    }
                    Log.d(TAG, outputSizesLog.toString());

                    // 选择长宽比最接近 4:3 的尺寸
                    Size bestMatchSize = null;
                    float minAspectRatioDiff = Float.MAX_VALUE;

                    int len = outputSizes.length;
                    for (int i = 0; i < len; i++) {
                        Size size = outputSizes[i];
                        if (size != null && size.getWidth() != 0 && size.getHeight() != 0) {
                            // Long side over short side makes the test independent of orientation.
                            // For example, 1920x1080 gives 1.7778, a diff of 0.4444, while
                            // 1440x1080 or 1080x1440 gives about 0. Because the test is a strict
                            // less-than, the first of several equally close sizes wins.
                            float diffRatio = Math.abs(Math.max(size.getWidth(), size.getHeight()) / (float) Math.min(size.getWidth(), size.getHeight()) - 1.3333334f);
                            if (diffRatio < minAspectRatioDiff) {
                                minAspectRatioDiff = diffRatio;
                                bestMatchSize = size;
                            }
                        }
                    }

                    // This is reached only when every entry is null or has a zero side. Index 0
                    // may then itself be null, and the checks below handle that.
                    if (bestMatchSize == null) {
                        bestMatchSize = outputSizes[0];
                    }

                    if (bestMatchSize != null) {
                        int sensorWidth = bestMatchSize.getWidth();
                        int sensorHeight = bestMatchSize.getHeight();
                        Log.d(TAG, "openCamera: sensorOrientation = " + sensorOrientationSafe
                                + ", chosenSize = "
                                + sensorWidth + "x" + sensorHeight);

                        if (sensorWidth == 0 || sensorHeight == 0) {
                            Log.e(TAG, "openCamera: invalid sensor size, sensorWidth = " + sensorWidth + ", sensorHeight = " + sensorHeight);
                            return;
                        }

                        float finalAspectRatioForPreview;
                        // A sensor rotated by a quarter turn swaps width and height. For example,
                        // orientation 90 with 1440x1080 gives 1080/1440 = 0.75, while orientation
                        // 0 gives 1.3333.
                        if (sensorOrientationSafe == 90 || sensorOrientationSafe == 270) {
                            finalAspectRatioForPreview = (float) sensorHeight / (float) sensorWidth;
                        } else {
                            finalAspectRatioForPreview = (float) sensorWidth / (float) sensorHeight;
                        }

                        Log.d(TAG, "openCamera: finalAspectRatioForPreview = " + finalAspectRatioForPreview);
                        previewScaleTextureViewListener.onScale(finalAspectRatioForPreview);
                    } else {
                        Log.e(TAG, "openCamera: outputSizes[0] is null");
                    }
                } else {
                    Log.d(TAG, "openCamera: map is null or previewScaleTextureViewListener is null, skip aspect ratio callback");
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passed straight to the image reader on the caller's thread, not posted to the capture
     * handler.
     */
    public void setDisplayOrientation(final int degrees) {
        if (imageReaderManager != null) {
            imageReaderManager.setRotation(degrees);
        }
    }

    private void startCameraCaptureThread() {
        Log.d(TAG, "startCameraCaptureThread");

        if (cameraCaptureThread == null) {
            cameraCaptureThread = new HandlerThread("CameraCaptureThread");
            cameraCaptureThread.start();
        }
        if (cameraCaptureHandler == null) {
            cameraCaptureHandler = new Handler(cameraCaptureThread.getLooper());
        }
    }

    /**
     * quitSafely lets messages that are already due run first, and join blocks the caller until
     * the thread has ended.
     */
    private void stopCameraControlThread() {
        Log.d(TAG, "stopCameraControlThread");
        if (cameraCaptureThread != null) {
            cameraCaptureThread.quitSafely();
            try {
                cameraCaptureThread.join();
                cameraCaptureThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the handler makes the next openCamera take its re-init path and start a fresh
        // thread.
        if (cameraCaptureHandler != null) {
            cameraCaptureHandler.removeCallbacksAndMessages(null);
            cameraCaptureHandler = null;
        }
    }

    /**
     * Runs on the capture thread from onOpened. Once imageReaderManager.init succeeds, each later
     * early return or exception destroys the reader, so it is not left set up without a session.
     */
    private void createCameraPreviewSession(final CameraBean cameraBean, final VideoEncodeBean videoEncodeBean, final int sensorOrientation) {
        Log.d(TAG, "createCameraPreviewSession");

        if (cameraCaptureHandler == null) {
            Log.e(TAG, "createCameraPreviewSession: cameraControlHandler is null, so return");
            return;
        }

        final SurfaceTexture previewSurfaceTexture = cameraBean.getPreviewSurfaceTexture();
        final int previewWidth = cameraBean.getPreviewWidth();
        final int previewHeight = cameraBean.getPreviewHeight();

        if (previewSurfaceTexture == null) {
            Log.e(TAG, "createCameraPreviewSession: previewSurfaceTexture is null, so return");
            return;
        }
        if (previewWidth == 0 || previewHeight == 0) {
            Log.e(TAG, "createCameraPreviewSession: previewWidth or previewHeight is 0, so return");
            return;
        }
        try {
            // camera2 takes the stream size for a SurfaceTexture output from its default buffer
            // size, so this fixes the preview stream at previewWidth x previewHeight.
            previewSurfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
            previewSurface = new Surface(previewSurfaceTexture);

            if (!imageReaderManager.init(cameraBean.isFront(), sensorOrientation, videoEncodeBean)) {
                Log.e(TAG, "createCameraPreviewSession: imageReaderManager cannot initialize, so return");
                return;
            }

            Surface imageReaderSurface = imageReaderManager.getSurface();
            if (imageReaderSurface == null) {
                Log.e(TAG, "createCameraPreviewSession: imageReaderSurface is null, so return");
                imageReaderManager.destroy();
                return;
            }

            // A close that ran after the device opened, from onClosed or destroy, sets this flag.
            // The method stops here rather than use a closed device.
            if (cameraIsClosed) {
                Log.e(TAG, "createCameraPreviewSession: camera is closed, so return");
                imageReaderManager.destroy();
                return;
            }

            if (cameraDevice == null) {
                Log.e(TAG, "createCameraPreviewSession: cameraDevice is null, so return");
                imageReaderManager.destroy();
                return;
            }

            if (previewSurface == null || !previewSurface.isValid()) {
                Log.e(TAG, "createCameraPreviewSession: previewSurface is invalid, so return");
                imageReaderManager.destroy();
                return;
            }

            // Both surfaces are targets of the same request, so each repeating frame goes to the
            // preview and to the image reader.
            final CaptureRequest.Builder previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            previewRequestBuilder.addTarget(previewSurface);
            previewRequestBuilder.addTarget(imageReaderSurface);

            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReaderSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    Log.d(TAG, "createCaptureSession: onConfigured");
                    // Configuration finishes asynchronously, so the camera may have been closed in
                    // the meantime. The new session is then closed instead of kept.
                    if (cameraIsClosed) {
                        Log.e(TAG, "createCaptureSession: camera is closed, so return");
                        session.close();
                        return;
                    }

                    cameraCaptureSession = session;
                    try {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                        // A fixed 10-to-10 range asks auto-exposure to hold 10 frames per second
                        // for both targets.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(10, 10));
                        CaptureRequest previewRequest = previewRequestBuilder.build();
                        // No per-capture callback is passed. The request repeats until the session
                        // is closed, and image handling starts only after the request is accepted.
                        cameraCaptureSession.setRepeatingRequest(previewRequest, null, cameraCaptureHandler);
                        imageReaderManager.startHandleImage(cameraCaptureHandler);
                    } catch (final Exception e) {
                        Log.e(TAG, "createCaptureSession: failed to start preview, e = " + e);
                        // Clearing the field stops closeCamera from closing this session a second
                        // time.
                        cameraCaptureSession = null;
                        session.close();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(TAG, "createCaptureSession: onConfigureFailed");
                    session.close();
                }
            }, cameraCaptureHandler);
        } catch (final Exception e) {
            Log.e(TAG, "createCameraPreviewSession: failed to start preview, e = " + e);
            imageReaderManager.destroy();
        }
    }

    /**
     * The flag makes a second call do nothing until the next onOpened. The session is closed
     * before its device, and the surface and reader are released after that. When closeCamera
     * closes the device, the later onClosed returns early here.
     */
    private void closeCamera() {
        if (cameraIsClosed) {
            return;
        }
        cameraIsClosed = true;
        Log.d(TAG, "closeCamera");

        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
            cameraCaptureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        imageReaderManager.destroy();
    }

    /**
     * Carries the beans and sensor orientation from openCamera into onOpened.
     */
    public class CameraStateCallback extends CameraDevice.StateCallback {
        private final CameraBean cameraBean;
        private final VideoEncodeBean videoEncodeBean;
        private final int sensorOrientation;

        private CameraStateCallback(final CameraBean cameraBean, final VideoEncodeBean videoEncodeBean, final int sensorOrientation) {
            this.cameraBean = cameraBean;
            this.videoEncodeBean = videoEncodeBean;
            this.sensorOrientation = sensorOrientation;
        }

        @Override
        public void onOpened(@NonNull CameraDevice device) {
            Log.d(TAG, "CameraStateCallback: onOpened");
            // Clearing the flag before session setup lets the checks in createCameraPreviewSession
            // and onConfigured pass. The stored device is what closeCamera later closes.
            cameraIsClosed = false;
            cameraDevice = device;
            createCameraPreviewSession(cameraBean, videoEncodeBean, sensorOrientation);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            Log.d(TAG, "CameraStateCallback: onDisconnected");
            // Closing the device leads to onClosed, which runs closeCamera to release the session,
            // surface and reader.
            device.close();
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            Log.e(TAG, "CameraStateCallback: onError");
            // Closed the same way as on disconnect, so cleanup again happens through onClosed.
            device.close();
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            Log.d(TAG, "CameraStateCallback: onClosed");
            super.onClosed(camera);
            // When closeCamera started the close, the flag is already true and this call returns
            // at once.
            closeCamera();
        }
    }
}
