/*
 * Runs the router search screen: it starts a search, keeps the results that fit the expected model
 * and QR-parsed oid, and picks what happens next. With no match it scans for zlink2 devices
 * through AddDeviceViewModel. With one match, or one unconfigured zlink2 device, it goes straight
 * on through next(). With several matches it shows the list so the user can pick one. Every UI
 * change is driven by the curState LiveData observer. next() opens WebLoginFragment and passes the
 * chosen router, or the zlink2 serial number, in this fragment's own arguments Bundle. All
 * observers are registered before the SEARCHING state is set and the search starts.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.AddDeviceViewModel;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginFragment;
import com.talletia.smarthome.databinding.SearchRouterFragmentBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRouterFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private static final String TAG = "SearchRouterFragment";
    private SearchRouterViewModel mViewModel;
    private SearchRouterAdapter searchRouterAdapter;
    /**
     * Comes from the "module" argument. When it is null or empty, routers are not filtered by
     * model.
     */
    private String modelName;
    private RouterParsedInfo parsedInfo;
    private AddDeviceViewModel addDeviceViewModel;
    /**
     * Set by the zlink2 scan observer. next() uses it only when no router is selected.
     */
    private DeviceInfo searchedZlink2Device;
    private LinearLayout ConStatusLL;
    private ProgressBar pbConnect;

    public static SearchRouterFragment newInstance() {
        return new SearchRouterFragment();
    }

    public void retry() {
        getCurActivity().onBackPressed();
    }

    /**
     * Three outcomes. A selected DevRole 1 router keeps the user on this page with a message. Any
     * other selected router moves on to web login. With no selection, it moves on only if a zlink2
     * device was found, and otherwise does nothing.
     */
    public void next() {
        if (mViewModel.getSelectRouter().getValue() != null) {
            if (1 == mViewModel.getSelectRouter().getValue().getDevRole()) {
                //隐藏搜索进度条
                pbConnect.setVisibility(View.GONE);
                ConStatusLL.setBackgroundResource(R.drawable.no_device_found);
                //修改连接状态布局的高度
                ViewGroup.LayoutParams layoutParams = ConStatusLL.getLayoutParams();
                // LayoutParams height is in pixels, so the enlarged status area is 800 px tall
                // whatever the screen density.
                layoutParams.height = 800;
                ConStatusLL.setLayoutParams(layoutParams);
                mViewModel.setCurStateMessage(getString(R.string.zhc_permission_location_wireless_is_subroot));
            } else {
                // This writes into the same arguments Bundle that is passed to WebLoginFragment,
                // so the next screen reads the router under "searchRouter".
                getArguments().putSerializable("searchRouter", (Serializable) mViewModel.getSelectRouter().getValue());
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), WebLoginFragment.newInstance(), getArguments(), false);
            }
        } else {
            if (searchedZlink2Device != null) {
                getArguments().putBoolean("isZlink2", true);
                getArguments().putString("oid", searchedZlink2Device.deviceSN);
                getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), WebLoginFragment.newInstance(), getArguments(), false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance closes the whole activity. The rest of onCreate still runs after
        // finish() is called.
        if (savedInstanceState != null) {
            getCurActivity().finish();
        }
        // ViewModelProvider(this) scopes both view models to this fragment, so their state lasts
        // only as long as this fragment.
        mViewModel = new ViewModelProvider(this).get(SearchRouterViewModel.class);
        modelName = getArguments().getString("module");
        parsedInfo = (RouterParsedInfo) getArguments().getParcelable("routerParsedInfo");
        addDeviceViewModel = new ViewModelProvider(this).get(AddDeviceViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SearchRouterFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.search_router_fragment, container, false);

        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        ConStatusLL = binding.connectStatusLayout;
        pbConnect = binding.connectProgressBar;

        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        searchRouterAdapter = new SearchRouterAdapter(getContext());
        // Tapping a row stores the router as the selection, and the selectRouter observer then
        // enables the next button.
        searchRouterAdapter.setOnSearchRouterClickListener((view, router) -> mViewModel.setSelectRouter(router));

        binding.recycleView.setAdapter(searchRouterAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Maps each state code to message text, colour, progress bar, background image and panel
        // visibility. ONLY_ONE_DEVICE skips the UI and calls next() right away.
        mViewModel.getCurState().observe(getViewLifecycleOwner(), integer -> {
            Log.d(TAG, "search state:" + integer);
            switch (integer) {
                case SearchRouterViewModel.SEARCHING:
                    mViewModel.setCurStateMessage(getString(R.string.hr_add_controller_searching_router));
                    mViewModel.setCurStateMessageColor(mViewModel.getColor(R.color.black_90));
                    mViewModel.setCurStateMessageVisible(View.VISIBLE);
                    //在连接中设置回连接中状态
                    pbConnect.setVisibility(View.VISIBLE);
                    ConStatusLL.setBackgroundResource(R.drawable.hrouter_image_lo);
                    mViewModel.setErrorVisible(View.GONE);
                    mViewModel.setDevicesVisible(View.GONE);
                    break;
                case SearchRouterViewModel.NO_DEVICES:
                    mViewModel.setCurStateMessage(getString(R.string.hr_add_controller_search_no_device));
                    mViewModel.setCurStateMessageColor(mViewModel.getColor(R.color.red));
                    mViewModel.setCurStateMessageVisible(View.VISIBLE);
                    pbConnect.setVisibility(View.GONE);
                    ConStatusLL.setBackgroundResource(R.drawable.hrouter_image_null);
                    mViewModel.setErrorVisible(View.VISIBLE);
                    mViewModel.setErrorMessage(getString(R.string.hr_add_controller_search_no_device_desc));
                    mViewModel.setDevicesVisible(View.GONE);
                    break;
                case SearchRouterViewModel.NO_ASSIGN_DEVICES:
                    mViewModel.setCurStateMessage(getString(R.string.hr_add_controller_search_no_device));
                    mViewModel.setCurStateMessageColor(mViewModel.getColor(R.color.red));
                    mViewModel.setCurStateMessageVisible(View.VISIBLE);
                    pbConnect.setVisibility(View.GONE);
                    ConStatusLL.setBackgroundResource(R.drawable.hrouter_image_null);
                    mViewModel.setErrorVisible(View.VISIBLE);
                    mViewModel.setErrorMessage(getString(R.string.hr_add_controller_search_no_model_device));
                    mViewModel.setDevicesVisible(View.GONE);
                    break;
                case SearchRouterViewModel.ONLY_ONE_DEVICE:
                    next();
                    break;
                case SearchRouterViewModel.MORE_ONE_DEVICES:
                    mViewModel.setCurStateMessageVisible(View.GONE);
                    pbConnect.setVisibility(View.GONE);
                    ConStatusLL.setBackgroundResource(R.drawable.hrouter_image_addhrouter);
                    mViewModel.setErrorVisible(View.GONE);
                    mViewModel.setDevicesVisible(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });

        mViewModel.getSearchRouters().observe(getViewLifecycleOwner(), searchRouters -> {
            List<SearchRouter> matchRouters = new ArrayList<>();
            for (SearchRouter searchRouter : searchRouters) {
                // An empty model name matches everything. Otherwise it is a substring test, so
                // modelName "AB" matches a router whose ModelName is "AB-100".
                boolean modelNameMatch = TextUtils.isEmpty(modelName) || searchRouter.getModelName().contains(modelName);

                boolean oidMatch = true;
                if (modelNameMatch && parsedInfo != null) {
                    // If the parsed QR info has a non-empty oid, the router's Oid must equal it
                    // exactly. If that oid is empty, or there is no parsed info, every model match
                    // passes.
                    oidMatch = (!TextUtils.isEmpty(parsedInfo.getOid())
                            && searchRouter.getOid().equals(parsedInfo.getOid()))
                            || TextUtils.isEmpty(parsedInfo.getOid());
                }

                if (modelNameMatch && oidMatch) {
                    matchRouters.add(searchRouter);
                }
            }
            // While the view is active, setValue runs the routers observer at once, and the
            // adapter's setRouters removes DevRole 1 entries from this same list. The checks below
            // then see the reduced list.
            mViewModel.getRouters().setValue(matchRouters);
            if (searchRouters.size() == 0 || matchRouters.isEmpty()) {
                // 未搜索到匹配的路由器，再扫描zlink2路由器
                ZLog.d(TAG, "start search zlink2 router");
                // The scan result comes back through the isZLink2ScanFinished observer, which sets
                // the next state.
                addDeviceViewModel.scanZlink2Device();
            } else if (matchRouters.size() == 1) {
                //路由器只有一台
                mViewModel.getSelectRouter().setValue(matchRouters.get(0));
                mViewModel.getCurState().setValue(SearchRouterViewModel.ONLY_ONE_DEVICE);
            } else {
                mViewModel.getCurState().setValue(SearchRouterViewModel.MORE_ONE_DEVICES);
            }
        });
        mViewModel.getSelectRouter().observe(getViewLifecycleOwner(), router -> {
            mViewModel.setNextClickable(router != null);
            // The next button is disabled and half transparent until a router is selected.
            mViewModel.setAlpha(router != null ? 1f : 0.5f);
        });
        addDeviceViewModel.isZLink2ScanFinished.observe(getViewLifecycleOwner(), finished -> {
            // The observer ignores the emitted value and reads the backend's current device list
            // instead.
            List<DeviceInfo> deviceInfoList = AppMainBackend.getInstance().foundDspDeviceList.getValue();
            boolean hasZLink2Device = false;
            if (deviceInfoList != null) {
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    if (deviceInfo.profile != null && deviceInfo.profile.size() > 0) {
                        // A device counts only if its profile has the isConfiged key set to false.
                        // When several qualify, the last one in the list is kept, so with two
                        // unconfigured devices the second is used.
                        if (deviceInfo.profile.containsKey("isConfiged") && !deviceInfo.profile.getBoolean("isConfiged")) {
                            hasZLink2Device = true;
                            searchedZlink2Device = deviceInfo;
                        }
                    }
                }
            }
            if (hasZLink2Device) {
                // ONLY_ONE_DEVICE runs next(), which, with no router selected, continues with
                // searchedZlink2Device.
                mViewModel.getCurState().setValue(SearchRouterViewModel.ONLY_ONE_DEVICE);
            } else {
                mViewModel.getCurState().setValue(SearchRouterViewModel.NO_DEVICES);
            }
        });
        mViewModel.getRouters().observe(getViewLifecycleOwner(), searchRouters -> searchRouterAdapter.setRouters(searchRouters));
        // The SEARCHING state is set before the search starts, so the progress UI is showing while
        // results are pending.
        mViewModel.setCurState(SearchRouterViewModel.SEARCHING);
        mViewModel.searchRouter();
    }
}
