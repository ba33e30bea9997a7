/*
 * Checks the router's connected-device list as the current router's screens get it. setUp fills a
 * GatewayRouterHost on the loopback with six Device.Hosts entries, makes a LAN CPEDevice for it
 * the current router, and then takes the access-device object from the adapter. Each test calls
 * list(), which starts listAccessDevices and runs the main looper until its callback fires, and
 * then reads the online, offline and black lists it built. tearDown clears the current router and
 * stops the host, since CPEManage and the device port are shared static state.
 */
package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.zte.router.ZTERouterSDK;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEAccessDeviceTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private CPEAccessDevice access;

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        // setPort is static, so it must carry the port that start returned before any device
        // sends.
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @Before
    public void setUp() throws Exception {
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        for (int i = 1; i <= 6; i++) {
            router.put("Device.Hosts." + i, "HostName", "phone" + i, "MacAddr", "00:11:22:33:44:0" + i,
                    "IpAddr", i == 6 ? "0.0.0.0" : "192.168.1." + (10 + i), "Active", i <= 3 ? "true" : "false",
                    "AssocTime", "3725", "Band", "1", "BytesSend", "1000", "BytesRecv", "2500");
        }
        router.put("Device.Hosts.1", "Alias", "kitchen");
        // as the router screens get it: for the current router
        CPEManage.getInstance().setCurrentCPEDevice(device());
        access = com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    private void list() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(access.listAccessDevices(done::countDown));
        // await gives up after 10 s without failing, so the count is asserted next to tell a reply
        // from a timeout.
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
    }

    @Test
    public void theListReadsEveryHostPageByPageAndSplitsOnlineFromOffline() throws Exception {
        list();

        // host 6 has no address: it has left
        assertEquals(5, access.getAccessDeviceData().size());
        List<Map<String, Object>> online = access.getOnLineAccessDeviceDataList();
        assertEquals(3, online.size());
        assertEquals(2, access.getOffLineAccessDeviceDataList().size());
        Map<String, Object> first = online.get(0);
        assertEquals("Device.Hosts.1", first.get("instName"));
        assertEquals("kitchen", first.get("accessDeviceName"));
        assertEquals("phone2", online.get(1).get("accessDeviceName"));
        // 3725 s is 1 h 2 min 5 s, hence 1:02:05; 1000 + 2500 = 3500 bytes, and 3500 / 1024 ≈ 3.4,
        // matching 3.4KB.
        assertEquals(3725, first.get("onlineDuration"));
        assertEquals("1:02:05", first.get("detailOnlineTimeValue"));
        assertEquals("3.4KB", first.get("detailTotalFlowValue"));
    }

    @Test
    public void aDeviceMovedToTheBlackListStaysOutOfTheListUntilTheBlackListIsReadAgain() throws Exception {
        list();
        // Moves online row 0, the kitchen host, into the black data, so the next listing holds 4
        // of the 5 devices.
        access.addBlackData(0, false);
        assertEquals(1, access.getBlackCount());
        assertEquals("kitchen", access.getBlackData().get(0).get("blackDeviceName"));

        list();
        assertEquals(4, access.getAccessDeviceData().size());

        // Once the router itself lists the blocked MAC and listBlack re-reads it, the black row
        // takes the router's instance name and the device list is back to 5.
        router.put("Device.BlackList.1", "HostName", "kitchen", "MacAddr", "00:11:22:33:44:01");
        CountDownLatch black = new CountDownLatch(1);
        access.listBlack(black::countDown);
        LanRouter.await(() -> black.getCount() == 0); // replies reach the main thread
        assertEquals(0, black.getCount());
        assertEquals("Device.BlackList.1", access.getBlackData().get(0).get("instName"));
        list();
        assertEquals(5, access.getAccessDeviceData().size());
    }
}
