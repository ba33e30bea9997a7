/*
 * Lets the user pick how the router connects upstream (DHCP, PPPoE, wired bridge or AP) and routes
 * to the next setup step. onCreate reads isZlink2 from the arguments and, for other devices, the
 * current CPE device's RouterAbility. onViewCreated uses these to show or hide the two bridge
 * options in SelectWanTypeViewModel. onClick stores the wanInfo JSON for the chosen type in the
 * shared arguments Bundle and switches the activity to the next fragment with that Bundle.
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

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.databinding.SelectWanTypeFragmentBinding;

import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

/**
 * 选择WAN上网类型界面
 */
public class SelectWanTypeFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    private SelectWanTypeViewModel mViewModel;
    private RouterAbility routerAbility;
    private boolean isZlink2;
    private String oid;

    public static SelectWanTypeFragment newInstance() {
        return new SelectWanTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(SelectWanTypeViewModel.class);
        oid = getArguments().getString("oid");
        isZlink2 = getArguments().getBoolean("isZlink2");
        // RouterAbility is fetched only for non-Zlink2 devices; for Zlink2 it stays null and
        // onViewCreated does not read it.
        if(!isZlink2){
            routerAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SelectWanTypeFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.select_wan_type_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //根据路由器能力分别显示有线桥接和无线桥接项
        if(isZlink2){
            mViewModel.setWireBridgeVisible(View.VISIBLE);
            mViewModel.setWirelessBridgeVisible(View.GONE);
        }else {
            // An option shows only when the ability reports exactly 1 for it; a null ability or
            // any other value hides it. For example, bridge 1 and repeater 0 shows wired bridging
            // only.
            mViewModel.setWireBridgeVisible((routerAbility != null && routerAbility.getBridge() == 1) ? View.VISIBLE : View.GONE);
            mViewModel.setWirelessBridgeVisible((routerAbility != null && routerAbility.getRepeater() == 1) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 选择进入下一步
     */
    public void onClick(int id) {
        // Zlink2Ability is parsed into RouterAbility and written back as JSON. When the key is
        // absent, Gson returns null and nothing is written.
        RouterAbility ability = new Gson().fromJson(getArguments().getString("Zlink2Ability"), RouterAbility.class);
        if(ability != null){
            getArguments().putString("Zlink2Ability", new Gson().toJson(ability));
        }
        switch (id) {
            // DHCP and bridge both store a ready wanInfo in the Zlink2 or the regular format
            // before going to WifiConfigFragment.
            case SelectWanTypeViewModel.DHCP:
                if(isZlink2){
                    getArguments().putString("wanInfo", RouterSetJsonApi.zlink2SetDhcpJsonArray().toString());
                }else {
                    getArguments().putString("wanInfo", RouterSetJsonApi.setDhcpJsonArray(null).toString());
                }
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_wifi_config), WifiConfigFragment.newInstance(),getArguments(),false);
                break;
            case SelectWanTypeViewModel.PPPoE:
                // PPPoE stores no wanInfo here; PPPoEFragment builds it from the entered name and
                // password.
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ppoe), PPPoEFragment.newInstance(),getArguments(),false);
            break;
            case SelectWanTypeViewModel.BRIDGE:
                if(isZlink2){
                    getArguments().putString("wanInfo", RouterSetJsonApi.zlink2SetBridgeJson().toString());
                }else {
                    getArguments().putString("wanInfo", RouterSetJsonApi.setBridgeJson(null, 1).toString());
                }
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_bridge), WifiConfigFragment.newInstance(),getArguments(),false);
                break;
            case SelectWanTypeViewModel.AP:
                // The AP choice uses the regular JSON builder whatever isZlink2 is, and continues
                // to ConfigApStepOneFragment.
                getArguments().putString("wanInfo", RouterSetJsonApi.setUpWlanSwichJson(null, 1).toString());
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ap), ConfigApStepOneFragment.newInstance(),getArguments(),false);
                break;
            // An id that matches none of the constants changes nothing.
            default:
                break;
        }
    }

}
