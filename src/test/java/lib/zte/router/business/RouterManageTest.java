package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.stubs.hosts.GatewayRouterHost;

import org.json.JSONObject;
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
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNetResult;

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

    /** The router's answer as the client hands it to a manager. */
    private static ZNetResult answer(String json) throws Exception {
        ZNetResult result = new ZNetResult(SmartAPI.SEND_TYPE.SEND_HTTP);
        result.resultTpe = ZNetResult.RESULT_TYPE.RESULT_OK;
        result.response = new JSONObject(json);
        return result;
    }

    private static String version(String searchState) {
        return "{\"id\":1,\"result\":{\"IsNewVersion\":\"1\",\"Version\":\"V1.1.0\",\"Description\":\"\","
                + "\"VerSearchState\":\"" + searchState + "\"}}";
    }

    /** A version search still pending at the first answer is asked again, and the next answer reaches the listener. */
    @Test
    public void aPendingVersionSearchEndsWithTheVersionOfTheNextAnswer() throws Exception {
        RouterManage manage = new RouterManage(null);
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<String> latest = new AtomicReference<>();
        manage.getLatestVersion((isNew, ver) -> {
            calls.incrementAndGet();
            latest.set(ver);
        });
        manage.handleGetLatestVersion(answer(version("-2")));
        assertEquals(0, calls.get());
        manage.handleGetLatestVersion(answer(version("0")));
        assertEquals(1, calls.get());
        assertEquals("V1.1.0", latest.get());
    }

    /** A version query or an upgrade that the router refuses still ends at its listener, as a failure. */
    @Test
    public void aRefusedVersionQueryOrUpgradeReachesItsListener() throws Exception {
        String refused = "{\"id\":1,\"error\":{\"code\":\"-32602\",\"message\":\"Invalid params\"}}";
        RouterManage manage = new RouterManage(null);
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<String> latest = new AtomicReference<>("none");
        manage.getLatestVersion((isNew, ver) -> {
            calls.incrementAndGet();
            latest.set(ver);
        });
        manage.handleGetLatestVersion(answer(refused));
        assertEquals(1, calls.get());
        assertNull(latest.get());

        AtomicInteger upgrade = new AtomicInteger(-1);
        manage.upgradeVersion(upgrade::set);
        manage.handleUpgradeVersion(answer(refused));
        assertEquals(1, upgrade.get());
    }

    /** While the router reboots it refuses the device info with -32009, which reads as rebooted. */
    @Test
    public void aRefusalWhileRebootingReadsAsRebooted() throws Exception {
        RouterManage manage = new RouterManage(null);
        manage.getDeviceInfoForReboot();
        manage.handleGetDeviceInfo(answer("{\"id\":1,\"error\":{\"code\":\"-32009\",\"message\":\"Rebooting\"}}"));
        assertEquals("reboot success", manage.getCurrentVersion());
    }
}
