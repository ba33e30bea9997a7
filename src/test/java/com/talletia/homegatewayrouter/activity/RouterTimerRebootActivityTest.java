/*
 * Drives the timed reboot screen against a LanRouter whose host holds the router's SmartReboot
 * values, then reads back from that host what the screen sent. Each test seeds the host before
 * start, opens the activity and polls with LanRouter.await until the loaded time shows. It then
 * acts on the switch, the wheels or the save button and polls again for the host's new value.
 * tearDown stops the router after every test.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * The timed reboot screen shows the router's reboot time, and switching it off and saving sends day 0 at 02:00; switched
 * on, it saves the day and time chosen on its wheels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class RouterTimerRebootActivityTest {
    /**
     * A fresh router for each test; its host both seeds the screen and is read afterwards for what
     * the screen wrote.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theRebootTimeIsShownAndSwitchedOff() throws Exception {
        // RealTime1 counts minutes after midnight: 185 is 3 × 60 + 5, which the screen shows as
        // 03:05.
        router.host.put("Device.Management.SmartReboot", "Day", "127", "RealTime1", "185");
        router.start();

        RouterTimerRebootActivity activity = LanRouter.open(RouterTimerRebootActivity.class, null);
        TextView time = activity.findViewById(R.id.time_text1);
        // Only the end of the text is compared, so the day label in front of the time is not
        // pinned here.
        LanRouter.await(() -> time.getText().toString().endsWith(" 03:05"));
        assertTrue(time.getText().toString().endsWith(" 03:05"));
        ToggleButton timer = activity.findViewById(R.id.wifiScheduleSwitch);
        assertTrue(timer.isChecked());

        // With these values the switch loads checked, so one click turns it off before saving; the
        // save then writes day 0 and 120 minutes, that is 02:00.
        timer.performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // The wait is on Day alone; RealTime1 is read directly afterwards, so both are expected to
        // land with the same save.
        LanRouter.await(() -> "0".equals(router.host.get("Device.Management.SmartReboot", "Day")));
        assertEquals("0", router.host.get("Device.Management.SmartReboot", "Day"));
        assertEquals("120", router.host.get("Device.Management.SmartReboot", "RealTime1"));
    }

    @Test
    public void aTimerSwitchedOnSavesTheDayAndTimeChosen() throws Exception {
        // the router's timed reboot is off
        router.start();

        RouterTimerRebootActivity activity = LanRouter.open(RouterTimerRebootActivity.class, null);
        TextView time = activity.findViewById(R.id.time_text1);
        String everyday = activity.getString(R.string.router_timer_reboot_everyday);
        LanRouter.await(() -> (everyday + " 02:00").equals(time.getText().toString()));
        assertEquals(everyday + " 02:00", time.getText().toString());

        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.wifiScheduleSwitch)));
        activity.findViewById(R.id.wifiScheduleSwitch).performClick();
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.trigger1)));
        // Tapping the time row opens the picker, which is then taken as the latest dialog
        // Robolectric recorded.
        activity.findViewById(R.id.trigger1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // from Everyday, the last day, on to Wednesday; from 02 to 04; from 00 to 30 (minutes go by five)
        turn(picker.findViewById(R.id.weekday), 3);
        turn(picker.findViewById(R.id.hours), 2);
        turn(picker.findViewById(R.id.mins), 6);
        // OK copies the wheels' choice into the row at once, so the text is asserted without
        // waiting.
        picker.findViewById(R.id.ok).performClick();
        assertEquals(activity.getString(R.string.router_timer_reboot_wednesday) + " 04:30", time.getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        // The test expects Wednesday to be stored as 8, and 04:30 as 4 × 60 + 30 = 270 minutes.
        LanRouter.await(() -> "8".equals(router.host.get("Device.Management.SmartReboot", "Day")));
        assertEquals("8", router.host.get("Device.Management.SmartReboot", "Day"));
        assertEquals("270", router.host.get("Device.Management.SmartReboot", "RealTime1"));
    }

    /** Drags a wheel up by items: it shows five, here 100 px high each (the test's fonts have no size to measure it by). */
    private static void turn(View wheel, int items) {
        // Laying the wheel out 500 px tall makes each of its five visible items 100 px, the
        // spacing the drag below counts on.
        wheel.layout(0, 0, 300, 500);
        // The drag is one pixel longer than the items it passes: for 3 items the finger goes down
        // at y 311 and lifts at 10, 301 px up.
        float by = items * 100 + 1;
        // Down, move and up are sent straight to the wheel at times 0, 10 and 20 ms, as one
        // gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, by + 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
