/*
 * Starts the router with nothing seeded and opens the lamp activity. It waits for the toggle to
 * show the lamp as on and checks that its row is visible. It then clicks the toggle and waits
 * until Device.Led EnableLEDCfg reads false on the router.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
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

/** The lamp page of the tools shows the router's lamp on, and switching it off there turns it off on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterExtendLampActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theLampIsShownAndSwitchedOff() throws Exception {
        router.start();

        RouterExtendLampActivity activity = LanRouter.open(RouterExtendLampActivity.class, null);
        View row = activity.findViewById(R.id.settings_router_lamp_layout);
        ToggleButton lamp = activity.findViewById(R.id.settings_router_lamp_toggle);
        // The toggle turns on only once the router's state arrives; since nothing is seeded, that
        // on state is the router's own starting value.
        LanRouter.await(lamp::isChecked);
        assertTrue(lamp.isChecked());
        assertEquals(View.VISIBLE, row.getVisibility());

        lamp.performClick();
        // The click alone sends the change, with no save step; the router's value is awaited and
        // then asserted.
        LanRouter.await(() -> "false".equals(router.host.get("Device.Led", "EnableLEDCfg")));
        assertEquals("false", router.host.get("Device.Led", "EnableLEDCfg"));
    }
}
