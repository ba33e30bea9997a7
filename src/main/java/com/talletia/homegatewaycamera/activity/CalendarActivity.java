package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talletia.homegatewaycamera.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * The day picker of the TF card history: the "serializable" extra maps each day that has
 * recordings (year, month and day run together unpadded, as the card's folder list keys them) to
 * true. Picking such a day (or any day when no map came) returns it as "calendar", yyyy-MM-dd;
 * another day only shows a tip.
 */
public class CalendarActivity extends AppCompatActivity implements CalendarView.OnDateChangeListener {
    private HashMap<String, Boolean> recordDays;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        recordDays = (HashMap<String, Boolean>) getIntent().getSerializableExtra("serializable");
        ((CalendarView) findViewById(R.id.calendar)).setOnDateChangeListener(this);
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        String key = String.format(Locale.ROOT, "%d%d%d", year, month + 1, dayOfMonth);
        if (recordDays != null && !Boolean.TRUE.equals(recordDays.get(key))) {
            Toast.makeText(this, R.string.calendar_no_record, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("calendar", String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        setResult(RESULT_OK, result);
        finish();
    }
}
