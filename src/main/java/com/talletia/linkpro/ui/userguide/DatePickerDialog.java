/*
 * Shows a dialog with a date picker bounded by optional start and end dates taken from its
 * arguments, and reports the chosen date to a listener when the ensure view is tapped. onCreate
 * reads the three Calendar arguments. onViewCreated finds the views, hides part of the picker and
 * calls initDatePicker, which sets the initial, minimum and maximum dates. The listener given to
 * setOnSelectedDateListener is dropped in onDestroyView, so it has to be set again after the view
 * is recreated.
 */
package com.talletia.linkpro.ui.userguide;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talletia.linkpro.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements DatePicker.OnDateChangedListener, View.OnClickListener {
    /**
     * Bundle keys for Serializable Calendar values; any of the three may be absent, and each
     * absent one leaves its field null.
     */
    public static final String CURRENT_DATE = "datepicker_current_date";

    public static final String START_DATE = "datepicker_start_date";

    public static final String END_DATE = "datepicker_end_date";

    Calendar currentDate;

    Calendar startDate;

    Calendar endDate;

    DatePicker datePicker;

    TextView backButton;

    TextView ensureButton;

    View splitLineV;

    OnSelectedDateListener onSelectedDateListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only the back and ensure
        // views dismiss it.
        setCancelable(false);

        // getArguments returns null when no bundle was set, so callers must supply one, even if it
        // is empty.
        Bundle bundle = getArguments();
        currentDate = (Calendar) bundle.getSerializable(CURRENT_DATE);
        startDate = (Calendar) bundle.getSerializable(START_DATE);
        endDate = (Calendar) bundle.getSerializable(END_DATE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int themeId = getTheme();
        return new Dialog(getActivity(), themeId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without an inflater it defers to the superclass and skips the window setup below.
        if (inflater == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Removing the title must happen before the content view is set, which is why it runs here
        // in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(0.8f);
        return inflater.inflate(R.layout.dialog_date_picker_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onSelectedDateListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {super.onViewCreated(view, savedInstanceState);
        datePicker = view.findViewById(R.id.date_picker_view);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        ensureButton = view.findViewById(R.id.ensure);
        ensureButton.setOnClickListener(this);
        splitLineV = view.findViewById(R.id.splitLineV);

        // Hide the first spinner child of the picker
        ViewGroup mSpinners = (ViewGroup) datePicker.getChildAt(0);
        mSpinners.getChildAt(0).setVisibility(View.GONE);
        LinearLayout.LayoutParams pickerLayoutParams = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // The value is in pixels and the cast requires the picker's parent in the layout to be a
        // LinearLayout.
        pickerLayoutParams.bottomMargin = 10;
        datePicker.setLayoutParams(pickerLayoutParams);

        initDatePicker();
    }

    private void initDatePicker() {
        if (datePicker == null) {
            return;
        }
        // With no current date supplied, the picker opens on today.
        if (currentDate == null) {
            currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis());
        }

        // The month from Calendar is zero-based, which matches what DatePicker.init expects.
        datePicker.init(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), this);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            // Moving the end date to 23:59:59 keeps its whole day selectable even if the supplied
            // Calendar carries an earlier time. This mutates the Calendar taken from the
            // arguments.
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.SECOND, 59);
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
    }

    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        this.onSelectedDateListener = onSelectedDateListener;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    private void returnSelectedDateUnderLOLLIPOP() {
        if (onSelectedDateListener != null) {
            // DatePicker months run from 0 to 11, so adding 1 gives the listener 1 to 12; for
            // example, January is 0 in the picker and is reported as 1.
            onSelectedDateListener.onSelectedDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            dismiss();
        } else if (id == R.id.ensure) {
            returnSelectedDateUnderLOLLIPOP();
        }
    }

    public interface OnSelectedDateListener {
        /**
         * monthOfYear arrives in the range 1 to 12, not zero-based.
         */
        void onSelectedDate(int year, int monthOfYear, int dayOfMonth);
    }
}
