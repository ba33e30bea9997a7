/*
 * Checks how the SDK picks its cloud host. init reads a stored hostname from the ServerAPI.PREFS
 * shared preferences, and changeServerHost replaces it both in memory and in those preferences,
 * with an optional old host as a second argument. An ftp address or an empty string is refused,
 * and the current host stays in place.
 */
package lib.zte.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.zte.homecare.okhttp.ServerAPI;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZTEHomecareSDKTest {

    @Test
    public void theCloudHostIsASettingThatInitReadsAndChangeServerHostStores() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before init reads it.
        app.getSharedPreferences(ServerAPI.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerAPI.KEY_HOSTNAME, "http://127.0.0.1:8443").commit();

        assertTrue(ZTEHomecareSDK.init(app, null, "phone"));
        assertEquals("http://127.0.0.1:8443", ServerAPI.getHOSTNAME());

        // The two-argument form also sets the old hostname, which getOldHostname reads back.
        assertTrue(ZTEHomecareSDK.changeServerHost("https://127.0.0.1:9443", "http://127.0.0.1:9080"));
        assertEquals("https://127.0.0.1:9443", ServerAPI.getHOSTNAME());
        assertEquals("http://127.0.0.1:9080", ServerAPI.getOldHostname());
        assertEquals("https://127.0.0.1:9443", app.getSharedPreferences(ServerAPI.PREFS, Context.MODE_PRIVATE)
                .getString(ServerAPI.KEY_HOSTNAME, ""));
    }

    @Test
    public void aHostWithoutAnHttpSchemeIsRefusedAndTheOldOneStays() {
        Application app = RuntimeEnvironment.getApplication();
        ZTEHomecareSDK.init(app, null, "phone");
        // A known host is set first, so the refused changes have something to leave in place.
        ZTEHomecareSDK.changeServerHost("http://127.0.0.1:8080");

        assertFalse(ZTEHomecareSDK.changeServerHost("ftp://127.0.0.1"));
        assertFalse(ZTEHomecareSDK.changeServerHost(""));
        assertEquals("http://127.0.0.1:8080", ServerAPI.getHOSTNAME());
    }
}
