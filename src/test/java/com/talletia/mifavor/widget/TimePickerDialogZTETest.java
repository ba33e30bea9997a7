package com.talletia.mifavor.widget;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The mifavor time dialog: OK hands the wheels' time to the caller as an hour of the day. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class TimePickerDialogZTETest {

    @Test
    public void aTwelveHourDialogAnswersTheHourOfTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] got = new int[2];
        TimePickerDialogZTE dialog = new TimePickerDialogZTE(activity, (view, hour, minute) -> {
            got[0] = hour;
            got[1] = minute;
        }, 0, 5, false);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // midnight shows as 12 AM and comes back as hour 0
        assertArrayEquals(new int[]{0, 5}, got);

        dialog = new TimePickerDialogZTE(activity, (view, hour, minute) -> got[0] = hour, 23, 59, false);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{23, 5}, got);
    }
}
