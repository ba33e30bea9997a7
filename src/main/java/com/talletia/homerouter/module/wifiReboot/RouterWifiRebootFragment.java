/*
 * Loads the router's Wi-Fi sleep schedule, shows it for editing and writes it back when the save
 * menu item is chosen. Each `CPEWLANManage` request reports through a listener that posts a
 * `Message` to `RefreshHandler`; the handler then updates the views and the cached router values.
 * `timerEnable`, `sleepTime` and `wakeTime` hold the last values known to be on the router, and
 * saving compares them with the screen to decide whether a request is needed. `isWorking` stops a
 * second request while one is outstanding. The fetch starts in `onCreate`, and results are applied
 * only through the handler's message queue.
 */
package com.talletia.homerouter.module.wifiReboot;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

public class RouterWifiRebootFragment extends Fragment {
    /**
     * Obtained in onCreate; every schedule read and write goes through it.
     */
    private CPEWLANManage cpewlanManage;

    private LinearLayout loadingLayout;  // 等待布局根
    private ImageView loadingIV;
    /**
     * Started in initView and stopped only when the fetch fails, so the spinner keeps running
     * until data or an error arrives.
     */
    private AnimationDrawable loadingDrawable;
    private TextView loadingTV;
    private LinearLayout wifiRebootFunctionLayout; // 功能布局根

    private ToggleButton wifiRebootToggleButton; // 开关按钮
    private RelativeLayout wifiRebootSleepLayout;
    private RelativeLayout wifiRebootWakeLayout;
    private TextView wifiRebootSleepTime;
    private TextView wifiRebootWakeTime;
    private TextView wifiRebootWakeTimeNextDay;


    /**
     * Receives every listener result as a Message whose what is GET, SET_CONFIG, SET_ENABLE or
     * ERROR.
     */
    private Handler refreshHandler;
    private LoadingDialog loadingDialog;
    /**
     * True while a get or set request is outstanding; setWifiReboot refuses to start another, and
     * RefreshHandler clears it after handling a message.
     */
    private boolean isWorking;

    /**
     * Baseline from the router: timerEnable plus the sleep and wake times in minutes since
     * midnight, refreshed after each successful set.
     */
    private boolean timerEnable;
    private int sleepTime;
    private int wakeTime;
    /**
     * Selection in the currently open time wheel, seeded from the row's label and read by the
     * dialog's OK button.
     */
    private int wheelHour;
    private int wheelMin;

    /**
     * Message codes shared by the listeners and RefreshHandler.
     */
    final int GET = 1;
    final int SET_CONFIG = 2;
    final int SET_ENABLE = 3;
    final int ERROR = 4;

    public RouterWifiRebootFragment() {

    }

    /**
     * Zero-pads to two digits so labels keep the HH:MM shape that hhmm2Mins and updateEndTime rely
     * on, e.g. 7 gives "07" and 12 stays "12".
     */
    private String format(int num) {
        String number = num + "";
        if (number.length() == 1) {
            number = "0" + number;
        }
        return number;
    }

    /**
     * Marks the fragment busy before asking the router; the answer comes back through
     * MyGetWLANScheduleInfoListener.
     */
    private void getWLANSchedule() {
        isWorking = true;
        cpewlanManage.tryGetWLANScheduleInfo(new MyGetWLANScheduleInfoListener());
    }

    /**
     * Converts "HH:MM" to minutes since midnight, e.g. "07:30" gives 7*60+30 = 450; text without
     * exactly one colon gives -1, and non-numeric parts make Integer.parseInt throw.
     */
    private int hhmm2Mins(String time) {
        String[] timeSet = time.split(":");
        if (timeSet.length != 2) {
            Log.e("RouterWifiReboot", "input error! time string should be HH:MM");
            return -1;
        } else {
            int hr = Integer.parseInt(timeSet[0].trim());
            int min = Integer.parseInt(timeSet[1].trim());
            return hr * 60 + min;
        }
    }

    /**
     * Expects HH:MM text like the row labels hold; null or empty falls back to midnight, and each
     * call inflates a new picker view.
     */
    private View initTimeWheelView(String currentStr) {
        String currentTime = "00:00";
        if (currentStr != null && !currentStr.isEmpty()) {
            currentTime = currentStr;
        }

        String time[] = currentTime.split(":");
        wheelHour = Integer.parseInt(time[0].trim());
        wheelMin = Integer.parseInt(time[1].trim());

        View timeView = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_parent_wheeltime, null);
        final HRouterTimePicker timePicker = timeView.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(Boolean.TRUE);
        //fix layout_width as match_screen
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) timePicker.getLayoutParams(); //取控件timePicker当前的布局参数
        linearParams.width = CommonUiUtils.getScreenWidth(getActivity());// 控件的宽设成屏幕宽度
        timePicker.setLayoutParams(linearParams); //使设置好的布局参数应用到控件timePicker
        timePicker.setHour(wheelHour);
        timePicker.setMinute(wheelMin);
        // Copies each change into wheelHour and wheelMin so the OK button sees the last position
        // shown.
        timePicker.setOnTimeChangedListener(new HRouterTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker view, int hourOfDay, int minute) {
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute();
            }
        });
        return timeView;
    }

    /**
     * Needs the view fields bound by onCreateView first, and starts the loading animation.
     */
    private void initView() {

        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();

        // 开关按钮监听
        wifiRebootToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    wifiRebootSleepLayout.setVisibility(View.VISIBLE);
                    wifiRebootWakeLayout.setVisibility(View.VISIBLE);
                } else {
                    wifiRebootSleepLayout.setVisibility(View.INVISIBLE);
                    wifiRebootWakeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        //入睡时间点击监听
        wifiRebootSleepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeWheelDialog(getString(R.string.hrouter_string_wifi_reboot_sleep_time), wifiRebootSleepTime.getText().toString(), true);
            }
        });

        //起床时间点击监听
        wifiRebootWakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeWheelDialog(getString(R.string.hrouter_string_wifi_reboot_wake_time), wifiRebootWakeTime.getText().toString(), false);
            }
        });
    }

    /**
     * Inverse of hhmm2Mins: the hour comes from integer division and both parts are zero-padded,
     * e.g. 450 gives "07:30" and 1439 gives "23:59".
     */
    private String mins2HHMM(int mins) {
        int hour = new Double(mins / 60).intValue();
        int min = mins % 60;
        return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
    }

    /**
     * A non-null config becomes the new baseline and replaces the loading layout with the editor;
     * setChecked also fires the toggle listener, so row visibility follows the router's enable
     * flag.
     */
    private void onGetWLANSchedule(CPEWLANManage.T_WLANScheduleCfg info) {
        if (info != null) {
            timerEnable = info.TimerEnable;
            sleepTime = info.StartTime;
            wakeTime = info.EndTime;

            loadingLayout.setVisibility(View.GONE);
            wifiRebootFunctionLayout.setVisibility(View.VISIBLE);

            wifiRebootToggleButton.setChecked(timerEnable);
            wifiRebootSleepTime.setText(mins2HHMM(sleepTime));
            wifiRebootWakeTime.setText(mins2HHMM(wakeTime));

            updateEndTime();

        } else {
            // Null config shows the failure text in place of the editor, with the spinner stopped.
            loadingDrawable.stop();
            loadingTV.setText(R.string.hrouter_string_data_get_fail);
            loadingLayout.setVisibility(View.VISIBLE);
            wifiRebootFunctionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * arg1 is 1 when the router reported that Wi-Fi must reconnect, which picks the second success
     * message; a failure shows the wait tip.
     */
    private void onSetWLANSchedule(Boolean success, int arg1) {
        if (success) {
            if (arg1 == 0) {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_success));
            } else {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_success_wifi));
            }
        } else {
            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_wait_tip));
        }
    }

    /**
     * Its listener never sets arg1, so the reconnect branch depends only on what obtainMessage
     * left in that field.
     */
    private void onSetWLANScheduleEnable(Boolean success, int arg1) {
        if (success) {
            if (arg1 == 0) {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_success));
            } else {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_success_wifi));
            }
        } else {
            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_wait_tip));
        }
    }

    /**
     * Nulls the field so the next showLoadingDialog builds a fresh dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Sends enable=true with both label times in minutes; the return value says whether the
     * request started.
     */
    private boolean setWLANSchedule() {
        String sleepStr = wifiRebootSleepTime.getText().toString().trim();
        String wakeStr = wifiRebootWakeTime.getText().toString().trim();

        return cpewlanManage.trySetWLANSchedule(Boolean.TRUE, hhmm2Mins(sleepStr), hhmm2Mins(wakeStr),
                new MySetWLANScheduleListener());
    }

    /**
     * Runs on save: it sends a request only when the toggle or a label differs from the baseline,
     * otherwise it just shows the success notice. For example, a router that is off with the
     * toggle switched on takes the enable branch.
     */
    private void setWifiReboot() {
        if (!isWorking) {
            String sleepTimeStr = wifiRebootSleepTime.getText().toString().trim();
            String wakeTimeStr = wifiRebootWakeTime.getText().toString().trim();
            if (timerEnable != wifiRebootToggleButton.isChecked()
                    || sleepTime != hhmm2Mins(sleepTimeStr)
                    || wakeTime != hhmm2Mins(wakeTimeStr)) {
                if (!wifiRebootToggleButton.isChecked()) {
                    // Disabling sends null times, so label edits made while switching off are not
                    // saved.
                    boolean bRet = cpewlanManage.trySetWLANSchedule(Boolean.FALSE, null, null,
                            new MySetWLANScheduleEnableListener());
                    if (bRet) {
                        isWorking = true;
                    } else {
                        return;
                    }
                } else {
                    String inWifiReboot = wifiRebootSleepTime.getText().toString().trim();
                    String outWifiReboot = wifiRebootWakeTime.getText().toString().trim();
                    // Sleep and wake must be more than 10 minutes apart before an enabling request
                    // goes out.
                    if (!verify(inWifiReboot, outWifiReboot)) {
                        return;
                    }

                    if (setWLANSchedule()) {
                        isWorking = true;
                    } else {
                        return;
                    }
                }
                // Reached only after a request has started; not cancelable, and it is removed when
                // RefreshHandler gets the result.
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
            } else {
                ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_success));
            }
        } else {
            ZNotify.Notify(getString(R.string.hrouter_string_dialog_get_tip));
        }
    }

    /**
     * Reuses an existing dialog and only replaces its message.
     */
    private void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * startOrEndFlag is true for the sleep row and false for the wake row.
     */
    private void showTimeWheelDialog(String title, String currentTime, final boolean startOrEndFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setContentView(initTimeWheelView(currentTime));

        builder.setNegativeButton(android.R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!startOrEndFlag) {  //起床时间检查
                    String sleepTime = wifiRebootSleepTime.getText().toString().trim();
                    String wakeTime = format(wheelHour) + ":" + format(wheelMin);
                    // A wake time too close to the current sleep time returns before the label
                    // update and the dismiss call; sleep times are not checked here but when
                    // saving.
                    if (!verify(sleepTime, wakeTime)) {
                        return;
                    }
                    wifiRebootWakeTime.setText(wakeTime);
                } else {
                    wifiRebootSleepTime.setText(format(wheelHour) + ":" + format(wheelMin));
                }
                updateEndTime();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Plain string comparison works because both labels are zero-padded HH:MM. Sleep 23:00 with
     * wake 07:00 gives "07:00" < "23:00", so the next-day marker shows, and equal times show it
     * too.
     */
    private void updateEndTime() {
        String startTime = wifiRebootSleepTime.getText().toString();
        String endTime = wifiRebootWakeTime.getText().toString();
        if (endTime.compareTo(startTime) <= 0) {
            wifiRebootWakeTimeNextDay.setVisibility(View.VISIBLE);
        } else {
            wifiRebootWakeTimeNextDay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fetch begins before any view exists; its result is applied later through
        // refreshHandler.
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        refreshHandler = new RefreshHandler();
        getWLANSchedule();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds the save item; onOptionsItemSelected treats any selected item as save.
        inflater.inflate(R.menu.hrouter_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_wifi_reboot_title));
        // The loading and editor layouts are bound here so initView and the handler can switch
        // between them.
        View view = inflater.inflate(R.layout.hrouter_fragment_wifi_reboot, container, false);
        loadingLayout = view.findViewById(R.id.wifi_reboot_loading_layout);
        loadingIV = view.findViewById(R.id.wifi_reboot_loading_view);
        loadingTV = view.findViewById(R.id.wifi_reboot_loading_text);
        wifiRebootFunctionLayout = view.findViewById(R.id.wifi_reboot_function_layout);

        wifiRebootToggleButton = view.findViewById(R.id.wifi_reboot_button);
        wifiRebootSleepLayout = view.findViewById(R.id.wifi_reboot_sleep_layout);
        wifiRebootWakeLayout = view.findViewById(R.id.wifi_reboot_wake_layout);
        wifiRebootSleepTime = view.findViewById(R.id.wifi_reboot_sleep_time);
        wifiRebootWakeTime = view.findViewById(R.id.wifi_reboot_wake_time);
        wifiRebootWakeTimeNextDay = view.findViewById(R.id.wifi_reboot_wake_time_next_day);

        initView();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Ignores which item was chosen and always attempts a save.
        setWifiReboot();
        return true;
    }

    /**
     * @param startTimeStr 入睡时间
     * @param endTimeStr   起床时间
     */
    public boolean verify(String startTimeStr, String endTimeStr) {
        // Both times become minutes since midnight, and the gap is measured around the clock.
        // 22:00 against 22:10 is 10 minutes apart and is rejected, while 22:11 passes.
        // An unparsable string counts as -1.
        int diff = hhmm2Mins(startTimeStr) - hhmm2Mins(endTimeStr);
        // Folds the difference into 0..1439. Start 00:05 (5) and end 23:58 (1438) give -1433,
        // which wraps to 7 and is rejected; 22:00 against 06:00 gives 960 and passes.
        diff = ((diff % 1440) + 1440) % 1440;
        if (diff > 10 && diff < 1430) {       //入睡时间和起床时间相差须超过10 min
            return true;
        }
        // Callers stop their save or label update when this returns false.
        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_wifi_reboot_sleep_check_err));
        return false;
    }

    public class MyGetWLANScheduleInfoListener implements CPEWLANManage.GetWLANScheduleInfoListener {
        @Override
        public void onGetWLANScheduleInfo(CPEWLANManage wlanManage, int retCode) {
            // Success maps to GET and anything else to ERROR; the schedule object is attached
            // either way, and the ERROR case does not read it.
            Message msg = refreshHandler.obtainMessage();
            if (retCode == RouterToolStatus.SUPPORT) {
                msg.what = GET;
            } else {
                msg.what = ERROR;
            }
            msg.obj = wlanManage.m_WLANSchedule;
            refreshHandler.sendMessage(msg);
        }
    }

    public class MySetWLANScheduleListener implements CPEWLANManage.SetWLANSSIDListener {
        @Override
        public void onSetWLANSSID(Boolean success, boolean needReconnectWLAN) {
            Message msg = refreshHandler.obtainMessage();
            msg.what = SET_CONFIG;
            // Carries the reconnect flag as 1 or 0 for onSetWLANSchedule.
            msg.arg1 = needReconnectWLAN ? 1 : 0;
            msg.obj = success;
            refreshHandler.sendMessage(msg);
        }
    }

    public class MySetWLANScheduleEnableListener implements CPEWLANManage.SetWLANSSIDListener {
        @Override
        public void onSetWLANSSID(Boolean success, boolean needReconnectWLAN) {
            // Posts only the success flag under SET_ENABLE; arg1 is left unset.
            Message msg = refreshHandler.obtainMessage();
            msg.what = SET_ENABLE;
            msg.obj = success;
            refreshHandler.sendMessage(msg);
        }
    }


    /**
     * Created in onCreate without a looper argument, so it runs on that thread's looper, which is
     * where the view updates happen.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // When the activity is gone the message is dropped before isWorking is cleared.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Dismisses the loading dialog first, whatever the message type.
            removeLoadingDialog();
            switch (msg.what) {
                case GET:
                    CPEWLANManage.T_WLANScheduleCfg info = (CPEWLANManage.T_WLANScheduleCfg) msg.obj;
                    onGetWLANSchedule(info);
                    break;
                case SET_CONFIG:
                    onSetWLANSchedule((Boolean) msg.obj, msg.arg1);
                    // On success the labels become the new baseline, so saving again with no edits
                    // sends nothing.
                    if ((Boolean) msg.obj) {
                        timerEnable = true;
                        sleepTime = hhmm2Mins(wifiRebootSleepTime.getText().toString().trim());
                        wakeTime = hhmm2Mins(wifiRebootWakeTime.getText().toString().trim());
                    }
                    isWorking = false;
                    break;
                case SET_ENABLE:
                    onSetWLANScheduleEnable((Boolean) msg.obj, msg.arg1);
                    // Only the enable flag changes; the stored times are kept for a later
                    // re-enable comparison.
                    if ((Boolean) msg.obj) {
                        timerEnable = false;
                    }
                    isWorking = false;
                    break;
                // Shows the same failure state as a null config in onGetWLANSchedule.
                case ERROR:
                    loadingDrawable.stop();
                    loadingTV.setText(R.string.hrouter_string_data_get_fail);
                    loadingLayout.setVisibility(View.VISIBLE);
                    wifiRebootFunctionLayout.setVisibility(View.GONE);
                    break;
            }
            // Clears the busy flag after every message type, including GET and ERROR.
            isWorking = false;
        }
    }
}
