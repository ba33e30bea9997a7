package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.AppRouterListener;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.net.NetUtils;
import lib.zte.router.net.mqtt.MQTTMgrService;
import lib.zte.router.net.mqtt.MqttServiceBinder;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEDeviceTest {
    /**
     * Only the LAN tests create it; it stays null in the broker test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Reset so the service bound by the broker test does not stay in place for later tests.
        NetUtils.mqttService = null;
    }

    /** A ZCallback on the router work thread that keeps the first result. */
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
    public void getParmInTheLanIsPostedToTheRouterAndItsReplyReachesTheCallback() throws Exception {
        AtomicReference<String> request = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            request.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Pulls the numeric id out of the request body so the reply repeats it; when no id is
            // found the reply uses 0.
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(request.get());
            // The reply puts ModelName R1 under result.Device.DeviceInfo, which the test reads
            // back from the response.
            byte[] reply = ("{\"id\":" + (id.find() ? id.group(1) : "0") + ",\"result\":{\"Device.DeviceInfo\":{\"ModelName\":\"R1\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written, so the reply arrives whole.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        CPEDevice.setPort(server.getAddress().getPort());
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "cookie1", "1.0", "", "1");
        device.setInLAN(true);

        AtomicReference<ZNetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        device.callGetParmMethod(Collections.singletonMap("Device.DeviceInfo", Collections.singletonList("ModelName")),
                RouterWorkThread.getInstance().getMyHandler(recorder(result, done)));

        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        assertEquals(ZNetResult.RESULT_TYPE.RESULT_OK, result.get().resultTpe);
        assertEquals("R1", result.get().response.getJSONObject("result")
                .getJSONObject("Device.DeviceInfo").getString("ModelName"));
        // The captured body shows the map turned into a GetParm call whose params list ModelName
        // under Device.DeviceInfo.
        JSONObject sent = new JSONObject(request.get());
        assertEquals("GetParm", sent.getString("method"));
        assertEquals("ModelName", sent.getJSONObject("params").getJSONArray("Device.DeviceInfo").getString(0));
    }

    @Test
    public void aReplyCutOffInTheLanFailsAsAConnectError() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // the connection breaks after the first bytes of a 100-byte reply
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"id\":".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        CPEDevice.setPort(server.getAddress().getPort());
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "cookie1", "1.0", "", "1");
        device.setInLAN(true);

        AtomicReference<ZNetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        device.callGetParmMethod(Collections.singletonMap("Device.DeviceInfo", Collections.singletonList("ModelName")),
                RouterWorkThread.getInstance().getMyHandler(recorder(result, done)));

        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        assertEquals(ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR, result.get().resultTpe);
        assertNull(result.get().response);
    }

    @Test
    public void aRequestOutsideTheLanWithNoBrokerSessionFailsAsAConnectError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK gets a listener whose checks all answer false. The MQTT service is built through
        // Robolectric, and its binder's service is put into NetUtils for the device to use.
        ZTERouterSDK.init(app, new NoApp());
        MQTTMgrService service = Robolectric.buildService(MQTTMgrService.class).create().get();
        NetUtils.mqttService = ((MqttServiceBinder) service.onBind(null)).getService();
        // Built from ZBindDevInfo with no setInLAN call, so the request takes the broker route, to
        // a loopback broker address the test expects no session with.
        CPEDevice device = new CPEDevice(new ZBindDevInfo("oid2", "topic2", "home", "cookie2", "tcp://127.0.0.1:1"));

        AtomicReference<ZNetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // the MQTT thread of the service sets up its messenger on its own thread
        long end = System.currentTimeMillis() + 5000;
        android.os.Handler handler = RouterWorkThread.getInstance().getMyHandler(recorder(result, done));
        // callGetParmMethod returns false until the service's messenger exists, so it is retried
        // every 50 ms for up to 5 s; the loop ends at the first true.
        while (!device.callGetParmMethod(Collections.singletonMap("Device.WiFi", Collections.singletonList("SSID")), handler)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        // With no broker session the request still reports back, as a connect error with a null
        // response.
        assertEquals(ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR, result.get().resultTpe);
        assertNull(result.get().response);
    }

    /**
     * The app listener handed to the SDK: not running in the background, no oid counted as local,
     * and the other callbacks do nothing.
     */
    private static class NoApp implements AppRouterListener {
        @Override
        public boolean isRunBack() {
            return false;
        }

        @Override
        public void onRefreshDevice(String uniqueID) {
        }

        @Override
        public boolean onLocalDevice(String oid) {
            return false;
        }

        @Override
        public void keepAlive(String ip) {
        }
    }
}
