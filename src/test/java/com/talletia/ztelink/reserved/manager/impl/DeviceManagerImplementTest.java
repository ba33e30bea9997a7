/*
 * Checks that doGetWebConfigForDeviceChange fetches the router's web configuration from a loopback
 * HttpServer and that DeviceManagerImplement.getWebConfigValue then returns its values. Setup
 * points the SDK's router-address preference and RouterStandIn at the server and initialises the
 * SDK. The test polls until a value appears. tearDown stops the server and empties the
 * configuration map kept on the DeviceManager singleton.
 */
package com.talletia.ztelink.reserved.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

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
 * The router's web configuration as the app's screens read it (IS_APP_DISPLAY_MOBILEUI decides the
 * router page): read from a router stand-in on this machine (loopback), kept, and "" for a name
 * the router doesn't give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerImplementTest {
    private HttpServer server;
    private final AtomicReference<String> lastQuery = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/goform/", exchange -> {
            lastQuery.set(exchange.getRequestURI().getRawQuery());
            // Every request under /goform/ gets the same reply: web_config holds a JSON object
            // encoded as a string, so its quotes are escaped once for JSON and once for Java, and
            // the SDK must parse the inner text as well.
            byte[] bytes = "{\"web_config\":\"{\\\"IS_APP_DISPLAY_MOBILEUI\\\":\\\"1\\\",\\\"MAX_STATION_NUMBER\\\":\\\"32\\\"}\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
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
    public void tearDown() throws Exception {
        server.stop(0);
        // the SDK keeps the configuration it read for the process: this test's router is not left to the tests after it
        java.lang.reflect.Field config = DeviceManager.class.getDeclaredField("mWebConfig");
        config.setAccessible(true);
        ((java.util.Map<?, ?>) config.get(DeviceManager.getInstance())).clear();
    }

    @Test
    public void readsTheRoutersWebConfiguration() throws Exception {
        DeviceManager.getInstance().doGetWebConfigForDeviceChange();
        long end = System.currentTimeMillis() + 10000;
        // A name the router doesn't give reads as "", so an empty IS_APP_DISPLAY_MOBILEUI means
        // the answer has not been stored yet; the loop gives up after 10 s, idling the main looper
        // every 20 ms.
        while (DeviceManagerImplement.getWebConfigValue("IS_APP_DISPLAY_MOBILEUI").isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("1", DeviceManagerImplement.getWebConfigValue("IS_APP_DISPLAY_MOBILEUI"));
        assertEquals("32", DeviceManagerImplement.getWebConfigValue("MAX_STATION_NUMBER"));
        // WIFI_MESH_SUPPORT is not in the reply, so it reads as "" rather than null.
        assertEquals("", DeviceManagerImplement.getWebConfigValue("WIFI_MESH_SUPPORT"));
        // The query must name web_config; the query string is also the failure message.
        assertTrue(lastQuery.get(), lastQuery.get().contains("cmd=web_config"));
    }
}
