/*
 * Runs the last setup screen, which applies the access-point configuration built on the previous
 * screen, reconnects to Wi-Fi and checks that the current router can be found again. configResult
 * acts as a small state machine: 0 starts or restarts configuration, 1 means done and navigates
 * on, and 2 shows an error that can be retried. The view model's config call leads to a Wi-Fi
 * connection; a change in connectResult starts a router search, and the search result sets
 * configResult to 1 or 2. Whether a "wifiData" entry is present in the arguments decides both how
 * the view model reconnects and which screen opens next.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter.BindRouterFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouter;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.databinding.ConfigApStepThreeFragmentBinding;

import lib.zte.router.business.CPEManage;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigApStepThreeFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    /**
     * Holds the configuration as JSON text, written by ConfigApStepTwoFragment under "apInfo".
     */
    private String apInfo;
    /**
     * Present only when sync was turned off on the second screen; when it is null, the router's
     * own WLAN settings are read before reconnecting, and the Wi-Fi config screen follows.
     */
    private WifiDataInfo wifiDataInfo;
    /**
     * Stays null if parsing apInfo throws JSONException, which is only printed, and that null is
     * then passed to config.
     */
    private JSONArray jsonArray = null;

    private ConfigApStepThreeViewModel mViewModel;

    public static ConfigApStepThreeFragment newInstance() {
        return new ConfigApStepThreeFragment();
    }

    /**
     * Finishes the hosting activity, which ends the whole add-router flow.
     */
    public void cancel(){
        getCurActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(ConfigApStepThreeViewModel.class);
        // Both values are read in onCreate so they are ready before onViewCreated starts the first
        // configuration.
        apInfo = getArguments().getString("apInfo");
        wifiDataInfo = (WifiDataInfo) getArguments().getSerializable("wifiData");
        try {
            jsonArray = new JSONArray(apInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConfigApStepThreeFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.config_ap_step_three_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.getConfigResult().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // For example, retry() sets 0, which shows the "configuring" text, hides the error
                // and sends the same configuration again.
                switch (integer) {
                    case 0:
                        mViewModel.setConfigDesc(getString(R.string.hr_add_controller_configing));
                        mViewModel.setErrorVisible(View.GONE);
                        // The result comes back asynchronously, either as configResult 2 or as a
                        // change in connectResult.
                        mViewModel.config(jsonArray, wifiDataInfo);
                        break;
                    // Reached only after the search finds the current router's oid; a null
                    // wifiDataInfo means the sync path, so the Wi-Fi config screen opens instead
                    // of router binding.
                    case 1:
                        //配置成功
                        if (wifiDataInfo == null) {
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wifi_config), WifiConfigFragment.newInstance(), getArguments(), false);
                        } else {
                            //绑定路由器
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), BindRouterFragment.newInstance(), getArguments(), false);
                        }
                        break;
                    case 2:
                        mViewModel.setConfigDesc(getString(R.string.hr_add_controller_config_error));
                        mViewModel.setErrorVisible(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Any change in connectResult starts a search, whatever its value.
        mViewModel.getConnectResult().observe(getViewLifecycleOwner(), connectResult -> mViewModel.searchRouter());
        // Success needs an entry whose oid equals the current device's oid; a null list, an empty
        // list or no match all give 2. For example, two routers with no matching oid end at
        // setConfigResult(2).
        mViewModel.getSearchRouters().observe(getViewLifecycleOwner(), routers -> {
            if (routers == null || routers.isEmpty()) {
                mViewModel.setConfigResult(2);
                return;
            }
            for (SearchRouter router : routers) {
                if (router.getOid().equals(CPEManage.getInstance().getCurrentCPEDeivce().getOid())) {
                    //搜索到当前路由器
                    mViewModel.setConfigResult(1);
                    return;
                }
            }
            mViewModel.setConfigResult(2);
        });

        // Set after every observer is attached, so the 0 case runs and configuration starts when
        // the view is created.
        mViewModel.setConfigResult(0);
    }

    /**
     * Goes back to state 0, which hides the error and resends the same jsonArray and wifiDataInfo.
     */
    public void retry(){
        mViewModel.setConfigResult(0);
    }
}
