/*
 * Shows and switches the router's scheduled automatic upgrade. Each resume calls initData, which
 * asks the current CPE device for the timer parameters. getTimerUpgradeBack takes the ParamList
 * from the reply and posts it through m_TimeHandler. TimeHandler then sets the toggle, shows the
 * period row and builds the window text. Tapping the toggle sends only the enable flag, while
 * tapping the period row opens RouterTimerPeriodActivity with m_StartTime and m_EndTime, which the
 * handler fills.
 */
package com.talletia.homerouter.module.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterTimerActivity extends HomecareActivity {
    private static final String TAG = "RouterTimerActivity";
    /**
     * Tag in Message.arg1 that marks a ParamList posted by getTimerUpgradeBack; handleMessage
     * ignores messages carrying any other value.
     */
    private static final int GET_TIMR_INFO = 0;
    private ToggleButton tbtnAutoUpgrade;
    private TextView tvTimerPeriod;
    private Handler m_TimeHandler;
    /**
     * Window bounds as "HH:MM" built from the router's minute counts; m_EndTime may end with the
     * next-day label, and both stay null until a read succeeds.
     */
    private String m_StartTime;
    private String m_EndTime;

    private RelativeLayout rlTimerPeriod;
    private RelativeLayout rlAutoUpgrade;
    private LinearLayout llLoading;

    public RouterTimerActivity() {
        super(R.string.null_tilte, RouterTimerActivity.class, 6);
    }
    public class TimeHandler extends  Handler{
        private TimeHandler() {}

        @Override
        public void handleMessage(Message msg) {
            try {
                // A null or empty list returns before the loading view is hidden, so the screen
                // stays in its loading state.
                if(msg.arg1 == GET_TIMR_INFO){
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if(jsonArray == null || jsonArray.length() == 0)
                        return;
                    llLoading.setVisibility(View.GONE);
                    rlAutoUpgrade.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String name = jsonObject.optString("Name","");
                        String value = jsonObject.optString("Value","");
                        // Names are matched ignoring case, and any casing of "true" counts as
                        // enabled; the period row is shown only when enabled.
                        if("TimerEnable".equalsIgnoreCase(name)){
                            if(value.compareToIgnoreCase("true") == 0){
                                tbtnAutoUpgrade.setChecked(true);
                                rlTimerPeriod.setVisibility(View.VISIBLE);
                            }else{
                                tbtnAutoUpgrade.setChecked(false);
                                rlTimerPeriod.setVisibility(View.GONE);
                            }
                        }else if("StartTime".equalsIgnoreCase(name)){
                            // The router reports minutes since midnight, e.g. "90" becomes
                            // "01:30"; a non-numeric value throws and the catch below skips the
                            // rest of the list.
                            m_StartTime = mins2HHMM(Integer.parseInt(value));
                        }else if("EndTime".equalsIgnoreCase(name)){
                            m_EndTime = mins2HHMM(Integer.parseInt(value));
                        }
                    }
                    // Both bounds must be set by this point, from this reply or an earlier one; a
                    // null bound throws here and the text is left as it was.
                    int nEndTimeMins = hhmm2Mins(m_EndTime);
                    int nStartTimeMins = hhmm2Mins(m_StartTime);
                    // An end before the start means the window crosses midnight, e.g. 22:00 to
                    // 02:00 gives 1320 > 120, so the next-day label is appended; this must follow
                    // hhmm2Mins, which does not strip that label.
                    if(nEndTimeMins < nStartTimeMins){
                        m_EndTime += getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day);
                    }
                    // The text is tips1, then "start-end", then tips2.
                    if(m_StartTime.length() > 0 && m_EndTime.length() > 0){
                        String strTimer = getResources().getString(R.string.hrouter_string_upgrade_timeperiod_tips1)
                                + m_StartTime + "-" + m_EndTime
                                + getResources().getString(R.string.hrouter_string_upgrade_timeperiod_tips2);
                        tvTimerPeriod.setText(strTimer);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Converts "HH:MM" to minutes since midnight, e.g. "01:30" gives 90; a string that does not
     * split into exactly two parts logs and returns -1, and non-numeric parts throw
     * NumberFormatException.
     */
    private int hhmm2Mins(String strTime){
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
     * Inverse of hhmm2Mins with zero padding, e.g. 605 gives "10:05" and 1439 gives "23:59";
     * values of 1440 or more yield hours of 24 or higher unchanged.
     */
    private String mins2HHMM(int mins){
        // mins / 60 is already integer division, so the Double wrapper does not change the result.
        int hour = new Double(mins / 60).intValue();
        int min = mins % 60;
        String hourStr, minStr;
        if(hour < 10){
            hourStr = "0" + hour;
        }else{
            hourStr = hour + "";
        }
        if(min < 10){
            minStr = "0" + min;
        }else{
            minStr = min + "";
        }
        return hourStr+":"+minStr;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is finished, but the rest of onCreate still runs so the views exist.
        if (savedInstanceState != null) {
            super.finish();
        }
        Log.e("\"id", "RouterTimerActivity onCreate");
        setContentView(R.layout.activity_router_timer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hrouter_string_upgrade_timeperiod);
        // The Handler is created on the UI thread in onCreate, so handleMessage updates views on
        // that thread whichever thread posted the message.
        m_TimeHandler = new TimeHandler();
        tbtnAutoUpgrade = findViewById(R.id.tbtn_auto_upgrade);
        tbtnAutoUpgrade.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The period row follows the toggle at once, before the router answers.
                rlTimerPeriod.setVisibility(tbtnAutoUpgrade.isChecked() ? View.VISIBLE : View.GONE);
                try {
                    // Empty start and end strings go with the flag, so only the enable state is
                    // sent; the success toast needs both RESULT_OK and a true parsed result, and
                    // every other outcome shows the failure toast.
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(
                            RouterSetJsonApi.setTimerUpgrade(null,"","",tbtnAutoUpgrade.isChecked()),
                        RouterWorkThread.getInstance().getMyHandler(
                                new ZCallback() {
                                    @Override
                                    public void handleMessage(ZNetResult zResult) {
                                        if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe) {
                                            if (null != zResult.response && ZResponse.parseResponse(zResult.response).getResult()) {
                                                Toast.makeText(RouterTimerActivity.this, getResources().getString(R.string.hrouter_string_iptv_set_success), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        Toast.makeText(RouterTimerActivity.this, getResources().getString(R.string.hrouter_string_upgrade_setfail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            ), 10, false, false);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
        // The toggle's listener reads rlTimerPeriod only when clicked, so assigning it after
        // registering that listener is enough.
        rlTimerPeriod = findViewById(R.id.rl_timer_period);
        rlTimerPeriod.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The strings are passed as they stand, next-day label included, and the period
                // screen strips that label itself.
                Intent intent =  new Intent(RouterTimerActivity.this, RouterTimerPeriodActivity.class);
                intent.putExtra("starttime",m_StartTime);
                intent.putExtra("endtime",m_EndTime);
                startActivity(intent);
            }
        });
        tvTimerPeriod = findViewById(R.id.tv_timer_period);
        rlAutoUpgrade = findViewById(R.id.rl_auto_upgrade);
        llLoading = findViewById(R.id.ll_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes a window saved on the period screen appear on return.
        initData();
    }

    private void initData() {
        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(
                RouterGetJsonApi.getTimerUpgrade(null),
                RouterWorkThread.getInstance().getMyHandler(getTimerUpgradeBack));
    }


    /**
     * Expects a reply shaped {"result":[{"ParamList":[...]}]} and uses only the first result
     * entry; failed or negative replies are only logged, leaving the loading view up.
     */
    private ZCallback getTimerUpgradeBack = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe &&
                    null != zResult.response && ZResponse.parseResponse(zResult.response).getResult()) {
                try {
                    JSONArray resultParamList = zResult.response.getJSONArray("result");
                    JSONObject paramlistobj = resultParamList.getJSONObject(0);
                    JSONArray paramlist = paramlistobj.getJSONArray("ParamList");
                    // obtainMessage takes a Message from the handler's pool, which sendMessage
                    // then queues to the UI thread.
                    Message msg = m_TimeHandler.obtainMessage();
                    msg.obj = paramlist;
                    msg.arg1 = GET_TIMR_INFO;
                    m_TimeHandler.sendMessage(msg);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                Log.e(TAG, "getTimerUpgradeBack error zResult.resultTpe:" + (zResult != null ? zResult.resultTpe : null));
            }
        }
    };
}
