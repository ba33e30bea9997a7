/*
 * Robolectric test, run with BaseApp, of how BaseApp tracks activities through its process-wide
 * count, stack, current activity and background flag. Before each test those fields are put back
 * to a fresh-process state. Then one plain Activity is set up and later paused, stopped and
 * destroyed, with the fields checked after each half.
 */
package cn.com.talletia.app.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseAppTest {

    /** As in a new process: the count and the stack of screens are process-wide, and earlier tests' screens are in them. */
    @Before
    public void setUp() {
        BaseApp.Companion.setMActivityCount(0);
        BaseApp.activityStack.clear();
        BaseApp.isBackground = true;
    }

    @Test
    public void startsAndTracksTheActivitiesItRuns() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The lookups are passed "Activity", the simple name of the class built above.
        assertTrue(BaseApp.Companion.isActivityOnTop("Activity"));
        assertFalse(BaseApp.isBackground);
        assertEquals(controller.get(), BaseApp.currentActivity);

        // Ending the only tracked activity must both set the background flag and remove the
        // activity from the stack.
        controller.pause().stop().destroy();
        assertTrue(BaseApp.isBackground);
        assertFalse(BaseApp.Companion.hasActivity("Activity"));
    }
}
