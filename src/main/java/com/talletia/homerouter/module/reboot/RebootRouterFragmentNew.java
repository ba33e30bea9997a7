/*
 * Shows and edits a router's scheduled reboot and runs an immediate reboot, then waits for the
 * router to come back. When the view is created, it asks the router manager for the schedule.
 * MyScheduleRebootListener turns the answer into a message for UIHandler, which fills the toggles,
 * time and day buttons through onGetRebootTime. Saving sends the edited hour and minute as minutes
 * since midnight and the day flags as a week bit mask, and the result returns as another handler
 * message. An immediate reboot either switches back to the topology screen for a sub device or
 * polls the firmware version every 1200 ms under a wake lock until a version appears or about 121
 * seconds pass.
 */
package com.talletia.homerouter.module.reboot;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.WeekUtils;
import com.talletia.homerouter.topo.TopoMainFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.Arrays;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZNotify;

/**
 * Listeners, runnables and UIHandler share this state. The view fields are assigned in
 * onCreateView, so any callback that touches them needs the view to exist.
 */
public class RebootRouterFragmentNew extends Fragment {
    private static final String TAG = "RebootRouter";
    /**
     * Created in onCreateView on the main thread, so router callbacks posted here are handled on
     * that thread. It also runs detectResult and detectVersion, and onStop clears all of its
     * pending work.
     */
    private Handler ScheduledRebootHandler;
    private BaseRouterModel baseViewModel;
    /**
     * Version checks left for detectVersion. It is set to 28 when detectResult's counter reaches
     * 70 and set to 0 once a version is read.
     */
    private int verCount;
    /**
     * One flag per day in button order (index 0 to 6). Each set flag selects its bit in
     * dayToDecimal, and saving sends their sum.
     */
    private boolean[] flags = new boolean[] {false, false, false, false, false, false, false};
    /**
     * Day index, 0 to 6, last selected by a button click, by initDay or by the default of 0 when
     * the router reports no schedule. onOptionsItemSelected maps it to one entry of dayToDecimal.
     */
    private int index;
    /**
     * Message codes for UIHandler. REBOOT to REBOOT_CHECK_VERSION use 0 to 4, so these start at 5
     * and every code stays distinct in the switch.
     */
    private static final int GET = 5;
    private static final int SET = 6;
    private static final int NOSUPPORT = 7;
    private static final int ERROR = 8;
    private static int DAYS_COUNT_WEEK = 7;
    /**
     * Labels taken by index for the seven day buttons built in initView.
     */
    private String[] mShortWeekDayStrings = WeekUtils.getShortWeekdays();
    private Button[] mDayButtons = new Button[DAYS_COUNT_WEEK];
    private ToggleButton tbtnReboot, tbtnRepeat;
    private RelativeLayout rlTimeSetting, rlRepeatSetting, rlRebootNow;
    private LinearLayout llLoading, llReboot, llRepeatDays;
    private TextView tvTime, tvDevName;
    private ImageView ivDevice, imgLoad;
    private AnimationDrawable loading_drawable;
    private Button btnSave;
    private RouterManage routerMgr;
    private CPEDevice cpeDevice;
    /**
     * Hour and minute text of the loaded or default schedule, split from HH:MM. onGetRebootTime
     * parses it into wheelHour and wheelMin.
     */
    private String[] timeArr;
    private LoadingDialog loadingDialog;
    /**
     * The chosen time as an hour and a minute. It is filled from the loaded schedule, rewritten
     * live by the time picker and read when saving.
     */
    private int wheelHour, wheelMin;

    /**
     * Only logs scan completion. onCreate registers it against this fragment's lifecycle.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            Log.d(TAG, "scanFinishListener realFinish:" + baseViewModel.isRealScanFinish() + ",success:" + aBoolean);
        }
    };

    /**
     * Bit value per day: index 0 is 64 (0x40), falling to 1 at index 6, matching the bits
     * conventWeekToInt reads; index 7, 127, is all seven bits. For example, flags set at 1 and 4
     * give 32 + 4 = 36.
     */
    private final String[] dayToDecimal = new String[] {"64", "32", "16", "8", "4", "2", "1", "127"};
    /**
     * Called by the router manager with the save result. It only forwards the boolean as a SET
     * message, so the dialog and notice are handled in UIHandler.
     */
    private final RouterManage.SetTimeRebootListener mSetTimeRebootListener = new RouterManage.SetTimeRebootListener() {
        @Override
        public void onSetTimeReboot(boolean success) {
            Message msg = ScheduledRebootHandler.obtainMessage();
            msg.what = SET;
            msg.obj = success;
            ScheduledRebootHandler.sendMessage(msg);
        }
    };
    private RouterGlideUrl routerGlideUrl;
    private String function;
    private String ipAddress;
    private String modelName;
    private String imgPath;
    private int defaultImage;
    private String strDevName;

    private final RouterManage.SetRebootListener m_SetRebootListener = new RouterManage.SetRebootListener() {

        @Override
        public void onSetReboot() {
            // An unbound device goes back to the home screen instead of waiting for the reboot.
            // Otherwise REBOOT starts the recovery handling in UIHandler.
            if (cpeDevice != null && !cpeDevice.isBind()) {
                OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
            } else {
                ScheduledRebootHandler.sendEmptyMessage(REBOOT);
            }
        }

    };

    /**
     * Takes a partial wake lock for duration milliseconds so the polls keep running with the
     * screen off; zero or negative durations do nothing. The lock is created once and is not
     * reference-counted, so a second acquire renews the timeout and one release frees it. The
     * timed acquire lets the lock lapse on its own. REBOOT asks for 100 * 1200 = 120000 ms.
     */
    private void acquireWakeLock(int duration) {
        if (duration > 0) {
            if (wakelock == null) {
                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(duration);
        }
    }

    // 将星期位掩码转换为boolean数组
    public static boolean[] conventWeekToInt(int week) {
        // Bits map to indexes as in dayToDecimal: 0x40 to 0, 0x20 to 1, and so on down to 1 to 6.
        // For example, 36 (0x24) sets indexes 1 and 4, and 0 leaves every entry false.
        boolean[] ret = new boolean[] {false, false, false, false, false, false, false};
        if (week == 127) {
            // 127 表示每天重复，不单独选中某一天
            Arrays.fill(ret, false);
        } else {
            if ((week & 0x20) > 0) {
                ret[1] = true;
            }
            if ((week & 0x10) > 0) {
                ret[2] = true;
            }
            if ((week & 8) > 0) {
                ret[3] = true;
            }
            if ((week & 4) > 0) {
                ret[4] = true;
            }
            if ((week & 2) > 0) {
                ret[5] = true;
            }
            if ((week & 1) > 0) {
                ret[6] = true;
            }
            if ((week & 0x40) > 0) {
                ret[0] = true;
            }
        }
        return ret;
    }

    private final int REBOOT = 0;
    private final int REBOOT_PROGRESS = 1;
    private final int REBOOT_SUCCESS = 2;
    private final int REBOOT_TIMEOUT = 3;
    private final int REBOOT_CHECK_VERSION = 4;
    /**
     * Tag passed when the wake lock is created.
     */
    private String wakeLockTag = BaseActivity.class.getSimpleName();
    /**
     * Milliseconds between detectResult runs; verInterval is the gap between detectVersion runs.
     */
    private final int interval = 1200;
    private final int verInterval = 3000;
    private PowerManager.WakeLock wakelock;
    /**
     * detectResult runs left before a timeout. REBOOT sets it to 100, and a found version sets it
     * to 0.
     */
    private int iCount;

    /**
     * Runs on a click of the repeat toggle, after its checked state has changed. Turning every-day
     * repeat off shows the day row again and reselects the day held in index, so one day is
     * marked; initDay then highlights it.
     */
    private void dealRepeatDays() {
        if (tbtnRepeat.isChecked()) {
            llRepeatDays.setVisibility(View.GONE);
        } else {
            llRepeatDays.setVisibility(View.VISIBLE);
            flags[index] = true;
            initDay();
        }
    }

    /**
     * Runs on every change of the reboot toggle, including the setChecked calls in
     * onGetRebootTime. INVISIBLE rather than GONE keeps the space of the hidden rows while
     * scheduling is off.
     */
    private void dealSwithAction() {
        initDay();
        if (tbtnReboot.isChecked()) {
            rlTimeSetting.setVisibility(View.VISIBLE);
            rlRepeatSetting.setVisibility(View.VISIBLE);
            // Per-day buttons are hidden for every-day repeat: the repeat toggle on, or index 7,
            // the every-day entry (127) of dayToDecimal.
            if (7 == index || tbtnRepeat.isChecked()) {
                llRepeatDays.setVisibility(View.GONE);
            } else {
                llRepeatDays.setVisibility(View.VISIBLE);
            }
        } else {
            rlTimeSetting.setVisibility(View.INVISIBLE);
            rlRepeatSetting.setVisibility(View.INVISIBLE);
            llRepeatDays.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pads a one-digit number with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String format(int num) {
        String result = num + "";
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * time format:HH:MM
     */
    private int hhmm2Mins(String hhmm) {
        // Returns minutes since midnight, or -1 when the text does not split into exactly two
        // parts. Each part is trimmed, so "03 : 05" gives 3 * 60 + 5 = 185; a non-numeric part
        // throws NumberFormatException.
        String[] hm = hhmm.split(":");
        if (hm.length != 2) {
            Log.e(TAG, "input error! time string should be HH:MM");
            return -1;
        }
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    /**
     * Highlights each day whose flag is set and leaves index on the last of them. Buttons with a
     * clear flag are not reset here, and with no flag set index keeps its old value.
     */
    private int initDay() {
        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
            if (flags[i]) {
                index = i;
                mDayButtons[index].setActivated(true);
                mDayButtons[index].setTextColor(getResources().getColor(R.color.hrouter_color_white));
            }
        }
        return index;
    }

    /**
     * Builds the picker content for showAlertDialog. A null or empty time starts at 00:00. Any
     * other text must be HH:MM, or parsing throws, and showAlertDialog catches that.
     */
    private View initTimeWheelView(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) {
            timeStr = "00:00";
        }
        String[] temp = timeStr.split(":");
        wheelHour = Integer.parseInt(temp[0].trim());
        wheelMin = Integer.parseInt(temp[1].trim());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_schreboot_wheeltime, null);
        HRouterTimePicker timePicker = view.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        // Stretches the picker to the full screen width.
        layoutParams.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(layoutParams);
        timePicker.setHour(wheelHour);
        timePicker.setMinute(wheelMin);
        // Each wheel change writes straight into wheelHour and wheelMin. That is why
        // showAlertDialog keeps the starting values to restore on cancel.
        timePicker.setOnTimeChangedListener(new HRouterTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker view, int hourOfDay, int minute) {
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute();
            }
        });
        return view;
    }

    /**
     * Creates the seven day buttons inside llRepeatDays, so it must run after onCreateView has
     * found that layout. A button starts highlighted when its flag is already set.
     */
    private void initView(LayoutInflater inflater) {
        Button button;
        for (int index = 0; index < DAYS_COUNT_WEEK; index++) {
            button = (Button) inflater.inflate(R.layout.hrouter_item_day_button, llRepeatDays, false);
            button.setText(mShortWeekDayStrings[index]);
            button.setPadding(1, 1, 1, 1);
            llRepeatDays.addView(button);
            mDayButtons[index] = button;
            if (flags[index]) {
                button.setActivated(true);
                mDayButtons[index].setTextColor(ContextCompat.getColor(getContext(), R.color.hrouter_color_white));
            }
            final int buttonIndex = index;
            mDayButtons[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the day that is already active does nothing, so the selection can
                    // never become empty. A click on another day activates it, stores it in index
                    // and clears every other button and flag, keeping a single day selected.
                    if (!mDayButtons[buttonIndex].isActivated()) {
                        mDayButtons[buttonIndex].setActivated(true);
                        mDayButtons[buttonIndex].setTextColor(getResources().getColor(R.color.hrouter_color_white));
                        flags[buttonIndex] = true;
                        RebootRouterFragmentNew.this.index = buttonIndex;
                        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
                            if (i != buttonIndex)   {
                                mDayButtons[i].setActivated(false);
                                mDayButtons[i].setTextColor(getResources().getColor(R.color.hrouter_color_black_90));
                                flags[i] = false;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * time format:HH:MM
     */
    private String mins2HHMM(int min) {
        // Integer division gives the hour and the remainder the minute, so 185 becomes "03:05".
        int h = new Double(min / 60).intValue();
        int mm = min % 60;
        String hs = h < 10 ? "0" + h : h + "";
        String ms = mm < 10 ? "0" + mm : mm + "";
        return hs + ":" + ms;
    }

    public static RebootRouterFragmentNew newInstance() {
        return new RebootRouterFragmentNew();
    }

    /**
     * Applies a loaded schedule to the screen. Day 0 means scheduling is off: the default time
     * text is shown and day index 0 is preselected. Otherwise the bit mask sets the day flags, and
     * RealTime1, in minutes since midnight, sets the time.
     */
    private void onGetRebootTime(RouterManage.T_TimeRebootCfg data) {
        if (data != null) {
            int realweek = data.Day;
            int realTime = data.RealTime1;
            if (realweek == 0) {
                // Set to default
                tbtnReboot.setChecked(false);
                rlTimeSetting.setVisibility(View.INVISIBLE);
                rlRepeatSetting.setVisibility(View.INVISIBLE);
                llRepeatDays.setVisibility(View.INVISIBLE);
                tvTime.setText(R.string.hrouter_string_sreboot_defaulttime);
                timeArr = getString(R.string.hrouter_string_sreboot_defaulttime).split(":");
                index = 0;
                flags[index] = true;
                initDay();
            } else {
                // Assigned before setChecked below because the listener's dealSwithAction
                // highlights days from flags.
                flags = conventWeekToInt(realweek);
                tbtnReboot.setChecked(true);
                rlTimeSetting.setVisibility(View.VISIBLE);
                rlRepeatSetting.setVisibility(View.VISIBLE);
                String timeValue = mins2HHMM(realTime);
                tvTime.setText(timeValue);
                timeArr = timeValue.split(":");
                if (127 == realweek) {
                    // 127 表示每天重复
                    Arrays.fill(flags, false);
                    tbtnRepeat.setChecked(true);
                    llRepeatDays.setVisibility(View.GONE);
                } else {
                    tbtnRepeat.setChecked(false);
                    llRepeatDays.setVisibility(View.VISIBLE);
                    initDay();
                }
            }
            // Both branches leave timeArr holding hour and minute text, so the picker and a save
            // without edits use the loaded time.
            wheelHour = Integer.parseInt(timeArr[0].trim());
            wheelMin = Integer.parseInt(timeArr[1].trim());
        } else {
            // A null configuration only shows a toast and leaves the controls as they are.
            Toast.makeText(getActivity(), getString(R.string.hrouter_string_wansetting_err_dataobtain), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases only a lock that is still held, so calling it after the timeout has lapsed does
     * nothing.
     */
    private void releaseWakeLock() {
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /**
     * Sends the schedule from the current controls: the time as minutes since midnight, and the
     * days as 127 for every-day repeat or else the sum of the dayToDecimal entries whose flag is
     * set. With scheduling off, day 0 and time 120 are sent instead. The answer returns through
     * mSetTimeRebootListener as a SET message, which dismisses the loading dialog.
     */
    private void saveConfiguration() {
        loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog,
                getString(R.string.hrouter_string_dialog_set_tip));
        // hhmm2Mins trims away the spaces around the colon: 3 and 5 give "03 : 05" and then "185".
        String timeString = format(wheelHour) + " : " + format(wheelMin);
        String time = String.valueOf(hhmm2Mins(timeString));
        String weekVal;
        if (tbtnRepeat.isChecked()) {
            weekVal = "127";
        } else {
            int mask = 0;
            for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
                if (flags[i]) {
                    mask += Integer.parseInt(dayToDecimal[i]);
                }
            }
            weekVal = String.valueOf(mask);
            if (weekVal.compareToIgnoreCase("0") == 0) {
                Toast.makeText(getActivity(), R.string.hrouter_string_weeknull, Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
            }
        }
        if (!tbtnReboot.isChecked()) {
            weekVal = "0";
            time = "120";
            routerMgr.setTimeReboot(weekVal, time, mSetTimeRebootListener);
        } else {
            routerMgr.setTimeReboot(weekVal, time, mSetTimeRebootListener);
        }
    }

    /**
     * Shows the time picker dialog starting from beforeTime. The values at opening are kept so
     * Cancel can restore them, since the picker has already written each change into wheelHour and
     * wheelMin. OK only copies the time to tvTime; nothing reaches the router until a save. Any
     * exception is printed, and then no dialog appears.
     */
    private void showAlertDialog(String title, String beforeTime, boolean checkFourG) {
         try {
             AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
             builder.setTitle(title);
             final View view = initTimeWheelView(beforeTime);
             final int shownHour = wheelHour;
             final int shownMin = wheelMin;
             builder.setContentView(view);
             builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     wheelHour = shownHour;
                     wheelMin = shownMin;
                     dialog.dismiss();
                 }
             });
             builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     String timeStr = format(wheelHour) + ":" + format(wheelMin);
                     tvTime.setText(timeStr);
                     dialog.dismiss();
                }
             });
             AlertDialog dialog = builder.create();
             dialog.show();
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The ViewModel is scoped to the activity, so its scan state is shared with other
        // fragments of that activity. It is observed with this fragment's lifecycle.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        baseViewModel = new ViewModelProvider(getActivity(), factory).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);
        // cpeDevice is read once. routerMgr is built here only for an online device, and
        // onViewCreated replaces it either way.
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice == null || !cpeDevice.isOnline()) {
            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_router_offline));
        } else {
            routerMgr = new RouterManage(cpeDevice);
        }
        // Needs arguments set by the caller. These values only feed the device picture and name
        // shown in onCreateView.
        Bundle arguments = getArguments();
        function = arguments.getString("function");
        ipAddress = arguments.getString("ipAddress");
        modelName = arguments.getString("modelName");
        imgPath = arguments.getString("imgPath");
        defaultImage = arguments.getInt("defaultImage");
        strDevName = arguments.getString("deviceName");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.hrouter_menu_save, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_mesh_reboot));
        View view = inflater.inflate(R.layout.hrouter_fragment_reboot_router_new, container, false);
        // Created before onViewCreated sends the schedule request whose answer is posted to it.
        ScheduledRebootHandler = new UIHandler();
        tbtnReboot = view.findViewById(R.id.tbtn_reboot);
        tbtnRepeat = view.findViewById(R.id.tbtn_repeat);
        rlTimeSetting = view.findViewById(R.id.rl_time_setting);
        rlRepeatSetting = view.findViewById(R.id.rl_repeat_setting);
        llRepeatDays = view.findViewById(R.id.ll_scheduled_reboot_repeat_days);
        tvTime = view.findViewById(R.id.tv_time);
        llLoading = view.findViewById(R.id.loading_layout);
        imgLoad = view.findViewById(R.id.loading_img);
        // The loading animation runs until the first handled message hides llLoading.
        loading_drawable = (AnimationDrawable) imgLoad.getDrawable();
        loading_drawable.start();
        llReboot = view.findViewById(R.id.ll_reboot);
        tvDevName = view.findViewById(R.id.tv_router_index);
        tvDevName.setText(strDevName);
        // Fires on user toggles and also on setChecked from onGetRebootTime.
        tbtnReboot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dealSwithAction();
            }
        });
        rlTimeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog(getString(R.string.hrouter_string_choose_time), tvTime.getText().toString(), true);
            }
        });
        // A click listener, unlike the checked-change listener above, so dealRepeatDays runs only
        // for user clicks and not for setChecked in onGetRebootTime.
        tbtnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRepeatDays();
            }
        });
        ivDevice = view.findViewById(R.id.iv_device);
        btnSave = view.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveConfiguration();
            }
        });
        rlRebootNow = view.findViewById(R.id.rl_reboot_now);
        rlRebootNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRebootDialog();
            }
        });
        // Loads the device picture described by the arguments into ivDevice.
        routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), defaultImage, function, ipAddress, modelName, imgPath, ivDevice);
        routerGlideUrl.showImage();
        // Builds the day buttons last, once llRepeatDays has been found.
        initView(inflater);
        return view;
    }

    /**
     * Save path for a menu item. Unlike saveConfiguration, it sends only the single day at index,
     * so index 2 gives "16", and it returns false before sending when that value is "0".
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog,
                getString(R.string.hrouter_string_dialog_set_tip));
        String timeString = format(wheelHour) + " : " + format(wheelMin);
        String time = String.valueOf(hhmm2Mins(timeString));
        String weekVal;
        if (tbtnRepeat.isChecked()) {
            weekVal = "127";
        } else {
            weekVal = dayToDecimal[index];
            if (weekVal.compareToIgnoreCase("0") == 0) {
                Toast.makeText(getActivity(), R.string.hrouter_string_weeknull, Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                return false;
            }
        }
        if (!tbtnReboot.isChecked()) {
            weekVal = "0";
            time = "120";
            routerMgr.setTimeReboot(weekVal, time, mSetTimeRebootListener);
        } else {
            routerMgr.setTimeReboot(weekVal, time, mSetTimeRebootListener);
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every pending detectResult and detectVersion run and every queued message.
        // runnableGotopo is posted to a separate Handler, so it is not removed here.
        ScheduledRebootHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading layout stays up until the first message reaches UIHandler.
        llLoading.setVisibility(View.VISIBLE);
        llReboot.setVisibility(View.GONE);
        // Replaces any manager made in onCreate. When the adapter returns null, no request is sent
        // and the loading layout stays up.
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
        if (null != routerMgr) {
            routerMgr.getTimeReboot(new MyScheduleRebootListener(ScheduledRebootHandler));
        }
    }

    /**
     * Dismisses and forgets the dialog, so the next showLoadingDialog builds a new one.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses one LoadingDialog and applies the tip and the cancelable setting on every call.
     */
    public void showLoadingDialog(String tip, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(tip);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void showRebootDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hrouter_string_reboot_dialog_title);
        builder.setMessage(R.string.hrouter_string_reboot_dialog_tip);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.hrouter_string_reboot_dialog_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When reboot returns false, no loading dialog is shown. When it returns true, the
                // cancelable dialog waits for REBOOT_SUCCESS, REBOOT_TIMEOUT or runnableGotopo to
                // remove it.
                if (routerMgr.reboot(m_SetRebootListener)) {
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_reboot_tip), true);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used after a sub device reboots. It drops the sub device's cached data, points the current
     * device back at the sub device's controller using the controller's stored key, URL and topic,
     * and clears the sub device. If a lookup comes back null, that switch is skipped, but the
     * dialog is still closed and navigation still runs.
     */
    Runnable runnableGotopo = new Runnable() {
        @Override
        public void run() {
            CPEDevice cpesubsevice = CPEManage.getInstance().getM_SubDevice();
            if (cpesubsevice != null) {
                ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpesubsevice.getOid());
                if (!OuterInterfaceEntry.getInstance().deleteCacheDataByOid(cpesubsevice.getOid())) {
                    Log.e(TAG, "deleteCacheDataByOid fail, subOid:" + cpesubsevice.getOid());
                }
                if (zDevHost != null) {
                    String controloid = zDevHost.getControllerOid();
                    DevHost masterhost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(controloid);
                    if (masterhost != null) {
                        Router routerMaster = (Router) masterhost.getResideUserData();
                        String cookie = routerMaster.getConnector().getAcckey();
                        String topic = routerMaster.getTopic();
                        String serverurl = routerMaster.getConnector().getUrl();
                        CPEDevice cpemaster = CPEManage.getInstance().getCurrentCPEDeivce();
                        Log.d(TAG, "m_SetRebootListener upDataFromMasterSubRouter controloid:" + controloid + ",serverurl:" + serverurl + ",topic:" + topic);
                        cpemaster.upDataFromMasterSubRouter(cookie, serverurl, controloid, topic);
                        cpemaster.setInLAN(cpemaster.IsInLAN());
                        CPEManage.getInstance().setM_SubDevice(null);
                    }
                }
            } else {
                Log.e(TAG, "RebootRouterFragmentNew runnableGotopo cpesubsevice is null!");
            }

            removeLoadingDialog();
            //跳转到拓扑图界面
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).finishToFragment(TopoMainFragment.class.getSimpleName());
            }
        }
    };

    /**
     * Runs the UI updates for router callbacks and the reboot polls. An exception in a case is
     * printed and the layout swap at the end still happens. A finishing activity returns early and
     * skips that swap.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (getActivity().isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case REBOOT:
                        if (CPEManage.getInstance().getM_SubDevice() != null) {
                            // A sub device moves on to runnableGotopo after 3000 ms, on a new
                            // Handler. Other devices start the poll: up to 100 decrements at 1200
                            // ms apart, under a 120000 ms wake lock.
                            new Handler().postDelayed(runnableGotopo, 3000);
                        } else {
                            iCount = 100;
                            ScheduledRebootHandler.postDelayed(detectResult, interval);
                            acquireWakeLock(iCount * interval);
                        }
                        break;
                    case REBOOT_PROGRESS:
                        // Has no work of its own; the message still reaches the layout swap at the
                        // end.
                        break;
                    case REBOOT_SUCCESS:
                        removeLoadingDialog();
                        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_reboot_success));
                        break;
                    case REBOOT_TIMEOUT:
                        removeLoadingDialog();
                        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_lost));
                        break;
                    case REBOOT_CHECK_VERSION:
                        // Sent by detectVersion every 3000 ms while no version has been read.
                        routerMgr.getDeviceInfo();
                        break;
                    case GET:
                        RouterManage.T_TimeRebootCfg datatmp = (RouterManage.T_TimeRebootCfg) msg.obj;
                        onGetRebootTime(datatmp);
                        break;
                    case SET:
                        // Dismisses the loading dialog shown by the save path.
                        loadingDialog.dismiss();
                        boolean success = (boolean) msg.obj;
                        if (success) {
                            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_sreboot_modify));
                        } else {
                            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_sreboot_modify_fail));
                        }
                        break;
                    case NOSUPPORT:
                        BaseActivity.showAlertDialog(getActivity(), getString(R.string.hrouter_string_nosupport_tips));
                        break;
                    case ERROR:
                        BaseActivity.showAlertDialog(getActivity(), getString(R.string.hrouter_string_getlist_error));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            llLoading.setVisibility(View.GONE);
            llReboot.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Second check loop, started by detectResult when its counter reaches 70. While no version is
     * read, each run rebuilds the binding of the current device from the cached record for its
     * oid, creating a device if none is current, and then sends REBOOT_CHECK_VERSION. It stops
     * when a version appears or verCount reaches 0: starting at 28 it makes 29 runs and sends 28
     * messages, about 84 seconds.
     */
    private final Runnable detectVersion = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            String curVer = routerMgr.getCurrentVersion();
            if (!curVer.isEmpty()) {
                verCount = 0;
                return;
            }
            DevHost devhostTmp = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(
                    CPEManage.getInstance().getCurrentCPEDeivce().getOid());
            if (devhostTmp != null) {
                Router routertmp = (Router) devhostTmp.getResideUserData();
                // This local shadows the field cpeDevice; the field itself is not changed here.
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                ZBindDevInfo zBindDevInfo = new ZBindDevInfo(routertmp.getOid(),
                        routertmp.getTopic(),
                        routertmp.getHostname(),
                        routertmp.getConnector().getAcckey(),
                        routertmp.getConnector().getUrl());
                if (cpeDevice == null) {
                    cpeDevice = new CPEDevice(zBindDevInfo);
                } else {
                    cpeDevice.setM_BindDevInfo(zBindDevInfo);
                    cpeDevice.upDataFromRouter(routertmp.getConnector().getAcckey(), routertmp.getConnector().getUrl());
                }
                CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
            }
            if (verCount <= 0) {
                return;
            }
            msg.what = REBOOT_CHECK_VERSION;
            ScheduledRebootHandler.sendMessage(msg);
            verCount--;
            ScheduledRebootHandler.postDelayed(detectVersion, verInterval);
        }
    };

    /**
     * Main recovery poll; the first run comes 1200 ms after REBOOT. A non-empty version means the
     * router is back: it reports success, starts a device scan through the shared ViewModel and
     * releases the wake lock. With iCount counting down from 100, the 31st run (about 37 s) starts
     * detectVersion, and the 101st run (about 121 s) reports REBOOT_TIMEOUT.
     */
    private final Runnable detectResult = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            String curVer = routerMgr.getCurrentVersion();
            if (!curVer.isEmpty()) {
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                msg.what = REBOOT_SUCCESS;
                ScheduledRebootHandler.sendMessage(msg);
                iCount = 0;
                releaseWakeLock();
                return;
            }
            if (iCount <= 0) {
                msg.what = REBOOT_TIMEOUT;
                ScheduledRebootHandler.sendMessage(msg);
                releaseWakeLock();
                return;
            }
            if (iCount == 70) {
                verCount = 28;
                ScheduledRebootHandler.postDelayed(detectVersion, verInterval);
            }
            msg.what = REBOOT_PROGRESS;
            ScheduledRebootHandler.sendMessage(msg);
            iCount--;
            ScheduledRebootHandler.postDelayed(detectResult, interval);
        }
    };
    /**
     * Maps the router's result code to GET, NOSUPPORT or ERROR. It attaches the configuration to
     * every code, but UIHandler reads it only for GET. Nothing is sent when the handler is null.
     */
    public class MyScheduleRebootListener implements RouterManage.GetTimeRebootListener {
        public Handler handler;

        public MyScheduleRebootListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetTimeReboot(RouterManage routerManage, int result) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                if (result == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (result == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;
                } else {
                    msg.what = ERROR;
                }
                msg.obj = routerManage.m_timeRebootCfg;
                handler.sendMessage(msg);
            }
        }
    }
}
