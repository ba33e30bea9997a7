/*
 * Drives a rear-camera barcode scan. CameraX feeds a preview and an analysis stream, an ML Kit
 * scanner decodes each analysis frame, and decoded values are counted across frames by raw value;
 * a periodic evaluation confirms values seen at least three times, unbinds the camera, freezes the
 * preview and informs the listener. startCamera obtains the provider and binds the use cases, but
 * the scanner and analyzer are attached only when the camera's first zoom state is observed,
 * because the scanner is built with that maximum zoom. ML Kit zoom suggestions step the camera
 * zoom and suspend frame handling until a refocus settles. Batch handling, evaluation, overlay
 * updates and zoom settle steps all run as posts on one main-looper handler, while pauseScanning,
 * resumeScanning and release undo or redo the binding.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.talletia.common.utils.ZLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 条码扫描管理器（基于 CameraX + ML Kit）。
 * 负责相机生命周期绑定、预览、分析、变焦和结果确认。
 */
public class BarcodeScannerManager {
    private static final String TAG = "BarcodeScanManager";

    // -----------------------------------------------------------------------
    // 配置常量
    // -----------------------------------------------------------------------
    private static final Size TARGET_RESOLUTION = new Size(1280, 720);

    /**
     * A tracked value whose last sighting is more than this many milliseconds before an evaluation
     * is removed by isStale.
     */
    private static final long STALE_TIMEOUT_MS = 2000;
    /**
     * Sightings a value needs before evaluation treats it as confirmed; the first sighting counts
     * as one, so a value must appear in three delivered batches or repeat within one.
     */
    private static final int MIN_CONFIRM_COUNT = 3;

    /**
     * Upper bound applied to ML Kit zoom suggestions before they reach the camera, on top of the
     * camera's own maximum.
     */
    private static final float MAX_ZOOM_RATIO_LIMIT = 4.0f;
    /**
     * Suggestions closer than this to the current ratio are ignored, except while the ratio is
     * exactly 1.0.
     */
    private static final float ZOOM_EPSILON = 0.03f;
    /**
     * Wait after an applied zoom step before the centre refocus; the 150 ms step that follows is a
     * literal in refocusAfterZoom.
     */
    private static final long ZOOM_SETTLE_DELAY_MS = 200;

    /**
     * Minimum gap between focus requests that pass a nonzero auto-cancel time; lastFocusTimeMs
     * records the last request actually sent.
     */
    private static final long FOCUS_COOLDOWN_MS = 1000;
    private long lastFocusTimeMs = 0;

    // -----------------------------------------------------------------------
    // 变焦追踪
    // -----------------------------------------------------------------------
    private float maxZoomRatio = 1f;
    /**
     * Last ratio this class asked the camera for, not a ratio the camera reports; reset to 1 on
     * each binding and used as the base for the next suggested step.
     */
    private float currentZoomRatio = 1f;
    /**
     * True from an applied zoom step until the settle sequence finishes; while set, frames are
     * dropped and evaluation skips its refocus.
     */
    private final AtomicBoolean zoomInProgress = new AtomicBoolean(false);
    /**
     * False after each binding until the first zoom state observation builds the scanner and
     * attaches the analyzer; later observations only refresh maxZoomRatio.
     */
    private boolean useCasesBound = false;

    // -----------------------------------------------------------------------
    // 条码结果追踪
    // -----------------------------------------------------------------------
    private static class TrackedBarcode {
        /**
         * Latest Barcode seen for this raw value, replaced on every sighting so its bounding box
         * comes from the newest frame.
         */
        Barcode barcode;
        int hitCount;
        long lastSeenMs;

        TrackedBarcode(Barcode barcode) {
            this.barcode = barcode;
            this.hitCount = 1;
            this.lastSeenMs = System.currentTimeMillis();
        }

        /**
         * Counts one more sighting and refreshes the time that isStale measures from.
         */
        void recordSighting() {
            hitCount++;
            lastSeenMs = System.currentTimeMillis();
        }

        boolean isConfirmed() {
            return hitCount >= MIN_CONFIRM_COUNT;
        }
    }

    /**
     * Keyed by raw value so the same code seen in successive frames accumulates hits; filled and
     * read by main-looper posts, and cleared on resume, confirm and release.
     */
    private final Map<String, TrackedBarcode> trackedBarcodes = new HashMap<>();

    /**
     * Geometry of the frame behind the most recent accepted batch; used to map a bounding box onto
     * the preview and handed to the listener on confirm.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int imageRotation = 0;

    /**
     * Set once a result is confirmed and the preview frozen; blocks frame handling and zoom
     * suggestions until resumeScanning clears it.
     */
    private boolean resultsFrozen = false;

    // -----------------------------------------------------------------------
    // 外部依赖
    // -----------------------------------------------------------------------
    private final LifecycleOwner lifecycleOwner;
    private final PreviewView previewView;
    private final ImageView freezeImageView;
    private final BarcodeOverlayView overlayView;
    private final BarcodeScanListener listener;
    private final Context context;
    /**
     * Main-looper handler that runs batch handling, the delayed evaluation, overlay updates and
     * the zoom settle steps.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    /**
     * Single-thread executor, so analyze calls run one at a time; shut down and nulled by release.
     */
    private ExecutorService cameraExecutor;
    private ImageAnalysis imageAnalysis;
    private Preview preview;
    private BarcodeScanner barcodeScanner;

    /**
     * Created once and kept across rebinds; the scanner options reference it so ML Kit can request
     * zoom changes.
     */
    private ZoomSuggestionOptions.ZoomCallback zoomCallback;
    /**
     * One observer instance is reused so the removeObserver and observe pair in bindCameraUseCases
     * targets the same object.
     */
    private final Observer<ZoomState> zoomStateObserver = this::onZoomStateChanged;

    /**
     * Set when a result is confirmed; startCamera, frame handling and evaluation return early
     * while it is set, and only resumeScanning clears it.
     */
    private final AtomicBoolean resultLocked = new AtomicBoolean(false);

    /**
     * Pending delayed evaluation; non-null means one is already queued, which keeps at most one on
     * the handler.
     */
    private Runnable cleanupTask;
    /**
     * Pending step of the zoom settle sequence, either the refocus or its follow-up.
     */
    private Runnable zoomSettleTask;

    // =======================================================================
    // 构造与公开 API
    // =======================================================================

    public BarcodeScannerManager(
            @NonNull LifecycleOwner lifecycleOwner,
            @NonNull PreviewView previewView,
            @NonNull ImageView freezeImageView,
            @NonNull BarcodeOverlayView overlayView,
            @NonNull BarcodeScanListener listener) {
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        this.freezeImageView = freezeImageView;
        this.overlayView = overlayView;
        this.listener = listener;
        // The context comes from the preview view and is used for the provider lookup and the main
        // executor.
        this.context = previewView.getContext();
        this.cameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 初始化相机并启动预览与分析（自动绑定 UseCases）。
     */
    public void startCamera() {
        // A locked result keeps the camera off until resumeScanning unlocks it.
        if (resultLocked.get()) {
            return;
        }

        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        // The listener runs on the main executor, so binding happens on the main thread, where
        // CameraX requires bindToLifecycle to be called.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                ZLog.i(TAG, "Provider acquired.");
                bindCameraUseCases();
            } catch (Exception e) {
                ZLog.e(TAG, "Camera initialization failed." + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * 重新开始扫描：重置状态并重新绑定 UseCases。
     */
    public void resumeScanning() {
        // Unlocking first lets startCamera and frame handling proceed again; the rest clears the
        // frozen frame, hides the overlay and forgets earlier sightings so old hit counts cannot
        // confirm at once.
        resultLocked.set(false);
        unfreezePreview();
        resultsFrozen = false;
        setOverlayState(false, false);
        trackedBarcodes.clear();
        zoomInProgress.set(false);

        // A camera is only present here when scanning was not paused, since pauseScanning nulls
        // it; rebinding below also resets currentZoomRatio to 1.
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(1f);
        }

        // The provider is null before startCamera finishes and after release, in which case
        // nothing is bound.
        if (cameraProvider != null) {
            bindCameraUseCases();
        }
    }

    /**
     * Stops frame production and processing but keeps the provider, executor, zoom callback and
     * tracked values so resumeScanning can rebind; resultLocked is left as it is.
     */
    public void pauseScanning() {
        // Cancelled first so no queued evaluation or zoom settle step runs while unbound.
        if (cleanupTask != null) {
            mainHandler.removeCallbacks(cleanupTask);
            cleanupTask = null;
        }
        if (zoomSettleTask != null) {
            mainHandler.removeCallbacks(zoomSettleTask);
            zoomSettleTask = null;
        }
        // Once closed, a new scanner is needed; bindCameraUseCases clears useCasesBound so the
        // next zoom observation builds one.
        if (barcodeScanner != null) {
            barcodeScanner.close();
            barcodeScanner = null;
            ZLog.d(TAG, "ML Kit BarcodeScanner closed.");
        }

        // 清除 Preview SurfaceProvider
        if (preview != null) {
            try {
                preview.setSurfaceProvider(null);
                ZLog.d(TAG, "Preview SurfaceProvider cleared in pauseScanning");
            } catch (Exception e) {
                ZLog.e(TAG, "Error clearing Preview SurfaceProvider in pauseScanning: " + e.getMessage());
            }
            preview = null;
        }

        // 解绑所有 CameraX UseCases
        if (cameraProvider != null) {
            // Unbinding stops preview and analysis frames; nulling camera turns torch, focus and
            // zoom requests into no-ops.
            cameraProvider.unbindAll();
            camera = null;
            useCasesBound = false;
            ZLog.d(TAG, "CameraX use cases unbound.");
        }
    }

    /**
     * 释放全部资源（相机 + Handler + Executor）。
     */
    public void release() {
        ZLog.d(TAG, "BarcodeScannerManager release() called");

        // 清理 Handler 任务
        if (cleanupTask != null) {
            mainHandler.removeCallbacks(cleanupTask);
            cleanupTask = null;
        }

        if (zoomSettleTask != null) {
            mainHandler.removeCallbacks(zoomSettleTask);
            zoomSettleTask = null;
        }

        // This also removes the posted batch handlers, which have no stored handle.
        mainHandler.removeCallbacksAndMessages(null);

        // 关闭 ML Kit 条码扫描器
        if (barcodeScanner != null) {
            try {
                barcodeScanner.close();
                ZLog.d(TAG, "BarcodeScanner closed");
            } catch (Exception e) {
                ZLog.e(TAG, "Error closing BarcodeScanner: " + e.getMessage());
            }
            barcodeScanner = null;
        }

        // 先清除 Preview 的 SurfaceProvider
        if (preview != null) {
            try {
                preview.setSurfaceProvider(null);
                ZLog.d(TAG, "Preview SurfaceProvider cleared");
            } catch (Exception e) {
                ZLog.e(TAG, "Error clearing Preview SurfaceProvider: " + e.getMessage());
            }
            preview = null;
        }

        // 然后清除 ImageAnalysis analyzer
        if (imageAnalysis != null) {
            try {
                imageAnalysis.clearAnalyzer();
                ZLog.d(TAG, "ImageAnalysis analyzer cleared");
            } catch (Exception e) {
                ZLog.e(TAG, "Error clearing ImageAnalysis: " + e.getMessage());
            }
            imageAnalysis = null;
        }

        // 解绑所有相机 use cases
        if (cameraProvider != null) {
            try {
                cameraProvider.unbindAll();
                ZLog.d(TAG, "CameraProvider unbound all use cases");
            } catch (Exception e) {
                ZLog.e(TAG, "Error unbinding camera: " + e.getMessage());
            }
            // Without a provider, later resumeScanning calls skip rebinding.
            cameraProvider = null;
        }

        // 清空引用
        camera = null;
        useCasesBound = false;
        // With the callback nulled, a later binding would create a fresh WeakZoomCallback.
        zoomCallback = null;
        trackedBarcodes.clear();

        // 关闭 Executor
        if (cameraExecutor != null) {
            try {
                cameraExecutor.shutdownNow();
                // awaitTermination blocks the calling thread for up to one second while any
                // analyze call still running finishes.
                if (!cameraExecutor.awaitTermination(1, java.util.concurrent.TimeUnit.SECONDS)) {
                    cameraExecutor.shutdownNow();
                }
                ZLog.d(TAG, "CameraExecutor shutdown");
            } catch (InterruptedException e) {
                cameraExecutor.shutdownNow();
                Thread.currentThread().interrupt();
                ZLog.e(TAG, "Error shutting down executor: " + e.getMessage());
            }
            cameraExecutor = null;
        }

        ZLog.d(TAG, "BarcodeScannerManager released all resources");
    }

    // =======================================================================
    // 相机初始化与绑定
    // =======================================================================

    private void bindCameraUseCases() {
        ZLog.i(TAG, "Starting use case binding...");
        if (cameraProvider == null) {
            return;
        }

        // Any earlier binding is dropped first, and useCasesBound is cleared so the coming zoom
        // observation attaches a fresh scanner and analyzer.
        cameraProvider.unbindAll();
        useCasesBound = false;

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // New Preview and ImageAnalysis objects are made on each binding; the preview feeds the
        // on-screen view.
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, and
        // YUV_420_888 is a format InputImage.fromMediaImage accepts.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(TARGET_RESOLUTION)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();

        try {
            // Binding to the lifecycle lets CameraX start and stop the camera with the owner; on
            // failure the method returns, so no observer, scanner or analyzer is set up.
            camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    preview,
                    imageAnalysis);

            ZLog.i(TAG, "Use cases bound to lifecycle successfully.");
        } catch (Exception e) {
            ZLog.e(TAG, "Use case binding failed." + e.getMessage());
            return;
        }

        // The zoom step base restarts at 1 for each binding.
        currentZoomRatio = 1f;

        // Kept across rebinds so ML Kit options built later reference the same callback.
        if (zoomCallback == null) {
            zoomCallback = new WeakZoomCallback(this);
        }

        // Removing before observing keeps the shared observer registered once on this camera's
        // zoom LiveData when binding repeats; observing delivers the current state once the owner
        // is started, which triggers scanner setup.
        camera.getCameraInfo().getZoomState().removeObserver(zoomStateObserver);
        camera.getCameraInfo().getZoomState().observe(lifecycleOwner, zoomStateObserver);
    }

    /**
     * Runs on every zoom state change; only the first after a binding builds the scanner, so the
     * scanner's zoom options capture maxZoomRatio at that moment.
     */
    private void onZoomStateChanged(final ZoomState zoomState) {
        if (zoomState == null) {
            return;
        }

        ZLog.d(TAG, "ZoomState observed. Current ratio: " + zoomState.getZoomRatio());
        // Refreshed on every observation and read by setZoom to clamp each step.
        maxZoomRatio = zoomState.getMaxZoomRatio();

        ZoomSuggestionOptions zoomOptions = new ZoomSuggestionOptions.Builder(zoomCallback)
                .setMaxSupportedZoomRatio(maxZoomRatio)
                .build();

        // enableAllPotentialBarcodes asks ML Kit to report codes it cannot fully decode as well;
        // entries without a raw value are filtered out by the analyzer.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .enableAllPotentialBarcodes()
                .setZoomSuggestionOptions(zoomOptions)
                .build();

        if (!useCasesBound) {
            if (barcodeScanner != null) {
                barcodeScanner.close();
            }
            barcodeScanner = BarcodeScanning.getClient(options);

            // The analyzer runs on cameraExecutor and forwards each non-empty batch of raw-valued
            // codes to onBarcodesScanned with the frame's width, height and rotation.
            imageAnalysis.setAnalyzer(cameraExecutor, new BarcodeImageAnalyzer((barcodeList, w, h, r) ->
                    onBarcodesScanned(barcodeList, w, h, r),
                    barcodeScanner));

            useCasesBound = true;

            // Initial centre focus with a 1000 ms auto-cancel; like every nonzero call it is
            // skipped if another focus was sent within the last second.
            triggerFocusAndMetering(previewView.getWidth() / 2f, previewView.getHeight() / 2f, 1000);
        }
    }

    // =======================================================================
    // 帧分析回调
    // =======================================================================

    private void onBarcodesScanned(List<Barcode> barcodeList, int imgWidth, int imgHeight, int imgRotation) {
        // Frames are dropped while a result is locked, while a zoom step settles or while the
        // preview is frozen, so sightings are counted only from steady, unlocked frames.
        if (resultLocked.get()) {
            return;
        }

        if (zoomInProgress.get()) {
            return;
        }

        if (resultsFrozen) {
            return;
        }

        if (barcodeList.isEmpty()) {
            return;
        }

        // Frame geometry is stored before the post, so evaluation maps boxes with the geometry of
        // the latest accepted frame.
        this.imageWidth = imgWidth;
        this.imageHeight = imgHeight;
        this.imageRotation = imgRotation;

        // Tracking is moved onto the main looper, where tracking and evaluation run.
        mainHandler.post(() -> handleBarcodeBatch(barcodeList));
    }

    /**
     * Each accepted batch updates counts and, if no evaluation is queued, queues one.
     */
    private void handleBarcodeBatch(List<Barcode> barcodeList) {
        updateTrackedBarcodes(barcodeList);
        scheduleCleanup();
    }

    private void updateTrackedBarcodes(List<Barcode> barcodeList) {
        for (Barcode barcode : barcodeList) {
            String rawValue = barcode.getRawValue();
            // The raw value is the tracking key, so codes without one cannot be counted.
            if (rawValue == null || rawValue.isEmpty()) {
                continue;
            }

            TrackedBarcode tracked = trackedBarcodes.get(rawValue);
            // A first sighting starts at one hit and is not counted again in this pass.
            if (tracked == null) {
                tracked = new TrackedBarcode(barcode);
                trackedBarcodes.put(rawValue, tracked);
                continue;
            }

            tracked.recordSighting();
            tracked.barcode = barcode;
        }
    }

    /**
     * At most one evaluation is queued; later batches within the 2000 ms window only add hits.
     * Example: batches at 0, 100 and 200 ms give one code three hits, and the evaluation queued at
     * 0 ms confirms it at 2000 ms.
     */
    private void scheduleCleanup() {
        if (cleanupTask != null) {
            return;
        }

        cleanupTask = this::runCleanup;
        mainHandler.postDelayed(cleanupTask, 2000);
    }

    private void runCleanup() {
        // Cleared before evaluating so the evaluation can queue the next round through
        // scheduleCleanup.
        cleanupTask = null;
        evaluateTrackedBarcodes();
    }

    private void evaluateTrackedBarcodes() {
        if (resultLocked.get()) {
            return;
        }

        final long now = System.currentTimeMillis();
        List<Barcode> confirmedBarcodes = new ArrayList<>();
        TrackedBarcode representative = null;

        // The representative is the confirmed entry with the most hits; on a tie the first in
        // HashMap iteration order stays.
        for (TrackedBarcode tracked : trackedBarcodes.values()) {
            boolean confirmed = tracked.isConfirmed();
            if (confirmed) {
                confirmedBarcodes.add(tracked.barcode);
                if (representative == null || tracked.hitCount > representative.hitCount) {
                    representative = tracked;
                }
            }
        }

        // Stale removal runs after confirmation is collected, so a value with three hits still
        // confirms even if its last sighting is older than STALE_TIMEOUT_MS.
        trackedBarcodes.entrySet().removeIf(entry -> isStale(now, entry));

        if (representative != null && !zoomInProgress.get()) {
            Rect box = representative.barcode.getBoundingBox();
            if (box != null) {
                // Maps the box centre from frame coordinates to preview coordinates and focuses
                // there with a 1500 ms auto-cancel, subject to the one-second cooldown.
                android.graphics.PointF mapped = CoordinateTransformer.transformBarcodeToPreview(
                        box,
                        imageWidth,
                        imageHeight,
                        imageRotation,
                        previewView.getWidth(),
                        previewView.getHeight());
                triggerFocusAndMetering(mapped.x, mapped.y, 1500);
            }
        }

        // Confirming ends this round; no further evaluation is queued because the result is now
        // locked.
        if (!confirmedBarcodes.isEmpty() && representative != null) {
            confirmBarcodes(confirmedBarcodes, representative);
            return;
        }

        // With nothing left to track, no evaluation stays queued until a new batch arrives;
        // otherwise another is queued two seconds out.
        if (trackedBarcodes.isEmpty()) {
            if (cleanupTask != null) {
                mainHandler.removeCallbacks(cleanupTask);
                cleanupTask = null;
            }
        } else {
            scheduleCleanup();
        }
    }

    private static boolean isStale(long now, Map.Entry<String, TrackedBarcode> entry) {
        // Example: a value last seen at 1000 ms is stale at an evaluation at 3001 ms but not at
        // 3000 ms, since the test is strictly greater.
        return now - entry.getValue().lastSeenMs > STALE_TIMEOUT_MS;
    }

    private void confirmBarcodes(List<Barcode> barcodes, TrackedBarcode representative) {
        // Locking first makes any batch or evaluation already queued on the handler return early.
        resultLocked.set(true);
        // Pausing unbinds the camera and closes the scanner, so no more frames arrive while the
        // listener handles the result.
        pauseScanning();

        // The freeze is posted to the view, so the still image appears after this method returns;
        // resultsFrozen blocks zoom suggestions meanwhile.
        freezePreview();
        resultsFrozen = true;

        boolean hasMultiple = barcodes.size() > 1;
        // The overlay is shown, and enabled only when more than one value was confirmed.
        postOverlayState(true, hasMultiple);

        trackedBarcodes.clear();

        // The listener receives every confirmed value, their count, the most-hit one and the frame
        // geometry needed to map its box.
        listener.onValidBarcodesDetected(
                barcodes,
                barcodes.size(),
                representative.barcode,
                imageWidth,
                imageHeight,
                imageRotation);
    }

    // =======================================================================
    // 变焦与同步
    // =======================================================================

    private static class WeakZoomCallback implements ZoomSuggestionOptions.ZoomCallback {
        /**
         * Held weakly so the callback kept by ML Kit's options does not keep the manager
         * reachable.
         */
        private final WeakReference<BarcodeScannerManager> managerRef;

        WeakZoomCallback(BarcodeScannerManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public boolean setZoom(float zoomRatio) {
            BarcodeScannerManager manager = managerRef.get();
            if (manager == null) {
                ZLog.w(TAG, "BarcodeScannerManager has been garbage collected, ignoring zoom request");
                return false;
            }

            // No zoom once a result is frozen or while unbound; returning false tells ML Kit the
            // request was not applied.
            if (manager.resultsFrozen || manager.camera == null) {
                return false;
            }

            // Suggestions are capped at 4x. Near-equal targets are skipped except at ratio 1.0:
            // from 2.0 a target of 2.02 is ignored, while from 1.0 a target of 1.02 still leads to
            // a step.
            float cappedTarget = Math.min(zoomRatio, MAX_ZOOM_RATIO_LIMIT);
            if (Math.abs(cappedTarget - manager.currentZoomRatio) < ZOOM_EPSILON) {
                if (manager.currentZoomRatio != 1.0f) {
                    return false;
                }
            }

            float delta = cappedTarget - manager.currentZoomRatio;
            if (delta == 0) {
                return false;
            }

            manager.zoomInProgress.set(true);

            // Moves 80% of the way toward the target, then clamps between 1 and the camera's
            // maximum. Example: from 1.0 with a suggestion of 6.0, the target caps at 4.0, delta
            // is 3.0 and the new ratio is 3.4.
            float proposedZoom = manager.currentZoomRatio + (delta * 0.8f);
            float newZoom = Math.max(1.0f, Math.min(proposedZoom, manager.maxZoomRatio));

            manager.camera.getCameraControl().setZoomRatio(newZoom);
            // The ratio is recorded at once, so the next suggestion measures from it even before
            // the camera reaches it.
            manager.currentZoomRatio = newZoom;

            // Only the latest zoom's settle sequence is kept. The 150 ms follow-up it posts is also
            // tracked by this field.
            if (manager.zoomSettleTask != null) {
                manager.mainHandler.removeCallbacks(manager.zoomSettleTask);
            }

            // Settle sequence: after 200 ms a centre refocus, which the focus cooldown may skip,
            // then 150 ms later zoomInProgress is cleared, so frame handling resumes about 350 ms
            // after the last applied step.
            manager.zoomSettleTask = () -> refocusAfterZoom();
            manager.mainHandler.postDelayed(manager.zoomSettleTask, ZOOM_SETTLE_DELAY_MS);

            return true;
        }

        private void refocusAfterZoom() {
            BarcodeScannerManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            manager.triggerFocusAndMetering(
                    manager.previewView.getWidth() / 2f,
                    manager.previewView.getHeight() / 2f,
                    1000);

            Runnable followUp = () -> onZoomSettled();
            // The follow-up goes in the same field so a newer zoom step or pauseScanning can
            // cancel it.
            manager.zoomSettleTask = followUp;
            manager.mainHandler.postDelayed(followUp, 150);
        }

        private void onZoomSettled() {
            BarcodeScannerManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            // Clearing this flag is what lets onBarcodesScanned accept frames again.
            manager.zoomInProgress.set(false);
            ZLog.d(TAG, "Analysis resumed after zoom settle and refocus.");
            manager.zoomSettleTask = null;
        }
    }

    // =======================================================================
    // UI 状态与冻结控制
    // =======================================================================

    private void postOverlayState(boolean visible, boolean multiple) {
        // Posted so it runs after the current main-looper message; release drops it if still
        // pending.
        mainHandler.post(() -> setOverlayState(visible, multiple));
    }

    private void setOverlayState(boolean visible, boolean multiple) {
        // INVISIBLE keeps the overlay's layout space, and its enabled state carries whether
        // several results were found.
        overlayView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        overlayView.setEnabled(multiple);
    }

    public void freezePreview() {
        // Posted to the view so the capture runs after pending view work; the frozen frame is
        // shown only if the view yields a bitmap.
        previewView.post(this::showFrozenFrame);
    }

    private void showFrozenFrame() {
        Bitmap bitmap = previewView.getBitmap();
        if (bitmap != null) {
            freezeImageView.setImageBitmap(bitmap);
            freezeImageView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    public void unfreezePreview() {
        // Clears the bitmap reference so the frozen frame can be freed, and shows the live preview
        // again.
        freezeImageView.setVisibility(View.GONE);
        freezeImageView.setImageBitmap(null);
        previewView.setVisibility(View.VISIBLE);
    }

    // =======================================================================
    // 光照与焦点
    // =======================================================================

    public void toggleTorch(boolean turnOn) {
        // No-op when unbound, including after a confirmed result.
        if (camera == null) {
            return;
        }
        camera.getCameraControl().enableTorch(turnOn);
    }

    public void triggerFocusAndMetering(float x, float y, long autoCancelMs) {
        if (camera == null || previewView == null) {
            return;
        }

        // Only calls with a nonzero auto-cancel time are rate-limited; every call in this class
        // passes 1000 or 1500, so all of them respect the one-second cooldown.
        if (autoCancelMs != 0 && System.currentTimeMillis() - lastFocusTimeMs < FOCUS_COOLDOWN_MS) {
            return;
        }

        try {
            // PreviewView's factory turns view coordinates into a metering point, which is why
            // callers pass preview-space positions.
            MeteringPointFactory factory = previewView.getMeteringPointFactory();
            MeteringPoint point = factory.createPoint(x, y);

            FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                    .addPoint(point, FocusMeteringAction.FLAG_AF | FocusMeteringAction.FLAG_AE)
                    .setAutoCancelDuration(autoCancelMs, TimeUnit.MILLISECONDS)
                    .build();

            camera.getCameraControl().startFocusAndMetering(action);
            // Time is recorded only after a request is sent, so skipped or failed calls do not
            // start the cooldown.
            lastFocusTimeMs = System.currentTimeMillis();
        } catch (Exception e) {
            ZLog.e(TAG, "Failed to trigger auto focus." + e.getMessage());
        }
    }

    // =======================================================================
    // 内部扫描器：ImageAnalysis 回调
    // =======================================================================
    /**
     * Barcode Image Analyzer from ML KIT
     */
    static class BarcodeImageAnalyzer implements ImageAnalysis.Analyzer {

        private BarcodeScanner scanner;
        private BarcodeImageAnalyzer.BarcodeBatchCallback scanCallback;

        public BarcodeImageAnalyzer(BarcodeScannerManager.BarcodeImageAnalyzer.BarcodeBatchCallback callback,
                BarcodeScanner scanner) {
            this.scanCallback = callback;
            this.scanner = scanner;
        }

        @SuppressLint("UnsafeOptInUsageError")
        @Override
        public void analyze(@NonNull ImageProxy imageProxy) {
            Image mediaImage = imageProxy.getImage();

            // A frame without a backing image is closed at once so CameraX can deliver the next
            // one.
            if (mediaImage == null) {
                ZLog.w(TAG, "ImageProxy mediaImage is null.");
                imageProxy.close();
                return;
            }

            try {
                // Width and height are the unrotated buffer size; the rotation is passed to ML Kit
                // so returned boxes are in the upright orientation, which CoordinateTransformer
                // accounts for.
                final int width = imageProxy.getWidth();
                final int height = imageProxy.getHeight();
                final int rotation = imageProxy.getImageInfo().getRotationDegrees();

                InputImage inputImage = InputImage.fromMediaImage(mediaImage, rotation);

                // scan the barcode frame
                // [inputImage -> List<Barcode>]
                scanner.process(inputImage)
                        .addOnSuccessListener(barcodes -> {
                            reportBarcodes(width, height, rotation, barcodes);
                        })
                        .addOnCompleteListener(task -> {
                            // Closing only once processing completes, on success or failure, holds
                            // back the next frame until this one is done.
                            imageProxy.close();
                        });

            } catch (Exception e) {
                ZLog.e(TAG, "Barcode analysis error: " + e.getMessage());
                // Closed on a synchronous failure too, since an unclosed frame stops further
                // analysis.
                imageProxy.close();
            }
        }

        private void reportBarcodes(int width, int height, int rotation, List<Barcode> list) {
            if (list.isEmpty()) {
                return;
            }

            if (scanCallback != null) {
                List<Barcode> valid = new ArrayList<>();
                for (Barcode b : list) {
                    // Entries without a raw value cannot be tracked, so they are dropped before
                    // the callback.
                    if (b.getRawValue() != null && !b.getRawValue().isEmpty()) {
                        valid.add(b);
                    }
                }
                if (!valid.isEmpty()) {
                    scanCallback.onBarcodesFound(valid, width, height, rotation);
                }
            }
        }

        /**
         * Receives only non-empty lists of codes with raw values, with the frame's unrotated size
         * and rotation in degrees.
         */
        public interface BarcodeBatchCallback {
            void onBarcodesFound(List<Barcode> list, int w, int h, int r);
        }
    }

    // =======================================================================
    // 内部工具：坐标转换
    // =======================================================================

    static class CoordinateTransformer {

        /**
         * Returns the preview-space point under the centre of a box given in upright frame
         * coordinates; iW and iH are the unrotated frame size, vW and vH the view size.
         */
        static PointF transformBarcodeToPreview(
                Rect b, int iW, int iH, int rot, int vW, int vH) {

            // 1. SOURCE -> NORMALIZED
            float cx = b.centerX();
            float cy = b.centerY();
            float nx, ny;

            // For 90 and 270 the upright frame is iH wide and iW tall, so the centre is normalised
            // against swapped sizes. Example: 1280×720 at 90 with centre (360,640) gives nx 0.5
            // and ny 0.5.
            switch (rot) {
                case 90:
                    nx = cx / iH;
                    ny = cy / iW;
                    break;
                case 270:
                    nx = cx / iH;
                    ny = cy / iW;
                    break;
                case 180:
                    nx = cx / iW;
                    ny = cy / iH;
                    break;
                default:
                    nx = cx / iW;
                    ny = cy / iH;
                    break;
            }

            // 2. NORMALIZED -> VIEW
            // ROTATED DIMENSION
            float rotW = (rot == 90 || rot == 270) ? iH : iW;
            float rotH = (rot == 90 || rot == 270) ? iW : iH;

            float scale, offsetX = 0, offsetY = 0;

            // This picks the scale that fits the whole rotated image in the view and centres it
            // with bars. For example, 1280×720 at 90 gives rotW=720 and rotH=1280. In a 1080×1920
            // view that gives scale 1.5 and offsetY 0, so a centre of (360,640) maps to (540,960).
            if ((vW / (float) vH) > (rotW / (float) rotH)) {
                // Another case: a rotated 720×1280 image in a 1080×1080 view takes this branch, so
                // scale is 1080/1280 = 0.84375 and offsetX is (1080 − 607.5) / 2 = 236.25.
                scale = vH / (float) rotH;
                offsetX = (vW - rotW * scale) / 2f;
            } else {
                scale = vW / (float) rotW;
                offsetY = (vH - rotH * scale) / 2f;
            }

            // The normalised position times the scaled image size, plus the bar offset, gives view
            // coordinates.
            return new PointF(
                    nx * rotW * scale + offsetX,
                    ny * rotH * scale + offsetY);
        }
    }

    // =======================================================================
    // 对外回调接口
    // =======================================================================

    public interface BarcodeScanListener {
        /**
         * Called on the main looper from evaluation, after the camera is unbound and the frozen
         * frame is posted.
         */
        void onValidBarcodesDetected(
                List<Barcode> barcodes, int totalCount, Barcode representative,
                int imgWidth, int imgHeight, int imgRotation);
    }
}
