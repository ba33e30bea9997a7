/*
 * Runs CameraManager against Robolectric's camera shadow. The test registers one back-facing
 * camera, initializes the singleton, opens the driver with no surface holder and starts preview.
 * It then requests one preview frame for a handler and fires two preview callbacks. Only the first
 * frame may reach the handler, carrying the message id, the configured camera resolution in arg1
 * and arg2, and the frame bytes. After each test the singleton is closed and cleared, so the next
 * test goes through init again.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** The scanner's camera: a requested preview frame goes to the decoder once, with the preview size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraManagerTest {

    @After
    public void tearDown() {
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        // Resets the static instance so the next test cannot pick up this test's closed manager
        // through get.
        CameraManager.instance = null;
    }

    @Test
    public void aRequestedFrameReachesTheDecoderOnce() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraManager.init(RuntimeEnvironment.getApplication());
        CameraManager manager = CameraManager.get();
        manager.openDriver((SurfaceHolder) null, 0);
        manager.startPreview();

        List<Message> frames = new ArrayList<>();
        Handler decoder = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                frames.add(Message.obtain(msg));
            }
        };
        manager.requestPreviewFrame(decoder, R.id.decode);
        byte[] frame = {1, 2, 3};
        shadowOf(manager.camera).invokePreviewCallback(frame);
        // A second callback with different bytes; the expected count of one shows that a single
        // request yields a single delivery.
        shadowOf(manager.camera).invokePreviewCallback(new byte[] {4});
        // Delivery to the handler is posted, so the main looper is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Point size = manager.configManager.getCameraResolution();
        assertEquals(1, frames.size());
        assertEquals(R.id.decode, frames.get(0).what);
        assertEquals(size.x, frames.get(0).arg1);
        assertEquals(size.y, frames.get(0).arg2);
        assertArrayEquals(frame, (byte[]) frames.get(0).obj);
    }
}
