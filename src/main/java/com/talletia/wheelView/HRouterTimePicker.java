/*
 * Builds two NumberPicker wheels side by side. The minute wheel's values are indexes, one per
 * step, and their labels are index·step. getMinute and setMinute convert between the index and the
 * real minute. The same change listener on both wheels reports the whole time through
 * onTimeChanged.
 */
package com.talletia.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Two wheels, hours and minutes, for the router's timers (reboots, Wi-Fi schedules, parental
 * control). Minutes turn in steps of minuteStep; getMinute gives the minute itself.
 */
public class HRouterTimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(HRouterTimePicker view, int hourOfDay, int minute);
    }

    protected final NumberPicker hourPicker;
    protected final NumberPicker minutePicker;
    /**
     * The minute wheel has 60/minuteStep entries. With a step of 5 it has 12 entries, labelled 00
     * to 55.
     */
    private final int minuteStep;
    private OnTimeChangedListener onTimeChangedListener;

    public HRouterTimePicker(Context context) {
        this(context, null);
    }

    public HRouterTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    /**
     * The public constructors pass a step of 1. Other steps reach this constructor only through
     * subclasses.
     */
    protected HRouterTimePicker(Context context, AttributeSet attrs, int minuteStep) {
        super(context, attrs);
        this.minuteStep = minuteStep;
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        // The value is the last index, not the last minute. A step of 5 gives 11.
        minutePicker.setMaxValue(60 / minuteStep - 1);
        String[] minutes = new String[60 / minuteStep];
        for (int i = 0; i < minutes.length; i++) {
            // The label is the real minute. For example, index 3 with a step of 5 shows "15".
            minutes[i] = String.format(Locale.US, "%02d", i * minuteStep);
        }
        minutePicker.setDisplayedValues(minutes);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(hourPicker, lp);
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // One listener serves both wheels, so turning either wheel reports the full hour and
        // minute.
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> onTimeChanged();
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        // Hour labels start in 24-hour form, 00 to 23.
        setIs24HourView(true);
    }

    /**
     * The hour wheel shows 0-23, or 1-12 on a 12-hour view; getHour is always 0-23.
     */
    public void setIs24HourView(boolean is24HourView) {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // In 12-hour form, 0 and 12 show 12 and 13 shows 01. The wheel value stays 13.
            int shown = is24HourView ? i : (i % 12 == 0 ? 12 : i % 12);
            hours[i] = String.format(Locale.US, "%02d", shown);
        }
        hourPicker.setDisplayedValues(hours);
    }

    public int getHour() {
        // The wheel's value equals the hour, because its range is 0–23 whatever the labels show.
        return hourPicker.getValue();
    }

    public void setHour(int hour) {
        hourPicker.setValue(hour);
    }

    public int getMinute() {
        // The index times the step gives the minute. Index 3 with a step of 5 gives 15.
        return minutePicker.getValue() * minuteStep;
    }

    /**
     * A minute between steps goes to the step below it.
     */
    public void setMinute(int minute) {
        // Integer division rounds down. With a step of 5, 17 becomes index 3, so getMinute then
        // gives 15.
        minutePicker.setValue(minute / minuteStep);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void onTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getHour(), getMinute());
        }
    }
}
