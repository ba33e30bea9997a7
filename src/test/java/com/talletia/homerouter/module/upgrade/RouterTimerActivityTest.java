package com.talletia.homerouter.module.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The timed upgrade page (the upgrade page's settings) shows the router's upgrade window; switched on, the router upgrades in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTimerActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theWindowIsShownAndTheTimedUpgradeSwitchedOn() throws Exception {
        router.host.put("Device.TimerUpgrade", "TimerEnable", "false", "StartTime", "60", "EndTime", "300");
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        RouterTimerActivity activity = LanRouter.open(RouterTimerActivity.class, new Intent(app, RouterTimerActivity.class));
        TextView window = activity.findViewById(R.id.tv_timer_period);
        // contains is used, so only the times within the period text are checked.
        LanRouter.await(() -> window.getText().toString().contains("01:00-05:00"));
        ToggleButton timed = activity.findViewById(R.id.tbtn_auto_upgrade);
        assertFalse(timed.isChecked());

        timed.performClick();
        String done = app.getString(R.string.hrouter_string_iptv_set_success);
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(timed.isChecked());
        assertEquals("true", router.host.get("Device.TimerUpgrade", "TimerEnable"));
        // StartTime still reads "60", so switching on keeps the start of the window the host had.
        assertEquals("60", router.host.get("Device.TimerUpgrade", "StartTime"));
    }
}
