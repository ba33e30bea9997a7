/*
 * Shows a dialog with a 24-hour TimePicker and returns the chosen hour and minute through
 * OnSelectedDateListener. onCreate reads a Calendar from the CURRENT_DATE argument. onViewCreated
 * finds the views, hides the picker's header and calls initDatePicker, which shows the time given
 * by setTime or else the Calendar's time. Ensure reports the picker's time and closes the dialog,
 * while back only closes it.
 */
package com.talletia.linkpro.ui.userguide;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talletia.linkpro.R;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements TimePicker.OnTimeChangedListener, View.OnClickListener {
    public static final String START_DATE = "datepicker_start_date";
    public static final String END_DATE = "datepicker_end_date";
    public static final String CURRENT_DATE = "datepicker_current_date";

    Calendar calendar;
    OnSelectedDateListener onSelectedDateListener;
    TimePicker timePicker;
    TextView ensureButton;
    TextView backButton;
    View splitLineV;
    /**
     * -1 means no time has been set yet. If either field is -1, initDatePicker overwrites both
     * from the calendar. For example, with a calendar at 14:05 they become 14 and 5.
     */
    int mHour = -1;
    int mMinute = -1;

    private void initDatePicker() {
        if (timePicker == null) {
            return;
        }
        // With no CURRENT_DATE argument the dialog starts at the current time.
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        if (mHour == -1 || mMinute == -1) {
            mHour = this.calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = this.calendar.get(Calendar.MINUTE);
        }
        timePicker.setHour(mHour);
        timePicker.setMinute(mMinute);
        timePicker.setIs24HourView(true);
    }

    private void returnSelectedDateUnderLOLLIPOP() {
        if (this.onSelectedDateListener != null) {
            // Reads the picker itself rather than mHour and mMinute, so the user's changes are
            // what get returned.
            this.onSelectedDateListener.onSelectedDate(timePicker.getHour(), timePicker.getMinute());
        }
        this.dismiss();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            this.dismiss();
        } else if (id == R.id.ensure) {
            this.returnSelectedDateUnderLOLLIPOP();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the back or ensure button.
        this.setCancelable(false);
        // getArguments() is dereferenced here, so the dialog must be created with an arguments
        // Bundle.
        this.calendar = (Calendar) this.getArguments().getSerializable(CURRENT_DATE);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int theme = getTheme();
        return new Dialog(this.getActivity(), theme);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no inflater the default DialogFragment view is used, and the title and dim settings
        // below are skipped.
        if (inflater == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setDimAmount(0.8F);
        View dialogView = inflater.inflate(R.layout.dialog_time_picker_layout, container, false);
        return dialogView;
    }

    /**
     * The listener is dropped with the view, so a dialog re-created from saved state reports to no
     * one until setOnSelectedDateListener is called again.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.onSelectedDateListener = null;
    }

    /**
     * Reports each new time and closes the dialog at once, the same way ensure does.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (this.onSelectedDateListener != null) {
            this.onSelectedDateListener.onSelectedDate(hourOfDay, minute);
        }
        this.dismiss();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timePicker = view.findViewById(R.id.time_picker_view);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        ensureButton = view.findViewById(R.id.ensure);
        ensureButton.setOnClickListener(this);
        splitLineV = view.findViewById(R.id.splitLineV);
        //去除头部
        ViewGroup mSpinners = (ViewGroup) timePicker.getChildAt(0);
        View noYearSpinner = mSpinners.getChildAt(0);
        noYearSpinner.setVisibility(View.GONE); //设置隐藏
        // The cast holds only while the picker's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        layoutParams.bottomMargin = 10;
        timePicker.setLayoutParams(layoutParams);
        this.initDatePicker();
    }

    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        this.onSelectedDateListener = onSelectedDateListener;
    }

    /**
     * Writes to timePicker directly, so it must be called after onViewCreated. Before that,
     * initDatePicker is the only place the fields reach the picker.
     */
    public void setTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
        timePicker.setHour(mHour);
        timePicker.setMinute(mMinute);
    }

    public interface OnSelectedDateListener {
        void onSelectedDate(int mHour, int mMinute);
    }
}
