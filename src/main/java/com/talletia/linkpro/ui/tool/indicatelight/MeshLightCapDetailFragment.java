/*
 * Shows and edits the indicate-light schedule of a CAP device, which is either always on or timed
 * off between a start time and an end time. onCreate has MeshIndicateLightDetailViewModel fetch
 * the setting and observes mIndicateLightInfoOfCap, and refreshUi draws each non-null value. A
 * radio change builds a new IndicateLightInfo from the held value and passes it to
 * setCapIndicateLightInfo, which keeps a loading dialog up during the device call. On success the
 * sent object becomes the held value, so the observer redraws. On failure the unchanged held value
 * is redrawn. mIsRefreshingUi stops redraws from being sent back to the device.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.BaseFragment;

import java.util.Calendar;

/**
 * 指示灯详情界面-CAP设备
 */
public class MeshLightCapDetailFragment extends BaseFragment {
    /**
     * Checked when the held switch is CLOSED. Checking it by hand sends CLOSED and keeps the
     * current times.
     */
    @BindView(R.id.rb_always_open)
    RadioButton mRadioButtonAlwaysOpen;

    @BindView(R.id.rb_timing)
    RadioButton mRadioButtonScheduleOff;

    @BindView(R.id.ll_timing)
    LinearLayout mLayoutTimeSet;

    @BindView(R.id.rl_start_time)
    RelativeLayout mLayoutStartTime;

    @BindView(R.id.rl_end_time)
    RelativeLayout mLayoutEndTime;

    @BindView(R.id.tv_end_time_value)
    TextView mTextViewEndTime;

    @BindView(R.id.tv_start_time_value)
    TextView mTextViewStartTime;

    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.light_cap_layout)
    LinearLayout mLightCapLayout;

    /**
     * 结束时间弹窗
     */
    private PopupWindow mEndUpPopup;

    /**
     * 开始时间弹窗
     */
    private PopupWindow mStartPopup;

    /**
     * 定时关灯功能 开启状态
     */
    private static final String OPENED = "1";

    /**
     * 定时关灯功能 关闭状态
     */
    private static final String CLOSED = "0";

    private static final String TAG= "MeshLightCapDetail";

    /**
     * 开始时间
     */
    private String mStartTime;

    /**
     * 结束时间
     */
    private String mEndTime;

    /**
     * 默认时间
     */
    private static final String DEFAULT_START_TIME = "22:00";
    /**
     * Used only when the schedule is switched on and both held times are empty.
     */
    private static final String DEFAULT_END_TIME = "07:00";

    /**
     * Scoped to this fragment. Its mIndicateLightInfoOfCap is the one held value that refreshUi,
     * the radio listener and setLightTime all read.
     */
    MeshIndicateLightDetailViewModel mViewModel;

    /**
     * True while refreshUi sets the radio buttons, so the group listener sends nothing.
     */
    private boolean mIsRefreshingUi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // adds the view itself.
        return inflater.inflate(R.layout.indicate_light_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(MeshIndicateLightDetailViewModel.class);
        // The fetch starts before the observer is registered. LiveData still delivers the latest
        // value to the observer once the lifecycle is at least started.
        mViewModel.getIndicateLightInfoOfCapDevice();
        mViewModel.mIndicateLightInfoOfCap.observe(this, indicateLightInfo -> {
            if (indicateLightInfo != null) {
                refreshUi();
            }
        });

    }

    @Override
    public void initViews() {
        // The listener is set before the direct refreshUi call at the end of this method. The
        // mIsRefreshingUi guard is what keeps that first redraw from sending anything.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checks made by refreshUi also arrive here. Without this return they would be sent to
            // the device as if the user had chosen them.
            if (mIsRefreshingUi) {
                return;
            }
            IndicateLightInfo finalIndicateLightInfo = null;
            // Always on sends switch CLOSED but copies the held start and end times. Switching
            // back to timing then sends those same times again.
            if (checkedId == R.id.rb_always_open) {
                IndicateLightInfo indicateLightInfo = mViewModel.mIndicateLightInfoOfCap.getValue();
                if (indicateLightInfo == null) {
                    return;
                }
                finalIndicateLightInfo = new IndicateLightInfo();
                finalIndicateLightInfo.setmFunctionIsOpened(CLOSED);
                finalIndicateLightInfo.setmStartTime(indicateLightInfo.getmStartTime());
                finalIndicateLightInfo.setmEndTime(indicateLightInfo.getmEndTime());

            } else if (checkedId == R.id.rb_timing ) {
                // The time rows appear at once, before the device answers. If the send fails,
                // refreshUi hides them again only when the held switch is CLOSED.
                mLayoutTimeSet.setVisibility(View.VISIBLE);
                IndicateLightInfo indicateLightInfo = mViewModel.mIndicateLightInfoOfCap.getValue();
                if (indicateLightInfo == null) {
                    return;
                }
                finalIndicateLightInfo = new IndicateLightInfo();
                finalIndicateLightInfo.setmFunctionIsOpened(OPENED);
                // Defaults apply only when both held times are empty. Start "" and end "" send
                // 22:00 to 07:00, while start "23:00" with end "" sends both times as held.
                if (indicateLightInfo.getmStartTime().equals("") && TextUtils.isEmpty(indicateLightInfo.getmEndTime())) {
                    finalIndicateLightInfo.setmStartTime(DEFAULT_START_TIME);
                    finalIndicateLightInfo.setmEndTime(DEFAULT_END_TIME);
                } else {
                    finalIndicateLightInfo.setmStartTime(indicateLightInfo.getmStartTime());
                    finalIndicateLightInfo.setmEndTime(indicateLightInfo.getmEndTime());
                }
            }
            if (finalIndicateLightInfo == null) {
                return;
            }
            setCapIndicateLightInfo(finalIndicateLightInfo);

        });

        mLayoutEndTime.setOnClickListener(v -> createPickEndTimeDialog());
        mLayoutStartTime.setOnClickListener(v -> createPickStartTimeDialog());

        // refresh UI
        refreshUi();
    }

    private void createPickEndTimeDialog() {

    }

    private void createPickStartTimeDialog() {

    }

    /**
     * Draws the held value. OPENED checks timing, shows the time rows and copies both times into
     * mStartTime, mEndTime and their texts. CLOSED checks always on and hides the rows. Any other
     * switch value changes nothing. The flag is raised around the checks so the group listener
     * ignores them.
     */
    private void refreshUi() {
        IndicateLightInfo indicateLightInfo = mViewModel.mIndicateLightInfoOfCap.getValue();
        if (indicateLightInfo == null) {
            return;
        }
        mIsRefreshingUi = true;
        if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
            mRadioButtonScheduleOff.setChecked(true);
            mLayoutTimeSet.setVisibility(View.VISIBLE);
            mStartTime = indicateLightInfo.getmStartTime();
            mEndTime = indicateLightInfo.getmEndTime();

            mTextViewStartTime.setText(mStartTime);
            mTextViewEndTime.setText(mEndTime);
        } else if (indicateLightInfo.getmFunctionIsOpened().equals(CLOSED)) {
            mRadioButtonAlwaysOpen.setChecked(true);
            mLayoutTimeSet.setVisibility(View.GONE);
        }
        mIsRefreshingUi = false;

    }

    private void setCapIndicateLightInfo(IndicateLightInfo indicateLightInfo) {
        // The dialog stays up until the device call reports back, and both callbacks remove it.
        showLoadingDialog();
        mViewModel.setCapIndicateLightInfo(indicateLightInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                removeLoadingDialog();
                // The held value was not changed, so redrawing puts the radio selection and time
                // rows back to what was last stored.
                refreshUi();
            }

            @Override
            public void onSuccess(Boolean s) {
                removeLoadingDialog();
                // Storing the sent object triggers the observer in onCreate, which redraws from it
                // without a new fetch.
                mViewModel.mIndicateLightInfoOfCap.setValue(indicateLightInfo);
            }
        });
    }

    /**
     * Returns the hour part of an "HH:mm" string, or the current hour for null. Anything that
     * fails to parse gives 0: "22:00" gives 22 and "ab:00" gives 0.
     */
    private int getHourOfTime(String time) {
        if (time == null) {
            return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
        int hour;
        try {
            hour = Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            hour = 0;
        }
        return hour;
    }

    /**
     * Works like getHourOfTime for the minute part. A string with no colon, such as "7", has no
     * index 1, and that exception is caught too, giving 0.
     */
    private int getMinOfTime(String time) {
        if (time == null) {
            return Calendar.getInstance().get(Calendar.MINUTE);
        }
        int minute;
        try {
            minute = Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            minute = 0;

        }
        return minute;
    }

    /**
     * isStart is true for the start time. Each part is padded to two
     * digits: (7, 5) becomes "07:05". The switch is always sent as on, and the other time is kept
     * from the held value.
     */
    private void setLightTime(int hour, int minute, boolean isStart) {
        String currentTime = "";
        if (hour >= 10) {
            currentTime = hour + "";
        } else {
            currentTime = "0" + hour;
        }
        if (minute >= 10) {
            currentTime += ":" + minute;
        } else {
            currentTime += ":0" + minute;
        }
        // The padded string is built before this check, and with no held value nothing is sent.
        // For example, (22, 30) with isStart true sends "22:30" as the new start.
        IndicateLightInfo indicateLightInfo = mViewModel.mIndicateLightInfoOfCap.getValue();
        if (indicateLightInfo == null) {
            return;
        }
        IndicateLightInfo finalIndicateLightInfo = new IndicateLightInfo();
        finalIndicateLightInfo.setmFunctionIsOpened(OPENED);
        if (isStart) {
             finalIndicateLightInfo.setmStartTime(currentTime);
             finalIndicateLightInfo.setmEndTime(indicateLightInfo.getmEndTime());
        } else {
            finalIndicateLightInfo.setmStartTime(indicateLightInfo.getmStartTime());
            finalIndicateLightInfo.setmEndTime(currentTime);
        }
        ZLog.d(TAG, "cap picker end time =" + currentTime);
        setCapIndicateLightInfo(finalIndicateLightInfo);
    }
}
