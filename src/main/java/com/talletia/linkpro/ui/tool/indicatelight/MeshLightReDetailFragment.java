/*
 * Shows and edits the indicate-light night mode of one RE device, picked by a MAC address read
 * from the hosting activity's intent. onCreate has the view model fetch all RE entries and
 * observes mMeshReIndicateLightDataList. Each non-empty list makes refreshUi look up the entry for
 * mCurrentMac and draw it. A radio change builds a new MeshReIndicateLightData from that entry and
 * sends it while a loading dialog is shown. After a successful send the list is fetched again and
 * redraws the screen. After a failure refreshUi redraws the held entry.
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
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;

import java.util.Calendar;
import java.util.List;

/**
 * 指示灯详情界面-RE设备
 */
public class MeshLightReDetailFragment extends BaseFragment {
    /**
     * rb_always_open maps to night_mode_switch CLOSED and rb_timing to OPENED, both when drawing
     * and when sending.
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

    private static final String TAG= "MeshLightReDetail";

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
     * Sent only when night mode is switched on and the entry's start and end times are both empty.
     */
    private static final String DEFAULT_END_TIME = "07:00";

    /**
     * Key that picks this device's entry out of the fetched list. It is read once in onCreate.
     */
    private String mCurrentMac;

    private static final String KEY_MAC_OF_RE_DEVICE = "key_mac_of_re_device";

    MeshIndicateLightDetailViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.indicate_light_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(MeshIndicateLightDetailViewModel.class);
        // The fetch covers every RE device. The entry for this screen is picked later by MAC.
        mViewModel.getIndicateLightInfoOfReDevice();
        // getStringExtra gives null when the extra is absent. getActivity is non-null here because
        // the fragment is attached before onCreate.
        mCurrentMac = getActivity().getIntent().getStringExtra(KEY_MAC_OF_RE_DEVICE);
        mViewModel.mMeshReIndicateLightDataList.observe(this, meshReIndicateLightDataList -> {
            // A null or empty list leaves the screen unchanged.
            if (meshReIndicateLightDataList != null && !meshReIndicateLightDataList.isEmpty()) {
                refreshUi();
            }
        });

    }

    @Override
    public void initViews() {
        // The same listener object is kept in a field so refreshUi can remove it and restore it.
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        mLayoutEndTime.setOnClickListener(v -> createPickEndTimeDialog());
        mLayoutStartTime.setOnClickListener(v -> createPickStartTimeDialog());

        // refresh UI
        refreshUi();
    }
    /**
     * Builds a fresh entry rather than editing the held one. The name, the mesh type "re", the MAC
     * and the times are copied in, and only the switch reflects the checked button. With no entry
     * for mCurrentMac nothing is sent.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        MeshReIndicateLightData meshReIndicateLightDataOfMac = mViewModel.getMeshReIndicateLightDataOfMac(mCurrentMac);
        if (meshReIndicateLightDataOfMac == null) {
            return;
        }
        MeshReIndicateLightData indicateLightData = new MeshReIndicateLightData();
        indicateLightData.setDevice_name(meshReIndicateLightDataOfMac.getDevice_name());
        indicateLightData.setDevice_mesh_type("re");
        if (checkedId == R.id.rb_always_open) {
            // Always on keeps the held times and copies the MAC as stored, without changing its
            // case.
            indicateLightData.setNight_mode_switch(CLOSED);
            indicateLightData.setMac_address(meshReIndicateLightDataOfMac.getMac_address());
            indicateLightData.setNight_mode_start_time(meshReIndicateLightDataOfMac.getNight_mode_start_time());
            indicateLightData.setNight_mode_end_time(meshReIndicateLightDataOfMac.getNight_mode_end_time());
        } else if (checkedId == R.id.rb_timing) {
            mLayoutTimeSet.setVisibility(View.VISIBLE);
            indicateLightData.setNight_mode_switch(OPENED);
            // Here the MAC is sent upper-cased, as setLightTime also does.
            indicateLightData.setMac_address(meshReIndicateLightDataOfMac.getMac_address().toUpperCase());
            // Defaults apply only when both times are null or empty. A null start and an empty end
            // send 22:00 to 07:00, and if either time is set both are copied as held.
            if (TextUtils.isEmpty(meshReIndicateLightDataOfMac.getNight_mode_start_time()) && TextUtils.isEmpty(meshReIndicateLightDataOfMac.getNight_mode_end_time())) {
                indicateLightData.setNight_mode_start_time(DEFAULT_START_TIME);
                indicateLightData.setNight_mode_end_time(DEFAULT_END_TIME);
            } else {
                indicateLightData.setNight_mode_start_time(meshReIndicateLightDataOfMac.getNight_mode_start_time());
                indicateLightData.setNight_mode_end_time(meshReIndicateLightDataOfMac.getNight_mode_end_time());
            }
        }
        setCapIndicateLightInfo(indicateLightData);
    };

    private void createPickEndTimeDialog() {


    }

    private void createPickStartTimeDialog() {

    }

    /**
     * Redraws from the entry for mCurrentMac. OPENED checks timing, shows the time rows and copies
     * both times into mStartTime, mEndTime and their texts. CLOSED checks always on and hides the
     * rows. Any other value leaves the buttons as they are.
     */
    private void refreshUi() {
        MeshReIndicateLightData meshReIndicateLightDataOfMac = mViewModel.getMeshReIndicateLightDataOfMac(mCurrentMac);
        ZLog.d(TAG,"mCurrentMac of re ="+mCurrentMac);
        if (meshReIndicateLightDataOfMac == null) {
            return;
        }
        // The listener is removed while the buttons are checked. Otherwise setChecked would fire
        // it and send the redrawn state back to the device. It is put back at the end.
        mRadioGroup.setOnCheckedChangeListener(null);
        if (meshReIndicateLightDataOfMac.getNight_mode_switch().equals(OPENED)) {
            mRadioButtonScheduleOff.setChecked(true);
            mLayoutTimeSet.setVisibility(View.VISIBLE);
            mStartTime = meshReIndicateLightDataOfMac.getNight_mode_start_time();
            mEndTime = meshReIndicateLightDataOfMac.getNight_mode_end_time();
            mTextViewStartTime.setText(mStartTime);
            mTextViewEndTime.setText(mEndTime);
        } else if (meshReIndicateLightDataOfMac.getNight_mode_switch().equals(CLOSED)) {
            mRadioButtonAlwaysOpen.setChecked(true);
            mLayoutTimeSet.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Unlike the CAP screen, a success does not store the sent entry. Instead the list is fetched
     * again, and the observer redraws from what comes back.
     */
    private void setCapIndicateLightInfo(MeshReIndicateLightData indicateLightData) {
        showLoadingDialog();
        mViewModel.setReIndicateLightInfo(indicateLightData, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                removeLoadingDialog();
                // The held list was not changed, so redrawing restores the selection that was last
                // fetched.
                refreshUi();
            }

            @Override
            public void onSuccess(Boolean s) {
                mViewModel.getIndicateLightInfoOfReDevice();
                removeLoadingDialog();
            }
        });
    }

    /**
     * Returns the hour of an "HH:mm" string. Null gives the current hour and a failed parse gives
     * 0, so "07:00" gives 7 and "x:00" gives 0.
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
     * Returns the minute of an "HH:mm" string, with the same null and failure rules. "22" has no
     * minute part and gives 0.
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
     * isStart is true for the start time, and (9, 0) becomes "09:00".
     * The loading dialog opens first and is closed in the callbacks, and the MAC is sent in upper
     * case.
     */
    private void setLightTime(int hour, int minute, boolean isStart) {
        showLoadingDialog();
        // Hours and minutes under 10 get a leading zero, so (6, 45) gives "06:45".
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
        MeshReIndicateLightData meshReIndicateLightDataOfMac = mViewModel.getMeshReIndicateLightDataOfMac(mCurrentMac);
        if (meshReIndicateLightDataOfMac == null) {
            return;
        }
        // The other time is copied from the held entry. The name, type "re" and upper-cased MAC
        // are set as in the radio listener's timing branch.
        MeshReIndicateLightData indicateLightData = new MeshReIndicateLightData();
        indicateLightData.setNight_mode_switch(OPENED);

        if (isStart) {
            indicateLightData.setNight_mode_start_time(currentTime);
            indicateLightData.setNight_mode_end_time(meshReIndicateLightDataOfMac.getNight_mode_end_time());

        } else {
            indicateLightData.setNight_mode_start_time(meshReIndicateLightDataOfMac.getNight_mode_start_time());
            indicateLightData.setNight_mode_end_time(currentTime);
        }

        indicateLightData.setMac_address(meshReIndicateLightDataOfMac.getMac_address().toUpperCase());
        indicateLightData.setDevice_mesh_type("re");
        indicateLightData.setDevice_name(meshReIndicateLightDataOfMac.getDevice_name());

        mViewModel.setReIndicateLightInfo(indicateLightData, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                removeLoadingDialog();
                refreshUi();
            }

            @Override
            public void onSuccess(Boolean s) {
                // The refetch is posted through the radio group's handler with a 500 ms delay, so
                // the loading dialog stays up until then.
                mRadioGroup.postDelayed(() -> {
                    mViewModel.getIndicateLightInfoOfReDevice();
                    removeLoadingDialog();
                }, 500);

            }
        });
    }
}
