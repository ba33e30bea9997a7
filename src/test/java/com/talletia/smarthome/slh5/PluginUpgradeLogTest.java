/*
 * Opens the H5 container on a router's plug-in page and calls its JS bridge directly, reading each
 * reply from the last script the shadowed WebView evaluated. One call reports an upgrade of the
 * router to a version unique to this run. A second call asks for the upgrade history, which must
 * contain that version. Each call names its own callback id, and answer accepts only a script
 * addressed to that id, so one call's reply cannot end the wait for the other.
 */
package com.talletia.smarthome.slh5;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web plug-in's device upgrade log through the H5 container's bridge: what it reports, the cloud gives back. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeLogTest {
    private static final String OID = "OID-ROUTER-1";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Signs out after each test, even a failing one, because the test signs in itself.
     */
    @After
    public void tearDown() throws Exception {
        SignedInCloud.signOut();
    }

    /** The page's answer to its callback id, as the bridge evaluates it in the page (or null). */
    private static JSONObject answer(WebView web, String callbackId) throws Exception {
        // Undoes the bridge's reply format javascript:<id>('<json>') by stripping the prefix and
        // the closing two characters, then unescaping quotes and backslashes. For
        // javascript:reported('{...}'), the text between the quotes is parsed. Only the last
        // evaluated script is checked, so a later reply for another id hides this one.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:" + callbackId + "('";
        return script == null || !script.startsWith(prefix) ? null
                : new JSONObject(script.substring(prefix.length(), script.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void aReportedUpgradeIsInTheDevicesHistory() throws Exception {
        SignedInCloud.signIn();
        // the plug-in's page of the account's router, as the home list opens it
        WebContainerActivity screen = screens.open(Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                        .putExtra("url", "http://127.0.0.1/ota.html").putExtra("oid", OID)));
        WebView web = screen.findViewById(R.id.webView);
        JSBridge bridge = (JSBridge) shadowOf(web).getJavascriptInterface(WebContainerActivity.JSAPI);
        // A fresh version on each run means the history check cannot pass on an entry left by an
        // earlier run.
        String version = "V" + System.nanoTime(); // this run's (the cloud stand-in outlives the test)

        bridge.reportOTADatas(new JSONArray().put(new JSONObject().put("deviceId", OID).put("version", version)).toString(), "reported");
        // Parsing can throw, and a reply that does not parse yet counts as not yet there.
        idle(10000, () -> {
            try {
                return answer(web, "reported") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // An errcode of 0 is taken as the report being accepted.
        assertEquals(0, answer(web, "reported").getInt("errcode"));

        bridge.getDeviceOTAHistory("upgrade", "history");
        idle(10000, () -> {
            try {
                return answer(web, "history") != null;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject history = answer(web, "history");
        assertEquals(0, history.getInt("errcode"));
        assertTrue(history.get("responseData").toString().contains(version));
    }
}
