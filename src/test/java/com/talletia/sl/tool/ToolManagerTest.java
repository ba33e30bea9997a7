/*
 * Exercises the web container's JavaScript bridge as it downloads a file for a page and reads it
 * back from storage. Set-up starts a local HTTP server and registers free space on the data
 * partition. It then opens the container on a page URL and takes the bridge registered on its
 * WebView. Each test calls downloadFile with a callback name. The answer helper then polls the
 * main looper until the WebView evaluates that callback, and parses the JSON handed to it.
 */
package com.talletia.sl.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.talletia.smarthome.R;
import com.talletia.smarthome.slh5.JSBridge;
import com.talletia.smarthome.slh5.WebContainerActivity;
import com.talletia.test.OpenScreens;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A plug-in's H5 page downloads a file through the container's bridge into its storage and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class ToolManagerTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * The bytes the server sends for /fw.v2.bin, kept so the stored copy can be compared with
     * them.
     */
    private final byte[] firmware = "firmware v2".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String files;
    private WebView web;
    private JSBridge bridge;

    @Before
    public void setUp() throws Exception {
        // a file server on this machine: /fw.v2.bin is there, anything else is not
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = "/fw.v2.bin".equals(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, which matches the 404 branch writing nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? firmware.length : -1);
            if (found) {
                exchange.getResponseBody().write(firmware);
            }
            exchange.close();
        });
        server.start();
        files = "http://127.0.0.1:" + server.getAddress().getPort();
        // 16 MB free on the data partition (Robolectric reports none)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 4096, 4096);
        WebContainerActivity screen = screens.open(Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                        .putExtra("url", "http://127.0.0.1/ota.html").putExtra("oid", "OID-1")));
        web = screen.findViewById(R.id.webView);
        // This is the object the activity registered under its JSAPI name, so calls made here take
        // the same path as the page's.
        bridge = (JSBridge) shadowOf(web).getJavascriptInterface(WebContainerActivity.JSAPI);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the page's callback is called, and returns the answer handed to it. */
    private JSONObject answer(String callback) throws Exception {
        String js = null;
        // Up to 250 rounds of 20 ms, about five seconds in all. Sleeping between rounds gives work
        // on other threads time to post its callback.
        for (int i = 0; i < 250 && (js == null || !js.startsWith("javascript:" + callback + "(")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(web).getLastEvaluatedJavascript();
            Thread.sleep(20);
        }
        // The answer is the text between the first (' and the last ') of a script such as
        // javascript:onDownload('{...}'). If no matching script arrived in time, this line throws
        // instead of returning.
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
    }

    @Test
    public void theDownloadedFileIsReadBackUnderTheNameThePageGets() throws Exception {
        bridge.downloadFile(files + "/fw.v2.bin", "fw.v2.bin", "onDownload");
        JSONObject answer = answer("onDownload");
        assertEquals(0, answer.getInt("errcode"));
        // The stored file is read back under the name the page received in responseData, and comes
        // back Base64 encoded without line breaks.
        assertEquals(Base64.encodeToString(firmware, Base64.NO_WRAP), bridge.getStorageSync(answer.getString("responseData")));
    }

    @Test
    public void aMissingFileOrNoRoomGivesThePageItsErrorCode() throws Exception {
        bridge.downloadFile(files + "/gone.bin", "gone.bin", "onGone");
        // A path the server answers with 404 gives the page 90001, and nothing is stored under
        // that name.
        assertEquals(90001, answer("onGone").getInt("errcode"));
        assertEquals("", bridge.getStorageSync("gone.bin"));

        // Registering the partition again with the last two counts at 1 leaves almost no room, so
        // the same download that passed above now fails with 90011.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 1, 1);
        bridge.downloadFile(files + "/fw.v2.bin", "fw.v2.bin", "onFull");
        assertEquals(90011, answer("onFull").getInt("errcode"));
    }
}
