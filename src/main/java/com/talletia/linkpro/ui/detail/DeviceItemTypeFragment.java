/*
 * Lets the user choose between automatic and high-speed Wi-Fi type for one device, shown as two
 * mutually exclusive radio buttons. onCreate obtains the view model, passes it the device MAC and
 * high-speed MAC from the hosting activity's intent extras, and observes mEnable. Every emission
 * redraws the radios from isHighType. A tap on either row asks the view model to apply the setting
 * and checks the matching radio straight away.
 */
package com.talletia.linkpro.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class DeviceItemTypeFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "DeviceItemTypeFragment";

    private DeviceItemTypeViewModel mViewModel;

    @BindView(R.id.auto_type_layout)
    View mLayoutAuto;
    @BindView(R.id.hs_type_layout)
    View mLayoutHighSpeed;
    @BindView(R.id.auto_type_radio)
    RadioButton mRadioAuto;
    @BindView(R.id.hs_type_radio)
    RadioButton mRadioHighSpeed;

    /**
     * Exactly one radio is checked: for example, if isHighType is false, auto is checked and
     * high-speed is cleared.
     */
    private void updateViews() {
        boolean isHigh = mViewModel.isHighType();
        mRadioAuto.setChecked(!isHigh);
        mRadioHighSpeed.setChecked(isHigh);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_item_type_fragment, container,
                false);
        return root;
    }

    @Override
    public void initViews() {
        updateViews();

        // These listeners do not change state; jumpDrawablesToCurrentState skips the check
        // animation, so radios set from code show their new state at once.
        mRadioHighSpeed.setOnCheckedChangeListener((buttonView, isChecked)
                -> buttonView.jumpDrawablesToCurrentState());
        mRadioAuto.setOnCheckedChangeListener((buttonView, isChecked)
                -> buttonView.jumpDrawablesToCurrentState());
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @OnClick({R.id.auto_type_layout, R.id.hs_type_layout})
    public void onClick(View view) {
        // Any id other than the auto row counts as the high-speed row.
        if (view.getId() == R.id.auto_type_layout) {
            mViewModel.setWifiHighSpeed(false);
            // The radios change before the request completes; if the request later returns false,
            // the re-emitted mEnable triggers updateViews, which redraws them from the unchanged
            // state.
            mRadioAuto.setChecked(true);
            mRadioHighSpeed.setChecked(false);
        } else {
            mViewModel.setWifiHighSpeed(true);
            mRadioAuto.setChecked(false);
            mRadioHighSpeed.setChecked(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A provider built on this fragment gives the view model the fragment's scope, so it lives
        // as long as the fragment does.
        mViewModel = new ViewModelProvider(this).get(DeviceItemTypeViewModel.class);
        // If either extra is absent, the value is null, and isHighType then returns false for a
        // null device MAC.
        mViewModel.setDeviceMac(getActivity().getIntent().getStringExtra("mac_addr"));
        mViewModel.setHighMac(getActivity().getIntent().getStringExtra("high_mac_addr"));
        // The observer is tied to the fragment's own lifecycle rather than the view's, so it stays
        // registered while the fragment exists.
        mViewModel.mEnable.observe(this, this);
    }
}
