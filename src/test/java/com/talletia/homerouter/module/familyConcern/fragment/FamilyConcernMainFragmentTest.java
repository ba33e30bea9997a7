package com.talletia.homerouter.module.familyConcern.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The family concern page (a router page that no screen opens yet) counts the router's watched devices and shows its
 * reminder off; switched on, the router reminds at the interval it had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyConcernMainFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theWatchedDeviceIsCountedAndTheReminderSwitchedOn() throws Exception {
        ShadowChoreographer.setPaused(true);
        router.host.put("Device.FamilyConcernCfg", "Enable", "false", "NotifyInterval", "43200");
        router.host.put("Device.FamilyConcern.1", "Name", "phone", "MACAddress", "02:00:00:00:01:21");
        router.start();

        BaseActivity activity = LanRouter.open(FamilyConcernMainFragment.class);
        TextView count = activity.findViewById(R.id.family_concern_list_num);
        String one = activity.getString(R.string.hrouter_string_family_concern_main_list_num_text, 1);
        TextView interval = activity.findViewById(R.id.family_concern_frequency_text);
        String twelveHours = activity.getString(R.string.hrouter_string_family_concern_main_12_hours);
        LanRouter.awaitClock(() -> one.equals(count.getText().toString()) && twelveHours.equals(interval.getText().toString()));
        assertEquals(one, count.getText().toString());
        ToggleButton reminder = activity.findViewById(R.id.family_concern_open_toggle);
        assertFalse(reminder.isChecked());

        reminder.performClick();
        LanRouter.awaitClock(() -> "true".equals(router.host.get("Device.FamilyConcernCfg", "Enable")));
        assertEquals("true", router.host.get("Device.FamilyConcernCfg", "Enable"));
        assertEquals("43200", router.host.get("Device.FamilyConcernCfg", "NotifyInterval"));
    }
}
