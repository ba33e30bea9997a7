/*
 * Lets the user choose whether the indicator light stays always on or follows a timed window, and
 * pick that window's start and end times. Data comes in through the ViewModel's LiveData:
 * onChanged toggles the loading dialog and calls changeUi, which sets the radio buttons, the
 * visibility of the time rows and the shown times. User actions go the other way: the radio
 * listener and the time pickers each build a new IndicateLightInfo and pass it to the ViewModel's
 * setIndicateLightInfo, whose results come back through the same LiveData. Every handler reads the
 * ViewModel created in onCreate, and the pickers read the times last stored by changeUi or
 * setLightTime.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.utils.TimePickUtils;

import java.util.Calendar;

/**
 * Observes both the info LiveData and the loading LiveData through the single onChanged method, so
 * a change to either one redraws the screen.
 */
public class IndicateLightFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "IndicateLightFragment";
    /**
     * Created in onCreate and scoped to this fragment; every listener and render method reads its
     * LiveData, so none of them may run before onCreate.
     */
    IndicateLightViewModel mIndicateLightViewModel;
    /**
     * String flags compared with equals: "1" marks the timing function or the lamp as on, and
     * CLOSED's "0" marks it as off.
     */
    private static final String OPENED = "1";
    /**
     * Window sent when timing is switched on while both stored times are empty.
     */
    private static final String DEFAULT_START_TIME = "22:00";
    private static final String DEFAULT_END_TIME = "07:00";
    private static final String CLOSED = "0";
    //开起时长设置
    @BindView(R.id.rb_always_open)
    RadioButton mRbAlwaysOpen;
    @BindView(R.id.rb_timing)
    RadioButton mRbTimeing;
    /**
     * Holds the time rows; shown only while the timing function is on and hidden in always-on
     * mode.
     */
    @BindView(R.id.ll_timing)
    LinearLayout mLlTiming;
    @BindView(R.id.rl_start_time)
    RelativeLayout mRlStartTiming;
    @BindView(R.id.rl_end_time)
    RelativeLayout mRlEndTiming;
    @BindView(R.id.tv_end_time_value)
    TextView mTvEndTime;
    @BindView(R.id.tv_start_time_value)
    TextView mTvStartTime;
    /**
     * changeUi removes this group's listener while it sets the check state from data, so redrawing
     * never sends a write back to the device.
     */
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    //开启时长
    private String mStartTime;
    /**
     * Last shown start and end times in HH:MM form; while null, the pickers open at the current
     * time.
     */
    private String mEndTime;
    /**
     * Each picker popup is built on first use and reused after that.
     */
    private PopupWindow mStartPopup;
    private PopupWindow mEndUpPopup;

    @BindView(R.id.light_cap_layout)
    LinearLayout mLightCapLayout;
    /**
     * Set in initViews; the radio listener compares against it to ignore check changes in the
     * first 500 ms for remote devices.
     */
    private long mInitTime = 0;
    /**
     * Passed with every write. On a failed write the toast asks for time sync, and the radio state
     * is redrawn from the unchanged LiveData by changeUi once mIsShowLoading turns false.
     */
    private ExcuteDoneCallBack<Boolean> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onFailure() {
            changeUi();
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.synchro_time_tips), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Boolean aBoolean) {

        }
    };
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            ZLog.d(TAG, "IS REMOTE = " + Utils.isTypeOfCurrentManagedDeviceRemote(getContext()));

            ZLog.d(TAG, "intervaltime = " + (System.currentTimeMillis() - mInitTime) + ", initTime = " + mInitTime);

            // For remote devices, check changes within 500 ms of initViews are dropped without a
            // write; for example, mInitTime 1000 and now 1300 gives 300, which is below 500, so
            // nothing is sent.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (System.currentTimeMillis() - mInitTime) < 500) {
                return;
            }
            // A fresh object is built for each change, so the stored LiveData value is replaced
            // only after the device accepts it.
            IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
            IndicateLightInfo localInfo = null;
            // Always-on is sent as the timing function off, carrying over the stored times and
            // lamp state; nothing is sent if no info has loaded yet.
            if (i == R.id.rb_always_open) {
                indicateLightInfo.setmFunctionIsOpened(CLOSED);
                localInfo = mIndicateLightViewModel.mIndicateLightInfo.getValue();
                if (localInfo == null)
                    return;
                indicateLightInfo.setmStartTime(localInfo.getmStartTime());
                indicateLightInfo.setmEndTime(localInfo.getmEndTime());
                indicateLightInfo.setmLampOpened(localInfo.getmLampOpened());
                mRbAlwaysOpen.setChecked(true);
                mRbTimeing.setChecked(false);


            } else if (i == R.id.rb_timing) {
                indicateLightInfo.setmFunctionIsOpened(OPENED);
                localInfo = mIndicateLightViewModel.mIndicateLightInfo.getValue();
                if (localInfo == null)
                    return;
                // Defaults apply only when both stored times are empty; if just one is empty, both
                // stored values are sent as they are.
                if (localInfo.getmStartTime().isEmpty() && localInfo.getmEndTime().isEmpty()) {
                    indicateLightInfo.setmStartTime(DEFAULT_START_TIME);
                    indicateLightInfo.setmEndTime(DEFAULT_END_TIME);
                } else {
                    indicateLightInfo.setmStartTime(localInfo.getmStartTime());
                    indicateLightInfo.setmEndTime(localInfo.getmEndTime());
                }
                indicateLightInfo.setmLampOpened(localInfo.getmLampOpened());
                mRbAlwaysOpen.setChecked(false);
                mRbTimeing.setChecked(true);
            }
            mIndicateLightViewModel.setIndicateLightInfo(indicateLightInfo, mUnIniteSystemTimeCallBack);
        }
    };

    /**
     * Chooses what to draw: normally the ViewModel's info, but the pending temp info while
     * AppBackend's time-plan-changed flag is set and temp info exists. The ViewModel's temp
     * LiveData is the same object as AppBackend's, assigned in its constructor.
     */
    private void changeUi() {
        IndicateLightInfo localInfo = mIndicateLightViewModel.mIndicateLightInfo.getValue();
        if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() && AppBackend.getInstance(getContext()).mTempIndicateLightInfo.getValue() != null) {
            localInfo = mIndicateLightViewModel.mTempIndicateLightInfo.getValue();
        }

        // Nothing is drawn before data arrives or while a request runs; onChanged calls this again
        // when either changes.
        if (localInfo == null || mIndicateLightViewModel.mIsShowLoading.getValue() == true)
            return;

        ZLog.d(TAG, "IS OPEN = " + localInfo.getmFunctionIsOpened());
        // Detached so that the setChecked calls below do not reach onCheckedChanged and send a
        // write.
        mRadioGroup.setOnCheckedChangeListener(null);
        if (localInfo.getmFunctionIsOpened().equals(OPENED)) {
            mRbTimeing.setChecked(true);
            mLlTiming.setVisibility(View.VISIBLE);
            mStartTime = localInfo.getmStartTime();
            mEndTime = localInfo.getmEndTime();
            mTvEndTime.setText(mEndTime);
            mTvStartTime.setText(mStartTime);
        } else {
            mRbAlwaysOpen.setChecked(true);
            mLlTiming.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * The picker's starting hour and minute come from mEndTime as it stood when the popup was
     * first built, because later calls reuse that popup. Choosing a time stores it as the end time
     * and closes the popup.
     */
    private void createPickEndTimeDialog() {
        if (mEndUpPopup == null) {
            mEndUpPopup = new TimePickUtils(getString(R.string.end_time))
                    .createPickEndTimeDialog(getActivity(), -1, -1, getHourOfTime(mEndTime), getMinOfTime(mEndTime),
                            (pickerHour, pickerminite) -> {
                                setLightTime(pickerHour, pickerminite, false);
                                mEndUpPopup.dismiss();
                            });
            // viewClickEnable on dismiss pairs with the viewClick call made before each show.
            mEndUpPopup.setOnDismissListener(() -> viewClickEnable());
        }

        viewClick();
        mEndUpPopup.showAtLocation(mLightCapLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Works like the end picker, but writes the chosen time as the start.
     */
    private void createPickStartTimeDialog() {
        if (mStartPopup == null) {
            mStartPopup = new TimePickUtils(getString(R.string.start_time))
                    .createPickEndTimeDialog(getActivity(), -1, -1, getHourOfTime(mStartTime), getMinOfTime(mStartTime),
                            (pickerHour, pickerminite) -> {
                                setLightTime(pickerHour, pickerminite, true);
                                mStartPopup.dismiss();
                            });
            mStartPopup.setOnDismissListener(() -> viewClickEnable());
        }

        viewClick();
        mStartPopup.showAtLocation(mLightCapLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Formats the time with zero padding, so hour 7 and minute 5 give "07:05" and 22 and 30 give
     * "22:30". It replaces that end of the window, keeps the other end from the stored info,
     * forces timing and lamp on, redraws at once and then writes.
     */
    private void setLightTime(int finalHour, int finalMinute, boolean isStart) {
        IndicateLightInfo localInfo = mIndicateLightViewModel.mIndicateLightInfo.getValue();
        if (localInfo == null)
            return;

        String time = new StringBuilder().append(finalHour >= 10 ? finalHour + "" : "0" + finalHour)
                .append(":").append(finalMinute >= 10 ? finalMinute + "" : "0" + finalMinute).toString();
        IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
        indicateLightInfo.setmFunctionIsOpened(OPENED);
        indicateLightInfo.setmLampOpened(OPENED);
        if (isStart) {
            indicateLightInfo.setmStartTime(time);
            indicateLightInfo.setmEndTime(localInfo.getmEndTime());
        } else {
            indicateLightInfo.setmStartTime(localInfo.getmStartTime());
            indicateLightInfo.setmEndTime(time);
        }
        ZLog.d(TAG, "end time = " + time);
        if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
            mRbTimeing.setChecked(true);
            mLlTiming.setVisibility(View.VISIBLE);
            mStartTime = indicateLightInfo.getmStartTime();
            mEndTime = indicateLightInfo.getmEndTime();
            mTvEndTime.setText(mEndTime);
            mTvStartTime.setText(mStartTime);
        } else {
            mRbAlwaysOpen.setChecked(true);
            mLlTiming.setVisibility(View.GONE);
        }
        mIndicateLightViewModel.setIndicateLightInfo(indicateLightInfo, mUnIniteSystemTimeCallBack);
    }

    /**
     * Null gives the current hour, so an unset picker opens at the present time. "22:00" gives 22,
     * and text that fails to parse, such as "ab:00", gives 0.
     */
    public int getHourOfTime(String time) {
        if (time == null) {
            return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }

        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Same rules for the minute part: "07:05" gives 5; "7" has no second part, so the index throws
     * inside the try and 0 is returned.
     */
    public int getMinOfTime(String time) {
        if (time == null) {
            return Calendar.getInstance().get(Calendar.MINUTE);
        }
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public void initViews() {
        // Timestamp for the 500 ms guard; the loading dialog stays up until onChanged sees
        // mIsShowLoading false.
        mInitTime = System.currentTimeMillis();
        showCancelEnableLoadingDialog();
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mRlEndTiming.setOnClickListener(view -> createPickEndTimeDialog());
        mRlStartTiming.setOnClickListener(view -> createPickStartTimeDialog());
        // Draws any data that is already loaded, such as cached remote info.
        changeUi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.indicate_light_layout, container, false);
        return rootView;
    }

    @Override
    public void onChanged(Object o) {
        if (mIndicateLightViewModel.mIsShowLoading.getValue() != null) {
            if (mIndicateLightViewModel.mIsShowLoading.getValue()) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        }
        changeUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        // The ViewModel is scoped to this fragment, but its info LiveData are AppBackend's shared
        // objects.
        mIndicateLightViewModel = new ViewModelProvider(this).get(IndicateLightViewModel.class);
        mIndicateLightViewModel.mIndicateLightInfo.observe(this, this);
        mIndicateLightViewModel.mIsShowLoading.observe(this, this);
        // Tells AppBackend that a remote-function screen is showing.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
    }
}
