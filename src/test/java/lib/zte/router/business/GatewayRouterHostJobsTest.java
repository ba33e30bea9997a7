package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.stubs.hosts.GatewayRouterHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZResponse;

import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.wifi.WifiDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** CPEDevice's calls in the LAN against the gateway router stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayRouterHostJobsTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private CPEDevice device;

    @Before
    public void setUp() throws Exception {
        CPEDevice.setPort(router.start(0));
        device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    private interface Call {
        void send(android.os.Handler handler);
    }

    private static ZNetResult call(Call call) throws InterruptedException {
        AtomicReference<ZNetResult> out = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.send(RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                out.set(result);
                done.countDown();
            }
        }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out.get();
    }

    @Test
    public void aChangedWifiNameReadsBackOnTheMainScreensRequest() throws Exception {
        WifiDataInfo wifi = new WifiDataInfo();
        wifi.setSs_id_24("Upstairs");
        wifi.setPw_24("87654321");
        ZNetResult set = call(h -> device.callSetParmMethod(RouterSetJsonApi.setWlanJson(null, wifi), h, 10, true, false));
        assertTrue(ZResponse.parseResponse(set.response).result);

        ZNetResult read = call(h -> device.callGetParmMethod(RouterGetJsonApi.getWlanSSIDPASS(null), h, 10, true, false));
        Map<String, String> wlan = ZGetParmResponse.parseResponse(read.response).getInstParmList().get("Device.Wlan");
        assertEquals("Upstairs", wlan.get("WiFi2GSSID"));
        assertEquals("87654321", wlan.get("WiFi2GPassword"));
        assertEquals("Gateway-5G", wlan.get("WiFi5GSSID"));
    }

    @Test
    public void theAccessDevicesAreListedAsInstances() throws Exception {
        ZNetResult list = call(h -> device.callListInstMethod("Device.TopoAccessDev.Host", h, 10, true, false));
        assertEquals(2, list.response.getJSONArray("result").length());
        assertEquals("Device.TopoAccessDev.Host.1", list.response.getJSONArray("result").getString(0));
    }

    @Test
    public void anUnknownObjectIsAnErrorAndChangesNothing() throws Exception {
        ZNetResult set = call(h -> device.callSetParmMethod(Collections.singletonMap("Device.Nothing",
                Collections.singletonMap("SSID", "x")), h));
        ZResponse response = ZResponse.parseResponse(set.response);
        assertFalse(response.result);
        assertEquals("Gateway-2.4G", router.get("Device.Wlan", "WiFi2GSSID"));
    }

    @Test
    public void aParentalRuleIsAddedListedAndDeleted() throws Exception {
        CPEParentManage parent = new CPEParentManage(device);
        Map<String, String> rule = new HashMap<>();
        rule.put("Name", "kid");
        rule.put("ChildId", "02:00:00:00:01:21");
        rule.put("StartHour", "21");
        rule.put("StartMin", "0");
        rule.put("EndHour", "7");
        rule.put("EndMin", "30");
        AtomicReference<String> inst = new AtomicReference<>();
        CountDownLatch added = new CountDownLatch(1);
        parent.AddParentInst(CPEParentManage.PC_USER, rule, (ok, name) -> {
            inst.set(ok ? name : null);
            added.countDown();
        });
        assertTrue(added.await(10, TimeUnit.SECONDS));
        assertEquals("Device.PCUser.1", inst.get());

        CountDownLatch listed = new CountDownLatch(1);
        parent.getParentList(listed::countDown);
        assertTrue(listed.await(10, TimeUnit.SECONDS));
        assertEquals(1, parent.getParentData().size());
        assertEquals("kid", parent.getParentData().get(0).get("parentName"));
        assertEquals("21:00", parent.getParentData().get(0).get("parentBeginTime"));

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        CountDownLatch gone = new CountDownLatch(1);
        parent.DelParentInst(inst.get(), ok -> {
            deleted.set(ok);
            gone.countDown();
        });
        assertTrue(gone.await(10, TimeUnit.SECONDS));
        assertTrue(deleted.get());
        assertEquals(null, router.get("Device.PCUser.1", "Name"));

        ZTERouterSDK.setContext(RuntimeEnvironment.getApplication());
        CountDownLatch again = new CountDownLatch(1);
        parent.DelParentInst(inst.get(), ok -> {
            deleted.set(ok);
            again.countDown();
        });
        assertTrue(again.await(10, TimeUnit.SECONDS));
        assertFalse(deleted.get());
    }
}
