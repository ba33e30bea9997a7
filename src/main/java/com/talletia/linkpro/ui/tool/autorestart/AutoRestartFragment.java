/*
 * Shows and edits a device's scheduled automatic restart: a switch turns it on or off, a dialog
 * picks one of two modes, and rows open separate screens for the day and the time. onCreate
 * obtains AutoRestartViewModel and registers this fragment as the observer of both its loading
 * flag and its RestartAndRestartTimeInfo, so every change reaches onChanged. onChanged shows a
 * loading dialog while the flag is true, and once the flag is false it redraws every field through
 * loadDefaultValue. Edits mutate the info object held by the view model and send it back with
 * setAutoRestartTimeInfo. The switch state is kept in the "AutoRestartState" SharedPreferences,
 * and initViews uses it to set the switch before fresh data is drawn.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.SubActivity;

import java.util.Calendar;

public class AutoRestartFragment extends BaseFragment implements Observer<Object> {
    /**
     * Dialog ids passed to popupDialog and dispatched in createDialog; DIALOG_PICK_START_TIME has
     * no builder of its own and goes to the base class.
     */
    private static String TAG = "AutoRestartFragment";

    private static final int DIALOG_PICK_START_TIME = 101;

    private static final int DIALOG_PICK_MODE_SELECT = 102;

    private static final int DIALOG_PICK_MODE_SELECTED = 103;

    @BindView(R2.id.ll_open_status)
    LinearLayout mLinearLayoutOpenStatus;

    @BindView(R2.id.rl_restart_time)
    RelativeLayout mRelativeLayoutRestartTime;

    @BindView(R2.id.rl_buffer_time)
    RelativeLayout mRelativeLayoutBufferTime;

    @BindView(R2.id.rl_restart_data)
    RelativeLayout mRelativeLayoutRestartDate;

    @BindView(R2.id.rl_restart_mode)
    RelativeLayout mRelativeLayoutRestartMode;

    @BindView(R2.id.buffer_time)
    TextView mBufferTime;

    @BindView(R2.id.tv_restart_date)
    TextView mTvRstartDate;

    @BindView(R2.id.tv_restart_mode)
    TextView mTvRstartModeTip;

    @BindView(R2.id.auto_restart_message)
    TextView mTvRstartMessage;

    @BindView(R2.id.restart_time)
    TextView mTvRestartTime;

    private PopupWindow mEndPopup;

    @BindView(R2.id.restart_layout)
    LinearLayout mRestartLayout;

    @BindView(R2.id.switch_auto_restart)
    Switch mSwitchAutoRestart;
    /**
     * Last composed reboot time as "HH:mm", e.g. hour "4" and minute "5" give "04:05"; both render
     * paths write it.
     */
    private String mRebootTime;
    AutoRestartViewModel mAutoRestartViewModel;
    /**
     * Width the hour and minute strings are padded to; a value of any other length gets exactly
     * one "0" prepended, so "7" becomes "07" but "" becomes "0".
     */
    private int mStringLength = 2;

    /**
     * Starts true but onCreate overwrites it from the web config; when true the buffer row shows
     * "0" and the time row shows a phase label instead of HH:mm.
     */
    private boolean mSupportNewTimeRestart = true;
    private long mInitTime = 0;

    /**
     * Passed with every setAutoRestartTimeInfo call here; success does nothing, while failure
     * requests the info again through the view model so the locally changed fields return to the
     * stored values, and shows a retry toast.
     */
    private ExcuteDoneCallBack<Boolean> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean data) {

        }

        @Override
        public void onFailure() {
            mAutoRestartViewModel.getAutoRestartTimeInfo();
            Utils.showToastShort(getContext(), getString(com.talletia.linkpro.R.string.error_ussd_retry));
        }
    };


    /**
     * Maps a day code "0".."6" to a day name with Sunday at "0", e.g. "3" gives the Wednesday
     * string; any other non-null code falls back to Sunday, and a null code throws
     * NullPointerException as any switch on a null String does.
     */
    public String convertDowToDateInfo(String dow) {
        switch (dow) {
            case "0":
                return getString(com.talletia.linkpro.R.string.sun);
            case "1":
                return getString(com.talletia.linkpro.R.string.mon);
            case "2":
                return getString(com.talletia.linkpro.R.string.tue);
            case "3":
                return getString(com.talletia.linkpro.R.string.wed);
            case "4":
                return getString(com.talletia.linkpro.R.string.thu);
            case "5":
                return getString(com.talletia.linkpro.R.string.fri);
            case "6":
                return getString(com.talletia.linkpro.R.string.sat);
            default:
                return getString(com.talletia.linkpro.R.string.sun);
        }
    }

    /**
     * Same mapping as the one-argument overload but to an "every <day>" format string with date
     * substituted; both render paths pass "" and append the reboot suffix, so "1" gives the
     * every-Monday text followed by more_tool_reboot.
     */
    public String convertDowToDateInfo(String dow, String date) {
        switch (dow) {
            case "0":
                return getString(com.talletia.linkpro.R.string.every_sun, date);
            case "1":
                return getString(com.talletia.linkpro.R.string.every_mon, date);
            case "2":
                return getString(com.talletia.linkpro.R.string.every_tue, date);
            case "3":
                return getString(com.talletia.linkpro.R.string.every_wed, date);
            case "4":
                return getString(com.talletia.linkpro.R.string.every_thu, date);
            case "5":
                return getString(com.talletia.linkpro.R.string.every_fri, date);
            case "6":
                return getString(com.talletia.linkpro.R.string.every_sat, date);
            default:
                return getString(com.talletia.linkpro.R.string.every_sun, date);
        }
    }

    /**
     * Maps a buffer code "1".."6" to an hour-count label; unknown codes fall back to the two-hour
     * label. It is only called when mSupportNewTimeRestart is false.
     */
    public String convertFrmeTimeInfo(String tiemFrame) {
        switch (tiemFrame) {
            case "1":
                return getString(com.talletia.linkpro.R.string.one_hour);
            case "2":
                return getString(com.talletia.linkpro.R.string.two_hour);
            case "3":
                return getString(com.talletia.linkpro.R.string.three_hour);
            case "4":
                return getString(com.talletia.linkpro.R.string.four_hour);
            case "5":
                return getString(com.talletia.linkpro.R.string.five_hour);
            case "6":
                return getString(com.talletia.linkpro.R.string.six_hour);
            default:
                return getString(com.talletia.linkpro.R.string.two_hour);
        }
    }

    /**
     * Maps an even start hour to one of twelve two-hour phase labels, phase = hour / 2 + 1: "00"
     * or "0" gives the first, "04" the third, "22" the twelfth. Callers pad the hour to two digits
     * first; odd hours and any other text fall back to the first phase.
     */
    public String convertFrmeTimeExtendInfo(String tiemFrame) {
        switch (tiemFrame) {
            case "00":
            case "0":
                return getString(com.talletia.linkpro.R.string.one_phase);
            case "02":
            case "2":
                return getString(com.talletia.linkpro.R.string.two_phase);
            case "04":
            case "4":
                return getString(com.talletia.linkpro.R.string.three_phase);
            case "06":
            case "6":
                return getString(com.talletia.linkpro.R.string.four_phase);
            case "08":
            case "8":
                return getString(com.talletia.linkpro.R.string.five_phase);
            case "10":
                return getString(com.talletia.linkpro.R.string.six_phase);
            case "12":
                return getString(com.talletia.linkpro.R.string.seven_phase);
            case "14":
                return getString(com.talletia.linkpro.R.string.eight_phase);
            case "16":
                return getString(com.talletia.linkpro.R.string.nine_phase);
            case "18":
                return getString(com.talletia.linkpro.R.string.ten_phase);
            case "20":
                return getString(com.talletia.linkpro.R.string.eleven_phase);
            case "22":
                return getString(com.talletia.linkpro.R.string.twelve_phase);
            default:
                return getString(com.talletia.linkpro.R.string.one_phase);
        }
    }

    /**
     * Shown right after the switch is turned on. Choosing row 0 sets mode "1" and any other row
     * mode "2"; both also set enable "1" and send the mutated view-model info at once. Index 3 is
     * passed as the initially checked row.
     */
    private Dialog createPickModeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCustomTitle(customTitle(getString(com.talletia.linkpro.R.string.restart_mode)));
        alertDialog.setSingleChoiceItems(com.talletia.linkpro.R.array.restart_mode_choice, 3, (dialog, which) -> {
            RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
            info.setRebootEnable("1");
            if (which == 0) {
                info.setRebootMode("1");
            } else {
                info.setRebootMode("2");
            }
            mAutoRestartViewModel.setAutoRestartTimeInfo(info, mUnIniteSystemTimeCallBack);
            dialog.dismiss();
        });
        // Cancel only flips the switch back off on screen, because the click that opened this
        // dialog had already checked it; nothing is sent.
        alertDialog.setNegativeButton(com.talletia.linkpro.R.string.btn_cancel, (dialog, which) -> {
            mSwitchAutoRestart.setChecked(false);
            dialog.dismiss();
        });
        return alertDialog.create();
    }

    /**
     * Changes the mode while restart is on. The info object is read once when the dialog is built
     * and the click mutates that same instance, so its mode decides the preselected row: "1"
     * checks row 0, anything else row 1.
     */
    private Dialog createPickModeSelectedDialog() {
        RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCustomTitle(customTitle(getString(com.talletia.linkpro.R.string.restart_mode)));
        alertDialog.setSingleChoiceItems(com.talletia.linkpro.R.array.restart_mode_choice, "1".equals(info.getRebootMode()) ? 0 : 1, (dialog, which) -> {
            info.setRebootEnable("1");
            if (which == 0) {
                info.setRebootMode("1");
            } else {
                info.setRebootMode("2");
            }
            // The mode label changes at once, before any reply, and the loading dialog stays until
            // onChanged sees the loading flag false.
            mTvRstartModeTip.setText("1".equals(info.getRebootMode()) ? com.talletia.linkpro.R.string.restart_date : com.talletia.linkpro.R.string.restart_day);
            mAutoRestartViewModel.setAutoRestartTimeInfo(info, mUnIniteSystemTimeCallBack);
            showCancelEnableLoadingDialog();
            dialog.dismiss();
        });
        // Cancel leaves the stored mode and the switch untouched.
        alertDialog.setNegativeButton(com.talletia.linkpro.R.string.btn_cancel,
                (dialog, which) -> dialog.dismiss());
        return alertDialog.create();
    }

    @Override
    public Dialog createDialog(int i) {
        switch (i) {
            case DIALOG_PICK_MODE_SELECT:
                return createPickModeDialog();
            case DIALOG_PICK_MODE_SELECTED:
                return createPickModeSelectedDialog();
            case DIALOG_PICK_START_TIME:
            default:
                return super.createDialog(i);
        }
    }

    /**
     * Parses the text before the first colon, e.g. "22:05" gives 22. Null gives the current hour
     * of day, and text that does not parse gives 0.
     */
    public int getHourOfTime(String time) {
        if (time == null)
            return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses the text after the first colon, e.g. "22:05" gives 5. Null gives the current minute;
     * text without a colon throws ArrayIndexOutOfBoundsException, which is caught and gives 0.
     */
    public int getMinOfTime(String time) {
        if (time == null)
            return Calendar.getInstance().get(Calendar.MINUTE);

        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        mInitTime = System.currentTimeMillis();
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        // Before loadDefaultValue has ever saved a state, the switch starts off.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AutoRestartState", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isChecked = sharedPreferences.getBoolean("AutoRestartState", false);
        mSwitchAutoRestart.setChecked(isChecked);
        // onClick runs after Switch has already toggled itself, so isChecked is the new state:
        // turning it off sends enable "0" at once, while turning it on sends nothing until a mode
        // is picked in the dialog.
        mSwitchAutoRestart.setOnClickListener(v -> {
            if (!mSwitchAutoRestart.isChecked()) {
                RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
                info.setRebootEnable("0");
                mAutoRestartViewModel.setAutoRestartTimeInfo(info, mUnIniteSystemTimeCallBack);

            } else {
                popupDialog(DIALOG_PICK_MODE_SELECT, true);
            }

        });

        if (!mSupportNewTimeRestart) {
            mRelativeLayoutBufferTime.setOnClickListener(view -> {

            });
        }


        mRelativeLayoutRestartMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog(DIALOG_PICK_MODE_SELECTED, true);
            }
        });

        mRelativeLayoutRestartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SubActivity.getLaunchIntent(getContext(), AutoRestartDetailFragment.class, getString(com.talletia.linkpro.R.string.time_select_day)));

            }
        });

        mRelativeLayoutRestartTime.setOnClickListener(v -> {
            startActivity(SubActivity.getLaunchIntent(getContext(), AutoRestartTwoHoursFragment.class, getString(com.talletia.linkpro.R.string.restart_time)));
        });
        // Draws the view-model info only when the saved switch state is on; loadDefaultValue
        // repeats the same rendering.
        RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        if (mSwitchAutoRestart.isChecked()) {

            mTvRstartModeTip.setText("1".equals(info.getRebootMode()) ? com.talletia.linkpro.R.string.restart_date : com.talletia.linkpro.R.string.restart_day);
            // Mode "1" repeats on a day of the week: the date row shows that day, the extra
            // message is visible, and the time comes from the Hour1, Min1 and TimeFrame1 getters.
            if ("1".equals(info.getRebootMode())) {
                removeCancelEnableLoadingDialog();
                mTvRstartMessage.setVisibility(View.VISIBLE);
                mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
                // SwitchSleepWakeupState lives in the same "AutoRestartState" file; it is set true
                // in both mode branches and false when restart is off.
                editor.putBoolean("SwitchSleepWakeupState", true);
                editor.commit();
                mTvRstartDate.setText(convertDowToDateInfo(info.getRebootDow(), "") + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                mBufferTime.setText(mSupportNewTimeRestart ? "0" : convertFrmeTimeInfo(info.getRebootTimeFrame1()));
                // The variables named min and sec hold the padded hour and minute, e.g. "7" and
                // "30" give "07:30"; with the new timed restart the time row shows the phase label
                // for the padded hour instead, e.g. "08" gives the fifth phase.
                String min = info.getRebootHour1().length() == mStringLength ? info.getRebootHour1() : "0" + info.getRebootHour1();
                String sec = info.getRebootMin1().length() == mStringLength ? info.getRebootMin1() : "0" + info.getRebootMin1();
                mRebootTime = min + ":" + sec;
                mTvRestartTime.setText(mSupportNewTimeRestart ? convertFrmeTimeExtendInfo(min) : mRebootTime);
            } else if ("2".equals(info.getRebootMode())) {
                removeCancelEnableLoadingDialog();
                mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
                mTvRstartMessage.setVisibility(View.GONE);
                editor.putBoolean("SwitchSleepWakeupState", true);
                editor.commit();
                // A null or empty day count shows 0 days; a non-numeric count makes
                // Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(info.getRebootDod())) {
                    mTvRstartDate.setText(getString(com.talletia.linkpro.R.string.interval_day, Integer.parseInt(info.getRebootDod())) + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                } else {
                    mTvRstartDate.setText(getString(com.talletia.linkpro.R.string.interval_day, 0) + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                }
                mBufferTime.setText(mSupportNewTimeRestart ? "0" : convertFrmeTimeInfo(info.getRebootTimeFrame2()));
                String min = info.getRebootHour2().length() == mStringLength ? info.getRebootHour2() : "0" + info.getRebootHour2();
                String sec = info.getRebootMin2().length() == mStringLength ? info.getRebootMin2() : "0" + info.getRebootMin2();
                mRebootTime = min + ":" + sec;
                mTvRestartTime.setText(mSupportNewTimeRestart ? convertFrmeTimeExtendInfo(min) : mRebootTime);
            }

        } else {
            // When off, only the status panel is hidden; the other rows keep whatever text they
            // had.
            editor.putBoolean("SwitchSleepWakeupState", false);
            editor.commit();
            mLinearLayoutOpenStatus.setVisibility(View.GONE);
        }
    }


    @SuppressLint("SetTextI18n")
    public void loadDefaultValue() {
        ZLog.d(TAG, "loadDefaultValue");
        RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue()) {
            info = mAutoRestartViewModel.mTempRestartAndRestartTimeInfo.getValue();
        }
        if (info == null) {
            mTvRstartDate.setText(convertDowToDateInfo("2", "") + getString(com.talletia.linkpro.R.string.more_tool_reboot));
            mTvRestartTime.setText("22:00");
            return;
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AutoRestartState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The switch follows the enable value from the info and that value is saved, so the next
        // initViews starts from it.
        mSwitchAutoRestart.setChecked(info.getRebootEnable());
        if (mSwitchAutoRestart.isChecked()) {
            editor.putBoolean("AutoRestartState", true);
            editor.commit();
        } else {
            editor.putBoolean("AutoRestartState", false);
            editor.commit();
        }
        ZLog.d(TAG, "loadDefaultValue mSwitchAutoRestart.isChecked()" + mSwitchAutoRestart.isChecked() + "info.getRebootMode() = " + info.getRebootMode() + "info.getRebootHour1() =  " + info.getRebootHour1() + "info.getRebootDod()() =  " + info.getRebootDod() + "info.getRebootDow()() =  " + info.getRebootDow());
        // Same rendering as in initViews, except the loading dialog is not removed here because
        // onChanged has already done so.
        if (mSwitchAutoRestart.isChecked()) {

            mTvRstartModeTip.setText("1".equals(info.getRebootMode()) ? com.talletia.linkpro.R.string.restart_date : com.talletia.linkpro.R.string.restart_day);
            if ("1".equals(info.getRebootMode())) {
                mTvRstartMessage.setVisibility(View.VISIBLE);
                mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
                editor.putBoolean("SwitchSleepWakeupState", true);
                editor.commit();
                mBufferTime.setText(mSupportNewTimeRestart ? "0" : convertFrmeTimeInfo(info.getRebootTimeFrame1()));
                mTvRstartDate.setText(convertDowToDateInfo(info.getRebootDow(), "") + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                String min = info.getRebootHour1().length() == mStringLength ? info.getRebootHour1() : "0" + info.getRebootHour1();
                String sec = info.getRebootMin1().length() == mStringLength ? info.getRebootMin1() : "0" + info.getRebootMin1();
                mRebootTime = min + ":" + sec;
                mTvRestartTime.setText(mSupportNewTimeRestart ? convertFrmeTimeExtendInfo(min) : mRebootTime);
            } else if ("2".equals(info.getRebootMode())) {
                mTvRstartMessage.setVisibility(View.GONE);
                mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
                editor.putBoolean("SwitchSleepWakeupState", true);
                editor.commit();
                if (!TextUtils.isEmpty(info.getRebootDod())) {
                    mTvRstartDate.setText(getString(com.talletia.linkpro.R.string.interval_day, Integer.parseInt(info.getRebootDod())) + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                } else {
                    mTvRstartDate.setText(getString(com.talletia.linkpro.R.string.interval_day, 0) + getString(com.talletia.linkpro.R.string.more_tool_reboot));
                }
                mBufferTime.setText(mSupportNewTimeRestart ? "0" : convertFrmeTimeInfo(info.getRebootTimeFrame2()));
                String min = info.getRebootHour2().length() == mStringLength ? info.getRebootHour2() : "0" + info.getRebootHour2();
                String sec = info.getRebootMin2().length() == mStringLength ? info.getRebootMin2() : "0" + info.getRebootMin2();
                mRebootTime = min + ":" + sec;
                mTvRestartTime.setText(mSupportNewTimeRestart ? convertFrmeTimeExtendInfo(min) : mRebootTime);
            }
        } else {
            editor.putBoolean("SwitchSleepWakeupState", false);
            editor.commit();
            mLinearLayoutOpenStatus.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(com.talletia.linkpro.R.layout.auto_restart_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        mAutoRestartViewModel = new ViewModelProvider(this).get(AutoRestartViewModel.class);
        // Both LiveData use this fragment as lifecycle owner, so updates stop once it is
        // destroyed.
        mAutoRestartViewModel.mIsShowLoading.observe(this, this);
        mAutoRestartViewModel.mRestartAndRestartTimeInfo.observe(this, this);
        // Any non-empty value for the web config key turns the new timed-restart display on;
        // onCreate runs before the view is created, so the flag is set before any row is drawn.
        mSupportNewTimeRestart = !TextUtils.isEmpty(DeviceManagerEntry.getInstance(getContext()).getWebConfigValue("IS_SUPPORT_NEW_TIMED_RESTART"));
    }


    @Override
    public void onChanged(Object o) {
        if (mAutoRestartViewModel.mIsShowLoading.getValue() != null) {
            ZLog.d(TAG, "mIsShowLoading = " + mAutoRestartViewModel.mIsShowLoading.getValue());
            if (mAutoRestartViewModel.mIsShowLoading.getValue()) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
                loadDefaultValue();
            }
        }
    }


    @Override
    public void onStop() {
        ZLog.d(TAG, "STOP AUTO RESTART");
        // Lowers the flag raised in initViews; onStop runs whenever the screen leaves the
        // foreground, not only when it closes.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
        super.onStop();
    }
}
