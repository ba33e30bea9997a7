package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The router check runs its network, Wi-Fi and security stages against the router, reads the speed of its WAN and the
 * strength of its Wi-Fi, lists the firewall that is off among the things to improve, and its button turns the firewall on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class RouterTestActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theCheckFindsTheFirewallOffAndTurnsItOn() throws Exception {
        router.host.put("Device.Security", "EnableSecurity", "false");
        // a WAN of 16 Mbit/s and the Wi-Fi at its lowest power
        router.host.put("Device.Connect.1", "Downstream", "2000000");
        router.host.put("Device.WiFi.Radio.1", "PowerUpEnable", "false", "TxPower", "5");
        router.start();

        RouterTestActivity activity = LanRouter.open(RouterTestActivity.class, null);
        View results = activity.findViewById(R.id.result_layout);
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.test_start)));
        activity.findViewById(R.id.test_start).performClick();
        LanRouter.awaitClock(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(activity.getString(R.string.router_test_speed_level_mid),
                ((TextView) activity.findViewById(R.id.speed_result)).getText().toString());
        assertEquals(activity.getString(R.string.router_wifi_strength_level1),
                ((TextView) activity.findViewById(R.id.strength_result)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fireware_optimize_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.port_optimize_layout).getVisibility());

        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.button_fireware)));
        activity.findViewById(R.id.button_fireware).performClick();
        LanRouter.awaitClock(() -> "true".equals(router.host.get("Device.Security", "EnableSecurity")));
        assertEquals("true", router.host.get("Device.Security", "EnableSecurity"));
    }
}
