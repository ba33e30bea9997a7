/*
 * Runs the second setup screen, which lists access points from the view model and, when one is
 * tapped, builds the configuration for the last screen and opens it. The tapped entry is merged
 * into the WAN parameters passed in as "wanInfo", the sync flag from the first screen is added,
 * and the result is stored as JSON text under "apInfo" in the shared arguments bundle. When sync
 * is off, the chosen network's SSID and key are also stored as "wifiData", which changes how
 * ConfigApStepThreeFragment reconnects and where it goes next.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talletia.homegatewayrouter.adapter.WifiAPListAdapter;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.databinding.ConfigApStepTwoFragmentBinding;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigApStepTwoFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    private ConfigApStepTwoViewModel mViewModel;
    private WifiAPListAdapter adapter;
    /**
     * Holds the "wanInfo" JSON text from the arguments; it may be empty, and then no base array is
     * used.
     */
    private String content;
    /**
     * Bundle.getBoolean returns false if "isSync" is absent, which leads to the non-sync path.
     */
    private boolean isSync;

    public static ConfigApStepTwoFragment newInstance() {
        return new ConfigApStepTwoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(ConfigApStepTwoViewModel.class);
        content = getArguments().getString("wanInfo");
        isSync = getArguments().getBoolean("isSync");
        // The list is requested only on first creation, so a configuration change, which keeps
        // this fragment-scoped view model, does not fetch it again.
        if (savedInstanceState == null) {
            mViewModel.getAp();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConfigApStepTwoFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.config_ap_step_two_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WifiAPListAdapter(getContext(), info -> {
            // Stays null when content is empty or not valid JSON, so setConnectScanWifi is given
            // null as its base array.
            JSONArray json_1 = null;
            if (!TextUtils.isEmpty(content)) {
                try {
                    json_1 = new JSONArray(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //保存配置信息
            JSONArray jsonArray = RouterSetJsonApi.setConnectScanWifi(json_1, info);
            //保存所选wifi的ssid和密码
            WifiDataInfo wifiDataInfo = new WifiDataInfo();
            // The chosen network's ESSID and WPAPSK are stored in the 2.4G fields, which step
            // three passes to connectWifi.
            wifiDataInfo.setSs_id_24(RouterUtils.getValue(info, "ESSID"));
            wifiDataInfo.setPw_24(RouterUtils.getValue(info, "WPAPSK"));
            // The sync flag is sent as the text "true" or "false", and the finished array is
            // stored as a string because step three parses it back from text.
            getArguments().putString("apInfo", RouterSetJsonApi.enableSynchroniz(jsonArray, isSync ? "true" : "false").toString());
            if (!isSync) {
                //不同步时，单独存储路由器wifi信息
                getArguments().putSerializable("wifiData", wifiDataInfo);
            }
            // Passes the same bundle forward, carrying wanInfo, isSync, apInfo and, when sync is
            // off, wifiData.
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ap), ConfigApStepThreeFragment.newInstance(), getArguments(), false);
        });
        binding.recycle.setAdapter(adapter);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter already exists here because onCreateView runs before onViewCreated.
        mViewModel.getApList().observe(getViewLifecycleOwner(), wifiInfos -> adapter.setWifiApList(wifiInfos));
    }
}
