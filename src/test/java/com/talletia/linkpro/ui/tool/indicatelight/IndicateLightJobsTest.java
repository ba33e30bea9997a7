/*
 * One test opens IndicateLightFragment and waits until AppBackend's indicator light info has been
 * replaced and the always-on option is checked. It then clicks the timed option and polls the
 * router's held night mode switch. Finally it checks the start and end times the router holds
 * afterwards.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The indicator light screen, opened in SubActivity: choosing timed lights reaches the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndicateLightJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void choosingTimedLightsReachesTheRouter() throws Exception {
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        IndicateLightInfo known = backend.mIndicateLightInfo.getValue(); // the backend's start value, or an earlier router's
        IndicateLightFragment screen = RouterStandIn.open(IndicateLightFragment.class);
        // The reference comparison with the value captured before opening means a value left by an
        // earlier router cannot end the wait early, even if it also shows always on.
        RouterStandIn.until(() -> backend.mIndicateLightInfo.getValue() != known && screen.mRbAlwaysOpen.isChecked()); // the router's lights: always on
        assertTrue(screen.mRbAlwaysOpen.isChecked());

        // The test types no times, so the times checked below are what the router holds once timed
        // lights are chosen.
        screen.mRbTimeing.performClick();
        // The choice reaches the router asynchronously, so the held switch is polled.
        RouterStandIn.until(() -> "1".equals(router.held("night_mode_switch")));
        assertEquals("1", router.held("night_mode_switch"));
        assertEquals("22:00", router.held("night_mode_start_time"));
        assertEquals("07:00", router.held("night_mode_end_time"));
    }
}
