/*
 * Shows the near, standard and penetrate Wi-Fi coverage choices and sends the tapped one to
 * CoverageModeViewModel. In onCreate, changes to the view model's mode or router info call
 * updateViews, and its operating flag shows or hides a loading dialog. updateViews redraws the
 * selection, hides the standard row on old devices and locks the buttons while the WPS timer runs.
 * A tap checks its button at once, then asks the view model to apply that mode, and later mode
 * updates from the view model overwrite that check.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.utils.ConfigUtil;

import java.util.List;

public class CoverageModeFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "CoverageModeFragment";
    private CoverageModeViewModel mViewModel;
    @BindView(R.id.radioButton_mode_near)
    RadioButton mRadioButtonModeNear;
    @BindView(R.id.radioButton_mode_standard)
    RadioButton mRadioButtonModeStand;
    @BindView(R.id.radioButton_mode_penetrate)
    RadioButton mRadioButtonModePenetrate;
    @BindView(R.id.layout_mode_standard)
    RelativeLayout mLayoutModeStandard;

    /**
     * Read once in onCreate from ConfigUtil; when true, updateViews hides the standard-mode row so
     * only near and penetrate can be picked.
     */
    private boolean isOldDevice;

    /**
     * Callers check the LiveData value for null first, since switching on a null enum throws; any
     * other value falls to default and leaves the checks unchanged.
     */
    private void setCheckedStatus(WifiCoverageMode mode) {
        switch (mode) {
            case MODE_NEAR:
                setRadioButtonChecked(mRadioButtonModeNear);
                break;
            case MODE_STANDARD:
                setRadioButtonChecked(mRadioButtonModeStand);
                break;
            case MODE_PENETRATE:
                setRadioButtonChecked(mRadioButtonModePenetrate);
                break;
            default:
                break;
        }
    }

    private void setCoverageMode(WifiCoverageMode mode) {
        mViewModel.setCoverageMode(mode);
    }

    /**
     * Enforces single selection itself: the button whose id matches is checked and the other two
     * are unchecked.
     */
    private void setRadioButtonChecked(RadioButton button) {
        RadioButton[] buttons = new RadioButton[] {mRadioButtonModeNear, mRadioButtonModeStand,
                mRadioButtonModePenetrate};
        for (RadioButton radioButton : buttons) {
            radioButton.setChecked(radioButton.getId() == button.getId());
        }
    }

    private void setRadioButtonEnableState(boolean state) {
        for (RadioButton radioButton : new RadioButton[]{mRadioButtonModeNear, mRadioButtonModeStand, mRadioButtonModePenetrate}) {
            radioButton.setEnabled(state);
        }
    }

    /**
     * While the WPS countdown runs, each call disables all three buttons and shows the toast
     * again, so the message repeats with every observed mode or router-info update.
     */
    private void updateViews() {
        if (isOldDevice) {
            mLayoutModeStandard.setVisibility(View.GONE);
        } else {
            mLayoutModeStandard.setVisibility(View.VISIBLE);
        }
        if (mViewModel.mCoverageCode.getValue() != null) {
            ZLog.d(TAG, "mViewModel.mCoverageCode.getValue() = " + mViewModel.mCoverageCode.getValue());
            setCheckedStatus(mViewModel.mCoverageCode.getValue());
        }
        if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
            setRadioButtonEnableState(false);
            Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
        } else {
            setRadioButtonEnableState(true);
        }
    }

    @Override
    public void initViews() {
        updateViews();
    }

    /**
     * Both mCoverageCode and mRemoteRouterInfo arrive here, so the value is ignored and the screen
     * is redrawn from the view model.
     */
    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    /**
     * Each mode can be picked by tapping either its row layout or its radio button.
     */
    @OnClick({R.id.layout_mode_penetrate, R.id.layout_mode_standard, R.id.layout_mode_near, R.id.radioButton_mode_near,
            R.id.radioButton_mode_standard, R.id.radioButton_mode_penetrate})
    public void onClick(View view) {
        // On a remote device whose first access point has its hotspot switch off, the tap is
        // refused. A tapped radio button has already toggled itself by now, so the selection is
        // restored from the view model, when it holds a mode, before the toast and early return.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            List<BackendAccessPointInfo> apList = AppBackend.getInstance(getContext()).mAPList.getValue();
            ZLog.d(TAG, "apList.size() = " + apList.size());
            if (apList.size() > 0 && (!apList.get(0).mEnableHotSpotSwitch)) {
                if (mViewModel.mCoverageCode.getValue() != null) {
                    ZLog.d(TAG, "mViewModel.mCoverageCode.getValue() = " + mViewModel.mCoverageCode.getValue());
                    setCheckedStatus(mViewModel.mCoverageCode.getValue());
                }
                Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.wifi_close_statue));
                return;
            }
        }
        // The tapped button is checked right away; the loading dialog and the confirmed mode come
        // back later through the observers.
        switch (view.getId()) {
            case R.id.layout_mode_near:
            case R.id.radioButton_mode_near:
                setRadioButtonChecked(mRadioButtonModeNear);
                setCoverageMode(WifiCoverageMode.MODE_NEAR);
                break;
            case R.id.layout_mode_standard:
            case R.id.radioButton_mode_standard:
                setRadioButtonChecked(mRadioButtonModeStand);
                setCoverageMode(WifiCoverageMode.MODE_STANDARD);
                break;
            case R.id.layout_mode_penetrate:
            case R.id.radioButton_mode_penetrate:
                setRadioButtonChecked(mRadioButtonModePenetrate);
                setCoverageMode(WifiCoverageMode.MODE_PENETRATE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOldDevice = ConfigUtil.isOldDevice("");
        // Scoped to this fragment, so the same view model is returned while the fragment exists.
        mViewModel = new ViewModelProvider(this).get(CoverageModeViewModel.class);
        // Observed with the fragment, not its view, as lifecycle owner, so the observers are
        // removed only when the fragment is destroyed.
        mViewModel.mCoverageCode.observe(this,this);
        mViewModel.mRemoteRouterInfo.observe(this,this);
        // Shows the loading dialog while a read or write of the mode is in progress and removes it
        // when a callback clears the flag.
        mViewModel.mIsModeOperating.observe(this, isOperating -> {
            if (isOperating) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coverage_mode_fragment, container, false);
    }
}
