/*
 * Seeds Device.Security EnablePortScan as false before start, opens the security screen and waits
 * for the firewall toggle to turn on. It then checks that the port-scan toggle is off. After a
 * click on the firewall, it waits until the router's EnableSecurity reads false and checks that
 * the firewall tip is visible.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gateway's security screen shows the router's protections, and the firewall switched off there is off on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSecurityActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theProtectionsAreShownAndTheFirewallSwitchedOff() throws Exception {
        // Only port scan is seeded off, and the firewall stays at the router's starting value. The
        // two toggles therefore start in opposite states, and reading one in place of the other
        // would fail.
        router.host.put("Device.Security", "EnablePortScan", "false");
        router.start();

        RouterSecurityActivity activity = LanRouter.open(RouterSecurityActivity.class, null);
        ToggleButton firewall = activity.findViewById(R.id.button_fire_wall);
        // The scan toggle is checked only after this wait, once the router's state has reached the
        // page.
        LanRouter.await(firewall::isChecked);
        assertTrue(firewall.isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.scan_toggle)).isChecked());

        firewall.performClick();
        LanRouter.await(() -> "false".equals(router.host.get("Device.Security", "EnableSecurity")));
        assertEquals("false", router.host.get("Device.Security", "EnableSecurity"));
        // The tip is checked after the router's value has changed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fire_wall_tip).getVisibility());
    }
}
