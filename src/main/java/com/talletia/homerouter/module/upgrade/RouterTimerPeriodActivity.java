/*
 * Lets the user pick whole-hour start and end times for the upgrade window and saves them to the
 * router. The times arrive as intent extras from RouterTimerActivity and fill the two labels.
 * Tapping a row opens a dialog whose 24-entry wheel, built by initTimeWheelView, tracks the
 * highlighted hour in m_SelectTime. Confirming copies that hour into the matching label and field,
 * then checks the gap to set the error row, the save button and the next-day label. Save reruns
 * verify on the labels and sends both fields as minute counts with the enable flag on.
 */
package com.talletia.homerouter.module.upgrade;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.slui.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONObject;

public class RouterTimerPeriodActivity extends HomecareActivity{

    private RelativeLayout rlStartTimer;
    private RelativeLayout rlEndTimer;
    private TextView tvStartTimer;
    private TextView tvEndTimer;
    private RelativeLayout rlTimerError;

    /**
     * m_StartTime and m_EndTime hold the values from the intent or the last confirmed dialog and
     * are what save sends; those from the intent may carry the next-day label.
     */
    private String m_StartTime;
    private String m_EndTime;
    /**
     * Hour highlighted on the open wheel, shared between the wheel listener and the dialog's OK
     * button and reset each time a wheel is built.
     */
    private String m_SelectTime;
    private Button m_btnSave;

    public RouterTimerPeriodActivity() {
        super(R.string.null_tilte, RouterTimerPeriodActivity.class, 6);
    }

    /**
     * Strips the next-day label before parsing, so "02:00" plus that label gives 120; any other
     * format returns -1 or throws NumberFormatException.
     */
    private int hhmm2Mins(String strTime){
        strTime = strTime.replace(getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day), "");
        String[] times = strTime.split(":");
        if(times.length != 2){
            Log.e("dev", "input error! time string should be HH:MM");
            return -1;
        }else{
            int hour = Integer.parseInt(times[0].trim());
            int min = Integer.parseInt(times[1].trim());
            return hour*60 + min;
        }
    }

    /**
     * 构建整点选择滚轮，并选中与传入时间相同的一项
     */
    private View initTimeWheelView(String strCurrentTimer) {
        // A null or empty current time falls back to midnight, so the wheel opens on its first
        // entry.
        if(strCurrentTimer == null || strCurrentTimer.isEmpty())
            strCurrentTimer = "00:00";
        View rootView = LayoutInflater.from(this).inflate(R.layout.hrouter_dialog_onehour_wheeltime, null);
        WheelView wheelView = rootView.findViewById(R.id.hrouter_timer_view);
        final List<String> hourList = new ArrayList<>();
        hourList.add("00:00");
        hourList.add("01:00");
        hourList.add("02:00");
        hourList.add("03:00");
        hourList.add("04:00");
        hourList.add("05:00");
        hourList.add("06:00");
        hourList.add("07:00");
        hourList.add("08:00");
        hourList.add("09:00");
        hourList.add("10:00");
        hourList.add("11:00");
        hourList.add("12:00");
        hourList.add("13:00");
        hourList.add("14:00");
        hourList.add("15:00");
        hourList.add("16:00");
        hourList.add("17:00");
        hourList.add("18:00");
        hourList.add("19:00");
        hourList.add("20:00");
        hourList.add("21:00");
        hourList.add("22:00");
        hourList.add("23:00");
        // Entries are whole hours only, so a stored "01:30" matches none and the wheel stays on
        // "00:00" with m_SelectTime "00:00".
        wheelView.setAdapter(new ArrayWheelAdapter<>(hourList));//设置显示数据
        wheelView.setCyclic(false);//禁止循环
        // The next-day label is removed before matching, so "02:00" plus that label selects index
        // 2.
        strCurrentTimer = strCurrentTimer.replace(getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day),"");
        m_SelectTime = hourList.get(0);
        for(int i=0;i<24;++i){
            if(strCurrentTimer.compareToIgnoreCase(hourList.get(i)) == 0) {
                wheelView.setCurrentItem(i);
                m_SelectTime = hourList.get(i);
            }
        }
        wheelView.setDividerColor(Color.TRANSPARENT);//去掉分割线
        // Each scroll overwrites m_SelectTime, and the OK handler reads the last value.
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @SuppressWarnings("unused")
            @Override
            public void onItemSelected(int i) {
                m_SelectTime = hourList.get(i);
            }
        });

        return rootView;
    }

    /**
     * bStartTimerFlag chooses which label and field the OK button writes; Cancel only dismisses,
     * and the next dialog resets m_SelectTime when its wheel is built.
     */
    private void showTimeWheelDialog(String strTitle, String strCurrentTimer,boolean bStartTimerFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setContentView(initTimeWheelView(strCurrentTimer));
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if(bStartTimerFlag) {
                        tvStartTimer.setText(m_SelectTime);
                        m_StartTime = m_SelectTime;
                    }else{
                        tvEndTimer.setText(m_SelectTime);
                        m_EndTime = m_SelectTime;
                    }
                    // With one label still empty there is nothing to compare, so the dialog closes
                    // and the error row and save button keep their state.
                    if (tvStartTimer.getText().toString().trim().isEmpty() || tvEndTimer.getText().toString().trim().isEmpty()) {
                        dialog.dismiss();
                        return;
                    }
                    // The previous error is cleared and save re-enabled before the new pair is
                    // judged.
                    rlTimerError.setVisibility(View.GONE);
                    m_btnSave.setEnabled(true);

                    String[] start_time = tvStartTimer.getText().toString().split(":");
                    int start_hour = Integer.parseInt(start_time[0].trim());
                    String strEndTimer = tvEndTimer.getText().toString();
                    String[] end_time = strEndTimer.split(":");
                    int end_hour = Integer.parseInt(end_time[0].trim());
                    // Only hours are compared; a same-day window needs a gap of more than one
                    // hour, so 03:00 to 04:00 (gap 1) or equal hours show the error and disable
                    // save, while 03:00 to 05:00 passes.
                    if ( end_hour >= start_hour) {
                        if(Math.abs(end_hour - start_hour) <= 1){ //间隔须大于1个小时
                            rlTimerError.setVisibility(View.VISIBLE);
                            // In the error case any next-day label on the end time is also
                            // removed.
                            strEndTimer = strEndTimer.replace(getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day),"");
                            tvEndTimer.setText(strEndTimer);
                            m_btnSave.setEnabled(false);
                        }else{ //同一天内，去掉次日标记
                            strEndTimer = strEndTimer.replace(getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day),"");
                            tvEndTimer.setText(strEndTimer);
                        }
                    } else {//时间到了第2天
                        // An end hour before the start, e.g. 22:00 to 02:00, crosses midnight; the
                        // label is appended once, and no gap is checked here, so 23:00 to 00:00 is
                        // accepted.
                        if(strEndTimer.contains(getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day))==false)
                            tvEndTimer.setText(strEndTimer+
                                    getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day));
                    }
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Re-applies the dialog's rule to the label texts: a crossing window always passes, and the
     * suffix after the minutes does not affect the hour parsed before the ":".
     */
    private boolean verify() {
        String[] start_time = tvStartTimer.getText().toString().split(":");
        int start_hour = Integer.parseInt(start_time[0].trim());
        String[] end_time = tvEndTimer.getText().toString().split(":");
        int end_hour = Integer.parseInt(end_time[0].trim());
        rlTimerError.setVisibility(View.GONE);
        // An empty label throws NumberFormatException here, and the save handler's catch turns
        // that into the failure toast.
        if ( end_hour >= start_hour && Math.abs(end_hour - start_hour) <= 1) {
            rlTimerError.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is finished, but setup below still runs.
        if (savedInstanceState != null) {
            super.finish();
        }
        Log.e("\"id", "RouterTimerPeriodActivity onCreate");
        setContentView(R.layout.activity_router_timer_period);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hrouter_string_upgrade_timeperiod);

        // Missing extras leave the fields null, so the labels start blank and save fails through
        // its catch unless a time is picked first.
        m_StartTime = getIntent().getStringExtra("starttime");
        m_EndTime = getIntent().getStringExtra("endtime");

        rlStartTimer = findViewById(R.id.rl_start_timer);
        rlStartTimer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showTimeWheelDialog(getResources().getString(R.string.hrouter_string_upgrade_starttimer), m_StartTime, true);
            }
        });
        rlEndTimer = findViewById(R.id.rl_end_timer);
        rlEndTimer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showTimeWheelDialog(getResources().getString(R.string.hrouter_string_upgrade_endtimer), m_EndTime, false);
            }
        });
        rlTimerError = findViewById(R.id.rl_timer_error);
        tvStartTimer = findViewById(R.id.tv_start_timer);
        tvStartTimer.setText(m_StartTime);
        tvEndTimer = findViewById(R.id.tv_end_timer);
        tvEndTimer.setText(m_EndTime);
        m_btnSave = findViewById(R.id.btn_save);
        m_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Minutes come from the fields, not the labels, e.g. "22:00" gives "1320";
                    // they are computed before verify, so a malformed time throws to the catch
                    // before any check.
                    String String_start = String.valueOf(hhmm2Mins(m_StartTime));
                    String String_end = String.valueOf(hhmm2Mins(m_EndTime));

                    // A failed check shows the error row and sends nothing.
                    if (!verify()) {
                        return;
                    }
                    // The enable flag is always sent as true; success needs RESULT_OK and a true
                    // parsed result, and anything else shows the failure toast.
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(
                            RouterSetJsonApi.setTimerUpgrade(null,String_start.toString(),String_end.toString(),true),
                            RouterWorkThread.getInstance().getMyHandler(
                                    new ZCallback() {
                                        @Override
                                        public void handleMessage(ZNetResult zResult) {
                                            if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe) {
                                                if (null != zResult.response && ZResponse.parseResponse(zResult.response).getResult()) {
                                                    Toast.makeText(RouterTimerPeriodActivity.this, getResources().getString(R.string.hrouter_string_iptv_set_success), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                            Toast.makeText(RouterTimerPeriodActivity.this, getResources().getString(R.string.hrouter_string_upgrade_setfail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            ), 10, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while preparing the request is reported with the same failure
                    // toast as a rejected set.
                    Toast.makeText(RouterTimerPeriodActivity.this, getResources().getString(R.string.hrouter_string_upgrade_setfail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
