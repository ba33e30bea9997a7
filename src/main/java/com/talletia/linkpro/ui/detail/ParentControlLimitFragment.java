/*
 * Lets the user edit one parental-control time rule for a device: a start time, an end time and
 * the weekdays it repeats on. The rule is kept in a semicolon-separated string, "MAC;rule;rule;…",
 * where each rule reads "days+HH:mm,HH:mm,enabled". onCreate reads the existing rule and its
 * position from the activity intent. initViews fills the labels and the seven day toggles, and
 * bottom popups with time pickers change the times. Save, or the save-or-leave prompt shown on
 * back, rebuilds the string and sends it through the view model; delete does the same without the
 * selected rule. Each remote outcome ends in mFinishCallBack, which posts an update event and
 * closes the activity.
 */
package com.talletia.linkpro.ui.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.newdevice.event.ParentControlUpdateEvent;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.ZTETimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Also observes the view model's LiveData fields, so onChanged runs whenever the rule data or the
 * loading flag changes.
 */
public class ParentControlLimitFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "ParentControlLimitFragment";
    private static int DAYS_COUNT_WEEK = 7;
    /**
     * Used as both the total time and the tick interval of mVersionCheckingTimer, so the timer has
     * nothing to do until it finishes after 30 seconds.
     */
    private static final int VERSION_CHECKING_TIMEOUT_IN_MS = 30000;
    /**
     * Dialog id that onBackPressed passes to popupDialog and that createDialog maps to the
     * save-or-leave prompt.
     */
    private static final int BACK_TIP = 101;
    private ParentControlLimitViewModel mViewModel;
    private LayoutInflater mInflater;
    private String mStartTime;
    private String mEndTime;
    /**
     * Weekday indices 0 to 6 written as digits with no separator, e.g. "135" for indices 1, 3 and
     * 5; initViews activates button i when this string contains digit i.
     */
    private String mWeek;
    private String mEnabled;
    /**
     * Whole rule string for the device, with the MAC as the first ';' item and rules after it, so
     * the rule at mPosition is item mPosition + 1; null when the intent carries none.
     */
    private String mLimitnetworkinfo;
    private String mMac;
    private int mPosition;
    /**
     * When set, saving appends a new enabled rule to mLimitnetworkinfo instead of replacing the
     * one at mPosition.
     */
    private boolean mAppendinfo;
    private boolean mAddInfo;
    private boolean mIsEditTime;
    /**
     * Filled while the fragment is constructed, before any view exists; index 0 is the day of the
     * reference date in getShortWeekdays.
     */
    private String[] mShortWeekDayStrings = getShortWeekdays();
    /**
     * Filled by initViews; the array index is the weekday digit used in the rule string.
     */
    private Button[] mDayButtons = new Button[DAYS_COUNT_WEEK];
    /**
     * The two popups are built on first use and reused afterwards, so their pickers and captured
     * bounds persist between openings.
     */
    private PopupWindow startDialog;
    private PopupWindow endDialog;
    @BindView(R.id.weekly_repeat_layout)
    LinearLayout mLayoutRepeatDays;
    @BindView(R.id.start_time_layout)
    RelativeLayout mLayoutStartTime;
    @BindView(R.id.end_time_layout)
    RelativeLayout mLayoutEndTime;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.bt_del_limit)
    Button mButtonDeleteLimite;
    @BindView(R.id.layout_time_limit)
    ConstraintLayout mControlMainLayout;

    /**
     * Success and failure both post ParentControlUpdateEvent and close the activity; failure shows
     * a retry toast first. The getActivity() check avoids finishing once the fragment is detached.
     */
    private ExcuteDoneCallBack<Boolean> mFinishCallBack = new ExcuteDoneCallBack<Boolean>() {

        @Override
        public void onSuccess(Boolean obj) {
            if (getActivity() != null) {
                EventBus.getDefault().post(new ParentControlUpdateEvent());
                getActivity().finish();
            }
        }

        @Override
        public void onFailure() {
            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
            if (getActivity() != null) {
                EventBus.getDefault().post(new ParentControlUpdateEvent());
                getActivity().finish();
            }
        }
    };

    /**
     * Shows the end-time picker, building it on the first call. OK stays disabled while the picked
     * time equals the start time captured when the popup was built, so the end can't be set equal
     * to that start.
     */
    private void createPickEndTimeDialog() {
        if (endDialog != null) {
            endDialog.showAtLocation(mControlMainLayout, Gravity.BOTTOM, 0, 0);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.time_pick_layout, null);
            ZTETimePicker tp = contentView.findViewById(R.id.tp);
            tp.setIs24HourView(Boolean.TRUE);
            Button cancelBtn = contentView.findViewById(R.id.cancel_button);
            Button okBtn = contentView.findViewById(R.id.ok_button);
            // Read once when the popup is built; the listener below compares against these values,
            // not against later edits to the start time.
            final int hour = getHour(mTvStartTime.getText().toString());
            final int min = getMin(mTvStartTime.getText().toString());
            TextView textViewTitle = contentView.findViewById(R.id.title_text);
            textViewTitle.setText(getString(R.string.end_time));
            tp.setOnTimeChangedListener(new ZTETimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(ZTETimePicker view, int hourOf, int minuteOf) {
                    ZLog.d(TAG, "hourOf  =" + hourOf + ",minuteOf = " + minuteOf);
                    if (hourOf == hour && minuteOf == min) {
                        okBtn.setEnabled(false);
                    } else {
                        okBtn.setEnabled(true);
                    }
                }
            });
            // Set after the listener is attached, so the listener can already react when the
            // picker moves to the current end time.
            tp.setCurrentHour(getHour(mTvEndTime.getText().toString()));
            tp.setCurrentMinute(getMin(mTvEndTime.getText().toString()));

            cancelBtn.setOnClickListener((v) -> {
                endDialog.dismiss();
            });
            okBtn.setOnClickListener((v) -> {
                int currentHour = tp.getCurrentHour();
                int currentMinute = tp.getCurrentMinute();
                // Zero-pads both parts to "HH:mm", e.g. hour 7 and minute 5 give "07:05", the form
                // getHour and getMin parse back.
                String endTime = (currentHour >= 10 ? currentHour + "" : ("0" + currentHour)) + ":"
                        + (currentMinute >= 10 ? currentMinute + "" : ("0" + currentMinute));
                ZLog.d(TAG, "end time = " + endTime);
                mTvEndTime.setText(endTime);
                endDialog.dismiss();
            });

            endDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            endDialog.setAnimationStyle(R.style.PopupWindowAnim);
            endDialog.setOutsideTouchable(true);
            endDialog.setTouchable(true);
            endDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            endDialog.showAtLocation(mControlMainLayout, Gravity.BOTTOM, 0, 0);
            // Undoes what onClickEndTime did when it opened the popup; this runs on OK, on cancel
            // and on an outside touch.
            endDialog.setOnDismissListener(() -> {
                mLayoutEndTime.setClickable(true);
                mLayoutStartTime.setClickable(true);
                viewClickEnable();
            });
        }
    }

    /**
     * Shows the start-time picker, building it on the first call, and caps its hours and minutes
     * so the start stays before the end time read at build time.
     */
    private void createPickStartTimeDialog() {

        if (startDialog != null) {
            startDialog.showAtLocation(mControlMainLayout, Gravity.BOTTOM, 0, 0);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.time_pick_layout, null);
            ZTETimePicker tp = contentView.findViewById(R.id.tp);
            Button cancelBtn = contentView.findViewById(R.id.cancel_button);
            Button okBtn = contentView.findViewById(R.id.ok_button);
            TextView textViewTitle = contentView.findViewById(R.id.title_text);
            textViewTitle.setText(getString(R.string.start_time));
            tp.setIs24HourView(Boolean.TRUE);
            tp.setCurrentHour(getHour(mTvStartTime.getText().toString()));
            tp.setCurrentMinute(getMin(mTvStartTime.getText().toString()));
            final int hour = getHour(mTvEndTime.getText().toString());
            final int min = getMin(mTvEndTime.getText().toString());
            // Moves the minute cap as the hour changes: below the end hour any minute up to 59 is
            // allowed; at the end hour only minutes before the end minute. E.g. with end 08:30,
            // hour 7 allows :59 and hour 8 allows at most :29.
            tp.setOnTimeChangedListener(new ZTETimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(ZTETimePicker view, int hourOf, int minuteOf) {
                    if (hourOf < hour) {
                        tp.setMinMaxValue(59);
                    } else {
                        tp.setMinMaxValue(min - 1);
                    }
                }
            });
            // Initial caps: an end on the hour, e.g. 08:00, allows hours up to 7 with any minute,
            // while 08:30 allows hours up to 8 with minutes up to 29 to start.
            if (min == 0) {
                tp.setHourMaxValue(hour - 1);
                tp.setMinMaxValue(59);
            } else {
                tp.setHourMaxValue(hour);
                tp.setMinMaxValue(min - 1);
            }
            cancelBtn.setOnClickListener((v) -> {
                startDialog.dismiss();
            });
            okBtn.setOnClickListener((v) -> {
                int currentHour = tp.getCurrentHour();
                int currentMinute = tp.getCurrentMinute();
                String startTime = (currentHour >= 10 ? currentHour + "" : ("0" + currentHour)) + ":"
                        + (currentMinute >= 10 ? currentMinute + "" : ("0" + currentMinute));
                ZLog.d(TAG, "start time = " + startTime);
                mTvStartTime.setText(startTime);
                startDialog.dismiss();
            });
            // Configured like the end popup: full width, anchored at the bottom of the main
            // layout, and dismissed by a touch outside it.
            startDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            startDialog.setAnimationStyle(R.style.PopupWindowAnim);
            startDialog.setOutsideTouchable(true);
            startDialog.setTouchable(true);
            startDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            startDialog.showAtLocation(mControlMainLayout, Gravity.BOTTOM, 0, 0);
            startDialog.setOnDismissListener(() -> {
                mLayoutEndTime.setClickable(true);
                mLayoutStartTime.setClickable(true);
                viewClickEnable();
            });
        }
    }

    /**
     * Returns the number before the first ':', e.g. 7 for "07:05", and 0 for null. A part that
     * isn't numeric throws NumberFormatException.
     */
    private int getHour(String time) {
        ZLog.d(TAG, "time" + time);
        if (time != null) {
            String[] items = time.split(":");
            ZLog.d(TAG, "items len" + items.length);
            if (items.length > 0) {
                return Integer.parseInt(items[0]);
            }
        }
        return 0;
    }

    /**
     * Returns the number after the first ':', e.g. 5 for "07:05", and 0 for null.
     */
    private int getMin(String time) {
        if (time != null) {
            String[] items = time.split(":");
            if (items.length > 0) {
                return Integer.parseInt(items[1]);
            }
        }
        return 0;
    }

    /**
     * Makes both time rows unclickable while a popup is open so a second picker can't be opened
     * over it; the popup's dismiss listener makes them clickable again.
     */
    @OnClick(R.id.start_time_layout)
    public void onClickStartTime(View view) {
        mLayoutEndTime.setClickable(false);
        mLayoutStartTime.setClickable(false);
        viewClick();
        createPickStartTimeDialog();
    }

    @OnClick(R.id.end_time_layout)
    public void onClickEndTime(View view) {
        mLayoutEndTime.setClickable(false);
        mLayoutStartTime.setClickable(false);
        viewClick();
        createPickEndTimeDialog();
    }

    /**
     * Builds the seven day labels from consecutive days starting at the reference date, formatted
     * with the "EEEEE" pattern in the default locale, so index i is i days after that day.
     */
    private String[] getShortWeekdays() {
        String[] result = new String[7];
        DateFormat dayFormat = new SimpleDateFormat("EEEEE", Locale.getDefault());
        Calendar calendar = new GregorianCalendar(2014, Calendar.JULY, 20); // 星期天
        long initTime = calendar.getTimeInMillis();
        for (int i = 0; i < 7; i++) {
            // Adds i whole days in milliseconds to the reference time; the long literal keeps the
            // product in long arithmetic.
            result[i] = dayFormat.format(new Date(initTime + i * 24 * 3600 * 1000L));
        }
        return result;
    }

    /**
     * True as soon as one day button is activated; save uses it to require at least one repeat
     * day.
     */
    private boolean iSSelectedRepeat() {
        boolean isSelected = false;
        for (int i = 0; i < mDayButtons.length; i++) {
            if (!mDayButtons[i].isActivated()) {
                continue;
            } else {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Compares the shown values with the ones passed in the intent to decide whether leaving
     * should prompt to save.
     */
    private boolean isChange() {
        ZLog.d(TAG, "mStartTime = " + mStartTime);
        ZLog.d(TAG, "mTvStartTime.getText() = " + mTvStartTime.getText());
        ZLog.d(TAG, "mWeek = " + mWeek);
        String str = "";
        // Rebuilds the day string in the same digit form as mWeek, e.g. "03" for the first and
        // fourth buttons, so the two can be compared directly.
        for (int i = 0; i < mDayButtons.length; i++) {
            if (!mDayButtons[i].isActivated()) {
                continue;
            } else {
                ZLog.d(TAG, "i = " + i);
                str += i;
            }
        }
        // If any original value is missing the rule counts as new: only the end time is compared
        // when it exists, otherwise the screen always counts as changed.
        if (mStartTime == null || mEndTime == null || mWeek == null) {
            if (mEndTime != null)
                return !mEndTime.equals(mTvEndTime.getText());
            else
                return true;
        }

        return !(mStartTime.equals(mTvStartTime.getText()) && mEndTime.equals(mTvEndTime.getText())
                && mWeek.equals(str));
    }

    private void updateViews() {
    }

    /**
     * Needs mInflater, the intent values from onCreate and the bound views, so it must run after
     * both. It shows the delete button only in edit mode and adds one toggle button per weekday.
     */
    @Override
    public void initViews() {
        mButtonDeleteLimite.setVisibility(mIsEditTime ? View.VISIBLE : View.GONE);
        if (mStartTime != null) {
            mTvStartTime.setText(mStartTime);
        }
        if (mEndTime != null) {
            mTvEndTime.setText(mEndTime);
        }
        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
            Button button = (Button) mInflater.inflate(R.layout.day_button, mLayoutRepeatDays,
                    false);
            button.setText(mShortWeekDayStrings[i]);
            button.setPadding(1, 1, 1, 1);
            mLayoutRepeatDays.addView(button);
            mDayButtons[i] = button;
            // Activates and recolours the days listed in the incoming week string; every button
            // toggles its own state on click.
            if (mWeek != null && mWeek.contains("" + i)) {
                mDayButtons[i].setActivated(true);
                mDayButtons[i].setTextColor(ContextCompat.getColor(getContext(), R.color.button_normal_white));;
            }
            final int day = i;
            mDayButtons[day].setOnClickListener((v) -> {
                if (!mDayButtons[day].isActivated()) {
                    turnOnDayOfWeek(day);
                } else {
                    turnOffDayOfWeek(day);
                }
            });
        }
        updateViews();
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    /**
     * Prompts to save only for a changed rule on a device that isn't remote; otherwise the
     * activity closes at once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isChange() && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            popupDialog(BACK_TIP, false);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Checks the times, builds the new rule string and sends it through the view model; which call
     * is made depends on whether a rule string came with the intent, on append or add mode and on
     * whether the device is remote.
     */
    private void saveEditTime() {
        try {
            int startHour = getHour(mTvStartTime.getText().toString());
            int startMin = getMin(mTvStartTime.getText().toString());
            int endHour = getHour(mTvEndTime.getText().toString());
            int endMin = getMin(mTvEndTime.getText().toString());
            // The end must be strictly later the same day: 09:00 to 09:00 and 22:00 to 06:00 are
            // both rejected with a toast and nothing is saved.
            if (endHour < startHour || (endHour == startHour && endMin <= startMin)) {
                Utils.showToastShort(getContext(), getString(R.string.parent_time_mismatch));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LimitNetworkInfo info = new LimitNetworkInfo();
        String str = "";
        String limit = "";
        for (int i = 0; i < mDayButtons.length; i++) {
            if (!mDayButtons[i].isActivated()) {
                continue;
            } else {
                ZLog.d(TAG, "i = " + i);
                str += i;
            }
        }
        // Default rule for editing in place; it keeps the incoming enabled flag, while the append
        // and add paths always write 1.
        limit = str + "+" + mTvStartTime.getText() + "," + mTvEndTime.getText() + "," + mEnabled
                + ";";
        if (mLimitnetworkinfo != null) {
            String[] items = mLimitnetworkinfo.split(";");
            if (mAppendinfo) {
                limit = str + "+" + mTvStartTime.getText() + "," + mTvEndTime.getText() + "," + 1
                        + ";";
                str = mLimitnetworkinfo + limit;
            } else {
                str = "";
                for (int i = 0; i < items.length; i++) {
                    if (i == 0) {
                        str = items[0] + ";";
                    } else if (mPosition + 1 == i) {
                        str += limit;
                    } else {
                        str += items[i] + ";";
                    }
                }
            }
            info.setmChildMacRuleInfo(str);
            mViewModel.updateLimitNetworkInfo(info, mFinishCallBack);
        } else {
            // Adding a rule on a device that isn't remote first registers the MAC through
            // addToChildren and only sends the rule once that succeeds; on failure a toast is
            // shown and the screen stays open.
            if (mAddInfo && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                String addStr = mMac + ";" + str + "+" + mTvStartTime.getText() + ","
                        + mTvEndTime.getText() + "," + 1 + ";";
                ZLog.d(TAG, "addToChildren add info str =" + addStr);
                info.setmChildMacRuleInfo(addStr);
                mViewModel.addToChildren(info, new ExcuteDoneCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        mViewModel.addLimitNetworkInfo(info, mFinishCallBack);
                    }

                    @Override
                    public void onFailure() {
                        Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                    }
                });
                return;
            }
            // Without an incoming rule string the new string holds just the MAC and this one
            // enabled rule; here only a remote device sends it, and in any other case only the log
            // lines below run.
            str = mMac + ";" + str + "+" + mTvStartTime.getText() + "," + mTvEndTime.getText()
                    + "," + 1 + ";";
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                info.setmChildMacRuleInfo(str);
                mViewModel.addLimitNetworkInfo(info, mFinishCallBack);
                return;
            }
        }
        ZLog.d(TAG, "mLimitnetworkinfo = " + mLimitnetworkinfo);
        ZLog.d(TAG, "savestr = " + str);
    }

    /**
     * Tells the user to pick a repeat day; both buttons only close the dialog.
     */
    private void showSelectedRepeatTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.select_repeat_date));
        builder.setPositiveButton(getString(R.string.btn_ok), null);
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save goes through the same repeat-day check as the save button of the back prompt.
        if (item.getItemId() == R.id.item_save) {
            if (iSSelectedRepeat()) {
                saveEditTime();
            } else {
                showSelectedRepeatTips();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * The activated state drives both the rule's day digits and isChange; the text colour only
     * shows that state.
     */
    private void turnOnDayOfWeek(int position) {
        Button button = mDayButtons[position];
        button.setActivated(true);
        button.setTextColor(getContext().getResources().getColor(R.color.button_normal_white));
    }

    private void turnOffDayOfWeek(int position) {
        Button button = mDayButtons[position];
        button.setActivated(false);
        button.setTextColor(getContext().getResources().getColor(R.color.black_90));
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
        case BACK_TIP:
            return showSaveOrNotTips();
        default:
            break;
        }
        return super.createDialog(id);
    }

    /**
     * Save repeats the menu's save path and may still stop at the repeat-day or time checks; Leave
     * closes the activity without saving.
     */
    private Dialog showSaveOrNotTips() {
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.wifi_set_back_tip));
        builder.setPositiveButton(getString(R.string.save), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (iSSelectedRepeat()) {
                    saveEditTime();
                } else {
                    showSelectedRepeatTips();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.leave_str), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.parent_control_limit_fragment, container, false);
    }

    /**
     * Reads the rule and the mode flags from the activity intent before the views exist, so
     * initViews and saving can use them. The loading flag is only observed for a remote device.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        mStartTime = intent.getStringExtra("starttime");
        mEndTime = intent.getStringExtra("endtime");
        mWeek = intent.getStringExtra("week");
        mEnabled = intent.getStringExtra("enabled");
        mLimitnetworkinfo = intent.getStringExtra("limitnetworkinfo");
        // Index of the edited rule among the rules, which are the items after the MAC, so it maps
        // to split item mPosition + 1; defaults to 0.
        mPosition = intent.getIntExtra("position", 0);
        mMac = intent.getStringExtra("mac");
        mAppendinfo = intent.getBooleanExtra("appendinfo", false);
        mIsEditTime = intent.getBooleanExtra("isedittime", false);
        mAddInfo = intent.getBooleanExtra("addinfo", false);
        ZLog.d(TAG, "mMac = " + mMac);
        ZLog.d(TAG, "mLimitnetworkinfo = " + mLimitnetworkinfo);
        ZLog.d(TAG, "mAppendinfo = " + mAppendinfo);
        ZLog.d(TAG, "mAddInfo = " + mAddInfo);
        mInflater = LayoutInflater.from(getContext());
        mViewModel = new ViewModelProvider(this).get(ParentControlLimitViewModel.class);
        mViewModel.mLimitNetworkInfo.observe(this, this);
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mViewModel.mIsShowLoading.observe(this, this);
        }
    }

    /**
     * Called for both observed LiveData fields, so it reads the loading flag directly rather than
     * the value passed in. A true flag shows the loading dialog and starts the 30-second timer
     * that removes it.
     */
    @Override
    public void onChanged(Object obj) {
        if (mViewModel.mIsShowLoading.getValue() != null) {
            if (mViewModel.mIsShowLoading.getValue()) {
                showLoadingDialog();
                mVersionCheckingTimer.start();
            } else {
                removeLoadingDialog();
            }
        }
        updateViews();
    }

    /**
     * Deletes the rule at mPosition by rebuilding the string without item mPosition + 1.
     */
    @OnClick(R.id.bt_del_limit)
    public void onClick(View view) {
        if (mLimitnetworkinfo != null) {
            LimitNetworkInfo info = new LimitNetworkInfo();
            String[] items = mLimitnetworkinfo.split(";");
            String addStr = "";
            for (int i = 0; i < items.length; i++) {
                if (i >= mPosition + 0 + 1 && i <= mPosition + 0 + 1) {
                    continue;
                } else {
                    addStr += items[i] + ";";
                }
            }
            ZLog.d(TAG, "child info str = " + addStr);
            // Two items mean the MAC plus only this rule, so the whole entry is deleted by MAC. A
            // device that isn't remote is first removed through removeChildren, and the delete is
            // sent only once that succeeds.
            if (items.length == 2) {
                ZLog.d(TAG, "delete mac = " + items[0]);
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    mViewModel.deleteLimitNetworkInfo(items[0], mFinishCallBack);
                } else {
                    mViewModel.removeChildren(items[0], new ExcuteDoneCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            mViewModel.deleteLimitNetworkInfo(items[0], mFinishCallBack);
                        }

                        @Override
                        public void onFailure() {
                            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                        }
                    });
                }
            } else {
                // With other rules left, the shortened string, e.g. "AA;0+08:00,09:00,1;" after
                // removing the second rule, replaces the stored one.
                info.setmChildMacRuleInfo(addStr);
                mViewModel.updateLimitNetworkInfo(info, mFinishCallBack);
            }
        }
    }
    /**
     * Removes the loading dialog after 30 seconds even if the loading flag never turns false.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(VERSION_CHECKING_TIMEOUT_IN_MS, VERSION_CHECKING_TIMEOUT_IN_MS) {

        @Override
        public void onTick(long arg0) {
        }

        @Override
        public void onFinish() {
            removeLoadingDialog();
            mVersionCheckingTimer.cancel();
            ZLog.d(TAG, "onFinish checking timer");
        }
    };
}
