/*
 * Lets the user pick between a whole-day mode and a custom schedule of two time slots, and hands
 * the choice back to the screen that opened it. Seven values arrive as intent extras in onCreate.
 * They are forwarded unchanged to CustomTimerActivity when the custom row is tapped, replaced from
 * its reply in onActivityResult, and returned as the result set in finish. reflashViews is the one
 * place that derives the whole-day flag from the two slot flags and sets both check marks, so it
 * runs after each change.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;

public class LocalStorageTimeSettingActivity extends HomecareActivity {
    public LocalStorageTimeSettingActivity() {
        super(R.string.null_tilte, LocalStorageTimeSettingActivity.class, 7);
    }

    /**
     * Used both to start CustomTimerActivity and to recognise its reply in onActivityResult.
     */
    public static final int REQUEST_TIME_SETTING = 31;
    private RelativeLayout whole;
    private ImageView checkWholeDay;
    private RelativeLayout custom;
    private ImageView checkCustomDay;

    /**
     * overallEnabled is never kept on its own: reflashViews makes it true exactly when enabled1
     * and enabled2 are both false.
     */
    private boolean overallEnabled, enabled1, enabled2;
    private String timeRange1, timeRange2, weekdaySet1, weekdaySet2;

    /**
     * Custom mode wins if either slot is on. For example, enabled1 true and enabled2 false gives
     * overallEnabled false and a check mark on the custom row only.
     */
    private void reflashViews() {
        if (enabled1 || enabled2) {
            overallEnabled = false;
            checkCustomDay.setImageResource(R.drawable.select);
            checkWholeDay.setImageResource(R.drawable.select_no);
        } else {
            overallEnabled = true;
            checkCustomDay.setImageResource(R.drawable.select_no);
            checkWholeDay.setImageResource(R.drawable.select);
        }

    }

    /**
     * Uses the same extra keys this screen reads in onCreate, so the caller can read them back the
     * same way.
     */
    private void setMyResult() {
        Intent intent = new Intent();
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
     * Every exit goes through here, including the back key and the home button below, so the
     * caller always gets RESULT_OK with the current state. There is no path that returns a cancel.
     */
    @Override
    public void finish() {
        setMyResult();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_SETTING) {
            // On a reply that is not OK, the fields keep their earlier values, but reflashViews
            // still runs below.
            if (resultCode == RESULT_OK) {
                enabled1 = data.getBooleanExtra("enable1", false);
                enabled2 = data.getBooleanExtra("enable2", false);
                timeRange1 = data.getStringExtra("daypart1");
                timeRange2 = data.getStringExtra("daypart2");
                weekdaySet1 = data.getStringExtra("weekdays1");
                weekdaySet2 = data.getStringExtra("weekdays2");
            }
            reflashViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_storage_time_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.time_self_story);
        checkWholeDay = (ImageView) getView(R.id.checkWholeDay);
        checkCustomDay = (ImageView) getView(R.id.checkCustomDay);
        whole = (RelativeLayout) getView(R.id.whole);
        whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slot flags are cleared; the time ranges and weekday strings are kept
                // and are still put in the result.
                overallEnabled = true;
                enabled1 = false;
                enabled2 = false;
                reflashViews();
            }
        });
        custom = (RelativeLayout) getView(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalStorageTimeSettingActivity.this, CustomTimerActivity.class);
                intent.putExtra("enable1", enabled1);
                intent.putExtra("enable2", enabled2);
                intent.putExtra("daypart1", timeRange1);
                intent.putExtra("daypart2", timeRange2);
                intent.putExtra("weekdays1", weekdaySet1);
                intent.putExtra("weekdays2", weekdaySet2);
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        // This value does not last: reflashViews below recomputes overallEnabled from enabled1 and
        // enabled2.
        overallEnabled = getIntent().getBooleanExtra("enable0", false);
        enabled1 = getIntent().getBooleanExtra("enable1", false);
        enabled2 = getIntent().getBooleanExtra("enable2", false);
        timeRange1 = getIntent().getStringExtra("daypart1");
        timeRange2 = getIntent().getStringExtra("daypart2");
        weekdaySet1 = getIntent().getStringExtra("weekdays1");
        weekdaySet2 = getIntent().getStringExtra("weekdays2");
        reflashViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it goes through finish, which sets the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
