/*
 * Reads a router's timed-reboot schedule, shows it as a weekday label plus HH:MM, and lets the
 * user change and save it. onCreate builds the UI handler, then asks the router manager for the
 * current setting; both router callbacks only post messages, and UIHandler applies them on the
 * thread that created it. onGetRebootTime fills the text and the wheel fields (wheelWeekday,
 * wheelHour, wheelMin) through initDayAndHM. The picker dialog rebuilds the wheels from the
 * displayed text and updates those fields as scrolling finishes. Save turns them into a day code
 * and a minute count and sends them, or sends a fixed disabled value when the switch is off.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.widget.ArrayMyDateAdapter;
import com.talletia.homegatewayrouter.widget.MyDateView;
import com.talletia.homegatewayrouter.widget.MyDateViewScrollListener;
import com.talletia.homegatewayrouter.widget.NumericMyDateAdapter;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

/**
 * 路由器定时重启.
 */
public class RouterTimerRebootActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener {

    public RouterTimerRebootActivity() {
        super(R.string.null_tilte, RouterTimerRebootActivity.class, 6);
    }

    /** 获取数据. */
    private final static int GET = 0;

    /** 设置数据. */
    private final static int SET = 1;

    /** 设备不支持. */
    private final static int NOSUPPORT = 3;

    /** 错误消息. */
    private final static int ERROR = 4;

    /**
     * Filled by initData in the same index order as dayToDecimal (Monday first, "every day" last),
     * so a label and its day code share one index.
     */
    private final String[] weekString = new String[8]; // 星期
    /**
     * Day codes sent to and read from the router, matched to weekString by index: Monday maps to
     * "32", Saturday to "1", Sunday to "64" and every day to "127".
     */
    private final String[] dayToDecimal = {"32", "16", "8", "4", "2", "1", "64", "127"};
    private RouterManage routerMgr;
    private int wheelMin, wheelHour;
    private String wheelWeekday;
    /**
     * Day code last read from the router; Save falls back to it when the wheel weekday matches no
     * label.
     */
    private String loadedDay = "";
    private android.widget.ToggleButton timeBtn;
    RelativeLayout trigger1;
    TextView time_text1;
    LinearLayout ly_wlan_sleep;
    TextView wheelTitle;
    public MyDateView mins, hours, weekday;
    private Button btnSave;

    /**
     * Set by initDayAndHM: timeArr holds the hour and minute text, index the wheel position of the
     * weekday, and weekdayNum the weekday label.
     */
    private String[] timeArr;
    private int index;
    private String weekdayNum;
    private AlignBottomDialog popupTimer;
    private LoadingDialog loadingDialog = null;

    private void initData() {
        weekString[0] = getResources().getString(R.string.router_timer_reboot_monday);
        weekString[1] = getResources().getString(R.string.router_timer_reboot_tuesday);
        weekString[2] = getResources().getString(R.string.router_timer_reboot_wednesday);
        weekString[3] = getResources().getString(R.string.router_timer_reboot_thursday);
        weekString[4] = getResources().getString(R.string.router_timer_reboot_friday);
        weekString[5] = getResources().getString(R.string.router_timer_reboot_saturday);
        weekString[6] = getResources().getString(R.string.router_timer_reboot_sunday);
        weekString[7] = getResources().getString(R.string.router_timer_reboot_everyday);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_router_timer_reboot);

        // Must run before any lookup, because dayToDecimalString and decimalToDayString compare
        // against weekString.
        initData();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.router_extend_reboot);

        timeBtn = findViewById(R.id.wifiScheduleSwitch);
        time_text1 = findViewById(R.id.time_text1);
        ly_wlan_sleep = findViewById(R.id.ly_wlan_sleep);

        trigger1 = findViewById(R.id.trigger1);
        trigger1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog(getString(R.string.choose_time), time_text1.getText().toString(),
                        true);
            }
        });
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Saving uses the wheel fields, not the displayed text; with hour 3 and minute 30,
                // format gives "03 : 30" and hhmm2Mins returns 3*60+30 = 210.
                loadingDialog = showHomecareLoadingDialog(RouterTimerRebootActivity.this,
                        loadingDialog, getString(R.string.router_config_waiting));
                String time = String.valueOf(hhmm2Mins(format(wheelHour) + " : " + format(wheelMin)));
                String weekDay = dayToDecimalString(wheelWeekday);
                if (weekDay.isEmpty()) {
                    weekDay = loadedDay;
                }

                // Turning the switch off sends day "0" with 120 minutes (02:00); on read, day 0 is
                // what onGetRebootTime treats as off.
                if (!timeBtn.isChecked()) {
                    routerMgr.setTimeReboot("0", "120", mSetTimeRebootListener);
                } else {
                    routerMgr.setTimeReboot(weekDay, time, mSetTimeRebootListener);
                }
            }
        });

        // Created before the request is sent, because the get listener captures this handler and
        // the set listener reads it when its callback fires.
        routerRebootHandler = new UIHandler();
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance()
                .getCurrentCPEDeivce());
        getRebootTime();
        initClickEvent();
        RouterEventReporter.setRouterEvent("RTWiFiReboot");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued router results so they are not applied once the activity is stopped.
        routerRebootHandler.removeCallbacksAndMessages(null);
    }

    /** 获取定时重启时间. */
    private void getRebootTime() {
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog,
                getString(R.string.dialog_tip));
        // The request is sent only when a manager was resolved for the current device.
        if (routerMgr != null) {
            routerMgr.getTimeReboot(new MyGetTimeRebootListenner(routerRebootHandler));
        }
    }

    /** 设置定时重启时间后的回调. */
    private final RouterManage.SetTimeRebootListener mSetTimeRebootListener = new RouterManage.SetTimeRebootListener() {
        @Override
        public void onSetTimeReboot(boolean result) {
            // Runs on whatever thread the router manager calls back on, so it only hands the
            // boolean result to the UI handler.
            Message msg = routerRebootHandler.obtainMessage();
            msg.what = SET;
            msg.obj = result;
            RouterTimerRebootActivity.this.routerRebootHandler.sendMessage(msg);
        }
    };

    /**
     * 获取设备返回的时间.
     * 
     * @param cfg the cfg
     */
    private void onGetRebootTime(RouterManage.T_TimeRebootCfg cfg) {
        if (cfg != null) {
            int day = cfg.Day;
            // A day of 0 means the schedule is off; the default time resource is shown and parsed
            // instead, so it must have the form "<weekday> <HH:MM>" or initDayAndHM fails.
            if (day == 0) {
                timeBtn.setChecked(false);
                time_text1.setText(R.string.default_reboot_time);
                initDayAndHM(getString(R.string.default_reboot_time));
            } else {
                // setChecked also fires the switch listener when the state changes, which shows
                // the time row through dealSwithAction.
                timeBtn.setChecked(true);
                loadedDay = String.valueOf(day);
                int time = cfg.RealTime1;
                // A code missing from dayToDecimal gives "", so the text starts with a space;
                // splitting on whitespace then yields an empty weekday label and the time.
                String dayStr = decimalToDayString(day);
                String timeStr = mins2HHMM(time);
                time_text1.setText(dayStr + " " + timeStr);
                initDayAndHM(dayStr + " " + timeStr);
            }
        } else {
            ZNotify.Notify(RouterTimerRebootActivity.this, getString(R.string.setwan_get_data_fault));
        }
    }

    /** 查询获取数据的结果. */
    public class MyGetTimeRebootListenner implements RouterManage.GetTimeRebootListener {
        public MyGetTimeRebootListenner(Handler routerRebootHandler) {
            handler = routerRebootHandler;
        }

        public Handler handler;

        @Override
        public void onGetTimeReboot(RouterManage router, int status) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                if (status == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;
                } else {
                    msg.what = ERROR;
                }
                msg.obj = router.m_timeRebootCfg;
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    // 信息Handler
    Handler routerRebootHandler;

    public class UIHandler extends Handler {

        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Returning here skips removeLoadingDialog, so a finishing activity neither
                // touches its views nor dismisses the dialog.
                if (RouterTimerRebootActivity.this.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case GET:
                        RouterManage.T_TimeRebootCfg data = (RouterManage.T_TimeRebootCfg) msg.obj;
                        onGetRebootTime(data);
                        break;
                    case SET:
                        if ((Boolean) msg.obj) {
                            ZNotify.Notify(RouterTimerRebootActivity.this,
                                    getString(R.string.router_administrator_success));
                        } else {
                            ZNotify.Notify(RouterTimerRebootActivity.this,
                                    getString(R.string.setting_fail));
                        }
                        break;
                    case NOSUPPORT:
                        showNoSupportDialog();
                        break;
                    case ERROR:
                        showErrorDialog();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for every other message, including after a caught exception, so the loading
            // dialog shown before a get or set is closed.
            removeLoadingDialog(loadingDialog);
        }
    }

    /**
     * 指定日期转换成十进制数字.
     * 
     * @param weekDay the week day
     * @return the string
     */
    private String dayToDecimalString(String weekDay) {
        // Linear search over the eight labels; an unknown or empty label returns "", which Save
        // replaces with loadedDay.
        for (int i = 0; i < 8; i++) {
            if (weekString[i].equals(weekDay)) {
                return dayToDecimal[i];
            }
        }
        return "";
    }

    /**
     * 十进制数字转换成指定日期.
     * 
     * @param decimal the decimal
     * @return the string
     */
    private String decimalToDayString(int decimal) {
        for (int i = 0; i < 8; i++) {
            // Compares as strings, so the router's integer day must match a table entry exactly;
            // combined values other than "127" map to "".
            if (dayToDecimal[i].equals(String.valueOf(decimal))) {
                return weekString[i];
            }
        }
        return "";
    }

    /**
     * Pads one-digit values with a leading zero: 5 becomes "05", 12 stays "12".
     */
    private String format(int value) {
        String tmp = "" + value;
        if (tmp.length() == 1) {
            tmp = "0" + tmp;
        }
        return tmp;
    }

    /**
     * hhmmToMins.
     * 
     * @param time xx:xx
     * @return 换算的分钟数
     */
    private int hhmm2Mins(String time) {
        // Accepts spaces around the colon because each part is trimmed; a string without exactly
        // one colon logs and returns -1.
        String[] temp = time.split(":");
        if (temp.length != 2) {
            Log.e("pxc", "input error! time string should be HH:MM");
            return -1;
        }
        int h = Integer.parseInt(temp[0].trim());
        int m = Integer.parseInt(temp[1].trim());
        return h * 60 + m;
    }

    /**
     * minsTohhmm.
     * 
     * @param time the time
     * @return the string
     */
    private String mins2HHMM(int time) {
        // Integer division already drops the remainder: 210 gives hh 3 and mm 30, returned as
        // "03:30".
        int hh = new Double(time / 60).intValue();
        int mm = time % 60;
        return ((hh < 10) ? "0" + hh : hh) + ":" + ((mm < 10) ? "0" + mm : mm);
    }

    /** 解析星期和时分. */
    private void initDayAndHM(String weekDay) {
        // Expects "<weekday> <HH:MM>"; a missing time part makes cfgInfo1[1] throw.
        String[] cfgInfo1 = weekDay.split("\\s+");
        weekdayNum = cfgInfo1[0];
        timeArr = cfgInfo1[1].split(":");
        wheelWeekday = weekdayNum;
        // the time shown is the one saved until the picker changes it
        wheelHour = Integer.parseInt(timeArr[0].trim());
        wheelMin = Integer.parseInt(timeArr[1].trim());

        // If no label matches, index keeps its previous value, so the weekday wheel opens where it
        // last was.
        for (int i = 0; i < weekString.length; i++) {
            if (weekString[i].equals(weekdayNum)) {
                index = i;
            }
        }
    }

    /** 配置时间滚轮. */
    private void initTimeWheel(String weekDay) {
        // The weekday wheel shows all eight labels, so "every day" is selectable like a single
        // day.
        weekday.setAdapter(new ArrayMyDateAdapter<String>(weekString, 8));
        weekday.setCyclic(true);

        hours.setAdapter(new NumericMyDateAdapter(0, 23, "%02d"));
        hours.setLabel(getString(R.string.wlan_sleep_hour));
        hours.setCyclic(true);

        // Minutes are offered in steps of five, from 00 to 55.
        mins.setAdapter(new NumericMyDateAdapter(0, 55, 5, "%02d"));
        mins.setLabel(getString(R.string.wlan_sleep_min));
        mins.setCyclic(true);

        // Re-parses the displayed text, so the wheels open on what the screen shows rather than on
        // unsaved scroll positions.
        initDayAndHM(weekDay);

        wheelHour = Integer.parseInt(timeArr[0].trim());
        wheelMin = Integer.parseInt(timeArr[1].trim());

        hours.setCurrentItem(wheelHour);
        mins.setCurrentItem(wheelMin);

        wheelWeekday = weekdayNum;
        weekday.setCurrentItem(index);

        MyDateViewScrollListener scrollListener = new MyDateViewScrollListener() {

            @Override
            public void onScrollingStarted(MyDateView wheel) {

            }

            @Override
            public void onScrollingFinished(MyDateView wheel) {
                wheelHour = hours.getCurrentItem();
                wheelMin = mins.getCurrentItem();
                wheelWeekday = weekday.getCurrentStringItem();

            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
        weekday.addScrollingListener(scrollListener);

    }

    /** 点击事件处理. */
    private void initClickEvent() {
        // Runs before the router answers, so it reflects the switch state from the layout; later
        // state changes go through the listener below.
        if (timeBtn.isChecked()) {
            trigger1.setVisibility(View.VISIBLE);
        }

        timeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dealSwithAction();
            }
        });
    }

    private void dealSwithAction() {
        if (timeBtn.isChecked()) {
            trigger1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout, so the screen does not shift when
            // toggling.
            trigger1.setVisibility(View.INVISIBLE);
        }
    }

    /** 弹出时间选择对话框. */
    private void showAlertDialog(String string, String weekDay, boolean flag) {
        // A new dialog and new wheel views are made on each tap, and the wheel fields are rebound
        // to them.
        popupTimer = new AlignBottomDialog(this, R.layout.timewheel_alertdialognew);
        if (popupTimer.getContentView() != null) {
            wheelTitle = popupTimer.getContentView().findViewById(R.id.wheelTitle);
            weekday = popupTimer.getContentView().findViewById(R.id.weekday);
            hours = popupTimer.getContentView().findViewById(R.id.hours);
            mins = popupTimer.getContentView().findViewById(R.id.mins);
            wheelTitle.setText(string);

            initTimeWheel(weekDay);

            TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
            TextView ok = popupTimer.getContentView().findViewById(R.id.ok);

            // Cancel only dismisses; values already taken by the scroll listener stay in the wheel
            // fields and are what Save sends.
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    popupTimer.dismiss();

                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateTimeDisplay(flag);
                    popupTimer.dismiss();

                }
            });
            popupTimer.show();
        }
    }

    private void updateTimeDisplay(boolean flag) {
        // Only the displayed text changes here; nothing is sent until Save is pressed.
        if (flag) {
            time_text1.setText(wheelWeekday + " " + format(wheelHour) + ":" + format(wheelMin));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showNoSupportDialog() {
        JudgeBottomDialog nodialog = new JudgeBottomDialog(RouterTimerRebootActivity.this, RouterTimerRebootActivity.this);
        // Cancelling the not-supported dialog closes the screen, since nothing can be configured
        // on this device.
        nodialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        nodialog.show();
    }

    @Override
    public void onCancle() {
        finish();
    }

    private void showErrorDialog() {
        JudgeBottomDialog dialog = JudgeBottomDialog.getErrorDlgInstance(RouterTimerRebootActivity.this, RouterTimerRebootActivity.this);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always finishes directly, bypassing the default back handling.
            case KeyEvent.KEYCODE_BACK:
                RouterTimerRebootActivity.this.finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
