/*
 * Tests each seed the guest SSID's Enable in the router host before starting it, open the guest
 * Wi-Fi activity and wait for the name the router reports. Then they drive the switch, the limit
 * fields and the save button, and read the router's stored values back. The first test checks that
 * saving with the switch off closes the network and keeps its name. The second checks that a
 * refused upload limit shows a toast and leaves the router's value as it was.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The gateway's guest Wi-Fi screen shows the open guest network, and switching it off and saving closes it on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuestWifiiActivityTest {
    /**
     * Each test gets a fresh router; tearDown stops it after every test, whether it passed or
     * failed.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theOpenGuestNetworkIsShownAndSwitchedOff() throws Exception {
        router.host.put("Device.WiFi.Radio.1.SSID.2", "Enable", "true");
        router.start();

        GuestWifiiActivity activity = LanRouter.open(GuestWifiiActivity.class, null);
        ToggleButton open = activity.findViewById(R.id.guestWifiSwitch);
        EditText name = activity.findViewById(R.id.wifiName);
        // The name field fills only once the router's answer arrives. "Gateway-Guest" comes from
        // the router itself, since the test never sets it.
        LanRouter.await(() -> "Gateway-Guest".equals(name.getText().toString()));
        assertEquals("Gateway-Guest", name.getText().toString());
        assertTrue(open.isChecked());

        // Only the switch is set here; the change goes out with the save click that follows, and
        // the test then waits for Enable to read false.
        open.setChecked(false);
        activity.findViewById(R.id.btn_save).performClick();
        LanRouter.await(() -> "false".equals(router.host.get("Device.WiFi.Radio.1.SSID.2", "Enable")));
        assertEquals("false", router.host.get("Device.WiFi.Radio.1.SSID.2", "Enable"));
        // Saving with the switch off leaves the guest network's name as it was.
        assertEquals("Gateway-Guest", router.host.get("Device.WiFi.Radio.1.SSID.2", "Name"));
    }

    @Test
    public void anUploadLimitTooLongForANumberIsRefused() throws Exception {
        router.host.put("Device.WiFi.Radio.1.SSID.2", "Enable", "true");
        router.start();

        GuestWifiiActivity activity = LanRouter.open(GuestWifiiActivity.class, null);
        EditText name = activity.findViewById(R.id.wifiName);
        LanRouter.await(() -> "Gateway-Guest".equals(name.getText().toString()));
        // The limit is read before the edit so the last assertion can show that the router's value
        // is unchanged.
        String limit = router.host.get("Device.WiFi.Radio.1.SSID.2", "MaxUpRate");

        ((EditText) activity.findViewById(R.id.upstreamLimit)).setText("10000000000");
        ((EditText) activity.findViewById(R.id.downstreamLimit)).setText("20");
        // The upload field holds eleven digits while the download value 20 is ordinary, so the
        // upload limit alone is what gets refused.
        activity.findViewById(R.id.btn_save).performClick();
        // No await here: idling the main looper runs the pending work, so the toast exists before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.guest_up_length), ShadowToast.getTextOfLatestToast());
        assertEquals(limit, router.host.get("Device.WiFi.Radio.1.SSID.2", "MaxUpRate"));
    }
}
