package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.RouterToolStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSecurityManageTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private RouterSecurityManage security;

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        // start(0) returns the port the host listens on, and setPort is called on the class before
        // the device below is built with that address.
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the manager is built on the next line, so the manager always starts with an
        // initialized SDK.
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        // Building the manager calls device(), so each test gets a freshly started host, which
        // tearDown stops.
        security = new RouterSecurityManage(device());
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * The status is an out-parameter set by the callback, and the return value is whatever info
     * the callback passed, which may be null.
     */
    private RouterSecurityManage.T_RouterSecurityMainInfo read(AtomicInteger status) throws InterruptedException {
        AtomicReference<RouterSecurityManage.T_RouterSecurityMainInfo> out = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        security.getRouterSecurityMainInfo((info, s) -> {
            out.set(info);
            status.set(s);
            done.countDown();
        });
        // The assertion after this fails the test if the wait ends without the callback having
        // run.
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        return out.get();
    }

    @Test
    public void aRouterWithoutTheCheckGivesNoInfoAndASwitchSetIsReadBack() throws Exception {
        AtomicInteger status = new AtomicInteger();
        // With the node gone the router has no security data, so the read below must yield null
        // info and ERROR.
        router.remove("Device.Security");
        assertNull(read(status));
        assertEquals(RouterToolStatus.ERROR, status.get());

        // Both fields are seeded so the read-back shows the set changed EnableSecurity to true
        // while UserNamePassword stays "weak".
        router.put("Device.Security", "EnableSecurity", "false", "UserNamePassword", "weak");
        CountDownLatch set = new CountDownLatch(1);
        // Only the callback's arrival is counted; its ok value is not checked, so success is
        // judged by the read-back instead.
        security.setRouterSecurityMainInfo(Collections.singletonMap("EnableSecurity", "true"), ok -> set.countDown());
        LanRouter.await(() -> set.getCount() == 0); // replies reach the main thread
        assertEquals(0, set.getCount());
        // The same status counter is reused and is overwritten by this second callback.
        RouterSecurityManage.T_RouterSecurityMainInfo info = read(status);
        assertEquals(RouterToolStatus.SUPPORT, status.get());
        assertEquals("true", info.EnableSecurity);
        assertEquals("weak", info.UserNamePassword);
    }
}
