package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the camera preview view of the React Native camera plug-in (npm, with native camera code; a device is
 * not rebuilt here): a FrameLayout with a preview surface child, the scan-mode flags that the scan view and its mask
 * read, and the open/close life cycle reported to the callbacks. No camera device exists here, so no preview frame
 * is ever delivered.
 */
public class CameraView extends FrameLayout {
    public static boolean sQrCodeMode = true;
    public static boolean sSmallCodeMode = false;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onMountError(CameraView cameraView) {
        }

        public void onFramePreview(CameraView cameraView, byte[] data, int width, int height, int orientation) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final View preview;
    private boolean opened;
    private boolean scanning;

    public CameraView(Context context, AttributeSet attrs, boolean fallbackToOldApi) {
        super(context, attrs);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public View getView() {
        return preview;
    }

    public boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {
        opened = true;
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Asks the device for one more preview frame: there is no device here, so none comes. */
    public void startOneshotPreview() {
    }

    public void pausePreview() {
    }

    /** The preview's ratio: the plug-in's default, 4:3, as no device reports sizes here. */
    public AspectRatio getAspectRatio() {
        return AspectRatio.of(4, 3);
    }
}
