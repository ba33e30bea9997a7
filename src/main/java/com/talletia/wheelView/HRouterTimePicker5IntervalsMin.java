package com.talletia.wheelView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An HRouterTimePicker whose minutes turn in steps of five (00, 05 ... 55), for the lamp and
 * Wi-Fi schedules. Its minute is the step's index (0-11): setMinute(7) shows 35, getMinute gives 7.
 */
public class HRouterTimePicker5IntervalsMin extends HRouterTimePicker {

    public interface OnTimeChangedListener {
        void onTimeChanged(HRouterTimePicker5IntervalsMin picker, int hourOfDay, int minute);
    }

    private OnTimeChangedListener listener;

    public HRouterTimePicker5IntervalsMin(Context context) {
        this(context, null);
    }

    public HRouterTimePicker5IntervalsMin(Context context, AttributeSet attrs) {
        super(context, attrs, 5);
    }

    @Override
    public int getMinute() {
        return minutePicker.getValue();
    }

    @Override
    public void setMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTimeChanged() {
        super.onTimeChanged();
        if (listener != null) {
            listener.onTimeChanged(this, getHour(), getMinute());
        }
    }
}
