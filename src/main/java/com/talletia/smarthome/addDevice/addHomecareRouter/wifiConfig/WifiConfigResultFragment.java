/*
 * Shows the outcome of pushing Wi-Fi and WAN settings to a newly added router, then confirms the
 * phone has rejoined that router's network before moving on to BindRouterFragment. Everything runs
 * through one state value in the view model's config result: 0 configuring, 1 failed, 2 configured
 * but not reconnected, 3 configured and reconnected, 4 wait then check location permission, 5
 * reconnect, 6 ask for permission. The observers in onViewCreated turn connect and search results
 * back into these states. When the user leaves for the system Wi-Fi settings, onResume uses two
 * flags to decide whether to search through the view model or to rediscover the router directly,
 * by CPE search or by Zlink2 discovery.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DiscoverCallback;
import com.talletia.homerouter.base.utils.ToastUtil;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter.BindRouterFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.permission.PERMISSION_STATE;
import com.talletia.smarthome.addDevice.addHomecareRouter.permission.RxPermissionUtil;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouter;
import com.talletia.smarthome.databinding.WifiConfigResultFragmentBinding;
import com.talletia.smarthome.ui.UiUtils;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.zte.router.business.CPEManage;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiConfigResultFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    
    private static final String TAG = "WifiConfigResultFragment";
    
    /**
     * Wi-Fi names, passwords and web password from the "routerWifiInfo" argument; both the config
     * call and the save call reuse it.
     */
    private RouterWifiInfo routerWifiInfo;
    private WifiConfigResultViewModel mViewModel;
    private LinearLayout wifiprogressll;
    private ProgressBar wifipb;
    /**
     * Set before opening Wi-Fi settings through connectWifi or while a permission check is
     * pending; onResume clears it after running one view-model search.
     */
    private boolean isSetByManual = false;
    /**
     * Set by manualConnectWifi and never cleared, so every later onResume repeats the direct
     * rediscovery.
     */
    private boolean hasSetWifi = false;
    /**
     * oid is the router id from the arguments and is matched against view-model search results.
     * mainOid is matched against direct discovery results: for Zlink2 it equals oid, otherwise it
     * is the current CPE device's oid, and it stays null when there is no such device.
     */
    private String oid, wanInfo, mainOid;
    private Boolean bIsAutoUpgradeIdleTime;
    /**
     * Null when the "wanInfo" argument is missing or is not a JSON array; configWifi then receives
     * null.
     */
    private JSONArray wanJson;
    private boolean isZlink2;
    private FoundRouterHandler foundRouterHandler;
    /**
     * Holds the 10-second permission timer so onDestroyView can cancel it before it fires on a
     * view that no longer exists.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Receives the results of searchCPEDevice. Because it is created in onCreate with no explicit
     * Looper, it handles messages on the main thread.
     */
    public class FoundRouterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only what == 1 is handled, and obj must be a JSONArray of routers that each
                // carry an "Oid" field; any other message is ignored.
                switch (msg.what) {
                    case 1:
                        JSONArray configRouters = (JSONArray) msg.obj;
                        for (int i = 0; i < configRouters.length(); i++) {
                            JSONObject configRouter = configRouters.getJSONObject(i);
                            String curOid = configRouter.optString("Oid"); // 重新搜索到的路由器
                            ZLog.d(TAG,"handleMessage: mainoid: "+mainOid+"; oid: "+curOid);

                            // The compare ignores case and stops at the first match, so ok() runs
                            // at most once per message. A null mainOid throws here, and the catch
                            // below swallows it.
                            if (mainOid.compareToIgnoreCase(curOid) == 0) {
                                ok();
                                break;
                            }
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rediscovers the router directly only when the app targets SDK 30 or higher. For lower
     * targets state 5 reconnects through the view model instead, so this does nothing.
     */
    private void judgeWifiConnectSuccess() {
        int sdkVersion = getCurActivity().getApplicationInfo().targetSdkVersion;
        if (sdkVersion >= 30) {
            if( isZlink2) {
                searchZlink2Device();
            }else {
                searchCPEDevice();
            }
        }
    }

    public static WifiConfigResultFragment newInstance() {
        return new WifiConfigResultFragment();
    }

    /**
     * Unbinds any network binding first so the search goes over the default network. It then runs
     * a background search that tries three times and reports back to foundRouterHandler.
     */
    private void searchCPEDevice() {
        NetworkUtils.unBindNetwork(getContext());
        MessageData message = new MessageData();
        message.setHandler(foundRouterHandler);
        message.setTryTimes(3);//尝试连接CPE 3次
        message.setType(1);
        RouterSearchTask searchTask = new RouterSearchTask();
        searchTask.setIsFirstConfig(true);
        searchTask.execute(message);
    }

    private void searchZlink2Device() {
        ZLog.d(TAG,"searchZlink2Device");
        // The callback may get a null list; the backend is still updated with an empty filtered
        // list before the early return.
        IoTService.getInstance().discoveryService(new DiscoverCallback() {
            @Override
            public void onDiscoverResult(List<DeviceInfo> deviceList) {
                ZLog.d(TAG,"searchZlink2Device scanZlink2Device result:"+ deviceList);

                //条件过滤
                List<DeviceInfo> foundMAXDeviceList = new ArrayList<>();
                if(deviceList != null && deviceList.size() >0) {
                    for (DeviceInfo device:deviceList) {
                        // Only devices of type 1 or 3 go into the list handed to the backend; the
                        // serial-number match below checks every discovered device.
                        if( device.devType == 1 || device.devType == 3) {
                            foundMAXDeviceList.add(device);
                        }
                    }
                }


                AppMainBackend.getInstance().updateFoundZlink2DeviceToDeviceList(foundMAXDeviceList);
                if (deviceList == null) {
                    return;
                }

                for (DeviceInfo device:deviceList) {
                    // A device whose serial equals mainOid, ignoring case, means the phone is back
                    // on the router's network.
                    if( mainOid.compareToIgnoreCase(device.deviceSN) ==0) {
                        ZLog.d(TAG,"searchZlink2Device device.deviceSN :"+device.deviceSN);
                        ok();
                        break;
                    }
                }
            }
        });

    }

    /**
     * 手工连接wifi
     */
    public void connectWifi() {
        isSetByManual = true;
        UiUtils.startSettingsWiFiActivity(getCurActivity());
    }

    /**
     * 错误中，点击取消
     */
    public void errorCancel() {
        getCurActivity().finish();
    }

    /**
     * 手动连接wifi
     */
    public void manualConnectWifi() {
        // Drops the IoT link to this router before sending the user to the Wi-Fi settings, and
        // sets hasSetWifi so each return triggers judgeWifiConnectSuccess.
        IoTService.getInstance().disconnectDevice(mainOid);
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        hasSetWifi = true;

    }

    /**
     * 绑定路由器
     */
    public void ok() {
        // Discovery callbacks can arrive after the fragment has detached. The null check skips
        // navigation in that case, and the same arguments are passed on to BindRouterFragment.
        Activity curActivity = getActivity();
        if (curActivity != null) {
            getCurActivity().changeFragment(getActivity().getString(R.string.hr_add_controller_config_network), BindRouterFragment.newInstance(), getArguments(), false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument reads assume getArguments() is non-null. A missing "isAutoUpgradeIdleTime" or
        // "isZlink2" reads as false.
        foundRouterHandler = new FoundRouterHandler();
        mViewModel = new ViewModelProvider(this).get(WifiConfigResultViewModel.class);
        routerWifiInfo = (RouterWifiInfo) getArguments().getSerializable("routerWifiInfo");
        bIsAutoUpgradeIdleTime = getArguments().getBoolean("isAutoUpgradeIdleTime");
        wanInfo = getArguments().getString("wanInfo");
        try {
            wanJson = new JSONArray(wanInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        oid = getArguments().getString("oid");
        isZlink2 = getArguments().getBoolean("isZlink2");
        mViewModel.setIsZlink2Device(isZlink2);
        mViewModel.setOid(oid);

        // mainOid is fixed here once. If no current CPE device exists yet, CPE rediscovery cannot
        // match anything.
        if(!isZlink2) {
            if(CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                mainOid = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
            }
        }else {
            mainOid = oid;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WifiConfigResultFragmentBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.wifi_config_result_fragment, container, false);
        // The binding calls connectWifi, retry, save and the other public methods through the
        // fragment, and reads visibility and text from the view model.
        dataBinding.setLifecycleOwner(getViewLifecycleOwner());
        dataBinding.setFragment(this);
        dataBinding.setViewModel(mViewModel);
        wifiprogressll = dataBinding.wifiProgressLayout;
        wifipb = dataBinding.wifiProgressBar;

        return dataBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG,"isSetByManual:" + isSetByManual + ",hasSetWifi:" + hasSetWifi);
        // This search does not first check whether the phone actually joined the router; a
        // matching result in getSearchRouters moves to 3 and anything else to 2.
        if (isSetByManual) {
            isSetByManual = false;
            //直接搜索不检查是否已连接上
            mViewModel.searchRouter();

        }
        if (hasSetWifi) {
            judgeWifiConnectSuccess();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up before configuration starts. For Zlink2 its first IPv4 address becomes the
        // shown IP, so a missing entry throws later in this method.
        CompoundDeviceInfo  deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        mViewModel.setNewView((ViewGroup) view.findViewById(R.id.wifi_save_view));
        mViewModel.getConfigResult().observe(getViewLifecycleOwner(), result -> {
            ZLog.d(TAG, "config result:" + result);
            switch (result) {
                case 0://正在配置中
                    wifiprogressll.setBackgroundResource(com.talletia.smarthome.R.drawable.hrouter_image_lo);
                    wifipb.setVisibility(View.VISIBLE);
                    mViewModel.setConfigResultMessage(getString(R.string.hr_add_controller_configing));
                    mViewModel.setConfigErrorVisible(View.GONE);
                    mViewModel.setConfigWifiSucConnectErrorVisible(View.GONE);
                    mViewModel.setConfigWifiSucConnectSucVisible(View.GONE);
                    break;
                case 1://配置失败
                    wifiprogressll.setBackgroundResource(com.talletia.smarthome.R.drawable.hrouter_image_failure);
                    wifipb.setVisibility(View.GONE);
                    mViewModel.setConfigResultMessage(getString(R.string.hr_add_controller_config_error));
                    mViewModel.setConfigErrorVisible(View.VISIBLE);
                    mViewModel.setConfigWifiSucConnectErrorVisible(View.GONE);
                    mViewModel.setConfigWifiSucConnectSucVisible(View.GONE);
                    break;
                case 2://配置成功，连接wifi失败
                    wifiprogressll.setBackgroundResource(com.talletia.smarthome.R.drawable.hrouter_image_success);
                    wifipb.setVisibility(View.GONE);
                    mViewModel.setConfigResultMessage(getString(R.string.hr_add_controller_config_suc_line1));
                    mViewModel.setConfigResultMessageLine2(getString(R.string.hr_add_controller_config_suc_line2));

                    mViewModel.setConfigErrorVisible(View.GONE);
                    mViewModel.setConfigWifiSucConnectErrorVisible(View.GONE);
                    mViewModel.setManualConnectWifiVisible(View.VISIBLE);
                    mViewModel.setConfigWifiSucConnectSucVisible(View.VISIBLE);
                    break;
                case 3://配置成功，连接wifi成功，
                    wifiprogressll.setBackgroundResource(com.talletia.smarthome.R.drawable.hrouter_image_success);
                    wifipb.setVisibility(View.GONE);
                    mViewModel.setConfigResultMessage(getString(R.string.hr_add_controller_config_suc));
                    mViewModel.setConfigErrorVisible(View.GONE);
                    mViewModel.setConfigWifiSucConnectErrorVisible(View.GONE);
                    mViewModel.setOldConfigSucVisible(View.VISIBLE);
                    mViewModel.setConfigWifiSucConnectSucVisible(View.VISIBLE);
                    break;
                // The callback runs off the main thread, which is why it uses postValue. After 10
                // seconds, granted location permission leads to 5 and denied permission leads to
                // 6.
                case 4://等待10秒后检查定位权限
                {
                    mDisposables.add(Observable.timer(10, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .subscribe(aLong -> {
                                int curPermisson = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                                if (curPermisson == PackageManager.PERMISSION_GRANTED) {
                                    mViewModel.getConfigResult().postValue(5);
                                } else {
                                    mViewModel.getConfigResult().postValue(6);
                                }

                            }));

                }
                break;
                case 5:
                    // Only apps targeting below SDK 30 reconnect automatically with the 2.4 GHz
                    // credentials. From 30 on the state drops to 2 and the user reconnects by
                    // hand.
                    int sdkVersion = getCurActivity().getApplicationInfo().targetSdkVersion;
                    ZLog.d(TAG, "sdk version is " + sdkVersion);
                    if (sdkVersion < 30) {
                        mViewModel.connectWifi(routerWifiInfo.getWifi2GSSID(), routerWifiInfo.getWifi2GPwd());
                    } else {
                        mViewModel.setConfigResult(2);
                    }

                    break;
                case 6:
                    // Granted and error both go on to 5. A pending check arms isSetByManual so
                    // onResume searches once. NEED_CHECK re-reads the permission, giving 5 if
                    // granted and 6 if not, so a denial can loop back into another request.
                    RxPermissionUtil.getPermission(getCurActivity(), routerWifiInfo.getWifi2GSSID(), routerWifiInfo.getWifi2GPwd(), (state) -> {
                        if (PERMISSION_STATE.PERMISSION_OK == state) {
                            mViewModel.getConfigResult().postValue(5);
                        } else if (PERMISSION_STATE.PERMISSION_ERROR == state) {
                            mViewModel.getConfigResult().postValue(5);
                        } else if (PERMISSION_STATE.PERMISSION_CHECKING == state) {
                            isSetByManual = true;
                        } else if (PERMISSION_STATE.PERMISSION_NEED_CHECK == state) {
                            int curPermisson = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                            int targetResult = 5;
                            if (curPermisson != PackageManager.PERMISSION_GRANTED) {
                                targetResult = 6;
                            }

                            mViewModel.getConfigResult().postValue(targetResult);
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
            }
        });
        /**
         *  连接结果，根据连接结果，进行下一步操作
         */
        mViewModel.getConnectResult().observe(getViewLifecycleOwner(), status -> {
            // Status 1 is a confirmed connection. Any other status falls back to a router search,
            // whose observer below picks 3 or 2.
            if (status == 1) {
                mViewModel.setConfigResult(3);
            } else {
                mViewModel.searchRouter();
            }

        });

        mViewModel.getSearchRouters().observe(getViewLifecycleOwner(), searchRouters -> {
            boolean isExist = false;
            // Success needs an exact, case-sensitive oid match among the found routers. An empty
            // list and a list without the oid both give state 2.
            if (!searchRouters.isEmpty()) {
                for (SearchRouter searchRouter : searchRouters) {
                    if (searchRouter.getOid().equals(oid)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) { // 进入下一页面
                    mViewModel.setConfigResult(3);
                } else {
                    ZLog.d(TAG, "search router failed!");
                    mViewModel.setConfigResult(2);
                }
            } else {
                ZLog.d(TAG, "search router failed!");
                mViewModel.setConfigResult(2);
            }
        });

        mViewModel.getSaveViewResult().observe(getViewLifecycleOwner(), result -> {
            // The view model reports save failure as the string "error"; any other value is
            // treated as success.
            if ("error".equals(result)) {
                ToastUtil.makeText(getString(R.string.hr_add_controller_save_error));
            } else {
                ToastUtil.makeText(getString(R.string.hr_add_controller_save_suc), Toast.LENGTH_LONG);
            }

        });

        mViewModel.setWifiName(routerWifiInfo.getWifi2GSSID());
        mViewModel.setWifiPwd(routerWifiInfo.getWifi2GPwd());

        mViewModel.setWifi5GName(routerWifiInfo.getWifi5GSSID());
        mViewModel.setWifi5GPwd(routerWifiInfo.getWifi5GPwd());

        mViewModel.setWebPwd(routerWifiInfo.getWebPwd());
        if(isZlink2) {
            mViewModel.setIpAddress(deviceInfo.zlink2Device.ipv4Addr[0]);

        }else{
            if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                mViewModel.setIpAddress(CPEManage.getInstance().getCurrentCPEDeivce().getCPEAddress());
            }
        }
        // The observers are registered first, so state 0 drives the progress layout before
        // configWifi starts sending the settings.
        mViewModel.setConfigResult(0); // 初始化时，正在配置

        // isDualFrequency picks the QR label, the tip and the field labels, and also which band's
        // fields are visible.
        mViewModel.setQrCodeName(getString(routerWifiInfo.isDualFrequency() ? R.string.hrouter_string_24G5G : R.string.hrouter_string_maininterface_wifi_24g));
        mViewModel.setWifi2GVisible(routerWifiInfo.isDualFrequency() ? View.VISIBLE : View.GONE);
        mViewModel.setWifi5GVisible(routerWifiInfo.isDualFrequency() ? View.GONE : View.VISIBLE);

        mViewModel.setWifiNameTip(getString(routerWifiInfo.isDualFrequency() ? R.string.hr_add_controller_save_wifi_tip_2 : R.string.hr_add_controller_save_wifi_tip_1));
        mViewModel.setWifiNameText(getString(routerWifiInfo.isDualFrequency() ? R.string.hr_add_controller_wifi_name : R.string.hr_add_controller_24gwifi_name));
        mViewModel.setWifiPwdText(getString(routerWifiInfo.isDualFrequency() ? R.string.hr_add_controller_wifi_pwd : R.string.hr_add_controller_24gwifi_pwd));

        mViewModel.configWifi(routerWifiInfo,wanJson, bIsAutoUpgradeIdleTime);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing, not disposing, keeps the container usable if the view is created again.
        mDisposables.clear();
    }

    /**
     * 提示页面，重试。
     */
    public void retry() {
        // Returns to the configuring state and resends the same Wi-Fi, WAN and auto-upgrade
        // values.
        mViewModel.setConfigResult(0);
        mViewModel.configWifi(routerWifiInfo,wanJson,bIsAutoUpgradeIdleTime);
    }

    /**
     * 提示页面，保存。
     * */
    public void save() {
        // Only SDK 28 and below need storage permission to save. If the user denies the request,
        // nothing is saved and no message is shown.
        if (Build.VERSION.SDK_INT <= 28) {
            int curPermisson = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (curPermisson == PackageManager.PERMISSION_GRANTED) {
                mViewModel.save(routerWifiInfo, getCurActivity());
            } else {
                RxPermissionUtil.getWritePermission(getCurActivity(), (state) -> {
                    if (PERMISSION_STATE.PERMISSION_OK == state) {
                        mViewModel.save(routerWifiInfo, getCurActivity());
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            mViewModel.save(routerWifiInfo, getCurActivity());
        }
    }

    /**
     * 取消提示框
     */
    public void sucCancel() {
        // Asks for confirmation before leaving. Cancel only closes the dialog, while OK closes it
        // and finishes the whole add-router activity.
        final AppCompatDialog dialog = createDialog(getCurActivity(), R.layout.dialog_bind_router_cancel);
        final View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getCurActivity().finish();
            }
        });

        dialog.show();
    }


}
