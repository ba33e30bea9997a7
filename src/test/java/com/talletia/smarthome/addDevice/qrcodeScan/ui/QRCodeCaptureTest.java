package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.talletia.common.backend.msg.rn.OnQrScanResult;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.ManualAddCameraActivity;
import com.talletia.smarthome.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan screen as the add-device flow and the plug-ins' scan call open it. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeCaptureTest {

    public static class Results {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onScan(OnQrScanResult result) {
            codes.add(result.content);
        }
    }

    @Before
    public void silentRinger() {
        // the beep plays only in normal ringer mode; closing its raw descriptor under Robolectric
        // needs java.io opened to it, which the build's JVM doesn't do
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** For a camera type the manual-input button opens the manual camera entry and closes the scan. */
    @Test
    public void cameraScanOffersManualEntry() {
        Application app = RuntimeEnvironment.getApplication();
        UiUtils.startCaptureActivity(app, "1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeCapture.class.getName(), started.getComponent().getClassName());

        QRCodeCapture capture = Robolectric.buildActivity(QRCodeCapture.class, started).setup().get();
        capture.findViewById(R.id.manual_input).performClick();
        assertEquals(ManualAddCameraActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(capture.isFinishing());
    }

    /** A plug-in's scan hands the decoded code back as an event and closes the screen. */
    @Test
    public void pluginScanPostsTheCodeAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.talletia.smarthome.action.capture").setPackage(app.getPackageName())
                .putExtra("rnScan", true).putExtra("scanTip", "Scan the label").putExtra("isHomeRn", false);
        assertEquals(QRCodeCapture.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(app, QRCodeCapture.class.getName());
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            QRCodeCapture capture = Robolectric.buildActivity(QRCodeCapture.class, intent).setup().get();
            capture.mWifiQrCodeCaptureCallback.onNewDecodeSuccess("ZTE:SN123");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, results.codes.size());
            assertEquals("ZTE:SN123", results.codes.get(0));
            assertTrue(capture.isFinishing());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }
}
