/*
 * View model for the Wi-Fi settings screen. It shares the backend's LiveData list of access points
 * and builds, once at construction, the list of settings entries allowed for the current device
 * type. getHostWifi24gAp picks the host 2.4G access point from that list for the fragment's
 * switch. openCommonWifiSetting forwards an on/off request to DeviceManagerEntry. On success it
 * marks mWifiSetingChange, patches and republishes the list, refreshes backend data and then
 * reports to the caller.
 */
package com.talletia.linkpro.wifisetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wifi.CoverageModeFragment;
import com.talletia.linkpro.ui.tool.wifi.GuestWifiSettingsFragment;
import com.talletia.linkpro.ui.tool.wifi.NfcSettingFragment;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.tool.wifi.WpsSettingsFragment;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.wifisetting.bean.WifiSettingItemBean;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingItemModel extends BaseViewModel {
    private static final String TAG = "WifiSettingItemModel";
    /**
     * The instance made here is replaced in the constructor.
     */
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public List<WifiSettingItemBean> wifiSettingItemBeanList;

    public WifiSettingItemModel(@NonNull Application application) {
        super(application);
        // Shares the backend's LiveData instance, so a setValue here reaches every observer of
        // that list, and backend updates reach this model's observers.
        mAPList = AppBackend.getInstance(application).mAPList;
        initItemData();
    }

    /**
     * Entries are added in a fixed order: basic, guest, coverage, Wi-Fi mode, NFC, WPS. They are
     * built once, so a later change of device type is not reflected. Example: a remote device
     * where isOduDevice() is false gets basic, guest and coverage; a non-remote device where
     * isOduDevice() is true gets only Wi-Fi mode.
     */
    private void initItemData() {
        wifiSettingItemBeanList = new ArrayList<>();
        if (isSupportWifiSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.wifi_setting_wifi), getApplication().getString(R.string.wifi_basic_setting), SubActivity.getLaunchIntent(getApplication(), WifiSettingsFragment.class, getApplication().getString(R.string.wifi_basic_setting))));
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.ic_wifi_visitor), getApplication().getString(R.string.guest_wifi_basic_setting), SubActivity.getLaunchIntent(getApplication(), GuestWifiSettingsFragment.class, getApplication().getString(R.string.guest_wifi_basic_setting))));
        }
        if (isSupportWifiCoverageSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.wifi_code), getApplication().getString(R.string.more_tool_cover_mode_title), SubActivity.getLaunchIntent(getApplication(), CoverageModeFragment.class, getApplication().getString(R.string.more_tool_cover_mode_title))));
        }
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.wifi_icon), getApplication().getString(R.string.wifi_mode), SubActivity.getLaunchIntent(getApplication(), Wifi5ModeFragment.class, getApplication().getString(R.string.wifi_mode))));
        }
        if (isSupporNfcSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.ic_wifi_nfc), getApplication().getString(R.string.more_tool_nfc), SubActivity.getLaunchIntent(getApplication(), NfcSettingFragment.class, getApplication().getString(R.string.more_tool_nfc))));
        }
        if (isSupportWpsSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.password_protection), "WPS", SubActivity.getLaunchIntent(getApplication(), WpsSettingsFragment.class, "WPS")));
        }
    }

    private boolean isSupporNfcSetting() {
        // NFC also needs ConfigUtil.deviceForPhaseTwo to return true.
        return !isOduDevice() && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && ConfigUtil.deviceForPhaseTwo("");
    }

    private boolean isSupportWifiCoverageSetting() {
        return !isOduDevice();
    }

    private boolean isSupportWifiSetting() {
        return !isOduDevice();
    }

    private boolean isSupportWpsSetting() {
        return !isOduDevice() && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication());
    }

    /**
     * Returns null for a null or empty list. Remote devices take entry 0 whenever it is a host,
     * whatever its chip index; otherwise, and for other devices, it returns the first host entry
     * with chip index 0. Example: a non-remote list of non-host, host on chip 1, host on chip 0
     * returns the third entry.
     */
    public BackendAccessPointInfo getHostWifi24gAp() {
        List<BackendAccessPointInfo> wifiApList = getWifiApList();
        if (wifiApList != null && !wifiApList.isEmpty()) {
            ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && wifiApList.size() > 0 && wifiApList.get(0) != null && wifiApList.get(0).mIsHost) {
                return wifiApList.get(0);
            }
            for (BackendAccessPointInfo apInfo : wifiApList) {
                ZLog.d(TAG, "getHostWifi24gAp ap. list = " + apInfo);
                if (apInfo != null && apInfo.mIsHost && apInfo.mChipIndex == 0) {
                    return apInfo;
                }
            }
        }
        return null;
    }

    /**
     * Null until the backend has published a list.
     */
    public List<BackendAccessPointInfo> getWifiApList() {
        ZLog.d(TAG, "11newRouterInfo mAPList.getValue() " + mAPList.getValue());
        return mAPList.getValue();
    }

    /**
     * isSipport6GWifi and open pass straight through to DeviceManagerEntry; the wrapper callback
     * adds the shared-state updates around the caller's callback. The LiveData setValue calls
     * inside need the main thread.
     */
    public void openCommonWifiSetting(DeviceManagerEntry.Callback<Boolean> callback, final boolean isSipport6GWifi, final boolean open) {
        DeviceManagerEntry.getInstance(getApplication()).openCommonWifiSetting(
                new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        // The change flag goes true for every success result, whether true or
                        // false.
                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                        if (b) {
                            ZLog.d(TAG, "onSuccess: open");
                            List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
                            // Only a 4-entry list is patched locally, at indices 0 and 3, and
                            // republished before the refresh. The caller is told of a true
                            // result once, whatever the list size.
                            if (apInfoList != null && apInfoList.size() == 4) {
                                apInfoList.get(0).mEnableHotSpotSwitch = open;
                                apInfoList.get(3).mEnableHotSpotSwitch = open;

                                mAPList.setValue(apInfoList);
                            }
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                // Remote devices report to the caller first, then fetch the device
                                // details; the change flag is reset to false whether that fetch
                                // succeeds or fails.
                                callback.onSuccess(b);
                                AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean b) {
                                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                                    }

                                    @Override
                                    public void onFailure() {
                                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                                    }
                                });
                            } else {
                                // Other devices start a data refresh before reporting, and the
                                // change flag is not reset on this path.
                                AppBackend.getInstance(getApplication()).refreshData();
                                callback.onSuccess(b);
                            }
                        } else {
                            // A false result patches and refreshes nothing.
                            callback.onSuccess(b);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // The retry toast here uses the application context, so it shows even if
                        // the screen has gone.
                        Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));
                        callback.onFailure();
                    }
                },
                isSipport6GWifi, open);
    }

}
