/*
 * One Robolectric test holds the router's reboot schedule as enabled, opens AutoRestartFragment
 * and waits until its switch shows it. It then clicks the switch and polls the held values until
 * the router's enable flag reads "0", checking that the schedule mode still reads "1".
 */
package com.talletia.linkpro.ui.tool.autorestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The auto restart screen, opened in SubActivity: switching auto restart off reaches the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoRestartJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void switchingAutoRestartOffReachesTheRouter() throws Exception {
        router.hold("reboot_schedule_enable", "1");
        AutoRestartFragment screen = RouterStandIn.open(AutoRestartFragment.class);
        RouterStandIn.until(() -> screen.mSwitchAutoRestart.isChecked()); // the router's schedule is shown
        assertTrue(screen.mSwitchAutoRestart.isChecked());

        // The wait above made sure the switch was checked, so this click turns it off.
        screen.mSwitchAutoRestart.performClick();
        // The write reaches the router asynchronously, so the held flag is polled.
        RouterStandIn.until(() -> "0".equals(router.held("reboot_schedule_enable")));
        assertEquals("0", router.held("reboot_schedule_enable"));
        assertEquals("1", router.held("reboot_schedule_mode"));
    }
}
