package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The timed reboot screen shows the router's reboot time, and switching it off and saving sends day 0 at 02:00. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTimerRebootActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theRebootTimeIsShownAndSwitchedOff() throws Exception {
        router.host.put("Device.Management.SmartReboot", "Day", "127", "RealTime1", "185");
        router.start();

        RouterTimerRebootActivity activity = LanRouter.open(RouterTimerRebootActivity.class, null);
        TextView time = activity.findViewById(R.id.time_text1);
        LanRouter.await(() -> time.getText().toString().endsWith(" 03:05"));
        assertTrue(time.getText().toString().endsWith(" 03:05"));
        ToggleButton timer = activity.findViewById(R.id.wifiScheduleSwitch);
        assertTrue(timer.isChecked());

        timer.performClick();
        activity.findViewById(R.id.btn_save).performClick();
        LanRouter.await(() -> "0".equals(router.host.get("Device.Management.SmartReboot", "Day")));
        assertEquals("0", router.host.get("Device.Management.SmartReboot", "Day"));
        assertEquals("120", router.host.get("Device.Management.SmartReboot", "RealTime1"));
    }
}
