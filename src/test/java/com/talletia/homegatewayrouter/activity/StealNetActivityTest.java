/*
 * Loads the anti rub-network screen from a LanRouter with its Wi-Fi cracker setting off. It checks
 * that the two toggles mirror the host, then taps the unchecked one and reads both settings back.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anti rub-network screen shows the router's two switches and sends the one that is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StealNetActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theSwitchesAreReadFromTheRouterAndATappedOneIsSetThere() throws Exception {
        // Only the Wi-Fi setting is put; EnableAntiRouterCracker is left unset, yet its toggle
        // loads checked and it reads true at the end.
        router.host.put("Device.AntiRubNetwork", "EnableAntiWIFICracker", "false");
        router.start();

        StealNetActivity activity = LanRouter.open(StealNetActivity.class, null);
        ToggleButton crack = activity.findViewById(R.id.wrong_password_notice);
        ToggleButton wifi = activity.findViewById(R.id.crack_wifi_password);
        LanRouter.await(crack::isChecked);
        assertTrue(crack.isChecked());
        assertFalse(wifi.isChecked());

        // The tap alone sends the change, with no save step; the untouched setting must stay true.
        wifi.performClick();
        LanRouter.await(() -> "true".equals(router.host.get("Device.AntiRubNetwork", "EnableAntiWIFICracker")));
        assertEquals("true", router.host.get("Device.AntiRubNetwork", "EnableAntiWIFICracker"));
        assertEquals("true", router.host.get("Device.AntiRubNetwork", "EnableAntiRouterCracker"));
    }
}
