package com.talletia.homegatewayrouter.activity.ParentControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Parental control as the gateway's toolbox opens it, on the page of the router's version: a rule is added for two devices, whose
 * cards stand one under the other under the count of devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class NewParentControlActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aRuleIsAddedForEachOfTwoDevices() throws Exception {
        router.start();
        NewParentControlActivity page = LanRouter.open(NewParentControlActivity.class, null);
        LanRouter.await(() -> page.findViewById(R.id.bt_adddev) != null);

        // the phone, then the laptop (a device with a rule is no longer offered): the devices' list, the first there, its
        // rule 21:00 to 22:00 on Mondays
        for (int ruled = 0; ruled < 2; ruled++) {
            int offered = 2 - ruled;
            page.findViewById(R.id.bt_adddev).performClick();
            Intent pick = shadowOf(page).getNextStartedActivity();
            ParentControlDeviceListActivity devices = LanRouter.open(ParentControlDeviceListActivity.class, pick);
            ListView list = devices.findViewById(R.id.deviceList);
            LanRouter.awaitClock(() -> list.getAdapter() != null && list.getAdapter().getCount() == offered);
            list.getAdapter().getView(0, null, list).performClick();
            ParentControlSettingActivity rule = LanRouter.open(ParentControlSettingActivity.class,
                    shadowOf(devices).getNextStartedActivity());
            for (int row : new int[] {R.id.start_time_layout, R.id.end_time_layout, R.id.week_layout, R.id.btn_save}) {
                assertTrue(LanRouter.onScreen(rule, rule.findViewById(row)));
            }
            time(rule, R.id.start_time_layout, 21);
            time(rule, R.id.end_time_layout, 22);
            rule.findViewById(R.id.week_layout).performClick();
            Dialog week = ShadowDialog.getLatestDialog();
            week.findViewById(R.id.checkBox).performClick();
            week.findViewById(R.id.ok).performClick();
            rule.findViewById(R.id.btn_save).performClick();
            LanRouter.await(rule::isFinishing);
            // the list closes with the rule's result, and the page lists the rules again
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
            int cards = ruled + 1;
            LanRouter.await(() -> ((ViewGroup) page.findViewById(R.id.parent_control_layout)).getChildCount() == cards);
        }
        // the two cards one under the other, each as wide as the page, and the count of devices
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        ViewGroup cards = page.findViewById(R.id.parent_control_layout);
        assertEquals(720, cards.getChildAt(0).getWidth());
        assertEquals(720, cards.getChildAt(1).getWidth());
        assertTrue(cards.getChildAt(1).getTop() >= cards.getChildAt(0).getBottom());
        String count = ((TextView) page.findViewById(R.id.parent_control_device_num)).getText().toString();
        assertEquals(String.format(page.getString(R.string.router_new_parent_control_num), 2), count);
        assertTrue(count, count.contains("2"));
        assertEquals("02:00:00:00:01:21", router.host.get("Device.PCUser.1", "ChildId"));
        assertEquals("02:00:00:00:01:22", router.host.get("Device.PCUser.2", "ChildId"));
        assertEquals("21", router.host.get("Device.PCUser.2", "StartHour"));
        assertEquals("22", router.host.get("Device.PCUser.2", "EndHour"));
        assertEquals("32", router.host.get("Device.PCUser.2", "Week"));
    }

    @Test
    public void aRuleSwitchedOffWhileTheRouterIsGoneShowsOnAgain() throws Exception {
        router.start();
        router.host.put("Device.PCUser.1", "ChildId", "02:00:00:00:01:21", "Alias", "phone", "StartHour", "21",
                "StartMin", "0", "EndHour", "22", "EndMin", "0", "Week", "32", "Enable", "true");
        NewParentControlActivity page = LanRouter.open(NewParentControlActivity.class, null);
        LanRouter.await(() -> page.findViewById(R.id.switch_rule_toggle) != null);
        assertTrue(((ToggleButton) page.findViewById(R.id.switch_rule_toggle)).isChecked());
        // the router can't be reached: it keeps the rule on, and so does the page
        router.host.stop();
        page.findViewById(R.id.switch_rule_toggle).performClick();
        LanRouter.await(() -> ((ToggleButton) page.findViewById(R.id.switch_rule_toggle)).isChecked());
        assertTrue(((ToggleButton) page.findViewById(R.id.switch_rule_toggle)).isChecked());
        assertEquals("true", router.host.get("Device.PCUser.1", "Enable"));
    }

    /** Opens the time row's picker, turns its hours from 00 on to hour and takes it. */
    private static void time(Activity rule, int row, int hour) {
        rule.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View hours = picker.findViewById(R.id.hours);
        // five items shown, here 100 px each (the test's fonts have no size to measure them by)
        hours.layout(0, 0, 300, 500);
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, hour * 100 + 11, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0));
        picker.findViewById(R.id.ok).performClick();
    }
}
