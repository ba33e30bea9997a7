/*
 * Seeds the router's Wi-Fi schedule as off from 1380 to 420 minutes and checks that the sleep
 * screen shows 23:00 and 07:00 with its switch off. It then turns the switch on, saves and reads
 * the schedule back from the host.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The WLAN sleep screen shows the router's schedule, and switching it on and saving sets the timer on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlanSleepModeActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theScheduleIsShownAndTurnedOn() throws Exception {
        // Times are minutes after midnight: 1380 / 60 = 23 gives 23:00, and 420 / 60 = 7 gives
        // 07:00.
        router.host.put("Device.WiFi.Schedule", "TimerEnable", "false", "StartTime", "1380", "EndTime", "420");
        router.start();

        WlanSleepModeActivity activity = LanRouter.open(WlanSleepModeActivity.class, null);
        TextView sleep = activity.findViewById(R.id.time_text1);
        LanRouter.await(() -> "23:00".equals(sleep.getText().toString()));
        assertEquals("23:00", sleep.getText().toString());
        assertEquals("07:00", ((TextView) activity.findViewById(R.id.time_text2)).getText().toString());
        ToggleButton timer = activity.findViewById(R.id.wifiScheduleSwitch);
        assertFalse(timer.isChecked());

        // The state is set directly instead of by a tap; only the save button sends it.
        timer.setChecked(true);
        activity.findViewById(R.id.btn_save).performClick();
        LanRouter.await(() -> "true".equals(router.host.get("Device.WiFi.Schedule", "TimerEnable")));
        assertEquals("true", router.host.get("Device.WiFi.Schedule", "TimerEnable"));
        // Only the switch changes, so both times must come back with their loaded values.
        assertEquals("1380", router.host.get("Device.WiFi.Schedule", "StartTime"));
        assertEquals("420", router.host.get("Device.WiFi.Schedule", "EndTime"));
    }
}
