/*
 * Tip screen that continues the flow in one of two ways: opening the system Wi-Fi settings, or
 * launching a capture activity. Returning from settings is detected in onResume through the
 * isSetByManual flag and leads to SearchRouterFragment. A ScanDataMessage posted on EventBus adds
 * its parsed router info to the arguments and leads to ConnectWifiFragment. The fragment stays
 * registered from onCreate to onDestroy, so it can receive that message while another activity
 * covers it.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.ScanDataMessage;
import com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment;
import com.talletia.smarthome.databinding.ConnectWifiTipFragmentBinding;
import com.talletia.smarthome.ui.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectWifiTipFragment extends
    AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private ConnectWifiTipViewModel mViewModel;
    /**
     * Set only by goWifiSetting and read only in onResume, so an ordinary resume does not
     * navigate.
     */
    private boolean isSetByManual = false;

    public static ConnectWifiTipFragment newInstance() {
        return new ConnectWifiTipFragment();
    }

    public void goWifiSetting() {
        isSetByManual = true;
        UiUtils.startSettingsWiFiActivity(getCurActivity());
    }

    public void nextClick() {
        UiUtils.startCaptureActivity(getContext(), "5");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(ConnectWifiTipViewModel.class);
        // Paired with the unregister call in onDestroy. The subscription therefore stays active
        // while the settings or capture activity is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        ConnectWifiTipFragmentBinding dataBinding = DataBindingUtil
            .inflate(inflater, R.layout.connect_wifi_tip_fragment, container, false);
        dataBinding.setLifecycleOwner(getViewLifecycleOwner());
        dataBinding.setFragment(this);
        return dataBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDataMessage message) {
        // Writes into this fragment's own arguments bundle, which then goes to
        // ConnectWifiFragment. The parsed info travels along with whatever keys were already
        // there, such as addChannel.
        getArguments().putParcelable("routerParsedInfo",
            message.routerParsedInfo);
        getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
            ConnectWifiFragment.newInstance(), getArguments(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before navigating, so a later resume of this fragment does not open
        // SearchRouterFragment a second time.
        if (isSetByManual) {
            isSetByManual = false;
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
                SearchRouterFragment.newInstance(), getArguments(), false);
        }
    }
}
