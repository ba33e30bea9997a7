package com.talletia.mifavor.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.extres.R;
import com.talletia.mifavor.utils.Utils;

import java.util.Calendar;

/**
 * A simple dialog containing an {@link com.talletia.mifavor.widget.DatePickerZTE}.
 */
public class DatePickerDialogZTE extends AlertDialog implements DialogInterface.OnClickListener,
        DatePickerZTE.OnDateChangedListener {

    /**
     * The callback used to indicate the user is done filling in
     * the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view The {@link com.talletia.mifavor.widget.DatePickerZTE} associated with this dialog.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        public void onDateSet(DatePickerZTE view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    
    private final DatePickerZTE mDatePicker;
    private OnDateSetListener mCallBack;
    private final Calendar mCalendar;
    private TextView tvWeekday;
    /**
     * Both arguments are ignored, so every instance uses Theme_ZTE_Light_Dialog whatever theme a
     * caller passes.
     */
    public static int resolveDialogTheme(Context context, int resid) {
        return R.style.Theme_ZTE_Light_Dialog;
    }
    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialogZTE(Context context,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth) {
        // Theme 0 is only a placeholder, since resolveDialogTheme replaces any value.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param theme The requested theme; resolveDialogTheme ignores it.
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialogZTE(Context context,
                        int theme,
                        OnDateSetListener callBack,
                        int year,
                        int monthOfYear,
                        int dayOfMonth) {
        super(context, resolveDialogTheme(context, theme));

        mCallBack = callBack;
        mCalendar = Calendar.getInstance();

        // After super, getContext() returns the dialog's themed context, so the button labels and
        // inflated views below use the dialog theme.
        Context themeContext = getContext();
        setTitle(R.string.date_picker_dialog_title);
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(android.R.string.ok),
                this);
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel),
                this);
        setIcon(0);

        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker_dialog_zte, null);
        setView(view);
        mDatePicker = view.findViewById(R.id.datePicker);
        // Passing this as the listener routes each picker change to onDateChanged, which keeps the
        // weekday text in step.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        tvWeekday = view.findViewById(R.id.week);
        // Must follow the tvWeekday lookup, because updateTitle writes into that view.
        updateTitle(year, monthOfYear, dayOfMonth);
        // mDatePickerLayout must be assigned before onConfigurationChanged, because
        // setDatePickerLayoutPadding reads it.
        mDatePickerLayout = view.findViewById(R.id.pickers);
        onConfigurationChanged();
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            case BUTTON_POSITIVE:
                tryNotifyDateSet();
                break;

            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    /**
     * Re-initializing with the reported values keeps this dialog as the picker's listener; then
     * the weekday text is rebuilt for the new date.
     */
    public void onDateChanged(DatePickerZTE view, int year, int month, int day) {
        mDatePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    /**
     * Does nothing when no callback is set. Focus is cleared before the getters run so that the
     * picker's focused field gives up focus before its values are read.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker,
                    mDatePicker.getYear(),
                    mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth());
        }
    }

    /**
     * Month is 0-11 as in Calendar. mCalendar keeps the time of day from getInstance, and a
     * lenient Calendar rolls an overlong day forward: month 1 with day 30 formats as a day in
     * month 2. Only the weekday is rendered.
     */
    private void updateTitle(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        String title = DateUtils.formatDateTime(getContext(),
                mCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY
                );
        tvWeekday.setText(title);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Month is stored 0-11, exactly as the picker reports it.
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0 for all three values.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        mDatePicker.init(year, month, day, this);
    }
    /**
     * On configuration change, re-applies the portrait or landscape spacing.
     */
    private BroadcastReceiver mConfChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED)){
                onConfigurationChanged();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Registration here and unregistration in onStop must stay paired. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        getContext().registerReceiver(mConfChangeListener, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(mConfChangeListener);
    }

    public void setOnDateSetListener(OnDateSetListener callBack) {
        mCallBack = callBack;
    }

    public DatePickerZTE getDatePicker() {
        return mDatePicker;
    }
    private LinearLayout mDatePickerLayout;
    /**
     * Landscape drops the extra spacing to save height. Portrait uses the mfvc dimensions: the
     * first value becomes the pickers' bottom padding, the second the weekday text's bottom
     * margin.
     */
    public void onConfigurationChanged() {
        if (!Utils.isScreenOriatationPortrait(getContext())) {
            setDatePickerLayoutPadding(0, 0);
        } else {
            setDatePickerLayoutPadding(getContext().getResources().getDimensionPixelSize(R.dimen.mfvc_ic_txt_padding),
                    getContext().getResources().getDimensionPixelSize(R.dimen.mfvc_xlarge_padding));
        }
    }
    public void setColor(int delimiterColourId){
        mDatePicker.setColor(delimiterColourId);
    }
    public void setColor(int delimiterColourId, int textColourId, int dateColourId){
        mDatePicker.setColor(delimiterColourId, textColourId, dateColourId);
    }
    /**
     * Only the bottom edges change; the other padding and margins are kept. tvWeekday's layout
     * params must be LinearLayout.LayoutParams, or the cast throws.
     */
    public void setDatePickerLayoutPadding(int bottomMargin, int yearPadding) {
        mDatePickerLayout.setPadding(mDatePickerLayout.getPaddingLeft(), mDatePickerLayout.getPaddingTop(),
                mDatePickerLayout.getPaddingRight(), bottomMargin);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvWeekday.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, yearPadding);
        tvWeekday.setLayoutParams(layoutParams);
    }
}
