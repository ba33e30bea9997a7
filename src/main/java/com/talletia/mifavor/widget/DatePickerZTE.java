package com.talletia.mifavor.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * The mifavor date picker: year, month and day wheels side by side, with a delimiter between
 * them. The month is 0-11 as in Calendar; the day wheel keeps to the days of the chosen month.
 */
public class DatePickerZTE extends LinearLayout {

    /** Told when the user turns a wheel; init and updateDate tell it nothing. */
    public interface OnDateChangedListener {
        void onDateChanged(DatePickerZTE view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final View[] mDelimiters = new View[2];
    private OnDateChangedListener mListener;

    public DatePickerZTE(Context context) {
        this(context, null);
    }

    public DatePickerZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYear = wheel(MIN_YEAR, MAX_YEAR);
        mMonth = wheel(1, 12);
        mDay = wheel(1, 31);
        addView(mYear);
        mDelimiters[0] = delimiter();
        addView(mMonth);
        mDelimiters[1] = delimiter();
        addView(mDay);
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            updateDays();
            if (mListener != null) {
                mListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
            }
        };
        mYear.setOnValueChangedListener(changed);
        mMonth.setOnValueChangedListener(changed);
        mDay.setOnValueChangedListener(changed);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private View delimiter() {
        View view = new View(getContext());
        int gap = Math.round(getResources().getDisplayMetrics().density * 8);
        LayoutParams params = new LayoutParams(Math.max(1, gap / 8), LayoutParams.MATCH_PARENT);
        params.setMargins(gap, gap, gap, gap);
        addView(view, params);
        return view;
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        setDate(year, monthOfYear, dayOfMonth);
        mListener = listener;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        setDate(year, monthOfYear, dayOfMonth);
    }

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        mYear.setValue(year);
        mMonth.setValue(monthOfYear + 1);
        updateDays();
        mDay.setValue(dayOfMonth);
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return mYear.getValue();
    }

    public int getMonth() {
        return mMonth.getValue() - 1;
    }

    public int getDayOfMonth() {
        return mDay.getValue();
    }

    /** The delimiters in the colour (a colour resource). */
    public void setColor(int delimiterColourId) {
        int color = ContextCompat.getColor(getContext(), delimiterColourId);
        for (View delimiter : mDelimiters) {
            delimiter.setBackgroundColor(color);
        }
    }

    /**
     * The delimiters, the wheels' text and the chosen date (colour resources): on Android 10 and
     * later a wheel shows its chosen value in the date colour and the others in the text colour.
     */
    public void setColor(int delimiterColourId, int textColourId, int dateColourId) {
        setColor(delimiterColourId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int text = ContextCompat.getColor(getContext(), textColourId);
            int date = ContextCompat.getColor(getContext(), dateColourId);
            for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay}) {
                picker.setTextColor(text);
                for (int i = 0; i < picker.getChildCount(); i++) {
                    if (picker.getChildAt(i) instanceof android.widget.EditText) {
                        ((android.widget.EditText) picker.getChildAt(i)).setTextColor(date);
                    }
                }
            }
        }
    }
}
