/*
 * Exercises two failing requests of ZteRemoteHttpApiDataWeb60 through the
 * ZteRemotePlatformHttpHelper singleton. The first test points the platform address, stored in
 * shared preferences, at a closed local port. It then pumps the main looper for 3.5 seconds and
 * requires exactly one onFailure. The second test empties the singleton's m_instance by
 * reflection, so getInstance builds a fresh helper from a context lacking the client certificate.
 * It expects ERROR_CODE_NO_SERVICE and restores the kept instance in a finally block.
 */
package com.talletia.linkpro.remotetransferlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.PPPStatus;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.httptransfer.StatusCheckHandler;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests of a mobile router away from home, through the remote platform, that can't be answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemotePlatformRequestsTest {

    @Test
    public void aConnectionCheckThatFailsIsReportedOnceAndStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 asks the system for a free port; the socket closes when the try block ends, so a
        // connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) { // a port where nothing listens once it closes
            port = socket.getLocalPort();
        }
        app.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ZteRemotePlatformHttpHelper.KEY_REMOTE_PLATFORM_ADDRESS, "127.0.0.1:" + port).commit();
        ZteRemotePlatformHttpHelper.getInstance().init(app);
        AtomicInteger failures = new AtomicInteger();
        // Only onFailure counts; the success callbacks are empty because any success would leave
        // the count at zero and fail the assert.
        new ZteRemoteHttpApiDataWeb60().startCheckConnStatus("token", "SN1", new StatusCheckHandler<PPPStatus>() {
            @Override
            public void onSendSuccess(CommonResult result) {
            }

            @Override
            public void onSuccess(PPPStatus data) {
            }

            @Override
            public void onFailure(int errorCode) {
                failures.incrementAndGet();
            }
        });
        // Idles the main looper every 100 ms for 3.5 seconds so posted callbacks are delivered; a
        // check that kept retrying and reporting would raise the count above 1.
        for (long end = System.currentTimeMillis() + 3500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, failures.get());
    }

    @Test
    public void withoutItsCertificateARequestFailsInsteadOfCrashing() throws Exception {
        // m_instance is the helper's static singleton field, read so it can be restored
        // afterwards.
        Field instance = ZteRemotePlatformHttpHelper.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        Object kept = instance.get(null);
        // With the field null, getInstance on the next call constructs a new helper instead of
        // reusing the one the first test set up.
        instance.set(null, null);
        try {
            // the system's assets, which hold no client_key.cer
            ZteRemotePlatformHttpHelper.getInstance().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            });
            AtomicInteger failure = new AtomicInteger();
            new ZteRemoteHttpApiDataWeb60().getPppConnectionStatus("token", "SN1", new RespHandler<PPPStatus>() {
                @Override
                public void onSuccess(PPPStatus data) {
                }

                @Override
                public void onFailure(int errorCode) {
                    failure.set(errorCode);
                }
            });
            // A single idle of the main looper must be enough for the failure callback to have
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(RespHandler.ERROR_CODE_NO_SERVICE, failure.get());
        } finally {
            // Puts the original helper back so code later in the run gets the instance it had
            // before.
            instance.set(null, kept);
        }
    }
}
