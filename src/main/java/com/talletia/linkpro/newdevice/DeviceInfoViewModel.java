/*
 * Backs a device-info view: it exposes router state held in AppBackend's LiveData, builds the list
 * of tool entries with their launch intents, and derives Wi-Fi facts such as host access points,
 * band steering, coverage mode and a password-strength label. Most reads go through mAPList,
 * mRouterRunningStateInfo and mRemoteRouterInfo, which the constructor takes from AppBackend, so
 * writes made there elsewhere show up here. Requests go through DeviceManagerEntry callbacks that
 * post their results into LiveData. Many methods branch on whether the current managed device is
 * remote; remote devices take values from mRemoteRouterInfo or fixed AP list positions instead of
 * device queries.
 */
package com.talletia.linkpro.newdevice;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.networkdiagnose.NetworkDiagnosticsActivity;
import com.talletia.linkpro.newdevice.bean.DeviceToolItemBean;
import com.talletia.linkpro.setting.SetttingFragment;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.dataplan.DataPlanFragment;
import com.talletia.linkpro.ui.home.DevicesFragment;
import com.talletia.linkpro.ui.tool.MoreToolsActivity;
import com.talletia.linkpro.ui.tool.wlanprotect.WlanProtectFragment;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.utils.WifiAuthModeUtil;
import com.talletia.linkpro.wifisetting.WifiSettingItemFragment;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceInfoViewModel extends BaseViewModel {
    private static final String TAG = "DeviceInfoViewModel";
    /**
     * Static, so one value is shared by every instance: a new instance's anti tool intent and
     * getWlanProtectInfo's stored-password lookup both use the last oid any instance set.
     */
    private static String mOid;
    /**
     * Filled only by getWanMode's success callback; a failed request leaves the previous value in
     * place.
     */
    public MutableLiveData<WanModeBean> mWanModeData = new MutableLiveData<>();
    /**
     * Built in initToolsAdapter with no Intent, unlike the diagnose, devices, anti and Wi-Fi
     * setting tools.
     */
    public DeviceToolItemBean optimizeBean;
    public DeviceToolItemBean antiBean;
    public DeviceToolItemBean diagnoseBean;
    public DeviceToolItemBean meshBean;
    public DeviceToolItemBean onlineBean;
    public DeviceToolItemBean settingBean;
    /**
     * Cache of the last result isOpenNfc computed while NFC setting was supported; it is not reset
     * when support is lost.
     */
    public boolean isOpenNfc = false;
    public MutableLiveData<Boolean> mTimeoutTimerStarted = new MutableLiveData<>();
    /**
     * The LiveData fields from here down are assigned in the constructor to objects held by
     * AppBackend, so setValue on them reaches every observer of the backend.
     */
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public LiveData<RemoteRouterInfo> mRemoteUpDownRate;
    public LiveData<String> mRemoteDeviceStatus;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public LiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList;
    public MutableLiveData<WifiCoverageMode> wifiCoverageModeLiveData;
    public LiveData<List<BackendAccessPointInfo>> mAPList;
    public LiveData<Integer> mBackendDataLoadingStatus;
    public LiveData<Integer> mRemoteBackendDataLoadingStatus;
    /**
     * Only set for a ManagedLocalDevice; remote devices keep false.
     */
    boolean mIsApiVersionOneDevice = false;
    MutableLiveData<Boolean> mIsAutoOptimizeChannelEnable = new MutableLiveData<>();
    /**
     * Holds the label string from getWlanProtectInfo, or "" when the 2.4 GHz host hotspot is
     * missing or switched off.
     */
    MutableLiveData<String> pwdStrength = new MutableLiveData<>();
    /**
     * This initial object is replaced in the constructor by the backend's LiveData.
     */
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    /**
     * Filled once by initToolsAdapter and handed out as-is by getDeviceToolItemBeans.
     */
    private List<DeviceToolItemBean> deviceToolItemBeans = new ArrayList<>();
    /**
     * Kept so setOid can put a new oid extra into the same Intent that antiBean was built with.
     */
    private Intent mAntiIntent;


    /**
     * mManagedDevicesInfo must already hold a value when this runs, because its current device is
     * read at once to set mIsApiVersionOneDevice. The tool list is built after that, and a
     * running-state request is fired last so the backend's running-state value gets filled in.
     */
    public DeviceInfoViewModel(@NonNull Application application) {
        super(application);
        mTimeoutTimerStarted.setValue(false);
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mRemoteUpDownRate = AppBackend.getInstance(application).mRemoteUpDownRate;
        mRemoteDeviceStatus = AppBackend.getInstance(application).mRemoteDeviceStatus;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mClientOnlineDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        wifiCoverageModeLiveData = AppBackend.getInstance(application).mCoverageCode;
        mClientMACFilterInfo = AppBackend.getInstance(application).mClientMACFilterInfo;
        mAPList = AppBackend.getInstance(application).mAPList;
        // mManagedDevicesInfo is assigned a few lines above, so this read depends on that order.
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            mIsApiVersionOneDevice = ConfigUtil.isApiVersionOneDevice(((ManagedLocalDevice) managedDevice).mDeviceName);
        }
        mBackendDataLoadingStatus = AppBackend.getInstance(application).mBackendDataLoadingStatus;
        mRemoteBackendDataLoadingStatus = AppBackend.getInstance(application).mRemoteBackendDataLoadingStatus;
        mIsAutoOptimizeChannelEnable.setValue(false);

        initToolsAdapter();
        getRouterRunningStateInfo();
    }

    /**
     * Returns the first host AP on the 5 GHz band, or null for a null or empty list or no match.
     * It selects by mBand, whereas getHostWifi5gAp selects by list position or chip index.
     */
    private BackendAccessPointInfo getAccessPointInfo5G() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo accessPointInfo : list) {
                if (accessPointInfo.mIsHost && accessPointInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                    return accessPointInfo;
                }
            }
        }
        return null;
    }


    /**
     * Builds eight tool entries in display order: optimize, diagnose, devices, anti, Wi-Fi
     * settings, settings, more tools and data plan. Clearing first keeps a second call from
     * duplicating them.
     */
    private void initToolsAdapter() {
        deviceToolItemBeans.clear();
        optimizeBean = new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_wifi_circle),
                getApplication().getString(R.string.wifi_signal_optimize),
                null, null);
        deviceToolItemBeans.add(optimizeBean);

        // The login result goes only to the log; the entries below are added without waiting for
        // this callback.
        DeviceManagerEntry.getInstance(getApplication()).getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo data) {
                ZLog.d(TAG, "data.getLoginfo() = " + data.getLoginfo());
                if ("ok".equals(data.getLoginfo())) {
                    return;
                }
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "data.onFailure() = ");

            }
        });
        diagnoseBean = new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_diagnosis_circle),
                getApplication().getString(R.string.tool_network_diagnose),
                null, new Intent(getApplication(), NetworkDiagnosticsActivity.class));
        deviceToolItemBeans.add(diagnoseBean);

        onlineBean = new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_devices_other_circle),
                getApplication().getString(R.string.home_bottom_navigation_title_devices),
                null, SubActivity.getLaunchIntent(getApplication(), DevicesFragment.class,
                getApplication().getString(R.string.home_bottom_navigation_title_devices)));
        deviceToolItemBeans.add(onlineBean);

        Intent intentAnti = SubActivity.getLaunchIntent(getApplication(), WlanProtectFragment.class,
                getApplication().getString(R.string.anti_mesh));
        // The oid is copied into the intent now; a later setOid updates this tool's intent.
        intentAnti.putExtra("oid", mOid);
        mAntiIntent = intentAnti;
        antiBean = new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_network_control_circle),
                getApplication().getString(R.string.anti_mesh),
                null, intentAnti);
        deviceToolItemBeans.add(antiBean);

        settingBean = new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_wifi_mode_circle),
                getApplication().getString(R.string.initial_setup_wifi_settings),
                null, SubActivity.getLaunchIntent(getApplication(), WifiSettingItemFragment.class,
                getApplication().getString(R.string.initial_setup_wifi_settings)));
        deviceToolItemBeans.add(settingBean);

        deviceToolItemBeans.add(new DeviceToolItemBean(getApplication().getDrawable(R.drawable.network_setting),
                getApplication().getString(R.string.settings),
                null, SubActivity.getLaunchIntent(getApplication(), SetttingFragment.class,
                getApplication().getString(R.string.settings))));

        deviceToolItemBeans.add(new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_more_horiz),
                getApplication().getString(R.string.more_tools),
                null, new Intent(getApplication(), MoreToolsActivity.class)));

        deviceToolItemBeans.add(new DeviceToolItemBean(getApplication().getDrawable(R.drawable.ic_data),
                getApplication().getString(R.string.data_plan_settings),
                null, SubActivity.getLaunchIntent(getApplication(), DataPlanFragment.class,
                getApplication().getString(R.string.data_plan_settings))));
    }

    /**
     * True only for a local device that is not ODU and that passes ConfigUtil.deviceForPhaseTwo
     * with an empty name.
     */
    private boolean isSupporNfcSetting() {
        boolean isSupportNfc = !isOduDevice() && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())
                && ConfigUtil.deviceForPhaseTwo("");
        return isSupportNfc;
    }

    private boolean isSupportNetDiagnosis() {
        boolean isSupportNetDiagnosis = !isIduDevice();
        return isSupportNetDiagnosis;
    }

    /**
     * For a remote device, support comes from the backend's running-state mWifiStartMode not being
     * NOT_SUPPORT, so that value must be loaded. For a local device, an ODU device, a missing
     * device or a missing feature set all give false; otherwise mSupportWifiMesh decides.
     */
    private boolean isSupportWifiMesh() {
        boolean isSupport;
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            isSupport = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mWifiStartMode != WifiStartMode.NOT_SUPPORT;
        } else {
            ManagedDevice device = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (device != null && device.mFeature != null) {
                if (isOduDevice()) {
                    isSupport = false;
                } else {
                    isSupport = device.mFeature.mSupportWifiMesh;
                }
            } else {
                isSupport = false;
            }
        }
        return isSupport;
    }

    private boolean isSupportWifiSetting() {
        return !isOduDevice();
    }


    /**
     * Counts four kinds of character: digits, lowercase ASCII, uppercase ASCII, and everything
     * else, which includes spaces and non-ASCII letters. The strength is based only on how many
     * kinds appear, never on length. For example, "abcdef" has one kind and is WEAK, "abc123" has
     * two and is MEDIUM, and "Abc123" has three and is STRONG. Null or empty gives NONE.
     */
    public PasswordStrength checkStrength(String password) {
        if (TextUtils.isEmpty(password)) {
            return PasswordStrength.NONE;
        }
        ZLog.d("TAG", "checkStrength: password length = " + password.length());
        int numCount = 0;
        int lowerCount = 0;
        int upperCount = 0;
        int charCount = 0;
        int length = password.length();
        for (int i = 0; i < length; i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                numCount++;
            } else if (c >= 'a' && c <= 'z') {
                lowerCount++;
            } else if (c >= 'A' && c <= 'Z') {
                upperCount++;
            } else {
                charCount++;
            }
        }
        int chars = (numCount > 0 ? 1 : 0) + (upperCount > 0 ? 1 : 0) + (lowerCount > 0 ? 1 : 0) + (charCount > 0 ? 1 : 0);
        Log.d("TAG", "checkStrength: chars = " + chars);
        if (chars < 2) {
            return PasswordStrength.WEAK;
        } else if (chars >= 3) {
            return PasswordStrength.STRONG;
        } else {
            return PasswordStrength.MEDIUM;
        }


    }

    /**
     * Returns the first host AP on the 2.4 GHz band, or null when the list is null, empty or has
     * no match.
     */
    public BackendAccessPointInfo getAccessPointInfo24G() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo accessPointInfo : list) {
                if (accessPointInfo.mIsHost && accessPointInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    return accessPointInfo;
                }
            }
        }
        return null;
    }

    /**
     * A failed query is reported as onSuccess(false), so the caller's onFailure is never called
     * and a failure looks the same as auto-optimize being off.
     */
    public void getAutoOptimizeWifiChannelStatus(@NonNull final DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getAutoOptimizeWifiChannelStatus(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure() {
                callback.onSuccess(false);
            }
        });
    }


    public List<DeviceToolItemBean> getDeviceToolItemBeans() {
        return deviceToolItemBeans;
    }

    /**
     * For a remote device, position 0 is taken if it is a host AP. Otherwise, and for local
     * devices, it returns the first host AP with mChipIndex 0. The result is null when the list is
     * null or empty or nothing matches.
     */
    public BackendAccessPointInfo getHostWifi24gAp() {
        List<BackendAccessPointInfo> wifiApList = getWifiApList();
        if (wifiApList != null && !wifiApList.isEmpty()) {
            ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && wifiApList.size() > 0 && wifiApList.get(0) != null && wifiApList.get(0).mIsHost) {
                return wifiApList.get(0);
            }
            for (BackendAccessPointInfo ap : wifiApList) {
                ZLog.d(TAG, "getHostWifi24gAp ap. list = " + ap);
                if (ap != null && ap.mIsHost && ap.mChipIndex == 0) {
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * This mirrors getHostWifi24gAp but uses position 3 for remote devices and mChipIndex 1 when
     * scanning. Position 3 is only read when the list has more than three entries.
     */
    public BackendAccessPointInfo getHostWifi5gAp() {
        List<BackendAccessPointInfo> wifiApList = getWifiApList();
        if (wifiApList != null && !wifiApList.isEmpty()) {
            ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && wifiApList.size() > 3 && wifiApList.get(3) != null && wifiApList.get(3).mIsHost) {
                return wifiApList.get(3);
            }

            for (BackendAccessPointInfo ap : wifiApList) {
                ZLog.d(TAG, "getHostWifi5gAp ap. list = " + ap);
                if (ap != null && ap.mIsHost && ap.mChipIndex == 1) {
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the source list is null or empty; otherwise it returns
     * a new list, which is empty if no entry is a host.
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        List<BackendAccessPointInfo> wifiApList = getWifiApList();
        if (wifiApList != null && !wifiApList.isEmpty()) {
            List<BackendAccessPointInfo> apList = new ArrayList<>();
            for (BackendAccessPointInfo ap : wifiApList) {
                ZLog.d(TAG, "ap = " + ap);
                if (ap != null && ap.mIsHost) {
                    apList.add(ap);
                }
            }
            return apList;
        }
        return null;
    }

    /**
     * A result is published only when data.isLogined is set. Failures and logged-out results keep
     * the previous running state, which other methods here read without a null check.
     */
    public void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo data) {
                if (data.isLogined) {
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(data);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void getWanMode() {
        DeviceManagerEntry.getInstance(getApplication()).getWanMode(new DeviceManagerEntry.Callback<WanModeBean>() {
            @Override
            public void onSuccess(WanModeBean data) {
                // setValue has to run on the main thread, so this relies on DeviceManagerEntry
                // calling back there.
                mWanModeData.setValue(data);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public List<BackendAccessPointInfo> getWifiApList() {
        return mAPList.getValue();
    }

    /**
     * A local device is queried, and a failed query is published as MODE_NEAR. A remote device
     * maps the router's coverage string without a query: "80" gives STANDARD, "100" gives
     * PENETRATE, and "40", "60" or anything else gives NEAR. When no remote router info is loaded,
     * nothing is published.
     */
    public void getWifiCoverageMode() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            DeviceManagerEntry.getInstance(getApplication()).getWifiCoverageMode(new DeviceManagerEntry.Callback<WifiCoverageMode>() {
                @Override
                public void onSuccess(WifiCoverageMode data) {
                    ZLog.d(TAG, "WifiCoverageMode = " + data);
                    wifiCoverageModeLiveData.setValue(data);
                }

                @Override
                public void onFailure() {
                    wifiCoverageModeLiveData.setValue(WifiCoverageMode.MODE_NEAR);
                }
            });
        } else {
            WifiCoverageMode wifiCoverageMode = WifiCoverageMode.MODE_NEAR;

            if (mRemoteRouterInfo != null && mRemoteRouterInfo.getValue() != null) {
                String coverageMode = mRemoteRouterInfo.getValue().getWiFiCoverageValue();

                // Switching on a null String throws NullPointerException, so this path needs
                // getWiFiCoverageValue to return a value.
                switch (coverageMode) {
                    case "80":
                        wifiCoverageMode = WifiCoverageMode.MODE_STANDARD;
                        break;
                    default:
                    case "40":
                    case "60":
                        wifiCoverageMode = WifiCoverageMode.MODE_NEAR;
                        break;
                    case "100":
                        wifiCoverageMode = WifiCoverageMode.MODE_PENETRATE;
                        break;
                }
                wifiCoverageModeLiveData.setValue(wifiCoverageMode);
            }

        }

    }

    /**
     * Returns the password to report for the Wi-Fi, with "" meaning none. If the 2.4 GHz host has
     * band steering (remote) or wifi_lbd_enable is "1" (local), that AP's password is used, or ""
     * when its mode is OPEN. Otherwise an OPEN host on either band gives "". If neither is open,
     * entries 0 and 2 are compared and the weaker one is returned, with entry 0 winning ties. For
     * example, a WEAK entry 0 against a STRONG entry 2 returns entry 0, and a MEDIUM entry 0
     * against a WEAK entry 2 returns entry 2.
     */
    public String getWifiPassWord() {
        ZLog.d("TAG", "getWifiPassWord: " + getWifiApList());
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            // remote
            if (getHostWifi24gAp() != null && getHostWifi24gAp().mBandSteerEnable) {
                if (WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") {
                    return "";
                } else {
                    return getHostWifi24gAp().mPassword;
                }
            } else if (getHostWifi24gAp() != null && WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") {
                return "";
            } else if (getHostWifi5gAp() != null && WifiAuthModeUtil.getSecurityModeIndex(getHostWifi5gAp().mAuthMode) == "OPEN") {
                return "";
            } else {
                // Positions 0 and 2 are read directly, so on this remote path the list needs at
                // least three entries.
                if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.NONE) {
                    return "";
                } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.NONE) {
                    return "";
                } else if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.WEAK) {
                    return mAPList.getValue().get(0).mPassword;
                } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.WEAK) {
                    return mAPList.getValue().get(2).mPassword;
                } else if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.MEDIUM) {
                    return mAPList.getValue().get(0).mPassword;
                } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.MEDIUM) {
                    return mAPList.getValue().get(2).mPassword;
                } else {
                    //强密码的情况
                    return mAPList.getValue().get(0).mPassword;
                }
            }

        }
        // local
        if (getHostWifi24gAp() != null && "1".equals(AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {//lbd
            ZLog.d(TAG, "getHostWifi24gAp().mAuthMode = " + getHostWifi24gAp().mAuthMode);
            if (WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") {
                return "";
            } else {
                return getHostWifi24gAp().mPassword;
            }
        }


        // This empty check guards only the local path below; the remote branch above has already
        // returned.
        if (mAPList.getValue().size() == 0) {
            return "";
        }

        ZLog.d(TAG, "24g password empty = " + TextUtils.isEmpty(mAPList.getValue().get(0).mPassword));

        if (getHostWifi24gAp() != null && WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") {
            return "";
        } else if (getHostWifi5gAp() != null && WifiAuthModeUtil.getSecurityModeIndex(getHostWifi5gAp().mAuthMode) == "OPEN") {
            return "";
        } else {
            // Same weakest-of-positions-0-and-2 ranking as in the remote branch, with the same
            // three-entry minimum.
            if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.NONE) {
                return "";
            } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.NONE) {
                return "";
            } else if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.WEAK) {
                return mAPList.getValue().get(0).mPassword;
            } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.WEAK) {
                return mAPList.getValue().get(2).mPassword;
            } else if (checkStrength(mAPList.getValue().get(0).mPassword) == PasswordStrength.MEDIUM) {
                return mAPList.getValue().get(0).mPassword;
            } else if (checkStrength(mAPList.getValue().get(2).mPassword) == PasswordStrength.MEDIUM) {
                return mAPList.getValue().get(2).mPassword;
            } else {
                //强密码的情况
                return mAPList.getValue().get(0).mPassword;
            }
        }
    }

    /**
     * Fills pwdStrength with a label and does not return the gathered passwords. With exactly four
     * APs the Wi-Fi password comes from getWifiPassWord; with fewer or more, from entry 0; with
     * none, "". mAPList must hold a value, because its size is read directly.
     */
    public void getWlanProtectInfo() {
        WifiRouterPsdInfo info = new WifiRouterPsdInfo();
        ZLog.d(TAG, "mAPList.getValue().size() = " + mAPList.getValue().size());
        for (int i = 0; i < mAPList.getValue().size(); i++) {
            ZLog.d(TAG, "mAPList.getValue(). SSID " + mAPList.getValue().get(i).mSSID);
        }

        if (mAPList.getValue().size() == 4) {
            info.wifiPsw = getWifiPassWord();
        } else if (mAPList.getValue().size() > 0) {
            info.wifiPsw = mAPList.getValue().get(0).mPassword;
        } else {
            info.wifiPsw = "";
        }

        // For a remote device with no password found, remote router info decides: security 1 set
        // to "None" gives "", band steering off with security 3 set to "None" gives "", and
        // otherwise WiFiPsw1 is used.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && TextUtils.isEmpty(info.wifiPsw)) {
            if (AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue() != null) {
                if ("None".equals(AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getWifiSecurity1())) {
                    info.wifiPsw = "";
                } else if (!AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getBandStreerEnable() && "None".equals(AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getWifiSecurity3())) {
                    info.wifiPsw = "";
                } else {
                    info.wifiPsw = AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getWiFiPsw1();
                }
            }
        }
        ZLog.d(TAG, "info.wifiPsw empty = " + TextUtils.isEmpty(info.wifiPsw));

        // The stored router password is looked up by the shared static oid. When nothing is
        // stored, routerPsw stays "", which checkStrength rates NONE.
        JSONObject obj = LocalPasswordManager.getInstance().getLocalPassword(mOid);

        if (obj != null) {
            info.routerPsw = obj.optString("password");
        }
        // Labels are checked in order: no Wi-Fi password, then a weak one. A remote device is
        // labeled protected without looking at the router password. A local device with a NONE or
        // WEAK router password gets the router-weak label. A MEDIUM Wi-Fi password counts as
        // protected here, so for example a STRONG Wi-Fi password with router password "admin"
        // (WEAK) on a local device gets the router-weak label.
        if (checkStrength(info.wifiPsw) == PasswordStrength.NONE) {
            pwdStrength.setValue(getApplication().getString(R.string.no_password));
        } else if (checkStrength(info.wifiPsw) == PasswordStrength.WEAK) {
            pwdStrength.setValue(getApplication().getString(R.string.wifi_pwd_security_level_weak));
        } else if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            pwdStrength.setValue(getApplication().getString(R.string.safety_protection));
        } else if (checkStrength(info.routerPsw) == PasswordStrength.NONE || checkStrength(info.routerPsw) == PasswordStrength.WEAK) {
            pwdStrength.setValue(getApplication().getString(R.string.router_pwd_security_level_weak));
        } else {
            pwdStrength.setValue(getApplication().getString(R.string.safety_protection));
        }

        // This runs last so it overrides any label set above whenever the 2.4 GHz host is missing
        // or its hotspot switch is off.
        if (getHostWifi24gAp() == null || !getHostWifi24gAp().mEnableHotSpotSwitch) {
            pwdStrength.setValue("");
        }

    }

    /**
     * For a remote device with router info loaded, the band-steer flag decides. Without that info,
     * it returns true when both host APs are enabled and match on auth mode, hidden flag,
     * no-forwarding and SSID. All other cases, including local devices, fall through to
     * wifi_lbd_enable being "1", so mRouterRunningStateInfo must hold a value.
     */
    public boolean is5GOptimized() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (mRemoteRouterInfo.getValue() != null) {
                Log.d(TAG, "is5GOptimized: " + mRemoteRouterInfo.getValue().getBandStreerEnable());
                return mRemoteRouterInfo.getValue().getBandStreerEnable();
            } else if (getAccessPointInfo5G() != null && getAccessPointInfo24G() != null && getAccessPointInfo5G().mEnableHotSpotSwitch
                    && getAccessPointInfo24G().mEnableHotSpotSwitch &&
                    getAccessPointInfo5G().mAuthMode == getAccessPointInfo24G().mAuthMode &&
                    getAccessPointInfo5G().mHideHotSpot == getAccessPointInfo24G().mHideHotSpot &&
                    getAccessPointInfo5G().mNoForwarding == getAccessPointInfo24G().mNoForwarding &&
                    getAccessPointInfo24G().mSSID.equals(getAccessPointInfo5G().mSSID)) {
                return true;
            }
        }

        return "1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable);
    }

    /**
     * Returns false without touching the cached field when NFC setting is unsupported; otherwise
     * it stores and returns whether mWifiNfcSwitch is "1".
     */
    public boolean isOpenNfc() {
        if (!isSupporNfcSetting()) {
            return false;
        }
        isOpenNfc = "1".equals(mRouterRunningStateInfo.getValue().mWifiNfcSwitch);

        return isOpenNfc;
    }

    /**
     * The base refresh always runs; only local devices then poll the running state and WAN mode.
     */
    @Override
    public void refreshDataOnTimer() {
        super.refreshDataOnTimer();
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return;
        }

        getRouterRunningStateInfo();
        getWanMode();
    }

    /**
     * mOid is static, so this also changes the oid that getWlanProtectInfo uses and that instances
     * created later put into their anti intent.
     */
    public void setOid(String oid) {
        mOid = oid;
        mAntiIntent.putExtra("oid", oid);
    }

    /**
     * The caller's callback is passed through unchanged, so its outcomes come straight from
     * DeviceManagerEntry.
     */
    public void setPrivacy(String prefMedia, String prefEmbms, final DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).setPrivacy(prefMedia, prefEmbms, callback);
    }

    /**
     * Unlike getAutoOptimizeWifiChannelStatus, a failure here reaches the caller as onFailure.
     */
    public void wifiManualOptimize(final DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).wifiManualOptimize(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Results are compared with == only; the order of the constants is not relied on anywhere
     * shown.
     */
    public enum PasswordStrength {
        NONE, WEAK, MEDIUM, STRONG
    }

    /**
     * Both fields start as "", so a password that is never filled in reads as empty rather than
     * null and is rated NONE.
     */
    public static class WifiRouterPsdInfo {
        public String wifiPsw = "";
        public String routerPsw = "";
    }

}
