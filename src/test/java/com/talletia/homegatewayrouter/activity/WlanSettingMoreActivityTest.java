/*
 * Reaches the Wi-Fi settings screen the way the app does: the started router's device is marked
 * bound, the security screen opens, and the intent its Wi-Fi password row starts is replayed to
 * open the settings activity. The test checks the names loaded for both bands, renames the 2.4 GHz
 * one and waits for the success toast before reading the host.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The gateway's Wi-Fi settings (from its security screen) show the router's Wi-Fi names; a new 2.4 GHz name saved there is the
 * router's, and the bound router's page reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlanSettingMoreActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aNewWiFiNameIsSavedOnTheRouter() throws Exception {
        // start returns the router's device; it is bound before any screen opens.
        CPEDevice device = router.start();
        device.setBind(true);
        RouterSecurityActivity security = LanRouter.open(RouterSecurityActivity.class, null);
        security.findViewById(R.id.wifi_pass).performClick();
        // The intent passed is the one the click recorded, so the settings screen gets exactly the
        // extras the security screen sent.
        WlanSettingMoreActivity activity = LanRouter.open(WlanSettingMoreActivity.class, shadowOf(security).getNextStartedActivity());
        EditText name = activity.findViewById(R.id.wifiName);
        LanRouter.await(() -> "Gateway-2.4G".equals(name.getText().toString()));
        assertEquals("Gateway-5G", ((EditText) activity.findViewById(R.id.wifiName5G)).getText().toString());

        name.setText("Upstairs");
        activity.findViewById(R.id.bt_save).performClick();
        String done = activity.getString(R.string.wlan_set_suss);
        // The success toast marks the end of the save; after it the 5 GHz name must be unchanged.
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Upstairs", router.host.get("Device.WiFi.Radio.1.SSID.1", "Name"));
        assertEquals("Gateway-5G", router.host.get("Device.WiFi.Radio.2.SSID.1", "Name"));
    }
}
