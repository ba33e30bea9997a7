/*
 * Builds the ordered menu of setting entries shown by the setting screen and performs the device
 * actions those entries trigger. The constructor takes shared LiveData from AppBackend, records
 * whether the managed device is remote, then calls initData() to fill wifiSettingItemBeanList.
 * Each entry carries either a launch Intent or a dialog id, and the fragment decides by which one
 * is set. unbindDevice() unbinds through DeviceManagerEntry, re-polls the remote device list and
 * only then reports to the caller, who can rebuild the menu with initData().
 */
package com.talletia.linkpro.setting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.router.RouterDetailFragment;
import com.talletia.linkpro.ui.router.RouterPasswordFragment;
import com.talletia.linkpro.wifisetting.bean.WifiSettingItemBean;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends BaseViewModel {
    /**
     * Dialog ids carried by entries; reboot, reset and unbind are repeated with the same values in
     * SetttingFragment and must stay equal there, while mesh and update are public because the
     * fragment compares against them directly.
     */
    private static final int DIALOG_REBOOT  = 1001;
    private static final int DIALOG_RESET   = 1002;
    public static final int DIALOG_MESH = 1003;
    public static final int DIALOG_UPDATE = 1004;
    private static final int DIALOG_UNBIND = 1005;
    //use for manage the device
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public List<WifiSettingItemBean> wifiSettingItemBeanList;
    /**
     * Read once in the constructor; the firmware and password checks use this snapshot, while
     * initData() asks Utils again for the network and unbind entries.
     */
    private boolean mIsTypeOfCurrentManagedDeviceRemote;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mIsTypeOfCurrentManagedDeviceRemote = Utils.isTypeOfCurrentManagedDeviceRemote(getApplication());
        initData();
    }
    /**
     * FOTA
     */
    private boolean isSupportFireWareUpdate() {
        return !mIsTypeOfCurrentManagedDeviceRemote;
    }

    /**
     * network setting
     */
    private boolean isSupportNetWorkSetting() {
        if (mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE) {
            return false;
        } else if (mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTOWIRELESS
            || mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTO) {
            // only when no WAN connection is up
            if ("ppp_disconnected".equals(mRouterRunningStateInfo.getValue().mPppoeStatus)
                && "0".equals(mRouterRunningStateInfo.getValue().mStaticWanStatus)
                && "0".equals(mRouterRunningStateInfo.getValue().mDhcpWanStatus)) {
                return !isIduDevice() && !mIsTypeOfCurrentManagedDeviceRemote && !isUfiDevice()
                    && !isOduDevice();
            } else {
                return true;
            }
        } else {
            return !isIduDevice() && !mIsTypeOfCurrentManagedDeviceRemote && !isUfiDevice()
                && !isOduDevice();
        }
    }

    /**
     * password setting
     */
    private boolean isSupportPassWordSetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote;
    }

    /**
     * Starts the home screen by its action string limited to this app's package; NEW_TASK lets a
     * non-activity context such as the Application passed from unbindDevice() start it.
     */
    public void goToHomeActivity(Context context) {
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Replaces the list each time, so the fragment must re-read it after a call. Insertion order
     * is display order. For a remote device with isKddi() false the result is device info, mesh,
     * time plan, reboot, privacy policy, unbind.
     */
    public void initData() {
        wifiSettingItemBeanList = new ArrayList<>();
        // Device info is always the first entry.
        wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.device_info), getApplication().getString(R.string.setting_device_info), SubActivity.getLaunchIntent(getApplication(), RouterDetailFragment.class, getApplication().getString(R.string.setting_device_info))));

        // Network settings are offered only for a locally managed device.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.network_setting),
                    getApplication().getString(R.string.setting_network_settings),
                    SubActivity.getLaunchIntent(getApplication(), NetWorkSettingFragment.class,
                            getApplication().getString(R.string.setting_network_settings))));
        }

        // ADD mesh management
        wifiSettingItemBeanList.add(
                new WifiSettingItemBean(getApplication().getDrawable(R.drawable.ic_setting_mesh),
                        getApplication().getString(R.string.mesh_manager_title),
                        DIALOG_MESH));
        // ADD   Time Plan
        wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.time_alarm), getApplication().getString(R.string.setting_time_plan), SubActivity.getLaunchIntent(getApplication(), TimePlanFragment.class, getApplication().getString(R.string.setting_time_plan))));

        // Firmware update and the two password-gated entries below follow the constructor's remote
        // flag, not a fresh lookup.
        if (isSupportFireWareUpdate()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.firmware_loop), getApplication().getString(R.string.setting_firmware_update), DIALOG_UPDATE));
        }
        if (isSupportPassWordSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.device_lock), getApplication().getString(R.string.setting_change_psw), SubActivity.getLaunchIntent(getApplication(), RouterPasswordFragment.class, getApplication().getString(R.string.setting_change_psw))));
        }
        wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.backup_restore), getApplication().getString(R.string.setting_device_dlg_title), DIALOG_REBOOT));
        if (isSupportPassWordSetting()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.device_replay), getApplication().getString(R.string.setting_reset), DIALOG_RESET));
        }
        // Privacy policy entry is left out when isKddi() holds.
        if (!isKddi()) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(getApplication().getDrawable(R.drawable.daily_details), getApplication().getString(R.string.ztelink_privacy_policy_title), SubActivity.getLaunchIntent(getApplication(), PrivacyPolicyFragment.class, getApplication().getString(R.string.ztelink_privacy_policy_title))));
        }
        // unbind entry
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            wifiSettingItemBeanList.add(new WifiSettingItemBean(
                getApplication().getDrawable(R.drawable.device_binding),
                getApplication().getString(R.string.string_unbind_tips), DIALOG_UNBIND));
        } else {
            // For a local device, unbind is offered only when its serial number matches a unit id
            // in the remote list: with unit ids A1 and B2 and local serial B2, the flag becomes
            // true and the entry is added.
            ManagedDevicesInfo list = mManagedDevicesInfo.getValue();
            boolean isLocalDeviceFind = false;
            for (ManagedRemoteDevice managedRemoteDevice : list.mRemoteDeviceList) {
                ZLog.d("TAG",
                    "list.mUnitId = " + managedRemoteDevice.mUnitId + ", SN = " + list.mLocalDevice.mSerialNumber);
                if (managedRemoteDevice.mUnitId.equals(list.mLocalDevice.mSerialNumber)) {
                    isLocalDeviceFind = true;
                }
            }
            if (isLocalDeviceFind) {
                wifiSettingItemBeanList.add(
                    new WifiSettingItemBean(getApplication().getDrawable(R.drawable.device_binding),
                        getApplication().getString(R.string.string_unbind_tips), DIALOG_UNBIND));
            }
        }
    }
    /**
     * Fire and forget: no result reaches the caller.
     */
    public void rebootDevice() {
        DeviceManagerEntry.getInstance(getApplication()).rebootDevice();
    }
    public void restoreFactorySettings() {
        DeviceManagerEntry.getInstance(getApplication()).restoreFactorySettings();
    }
    public void unbindDevice(DeviceManagerEntry.Callback<Boolean> callback) {
        // Unbind uses the id stored under key_moid_restore, or the literal default when that key
        // is missing.
        String moId = AppBackend.getInstance(getApplication()).mAppLocalStorage.getString("key_moid_restore", "aa");
        DeviceManagerEntry.getInstance(getApplication()).unbindDevice(moId, false, new DeviceManagerEntry.Callback<Boolean>() {
            // An unbind failure is reported as onSuccess(false); the caller's onFailure is never
            // called from here.
            @Override public void onFailure() {
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }
            @Override public void onSuccess(Boolean aBoolean) {
                // A remote device leaves this screen for the home screen once unbound.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    goToHomeActivity(getApplication());
                }
                ZLog.d("TAG", "pollRemoteManagedDevicesOnZTELogined");
                // The caller is notified only after the remote device list has been re-polled, so
                // initData() sees the new binding state. If the poll fails, the caller still gets
                // the unbind result.
                AppBackend.getInstance(getApplication()).pollRemoteManagedDevicesOnZTELogined(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (callback!=null) {
                            callback.onSuccess(aBoolean);
                        }
                    }
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onSuccess(aBoolean);
                        }
                    }
                });
            }
        });
    }
}
