/*
 * Tests the guest Wi-Fi fragment against a stub router whose SSID.2 entries under Radio.1 and
 * Radio.2 hold the 2.4G and 5G guest networks. One test checks the fields the page fills from the
 * router, then renames the 2.4G guest SSID and saves. The other test lets the page's periodic
 * reread start, then switches the network off and checks both the router and the toggle.
 */
package com.talletia.homerouter.module.guestWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import java.time.Duration;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guest network page shows the router's guest Wi-Fi, saves a new name to its guest SSID and switches it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuestWifiFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void anOpenGuestNetworkIsShownAndARenameReachesTheRouter() throws Exception {
        // Seeding Enable true makes the toggle start checked, and MaxDownRate 200 is the value the
        // down stream field should read.
        router.host.put("Device.WiFi.Radio.1.SSID.2", "Enable", "true", "MaxUpRate", "100", "MaxDownRate", "200");
        router.start();

        BaseActivity activity = LanRouter.open(GuestWifiFragment.class);
        EditText ssid = activity.findViewById(R.id.guest_wifi_2G_ssid);
        LanRouter.await(() -> "Gateway-Guest".equals(ssid.getText().toString()));
        assertEquals("Gateway-Guest", ssid.getText().toString());
        assertTrue(((ToggleButton) activity.findViewById(R.id.guest_wifi_open_toggle)).isChecked());
        assertEquals("200", ((EditText) activity.findViewById(R.id.guest_wifi_down_stream)).getText().toString());

        ssid.setText("Visitors");
        activity.findViewById(R.id.save_guest_wifi).performClick();
        LanRouter.await(() -> "Visitors".equals(router.host.get("Device.WiFi.Radio.1.SSID.2", "Name")));
        assertEquals("Visitors", router.host.get("Device.WiFi.Radio.1.SSID.2", "Name"));
        // After the save, the router is checked to hold the 2.4G password 12345678 and the 5G
        // guest name Gateway-Guest-5G. This shows that renaming one band does not carry the new
        // name to the other.
        assertEquals("12345678", router.host.get("Device.WiFi.Radio.1.SSID.2", "Password"));
        assertEquals("Gateway-Guest-5G", router.host.get("Device.WiFi.Radio.2.SSID.2", "Name"));
    }

    @Test
    public void theGuestNetworkSwitchedOffWhileThePageReadsItAgainIsOffOnTheRouter() throws Exception {
        router.host.put("Device.WiFi.Radio.1.SSID.2", "Enable", "true");
        router.start();

        BaseActivity activity = LanRouter.open(GuestWifiFragment.class);
        ToggleButton open = activity.findViewById(R.id.guest_wifi_open_toggle);
        // Waiting for the toggle to show checked first means the click below turns the network off
        // rather than on.
        LanRouter.await(open::isChecked);
        // the page reads the guest network again every 10 s: switched off as that read is under way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        open.performClick();
        LanRouter.await(() -> "false".equals(router.host.get("Device.WiFi.Radio.1.SSID.2", "Enable")));
        assertEquals("false", router.host.get("Device.WiFi.Radio.1.SSID.2", "Enable"));
        // The toggle must still be off after the reread, so a read that began before the click
        // must not flip it back.
        assertFalse(open.isChecked());
    }
}
