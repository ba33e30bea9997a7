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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.RouterToolStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterManageTest {
    private final GatewayRouterHost router = new GatewayRouterHost();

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
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The admin password screens show the password that the router gave, from the manager's pd. */
    @Test
    public void theAdministratorPasswordIsReadIntoPd() throws Exception {
        router.put("Device.Auth.1", "Password", "admin123", "EnableGetPassword", "1");
        RouterManage manage = new RouterManage(device());
        AtomicInteger status = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        manage.getAdministrator((mgr, s) -> {
            status.set(s);
            done.countDown();
        });
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        assertEquals(RouterToolStatus.SUPPORT, status.get());
        assertEquals("admin123", manage.pd);
    }
}
