/*
 * Builds a popup holding a 24-hour time picker, a title and Cancel/OK buttons, and reports the
 * picked hour and minute to the caller's listener when OK is pressed. When a lower bound hour:min
 * is passed, the picker's limits and change listener keep the selectable time strictly after that
 * bound. The caller receives the configured PopupWindow and must show it; OK does not dismiss it,
 * only Cancel or an outside touch does.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.widget.ZTETimePicker;

public class TimePickUtils {
    private String title;

    public TimePickUtils(String title) {
        this.title = title;
    }

    public PopupWindow createPickEndTimeDialog(Context context, int hour, int min,
                                               int currentHour, int currentMinute, final OkBtnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.time_pick_layout, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup spans the full width and is as
        // tall as its content.
        final PopupWindow itemPopupWindow = new PopupWindow(view, -1, -2);
        final ZTETimePicker timePicker = view.findViewById(R.id.tp);
        timePicker.setIs24HourView(Boolean.valueOf(true));
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button okButton = view.findViewById(R.id.ok_button);
        TextView titleText = view.findViewById(R.id.title_text);
        titleText.setText(title);
        // Passing -1 for either value disables the bound. Otherwise the earliest hour is hour, and
        // within that hour minutes start at min + 1; with a bound of 08:30, 08:31 is the first
        // choice, but once the hour moves to 09 the minute may go down to 0.
        if (hour != -1 && min != -1) {
            timePicker.setOnTimeChangedListener(new ZTETimePicker.OnTimeChangedListener() {
                public void onTimeChanged(ZTETimePicker picker,
                                          int hourOfDay, int minute) {
                    if (hourOfDay > hour) {
                        timePicker.setMinMinValue(0);
                    } else {
                        timePicker.setMinMinValue(min + 1);
                    }
                }
            });
            timePicker.setHourMinValue(hour);
            timePicker.setMinMinValue(min + 1);
        }
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemPopupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is left open here; the listener must dismiss it if that is wanted.
                listener.obtnClik(timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
            }
        });
        itemPopupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        itemPopupWindow.setOutsideTouchable(true);
        itemPopupWindow.setTouchable(true);
        // An empty bitmap background is set so that, together with setOutsideTouchable, touches
        // outside the popup dismiss it.
        itemPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));
        return itemPopupWindow;
    }

    /**
     * Receives the hour in 0–23 and the minute chosen when OK was pressed.
     */
    public static abstract interface OkBtnClickListener {
        public abstract void obtnClik(int hour, int minute);
    }
}
