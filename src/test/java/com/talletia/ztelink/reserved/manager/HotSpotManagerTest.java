/*
 * Runs HotSpotManager's sleep-time calls against a JDK HttpServer on loopback. The server records
 * each request's raw query and body and replies with the status and text the test set. Setup
 * stores the server's host:port in the SDK's router-address preference, initialises the SDK and
 * device manager, and tells RouterStandIn the same address. Callbacks land in a shared reference
 * through into and are awaited by polling with the main looper idled.
 */
package com.talletia.ztelink.reserved.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hotspot calls of the SDK against a router stand-in on this machine (loopback): the SDK
 * reads the router's address from its setting, sends the web API's requests and parses the
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotSpotManagerTest {
    private HttpServer server;
    private final AtomicReference<String> lastQuery = new AtomicReference<>();
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    /**
     * The handler runs on the server's own thread while tests assign these, so they are volatile;
     * each new test instance starts again at 200 and empty text.
     */
    private volatile int status = 200;
    private volatile String answer = "";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches every path under /goform/, so whichever form endpoint the SDK uses
        // reaches this handler.
        server.createContext("/goform/", exchange -> {
            lastQuery.set(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                lastBody.set(body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // For the empty answer the length is 0, which HttpServer treats as a chunked body of
            // any length; nothing is written and the stream is closed.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(WifiManagerUtil.KEY_ROUTER_ADDRESS, "127.0.0.1:" + server.getAddress().getPort()).commit();
        ZteSdkManager.getInstance().initSdk(context, null);
        DeviceManager.getInstance().initManagerForCallback(null);
        com.talletia.linkpro.RouterStandIn.sdkAt("127.0.0.1:" + server.getAddress().getPort()); // the SDK looks the address up on a thread of its own
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Waits at most 10 s, idling the main looper every 20 ms so callbacks posted there run; on
        // timeout it returns null and the assertion fails on that.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private static <T> CallbackInterface<T> into(AtomicReference<Object> result) {
        return new CallbackInterface<T>() {
            @Override
            public void operateSuccess(T data) {
                result.set(data);
            }

            @Override
            public void operateFailure(int errorCode) {
                // A failure is stored as text so one reference carries either outcome, for example
                // "failure 500" for the server error below.
                result.set("failure " + errorCode);
            }
        };
    }

    @Test
    public void readsTheSleepTimeFromTheRouter() throws Exception {
        answer = "{\"sleep_time\":\"15\"}";
        AtomicReference<Object> result = new AtomicReference<>();
        HotSpotManager.getInstance().getSleepTime(into(result));
        // The router sends "15" as a string and the SDK hands back the Integer 15.
        assertEquals(15, await(result));
        assertTrue(lastQuery.get(), lastQuery.get().contains("cmd=sleep_time"));
    }

    @Test
    public void sendsACommandAndReadsItsResult() throws Exception {
        answer = "{\"result\":\"success\"}";
        AtomicReference<Object> result = new AtomicReference<>();
        HotSpotManager.getInstance().setSleepTime(30, into(result));
        assertTrue(((Result) await(result)).isSuccess());
        // The setter puts its command in the request body rather than the query: the form id, and
        // the value 30 as operator.
        assertTrue(lastBody.get(), lastBody.get().contains("goformId=SET_SLEEP_TIME"));
        assertTrue(lastBody.get(), lastBody.get().contains("operator=30"));
    }

    @Test
    public void aServerErrorReachesTheCallerAsAFailure() throws Exception {
        status = 500;
        answer = "";
        AtomicReference<Object> result = new AtomicReference<>();
        HotSpotManager.getInstance().getSleepTime(into(result));
        assertEquals("failure 500", await(result));
    }
}
