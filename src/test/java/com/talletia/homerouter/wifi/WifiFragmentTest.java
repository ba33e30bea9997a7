package com.talletia.homerouter.wifi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Wi-Fi settings page shows the router's names and sends a changed one to the SSID the router named. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theNamesAreReadAndAChangedOneIsSetOnTheRouter() throws Exception {
        router.host.put("Device.Wlan", "WiFi2G", "Device.WiFi.Radio.1.SSID.1", "WiFi2GEnable", "true",
                "WiFi5G", "Device.WiFi.Radio.2.SSID.1", "WiFi5GEnable", "true");
        router.host.put("Device.DualBandSync", "EnableSync", "0");
        router.host.put("Device.Wifi5", "Enable", "false");
        router.start();

        BaseActivity activity = LanRouter.open(WifiFragment.class);
        EditText ssid = activity.findViewById(R.id.wifi_2G_ssid);
        LanRouter.await(() -> "Gateway-2.4G".equals(ssid.getText().toString()));
        assertEquals("Gateway-2.4G", ssid.getText().toString());
        assertEquals("Gateway-5G", ((EditText) activity.findViewById(R.id.wifi_5G_ssid)).getText().toString());

        ssid.setText("Upstairs");
        ((EditText) activity.findViewById(R.id.wifi_2G_pwd)).setText("87654321");
        activity.findViewById(R.id.btn_save).performClick();
        LanRouter.await(() -> "Upstairs".equals(router.host.get("Device.WiFi.Radio.1.SSID.1", "Name")));
        assertEquals("Upstairs", router.host.get("Device.Wlan", "WiFi2GSSID"));
        assertEquals("87654321", router.host.get("Device.WiFi.Radio.1.SSID.1", "Password"));
        assertEquals("Gateway-5G", router.host.get("Device.WiFi.Radio.2.SSID.1", "Name"));
    }
}
