package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The router check runs its network, Wi-Fi and security stages against the router, lists the firewall that is off among
 * the things to improve, and its button turns the firewall on.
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
        router.start();

        RouterTestActivity activity = LanRouter.open(RouterTestActivity.class, null);
        View results = activity.findViewById(R.id.result_layout);
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.test_start)));
        activity.findViewById(R.id.test_start).performClick();
        LanRouter.awaitClock(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fireware_optimize_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.port_optimize_layout).getVisibility());

        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.button_fireware)));
        activity.findViewById(R.id.button_fireware).performClick();
        LanRouter.awaitClock(() -> "true".equals(router.host.get("Device.Security", "EnableSecurity")));
        assertEquals("true", router.host.get("Device.Security", "EnableSecurity"));
    }
}
