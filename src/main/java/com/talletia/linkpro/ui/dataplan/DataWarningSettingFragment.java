/*
 * Lets the user set the warning threshold as a percentage of the plan's traffic limit with a
 * SeekBar, and turn the warning on or off with a Switch, writing both into a DataPlanViewModel.
 * Plan info and in-progress changes return through onChanged, which reruns updateViews unless the
 * bar is being dragged. While a remote device reports a setting in progress, onChanged shows a
 * loading dialog and returns instead. updateCurrentSeek places the percent label and the matching
 * amount above the thumb, and depends on measured widths, so it also runs on each layout pass.
 */
package com.talletia.linkpro.ui.dataplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;

public class DataWarningSettingFragment extends BaseFragment implements Observer<Object>,
        SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {
    @BindView(R2.id.seek_alert_percent)
    SeekBar mSeekBarAlertPercent;

    @BindView(R2.id.tv_cur_seek)
    TextView mTvCurrentSeek;

    @BindView(R2.id.tv_cur_seek_value)
    TextView mTvCurrentSeekValue;

    @BindView(R2.id.tv_alert_max)
    TextView mTvAlertMax;

    @BindView(R2.id.tv_alert_min)
    TextView mTvAlertMin;

    @BindView(R2.id.switch_data_warning)
    Switch mSwitchDataWarning;

    private DataPlanViewModel mViewModel;
    public MutableLiveData<Boolean> mSetDoing = new MutableLiveData<>();
    /**
     * True while the user drags the bar; updateViews returns early while it is set, so incoming
     * updates do not move the thumb under the finger.
     */
    private boolean mSeekBarTracking = false;

    /**
     * Last percent released by the user; 0 means none, so onChanged does not reapply it.
     */
    private int mTempPercent = 0;

    private void updateCurrentSeek(int percent) {
        int seekViewWidth = mSeekBarAlertPercent.getMeasuredWidth();
        float seekMaxPercent = percent;
        // Converts the percent to a pixel offset along the bar, e.g. a width of 1000 at 30 gives
        // 300.
        float xPosition = seekViewWidth * (seekMaxPercent / 100);

        //Limit min position
        int minLeft = mTvAlertMin.getRight();
        // Pins the labels to the right edge of the min label, or shifts them left so the value
        // label ends at the max label's left edge.
        if (xPosition <= minLeft) {
            xPosition = minLeft;
        } else if (xPosition + mTvCurrentSeekValue.getMeasuredWidth() >= mTvAlertMax.getLeft()) {
            //Limit max position
            xPosition = mTvAlertMax.getLeft() - mTvCurrentSeekValue.getMeasuredWidth();
        }

        mTvCurrentSeek.setText(percent + "%");
        mTvCurrentSeek.setTranslationX(xPosition);

        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        // The threshold is the limit times the percent, e.g. 10737418240 at 80 gives 8589934592;
        // time plans pass the same product to getTimeString.
        long alertBytes = (long) (info.mTrafficLimitSize * (seekMaxPercent / 100));
        String[] byteUnits;
        if (info.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            byteUnits = Utils.getBytesString(getContext(), alertBytes);
        } else {
            byteUnits = Utils.getTimeString(getContext(), alertBytes);
        }
        mTvCurrentSeekValue.setText(byteUnits[0] + " " + byteUnits[1]);
        mTvCurrentSeekValue.setTranslationX(xPosition);
    }

    private void updateDataWarningSwitch() {
        mSwitchDataWarning.setChecked(mViewModel.mDataWarningEnable.getValue());
    }

    private void updateViews() {
        if (mSeekBarTracking) {
            return;
        }

        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        String[] byteUnits;
        if (info.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            byteUnits = Utils.getBytesString(getContext(), info.mTrafficLimitSize);
        } else {
            byteUnits = Utils.getTimeString(getContext(), info.mTrafficLimitSize);
        }
        // The min label shows 0 in the limit's unit, and the max label shows the full limit.
        mTvAlertMin.setText("0 " + byteUnits[1]);
        mTvAlertMax.setText(byteUnits[0] + " " + byteUnits[1]);
        int percent = (int) info.mTrafficLimitAlertPercent;

        int max = 100;
        int min = 0;
        // Clamps the stored percent into 0 to 100, e.g. 120 becomes 100 and -5 becomes 0.
        percent = Math.max(Math.min(percent, max), min);

        mSeekBarAlertPercent.setProgress(percent);

        updateDataWarningSwitch();
    }

    @Override
    public void initViews() {
        // Listeners are set before updateViews, so its setProgress call also runs
        // onProgressChanged whenever the progress changes.
        mSeekBarAlertPercent.setOnSeekBarChangeListener(this);
        mSwitchDataWarning.setOnCheckedChangeListener(this);
        // Widths are 0 before layout, so the labels are recomputed on every global layout pass;
        // this listener is never removed.
        mSeekBarAlertPercent.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    int seedbarProgress = mSeekBarAlertPercent.getProgress();
                    updateCurrentSeek(seedbarProgress);
                });
        updateViews();
    }

    @Override
    public void onChanged(Object o) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            // Only remote devices look at the in-progress flag; while it is true the loading
            // dialog is shown and the views are left as they are.
            boolean settingDoing = mViewModel.mDoingSetting.getValue();
            if (settingDoing) {
                showCancelEnableCustomLoadingDialog(getString(R.string.loading));
                return;
            }
        }

        removeCancelEnableCustomLoadingDialog();
        updateViews();

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            // Moves the labels back to the user's last released percent after updateViews has
            // redrawn them from plan data.
            if (mTempPercent != 0) {
                updateCurrentSeek(mTempPercent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_warning_setting_fragment, container, false);
    }

    // seekbar listeners
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for both user drags and programmatic setProgress calls.
        updateCurrentSeek(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeekBarTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears the tracking flag before sending, so the update that comes back is not skipped.
        mSeekBarTracking = false;
        mTempPercent = seekBar.getProgress();
        mViewModel.setAlertPercent(seekBar.getProgress());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When updateDataWarningSwitch changes the switch state, this listener also runs and
        // writes that value back to the view model.
        if (buttonView == mSwitchDataWarning) {
            mViewModel.setDataWarningEnable(isChecked);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DataPlanViewModel.class);
        // The warning flag is observed separately and refreshes only the switch.
        mViewModel.mDataWarningEnable.observe(this, v -> updateDataWarningSwitch());
        mViewModel.mDoingSetting.observe(this, this);
        mViewModel.mDataPlanInfo.observe(this, this);
    }
}
