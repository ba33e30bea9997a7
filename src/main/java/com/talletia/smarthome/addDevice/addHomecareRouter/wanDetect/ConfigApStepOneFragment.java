/*
 * Runs the first screen of an access-point setup flow, where the user picks a scan band, sets the
 * sync checkbox and then requests sync. The fragment owns a view model scoped to itself, and the
 * layout binding calls next() and onChannelClick() and reads that view model's LiveData. A band
 * choice updates selectChannel, and its observer sets the three visibility values; the setter that
 * receives VISIBLE sends that band to the router. When the sync reply arrives, the fragment either
 * stores the checkbox state in the arguments and opens ConfigApStepTwoFragment, or shows an error
 * toast.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.homerouter.base.utils.ToastUtil;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.databinding.ConfigApStepOneFragmentBinding;

public class ConfigApStepOneFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    private ConfigApStepOneViewModel mViewModel;

    public static ConfigApStepOneFragment newInstance() {
        return new ConfigApStepOneFragment();
    }

    /**
     * The screen does not move on here; the outcome arrives later through syncEnable, which is
     * observed in onViewCreated.
     */
    public void next() {
        //同步设置
        mViewModel.setSync();
    }

    /**
     * The expected values are ALL_CHANNEL (3), CHANNEL_2G (1) or CHANNEL_5G (2); any other value
     * hides all three band views and sends no band.
     */
    public void onChannelClick(int channel) {
        mViewModel.setSelectChannel(channel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onCreateView binds it; being scoped to this
        // fragment, it is not shared with the later steps.
        mViewModel = new ViewModelProvider(this).get(ConfigApStepOneViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConfigApStepOneFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.config_ap_step_one_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        // The checkbox only updates isSyncEnable, and that stored value is read once the sync
        // reply comes back.
        binding.configSync.setOnCheckedChangeListener((buttonView, isChecked) -> mViewModel.setIsSyncEnable(isChecked));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a known channel exactly one visibility becomes VISIBLE; for example, channel 2
        // leaves only channel5GVisible VISIBLE, which then writes band 2 to the router.
        mViewModel.getSelectChannel().observe(getViewLifecycleOwner(), channel -> {
            mViewModel.setAllChannelVisible(channel == ConfigApStepOneViewModel.ALL_CHANNEL ? View.VISIBLE : View.GONE);
            mViewModel.setChannel5GVisible(channel == ConfigApStepOneViewModel.CHANNEL_5G ? View.VISIBLE : View.GONE);
            mViewModel.setChannel2GVisible(channel == ConfigApStepOneViewModel.CHANNEL_2G ? View.VISIBLE : View.GONE);
        });
        mViewModel.getSyncEnable().observe(getViewLifecycleOwner(), hasSync -> {
            if (hasSync) {
                // The same arguments bundle goes to the next step, so the checkbox state reaches
                // ConfigApStepTwoFragment as "isSync".
                getArguments().putBoolean("isSync", mViewModel.getIsSyncEnable().getValue());
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ap), ConfigApStepTwoFragment.newInstance(), getArguments(), false);
            } else {
                ToastUtil.makeText(getString(R.string.hr_add_controller_config_error));
            }
        });
        // Runs after the observer is registered, so the observer fires and the all-band choice is
        // sent to the router as soon as the view exists.
        mViewModel.setSelectChannel(ConfigApStepOneViewModel.ALL_CHANNEL);
    }
}
