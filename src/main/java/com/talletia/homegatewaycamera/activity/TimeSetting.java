/*
 * Edits one schedule entry made of a start time, an end time, a set of weekdays and an enable
 * flag, all read from the launching intent. onCreate fills in defaults, then initViews parses them
 * into the screen. Tapping a row opens a bottom dialog, either hour and minute wheels or seven day
 * check boxes, and OK copies the choice back into the text views or the checkBoxes array. Back or
 * Up calls whenDone, which rebuilds the strings from the views and returns them with the unchanged
 * index as the activity result.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.NumericWheelAdapter;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.talletia.homegatewaycamera.view.widget.OnWheelScrollListener;
import com.talletia.homegatewaycamera.view.widget.WheelView;

public class TimeSetting extends HomecareActivity {
    private final String TAG = TimeSetting.class.getSimpleName();
    ToggleButton togEnable;
    private int wheelMin;
    boolean enable;
    int index;
    RelativeLayout trigger1, trigger2, trweek;
    TextView time_text1, time_text2, week_text;
    String daypart;
    String weekdays;
    String sTitle;
    private TextView enable_title;
    private AlignBottomDialog popupTimer;
    private TextView wheelTitle;
    public WheelView hours, mins;
    private int wheelHour;
    boolean[] checkBoxes;
    /**
     * Re-bound to the week dialog's check boxes each time it opens; position i matches
     * checkBoxes[i].
     */
    final CheckBox[] mycheckBoxes = new CheckBox[7];
    private TextView time_text_next_data;
    TimePicker timePicker1, timePicker2;

    public TimeSetting() {
        super(R.string.null_tilte, TimeSetting.class, 7);
    }


    /**
     * Pads a single-digit value with a leading zero so times stay in "HH:MM" form, e.g. 7 gives
     * "07" and 23 stays "23".
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }


    /**
     * checkBoxes[0] to checkBoxes[6] map to Monday through Sunday. All seven set gives the single
     * "every day" string; otherwise the chosen names are joined with spaces in that order.
     */
    private String getWeekdayText() {
        StringBuilder sb = new StringBuilder();
        if (checkBoxes[0] && checkBoxes[1] && checkBoxes[2] && checkBoxes[3] && checkBoxes[4] && checkBoxes[5] &&
                checkBoxes[6]) {
            sb.append(getString(R.string.motion_setting_dayly_schedule_everyday_text));
        } else {
            if (checkBoxes[0]) {
                sb.append(getString(R.string.mon)).append(" ");
            }
            if (checkBoxes[1]) {
                sb.append(getString(R.string.Tues)).append(" ");
            }
            if (checkBoxes[2]) {
                sb.append(getString(R.string.Wed)).append(" ");
            }
            if (checkBoxes[3]) {
                sb.append(getString(R.string.Thur)).append(" ");
            }
            if (checkBoxes[4]) {
                sb.append(getString(R.string.Fri)).append(" ");
            }
            if (checkBoxes[5]) {
                sb.append(getString(R.string.Sat)).append(" ");
            }
            if (checkBoxes[6]) {
                sb.append(getString(R.string.Sun));
            }
        }

        return sb.toString();
    }

    /**
     * Expects time as "HH:MM" from a time text view. Both adapters start at 0, so the parsed hour
     * and minute double as wheel item positions, e.g. "17:30" selects item 17 and item 30.
     */
    private void initTimeWheel(String time) {
        // hh
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
        hours.setAdapter(hourAdapter);
        hours.setLabel(getString(R.string.wlan_sleep_hour));
        hours.setCyclic(true);
        // mm
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(0, 59, 1, "%02d");
        mins.setAdapter(minAdapter);
        mins.setLabel(getString(R.string.wlan_sleep_min));
        mins.setCyclic(true);
        String arr[] = time.split(":");
        wheelHour = Integer.parseInt(arr[0].trim());
        wheelMin = Integer.parseInt(arr[1].trim());
        hours.setCurrentItem(wheelHour);
        mins.setCurrentItem(wheelMin);
        // wheelHour and wheelMin change only when a scroll finishes. Pressing OK without scrolling
        // keeps the values parsed above.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                wheelHour = hours.getCurrentItem();
                wheelMin = mins.getCurrentItem();
            }

            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
    }

    private void initViews() {

        trigger1 = findViewById(R.id.trigger1);
        trigger1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text seeds the wheels, and true makes OK write the chosen time into
                // the start field.
                showAlertDialog("", time_text1.getText().toString(), true);
            }
        });

        trigger2 = findViewById(R.id.trigger2);
        trigger2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("", time_text2.getText().toString(), false);
            }
        });

        trweek = findViewById(R.id.trweek);
        trweek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertWeekDialog();
            }
        });

        time_text1 = findViewById(R.id.time_text1);
        time_text2 = findViewById(R.id.time_text2);
        time_text_next_data = findViewById(R.id.time_text_next_data);
        week_text = findViewById(R.id.week_text);

        enable_title = findViewById(R.id.enable_title);
        // The title extra replaces the default label and action bar title only when it is
        // non-empty.
        if (sTitle != null && !TextUtils.isEmpty(sTitle)) {
            enable_title.setText(sTitle);
            initActionBar(getSupportActionBar(),sTitle);
        }
        togEnable = findViewById(R.id.enable);
        // Registered before setChecked below, so a change from the toggle's initial state also
        // shows or hides the three setting rows.
        togEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!togEnable.isChecked()) {
                    trigger1.setVisibility(View.GONE);
                    trigger2.setVisibility(View.GONE);
                    trweek.setVisibility(View.GONE);
                } else {
                    trigger1.setVisibility(View.VISIBLE);
                    trigger2.setVisibility(View.VISIBLE);
                    trweek.setVisibility(View.VISIBLE);
                }
            }
        });

        togEnable.setChecked(enable);

        // daypart has the form "HH:MM:SS-HH:MM:SS", so characters 0 to 5 hold the start "HH:MM"
        // and 9 to 14 hold the end, e.g. "09:00:00-17:00:00" shows 09:00 and 17:00.
        if (!TextUtils.isEmpty(daypart)) {
            time_text1.setText(daypart.substring(0, 2) + ":" + daypart.substring(3, 5));
        }

        if (!TextUtils.isEmpty(daypart)) {
            time_text2.setText(daypart.substring(9, 11) + ":" + daypart.substring(12, 14));
        }
        // Each day number 1 to 7 is looked for as text in the comma list, e.g. "1,3,5" sets
        // indices 0, 2 and 4.
        checkBoxes = new boolean[7];
        if (!TextUtils.isEmpty(weekdays)) {
            for (int i = 0; i < 7; i++) {
                checkBoxes[i] = weekdays.contains(i + 1 + "");
            }
        }
        week_text.setText(getWeekdayText());

        updateEndTime();
    }

    /**
     * A new dialog replaces popupTimer, and hours and mins are re-bound to its wheels each time,
     * so initTimeWheel has to run after they are found.
     */
    private void showAlertDialog(String title, String time, boolean isTime1) {
        popupTimer = new AlignBottomDialog(this, R.layout.camera_timewheel_alertdialog);
        if (popupTimer.getContentView() == null) {
            return;
        }
        wheelTitle = popupTimer.getContentView().findViewById(R.id.wheelTitle);
        hours = popupTimer.getContentView().findViewById(R.id.hours);
        mins = popupTimer.getContentView().findViewById(R.id.mins);
        wheelTitle.setText(title);
        initTimeWheel(time);
        TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
        TextView ok = popupTimer.getContentView().findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTimer.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is written first so that updateEndTime compares the new value.
                updateTimeDisplay(isTime1);
                updateEndTime();
                popupTimer.dismiss();
            }
        });

        popupTimer.show();
    }

    /**
     * The boxes are seeded from checkBoxes, so Cancel leaves the saved selection unchanged; only
     * OK copies them back in updateWeek.
     */
    private void showAlertWeekDialog() {
        popupTimer = new AlignBottomDialog(this, R.layout.camera_layout_week_dialog);
        if (popupTimer.getContentView() == null) {
            return;
        }
        TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
        TextView ok = popupTimer.getContentView().findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTimer.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWeek();
                popupTimer.dismiss();
            }
        });

        mycheckBoxes[0] = popupTimer.getContentView().findViewById(R.id.checkBox);
        mycheckBoxes[1] = popupTimer.getContentView().findViewById(R.id.checkBox2);
        mycheckBoxes[2] = popupTimer.getContentView().findViewById(R.id.checkBox3);
        mycheckBoxes[3] = popupTimer.getContentView().findViewById(R.id.checkBox4);
        mycheckBoxes[4] = popupTimer.getContentView().findViewById(R.id.checkBox5);
        mycheckBoxes[5] = popupTimer.getContentView().findViewById(R.id.checkBox6);
        mycheckBoxes[6] = popupTimer.getContentView().findViewById(R.id.checkBox7);
        for (int i = 0; i < 7; i++) {
            mycheckBoxes[i].setChecked(checkBoxes[i]);
        }

        popupTimer.show();
    }

    /**
     * Zero-padded "HH:MM" strings sort like times, so a text compare is enough. An end at or
     * before the start, e.g. 22:00 to 06:00 or equal times, shows the next-day marker.
     */
    private void updateEndTime() {
        if (time_text2.getText().toString().compareTo(time_text1.getText().toString()) <= 0) {
            time_text_next_data.setVisibility(View.VISIBLE);
        } else {
            time_text_next_data.setVisibility(View.GONE);
        }
    }

    private void updateTimeDisplay(boolean isTime1) {
        if (isTime1) {
            time_text1.setText(format(wheelHour) + ":" + format(wheelMin));
        } else {
            time_text2.setText(format(wheelHour) + ":" + format(wheelMin));
        }
    }

    private void updateWeek() {
        for (int i = 0; i < 7; i++) {
            checkBoxes[i] = mycheckBoxes[i].isChecked();
        }
        week_text.setText(getWeekdayText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back is taken over so that leaving the screen always goes through whenDone instead of a
     * plain finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                whenDone();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                whenDone();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appending ":00" restores the seconds, giving the same "HH:MM:SS-HH:MM:SS" form onCreate
     * parses, e.g. "09:00:00-17:00:00".
     */
    private void whenDone() {

        String daypartString = time_text1.getText() + ":00-" + time_text2.getText() + ":00";

        StringBuilder sb = new StringBuilder();
        // Day numbers are 1-based, Monday = 1. For example, Monday and Wednesday give "1,3," and
        // the trailing comma is cut below, giving "1,3".
        for (int i = 1; i < 8; i++) {
            if (checkBoxes[i - 1]) {
                sb.append(i).append(",");
            }
        }
        if (sb.length() > 0) {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        // With no day selected, a toast is shown and the activity finishes without calling
        // setResult.
        if (sb.length() == 0) {
            Toast.makeText(TimeSetting.this, getString(R.string.error_need_select_days), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent i = new Intent();
        i.putExtra("enable", togEnable.isChecked());
        // index is passed back untouched so the caller can tell which entry was edited.
        i.putExtra("index", index);
        i.putExtra("daypart", daypartString);
        i.putExtra("weekdays", sb.toString());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trigger_detail_setting);
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before initViews, which reads
        // getSupportActionBar for the title.
        setSupportActionBar(toolbar);
        enable = getIntent().getBooleanExtra("enable", false);
        index = getIntent().getIntExtra("index", 0);

        daypart = getIntent().getStringExtra("daypart");
        weekdays = getIntent().getStringExtra("weekdays");
        // The defaults of all seven days and 09:00 to 17:00 are set before initViews, because
        // initViews cuts daypart by fixed positions.
        if (TextUtils.isEmpty(weekdays)) {
            weekdays = "1,2,3,4,5,6,7";
        }
        if (TextUtils.isEmpty(daypart)) {
            daypart = "09:00:00-17:00:00";
        }
        sTitle = getIntent().getStringExtra("title");
        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
