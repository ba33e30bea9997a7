/*
 * Checks the router's parental-control rules through a CPEParentManage built on a LAN CPEDevice
 * for a GatewayRouterHost on the loopback. One test adds a rule to Device.PCUser and reads it back
 * with list(), which runs the main looper until getParentList's callback fires. Another checks
 * that deleting an unknown instance fails. setbNewVersion picks where a row's display name comes
 * from, so it is set before each listing.
 */
package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEParentManageTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private CPEParentManage parent;

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        // setPort is static and must carry the port the host started on before the device sends
        // anything.
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @Before
    public void setUp() throws Exception {
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        parent = new CPEParentManage(device());
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * await gives up silently after 10 s, so the latch count is asserted to tell a finished
     * listing from a timeout.
     */
    private void list() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        parent.getParentList(done::countDown);
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
    }

    @Test
    public void anAddedRuleIsListedWithItsNameAndTimes() throws Exception {
        Map<String, String> rule = new HashMap<>();
        rule.put("Name", "20260101120000");
        rule.put("Alias", "homework");
        rule.put("ChildId", "00:11:22:33:44:55");
        rule.put("Week", "31");
        rule.put("StartHour", "8");
        rule.put("StartMin", "5");
        rule.put("EndHour", "17");
        rule.put("EndMin", "30");
        rule.put("Enable", "true");
        AtomicReference<String> inst = new AtomicReference<>();
        CountDownLatch added = new CountDownLatch(1);
        // The router creates the instance and hands back its name, Device.PCUser.1 for the first
        // rule; on failure null is stored.
        parent.AddParentInst("Device.PCUser", rule, (success, instName) -> {
            inst.set(success ? instName : null);
            added.countDown();
        });
        LanRouter.await(() -> added.getCount() == 0); // replies reach the main thread
        assertEquals(0, added.getCount());
        assertEquals("Device.PCUser.1", inst.get());

        // With the new version the row's name is the Alias, homework; with the old one it is the
        // Name value.
        parent.setbNewVersion(true);
        list();
        Map<String, Object> row = parent.getParentData().get(0);
        assertEquals("homework", row.get("parentName"));
        assertEquals("00:11:22:33:44:55", row.get("parentMac"));
        // StartHour 8 and StartMin 5 become 08:05, and 17 and 30 become 17:30, two digits each.
        assertEquals("08:05", row.get("parentBeginTime"));
        assertEquals("17:30", row.get("parentEndTime"));
        assertEquals("true", row.get("parentEnable"));

        parent.setbNewVersion(false);
        list();
        assertEquals("20260101120000", parent.getParentData().get(0).get("parentName"));
    }

    @Test
    public void deletingARuleThatTheRouterDoesNotHaveFails() throws Exception {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Device.PCUser.9 was never created on the host, so the listener is expected to get false.
        parent.DelParentInst("Device.PCUser.9", success -> {
            ok.set(success);
            done.countDown();
        });
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        assertFalse(ok.get());
    }
}
