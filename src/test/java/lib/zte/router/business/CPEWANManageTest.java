/*
 * Checks reading and setting the WAN connection and the speed test through the CPEWANManage that
 * the gateway adapter gives for the current router. setUp makes a LAN CPEDevice for a
 * GatewayRouterHost on the loopback current before asking the adapter; tearDown clears it and
 * stops the host. read() and speed() start a request, run the main looper until the listener hears
 * back, and return what it got. The tests set host values with put and check how each one is
 * mapped or written.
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.RouterToolStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEWANManageTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private CPEWANManage wan;

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @Before
    public void setUp() throws Exception {
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        // as the gateway's screens get it: for the current router
        CPEManage.getInstance().setCurrentCPEDevice(device());
        wan = com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter.getRouterWanManage();
    }

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    private CPEWANManage.CPEWAN read() throws InterruptedException {
        AtomicReference<CPEWANManage.CPEWAN> out = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // tryGetWANConfigStatus returns whether the request was started; a false here fails before
        // any waiting.
        assertTrue(wan.tryGetWANConfigStatus(w -> {
            out.set(w);
            done.countDown();
        }));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        return out.get();
    }

    @Test
    public void theConnectionIsReadWithItsTypeStateAndErrorAndAnUnknownErrorCountsAsUnknown() throws Exception {
        // As the assertions below map them: Type 1 is PPPoE, Status 2 is IN_AUTHENTICATION,
        // V4Status 0 is DISCONNECTED, and ErrorDesc 4 keeps its value 4.
        router.put("Device.Connect.1", "Type", "1", "Status", "2", "V4Status", "0", "ErrorDesc", "4",
                "Username", "user", "UpTime", "60");
        CPEWANManage.CPEWAN connection = read();
        assertEquals(CPEWANManage.WANType.PPPoE, connection.getWANType());
        assertEquals(CPEWANManage.WANStatus.IN_AUTHENTICATION, connection.getWANStatus());
        assertEquals(CPEWANManage.WANV4Status.DISCONNECTED, connection.getWANV4Status());
        assertEquals(4, connection.getWANErrorDesc().getWANErrorValue());
        assertEquals("user", connection.getUserName());

        // Type 3 reads as Static and V4Status 1 as CONNECTED, while ErrorDesc 42 has no named
        // error and falls to ERROR_UNKNOWN.
        router.put("Device.Connect.1", "Type", "3", "V4Status", "1", "ErrorDesc", "42");
        connection = read();
        assertEquals(CPEWANManage.WANType.Static, connection.getWANType());
        assertEquals(CPEWANManage.WANV4Status.CONNECTED, connection.getWANV4Status());
        assertEquals(CPEWANManage.WANErrorDesc.ERROR_UNKNOWN, connection.getWANErrorDesc());
    }

    @Test
    public void settingPppoeSendsTheTypeAndTheAccountOnly() throws Exception {
        CPEWANManage.CPEWAN pppoe = new CPEWANManage.CPEWAN(CPEWANManage.WANType.PPPoE);
        pppoe.setUserName("user");
        pppoe.setPasswrod("pass");
        pppoe.setIPAddress("10.0.0.9");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(wan.trySetWANConfig(pppoe, (success, error) -> {
            ok.set(success);
            done.countDown();
        }));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());

        assertTrue(ok.get());
        assertEquals("1", router.get("Device.Connect.1", "Type"));
        assertEquals("pass", router.get("Device.Connect.1", "Password"));
        assertEquals("10.0.0.2", router.get("Device.Connect.1", "IPAddress"));
    }

    @Test
    public void theSpeedTestIsStartedAndItsResultRead() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Writing 1 sets start on Device.WANStatus; the listener only signals that the call ended,
        // and its success flag is not checked.
        wan.setWanSpeedInfo("1", success -> started.countDown());
        LanRouter.await(() -> started.getCount() == 0); // replies reach the main thread
        assertEquals(0, started.getCount());
        assertEquals("1", router.get("Device.WANStatus", "start"));

        router.put("Device.WANStatus", "status", "2");
        // With status 2 on the host the listener hears state 2 and SUPPORT; with Device.WANStatus
        // removed it hears -1 and ERROR.
        assertEquals(Arrays.asList(2, RouterToolStatus.SUPPORT), speed());
        // a router without the speed test: its tool can't be offered
        router.remove("Device.WANStatus");
        assertEquals(Arrays.asList(-1, RouterToolStatus.ERROR), speed());
    }

    /** The speed test's state and the tool's status, as the listener hears them. */
    private List<Integer> speed() throws InterruptedException {
        AtomicReference<List<Integer>> heard = new AtomicReference<>();
        // The listener sets the list once, and await stops at the first non-null value. If 10 s
        // pass with none, the returned null fails the comparison.
        wan.getWanSpeed((result, code) -> heard.set(Arrays.asList(result, code)));
        LanRouter.await(() -> heard.get() != null); // replies reach the main thread
        return heard.get();
    }
}
