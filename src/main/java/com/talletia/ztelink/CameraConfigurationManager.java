package com.talletia.ztelink;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the scanner camera's parameters and the screen size, picks the preview size and sets the
 * camera up for scanning. The camera's sizes are landscape (x the long side); the screen may be
 * either way round.
 */
@SuppressWarnings("deprecation")
public class CameraConfigurationManager {
    private static final String TAG = "CameraConfiguration";

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Reads the preview format and the screen size, and picks the camera's preview size. */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        previewFormatString = parameters.get("preview-format");
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        cameraResolution = findPreviewSize(parameters.getSupportedPreviewSizes(), screenResolution);
        Log.d(TAG, "screen " + screenResolution + ", preview " + cameraResolution + ", format " + previewFormatString);
    }

    /**
     * Sets the chosen preview size, continuous focus where the camera has it, and the zoom step
     * (clamped to the camera's range; 0 or less leaves the zoom as it is).
     */
    public void setDesiredCameraParameters(Camera camera, int zoom) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        if (zoom > 0 && parameters.isZoomSupported()) {
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
        }
        camera.setParameters(parameters);
        if (screenResolution != null && screenResolution.x < screenResolution.y) {
            camera.setDisplayOrientation(90);
        }
    }

    /** The supported size whose aspect is nearest the screen's (taken landscape), the larger one on a tie; the screen size when the list is empty. */
    static Point findPreviewSize(List<Camera.Size> sizes, Point screen) {
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        if (sizes == null || sizes.isEmpty()) {
            return new Point(longSide, shortSide);
        }
        float screenAspect = (float) longSide / shortSide;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenAspect);
            if (best == null || diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public String getPreviewFormatString() {
        return previewFormatString;
    }
}
