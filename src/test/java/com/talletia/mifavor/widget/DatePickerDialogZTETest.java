/*
 * Checks the date dialog's two jobs: handing the wheels' date to the listener when OK is pressed,
 * and rewriting the weekday label as the date changes. Each test hosts the dialog in a bare
 * activity opened through the screens rule.
 */
package com.talletia.mifavor.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.extres.R;

import com.talletia.test.OpenScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The mifavor date dialog: the date on its wheels reaches the caller when OK is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class DatePickerDialogZTETest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void okHandsTheChosenDateToTheCaller() {
        Activity activity = screens.open(Robolectric.buildActivity(Activity.class));
        // The listener writes into this array because a lambda can change a captured object but
        // not a local int.
        int[] got = new int[3];
        // Months are zero-based, as in the platform date picker, so 2024, 0, 31 is 31 January
        // 2024.
        DatePickerDialogZTE dialog = new DatePickerDialogZTE(activity,
                (view, year, month, day) -> {
                    got[0] = year;
                    got[1] = month;
                    got[2] = day;
                }, 2024, 0, 31);
        dialog.show();
        // Runs the work posted by show so the dialog is settled before it is changed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        dialog.updateDate(2023, 1, 14);
        // Month 1 is February, so the wheels now hold 14 February 2023.
        assertEquals(1, dialog.getDatePicker().getMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The listener gets the updated date, not the one the dialog was built with.
        assertArrayEquals(new int[]{2023, 1, 14}, got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWeekdayFollowsTheWheels() {
        Activity activity = screens.open(Robolectric.buildActivity(Activity.class));
        // No listener is passed, and this test never presses OK.
        DatePickerDialogZTE dialog = new DatePickerDialogZTE(activity, null, 2024, 0, 1);
        dialog.show();
        TextView week = dialog.findViewById(R.id.week);
        String monday = week.getText().toString();
        // A turn of the wheels (as the picker reports it) rewrites the weekday: 2 January 2024 was a Tuesday.
        dialog.onDateChanged(dialog.getDatePicker(), 2024, 0, 2);
        // The label is only compared for a change, so the check does not depend on how the weekday
        // is spelled.
        assertFalse(monday.equals(week.getText().toString()));
        dialog.cancel();
    }
}
