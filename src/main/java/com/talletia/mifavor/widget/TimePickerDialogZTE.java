/*
 * An OK/Cancel alert dialog holding a TimePickerZTE inflated from time_picker_dialog_zte, themed
 * through DatePickerDialogZTE.resolveDialogTheme. The constructor seeds the picker with the given
 * hour, minute and mode. The dialog is its own button listener, and on OK it hands the picker's
 * 0-23 hour and its minute to the callback.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.extres.R;

/**
 * A simple dialog containing a {@link TimePickerZTE}, in the theme of {@link DatePickerDialogZTE}.
 */
public class TimePickerDialogZTE extends AlertDialog implements DialogInterface.OnClickListener {

    /** Told the chosen time (hour 0-23) when the user confirms. */
    public interface OnTimeSetListener {
        void onTimeSet(TimePickerZTE view, int hourOfDay, int minute);
    }

    private final TimePickerZTE mTimePicker;
    private final OnTimeSetListener mCallBack;

    public TimePickerDialogZTE(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
                               boolean is24HourView) {
        super(context, DatePickerDialogZTE.resolveDialogTheme(context, 0));
        mCallBack = callBack;
        // getContext() here is the themed context, so the button labels and the inflated layout
        // take the dialog theme.
        Context themeContext = getContext();
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);
        View view = LayoutInflater.from(themeContext).inflate(R.layout.time_picker_dialog_zte, null);
        setView(view);
        mTimePicker = view.findViewById(R.id.timePicker);
        mTimePicker.init(hourOfDay, minute, is24HourView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null callback, OK tells no one; Cancel goes through cancel(), so the dialog's
        // cancel listener hears of it.
        if (which == BUTTON_POSITIVE) {
            if (mCallBack != null) {
                mTimePicker.clearFocus();
                mCallBack.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute());
            }
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }

    public TimePickerZTE getTimePicker() {
        return mTimePicker;
    }
}
