/*
 * Tests the family concern fragment against a stub router seeded with watch entries and reminder
 * settings. The first test waits for the count and interval labels and flips the reminder toggle.
 * Once the loading dialog closes, it checks that the router's reminder is on with its interval
 * unchanged. The second test opens the add page from the main one, where the already watched phone
 * is absent. It adds the remaining laptop and checks that it lands as the router's second watch
 * entry.
 */
package com.talletia.homerouter.module.familyConcern.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The family concern page (a router page that no screen opens yet) counts the router's watched devices and shows its
 * reminder off; switched on, the router reminds at the interval it had. Its add page lists the connected devices not
 * watched yet; one chosen there is watched by the router.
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
        // Frames stay paused during the test, so the list is laid out by hand below; tearDown
        // unpauses them since the setting is static.
        ShadowChoreographer.setPaused(true);
        // 43200 matches the 12 hours label the test waits for: 12 × 3600 = 43200, so the value
        // reads as seconds.
        router.host.put("Device.FamilyConcernCfg", "Enable", "false", "NotifyInterval", "43200");
        router.host.put("Device.FamilyConcern.1", "Name", "phone", "MACAddress", "02:00:00:00:01:21");
        router.start();

        BaseActivity activity = LanRouter.open(FamilyConcernMainFragment.class);
        TextView count = activity.findViewById(R.id.family_concern_list_num);
        String one = activity.getString(R.string.hrouter_string_family_concern_main_list_num_text, 1);
        TextView interval = activity.findViewById(R.id.family_concern_frequency_text);
        String twelveHours = activity.getString(R.string.hrouter_string_family_concern_main_12_hours);
        // Waiting on both labels in one condition means neither is asserted before the page has
        // shown it.
        LanRouter.awaitClock(() -> one.equals(count.getText().toString()) && twelveHours.equals(interval.getText().toString()));
        assertEquals(one, count.getText().toString());
        ToggleButton reminder = activity.findViewById(R.id.family_concern_open_toggle);
        assertFalse(reminder.isChecked());

        reminder.performClick();
        // the page has the router's answer once its loading dialog has closed (it ends no sooner than that)
        Dialog setting = ShadowDialog.getLatestDialog();
        LanRouter.awaitClock(() -> !setting.isShowing());
        assertEquals("true", router.host.get("Device.FamilyConcernCfg", "Enable"));
        // The interval is checked to stay 43200, so switching the reminder on writes back the
        // interval the router already had rather than some other value.
        assertEquals("43200", router.host.get("Device.FamilyConcernCfg", "NotifyInterval"));
    }

    @Test
    public void aConnectedDeviceNotWatchedYetIsAddedFromTheAddPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Only the phone is seeded as watched, so the add page should offer just the other
        // connected device.
        router.host.put("Device.FamilyConcern.1", "Name", "phone", "MACAddress", "02:00:00:00:01:21");
        router.start();
        BaseActivity main = LanRouter.open(FamilyConcernMainFragment.class);
        TextView count = main.findViewById(R.id.family_concern_list_num);
        String one = main.getString(R.string.hrouter_string_family_concern_main_list_num_text, 1);
        LanRouter.awaitClock(() -> one.equals(count.getText().toString()));
        main.findViewById(R.id.family_concern_add).performClick();
        BaseActivity add = LanRouter.open(BaseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView devices = add.findViewById(R.id.router_device_list);
        // the phone, watched already, is left out
        LanRouter.awaitClock(() -> devices.getAdapter().getItemCount() == 1);
        // Laying out the list at 1080 by 1920 makes RecyclerView attach its row, so getChildAt(0)
        // has a row to return.
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1920);
        View row = devices.getChildAt(0);
        assertEquals("laptop", ((TextView) row.findViewById(R.id.router_device_list_device_name)).getText().toString());

        row.findViewById(R.id.router_device_list_add_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        Dialog adding = ShadowDialog.getLatestDialog();
        LanRouter.awaitClock(() -> !adding.isShowing());
        // Entry 1 holds the seeded phone, so the new watch lands at index 2.
        assertEquals("02:00:00:00:01:22", router.host.get("Device.FamilyConcern.2", "MACAddress"));
        assertEquals("laptop", router.host.get("Device.FamilyConcern.2", "Name"));
    }
}
