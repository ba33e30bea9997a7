/*
 * Opens the calendar screen with a map of days that have recordings, then calls its date-change
 * listener method directly. A day missing from the map leaves the screen open. A day in the map
 * finishes the screen with RESULT_OK and puts the chosen day, as a dashed string, in the
 * "calendar" extra.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CalendarView;

import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aDayWithRecordings_isReturned_aDayWithoutStaysOpen() {
        HashMap<String, Boolean> days = new HashMap<>();
        // Keys run the year, the one-based month and the day together without padding. The
        // listener below receives a zero-based month, so month index 2 with day 15 matches this
        // key and comes back in the dashed form asserted at the end.
        days.put("2024315", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        intent.putExtra("serializable", days);
        CalendarActivity activity = screens.open(Robolectric.buildActivity(CalendarActivity.class, intent));
        // The view is only passed to the listener as its source; it is never shown.
        CalendarView view = new CalendarView(activity);

        activity.onSelectedDayChange(view, 2024, 2, 16);
        assertFalse(activity.isFinishing());

        activity.onSelectedDayChange(view, 2024, 2, 15);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("2024-03-15", Shadows.shadowOf(activity).getResultIntent().getStringExtra("calendar"));
    }
}
