/*
 * Checks that the React Native pages' command relay and the main screen's WAN query both need a
 * current router and send to it. setUp gives the GatewayRouterHost a Device.Connect.1 entry. Each
 * test first expects a refusal while no router is current. It then sets a LAN CPEDevice for the
 * host as current, sends, runs the main looper until the recorder's latch drops, and checks the
 * reply. tearDown clears the current router so the next test again starts without one.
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;

/** The React Native pages' requests and the main screen's WAN question go to the current router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPERnDeviceTest {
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
        // The WAN test expects V4Status 1 back from this entry.
        router.put("Device.Connect.1", "V4Status", "1", "Type", "2");
    }

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    /**
     * Stores the result and counts the latch down when the handler from RouterWorkThread delivers
     * it.
     */
    private static ZCallback recorder(AtomicReference<ZNetResult> out, CountDownLatch done) {
        return new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                out.set(result);
                done.countDown();
            }
        };
    }

    @Test
    public void aPageRequestGoesToTheCurrentRouterUnderThePagesId() throws Exception {
        AtomicReference<ZNetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        android.os.Handler handler = RouterWorkThread.getInstance().getMyHandler(recorder(result, done));
        // With no current router the command is refused, returning false.
        assertFalse(CPERnDevice.getInstance().sendCmdMessage(7, "{\"method\":\"ListInst\"}", handler));

        CPEManage.getInstance().setCurrentCPEDevice(device());
        // Once a router is current, a body that is not JSON is still refused, while a JSON command
        // sent through the four-argument overload is accepted.
        assertFalse(CPERnDevice.getInstance().sendCmdMessage(7, "not json", handler));
        assertTrue(CPERnDevice.getInstance().sendCmdMessage(7,
                "{\"method\":\"ListInst\",\"params\":{\"obj\":\"Device\"}}", handler, true));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        // The page's id, 7, comes back both on the ZNetResult and as the id inside the router's
        // JSON reply.
        assertEquals(7, result.get().getId());
        assertEquals(7, result.get().response.getInt("id"));
    }

    @Test
    public void theMainScreenReadsTheWanStateOfTheCurrentRouter() throws Exception {
        AtomicReference<ZNetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        android.os.Handler handler = RouterWorkThread.getInstance().getMyHandler(recorder(result, done));
        // Returns false while no router is current; once one is, the query goes out and the reply
        // is parsed with ZGetParmResponse.
        assertFalse(new MainActivityManger().getWanState(handler, "Device.Connect.1"));

        CPEManage.getInstance().setCurrentCPEDevice(device());
        assertTrue(new MainActivityManger().getWanState(handler, "Device.Connect.1"));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        assertEquals("1", ZGetParmResponse.parseResponse(result.get().response).getInstParmList()
                .get("Device.Connect.1").get("V4Status"));
    }
}
