package com.talletia.homerouter.base.business;

import lib.zte.router.business.LanRouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEMeshMangerTest {
    private final GatewayRouterHost router = new GatewayRouterHost();

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** A mesh node's devices are listed with the access list's row keys, those without an address left out. */
    @Test
    public void theDevicesOfAMeshNodeAreListed() throws Exception {
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        for (int i = 1; i <= 2; i++) {
            router.put("Device.TopoAccessDev.AABB." + i, "HostName", "", "MacAddr", "00:11:22:33:44:0" + i,
                    "IpAddr", i == 1 ? "192.168.1.20" : "0.0.0.0", "AssocTime", "59", "TxRateMbps", "5",
                    "RxRateMbps", "20", "Band", "2", "Rssi", "-50", "BytesSend", "100", "BytesRecv", "200");
        }
        CPEMeshManger mesh = new CPEMeshManger(device());
        CountDownLatch done = new CountDownLatch(1);
        // True means the request was sent; the reply arrives later through the callback.
        assertTrue(mesh.listMeshChild(done::countDown, "AABB"));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());

        assertEquals(1, mesh.getMeshDeviceData().size());
        Map<String, Object> row = mesh.getMeshDeviceData().get(0);
        // HostName is empty, so the MAC address stands as the device's name.
        assertEquals("00:11:22:33:44:01", row.get("accessDeviceName"));
        // AssocTime 59 seconds shows as 0 hours, 00 minutes, 59 seconds.
        assertEquals("0:00:59", row.get("detailOnlineTimeValue"));
        // 100 bytes sent plus 200 received gives 300 bytes in total.
        assertEquals("300B", row.get("detailTotalFlowValue"));
        // Band "2" comes back as the integer 2 under ifType.
        assertEquals(2, row.get("ifType"));
    }
}
