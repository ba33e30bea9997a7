/*
 * Shows and edits a router's scheduled reboot: an on/off switch, a time of day, and either every
 * day or one chosen weekday. onViewCreated asks the router manager for the current setting. Its
 * listener posts a GET, NOSUPPORT or ERROR message to UIHandler, which fills the screen through
 * onGetRebootTime and then swaps the loading panel for the content. Outside the time dialog,
 * wheelHour and wheelMin hold the same time as tvTime, and the day buttons keep one weekday in
 * flags and index. Save sends the days as a bit value and the time as hours*60+minutes, and a SET
 * message reports whether the router accepted it.
 */
package com.talletia.homerouter.module.schedulereboot;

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

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.WeekUtils;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker;

import java.util.Arrays;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

public class ScheduledRebootFragment extends Fragment {
    private static final String TAG = "ScheduledRebootFragment";

    /**
     * Message codes handled by UIHandler: GET and the two failure codes come from the query
     * listener, and SET comes from the save listener.
     */
    private static final int GET = 0;
    private static final int SET = 1;
    private static final int NOSUPPORT = 3;
    private static final int ERROR = 4;

    /**
     * Indexed by day position 0 to 6, each entry is that day's single bit as decimal text, from
     * 0x40 for position 0 down to 0x01 for position 6, matching conventWeekToInt for one day;
     * position 7 holds 127. Example: index 2 gives "16".
     */
    private final String[] DAY_TO_DECIMAL = {"64", "32", "16", "8", "4", "2", "1", "127"};

    private LinearLayout llLoading;
    private LinearLayout llReboot;
    private ToggleButton tbtnReboot;
    private ToggleButton tbtnRepeat;
    private RelativeLayout rlTimeSetting;
    private RelativeLayout rlRepeatSetting;
    private LinearLayout llRepeatDays;
    private TextView tvTime;
    private ImageView imgLoad;
    private AnimationDrawable loading_drawable;

    private Handler ScheduledRebootHandler;
    private int wheelHour;
    private int wheelMin;

    /**
     * Labels for the day buttons in position order; initView reads positions 0 to 6, so seven
     * entries are needed.
     */
    private String[] mShortWeekDayStrings = WeekUtils.getShortWeekdays();
    /**
     * DAYS_COUNT_WEEK is static, so it is already 7 when this instance field is initialised.
     */
    private Button[] mDayButtons = new Button[ScheduledRebootFragment.DAYS_COUNT_WEEK];
    /**
     * Position of the selected day; initDay, a day click and onGetRebootTime set it, and save maps
     * it through DAY_TO_DECIMAL.
     */
    private int index;
    /**
     * Hour and minute text of the time last loaded from the router; onGetRebootTime parses it into
     * wheelHour and wheelMin.
     */
    private String[] timeArr;
    /**
     * Created on save by showHomecareLoadingDialog; it is dismissed by the SET message or by an
     * early return in onOptionsItemSelected.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null if onViewCreated finds no manager for the current device, and save then stops
     * early.
     */
    private RouterManage routerMgr;

    private static int DAYS_COUNT_WEEK = 7;
    /**
     * One entry per day button. Clicks keep at most one entry true, but conventWeekToInt can
     * return several, and initDay then takes the last one as index.
     */
    private boolean flags[] = {false, false, false, false, false, false, false};


    public ScheduledRebootFragment() {
    }

    /**
     * Day for a week is represented by bits, 0:invalid;1:valid.
     * Bit 0x40 maps to the first day and bit 0x01 to the last;
     * a bitwise AND decides which days are selected. 127 means every day.
     **/
    public static boolean[] conventWeekToInt(int iWeek) {
        // Example: 0x24 (36) has bits 0x20 and 0x04, so positions 1 and 4 come back true and the
        // rest false.
        boolean[] day = {false, false, false, false, false, false, false};
        // 127 yields all false, not all true; onGetRebootTime shows the every-day case through the
        // repeat toggle instead of the buttons.
        if (iWeek == 127) {
            Arrays.fill(day, false);
        } else {
            {
                if ((iWeek & 0x20) > 0) {
                    day[1] = true;
                }
            }
            {
                if ((iWeek & 0x10) > 0) {
                    day[2] = true;
                }
            }
            {
                if ((iWeek & 0x08) > 0) {
                    day[3] = true;
                }
            }
            {
                if ((iWeek & 0x04) > 0) {
                    day[4] = true;
                }
            }
            {
                if ((iWeek & 0x02) > 0) {
                    day[5] = true;
                }
            }
            {
                if ((iWeek & 0x01) > 0) {
                    day[6] = true;
                }
            }
            {
                // Bit 0x40 is tested last but maps to position 0; the order of tests does not
                // matter because each one writes only its own slot.
                if ((iWeek & 0x40) > 0) {
                    day[0] = true;
                }
            }
        }
        return day;
    }

    /**
     * Runs on a repeat toggle click, after the toggle has flipped. Turning repeat off reselects
     * the day at index, which is needed after a 127 load has cleared every flag; initDay then
     * repaints that button.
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
     * Runs whenever the reboot switch changes state, including through setChecked in
     * onGetRebootTime. When on, the day row shows unless index is 7. When off, INVISIBLE keeps the
     * rows' space in the layout.
     */
    private void dealSwithAction() {
        initDay();
        if (tbtnReboot.isChecked()) {
            rlTimeSetting.setVisibility(View.VISIBLE);
            rlRepeatSetting.setVisibility(View.VISIBLE);
            if (7 == index) {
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
     * Pads one-digit values to two digits, e.g. 5 gives "05" and 12 stays "12"; used for the
     * dialog result and the saved time.
     */
    private String format(int x) {
        String s = "" + x;

        if (s.length() == 1) {
            s = "0" + s;
        }

        return s;
    }

    /**
     * Example: "07:30" gives 7*60+30 = 450. Parts are trimmed, so the "07 : 30" built on save also
     * works. Text without exactly one colon returns -1, and non-numeric parts throw
     * NumberFormatException.
     */
    private int hhmm2Mins(String hhmm) {
        String tmps[] = hhmm.split(":");

        if (tmps.length != 2) {
            Log.e(TAG, "input error! time string should be HH:MM");
            return -1;
        }

        return Integer.parseInt(tmps[0].trim()) * 60 + Integer.parseInt(tmps[1].trim());
    }

    /**
     * Only activates buttons whose flag is set and never deactivates others. index ends at the
     * last set position, or keeps its old value if no flag is set.
     */
    private int initDay() {
        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
            if (flags[i]) {
                index = i;
                mDayButtons[i].setActivated(true);
                mDayButtons[i].setTextColor(getResources().getColor(R.color.hrouter_color_white));
            }
        }
        return index;
    }

    /**
     * Builds the time wheel content of the time dialog.
     */
    private View initTimeWheelView(String hhmm) {

        // 显示时间
        String initialTime = hhmm;
        // A null or empty time falls back to "00:00"; text not in H:M form makes the parses below
        // throw.
        if (initialTime == null || initialTime.isEmpty())
            initialTime = "00:00";

        String strs[] = initialTime.split(":");
        wheelHour = Integer.parseInt(strs[0].trim());
        wheelMin = Integer.parseInt(strs[1].trim());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_schreboot_wheeltime, null);
        final HRouterTimePicker timePicker = view.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(true);

        // Widens the picker to the screen width; the cast needs the picker's parent in the dialog
        // layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        params.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(params);
        timePicker.setHour(wheelHour);
        timePicker.setMinute(wheelMin);
        // Keeps wheelHour and wheelMin in step with the wheels while the dialog is open, so OK
        // only has to format them.
        timePicker.setOnTimeChangedListener(new HRouterTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker view, int hour, int minute) {
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute();
            }
        });

        return view;
    }

    /**
     * Builds the day buttons; only one day can be selected at a time.
     */
    private void initView(LayoutInflater inflater) {
        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
            // Inflated with attachToRoot false and then added by hand, so the button keeps the
            // layout params generated for llRepeatDays.
            final Button button = (Button) inflater.inflate(R.layout.hrouter_item_day_button, llRepeatDays, false);
            button.setText(mShortWeekDayStrings[i]);

            button.setPadding(1, 1, 1, 1);
            llRepeatDays.addView(button);
            mDayButtons[i] = button;

            // flags are usually all false at this point because the router data arrives later;
            // onGetRebootTime repaints through initDay.
            if (flags[i]) {
                button.setActivated(true);
                mDayButtons[i].setTextColor(ContextCompat.getColor(getContext(), R.color.hrouter_color_white));
            }
            final int currentWeek = i;

            mDayButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking an already active day does nothing, so a click cannot clear the
                    // selection. Clicking another day moves the single selection and clears every
                    // other flag and button.
                    if (!mDayButtons[currentWeek].isActivated()) {
                        mDayButtons[currentWeek].setActivated(true);
                        mDayButtons[currentWeek].setTextColor(getResources().getColor(R.color.hrouter_color_white));
                        flags[currentWeek] = true;
                        index = currentWeek;
                        for (int j = 0; j < DAYS_COUNT_WEEK; j++) {
                            if (j == currentWeek) {
                                continue;
                            }

                            mDayButtons[j].setActivated(false);
                            mDayButtons[j].setTextColor(getResources().getColor(R.color.hrouter_color_black_90));
                            flags[j] = false;
                        }
                    }
                }
            });


        }

    }

    private String mins2HHMM(int total_mins) {
        // Integer division already drops the remainder; e.g. 450 gives hour 7, min 30 and "07:30".
        int hour = new Double(total_mins / 60).intValue();
        int min = total_mins % 60;
        String hh = (hour < 10) ? "0" + hour : hour + "";
        String mm = (min < 10) ? "0" + min : min + "";

        return hh + ":" + mm;
    }

    public static ScheduledRebootFragment newInstance() {
        return new ScheduledRebootFragment();
    }

    /**
     * Created in onCreateView with the no-argument Handler constructor, so its messages run on
     * that thread's looper.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // A finishing activity returns at once and also skips the panel swap at the end.
                if (getActivity().isFinishing()) {
                    return;
                }
                // handle message return from service.
                switch (msg.what) {
                    case GET:
                        // obj may be null, and onGetRebootTime shows a toast in that case.
                        RouterManage.T_TimeRebootCfg timeRebootCfg = (RouterManage.T_TimeRebootCfg) msg.obj;
                        onGetRebootTime(timeRebootCfg);
                        break;
                    case SET:
                        loadingDialog.dismiss();
                        if ((boolean) msg.obj) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every message, even when a case threw, unless the activity was
            // finishing, so the loading panel gives way to the content for failures too.
            llLoading.setVisibility(View.GONE);
            llReboot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Day 0 means reboot off: the default time string is shown and split, and position 0 is
     * selected. Any other Day is decoded into flags, and RealTime1 is shown as HH:MM.
     */
    private void onGetRebootTime(RouterManage.T_TimeRebootCfg timeRebootCfg) {
        if (timeRebootCfg != null) {
            if (timeRebootCfg.Day == 0) {
                tbtnReboot.setChecked(false);
                rlTimeSetting.setVisibility(View.INVISIBLE);
                rlRepeatSetting.setVisibility(View.INVISIBLE);
                llRepeatDays.setVisibility(View.INVISIBLE);
                tvTime.setText(R.string.hrouter_string_sreboot_defaulttime);
                timeArr = getString(R.string.hrouter_string_sreboot_defaulttime).split(":");
                index = 0;
                flags[0] = true;
                initDay();
            } else {
                flags = conventWeekToInt(timeRebootCfg.Day);
                // setChecked fires the switch listener and so dealSwithAction, which sets the day
                // row visible; for that reason the row's visibility is set again afterwards.
                tbtnReboot.setChecked(true);
                rlTimeSetting.setVisibility(View.VISIBLE);
                rlRepeatSetting.setVisibility(View.VISIBLE);
                String time = mins2HHMM(timeRebootCfg.RealTime1);
                tvTime.setText(time);
                timeArr = time.split(":");

                // For 127, the flags are cleared and repeat is turned on with the day row hidden.
                // Otherwise the decoded days are painted and the last one becomes index.
                if (127 == timeRebootCfg.Day) {
                    Arrays.fill(flags, false);
                    tbtnRepeat.setChecked(true);
                    llRepeatDays.setVisibility(View.GONE);
                } else {
                    tbtnRepeat.setChecked(false);
                    llRepeatDays.setVisibility(View.VISIBLE);
                    initDay();
                }
            }
            // Both branches fill timeArr first, so the wheels start from the shown time; the
            // default string must be in H:M form for these parses.
            wheelHour = Integer.parseInt(timeArr[0].trim());
            wheelMin = Integer.parseInt(timeArr[1].trim());
        } else {
            Toast.makeText(getActivity(), getString(R.string.hrouter_string_wansetting_err_dataobtain), Toast.LENGTH_LONG).show();
        }
    }

    private void showAlertDialog(String title, String initialtime, boolean canclueabled) {
        // Opens the time picker seeded with initialtime.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setContentView(initTimeWheelView(initialtime));
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel resets the wheel fields to the shown time, undoing any scrolling;
                // malformed text gives -1, which clamps to 0, i.e. 00:00.
                int shownMins = Math.max(hhmm2Mins(tvTime.getText().toString()), 0);
                wheelHour = shownMins / 60;
                wheelMin = shownMins % 60;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK writes the wheel values to tvTime; nothing is sent to the router until save.
                String hour = format(wheelHour);
                String min = format(wheelMin);
                String time = hour + ":" + min;
                tvTime.setText(time);
                dialog.dismiss();
            }

        });
        builder.create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the save item to be added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.hrouter_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws.
        BaseActivity mParentActivity = (BaseActivity) getActivity();
        mParentActivity.updateTitle(getString(R.string.hrouter_string_scheduled_reboot));
        View view = inflater.inflate(R.layout.hrouter_fragment_scheduled_reboot, container, false);
        // Must exist before any listener posts to it; both listeners read this field.
        ScheduledRebootHandler = new UIHandler();

        /*TimeReboot Switch button*/
        tbtnReboot = view.findViewById(R.id.tbtn_reboot);
        tbtnRepeat = view.findViewById(R.id.tbtn_repeat);
        rlTimeSetting = view.findViewById(R.id.rl_time_setting);
        rlRepeatSetting = view.findViewById(R.id.rl_repeat_setting);
        llRepeatDays = view.findViewById(R.id.ll_scheduled_reboot_repeat_days);
        tvTime = view.findViewById(R.id.tv_time);

        llLoading = view.findViewById(R.id.loading_layout);
        imgLoad = view.findViewById(R.id.loading_img);
        // The loading image's drawable must be an AnimationDrawable for this cast.
        loading_drawable = (AnimationDrawable) imgLoad.getDrawable();
        loading_drawable.start();
        llReboot = view.findViewById(R.id.ll_reboot);

        tbtnReboot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on any change of the checked state, whether from a tap or from setChecked.
                dealSwithAction();
            }
        });

        rlTimeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(getString(R.string.hrouter_string_choose_time), tvTime.getText().toString(), true);
            }
        });

        // A click listener rather than a checked-change one, so setChecked in onGetRebootTime does
        // not run dealRepeatDays.
        tbtnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRepeatDays();
            }
        });

        // init view
        initView(inflater);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Runs for whichever option item is selected. The loading dialog is shown before
        // validation, so each early return dismisses it.
        loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, getString(R.string.hrouter_string_dialog_set_tip));
        // when repeat button is checked, days = "127";
        // otherwise days is the bit value of the selected day
        int mins = hhmm2Mins(format(wheelHour) + " : " + format(wheelMin));
        // Example: repeat off, index 2 and wheels at 03:05 give days "16" and mins 185; with
        // repeat on, days is "127".
        String days;
        if (tbtnRepeat.isChecked()) {
            days = "127";
        } else {
            days = DAY_TO_DECIMAL[index];
            if (days.compareToIgnoreCase("0") == 0) {
                Toast.makeText(getActivity(), R.string.hrouter_string_weeknull, Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                return false;
            }
        }
        // A null manager means the router query never ran; returning false leaves the screen
        // unchanged.
        if (routerMgr == null) {
            loadingDialog.dismiss();
            return false;
        }
        // With the switch off, the fixed pair "0" and "120" is sent whatever time and day are
        // shown.
        if (!tbtnReboot.isChecked()) {
            routerMgr.setTimeReboot("0", "120", mSetTimeRebootListener);
        } else {
            routerMgr.setTimeReboot(days, String.valueOf(mins), mSetTimeRebootListener);
        }

        // The result arrives later through mSetTimeRebootListener as a SET message.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops messages already queued, so a stopped fragment does not handle them; a listener
        // that fires later can still post.
        ScheduledRebootHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the query callback into a handler message; the handler is passed in rather than read
     * from the fragment field.
     */
    public class MyScheduleRebootListener implements RouterManage.GetTimeRebootListener {
        public MyScheduleRebootListener(Handler handler) {
            this.handler = handler;
        }

        /*Called with the result of the time reboot query.*/
        @Override
        public void onGetTimeReboot(RouterManage routerManage, int errorCode) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // obj is set to the manager's config for every code, but only the GET case reads
                // it.
                if (errorCode == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (errorCode == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;
                } else {
                    msg.what = ERROR;
                }
                msg.obj = routerManage.m_timeRebootCfg;
                handler.sendMessage(msg);
            }
        }

        public Handler handler;
    }

    /**
     * Built with the fragment, but it reads ScheduledRebootHandler only when called, after
     * onCreateView has set it.
     */
    private final RouterManage.SetTimeRebootListener mSetTimeRebootListener = new RouterManage.SetTimeRebootListener() {
        @Override
        public void onSetTimeReboot(boolean b) {
            // The SET case dismisses the loading dialog and tells whether the router took the schedule.
            Message msg = ScheduledRebootHandler.obtainMessage();
            msg.what = SET;
            msg.obj = b;
            ScheduledRebootHandler.sendMessage(msg);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreateView has already found these views. The loading panel stays until UIHandler
        // handles a message, so it remains on screen when there is no manager.
        llLoading.setVisibility(View.VISIBLE);
        llReboot.setVisibility(View.GONE);

        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());

        if (routerMgr != null) {
            routerMgr.getTimeReboot(new MyScheduleRebootListener(ScheduledRebootHandler));
        }
    }
}
