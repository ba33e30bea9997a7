/*
 * Collects the PPPoE user name and password for router setup and passes them on to the Wi-Fi
 * configuration step. PPPoEViewModel validates the input through the text watchers attached to the
 * two fields, and its clickable state sets the next button's alpha. next turns the entered values
 * into the wanInfo JSON string, choosing the Zlink2 or the regular format by the isZlink2
 * argument, and passes the same arguments Bundle on.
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

import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.databinding.PPPoeFragmentBinding;

/**
 * 宽带拨号界面
 */
public class PPPoEFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    private PPPoEViewModel mViewModel;
    private boolean isZlink2;

    public static PPPoEFragment newInstance() {
        return new PPPoEFragment();
    }

    /**
     * Writes wanInfo into the Bundle received from the previous step, so keys set earlier, such as
     * isZlink2, travel on to WifiConfigFragment with it.
     */
    public void next(){
        if(isZlink2){
            getArguments().putString("wanInfo", RouterSetJsonApi.zlink2SetPPoEJsonArray(mViewModel.getName().getValue(), mViewModel.getPwd().getValue()).toString());
        }else {
            getArguments().putString("wanInfo", RouterSetJsonApi.setPPoEJsonArray(null, mViewModel.getName().getValue(), mViewModel.getPwd().getValue()).toString());
        }
        getCurActivity().changeFragment(getString(R.string.hr_add_controller_wifi_config), WifiConfigFragment.newInstance(),getArguments(),false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(PPPoEViewModel.class);
        // getArguments() must be non-null here; a missing isZlink2 key reads as false and selects
        // the regular JSON format.
        isZlink2 = getArguments().getBoolean("isZlink2");
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PPPoeFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.p_p_poe_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        binding.setFragment(this);
        binding.pppName.addTextChangedListener(mViewModel.nameWatch);
        binding.pppPwd.addTextChangedListener(mViewModel.pwdWatch);
        // The name field starts empty, so the "not null" error shows before any typing; the
        // watcher clears or replaces it on the first edit.
        mViewModel.setPPPoENameErrorVisible(View.VISIBLE);
        mViewModel.setPPPoENameErrorValue(getString(R.string.hrouter_string_swichmode_check_name_notnull));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button has full opacity only while both fields pass validation; otherwise it shows
        // at half opacity, matching the view model's initial 0.5.
        mViewModel.getClickable().observe(getViewLifecycleOwner(), aBoolean -> {
            mViewModel.setAlpha(aBoolean ? 1.0f : 0.5f);
        });
    }

}
