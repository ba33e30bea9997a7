/*
 * Two number wheels, hours and minutes, sit side by side in a horizontal row. Turning either wheel
 * calls notifyChanged, which reports the pair to one listener, and so does narrowing a range when
 * that moves the shown value. The hour range is 0..23 until setIs24HourView switches it. The hour
 * read back is the wheel's value as shown, so in 12-hour mode it is 1..12 with no AM/PM. The value
 * setters go straight to the wheels.
 */
package com.talletia.linkpro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An hour wheel and a minute wheel side by side. Each wheel's range can be narrowed (e.g. an end
 * time that must follow a start time), and a listener hears every change.
 */
public class ZTETimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(ZTETimePicker picker, int hourOfDay, int minute);
    }

    private final ZTENumberPicker mHourPicker;
    private final ZTENumberPicker mMinutePicker;
    private boolean mIs24HourView = true;
    /**
     * One listener at a time; null silences notifyChanged.
     */
    private OnTimeChangedListener mListener;

    public ZTETimePicker(Context context) {
        this(context, null);
    }

    public ZTETimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mHourPicker = new ZTENumberPicker(context);
        mMinutePicker = new ZTENumberPicker(context);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        // Both wheels share notifyChanged, which reads both values afresh, so the listener gets
        // the full time whichever wheel moved.
        mHourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        mMinutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        // Zero width with weight 1 splits the row evenly between the wheels; the second wheel gets
        // its own copy of the params.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mHourPicker, params);
        addView(mMinutePicker, new LayoutParams(params));
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    /** 24-hour wheels run 0..23; 12-hour wheels 1..12. */
    public void setIs24HourView(Boolean is24HourView) {
        // A null argument counts as false and gives the 12-hour range.
        mIs24HourView = Boolean.TRUE.equals(is24HourView);
        mHourPicker.setMinValue(mIs24HourView ? 0 : 1);
        mHourPicker.setMaxValue(mIs24HourView ? 23 : 12);
    }

    public boolean is24HourView() {
        return mIs24HourView;
    }

    public int getCurrentHour() {
        return mHourPicker.getValue();
    }

    public void setCurrentHour(int hour) {
        mHourPicker.setValue(hour);
    }

    public int getCurrentMinute() {
        return mMinutePicker.getValue();
    }

    public void setCurrentMinute(int minute) {
        mMinutePicker.setValue(minute);
    }

    public void setHourMinValue(int value) {
        // Compares the hour before and after the new bound, so the listener hears only if the
        // bound moved the shown hour. For example, if raising the minimum to 10 moves a shown 8 to
        // 10, the listener hears 10; if the hour was already 12, it hears nothing.
        int old = getCurrentHour();
        mHourPicker.setMinValue(value);
        if (old != getCurrentHour()) {
            notifyChanged();
        }
    }

    public void setHourMaxValue(int value) {
        int old = getCurrentHour();
        mHourPicker.setMaxValue(value);
        if (old != getCurrentHour()) {
            notifyChanged();
        }
    }

    public void setMinMinValue(int value) {
        // The minute bounds follow the hour's pattern: a notice comes only when the bound moves
        // the shown minute.
        int old = getCurrentMinute();
        mMinutePicker.setMinValue(value);
        if (old != getCurrentMinute()) {
            notifyChanged();
        }
    }

    public void setMinMaxValue(int value) {
        int old = getCurrentMinute();
        mMinutePicker.setMaxValue(value);
        if (old != getCurrentMinute()) {
            notifyChanged();
        }
    }
}
