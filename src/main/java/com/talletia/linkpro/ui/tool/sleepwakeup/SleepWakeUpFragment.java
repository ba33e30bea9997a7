/*
 * Lets the user switch a device's scheduled sleep and wake-up on or off and pick the two times,
 * kept in step with the WakeupAndSleepTimeInfo held by SleepWakeUpViewModel. The fragment observes
 * the view model's info and loading flag. When loading turns false, loadDefaultValue copies the
 * stored values into mWakeUpTime, mSleepTime, the switch and the labels. Flipping the switch sends
 * an updated info at once. Picked times stay in the fields until they go out with the next remote
 * switch change, or through saveData after back is pressed and isChange finds a difference. A
 * picked time within ten minutes of the other time, counted around midnight, is refused with a
 * warning dialog.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.TimePickUtils;

import java.util.Calendar;

/**
 * Implementing Observer<Object> lets one onChanged serve both LiveData fields of the view model.
 */
public class SleepWakeUpFragment extends BaseFragment implements Observer<Object> {
    private static String TAG = "SleepWakeUpFragment";
    /**
     * Wake-up time as "HH:mm", set by loadDefaultValue or the picker. Null or empty means unset,
     * and 06:00 is sent or shown in its place.
     */
    private String mWakeUpTime;
    /**
     * Sleep time as "HH:mm", set by loadDefaultValue or the picker. Null or empty means unset, and
     * 22:00 is sent or shown in its place.
     */
    private String mSleepTime;
    @BindView(R.id.wake_up_layout)
    LinearLayout mWakeUpLayout;
    @BindView(R.id.linearlayout_open_status)
    LinearLayout mLinearLayoutOpenStatus;
    @BindView(R.id.switch_sleep_wakeup)
    Switch mSwitchSleepWakeup;
    @BindView(R.id.relativelayout_wake)
    RelativeLayout mRelativeLayoutWake;
    @BindView(R.id.relativelayout_sleep)
    RelativeLayout mRelativeLayoutSleep;
    @BindView(R.id.tv_wakeup_time)
    TextView mTvWakeupTime;
    @BindView(R.id.tv_sleep_time)
    TextView mTvSleepTime;
    /**
     * Ids handed to popupDialog and turned into dialogs by createDialog.
     */
    private static final int DIALOG_TEN_MINUTES_WARN = 101;
    private static final int DIALOG_SAVE_AUTO_TIPS = 102;
    SleepWakeUpViewModel mSleepWakeUpViewModel;
    /**
     * Each picker is built once and reused, so its starting hour and minute come from the time
     * held when it was first opened.
     */
    private PopupWindow mSleepPopup;
    private PopupWindow mWakeUpPopup;
    /**
     * Start of the 500 ms window in which switch callbacks are ignored. It is set in initViews and
     * again after a remote save succeeds or fails, so a setChecked made by loadDefaultValue soon
     * after does not send another request.
     */
    private long mInitTime = 0;

    /**
     * Kept as a single instance so mUnIniteSystemTimeCallBack can detach it and attach the same
     * listener again.
     */
    private SwitchSleepWakeupListener mSwitchSleepWakeupListener = new SwitchSleepWakeupListener();

    public class SwitchSleepWakeupListener implements CompoundButton.OnCheckedChangeListener {

        private SwitchSleepWakeupListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            ZLog.d(TAG, "onCheckedChanged b = " + b);
            // Ignore changes fired within 500 ms of init or of the last successful update
            if ((System.currentTimeMillis() - mInitTime) < 500) {
                return;
            }
            // For a remote device the request carries the fragment's picked times, and on failure
            // the shared info is rolled back.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                ZLog.d(TAG, "intervaltime = " + (System.currentTimeMillis() - mInitTime) + ", initTime = " + mInitTime + ", b = " + b);
                mLinearLayoutOpenStatus.setVisibility(b ? View.VISIBLE : View.GONE);
                // This is the object held by the view model, and it is edited in place. Its old
                // values are captured first so onFailure can restore them before loadDefaultValue
                // redraws from it.
                WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.getValue();
                if (wakeupAndSleepTimeInfo == null) {
                    wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
                }
                final WakeupAndSleepTimeInfo sentInfo = wakeupAndSleepTimeInfo;
                final boolean oldOpenEnable = sentInfo.getOpenEnable();
                final boolean oldCloseEnable = sentInfo.getCloseEnable();
                final String oldOpenTime = sentInfo.getOpenTime();
                final String oldCloseTime = sentInfo.getCloseTime();
                if (TextUtils.isEmpty(mSleepTime)) {
                    wakeupAndSleepTimeInfo.setCloseTime("22:00");
                } else {
                    wakeupAndSleepTimeInfo.setCloseTime(mSleepTime);
                }
                if (TextUtils.isEmpty(mWakeUpTime)) {
                    wakeupAndSleepTimeInfo.setOpenTime("06:00");
                } else {
                    wakeupAndSleepTimeInfo.setOpenTime(mWakeUpTime);
                }
                // A single switch drives both enable flags, so they are always sent equal.
                wakeupAndSleepTimeInfo.setOpenEnable(b ? "1" : "0");
                wakeupAndSleepTimeInfo.setCloseEnable(b ? "1" : "0");
                mSleepWakeUpViewModel.setHibernateAndResumeTime(wakeupAndSleepTimeInfo, new ExcuteDoneCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        mInitTime = System.currentTimeMillis();
                        ZLog.d(TAG, "mInitTime = " + mInitTime);
                        removeCancelEnableLoadingDialog();
                    }

                    @Override
                    public void onFailure() {
                        removeCancelEnableLoadingDialog();
                        sentInfo.setOpenEnable(oldOpenEnable ? "1" : "0");
                        sentInfo.setCloseEnable(oldCloseEnable ? "1" : "0");
                        sentInfo.setOpenTime(oldOpenTime);
                        sentInfo.setCloseTime(oldCloseTime);
                        // Resetting the window before loadDefaultValue makes the listener ignore
                        // the setChecked that puts the switch back.
                        mInitTime = System.currentTimeMillis();
                        loadDefaultValue();
                    }
                });
            } else {
                // For a non-remote device the stored times are sent unchanged, and the fields
                // picked in this screen are not used.
                operateCommonWakeSleepSwitch(b);
            }
        }
    }

    /**
     * Result handler for the non-remote switch path; on failure it flips the switch back and shows
     * a toast.
     */
    private ExcuteDoneCallBack<Boolean> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            ZLog.d(TAG, "mSwitchSleepWakeupListener onSuccess");
        }

        @Override
        public void onFailure() {
            // The fragment may already be detached when the result arrives, and the views and
            // context are not used then.
            if (getActivity() == null) {
                return;
            }
            // The listener is removed around setChecked so the reversal does not fire it and send
            // the opposite request.
            mSwitchSleepWakeup.setOnCheckedChangeListener(null);
            mSwitchSleepWakeup.setChecked(!mSwitchSleepWakeup.isChecked());
            mLinearLayoutOpenStatus.setVisibility(mSwitchSleepWakeup.isChecked() ? View.VISIBLE : View.GONE);
            mSwitchSleepWakeup.setOnCheckedChangeListener(mSwitchSleepWakeupListener);
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.synchro_time_tips),
                    Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Shows the sleep-time picker. Confirming a time passes it to btnClickOk with isSleepTime
     * true.
     */
    private void createPickStartTimeDialog() {
        if (mSleepPopup == null) {
            mSleepPopup = new TimePickUtils(getString(R.string.sleep_time))
                    .createPickEndTimeDialog(getActivity(), -1, -1, getHourOfTime(mSleepTime), getMinOfTime(mSleepTime), (hour, min) -> {
                        btnClickOk(hour, min, mWakeUpTime, true, mSleepPopup);
                    });
            mSleepPopup.setOnDismissListener(() -> {
                viewClickEnable();
            });
        }
        viewClick();
        mSleepPopup.showAtLocation(mWakeUpLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the wake-up-time picker. Confirming a time passes it to btnClickOk with isSleepTime
     * false.
     */
    private void createPickEndTimeDialog() {
        if (mWakeUpPopup == null) {
            mWakeUpPopup = new TimePickUtils(getString(R.string.wake_time))
                    .createPickEndTimeDialog(getActivity(), -1, -1, getHourOfTime(mWakeUpTime), getMinOfTime(mWakeUpTime), (hour, min) -> {
                        btnClickOk(hour, min, mSleepTime, false, mWakeUpPopup);
                    });
            mWakeUpPopup.setOnDismissListener(() -> {
                viewClickEnable();
            });
        }
        viewClick();
        mWakeUpPopup.showAtLocation(mWakeUpLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Formats the pick with two digits each, so 7 and 5 give "07:05". A time too close to the
     * other one leaves the popup open and shows the warning. Otherwise the time goes into the
     * matching field and label and the popup closes.
     */
    private void btnClickOk(int hour, int min, String mode, boolean isSleepTime, PopupWindow pop) {
        String time = (new StringBuilder()).append(hour >= 10 ? "" + hour : "0" + hour).append(":").append(min >= 10 ? "" + min : "0" + min).toString();
        if (timeIntervalLessThanTen(time, isSleepTime)) {
            popupDialog(DIALOG_TEN_MINUTES_WARN, false);
        } else {
            if (isSleepTime) {
                mSleepTime = time;
                mTvSleepTime.setText(time);
            } else {
                mWakeUpTime = time;
                mTvWakeupTime.setText(time);
            }
            pop.dismiss();
        }
    }

    /**
     * Reports whether the screen differs from the stored info. An argument of true, or no stored
     * info, always yields false.
     */
    private boolean isChange(boolean isCheck){
        if(isCheck){
            return false;
        }
        WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.getValue();
        if (wakeupAndSleepTimeInfo == null) {
            return false;
        }
        boolean isOpen = wakeupAndSleepTimeInfo.getOpenEnable()
                || wakeupAndSleepTimeInfo.getCloseEnable();
        // Only the enable state is compared here. Stored on with the switch off counts as a change
        // even when the times match.
        if (isOpen != mSwitchSleepWakeup.isChecked()) {
            return true;
        } else if (!isOpen && !mSwitchSleepWakeup.isChecked()) {
            return false;
        } else {
            // With both on, each time is compared. Set against empty counts as a change, and both
            // empty counts as equal. For example, stored open "06:00" against picked "07:30"
            // returns true.
            if (!TextUtils.isEmpty(wakeupAndSleepTimeInfo.getOpenTime()) &&
                    !TextUtils.isEmpty(mWakeUpTime) &&
                    !mWakeUpTime.equals(wakeupAndSleepTimeInfo.getOpenTime())) {
                return true;
            } else if (TextUtils.isEmpty(wakeupAndSleepTimeInfo.getOpenTime()) &&
                    !TextUtils.isEmpty(mWakeUpTime)) {
                return true;
            } else if (!TextUtils.isEmpty(wakeupAndSleepTimeInfo.getOpenTime()) &&
                    TextUtils.isEmpty(mWakeUpTime)) {
                return true;
            } else if (!TextUtils.isEmpty(wakeupAndSleepTimeInfo.getCloseTime()) &&
                    !TextUtils.isEmpty(mSleepTime) &&
                    !mSleepTime.equals(wakeupAndSleepTimeInfo.getCloseTime())) {
                return true;
            } else if (TextUtils.isEmpty(wakeupAndSleepTimeInfo.getCloseTime()) &&
                    !TextUtils.isEmpty(mSleepTime)) {
                return true;
            } else if (!TextUtils.isEmpty(wakeupAndSleepTimeInfo.getCloseTime()) &&
                    TextUtils.isEmpty(mSleepTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the remote path, empty stored times are filled with 06:00 and 22:00 and other stored
     * times are kept.
     */
    private void operateCommonWakeSleepSwitch(boolean isCheck) {
        String param = isCheck ? "1" : "0";
        WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.getValue();
        if (wakeupAndSleepTimeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(wakeupAndSleepTimeInfo.getCloseTime())) {
            wakeupAndSleepTimeInfo.setCloseTime("22:00");
        }
        if (TextUtils.isEmpty(wakeupAndSleepTimeInfo.getOpenTime())) {
            wakeupAndSleepTimeInfo.setOpenTime("06:00");
        }
        wakeupAndSleepTimeInfo.setOpenEnable(param);
        wakeupAndSleepTimeInfo.setCloseEnable(param);
        mSleepWakeUpViewModel.setHibernateAndResumeTime(wakeupAndSleepTimeInfo, mUnIniteSystemTimeCallBack);
    }

    /**
     * Writes the picked times, or the defaults, and the switch state into the view model's info
     * and sends it. On failure loadDefaultValue redraws the screen from that info.
     */
    private void saveData() {
        showCancelEnableLoadingDialog();
        String param = mSwitchSleepWakeup.isChecked() ? "1" : "0";
        WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.getValue();
        if (wakeupAndSleepTimeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mSleepTime)) {
            wakeupAndSleepTimeInfo.setCloseTime("22:00");
        } else {
            wakeupAndSleepTimeInfo.setCloseTime(mSleepTime);
        }
        if (TextUtils.isEmpty(mWakeUpTime)) {
            wakeupAndSleepTimeInfo.setOpenTime("06:00");
        } else {
            wakeupAndSleepTimeInfo.setOpenTime(mWakeUpTime);
        }
        wakeupAndSleepTimeInfo.setOpenEnable(param);
        wakeupAndSleepTimeInfo.setCloseEnable(param);
        ZLog.d(TAG, "setHibernateAndResumeTime ");
        mSleepWakeUpViewModel.setHibernateAndResumeTime(wakeupAndSleepTimeInfo, new ExcuteDoneCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                removeCancelEnableLoadingDialog();
            }

            @Override
            public void onFailure() {
                removeCancelEnableLoadingDialog();
                loadDefaultValue();
            }
        });
    }

    /**
     * OK saves, while Cancel drops the edits and finishes the activity.
     */
    private CompatAlertDialog showSaveOrNotDialog() {
        return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention))).setMessage(R.string.wifi_settings_save_confirm_message).setPositiveButton(R.string.btn_ok, (dialog, which) -> saveData()).setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
        ).create();
    }

    /**
     * The OK handler does nothing extra; the dialog only tells the user why the pick was refused.
     */
    private Dialog tenMinWarnDialog(Context context) {
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(getActivity().getString(R.string.dlg_mention_title)));
        builder.setMessage(getString(R.string.wakeup_sleep_time_tips));
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    /**
     * A sleep pick is measured against mWakeUpTime, and a wake-up pick against mSleepTime.
     */
    private boolean timeIntervalLessThanTen(String time, boolean isSleepTime) {
        ZLog.d(TAG, "mSleepTime = " + mSleepTime);
        ZLog.d(TAG, "mWakeUpTime = " + mWakeUpTime);
        int currentHour = getHourOfTime(time);
        int currentMin = getMinOfTime(time);
        // If the other time is null, the getters return the current clock hour and minute, so the
        // pick is measured against now.
        int nextHour = getHourOfTime(mSleepTime);
        int nextMin = getMinOfTime(mSleepTime);
        if (isSleepTime) {
            nextHour = getHourOfTime(mWakeUpTime);
            nextMin = getMinOfTime(mWakeUpTime);
        }

        // The gap is taken both ways around the 1440-minute day. Sleep 23:55 against wake 00:03
        // gives 1435 - 3 = 1432, the other way 1440 - 1432 = 8, and 8 is under 10, so true.
        int distance = (currentHour * 60 + currentMin) - (nextHour * 60 + nextMin);

        return Math.min(Math.abs(distance), 24 * 60 - Math.abs(distance)) < 10;
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_TEN_MINUTES_WARN: {
                return tenMinWarnDialog(getContext());
            }
            case DIALOG_SAVE_AUTO_TIPS: {
                return showSaveOrNotDialog();
            }
            default:
                return super.createDialog(id);
        }
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if(isChange(false)){
            ZLog.d(TAG, "SAVE DATA");
            popupDialog(DIALOG_SAVE_AUTO_TIPS, false);
        }else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSleepWakeUpViewModel = new ViewModelProvider(this).get(SleepWakeUpViewModel.class);
        mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.observe(this, this);
        mSleepWakeUpViewModel.mIsShowLoading.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sleep_wakeup_fragment, container, false);
    }

    @Override
    public void initViews() {
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        mInitTime = System.currentTimeMillis();
        ZLog.d(TAG, "initViews mInitTime = " + mInitTime);
        mSwitchSleepWakeup.setOnCheckedChangeListener(mSwitchSleepWakeupListener);
        mRelativeLayoutWake.setOnClickListener(view -> createPickEndTimeDialog());
        mRelativeLayoutSleep.setOnClickListener(view -> createPickStartTimeDialog());
        showCancelEnableLoadingDialog();
    }

    @Override
    public void onChanged(Object o) {
        if (mSleepWakeUpViewModel.mIsShowLoading.getValue() != null) {
            if (mSleepWakeUpViewModel.mIsShowLoading.getValue()) {
                ZLog.d(TAG, "onChanged TRUE");
                showCancelEnableLoadingDialog();
            } else {
                ZLog.d(TAG, "onChanged FALSE");
                removeCancelEnableLoadingDialog();
                loadDefaultValue();
            }
        }
    }

    /**
     * Copies the stored info into the fields, the switch and the labels. Nothing changes when no
     * info is held.
     */
    public void loadDefaultValue() {
        WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mWakeupAndSleepTimeInfo.getValue();
        // When the backend flags a time-plan change and holds a temporary info, the view model's
        // temporary info is shown instead.
        if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() && AppBackend.getInstance(getContext()).mTempWakeupAndSleepTimeInfo.getValue() != null) {
            wakeupAndSleepTimeInfo = mSleepWakeUpViewModel.mTempWakeupAndSleepTimeInfo.getValue();
        }
        if (wakeupAndSleepTimeInfo == null) {
            return;
        }
        mWakeUpTime = wakeupAndSleepTimeInfo.getOpenTime();
        mSleepTime = wakeupAndSleepTimeInfo.getCloseTime();

        // The switch shows on if either enable flag is set.
        boolean isCheck = wakeupAndSleepTimeInfo.getOpenEnable() || wakeupAndSleepTimeInfo.getCloseEnable();
        ZLog.d(TAG, "isCheck = " + isCheck + ",mTimePlanSetingChange = " + AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue());
        // setChecked here runs the switch listener, which ignores it only inside the 500 ms window
        // measured from mInitTime.
        if (isCheck != mSwitchSleepWakeup.isChecked()) {
            mSwitchSleepWakeup.setChecked(isCheck);
        }
        if (mSwitchSleepWakeup.isChecked()) {
            mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
            // Labels show the defaults for unset times, but the fields stay empty, so isChange and
            // the senders still see them as unset.
            if (mWakeUpTime == null || mWakeUpTime.isEmpty()) {
                mTvWakeupTime.setText("06:00");
            } else {
                mTvWakeupTime.setText(mWakeUpTime);
            }
            if (mSleepTime == null || mSleepTime.isEmpty()) {
                mTvSleepTime.setText("22:00");
            } else {
                mTvSleepTime.setText(mSleepTime);
            }
        } else {
            mLinearLayoutOpenStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the part after the first ':' as a number, so "7:5" gives 5. Null gives the current
     * minute, and text without a colon or with a non-number gives 0.
     */
    public int getMinOfTime(String str) {
        if (str == null) {
            return Calendar.getInstance().get(Calendar.MINUTE);
        }
        try {
            return Integer.parseInt(str.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the part before the first ':' as a number, so "22:00" gives 22. Null gives the
     * current hour, and a non-number gives 0.
     */
    public int getHourOfTime(String str) {
        if (str == null) {
            return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
        try {
            return Integer.parseInt(str.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onStop() {
        ZLog.d(TAG, "STOP SLEEP WAKEUP");
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
        super.onStop();
    }
}
