/*
 * Edits a schedule made of a whole-day toggle and two time slots, each slot with an enable flag, a
 * time range and a weekday string, and returns them to the caller. initView reads the seven values
 * from the launching intent and fills the rows. Tapping a slot row opens TimeSetting with that
 * slot's values and an index, and onActivityResult writes the reply into the slot that index
 * names. Both slot rows are hidden while the toggle is on. On back or the home button, setMyResult
 * checks the slots and sets the result before finish closes the screen.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;

public class LocalTimeSettingActivity extends HomecareActivity {
    public LocalTimeSettingActivity() {
        super(R.string.null_tilte, LocalTimeSettingActivity.class, 7);
    }

    public static final int REQUEST_TIME_SETTING = 31;

    private TextView daypart1;
    private TextView daypart2;
    private TextView weekdays1;
    private TextView weekdays2;
    private TextView close_text1;
    private TextView close_text2;
    private ToggleButton enable0;
    /**
     * overallEnabled is read from enable0 only in initView and setMyResult; flipping the toggle
     * does not update this field.
     */
    private boolean overallEnabled, enabled1, enabled2;
    private String timeRange1, timeRange2, weekdaySet1, weekdaySet2;

    /**
     * Turns a string of day digits into localised names, '1' for Monday through '7' for Sunday,
     * each followed by a space. Each digit is tested with contains, so the output is always in
     * Monday-to-Sunday order, repeated digits count once, and other characters are ignored. For
     * example, "531" gives Mon, Wed and Fri, in that order, with a trailing space. An empty or
     * null string gives "".
     */
    private String getWeekdayText(String weekdays) {
        if (TextUtils.isEmpty(weekdays)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (weekdays.contains("1")) {
            sb.append(getString(R.string.mon));
            sb.append(" ");
        }
        if (weekdays.contains("2")) {
            sb.append(getString(R.string.Tues));
            sb.append(" ");
        }
        if (weekdays.contains("3")) {
            sb.append(getString(R.string.Wed));
            sb.append(" ");
        }
        if (weekdays.contains("4")) {
            sb.append(getString(R.string.Thur));
            sb.append(" ");
        }
        if (weekdays.contains("5")) {
            sb.append(getString(R.string.Fri));
            sb.append(" ");
        }
        if (weekdays.contains("6")) {
            sb.append(getString(R.string.Sat));
            sb.append(" ");
        }
        if (weekdays.contains("7")) {
            sb.append(getString(R.string.Sun));
            sb.append(" ");
        }
        return sb.toString();
    }

    private void initView() {
        daypart1 = findViewById(R.id.daypart1);
        daypart2 = findViewById(R.id.daypart2);
        weekdays1 = findViewById(R.id.weekdays1);
        weekdays2 = findViewById(R.id.weekdays2);
        close_text1 = findViewById(R.id.close_text1);
        close_text2 = findViewById(R.id.close_text2);
        enable0 = findViewById(R.id.enable0);

        // Declared final so the click and checked-change listeners below can show and hide this
        // row.
        final RelativeLayout tr1 = findViewById(R.id.trigger1);
        tr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalTimeSettingActivity.this, TimeSetting.class);
                intent.putExtra("enable", enabled1);
                // The index travels to TimeSetting and is expected back, so that onActivityResult
                // knows which slot's fields to overwrite.
                intent.putExtra("index", 1);
                intent.putExtra("daypart", timeRange1);
                intent.putExtra("weekdays", weekdaySet1);
                intent.putExtra("title", getString(R.string.time_self_one));
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        final RelativeLayout tr2 = findViewById(R.id.trigger2);
        tr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalTimeSettingActivity.this, TimeSetting.class);
                intent.putExtra("enable", enabled2);
                intent.putExtra("index", 2);
                intent.putExtra("daypart", timeRange2);
                intent.putExtra("weekdays", weekdaySet2);
                intent.putExtra("title", getString(R.string.time_self_two));
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        RelativeLayout tr0 = findViewById(R.id.trigger0);
        tr0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the toggle also fires the checked-change listener below, which repeats
                // the same visibility update.
                enable0.setChecked(!enable0.isChecked());
                if (!enable0.isChecked()) {
                    tr1.setVisibility(View.VISIBLE);
                    tr2.setVisibility(View.VISIBLE);
                } else {
                    tr1.setVisibility(View.GONE);
                    tr2.setVisibility(View.GONE);
                }
            }
        });
        // Keeps the slot rows in step with the toggle however it changes. Because it is attached
        // before the setChecked call below, that call triggers it too when the state changes.
        enable0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!enable0.isChecked()) {
                    tr1.setVisibility(View.VISIBLE);
                    tr2.setVisibility(View.VISIBLE);
                } else {
                    tr1.setVisibility(View.GONE);
                    tr2.setVisibility(View.GONE);
                }
            }
        });
        //取出上一个页面存入的值
        overallEnabled = getIntent().getBooleanExtra("enable0", false);
        enabled1 = getIntent().getBooleanExtra("enable1", false);
        enabled2 = getIntent().getBooleanExtra("enable2", false);
        timeRange1 = getIntent().getStringExtra("daypart1");
        timeRange2 = getIntent().getStringExtra("daypart2");
        weekdaySet1 = getIntent().getStringExtra("weekdays1");
        weekdaySet2 = getIntent().getStringExtra("weekdays2");
        enable0.setChecked(overallEnabled);
        if (overallEnabled) {
            tr1.setVisibility(View.GONE);
            tr2.setVisibility(View.GONE);
        } else {
            tr1.setVisibility(View.VISIBLE);
            tr2.setVisibility(View.VISIBLE);
        }
        // The weekday text is set only when a value was passed in; otherwise the row keeps its
        // layout text.
        if (!TextUtils.isEmpty(weekdaySet1)) {
            weekdays1.setText(getWeekdayText(weekdaySet1));
        }

        if (!TextUtils.isEmpty(weekdaySet2)) {
            weekdays2.setText(getWeekdayText(weekdaySet2));
        }
        // Shows each slot's times and days when it is enabled, or its closed text when it is not,
        // and formats the stored time range.
        show_self_text1(enabled1);
        show_self_text2(enabled2);
        findViewById(R.id.setting).setVisibility(View.VISIBLE);
    }

    private void setMyResult() {
        Intent intent = new Intent();
        // Only the weekday strings are checked: an enabled slot with no days is rejected, while an
        // empty time range passes.
        if ((enabled1 && TextUtils.isEmpty(weekdaySet1)) || (enabled2 && TextUtils.isEmpty(weekdaySet2))) {
            Toast.makeText(this, getString(R.string.days_not_set), Toast.LENGTH_SHORT).show();
            // The caller still calls finish afterwards, so the screen closes with RESULT_CANCELED
            // and the caller receives none of the edits.
            setResult(RESULT_CANCELED, intent);
            return;
        }
        // The toggle is read only now, at exit, so the result reflects its final state.
        overallEnabled = enable0.isChecked();
        // With no slot enabled and the toggle off there would be no recording time, so whole-day
        // mode is forced on and the user is told.
        if (!enabled1 && !enabled2 && !overallEnabled) {
            overallEnabled = true;
            Toast.makeText(this, getString(R.string.local_storage_forceto24), Toast.LENGTH_SHORT).show();
        }
        intent.putExtra("enable0", overallEnabled);
        intent.putExtra("enable1", enabled1);
        intent.putExtra("enable2", enabled2);
        intent.putExtra("daypart1", timeRange1);
        intent.putExtra("daypart2", timeRange2);
        intent.putExtra("weekdays1", weekdaySet1);
        intent.putExtra("weekdays2", weekdaySet2);
        setResult(RESULT_OK, intent);
    }

    /**
     * Visibility depends on the enabled flag, but the time text is refreshed whenever a range is
     * stored, so it is correct if the slot is enabled later.
     */
    private void show_self_text1(boolean enabled) {
        if (enabled) {
            daypart1.setVisibility(View.VISIBLE);
            weekdays1.setVisibility(View.VISIBLE);
            close_text1.setVisibility(View.GONE);
        } else {
            daypart1.setVisibility(View.GONE);
            weekdays1.setVisibility(View.GONE);
            close_text1.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(timeRange1)) {
            // Characters 0 to 5 are the start time and 9 to 14 the end time, so any non-empty
            // range shorter than 14 characters throws here.
            String time11 = timeRange1.substring(0, 5);
            String time12 = timeRange1.substring(9, 14);
            String nextDay = "";
            // The two times are compared as text, which orders them correctly only when both have
            // the same zero-padded width. An end of "06:00" against a start of "22:00" compares
            // lower, so the next-day suffix is added; equal times get it too.
            if (time12.compareTo(time11) <= 0) {
                nextDay = getString(R.string.time_second_day);
            }
            daypart1.setText(time11 + "-" + time12 + nextDay);
        }
    }

    /**
     * Same logic as show_self_text1 for the second slot; a change to one should be made to both.
     */
    private void show_self_text2(boolean enabled) {
        if (enabled) {
            daypart2.setVisibility(View.VISIBLE);
            weekdays2.setVisibility(View.VISIBLE);
            close_text2.setVisibility(View.GONE);
        } else {
            daypart2.setVisibility(View.GONE);
            weekdays2.setVisibility(View.GONE);
            close_text2.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(timeRange2)) {
            String time11 = timeRange2.substring(0, 5);
            String time12 = timeRange2.substring(9, 14);
            String nextDay = "";
            if (time12.compareTo(time11) <= 0) {
                nextDay = getString(R.string.time_second_day);
            }
            daypart2.setText(time11 + "-" + time12 + nextDay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_SETTING) {
            if (resultCode == RESULT_OK) {
                // A reply without an index is treated as slot 1. Any index other than 1 or 2
                // changes nothing.
                int index = data.getIntExtra("index", 1);
                if (index == 1) {
                    enabled1 = data.getBooleanExtra("enable", false);
                    timeRange1 = data.getStringExtra("daypart");
                    weekdaySet1 = data.getStringExtra("weekdays");

                    if (!TextUtils.isEmpty(timeRange1)) {
                        // This text has no next-day suffix; show_self_text1 just below rewrites it
                        // and adds the suffix when needed.
                        daypart1.setText(timeRange1.substring(0, 5) + "-" + timeRange1.substring(9, 14));
                    }
                    weekdays1.setText(getWeekdayText(weekdaySet1));
                    show_self_text1(enabled1);
                }
                if (index == 2) {
                    enabled2 = data.getBooleanExtra("enable", false);
                    timeRange2 = data.getStringExtra("daypart");
                    weekdaySet2 = data.getStringExtra("weekdays");

                    if (!TextUtils.isEmpty(timeRange2)) {
                        daypart2.setText(timeRange2.substring(0, 5) + "-" + timeRange2.substring(9, 14));
                    }
                    weekdays2.setText(getWeekdayText(weekdaySet2));
                    show_self_text2(enabled2);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_time_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is set only when the caller passes a non-empty title extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            initActionBar(getSupportActionBar(), getIntent().getStringExtra("title"));
        }
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before finish, so back returns either the checked settings or a
            // cancel.
            setMyResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        //状态已改变，存起来
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            setMyResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
