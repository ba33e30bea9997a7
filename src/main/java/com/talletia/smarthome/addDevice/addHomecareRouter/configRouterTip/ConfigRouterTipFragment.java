/*
 * Shows the choice between adding a controller and adding a sub device, and picks the next screen
 * from the integer "addChannel" in the fragment arguments. The selection lives in the ViewModel's
 * addController LiveData. The click handlers only set that value. An observer registered in
 * onViewCreated then recolours the labels, swaps the descriptions and arrows, and shows or hides
 * the next button. nextClick replaces this screen with the fragment for the channel and passes the
 * same arguments bundle on.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginFragment;
import com.talletia.smarthome.databinding.ConfigRouterTipFragmentBinding;

public class ConfigRouterTipFragment extends
    AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private ConfigRouterTipViewModel mViewModel;
    /**
     * Read once in onCreate. Bundle.getInt returns 0 when the key is absent, so a missing value
     * takes the channel 0 path both in nextClick and in the description choice.
     */
    private int addChannel;

    public static ConfigRouterTipFragment newInstance() {
        return new ConfigRouterTipFragment();
    }

    /**
     * Only changes the LiveData; the screen is repainted by the observer registered in
     * onViewCreated.
     */
    public void addControllerClick() {
        mViewModel.setAddController(true);
    }

    /**
     * Setting false makes the observer hide the next button and make it unclickable, so next
     * cannot proceed while the sub device option is selected.
     */
    public void addSubClick() {
        mViewModel.setAddController(false);
    }

    public void cancelClick() {
        getActivity().onBackPressed();
    }

    /**
     * Channels 2, 0 and 1 each open a different next fragment, and each receives the current
     * arguments bundle unchanged. Any other value, for example 3, stays on this screen and only
     * shows a short toast.
     */
    public void nextClick() {
        if (2 == addChannel) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_title),
                ConnectWifiTipFragment.newInstance(), getArguments(), false);
        } else if (0 == addChannel) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
                ConnectWifiFragment.newInstance(), getArguments(), false);
        } else if (1 == addChannel) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
                WebLoginFragment.newInstance(), getArguments(), false);
        } else {
            Toast.makeText(getActivity(),
                getString(R.string.hr_add_controller_unknown_type), Toast.LENGTH_SHORT)
                .show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system recreated this fragment, and the host activity
        // is finished instead of resuming the flow midway. The rest of onCreate still runs
        // afterwards.
        if (null != savedInstanceState) {
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(ConfigRouterTipViewModel.class);
        addChannel = getArguments().getInt("addChannel");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        ConfigRouterTipFragmentBinding dataBinding = DataBindingUtil
            .inflate(inflater, R.layout.config_router_tip_fragment, container, false);
        dataBinding.setLifecycleOwner(getViewLifecycleOwner());
        dataBinding.setViewModel(mViewModel);
        dataBinding.setFragment(this);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once straight away with the initial true value and again after each click. Every
        // bound property comes from this one boolean. With false, the controller text turns black
        // and the sub text blue, the next button is hidden, unclickable and at 0.5 alpha, and the
        // two arrows swap.
        mViewModel.getAddController().observe(getViewLifecycleOwner(), isController -> {
            mViewModel.setAddControllerTextColor(
                isController ? mViewModel.getColor(R.color.hrouter_color_blue_7)
                    : mViewModel.getColor(R.color.black));
            mViewModel.setAddControllerDescVisible(isController ? View.VISIBLE : View.GONE);
            mViewModel.setAddSubTextColor(isController ? mViewModel.getColor(R.color.black)
                : mViewModel.getColor(R.color.hrouter_color_blue_7));
            mViewModel.setAddSubDescVisible(isController ? View.GONE : View.VISIBLE);
            mViewModel.setNextClickable(isController);
            mViewModel.setNextButtonAlpha(isController ? 1.0f : 0.5f);
            mViewModel.setNextVisible(isController ? View.VISIBLE : View.GONE);
            mViewModel.setControllerDescImg(mViewModel
                .getDrawable(isController ? R.drawable.hrouter_arrow_down
                    : R.drawable.hrouter_arrow_up));
            mViewModel.setAgentDescImg(mViewModel
                .getDrawable(isController ? R.drawable.hrouter_arrow_up
                    : R.drawable.hrouter_arrow_down));
        });
        // Uses the same channel values as nextClick, except that channel 1 and every unknown value
        // share the last description string.
        if (2 == addChannel) {
            mViewModel
                .setAddControllerDesc(getString(R.string.hr_add_controller_title_desc_tip));
        } else if (0 == addChannel) {
            mViewModel.setAddControllerDesc(
                getString(R.string.hr_add_controller_scan_title_desc_tip));
        } else {
            mViewModel.setAddControllerDesc(
                getString(R.string.hr_add_controller_searched_title_desc_tip));
        }

    }
}
