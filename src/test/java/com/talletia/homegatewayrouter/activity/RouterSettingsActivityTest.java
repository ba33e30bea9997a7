package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gateway's settings, opened from its home's menu with the router's oid: the lamp row shows the router's lamp and
 * switches it off; a restart confirmed reaches the router, and the page reports it back once the router answers again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSettingsActivityTest {
    private final LanRouter router = new LanRouter();
    private CPEDevice device;

    @Before
    public void setUp() throws Exception {
        // The loading dialog lays itself out again on every layout pass: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        device = router.start();
        device.setOnline(true);
        device.setBind(true);
    }

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    private RouterSettingsActivity open() {
        return LanRouter.open(RouterSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouterSettingsActivity.class).putExtra("oid", device.getOid()));
    }

    @Test
    public void theLampIsShownAndSwitchedOff() throws Exception {
        RouterSettingsActivity activity = open();
        ToggleButton lamp = activity.findViewById(R.id.settings_router_lamp_toggle);
        LanRouter.awaitClock(lamp::isChecked);
        assertTrue(lamp.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_router_lamp_switch).getVisibility());

        lamp.performClick();
        LanRouter.awaitClock(() -> "false".equals(router.host.get("Device.Led", "EnableLEDCfg")));
        assertEquals("false", router.host.get("Device.Led", "EnableLEDCfg"));
        assertFalse(lamp.isChecked());
    }

    @Test
    public void aRestartReachesTheRouterAndIsReportedWhenItAnswersAgain() throws Exception {
        RouterSettingsActivity activity = open();
        activity.findViewById(R.id.settings_router_restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        String done = activity.getString(R.string.router_reboot_dialog_success);
        LanRouter.awaitClock(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", router.host.get("Device.Management", "Reboot"));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }
}
