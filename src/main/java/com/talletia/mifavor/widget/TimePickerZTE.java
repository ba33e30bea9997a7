/*
 * Hour, minute and AM/PM number wheels in a centred row, converting between a 0-23 hour and what
 * the wheels show. init must set the mode before the hour, since setHour and getHour branch on
 * mIs24Hour. In 12-hour mode the hour wheel runs 1..12 and the AM/PM wheel carries the half of the
 * day. The picker opens on the current time in 12-hour mode.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The mifavor time picker: hour and minute wheels, and an AM/PM wheel in 12-hour mode. The hour
 * is 0-23 whichever mode it shows.
 */
public class TimePickerZTE extends LinearLayout {

    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private final NumberPicker mAmPm;
    private boolean mIs24Hour;

    public TimePickerZTE(Context context) {
        this(context, null);
    }

    public TimePickerZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHour = wheel(0, 23);
        mMinute = wheel(0, 59);
        // Pads minutes to two digits, so 5 shows as 05.
        mMinute.setFormatter(value -> String.format("%02d", value));
        mAmPm = wheel(0, 1);
        // Index 0 shows the default locale's AM string and 1 its PM, which matches setHour and
        // getHour.
        mAmPm.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        addView(mHour);
        addView(mMinute);
        addView(mAmPm);
        Calendar now = Calendar.getInstance();
        init(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void init(int hourOfDay, int minute, boolean is24Hour) {
        mIs24Hour = is24Hour;
        mAmPm.setVisibility(is24Hour ? GONE : VISIBLE);
        // The range is set before setHour so that the hour goes into the wheel's new range.
        mHour.setMinValue(is24Hour ? 0 : 1);
        mHour.setMaxValue(is24Hour ? 23 : 12);
        setHour(hourOfDay);
        mMinute.setValue(minute);
    }

    private void setHour(int hourOfDay) {
        if (mIs24Hour) {
            mHour.setValue(hourOfDay);
        } else {
            // 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM.
            mHour.setValue(hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
            mAmPm.setValue(hourOfDay < 12 ? 0 : 1);
        }
    }

    /** 0-23. */
    public int getHour() {
        if (mIs24Hour) {
            return mHour.getValue();
        }
        // A wheel value of 12 wraps to 0 through % 12: 12 AM gives 0, 12 PM gives 12 and 1 PM
        // gives 13.
        return mHour.getValue() % 12 + (mAmPm.getValue() == 1 ? 12 : 0);
    }

    public int getMinute() {
        return mMinute.getValue();
    }

    public boolean is24HourView() {
        return mIs24Hour;
    }
}
