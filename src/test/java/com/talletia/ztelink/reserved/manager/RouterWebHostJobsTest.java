package com.talletia.ztelink.reserved.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.talletia.stubs.hosts.RouterWebHost;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's router jobs against the router stand-in on 127.0.0.1: what it changes reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterWebHostJobsTest {
    /**
     * A field initialiser, so each test gets a new host and starts from its initial data.
     */
    private final RouterWebHost router = new RouterWebHost();

    @Before
    public void setUp() throws Exception {
        router.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(WifiManagerUtil.KEY_ROUTER_ADDRESS, router.getAddress()).commit();
        ZteSdkManager.getInstance().initSdk(context, null);
        DeviceManager.getInstance().initManagerForCallback(null);
        com.talletia.linkpro.RouterStandIn.sdkAt(router.getAddress()); // the SDK looks the address up on a thread of its own
        // The raw cast fits login's callback type to the CallbackInterface<Object> that call
        // passes; the login's result is not checked.
        call(cb -> DeviceManager.getInstance().login("admin", (CallbackInterface) cb)); // the session that the router's commands need
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * Hands the job a callback that stores the data, or "failure <code>" on failure, then polls up
     * to 10 s, idling the main looper every 20 ms; null comes back on timeout.
     */
    private static Object call(java.util.function.Consumer<CallbackInterface<Object>> job) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        job.accept(new CallbackInterface<Object>() {
            @Override
            public void operateSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void operateFailure(int errorCode) {
                result.set("failure " + errorCode);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void aChangedSleepTimeReadsBack() throws Exception {
        HotSpotManager hotspot = HotSpotManager.getInstance();
        // The host starts at 10; after setting 30 a second read gives 30, so the write reached the
        // host's state.
        assertEquals(10, call(hotspot::getSleepTime));
        assertTrue(((Result) call(cb -> hotspot.setSleepTime(30, cb))).isSuccess());
        assertEquals(30, call(hotspot::getSleepTime));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRenamedDeviceStaysRenamed() throws Exception {
        HotSpotManager hotspot = HotSpotManager.getInstance();
        assertTrue(((Result) call(cb -> hotspot.setCurrentlyConnectedDeviceAlias("02:00:00:00:00:12", "office printer", cb))).isSuccess());
        List<ConnectedDeviceInfo> devices = (List<ConnectedDeviceInfo>) call(hotspot::getCurrentlyConnectedWiredDevicesInfo);
        // Two wired devices: the renamed one is second and the other keeps its name, so the rename
        // touched one entry only.
        assertEquals(2, devices.size());
        assertEquals("office printer", devices.get(1).getHostname());
        assertEquals("desktop", devices.get(0).getHostname());
        // An unknown address is refused through the success callback: the Result carries "failure"
        // rather than call returning the "failure <code>" text.
        assertEquals("failure", ((Result) call(cb -> hotspot.setCurrentlyConnectedDeviceAlias("02:00:00:00:00:99", "x", cb))).getResult());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAccessPointListReadsBackWithItsFields() throws Exception {
        List<AccessPointInfo> points = (List<AccessPointInfo>) call(HotSpotManager.getInstance()::getAccessPointList);
        assertEquals(4, points.size()); // each band's host and guest networks
        // Index 1 is the network on chip 1, whose fields are checked one by one against the host's
        // data.
        AccessPointInfo fiveG = points.get(1);
        assertEquals(1, fiveG.getChipIndex());
        assertTrue(fiveG.isEnableHotSpotSwitch());
        assertEquals("Home-5G", fiveG.getSsidInfo().getSSID());
        assertEquals(AuthMode.WPA2PSK, fiveG.getSsidInfo().getAuthMode());
        assertEquals(32, fiveG.getSsidInfo().getMaxConnectedCount());
    }
}
