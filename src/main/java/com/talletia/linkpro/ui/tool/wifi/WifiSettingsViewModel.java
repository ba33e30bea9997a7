/*
 * Holds the state for a Wi‑Fi settings screen and sends the user's access-point edits to the
 * managed router through DeviceManagerEntry. Most LiveData fields are swapped in the constructor
 * for AppBackend's own objects, so a setValue here reaches every other observer of that backend.
 * Each save clones the current entry from mAPList, tests it against an ApSetting with
 * checkApInfoChanged, copies the edited fields onto the clone and sends it. The reply then clears
 * mWifiSetDoing, sets or clears mWifiSetingChange, and re-reads data:
 * getRemoteRouterInfoDetailTr069Ext for a remote device, refreshData for a local one. Remote
 * lookups assume the list order 2.4G host, 2.4G guest, 5G host, 5G guest, which
 * tempWifiInfoRestore writes, and mRefreshCounter counts finished operations that shouldRefreshNow
 * hands out one at a time.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * getApplication() and the AppBackend and DeviceManagerEntry singletons are looked up again on
 * every use instead of being kept in fields, so each callback uses whatever getInstance returns
 * when it runs. The LiveData fields are public so the screen can observe them directly.
 */
public class WifiSettingsViewModel extends BaseViewModel {

    private static final String TAG = "WifiSettingsViewModel";

    /**
     * Bit flags that getGuestWifiChangedSetting and getHostWifiChangedSetting OR together and that
     * are passed to setAccessPointInfo5GAnd24GFixed. Each flag is a separate power of two, so one
     * int can report several fields: SSID plus password on 2.4G plus guest time is 0x01 | 0x02 |
     * 0x100 = 0x103.
     */
    public static final int SSID_24G_CHANGED = 0x01;
    public static final int PSW_24G_CHANGED = 0x02;
    public static final int HIDE_SSID_24G_CHANGED = 0x04;
    public static final int AUTH_MODE_24G_CHANGED = 0x08;
    public static final int SSID_5G_CHANGED = 0x10;
    public static final int PSW_5G_CHANGED = 0x20;
    public static final int HIDE_SSID_5G_CHANGED = 0x40;
    public static final int AUTH_MODE_5G_CHANGED = 0x80;
    /**
     * Only the guest comparison sets this flag, by checking the 2.4G guest AP's mGuestAccessTime
     * against WifiSettings.mGuestAccessTime.
     */
    public static final int GUEST_TIME_CHANGED = 0x100;
    public static final int FORWARD_24G_CHANGED = 0x200;
    public static final int FORWARD_5G_CHANGED = 0x400;
    /**
     * Only getHostWifiChangedSetting sets the two PMF flags. The guest comparison does not look at
     * pmfSwitch.
     */
    public static final int PMF_24G_CHANGED = 0x800;
    public static final int PMF_5G_CHANGED = 0x1000;

    /**
     * Remaining guest Wi‑Fi time published by getGuestWiFiLeftTime. For a remote device it is a
     * computed count of seconds. For a local device it is the string the device returned,
     * unchanged.
     */
    public MutableLiveData<String> mLeftTime = new MutableLiveData<>();
    /**
     * Counts finished writes and reads that the screen has not yet acted on. Success paths add
     * one, and shouldRefreshNow takes one back per true answer.
     */
    private int mRefreshCounter = 0;
    /**
     * The constructor replaces this with AppBackend's instance. The code writes only "open",
     * "close" and "unknown". refreshWifiInfo checks "open" and "close" against the guest enable
     * state the device reports.
     */
    public MutableLiveData<String> mGuestWifiStatus = new MutableLiveData<>();

    /**
     * Used for both bands when either web-config lookup or parse in the constructor throws.
     */
    private static final int DEFAULT_MAX_CONNECTION_24G = 20;
    private static final int DEFAULT_MAX_CONNECTION_5G = 10;

    /**
     * Starts as an empty list in the constructor and is not written again in this class.
     */
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList
            = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mGuestClientOnlineDeviceList;
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList;
    /**
     * The constructor replaces this instance with AppBackend's, so the value set here is only an
     * initial one.
     */
    public MutableLiveData<Boolean> mDeviceStaStateOn = new MutableLiveData<>();
    /**
     * Local to this view model and starts false. Only openHotspotModuleLbd clears it afterwards.
     */
    public MutableLiveData<Boolean> mWifiBlockSeting = new MutableLiveData<>();
    /**
     * Busy flag shared through AppBackend: set true before a request and false in its callbacks.
     * The local branch of refreshWifiInfo reads it and returns early while it is true.
     */
    public MutableLiveData<Boolean> mWifiSetDoing = new MutableLiveData<>();
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * Written by saveApGuest from ConfigUtil.isOldDevice for a ManagedLocalDevice, and reset to
     * false at the start of every saveApGuest call.
     */
    boolean mIsOldDevice = false;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public LiveData<List<BackendAccessPointInfo>> mAPList;
    /**
     * Per-band station limits read from web config in the constructor. getApMaxConnectionLimit
     * returns them and checkMaxConnectionValid checks sums against them.
     */
    private int mMax24GConnectionCount = 0;
    private int mMax5GConnectionCount = 0;

    /**
     * One AP as the user edited it. checkApInfoChanged compares it with a BackendAccessPointInfo,
     * and the save paths copy its fields onto a clone of the current entry.
     */
    public static class ApSetting {
        public String mSsid = "";
        public boolean mHideSsid;
        public BackendAccessPointInfo.AuthMode mAuthMode = BackendAccessPointInfo.AuthMode.OPEN;
        public String mPassword = "";
        /**
         * Copied into mMaxConnectedCount whenever a save path sends this AP.
         * checkMaxConnectionValid can test a proposed count before that.
         */
        public int mMaxConnection = 1;
        public boolean mApEnabled = true;
        public boolean mNoForwarding = false;
        public boolean mIsMeshStatus = false;
        public boolean isSync = false;
        /**
         * Compared with String.equals in checkApInfoChanged's local branch and in
         * getHostWifiChangedSetting, so it must not be null. It defaults to "" for that reason.
         */
        public String pmfSwitch = "";
    }


    /**
     * All edits from one screen. A null ApSetting marks an AP the save paths leave alone.
     * mGuestAccessTime belongs to the 2.4G guest AP, and syncTo5G is copied onto the 2.4G host and
     * guest entries.
     */
    public static class WifiSettings {
        public ApSetting mAp24G;
        public ApSetting mAp5G;
        public ApSetting mApGuest;
        public ApSetting mApGuest5g;
        /**
         * Not read in the shown code. Band-steering state comes from is5GOptimized, which asks the
         * device data.
         */
        public boolean m5GHzOptimize = false;
        public int mGuestAccessTime = 0;
        public boolean syncTo5G = false;
    }

    /**
     * Result hook for the private host-save chain. saveWifiSettings passes lambdas that start the
     * next save step whatever the boolean is.
     */
    public interface WifiSettingsCallback {
        void onResult(boolean ret);
    }

    /**
     * Points the public LiveData fields at AppBackend's objects so this screen and the backend
     * share state, then loads the per-band station limits.
     */
    public WifiSettingsViewModel(@NonNull Application application) {
        super(application);
        mClientOnlineDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        // Set before mGuestClientOnlineDeviceList is assigned. This list is local to the view
        // model, so observers never see a null value.
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
        mGuestClientOnlineDeviceList = AppBackend.getInstance(application).mGuestClientOnlineDeviceList;
        mDeviceStaStateOn = AppBackend.getInstance(application).mDeviceStaStateOn;
        mWifiSetDoing =  AppBackend.getInstance(application).mWifiSetDoing;
        mGuestWifiStatus = AppBackend.getInstance(application).mGuestWifiStatus;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mAPList =  AppBackend.getInstance(application).mAPList;
        mWifiBlockSeting.setValue(false);
        // Both limits share one try. If the 5G lookup or parse throws after the 2.4G one worked,
        // the catch still resets both. For example, a parsed 2.4G value of 32 is replaced by 20,
        // and 5G becomes 10.
        try {
            mMax24GConnectionCount =  Integer.parseInt(DeviceManagerEntry.getInstance(application).getWebConfigValue("MAX_STATION_NUMBER"));
            mMax5GConnectionCount =  Integer.parseInt(DeviceManagerEntry.getInstance(application).getWebConfigValue("MAX_STATION_NUMBER_5G"));
        }catch(Exception e) {
            mMax24GConnectionCount =DEFAULT_MAX_CONNECTION_24G;
            mMax5GConnectionCount = DEFAULT_MAX_CONNECTION_5G;
        }
    }

    /**
     * Reports whether the edited enable switch differs from the device's mEnableHotSpotSwitch. No
     * other field is checked.
     */
    private boolean checkEnableChanged(BackendAccessPointInfo finalAccessPointInfo, ApSetting apSetting) {
        if (apSetting.mApEnabled != finalAccessPointInfo.mEnableHotSpotSwitch) {
            return true;
        }
        return false;
    }

    /**
     * refreshWifiInfo uses this to compare the first cached entry with the first fresh one.
     * mCurrentStationNumber is part of the test, so a client joining or leaving counts as a change
     * and the fresh list is published.
     */
    private boolean checkHostApInfoChanged(BackendAccessPointInfo apList1, BackendAccessPointInfo apList2) {
        if (!apList2.mSSID.equals(apList1.mSSID)
                || !apList2.mPassword.equals(apList1.mPassword)
                || (apList1.mHideHotSpot != apList2.mHideHotSpot)
                || (apList1.mAuthMode != apList2.mAuthMode)
                || (apList1.mMaxConnectedCount != apList2.mMaxConnectedCount)
                || (apList1.mGuestAccessTime != apList2.mGuestAccessTime)
                || (apList1.mCurrentStationNumber != apList2.mCurrentStationNumber)) {
            return true;
        }
        return false;
    }

    /**
     * Field-by-field copy, so a save path can edit the entry without touching the object held in
     * the shared mAPList. mBandSteerEnable and mCurrentStationNumber are not among the copied
     * fields, so the clone keeps the BackendAccessPointInfo default for them. That is why the
     * band-steering paths set mBandSteerEnable explicitly.
     */
    private BackendAccessPointInfo cloneBackendAccessPointInfo(BackendAccessPointInfo ap) {
        if (ap == null)
            return null;

        BackendAccessPointInfo accessPointInfo = new BackendAccessPointInfo();
        accessPointInfo.mChipIndex = ap.mChipIndex;
        accessPointInfo.mAccessPointIndex = ap.mAccessPointIndex;
        accessPointInfo.mEnableHotSpotSwitch = ap.mEnableHotSpotSwitch;
        accessPointInfo.mQrCodeUrl = ap.mQrCodeUrl;
        accessPointInfo.mMaxConnectedCount = ap.mMaxConnectedCount;
        accessPointInfo.mSSID = ap.mSSID;
        accessPointInfo.mPassword = ap.mPassword;
        accessPointInfo.mAuthMode = ap.mAuthMode;
        accessPointInfo.mHideHotSpot = ap.mHideHotSpot;
        accessPointInfo.mNoForwarding = ap.mNoForwarding;
        accessPointInfo.mEncrypType = ap.mEncrypType;
        accessPointInfo.mCountryCode = ap.mCountryCode;
        accessPointInfo.mWirelessMode = ap.mWirelessMode;
        accessPointInfo.mBandWidth = ap.mBandWidth;
        accessPointInfo.mBand = ap.mBand;
        accessPointInfo.mChannel = ap.mChannel;
        accessPointInfo.mIsHost = ap.mIsHost;
        accessPointInfo.mIsMeshStatus = ap.mIsMeshStatus;
        accessPointInfo.mGuestAccessTime = ap.mGuestAccessTime;
        accessPointInfo.syncTo5G = ap.syncTo5G;
        accessPointInfo.mPmfSwitch = ap.mPmfSwitch;
        return accessPointInfo;
    }

    /**
     * Builds the bean form of an entry. In this class it only feeds log messages. The encryption
     * type and auth mode are mapped case by case, and any value with no case keeps the default
     * HotspotSecurityMode.None or AuthMode.OPEN.
     */
    private AccessPointInfo convertToAccessPointInfo(BackendAccessPointInfo ap) {
        if (ap == null)
            return null;

        AccessPointInfo accessPointInfo = new AccessPointInfo(ap.mChipIndex, ap.mAccessPointIndex);
        accessPointInfo.setQrCodeUrl(ap.mQrCodeUrl);
        accessPointInfo.enableHotSpotSwitch(ap.mEnableHotSpotSwitch);
        accessPointInfo.setGuestSSIDActiveTime(ap.mGuestAccessTime);
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(ap.mSSID);
        HotspotSecurityMode hotspotSecurityMode = HotspotSecurityMode.None;
        // Precondition: mEncrypType must not be null, because a switch on a null enum throws
        // NullPointerException. The save paths fill it from mAuthMode.toEncrypType() before
        // sending.
        switch (ap.mEncrypType) {
            case WEP:
                hotspotSecurityMode = HotspotSecurityMode.Wep;
                break;
            case TKIP:
                hotspotSecurityMode = HotspotSecurityMode.Tkip;
                break;
            case AES:
                hotspotSecurityMode = HotspotSecurityMode.Aes;
                break;
            case CCMP:
                hotspotSecurityMode = HotspotSecurityMode.Ccmp;
                break;
            case TKIPCCMP:
                hotspotSecurityMode = HotspotSecurityMode.TkipCcmp;
                break;
            case TKIPAES:
                hotspotSecurityMode = HotspotSecurityMode.TkipAes;
                break;
        }
        ssidInfo.setEncrypType(hotspotSecurityMode);
        AuthMode authMode = AuthMode.OPEN;
        switch (ap.mAuthMode) {
            case WPAPSK:
                authMode = AuthMode.WPAPSK;
                break;
            case WPA2PSK:
                authMode = AuthMode.WPA2PSK;
                break;
            case WPAPSKWPA2PSK:
                authMode = AuthMode.WPAPSKWPA2PSK;
                break;
            case SHARED:
                authMode = AuthMode.SHARED;
                break;
            case WPA3PSK:
                authMode = AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                authMode = AuthMode.WPA2PSKWPA3PSK;
                break;
        }
        ssidInfo.setAuthMode(authMode);
        ssidInfo.setHideSSID(ap.mHideHotSpot);
        ssidInfo.setMaxConnectedCount(ap.mMaxConnectedCount);
        ssidInfo.setPassword(ap.mPassword);
        ssidInfo.setNoForwarding(ap.mNoForwarding);
        accessPointInfo.setSsidInfo(ssidInfo);
        return accessPointInfo;
    }

    /**
     * Parses a 14-digit local date-time in the layout yyyyMMddHHmmss, using the device's default
     * time zone, into epoch milliseconds. Text that does not fit the layout throws ParseException
     * to the caller.
     */
    private long dateToStamp(String s) throws ParseException {
        long res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = simpleDateFormat.parse(s);
        res = date.getTime();
        return res;
    }

    /**
     * Returns the first non-host 2.4 GHz entry, chosen by mBand. getGuestAp instead takes the
     * first non-host entry on any band, so the two can return different entries.
     */
    private BackendAccessPointInfo getAccessPointInfoGuest() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo accessPointInfo : list) {
                if (!accessPointInfo.mIsHost && accessPointInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    return accessPointInfo;
                }
            }
        }
        return null;
    }

    /**
     * Band-based 5G guest lookup. getGuest5GAp instead matches chip index 1 plus a valid SSID and
     * clears the password for open APs. Returns null when the list is null or empty, or when no
     * non-host 5 GHz entry exists.
     */
    private BackendAccessPointInfo getGuestAccessPointInfo5G() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo accessPointInfo : list) {
                if (!accessPointInfo.mIsHost && accessPointInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                    return accessPointInfo;
                }
            }
        }
        return null;
    }

    /**
     * Writes a successful result into AppBackend's LiveData, which is the object
     * mRouterRunningStateInfo points to. A failure is ignored, and the previous running state
     * stays in place.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication())
                .getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(RouterRunningStateInfo data) {
                        AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(data);
                    }
                });
    }


    /**
     * Publishes an empty list. refreshWifiInfo's local branch treats an empty cache as changed, so
     * the next fetch is always published.
     */
    private void removeWifiInfo() {
        AppBackend.getInstance(getApplication()).mAPList.setValue(new ArrayList<>());
    }

    /**
     * Keeps only the host entries of the shared list. The filtered list is a new ArrayList, so
     * publishing it inside the loop does not change the list being iterated. The value left at the
     * end holds every host entry in its original order.
     */
    private void removeguestWifiInfo() {
        List<BackendAccessPointInfo> backendAccessPointInfoList = getWifiApList();
        if (backendAccessPointInfoList != null && !backendAccessPointInfoList.isEmpty()) {
            List<BackendAccessPointInfo> apList = new ArrayList<>();
            for (BackendAccessPointInfo ap : backendAccessPointInfoList) {
                if (ap.mIsHost) {
                    apList.add(ap);
                    ZLog.d(TAG, "apList add guest: " + ap.mSSID);
                }
                ZLog.d(TAG, "apList.size: " + apList.size());
                AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
            }
        }
    }

    /**
     * Sends a changed 2.4G host entry alone. Returns true when a request was issued, and the
     * callback then gets the device's answer later. Otherwise it calls the callback with false
     * right away, which lets saveWifiSettings move to the 5G step.
     */
    private boolean saveHostAp24G(WifiSettings accessPointInfo, WifiSettingsCallback callback) {
        if (accessPointInfo.mAp24G != null) {
            BackendAccessPointInfo accessPointInfo24G
                    = cloneBackendAccessPointInfo(getAccessPointInfo24G());
            if (accessPointInfo24G != null && checkApInfoChanged(accessPointInfo24G,
                    accessPointInfo.mAp24G)) {

                accessPointInfo24G.mSSID = accessPointInfo.mAp24G.mSsid;
                accessPointInfo24G.mAuthMode = accessPointInfo.mAp24G.mAuthMode;
                // The encryption type comes from the chosen auth mode and not from the user, so
                // the two cannot disagree in the request.
                accessPointInfo24G.mEncrypType = accessPointInfo24G.mAuthMode.toEncrypType();
                accessPointInfo24G.mPassword = accessPointInfo.mAp24G.mPassword;
                accessPointInfo24G.mHideHotSpot = accessPointInfo.mAp24G.mHideSsid;
                accessPointInfo24G.mMaxConnectedCount = accessPointInfo.mAp24G.mMaxConnection;
                accessPointInfo24G.mNoForwarding = accessPointInfo.mAp24G.mNoForwarding;
                accessPointInfo24G.syncTo5G = accessPointInfo.syncTo5G;
                accessPointInfo24G.mPmfSwitch = accessPointInfo.mAp24G.pmfSwitch;
                // Marks the entry as mesh when AppBackend reports CAP start mode. No other path
                // sets this flag for a host AP.
                if (AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) {
                    accessPointInfo24G.mIsMeshStatus = true;
                }
                setAccessPointInfo(accessPointInfo24G, callback);
                return true;
            }
        }
        if (callback != null)
            callback.onResult(false);
        return false;

    }

    /**
     * Sends the 2.4G and 5G host APs in one request, but only when both payloads exist. It returns
     * false without calling the callback in every other case, and saveWifiSettings then falls back
     * to the separate 2.4G and 5G saves.
     */
    private boolean saveHostAp24GAnd5G(WifiSettings accessPointInfo, WifiSettingsCallback callback) {

        BackendAccessPointInfo accessPointInfo24G = null;
        BackendAccessPointInfo accessPointInfo5G = null;
        BackendAccessPointInfo accessPointInfo5G1 = null;

        if (accessPointInfo.mAp24G != null) {
            accessPointInfo24G = cloneBackendAccessPointInfo(getAccessPointInfo24G());
            // Without band steering, a syncTo5G choice that differs from the router's
            // wifi_syncparas_flag also counts as a 2.4G change, even when every ApSetting field
            // matches.
            if (accessPointInfo24G != null && (checkApInfoChanged(accessPointInfo24G,
                    accessPointInfo.mAp24G)
                    || (!is5GOptimized()
                    && isSyncTo5gChanged(accessPointInfo.syncTo5G)))
            ) {

                accessPointInfo24G.mSSID = accessPointInfo.mAp24G.mSsid;
                accessPointInfo24G.mAuthMode = accessPointInfo.mAp24G.mAuthMode;
                accessPointInfo24G.mEncrypType = accessPointInfo24G.mAuthMode.toEncrypType();
                accessPointInfo24G.mPassword = accessPointInfo.mAp24G.mPassword;
                accessPointInfo24G.mHideHotSpot = accessPointInfo.mAp24G.mHideSsid;
                accessPointInfo24G.mMaxConnectedCount = accessPointInfo.mAp24G.mMaxConnection;
                accessPointInfo24G.mNoForwarding = accessPointInfo.mAp24G.mNoForwarding;
                accessPointInfo24G.syncTo5G = accessPointInfo.syncTo5G;
                accessPointInfo24G.mPmfSwitch = accessPointInfo.mAp24G.pmfSwitch;
                // With band steering on, the 5G entry gets the 2.4G SSID, password, auth, hide,
                // limit, forwarding and PMF values, so both bands advertise one network. This copy
                // is only made when the 2.4G entry itself changed.
                if (is5GOptimized() && accessPointInfo.mAp5G != null) {
                    accessPointInfo5G = cloneBackendAccessPointInfo(getAccessPointInfo5G());
                    ZLog.d(TAG, "accessPointInfo5G = " + accessPointInfo5G);
                    if (accessPointInfo5G != null) {
                        accessPointInfo5G.mSSID = accessPointInfo.mAp24G.mSsid;
                        accessPointInfo5G.mAuthMode = accessPointInfo.mAp24G.mAuthMode;
                        accessPointInfo5G.mEncrypType = accessPointInfo24G.mAuthMode.toEncrypType();
                        accessPointInfo5G.mPassword = accessPointInfo.mAp24G.mPassword;
                        accessPointInfo5G.mHideHotSpot = accessPointInfo.mAp24G.mHideSsid;
                        accessPointInfo5G.mMaxConnectedCount = accessPointInfo.mAp24G.mMaxConnection;
                        accessPointInfo5G.mNoForwarding = accessPointInfo.mAp24G.mNoForwarding;
                        accessPointInfo5G.mPmfSwitch = accessPointInfo.mAp24G.pmfSwitch;
                    }

                }
            } else {
                // An unchanged 2.4G entry is dropped, which makes the combined request impossible.
                // saveHostAp24G then runs and, finding no change, reports false immediately.
                accessPointInfo24G = null;
            }
        }

        // Without band steering, the 5G host AP is judged on its own ApSetting. Any 5G payload
        // built in the steering branch is replaced or cleared here.
        if (accessPointInfo.mAp5G != null && !is5GOptimized()) {
            accessPointInfo5G1 = cloneBackendAccessPointInfo(getAccessPointInfo5G());

            if (accessPointInfo5G1 != null) {
                ZLog.d(TAG, "check5gApInfoChanged = "
                        + checkApInfoChanged(accessPointInfo5G1, accessPointInfo.mAp5G)
                        + "isSyncTo5gChanged = "
                        + isSyncTo5gChanged(accessPointInfo.syncTo5G));
            }
            if (accessPointInfo5G1 != null && (checkApInfoChanged(accessPointInfo5G1, accessPointInfo.mAp5G)
                    || isSyncTo5gChanged(accessPointInfo.syncTo5G))) {

                accessPointInfo5G1.mSSID = accessPointInfo.mAp5G.mSsid;
                accessPointInfo5G1.mAuthMode = accessPointInfo.mAp5G.mAuthMode;
                accessPointInfo5G1.mEncrypType = accessPointInfo5G1.mAuthMode.toEncrypType();
                accessPointInfo5G1.mPassword = accessPointInfo.mAp5G.mPassword;
                accessPointInfo5G1.mHideHotSpot = accessPointInfo.mAp5G.mHideSsid;
                accessPointInfo5G1.mMaxConnectedCount = accessPointInfo.mAp5G.mMaxConnection;
                accessPointInfo5G1.mNoForwarding = accessPointInfo.mAp5G.mNoForwarding;
                // Inside this branch the enclosing condition required !is5GOptimized(), so this
                // writes false.
                accessPointInfo5G1.mBandSteerEnable = is5GOptimized();
                accessPointInfo5G1.mPmfSwitch = accessPointInfo.mAp5G.pmfSwitch;
                accessPointInfo5G = accessPointInfo5G1;
            } else {
                // An unchanged 5G entry leaves accessPointInfo5G null. The method then returns
                // false even if 2.4G changed, and the 2.4G change is sent by saveHostAp24G
                // instead.
                accessPointInfo5G = null;
            }
        }

        if (accessPointInfo24G != null && accessPointInfo5G != null) {
            mWifiSetDoing.setValue(true);
            // getAccessPointInfo24G only returns host entries, so this restates the flag on the
            // clone before the combined call.
            accessPointInfo24G.mIsHost = true;
            DeviceManagerEntry.getInstance(getApplication())
                    .setAccessPointInfo5GAnd24G(accessPointInfo24G, accessPointInfo5G,
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    mWifiSetDoing.setValue(false);
                                    // On failure a remote device re-reads its detail data and a
                                    // local device calls refreshData. Either way the screen goes
                                    // back to what the router actually holds, and the caller still
                                    // receives false.
                                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                        AppBackend.getInstance(getApplication())
                                                .getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                                    @Override
                                                    public void onFailure() {
                                                        AppBackend.getInstance(getApplication())
                                                                .mWifiSetingChange.setValue(false);
                                                    }

                                                    @Override
                                                    public void onSuccess(Boolean data) {
                                                        mWifiSetDoing.setValue(false);
                                                        AppBackend.getInstance(getApplication())
                                                                .mWifiSetingChange.setValue(false);
                                                    }
                                                });
                                    } else {
                                        AppBackend.getInstance(getApplication())
                                                .refreshData();
                                    }
                                    if (callback != null) {
                                        callback.onResult(false);
                                    }
                                }

                                @Override
                                public void onSuccess(Boolean data) {
                                    // The change flag is raised before the re-read. For a remote
                                    // device, both outcomes of getRemoteRouterInfoDetailTr069Ext
                                    // lower it again once the reload ends.
                                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                                    mWifiSetDoing.setValue(false);
                                    if (callback != null) {
                                        callback.onResult(data);
                                    }
                                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                                        AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }

                                            @Override
                                            public void onSuccess(Boolean data) {
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }
                                        });

                                    } else {
                                        // For a local device the cached list is emptied first.
                                        // When refreshData returns, the new list differs from an
                                        // empty cache and is published.
                                        removeWifiInfo();
                                        AppBackend.getInstance(getApplication())
                                                .refreshData();
                                    }
                                }
                            });
            // True only means the combined request was sent. The actual result reaches the
            // callback, which in saveWifiSettings starts saveApGuest.
            return true;
        }
        return false;
    }

    /**
     * Same steps as saveHostAp24G for the 5G host AP, without the mesh or syncTo5G fields and
     * without a return value. When nothing is sent, the callback gets false at once so the chain
     * can continue.
     */
    private void saveHostAp5G(WifiSettings accessPointInfo, WifiSettingsCallback callback) {

        if (accessPointInfo.mAp5G != null) {
            BackendAccessPointInfo accessPointInfo5G = cloneBackendAccessPointInfo(getAccessPointInfo5G());
            if (accessPointInfo5G != null && checkApInfoChanged(accessPointInfo5G,
                    accessPointInfo.mAp5G)) {

                accessPointInfo5G.mSSID = accessPointInfo.mAp5G.mSsid;
                accessPointInfo5G.mAuthMode = accessPointInfo.mAp5G.mAuthMode;
                accessPointInfo5G.mEncrypType = accessPointInfo5G.mAuthMode.toEncrypType();
                accessPointInfo5G.mPassword = accessPointInfo.mAp5G.mPassword;
                accessPointInfo5G.mHideHotSpot = accessPointInfo.mAp5G.mHideSsid;
                accessPointInfo5G.mMaxConnectedCount = accessPointInfo.mAp5G.mMaxConnection;
                accessPointInfo5G.mNoForwarding = accessPointInfo.mAp5G.mNoForwarding;
                accessPointInfo5G.mPmfSwitch = accessPointInfo.mAp5G.pmfSwitch;
                setAccessPointInfo(accessPointInfo5G, callback);
                return;
            }
        }
        if (callback != null)
            callback.onResult(false);

    }

    /**
     * Single-entry write used by the host save chain. The callback receives false on a failed
     * request and the device's own answer on a reply. Reloading and mRefreshCounter only follow a
     * true answer.
     */
    private void setAccessPointInfo(BackendAccessPointInfo accessPointInfo,
                                    WifiSettingsCallback callback) {
        mWifiSetDoing.setValue(true);
        DeviceManagerEntry.getInstance(getApplication())
                .setAccessPointInfo(accessPointInfo, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                            AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    AppBackend.getInstance(getApplication())
                                            .mWifiSetingChange.setValue(false);
                                }

                                @Override
                                public void onSuccess(Boolean data) {
                                    mWifiSetDoing.setValue(false);
                                    AppBackend.getInstance(getApplication())
                                            .mWifiSetingChange.setValue(false);
                                }
                            });

                        } else {
                            AppBackend.getInstance(getApplication()).refreshData();
                        }
                        // Runs right after the reload has been started, not after it finishes, so
                        // the busy flag drops before the remote re-read completes.
                        mWifiSetDoing.setValue(false);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean ret) {
                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                        mWifiSetDoing.setValue(false);
                        // The caller hears the result before the reload is issued. In
                        // saveWifiSettings this is when the next save step starts, while the
                        // router is still being re-read.
                        if (callback != null) {
                            callback.onResult(ret);
                        }
                        if (ret) {
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                                AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean data) {
                                        mWifiSetDoing.setValue(false);
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }
                                });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            mRefreshCounter++;
                        }
                    }
                });
    }

    /**
     * Writes one guest AP together with the guest access time. The callback argument is passed
     * straight through: onFailure for a failed request, onSuccess with the device's answer for a
     * reply.
     */
    private void setGuestAccessPointInfo(BackendAccessPointInfo accessPointInfo, int guestAccessTime,
                                         DeviceManagerEntry.Callback<Boolean> callback) {

        mWifiSetDoing.setValue(true);
        DeviceManagerEntry.getInstance(getApplication())
                .setGuestAccessPointInfo(accessPointInfo, guestAccessTime,
                        new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onFailure() {
                                mWifiSetDoing.setValue(false);
                                mGuestWifiStatus.setValue("unknown");
                                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                    // For a remote device the failure goes through
                                    // refreshWifiInfo(null). That method may skip the fetch if the
                                    // change flag is false and cached host and guest entries are
                                    // present.
                                    refreshWifiInfo(null);
                                } else {
                                    AppBackend.getInstance(getApplication()).refreshData();
                                }
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onSuccess(Boolean ret) {
                                AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                                if (callback != null) {
                                    callback.onSuccess(ret);
                                }
                                // "close" is recorded only when the guest AP was being switched
                                // off and the device accepted it. In refreshWifiInfo's local
                                // branch, a fresh list that still shows the guest enabled is then
                                // stripped of guest entries and fetched again. Any other result
                                // stores "unknown", and both of those checks are skipped.
                                if (!accessPointInfo.mEnableHotSpotSwitch && ret) {
                                    mGuestWifiStatus.setValue("close");
                                } else {
                                    mGuestWifiStatus.setValue("unknown");
                                }

                                ZLog.d(TAG, "onSuccess: mGuestWifiStatus" + mGuestWifiStatus.getValue());
                                mWifiSetDoing.setValue(false);
                                if (ret) {
                                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                                        AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }

                                            @Override
                                            public void onSuccess(Boolean data) {
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }
                                        });

                                    } else {
                                        AppBackend.getInstance(getApplication()).refreshData();
                                    }
                                    mRefreshCounter++;
                                }
                            }

                        });

    }

    /**
     * Rebuilds the shared list locally after a successful fixed write, before the router is
     * re-read, in the order 2.4G host, 2.4G guest, 5G host, 5G guest. The remote index lookups in
     * getHostWifi24gAp (index 0) and getHostWifi5gAp (index 2) depend on this order. A null
     * argument falls back to the matching entry of the current list, and each fallback is read
     * before the list is replaced.
     */
    private void tempWifiInfoRestore(BackendAccessPointInfo info24G,
                                     BackendAccessPointInfo info5G,
                                     BackendAccessPointInfo guestInfo24G,
                                     BackendAccessPointInfo guestInfo5G,
                                     boolean isHost) {
        ZLog.d(TAG, "tempWifiInfoRestore info24G = " + convertToAccessPointInfo(info24G)
                + ",info5G = " + convertToAccessPointInfo(info5G)
                + ", guest24G = " + convertToAccessPointInfo(guestInfo24G)
                + ", guest5G = " + convertToAccessPointInfo(guestInfo5G));

        List<BackendAccessPointInfo> apList = new ArrayList<>();

        if (isHost) {
            // Caches the sent passwords per slot: chip 0/index 0 in mWiFiPsw1, chip 1/index 0 in
            // mWiFiPsw3, chip 0/index 1 in mWiFiPsw2, chip 1/index 1 in mWiFiPsw4.
            // checkApInfoChanged's remote branch compares entered passwords with these values. A
            // null entry stores "".
            AppBackend.getInstance(getApplication()).mWiFiPsw1.setValue(info24G != null ? info24G.mPassword : "");
            AppBackend.getInstance(getApplication()).mWiFiPsw3.setValue(info5G != null ? info5G.mPassword : "");
            apList.add(info24G == null ? getHostWifi24gAp() : info24G);
            apList.add(getGuestAp());
            apList.add(info5G == null ? getHostWifi5gAp() : info5G);
            apList.add(getGuest5GAp());
            ZLog.d(TAG, "mWiFiPsw1 = " + AppBackend.getInstance(getApplication()).mWiFiPsw1.getValue()
                    + ", mWiFiPsw3 = "
                    + AppBackend.getInstance(getApplication()).mWiFiPsw3
                    .getValue());
        } else {
            AppBackend.getInstance(getApplication()).mWiFiPsw2.setValue(guestInfo24G != null ? guestInfo24G.mPassword : "");
            AppBackend.getInstance(getApplication()).mWiFiPsw4.setValue(guestInfo5G != null ? guestInfo5G.mPassword : "");
            apList.add(getHostWifi24gAp());
            apList.add(guestInfo24G == null ? getGuestAp() : guestInfo24G);
            apList.add(getHostWifi5gAp());
            // The 5G guest's enable switch is set to match the 2.4G guest's. When guestInfo5G is
            // null, this writes into the entry that getGuest5GAp returned from the current shared
            // list.
            BackendAccessPointInfo accessPointInfo5G = guestInfo5G == null ? getGuest5GAp() : guestInfo5G;
            if (accessPointInfo5G != null) {
                accessPointInfo5G.mEnableHotSpotSwitch =
                        (guestInfo24G == null ? getGuestAp() : guestInfo24G).mEnableHotSpotSwitch;
            }
            // A slot whose lookup found nothing is added as null. getHostWifi24gAp,
            // getHostWifi5gAp, getGuestAp and getGuest5GAp skip null entries, so the four-slot
            // order still holds.
            apList.add(accessPointInfo5G);
            ZLog.d(TAG, "mWiFiPsw2 = " + AppBackend.getInstance(getApplication()).mWiFiPsw2.getValue()
                    + ", mWiFiPsw4 = "
                    + AppBackend.getInstance(getApplication()).mWiFiPsw4
                    .getValue());

        }
        AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
        ZLog.d(TAG, "tempWifiInfoRestore mAPList size = "
                + AppBackend.getInstance(getApplication())
                .mAPList.getValue().size());

    }

    /**
     * Decides whether an ApSetting differs from the device entry. It returns false when either
     * side is null. Remote devices get a password test that tolerates the reported password
     * differing from the cached one, and PMF is only compared for local devices.
     */
    public boolean checkApInfoChanged(BackendAccessPointInfo ap,
                                      ApSetting apSetting) {
        if (apSetting == null || ap == null) {
            return false;
        }

        ZLog.d(TAG, "checkApInfoChanged:"
                + "ap.mSSID = " +ap.mSSID
                + "+ap.mPassword = " + ap.mPassword
                + "+ap.mHideHotSpot = " + ap.mHideHotSpot
                + ",+ap.mAuthMode = " + ap.mAuthMode
                + ",+ap.mNoForwarding = " + ap.mNoForwarding

                + ",apSetting.mSSID = " + apSetting.mSsid
                + ",apSetting.mPassword = " + apSetting.mPassword
                + ",apSetting.mHideHotSpot = " +apSetting.mHideSsid
                + ",apSetting.mAuthMode = " + apSetting.mAuthMode

                + ",+apSetting.mNoForwarding = " + apSetting.mNoForwarding
                + ",+apSetting.mApEnabled = " + apSetting.mApEnabled
                + ",+ap.mApEnabled = " + ap.mEnableHotSpotSwitch
                + ",ap.mPmfSwitch = " + ap.mPmfSwitch
                + ",apSetting.mPmfSwitch = " + apSetting.pmfSwitch);


        // A password only counts for non-open auth. If the entered password is empty, the password
        // test is skipped entirely and only the field test below decides.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (ap.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN) {
                if (!TextUtils.isEmpty(apSetting.mPassword)
                        && !TextUtils.isEmpty(ap.mPassword)) {
                    // Even when the two passwords differ, the AP counts as unchanged if a
                    // non-empty cached slot password for this chip/AP index matches the entered
                    // one. For example, the AP at chip 1, index 0 reports something different, but
                    // the entry equals mWiFiPsw3: nothing is flagged here.
                    if (!apSetting.mPassword.equals(ap.mPassword)) {
                        if (!TextUtils.isEmpty(AppBackend.getInstance(getApplication()).mWiFiPsw1.getValue())
                                && ap.mAccessPointIndex == 0
                                && ap.mChipIndex == 0
                                && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw1.getValue())) {
                            ZLog.d(TAG, "mWiFiPsw1 NO CHANGE");
                        } else if (!TextUtils.isEmpty(AppBackend.getInstance(getApplication()).mWiFiPsw2.getValue())
                                && ap.mAccessPointIndex == 1
                                && ap.mChipIndex == 0
                                && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw2.getValue())) {
                            ZLog.d(TAG, "mWiFiPsw2 NO CHANGE");
                        } else if (!TextUtils.isEmpty(AppBackend.getInstance(getApplication()).mWiFiPsw4.getValue())
                                && ap.mChipIndex == 1
                                && ap.mAccessPointIndex == 1
                                && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw4.getValue())) {
                            ZLog.d(TAG, "mWiFiPsw4 NO CHANGE");
                        } else if (!TextUtils.isEmpty(AppBackend.getInstance(getApplication()).mWiFiPsw3.getValue())
                                && ap.mChipIndex == 1
                                && ap.mAccessPointIndex == 0
                                && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw3.getValue())) {
                            ZLog.d(TAG, "mWiFiPsw3 NO CHANGE");
                        } else {
                            return true;
                        }
                    }
                } else if (!TextUtils.isEmpty(apSetting.mPassword)
                        && TextUtils.isEmpty(ap.mPassword)) {
                    if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 0
                            && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw1.getValue())) {
                        ZLog.d(TAG, "mWiFiPsw1 NO CHANGE");
                    } else if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 1
                            && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw2.getValue())) {
                        ZLog.d(TAG, "mWiFiPsw2 NO CHANGE");
                    } else if (ap.mAccessPointIndex == 1 && ap.mChipIndex == 1
                            && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw4.getValue())) {
                        ZLog.d(TAG, "mWiFiPsw4 NO CHANGE");
                    } else if (ap.mAccessPointIndex == 0 && ap.mChipIndex == 1
                            && apSetting.mPassword.equals(AppBackend.getInstance(getApplication()).mWiFiPsw3.getValue())) {
                        ZLog.d(TAG, "mWiFiPsw3 NO CHANGE");
                    } else {
                        return true;
                    }

                }
            }

            // A null SSID on both sides counts as equal. Hide, auth mode, forwarding and the
            // enable switch are compared directly.
            if ((apSetting.mSsid != null ? !apSetting.mSsid.equals(ap.mSSID) : (ap.mSSID != null))
                    || (apSetting.mHideSsid != ap.mHideHotSpot)
                    || (apSetting.mAuthMode != ap.mAuthMode)
                    || (apSetting.mNoForwarding != ap.mNoForwarding)
                    || apSetting.mApEnabled != ap.mEnableHotSpotSwitch) {
                return true;
            }
        } else {

            if (apSetting.mSsid != null ? !apSetting.mSsid.equals(ap.mSSID) : (ap.mSSID != null)
            ) {
                return true;
            } else if (ap.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN
                    && (apSetting.mPassword != null ? !apSetting.mPassword.equals(ap.mPassword) :
                    (ap.mPassword != null))) {
                return true;
            } else if (
                    (apSetting.mHideSsid != ap.mHideHotSpot)
                            || (apSetting.mAuthMode != ap.mAuthMode)
                            || (apSetting.mNoForwarding != ap.mNoForwarding)
                            || apSetting.mApEnabled != ap.mEnableHotSpotSwitch
                            || !(apSetting.pmfSwitch.equals(ap.mPmfSwitch))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums the station limits of all entries on the AP's band and compares the total with that
     * band's limit. The entry with the same SSID and host flag is counted with the proposed number
     * whether or not it is enabled. Other entries only count while enabled. With a 2.4G limit of
     * 20, a proposed 16 plus an enabled guest at 8 gives 24, so the answer is false. A null or
     * empty list gives true.
     */
    public boolean checkMaxConnectionValid(BackendAccessPointInfo apInfo, int maxConnectionNum) {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            int total = 0;
            for (BackendAccessPointInfo ap : list) {
                if (apInfo.mBand == ap.mBand) {
                    if (apInfo.mSSID.equals(ap.mSSID)
                            && apInfo.mIsHost == ap.mIsHost) {
                        total += maxConnectionNum;
                    } else {
                        if (ap.mEnableHotSpotSwitch)
                            total += ap.mMaxConnectedCount;
                    }
                }
            }

            if (total > getApMaxConnectionLimit(apInfo.mBand)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the 2.4G host by mBand and host flag. getHostWifi24gAp uses chip index, plus a fixed
     * slot for remote devices, so the two can return different entries.
     */
    public BackendAccessPointInfo getAccessPointInfo24G() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo ap : list) {
                if (ap.mIsHost && ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    return ap;
                }
            }
        }
        return null;
    }

    public BackendAccessPointInfo getAccessPointInfo5G() {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo ap : list) {
                if (ap.mIsHost && ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * Any band that is not 2.4 GHz, including null, gets the 5G limit.
     */
    public int getApMaxConnectionLimit(BackendAccessPointInfo.HotSpotBand band) {
        int maxCount;
        if (band == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
            maxCount = mMax24GConnectionCount;
        } else {
            maxCount = mMax5GConnectionCount;
        }
        return maxCount;
    }

    /**
     * Picks the first non-host entry on chip index 1 whose SSID passes StringUtils.isSsidValid.
     * For an open AP it clears the password on that entry, which is the shared list object, not a
     * copy.
     */
    public BackendAccessPointInfo getGuest5GAp() {
        List<BackendAccessPointInfo> list = getWifiApList();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo ap : list) {
                if (ap == null || ap.mIsHost) {
                    continue;
                }

                if (ap.mChipIndex == 1 && StringUtils.isSsidValid(ap.mSSID)) {
                    if (ap.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN) {
                        ap.mPassword = "";
                    }
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null non-host entry on any chip. In the order written by
     * tempWifiInfoRestore that is the 2.4G guest at index 1. Like getGuest5GAp, it clears the
     * password of an open entry in place.
     */
    public BackendAccessPointInfo getGuestAp() {
        List<BackendAccessPointInfo> list = getWifiApList();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo ap : list) {
                ZLog.d(TAG, "ap = " + ap);

                if (ap == null || ap.mIsHost) {
                    continue;
                }
                ZLog.d(TAG, "ap name = " + ap.mSSID
                        + ",ap enble" + ap.mEnableHotSpotSwitch
                        + ",ap mode" + ap.mAuthMode);
                if (ap.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN) {
                    ap.mPassword = "";
                }
                return ap;
            }
        }
        return null;
    }

    /**
     * For a remote device with router info, it counts clients whose interfaceType is "2.4G_guest"
     * or "5G_guest". In mesh mode, wireless clients with no interfaceType are classified first.
     * Every other case returns the size of the guest client list, or 0 when it is null.
     */
    public int getGuestClientOnlineDeviceCount() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())
                && AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue() != null) {
            List<ClientDeviceInfo> clientOnlineDeviceList
                    = AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue();
            int cnt = 0;
            if (!TextUtils.isEmpty(AppBackend.getInstance(getApplication())
                            .mRemoteRouterInfo.getValue().getMeshStatus()) // is mesh mode
                    && (AppBackend.getInstance(getApplication()).meshTopoDevices != null)) {
                List<TopoDeviceTransferData> meshTopoDevices =
                        AppBackend.getInstance(getApplication()).meshTopoDevices;
                // Mesh mode with a topology list returns 0 when there is no client list, before
                // any classification.
                if (clientOnlineDeviceList == null) {
                    return 0;
                }

                if (meshTopoDevices != null && meshTopoDevices.size() > 0) {
                    for (ClientDeviceInfo client : clientOnlineDeviceList) {
                        if (client.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE
                                && TextUtils.isEmpty(client.interfaceType)
                                && !"2.4G_guest".equals(client.interfaceType)
                                && !"5G_guest".equals(client.interfaceType)) {
                            // The classification is stored back into the shared ClientDeviceInfo
                            // object. Once a client has a non-empty interfaceType, later calls
                            // skip this block for it.
                            client.interfaceType = "";
                            // Topology nodes are checked in order, and a later node's match
                            // overwrites an earlier one. A MAC in some node's 2.4G list becomes
                            // "2.4G", and a MAC in a 5G list becomes "5G".
                            for (TopoDeviceTransferData topoDev :
                                    meshTopoDevices) {
                                if (topoDev.getWifi_mesh_topo_2_4_g_mac().contains(client.mMAC)) {
                                    client.interfaceType = "2.4G";
                                } else if (topoDev.getWifi_mesh_topo_5_g_mac()
                                        .contains(client.mMAC)) {
                                    client.interfaceType = "5G";
                                }
                            }
                            // A wireless client that no topology node lists is recorded as a 2.4G
                            // guest and counted in the test below.
                            if (TextUtils.isEmpty(client.interfaceType)) {
                                client.interfaceType = "2.4G_guest";
                            }
                        }
                        if ("2.4G_guest".equals(client.interfaceType)
                                || "5G_guest".equals(client.interfaceType)) {
                            cnt++;
                        }
                    }
                } else {
                    for (ClientDeviceInfo client : clientOnlineDeviceList) {
                        if ("2.4G_guest".equals(client.interfaceType)
                                || "5G_guest".equals(client.interfaceType)) {
                            cnt++;
                        }
                    }
                }

            } else if (clientOnlineDeviceList != null) {
                for (ClientDeviceInfo client : clientOnlineDeviceList) {
                    if ("2.4G_guest".equals(client.interfaceType)
                            || "5G_guest".equals(client.interfaceType)) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }
        // The local path, and a remote device without router info, reads the guest client LiveData
        // that the constructor took from AppBackend.
        if (mGuestClientOnlineDeviceList.getValue() == null) {
            return 0;
        }

        return mGuestClientOnlineDeviceList.getValue().size();

    }

    /**
     * With cached remote router info holding a guest end time, it publishes the seconds left
     * without a query. An end time 90000 ms after now gives "90", and a time already past gives a
     * negative count. Any exception in that block, including ParseException, is caught and ends
     * the call with no device query.
     */
    public void getGuestWiFiLeftTime() throws ParseException {
        try {
            ZLog.d(TAG, "mRemoteRouterInfo.getValue() = "
                    + mRemoteRouterInfo.getValue());
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())
                    && mRemoteRouterInfo != null
                    && mRemoteRouterInfo.getValue() != null
                    && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getGuestLeftTime())) {
                ZLog.d(TAG, "getGuestLeftTime = "
                        + mRemoteRouterInfo.getValue().getGuestLeftTime());
                long stamp = dateToStamp(mRemoteRouterInfo.getValue().getGuestLeftTime());
                long date = System.currentTimeMillis();
                mRefreshCounter++;
                mLeftTime.setValue(String.valueOf((stamp - date) / 1000));
                ZLog.d(TAG, "mLeftTime = " + mLeftTime.getValue());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // Otherwise the time is asked from the device. Parse errors in the remote reply are caught
        // inside the callback, and a failed query only logs, so mLeftTime keeps its previous
        // value.
        DeviceManagerEntry.getInstance(getApplication())
                .getGuestWiFiLeftTime(new DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo>() {

                    @Override
                    public void onFailure() {
                        ZLog.d(TAG, "onFailure");
                    }

                    @Override
                    public void onSuccess(GuestWiFiLeftTimeInfo data) {
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            try {
                                // The device's end time gets 10000 ms added before subtracting
                                // now. An end time 50000 ms ahead is published as (50000 + 10000)
                                // / 1000 = "60".
                                long stamp = dateToStamp(data.getmQueryGuestWiFiLeftTime());
                                long date = System.currentTimeMillis();
                                mRefreshCounter++;
                                //delay 10 second
                                mLeftTime.setValue(String.valueOf(((stamp + 10000) - date) / 1000));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ZLog.d(TAG, "data.getmQueryGuestWiFiLeftTime() = " + data.getmQueryGuestWiFiLeftTime());
                            mRefreshCounter++;
                            // For a local device the reply string is published as received and is
                            // not parsed.
                            mLeftTime.setValue(data.getmQueryGuestWiFiLeftTime());
                        }
                    }
                });
    }

    /**
     * Builds the change mask for the guest APs. The 2.4G guest can set SSID, password, hide, auth,
     * forwarding and guest-time bits. The 5G guest can set its own SSID, password, hide, auth and
     * forwarding bits. apSetting.mApGuest must be non-null when a 2.4G guest exists, and
     * mApGuest5g when a 5G guest exists. A new guest SSID with a new access time gives 0x01 |
     * 0x100 = 0x101.
     */
    public int getGuestWifiChangedSetting(WifiSettings apSetting) {
        // getGuestAp and getGuest5GAp return the shared entries and may clear the password of an
        // open AP as a side effect.
        BackendAccessPointInfo accessPointInfoGuest = getGuestAp();
        BackendAccessPointInfo accessPointInfoGuest5g = getGuest5GAp();
        int guestWifiChanged = 0;
        if (accessPointInfoGuest != null) {
            ZLog.d(TAG, "wifiSettings.mApGuest.mSsid = " + apSetting.mApGuest.mSsid
                    + ", wifiSettings.mApGuest.mPassword = " + apSetting.mApGuest.mPassword
                    + ", wifiSettings.mApGuest.mGuestAccessTime = " + apSetting.mGuestAccessTime
                    + ", wifiSettings.mApGuest.mNoForwarding = " + apSetting.mApGuest.mNoForwarding
                    + ", wifiSettings.mApGuest.mAuthMode = " + apSetting.mApGuest.mAuthMode
                    + ", wifiSettings.mApGuest.mHideSsid = " + apSetting.mApGuest.mHideSsid
                    + ", guestAp.mPassword = " + accessPointInfoGuest.mPassword
                    + ", guestAp.mSSID = " + accessPointInfoGuest.mSSID
                    + ", guestAp.mHideHotSpot = " + accessPointInfoGuest.mHideHotSpot
                    + ", guestAp.mAuthMode = " + accessPointInfoGuest.mAuthMode
                    + ", guestAp.mNoForwarding = " + accessPointInfoGuest.mNoForwarding
                    + ", guestAp.mGuestAccessTime = " + accessPointInfoGuest.mGuestAccessTime);
            if (apSetting.mApGuest.mSsid != null ?
                    !apSetting.mApGuest.mSsid.equals(accessPointInfoGuest.mSSID) :
                    (accessPointInfoGuest.mSSID != null)) {
                guestWifiChanged |= WifiSettingsViewModel.SSID_24G_CHANGED;
            }
            // Passwords are compared as stored, so an open guest whose password getGuestAp cleared
            // to "" is flagged if the edit holds any other string.
            if (apSetting.mApGuest.mPassword != null ?
                    !apSetting.mApGuest.mPassword.equals(accessPointInfoGuest.mPassword) :
                    (accessPointInfoGuest.mPassword != null)) {
                guestWifiChanged |= WifiSettingsViewModel.PSW_24G_CHANGED;
            }
            if (apSetting.mApGuest.mHideSsid != accessPointInfoGuest.mHideHotSpot) {
                guestWifiChanged |= WifiSettingsViewModel.HIDE_SSID_24G_CHANGED;
            }
            if (apSetting.mApGuest.mAuthMode != accessPointInfoGuest.mAuthMode) {
                guestWifiChanged |= WifiSettingsViewModel.AUTH_MODE_24G_CHANGED;
            }
            if (apSetting.mApGuest.mNoForwarding != accessPointInfoGuest.mNoForwarding) {
                guestWifiChanged |= WifiSettingsViewModel.FORWARD_24G_CHANGED;
            }
            if (accessPointInfoGuest.mGuestAccessTime != apSetting.mGuestAccessTime) {
                guestWifiChanged |= WifiSettingsViewModel.GUEST_TIME_CHANGED;
            }
        }

        // Without a 5G guest only the 2.4G bits are returned, so mApGuest5g is not read.
        if (accessPointInfoGuest5g == null) {
            return guestWifiChanged;
        }
        if (apSetting.mApGuest5g.mSsid != null ?
                !apSetting.mApGuest5g.mSsid.equals(accessPointInfoGuest5g.mSSID) :
                (accessPointInfoGuest5g.mSSID != null)) {
            guestWifiChanged |= WifiSettingsViewModel.SSID_5G_CHANGED;
        }
        if (apSetting.mApGuest5g.mPassword != null ?
                !apSetting.mApGuest5g.mPassword.equals(accessPointInfoGuest5g.mPassword) :
                (accessPointInfoGuest5g.mPassword != null)) {
            guestWifiChanged |= WifiSettingsViewModel.PSW_5G_CHANGED;
        }
        if (apSetting.mApGuest5g.mHideSsid != accessPointInfoGuest5g.mHideHotSpot) {
            guestWifiChanged |= WifiSettingsViewModel.HIDE_SSID_5G_CHANGED;
        }
        if (apSetting.mApGuest5g.mAuthMode != accessPointInfoGuest5g.mAuthMode) {
            guestWifiChanged |= WifiSettingsViewModel.AUTH_MODE_5G_CHANGED;
        }
        if (apSetting.mApGuest5g.mNoForwarding != accessPointInfoGuest5g.mNoForwarding) {
            guestWifiChanged |= WifiSettingsViewModel.FORWARD_5G_CHANGED;
        }
        return guestWifiChanged;
    }

    /**
     * Same match as getAccessPointInfo24G and getAccessPointInfo5G, with the band passed in.
     * Returns the first host entry on that band, or null.
     */
    public BackendAccessPointInfo getHostAp(BackendAccessPointInfo.HotSpotBand band) {
        List<BackendAccessPointInfo> list = mAPList.getValue();
        if (list != null && !list.isEmpty()) {
            for (BackendAccessPointInfo ap : list) {
                if (ap.mBand == band && ap.mIsHost) {
                    return ap;
                }
            }
        }
        return null;
    }

    public BackendAccessPointInfo getHostWifi24gAp() {
        List<BackendAccessPointInfo> list = getWifiApList();
        if (list != null && !list.isEmpty()) {
            ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + list.size());
            // A remote device's list is expected in tempWifiInfoRestore's order, so slot 0 is used
            // when it holds a host entry. Otherwise the loop falls back to the first host entry on
            // chip 0.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())
                    && list.size() > 0 && list.get(0) != null && list.get(0).mIsHost) {
                return list.get(0);
            }
            for (BackendAccessPointInfo ap : list) {
                ZLog.d(TAG, "getHostWifi24gAp ap. list = " + ap);
                if (ap == null || !ap.mIsHost) {
                    continue;
                }
                if (ap.mChipIndex == 0) {
                    return ap;
                }
            }
        }
        return null;
    }

    public BackendAccessPointInfo getHostWifi5gAp() {
        List<BackendAccessPointInfo> list = getWifiApList();
        if (list != null && !list.isEmpty()) {
            ZLog.d(TAG, "getHostWifi5gAp wifiApList size = " + list.size());
            // Slot 2 is the 5G host in the remote layout. It needs at least three entries, and
            // chip index 1 is the fallback match.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())
                    && list.size() > 2 && list.get(2) != null && list.get(2).mIsHost) {
                return list.get(2);
            }
            for (BackendAccessPointInfo ap : list) {
                ZLog.d(TAG, "getHostWifi5gAp ap. list = " + ap);
                if (ap == null || !ap.mIsHost) {
                    continue;
                }
                if (ap.mChipIndex == 1) {
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * Remote devices only contribute slots 0 and 2, while local devices contribute every host
     * entry in list order. A null or empty source gives null. A list with no matching host gives
     * an empty list.
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        List<BackendAccessPointInfo> list = getWifiApList();
        if (list != null && !list.isEmpty()) {
            ZLog.d(TAG, "getHostWifiApList wifiApList size = " + list.size());
            List<BackendAccessPointInfo> hostWifiApList = new ArrayList<BackendAccessPointInfo>();
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                if (list.size() > 0 && list.get(0) != null && list.get(0).mIsHost) {
                    hostWifiApList.add(list.get(0));
                }
                if (list.size() > 2 && list.get(2) != null && list.get(2).mIsHost) {
                    hostWifiApList.add(list.get(2));
                }

            } else {
                for (BackendAccessPointInfo ap : list) {
                    ZLog.d(TAG, "getHostWifiApList ap. list = " + ap);
                    if (ap == null || !ap.mIsHost) {
                        continue;
                    }
                    hostWifiApList.add(ap);
                }
            }
            return hostWifiApList;
        }
        return null;
    }


    /**
     * Host-side version of getGuestWifiChangedSetting, adding PMF bits and omitting guest time. It
     * dereferences the 2.4G host and apSetting.mAp24G unconditionally, so both must exist. A new
     * 5G password plus a PMF change gives 0x20 | 0x1000 = 0x1020. setAccessPointInfo5GAnd24GFixed
     * passes this mask to the device.
     */
    public int getHostWifiChangedSetting(WifiSettings apSetting) {
        BackendAccessPointInfo guestAp = getHostWifi24gAp();
        BackendAccessPointInfo host5GAp = getHostWifi5gAp();
        int guestWifiChanged = 0;

        ZLog.d(TAG, "wifiSettings.mAp24G.mSsid = " + apSetting.mAp24G.mSsid
                + ", wifiSettings.mAp24G.mPassword = " + apSetting.mAp24G.mPassword
                + ", wifiSettings.mAp24G.mAuthMode = " + apSetting.mAp24G.mAuthMode
                + ", wifiSettings.mAp24G.mHideSsid = " + apSetting.mAp24G.mHideSsid
                + ", guestAp.mPassword = " + guestAp.mPassword
                + ", guestAp.mSSID = " + guestAp.mSSID
                + ", guestAp.mHideHotSpot = " + guestAp.mHideHotSpot
                + ", guestAp.mAuthMode = " + guestAp.mAuthMode);
        if (apSetting.mAp24G.mSsid != null ?
                !apSetting.mAp24G.mSsid.equals(guestAp.mSSID) : (guestAp.mSSID != null)) {
            guestWifiChanged |= WifiSettingsViewModel.SSID_24G_CHANGED;
        }
        if (apSetting.mAp24G.mPassword != null ?
                !apSetting.mAp24G.mPassword.equals(guestAp.mPassword) : guestAp.mPassword != null) {
            guestWifiChanged |= WifiSettingsViewModel.PSW_24G_CHANGED;
        }
        if (apSetting.mAp24G.mHideSsid != guestAp.mHideHotSpot) {
            guestWifiChanged |= WifiSettingsViewModel.HIDE_SSID_24G_CHANGED;
        }
        if (apSetting.mAp24G.mAuthMode != guestAp.mAuthMode) {
            guestWifiChanged |= WifiSettingsViewModel.AUTH_MODE_24G_CHANGED;
        }
        if (apSetting.mAp24G.mNoForwarding != guestAp.mNoForwarding) {
            guestWifiChanged |= WifiSettingsViewModel.FORWARD_24G_CHANGED;
        }
        // pmfSwitch is compared with equals, so a null apSetting.mAp24G.pmfSwitch would throw.
        // ApSetting defaults it to "".
        if (!apSetting.mAp24G.pmfSwitch.equals(guestAp.mPmfSwitch)) {
            guestWifiChanged |= WifiSettingsViewModel.PMF_24G_CHANGED;
        }
        ZLog.d(TAG, "24 G guestWifiChanged = " + guestWifiChanged);
        // The 5G fields, including apSetting.mAp5G, are only read when a 5G host entry exists.
        if (host5GAp == null) {
            return guestWifiChanged;
        }

        ZLog.d(TAG, "wifiSettings.mAp5G.mSsid = " + apSetting.mAp5G.mSsid
                + ", wifiSettings.mAp5G.mPassword = " + apSetting.mAp5G.mPassword
                + ", wifiSettings.mAp5G.mAuthMode = " + apSetting.mAp5G.mAuthMode
                + ", wifiSettings.mAp5G.mHideSsid = " + apSetting.mAp5G.mHideSsid
                + ", wifiSettings.mAp5G.mNoForwarding = " + apSetting.mAp5G.mNoForwarding
                + ", host5GAp.mPassword = " + host5GAp.mPassword
                + ", host5GAp.mSSID = " + host5GAp.mSSID
                + ", host5GAp.mHideSsid = " + host5GAp.mHideHotSpot
                + ", host5GAp.mAuthMode = " + host5GAp.mAuthMode
                + ", host5GAp.mNoForwarding = " + host5GAp.mNoForwarding);
        if (apSetting.mAp5G.mSsid != null ?
                !apSetting.mAp5G.mSsid.equals(host5GAp.mSSID) : (host5GAp.mSSID != null)) {
            guestWifiChanged |= WifiSettingsViewModel.SSID_5G_CHANGED;
        }
        if (apSetting.mAp5G.mPassword != null ?
                !apSetting.mAp5G.mPassword.equals(host5GAp.mPassword) : (host5GAp.mPassword != null)) {
            guestWifiChanged |= WifiSettingsViewModel.PSW_5G_CHANGED;
        }
        if (apSetting.mAp5G.mHideSsid != host5GAp.mHideHotSpot) {
            guestWifiChanged |= WifiSettingsViewModel.HIDE_SSID_5G_CHANGED;
        }
        if (apSetting.mAp5G.mAuthMode != host5GAp.mAuthMode) {
            guestWifiChanged |= WifiSettingsViewModel.AUTH_MODE_5G_CHANGED;
        }
        if (apSetting.mAp5G.mNoForwarding != host5GAp.mNoForwarding) {
            guestWifiChanged |= WifiSettingsViewModel.FORWARD_5G_CHANGED;
        }
        if (!apSetting.mAp5G.pmfSwitch.equals(host5GAp.mPmfSwitch)) {
            guestWifiChanged |= WifiSettingsViewModel.PMF_5G_CHANGED;
        }
        ZLog.d(TAG, "24/5 G guestWifiChanged = " + guestWifiChanged);
        return guestWifiChanged;
    }

    /**
     * Returns the list object held by mAPList itself. Callers that change entries in it are
     * changing the shared state.
     */
    public List<BackendAccessPointInfo> getWifiApList() {
        ZLog.d(TAG, "11newRouterInfo mAPList.getValue() " + mAPList.getValue());
        return mAPList.getValue();
    }

    /**
     * The 2.4G guest is found by band here, not through getGuestAp. The comparison runs on a
     * clone, so the shared entry is not changed.
     */
    public boolean is24gGuestWifiInfoChanged(WifiSettings apSetting) {
        if (apSetting.mApGuest != null) {
            BackendAccessPointInfo accessPointInfoGuest
                    = cloneBackendAccessPointInfo(getAccessPointInfoGuest());
            if (accessPointInfoGuest != null && checkApInfoChanged(accessPointInfoGuest,
                    apSetting.mApGuest)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the 2.4G host AP exists and checkApInfoChanged finds a difference. A null mAp24G
     * or a missing entry gives false.
     */
    public boolean is24gWifiSettingsInfoChanged(WifiSettings apSetting) {
        if (apSetting.mAp24G != null) {
            BackendAccessPointInfo accessPointInfo24G
                    = cloneBackendAccessPointInfo(getAccessPointInfo24G());
            if (accessPointInfo24G != null && checkApInfoChanged(accessPointInfo24G,
                    apSetting.mAp24G)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For remote devices the 2.4G host's mBandSteerEnable decides when that entry exists.
     * Otherwise the remote router info flag decides when it is present. Every remaining case uses
     * wifi_lbd_enable == "1" from the running-state info, which must be set by then.
     */
    public boolean is5GOptimized() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {

            if (getHostWifi24gAp() != null) {
                Log.d(TAG, "is5GOptimized: " + getHostWifi24gAp().mBandSteerEnable);
                return getHostWifi24gAp().mBandSteerEnable;
            } else if (mRemoteRouterInfo.getValue() != null) {
                ZLog.d(TAG, "isSupportBandSteering: " + mRemoteRouterInfo.getValue().getBandStreerEnable());
                return mRemoteRouterInfo.getValue().getBandStreerEnable();
            } else {
                if (getHostWifi5gAp() != null && getHostWifi24gAp() != null) {
                    if (getHostWifi5gAp().mEnableHotSpotSwitch && getHostWifi24gAp().mEnableHotSpotSwitch
                            && getHostWifi5gAp().mAuthMode == getHostWifi24gAp().mAuthMode
                            && getHostWifi5gAp().mHideHotSpot == getHostWifi24gAp().mHideHotSpot
                            && getHostWifi5gAp().mNoForwarding == getHostWifi24gAp().mNoForwarding
                            && getHostWifi5gAp().mPmfSwitch.equals(getHostWifi24gAp().mPmfSwitch)
                            && getHostWifi24gAp().mSSID.equals(getHostWifi5gAp().mSSID)) {
                        return true;
                    }
                }
            }
        }
        // The local decision. It dereferences the running-state value, so
        // getRouterRunningStateInfo or AppBackend must have filled it first.
        return "1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable);

    }

    /**
     * Uses the band-based 5G guest lookup, unlike getGuest5GAp's chip match, and compares a clone
     * with apSetting.mApGuest5g.
     */
    public boolean is5gGuestWifiInfoChanged(WifiSettings apSetting) {
        if (apSetting.mApGuest5g != null) {
            BackendAccessPointInfo guestAccessPointInfo5G
                    = cloneBackendAccessPointInfo(getGuestAccessPointInfo5G());
            if (guestAccessPointInfo5G != null && checkApInfoChanged(guestAccessPointInfo5G,
                    apSetting.mApGuest5g)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the router's wifi_lbd_enable flag. The remote checks of is5GOptimized are not
     * applied.
     */
    public boolean is5gOptimizeEnable() {
        return "1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable);
    }

    public boolean is5gWifiSettingsInfoChanged(WifiSettings apSetting) {
        if (apSetting.mAp5G != null) {
            BackendAccessPointInfo accessPointInfo5G
                    = cloneBackendAccessPointInfo(getAccessPointInfo5G());
            if (accessPointInfo5G != null && checkApInfoChanged(accessPointInfo5G,
                    apSetting.mAp5G)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With wifi_lbd_enable at "1" this reports no change. Otherwise it reports a change when the
     * requested value differs from the router's guest sync flag. For example, flag "0" with true
     * requested gives true == true, which is a change. Flag "1" with true requested gives false ==
     * true, which is not.
     */
    public boolean isGuestSyncTo5gChanged(boolean guestSyncTo5G) {
        if ("1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
            return false;
        }
        return !"1".equals(mRouterRunningStateInfo.getValue().wifi_syncparas_guest_flag) ==
                guestSyncTo5G;
    }

    /**
     * True when the router's guest sync flag is exactly "1". A null or any other string reads as
     * off.
     */
    public boolean isGuestSyncTo5gCheck() {
        return "1".equals(mRouterRunningStateInfo.getValue().wifi_syncparas_guest_flag);
    }

    /**
     * True only when the router reports "1". switchDeviceGuestWifiSettingChipNum treats "2" as two
     * chips and anything else as one.
     */
    public boolean isSingleGuest() {
        return "1".equals(mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum);
    }

    /**
     * A remote device always counts as supporting band steering. A local one needs a current
     * managed device with a non-null mFeature, and mManagedDevicesInfo must hold a value.
     */
    public boolean isSupportBandSteering() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return true;
        } else {
            ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            return managedDevice != null && managedDevice.mFeature != null;
        }
    }

    /**
     * Same test as isGuestSyncTo5gChanged, applied to the host sync flag, except that remote
     * devices return false first. saveHostAp24GAnd5G uses it to treat a sync toggle as a 2.4G
     * change.
     */
    public boolean isSyncTo5gChanged(boolean syncTo5G) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return false;
        }

        if ("1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
            return false;
        }
        return !"1".equals(mRouterRunningStateInfo.getValue().wifi_syncparas_flag) ==
                syncTo5G;
    }

    /**
     * True when the router's host sync flag wifi_syncparas_flag is exactly "1". The value is
     * logged first.
     */
    public boolean isSyncTo5gCheck() {
        ZLog.d(TAG, "wifi_syncparas_flag = "
                + mRouterRunningStateInfo.getValue().wifi_syncparas_flag);
        return "1".equals(mRouterRunningStateInfo.getValue().wifi_syncparas_flag);
    }

    /**
     * Only a remote device whose 2.4G host entry exists and is disabled reports false. A local
     * device, or a remote one without that entry, reports true.
     */
    public boolean isWifiOpened() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {

            ZLog.d(TAG, "getAccessPointInfo24G = " + getHostWifi24gAp());
            if (getHostWifi24gAp() != null && !getHostWifi24gAp().mEnableHotSpotSwitch) {
                ZLog.d(TAG, "mEnableHotSpotSwitch");
                return false;
            }
            ZLog.d(TAG, "no mEnableHotSpotSwitch");

        }
        return true;
    }

    /**
     * Sends a guest payload when the 2.4G guest changed, when its time changed, or for any remote
     * device. Otherwise it sends null. The caller's callback is dereferenced, so it must not be
     * null, and its onSuccess receives the device's answer even when that answer is false.
     */
    public void openApiVersionOneWifiSetting(WifiSettings accessPointInfo, DeviceManagerEntry.Callback<Boolean> callback) {
        BackendAccessPointInfo accessPointInfoGuest = null;
        if (accessPointInfo.mApGuest != null) {
            accessPointInfoGuest = cloneBackendAccessPointInfo(getAccessPointInfoGuest());
            if (accessPointInfoGuest != null && (checkApInfoChanged(accessPointInfoGuest, accessPointInfo.mApGuest)
                    || accessPointInfoGuest.mGuestAccessTime != accessPointInfo.mGuestAccessTime || Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()))) {
                accessPointInfoGuest.mSSID = accessPointInfo.mApGuest.mSsid;
                accessPointInfoGuest.mAuthMode = accessPointInfo.mApGuest.mAuthMode;
                accessPointInfoGuest.mEncrypType = accessPointInfoGuest.mAuthMode.toEncrypType();
                accessPointInfoGuest.mPassword = accessPointInfo.mApGuest.mPassword;
                accessPointInfoGuest.mHideHotSpot = accessPointInfo.mApGuest.mHideSsid;
                accessPointInfoGuest.mMaxConnectedCount = accessPointInfo.mApGuest.mMaxConnection;
                accessPointInfoGuest.mEnableHotSpotSwitch = accessPointInfo.mApGuest.mApEnabled;
                accessPointInfoGuest.mNoForwarding = accessPointInfo.mApGuest.mNoForwarding;
                accessPointInfoGuest.mGuestAccessTime = accessPointInfo.mGuestAccessTime;
            } else {
                accessPointInfoGuest = null;
            }
        }

        BackendAccessPointInfo finalAccessPointInfoGuest = accessPointInfoGuest;
        DeviceManagerEntry.getInstance(getApplication())
                .openApiVersionOneWifiSetting(finalAccessPointInfoGuest, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        mGuestWifiStatus.setValue("unknown");
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            AppBackend.getInstance(getApplication())
                                    .mWifiSetingChange.setValue(true);
                            ZLog.d(TAG, "onSuccess: open");
                            // A true answer records the guest as "open" whatever mApEnabled the
                            // payload carried.
                            mGuestWifiStatus.setValue("open");
                            ZLog.d(TAG, "onSuccess: mGuestWifiStatus" + mGuestWifiStatus.getValue());
                            mWifiSetDoing.setValue(false);
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean data) {
                                        mWifiSetDoing.setValue(false);
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }
                                });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            // Counted once per accepted request. The re-read itself does not add
                            // to the counter.
                            mRefreshCounter++;
                        }
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Same reply handling as openApiVersionOneWifiSetting, without an AP payload. resetOn and
     * enable go to the device unchanged, and callback must not be null.
     */
    public void openCommonWifiSetting(DeviceManagerEntry.Callback<Boolean> callback, boolean resetOn, boolean enable) {
        DeviceManagerEntry.getInstance(getApplication())
                .openCommonWifiSetting(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        mGuestWifiStatus.setValue("unknown");
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            AppBackend.getInstance(getApplication())
                                    .mWifiSetingChange.setValue(true);
                            ZLog.d(TAG, "onSuccess: open");
                            mGuestWifiStatus.setValue("open");
                            ZLog.d(TAG, "onSuccess: mGuestWifiStatus" + mGuestWifiStatus.getValue());
                            mWifiSetDoing.setValue(false);
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean data) {
                                        mWifiSetDoing.setValue(false);
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }
                                });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            mRefreshCounter++;
                        }
                        callback.onSuccess(data);
                    }
                }, resetOn, enable);
    }

    /**
     * Sets both host clones' mBandSteerEnable to !enable and sends !enable to the device. Both
     * host entries must exist, because a null clone would throw here. The change flag is raised
     * before sending, so a later remote refreshWifiInfo re-reads.
     */
    public void openHotspotModuleLbd(boolean enable, DeviceManagerEntry.Callback<Boolean> callback) {
        BackendAccessPointInfo finalAccessPointInfo24G = cloneBackendAccessPointInfo(getAccessPointInfo24G());
        BackendAccessPointInfo finalAccessPointInfo5G = cloneBackendAccessPointInfo(getAccessPointInfo5G());

        finalAccessPointInfo24G.mBandSteerEnable = !enable;
        finalAccessPointInfo5G.mBandSteerEnable = !enable;

        ZLog.d(TAG, "openHotspotModuleLbd finalAccessPointInfo24G = " + convertToAccessPointInfo(finalAccessPointInfo24G) +
                "finalAccessPointInfo5G = " + convertToAccessPointInfo(finalAccessPointInfo5G) +
                "finalAccessPointInfo24G mBandSteerEnable = " + finalAccessPointInfo24G.mBandSteerEnable
        );
        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);

        DeviceManagerEntry.getInstance(getApplication()).openHotspotModuleLbd(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                // A failed request only clears mWifiBlockSeting. The caller's callback is not
                // invoked on this path.
                mWifiBlockSeting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    mRefreshCounter++;
                }

                // A remote device gets its cached list rebuilt at once with the new band-steering
                // flags, and then re-reads Wi‑Fi data with the forced flag true. The busy and
                // block flags and the caller's callback are set before that re-read returns.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    tempWifiInfoRestore(finalAccessPointInfo24G, finalAccessPointInfo5G, null, null, true);
                    ZLog.d(TAG, "getRemoteRouterInfoDetailTr069Ext: GET WIFI ");
                    AppBackend.getInstance(getApplication()).getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            AppBackend.getInstance(getApplication())
                                    .mWifiSetingChange.setValue(false);
                            mWifiBlockSeting.setValue(false);
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            ZLog.d(TAG, "getRemoteRouterInfoDetailTr069Ext data = " + data);
                            AppBackend.getInstance(getApplication())
                                    .mWifiSetingChange.setValue(false);
                            mWifiSetDoing.setValue(false);
                        }
                    }, true);
                    mWifiBlockSeting.setValue(false);
                    mWifiSetDoing.setValue(false);
                    callback.onSuccess(data);
                } else {
                    // A local device only re-reads the router running state, which is where
                    // is5GOptimized and is5gOptimizeEnable read wifi_lbd_enable. The caller's
                    // callback is only invoked on the remote path.
                    getRouterRunningStateInfo();

                }
            }
        }, !enable);
    }

    /**
     * Like openCommonWifiSetting, but a failed request also shows the retry toast. The change flag
     * is raised for any reply, including a false one, while the "open" status, reload and counter
     * need true.
     */
    public void openWifiSetting(DeviceManagerEntry.Callback<Boolean> callback, boolean resetOn, boolean enable) {
        DeviceManagerEntry.getInstance(getApplication())
                .openWifiSetting(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));
                        mGuestWifiStatus.setValue("unknown");
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                        if (data) {
                            ZLog.d(TAG, "onSuccess: open");
                            mGuestWifiStatus.setValue("open");
                            ZLog.d(TAG, "onSuccess: mGuestWifiStatus" + mGuestWifiStatus.getValue());
                            mWifiSetDoing.setValue(false);
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean data) {
                                        mWifiSetDoing.setValue(false);
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                    }
                                });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            mRefreshCounter++;
                        }
                        callback.onSuccess(data);
                    }
                }, resetOn, enable);
    }

    public void queryWiFiModuleSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication())
                .getWiFiModuleSwitch(callback);
    }

    /**
     * A remote device fetches only when needed, and a local one fetches unless a write is in
     * progress. In the remote skip case the callback's onFailure means nothing was fetched.
     * mWifiSetingChange is unboxed, so AppBackend must have given it a value.
     */
    public void refreshWifiInfo(DeviceManagerEntry.Callback<Boolean> callback) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            ZLog.d(TAG, "mWifiSetingChange: = "
                    + AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue());
            // The remote fetch is skipped when nothing was written since the last read, both the
            // 2.4G host and guest are cached, and the router info is absent or says wifienable1 is
            // on.
            if (!AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue()
                    && getHostWifi24gAp() != null
                    &&  getGuestAp() != null
                    && (AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue() == null
                        || AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getWifienable1()) ) {
                if (callback != null) {
                    callback.onFailure();
                }
                mWifiSetDoing.setValue(false);
                return;
            }
            mWifiSetDoing.setValue(true);
            // The current change flag is passed on, so a read that follows a write can be fetched
            // differently from a routine one. After a successful read the guest left time is
            // recomputed from the new data and the flag is lowered.
            AppBackend.getInstance(getApplication()).getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    AppBackend.getInstance(getApplication())
                            .mWifiSetingChange.setValue(false);
                    mWifiSetDoing.setValue(false);
                }

                @Override
                public void onSuccess(Boolean data) {
                    mWifiSetDoing.setValue(false);
                    try {
                        getGuestWiFiLeftTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                    ZLog.d(TAG, "wifi setting getRemoteRouterInfoDetailTr069Ext data " + data);
                }
            }, AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue());
        } else {
            ZLog.d(TAG, "refreshWifiInfo: " + mWifiSetDoing.getValue());
            // A save or fetch in progress makes this call a no-op, so the write's own reply
            // decides what is shown next.
            if (mWifiSetDoing.getValue()) {
                return;
            }
            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);

            mWifiSetDoing.setValue(true);
            DeviceManagerEntry.getInstance(getApplication())
                    .getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                        @Override
                        public void onFailure() {
                            mWifiSetDoing.setValue(false);
                            mGuestWifiStatus.setValue("unknown");
                            // A failed local fetch empties the cached list in place and
                            // republishes it, so that list must already exist. The next successful
                            // fetch is then published, because an empty cache counts as changed.
                            List<BackendAccessPointInfo> apList = mAPList.getValue();
                            apList.clear();
                            AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                        }

                        @Override
                        public void onSuccess(List<BackendAccessPointInfo> data) {
                            mWifiSetDoing.setValue(false);
                            // An empty or null reply keeps the cached list, since only the busy
                            // flag was cleared.
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            List<BackendAccessPointInfo> apList = mAPList.getValue();
                            // The fresh list is used when the cache is empty, differs in size,
                            // lacks any fresh entry according to containsAll, or differs in its
                            // first entry according to checkHostApInfoChanged. Otherwise nothing
                            // is republished.
                            if (!(apList != null && !apList.isEmpty()
                                    && apList.size() == data.size()
                                    && apList.containsAll(data))
                                    || !(apList.size() > 0
                                    && !checkHostApInfoChanged(apList.get(0), data.get(0)))) {
                                for (BackendAccessPointInfo ap : data) {
                                    ZLog.d(TAG, " getHostWifiAp: = " + mGuestWifiStatus.getValue()
                                            + "apInfo.mEnableHotSpotSwitch =" + ap.mEnableHotSpotSwitch);
                                    if (!ap.mIsHost) {
                                        // If the recorded guest status disagrees with a non-host
                                        // entry's enable switch, guest entries are stripped and
                                        // the fetch repeats. mGuestWifiStatus keeps its value, so
                                        // every repeat does this check again until the device
                                        // reports the expected state.
                                        if ("open".equals(mGuestWifiStatus.getValue())
                                                && !ap.mEnableHotSpotSwitch) {
                                            removeguestWifiInfo();
                                            refreshWifiInfo(null);
                                            return;
                                        } else if ("close".equals(mGuestWifiStatus.getValue())
                                                && ap.mEnableHotSpotSwitch) {
                                            removeguestWifiInfo();
                                            refreshWifiInfo(null);
                                            return;
                                        }
                                    }
                                }
                                // The status is reset once a list is accepted, so a later refresh
                                // publishes without the guest check until another write sets
                                // "open" or "close".
                                mGuestWifiStatus.setValue("unknown");
                                AppBackend.getInstance(getApplication()).mAPList.setValue(data);
                                mRefreshCounter++;
                                mWifiSetDoing.setValue(false);
                            }
                        }
                    });
        }

    }

    /**
     * Saves the 2.4G guest when its fields or its access time changed, and the 5G guest when band
     * steering is off and it changed. Two payloads are sent together, and one goes through
     * setGuestAccessPointInfo. With no payload nothing is sent and the callback is not called,
     * which ends saveWifiSettings' chain quietly.
     */
    public void saveApGuest(WifiSettings accessPointInfo, DeviceManagerEntry.Callback<Boolean>
            callback) {
        mIsOldDevice = false;
        // mManagedDevicesInfo must hold a value, because it is dereferenced before any null check.
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            mIsOldDevice = ConfigUtil
                    .isOldDevice(((ManagedLocalDevice) managedDevice).mDeviceName);
        }

        BackendAccessPointInfo accessPointInfoGuest = null;
        BackendAccessPointInfo accessPointInfoGuest5G = null;
        if (accessPointInfo.mApGuest != null) {
            accessPointInfoGuest = cloneBackendAccessPointInfo(getAccessPointInfoGuest());
            if (accessPointInfoGuest != null &&
                    (checkApInfoChanged(accessPointInfoGuest, accessPointInfo.mApGuest) ||
                            accessPointInfoGuest.mGuestAccessTime !=
                                    accessPointInfo.mGuestAccessTime)) {
                accessPointInfoGuest.mSSID = accessPointInfo.mApGuest.mSsid;
                accessPointInfoGuest.mAuthMode = accessPointInfo.mApGuest.mAuthMode;
                // The encryption type is derived from the chosen auth mode, as in the host saves.
                accessPointInfoGuest.mEncrypType = accessPointInfoGuest.mAuthMode.toEncrypType();
                accessPointInfoGuest.mPassword = accessPointInfo.mApGuest.mPassword;
                accessPointInfoGuest.mHideHotSpot = accessPointInfo.mApGuest.mHideSsid;
                accessPointInfoGuest.mMaxConnectedCount = accessPointInfo.mApGuest.mMaxConnection;
                accessPointInfoGuest.mEnableHotSpotSwitch = accessPointInfo.mApGuest.mApEnabled;
                accessPointInfoGuest.mNoForwarding = accessPointInfo.mApGuest.mNoForwarding;
                accessPointInfoGuest.mGuestAccessTime = accessPointInfo.mGuestAccessTime;
                accessPointInfoGuest.mPmfSwitch = accessPointInfo.mApGuest.pmfSwitch;
                accessPointInfoGuest.syncTo5G = accessPointInfo.syncTo5G;
            } else {
                accessPointInfoGuest = null;
            }
        }

        // With band steering on, no 5G guest payload is built, so only the 2.4G guest can be sent.
        if (accessPointInfo.mApGuest5g != null && !is5GOptimized()) {
            accessPointInfoGuest5G = cloneBackendAccessPointInfo(getGuestAccessPointInfo5G());
            if (accessPointInfoGuest5G != null && checkApInfoChanged(accessPointInfoGuest5G,
                    accessPointInfo.mApGuest5g)) {
                accessPointInfoGuest5G.mSSID = accessPointInfo.mApGuest5g.mSsid;
                accessPointInfoGuest5G.mAuthMode = accessPointInfo.mApGuest5g.mAuthMode;
                accessPointInfoGuest5G.mEncrypType = accessPointInfoGuest5G.mAuthMode.toEncrypType();
                accessPointInfoGuest5G.mPassword = accessPointInfo.mApGuest5g.mPassword;
                accessPointInfoGuest5G.mHideHotSpot = accessPointInfo.mApGuest5g.mHideSsid;
                accessPointInfoGuest5G.mMaxConnectedCount = accessPointInfo.mApGuest5g.mMaxConnection;
                accessPointInfoGuest5G.mEnableHotSpotSwitch = accessPointInfo.mApGuest5g.mApEnabled;
                accessPointInfoGuest5G.mNoForwarding = accessPointInfo.mApGuest5g.mNoForwarding;
                accessPointInfoGuest5G.mPmfSwitch = accessPointInfo.mApGuest5g.pmfSwitch;
                accessPointInfoGuest5G.syncTo5G = accessPointInfo.syncTo5G;
            } else {
                accessPointInfoGuest5G = null;
            }

        }

        if (accessPointInfoGuest != null && accessPointInfoGuest5G != null) {
            mWifiSetDoing.setValue(true);
            BackendAccessPointInfo finalAccessPointInfoGuest = accessPointInfoGuest;
            // This combined call is the same method saveHostAp24GAnd5G uses. Here it gets the 2.4G
            // guest in the first position and the 5G guest in the second.
            DeviceManagerEntry.getInstance(getApplication()).setAccessPointInfo5GAnd24G(accessPointInfoGuest, accessPointInfoGuest5G,
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            mWifiSetDoing.setValue(false);
                            mGuestWifiStatus.setValue("unknown");
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication())
                                        .getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }

                                            @Override
                                            public void onSuccess(Boolean data) {
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }
                                        });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            AppBackend.getInstance(getApplication())
                                    .mWifiSetingChange.setValue(true);
                            mWifiSetDoing.setValue(false);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                            // Same status rule as setGuestAccessPointInfo, driven by the 2.4G
                            // guest's enable switch. A rejected or enabling write stores
                            // "unknown".
                            if (!finalAccessPointInfoGuest.mEnableHotSpotSwitch && data) {
                                mGuestWifiStatus.setValue("close");
                            } else {
                                mGuestWifiStatus.setValue("unknown");
                            }
                            ZLog.d(TAG, "onSuccess: now mGuestWifiStatus" + mGuestWifiStatus.getValue());
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication())
                                        .getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }

                                            @Override
                                            public void onSuccess(Boolean data) {
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }
                                        });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                        }
                    });
        } else if (accessPointInfoGuest != null) {
            setGuestAccessPointInfo(accessPointInfoGuest, accessPointInfo.mGuestAccessTime, callback);
        } else if (accessPointInfoGuest5G != null) {
            setGuestAccessPointInfo(accessPointInfoGuest5G, accessPointInfo.mGuestAccessTime, callback);
        }

    }

    /**
     * Guest-side fixed write: the caller supplies the change mask and the payloads hold only
     * changed guests, with null for the rest. Unlike saveApGuest, the 2.4G guest payload here does
     * not carry pmfSwitch or syncTo5G, and the 5G one does not carry pmfSwitch.
     */
    public void saveApGuestFixed(int wifiSettingsChanged, WifiSettings accessPointInfo,
                                 DeviceManagerEntry.Callback<Boolean>
                                         callback) {


        BackendAccessPointInfo finalAccessPointInfoGuest = null;
        BackendAccessPointInfo finalAccessPointInfoGuest5G = null;
        if (accessPointInfo.mApGuest != null) {
            finalAccessPointInfoGuest = cloneBackendAccessPointInfo(getAccessPointInfoGuest());
            if (finalAccessPointInfoGuest != null &&
                    (checkApInfoChanged(finalAccessPointInfoGuest, accessPointInfo.mApGuest) ||
                            finalAccessPointInfoGuest.mGuestAccessTime !=
                                    accessPointInfo.mGuestAccessTime)) {
                ZLog.d(TAG, "accessPointInfoGuest = " + finalAccessPointInfoGuest);
                finalAccessPointInfoGuest.mSSID = accessPointInfo.mApGuest.mSsid;
                finalAccessPointInfoGuest.mAuthMode = accessPointInfo.mApGuest.mAuthMode;
                finalAccessPointInfoGuest.mEncrypType = finalAccessPointInfoGuest.mAuthMode.toEncrypType();
                finalAccessPointInfoGuest.mPassword = accessPointInfo.mApGuest.mPassword;
                finalAccessPointInfoGuest.mHideHotSpot = accessPointInfo.mApGuest.mHideSsid;
                finalAccessPointInfoGuest.mMaxConnectedCount = accessPointInfo.mApGuest.mMaxConnection;
                finalAccessPointInfoGuest.mEnableHotSpotSwitch = accessPointInfo.mApGuest.mApEnabled;
                finalAccessPointInfoGuest.mNoForwarding = accessPointInfo.mApGuest.mNoForwarding;
                finalAccessPointInfoGuest.mGuestAccessTime = accessPointInfo.mGuestAccessTime;
            } else {
                finalAccessPointInfoGuest = null;
            }
        }

        // The 5G guest is considered only when band steering is off, and only its ApSetting fields
        // decide. The guest access time is not part of this test.
        if (accessPointInfo.mApGuest5g != null && !is5GOptimized()) {
            finalAccessPointInfoGuest5G = cloneBackendAccessPointInfo(getGuestAccessPointInfo5G());
            if (finalAccessPointInfoGuest5G != null && checkApInfoChanged(finalAccessPointInfoGuest5G,
                    accessPointInfo.mApGuest5g)) {
                finalAccessPointInfoGuest5G.mSSID = accessPointInfo.mApGuest5g.mSsid;
                finalAccessPointInfoGuest5G.mAuthMode = accessPointInfo.mApGuest5g.mAuthMode;
                finalAccessPointInfoGuest5G.mEncrypType = finalAccessPointInfoGuest5G.mAuthMode.toEncrypType();
                finalAccessPointInfoGuest5G.mPassword = accessPointInfo.mApGuest5g.mPassword;
                finalAccessPointInfoGuest5G.mHideHotSpot = accessPointInfo.mApGuest5g.mHideSsid;
                finalAccessPointInfoGuest5G.mMaxConnectedCount = accessPointInfo.mApGuest5g.mMaxConnection;
                finalAccessPointInfoGuest5G.mEnableHotSpotSwitch = accessPointInfo.mApGuest5g.mApEnabled;
                finalAccessPointInfoGuest5G.mNoForwarding = accessPointInfo.mApGuest5g.mNoForwarding;

            } else {
                finalAccessPointInfoGuest5G = null;
            }

        }

        // Nothing is sent and the callback is not called when neither guest changed.
        if (finalAccessPointInfoGuest != null || finalAccessPointInfoGuest5G != null) {
            mWifiSetDoing.setValue(true);
            // Unchanged bands fall back to the current AP info for the local restore only
            BackendAccessPointInfo finalAccessPointInfoGuest1 = finalAccessPointInfoGuest == null
                    ? cloneBackendAccessPointInfo(getAccessPointInfoGuest()) : finalAccessPointInfoGuest;
            BackendAccessPointInfo finalAccessPointInfoGuest5G1 = finalAccessPointInfoGuest5G == null
                    ? cloneBackendAccessPointInfo(getGuestAccessPointInfo5G()) : finalAccessPointInfoGuest5G;

            ZLog.d(TAG, "finalAccessPointInfoGuest = "
                    + convertToAccessPointInfo(finalAccessPointInfoGuest1)
                    + "finalAccessPointInfoGuest5G = "
                    + convertToAccessPointInfo(finalAccessPointInfoGuest5G1));
            ZLog.d(TAG, "saveApGuestFixed wifiSettingsChanged = " + wifiSettingsChanged);
            // Raised before sending and kept true after a successful write, so the next remote
            // refreshWifiInfo re-reads instead of trusting the locally restored list.
            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
            DeviceManagerEntry.getInstance(getApplication())
                    .setAccessPointInfo5GAnd24GFixed(wifiSettingsChanged,
                            finalAccessPointInfoGuest,
                            finalAccessPointInfoGuest5G,
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    mWifiSetDoing.setValue(false);
                                    ZLog.d(TAG, "saveHostAp24GAnd5G data = " + data +
                                            ", now mGuestWifiStatus" + mGuestWifiStatus.getValue());
                                    if (data) {

                                        // A true answer puts the sent guest entries into the
                                        // shared list straight away, with the fallbacks for an
                                        // unsent band, and caches their passwords in mWiFiPsw2 and
                                        // mWiFiPsw4.
                                        tempWifiInfoRestore(null, null,
                                                finalAccessPointInfoGuest1,
                                                finalAccessPointInfoGuest5G1,
                                                false);

                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(true);
                                    } else {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                        // A false answer rebuilds the list from the current
                                        // entries in the fixed four-slot order, which also
                                        // restores that order if the cached list had another
                                        // layout.
                                        List<BackendAccessPointInfo> apList = new ArrayList<>();
                                        apList.add(getHostWifi24gAp());
                                        apList.add(getGuestAp());
                                        ZLog.d(TAG, "getGuestAp() = " + getGuestAp().mAuthMode);
                                        apList.add(getHostWifi5gAp());
                                        apList.add(getGuest5GAp());
                                        AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                                    }

                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "saveApGuestFixed onFailure");
                                    mWifiSetDoing.setValue(false);
                                    mGuestWifiStatus.setValue("unknown");
                                    AppBackend.getInstance(getApplication())
                                            .mWifiSetingChange.setValue(false);
                                    // A failed request gets the same four-slot rebuild and clears
                                    // the change flag, so the next remote refresh decides from the
                                    // cached data.
                                    List<BackendAccessPointInfo> apList = new ArrayList<>();
                                    apList.add(getHostWifi24gAp());
                                    apList.add(getGuestAp());
                                    apList.add(getHostWifi5gAp());
                                    apList.add(getGuest5GAp());
                                    AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }

                            });
        }

    }


    /**
     * Runs the host saves first and the guest save last. If the combined host request is sent, its
     * reply starts saveApGuest. If not, the 2.4G save runs, then the 5G save, then saveApGuest,
     * each step starting from the previous callback whatever its result. For example, with only 5G
     * changed and steering off: the combined step returns false, the 2.4G step calls back false at
     * once, the 5G step sends, and its reply starts the guest save.
     */
    public void saveWifiSettings(WifiSettings accessPointInfo) {
        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
        if (!saveHostAp24GAnd5G(accessPointInfo, result -> saveApGuest(accessPointInfo, null))) {
            saveHostAp24G(accessPointInfo, result -> saveHostAp5G(accessPointInfo,
                    result1 -> saveApGuest(accessPointInfo, null)));
        }
    }

    /**
     * Host-side fixed write. Each band is sent only if it changed, and the 5G host only when band
     * steering is off. The mask comes from getHostWifiChangedSetting at send time, which needs the
     * 2.4G host entry and apSetting.mAp24G to exist.
     */
    public void setAccessPointInfo5GAnd24GFixed(WifiSettings accessPointInfo,
                                                DeviceManagerEntry.Callback<Boolean> callback) {

        BackendAccessPointInfo finalAccessPointInfo24G = null;
        BackendAccessPointInfo finalAccessPointInfo5G = null;
        if (accessPointInfo.mAp24G != null) {
            finalAccessPointInfo24G = cloneBackendAccessPointInfo(getAccessPointInfo24G());
            if (finalAccessPointInfo24G != null && checkApInfoChanged(finalAccessPointInfo24G,
                    accessPointInfo.mAp24G)) {
                ZLog.d(TAG, "REMOTE 24G");
                finalAccessPointInfo24G.mSSID = accessPointInfo.mAp24G.mSsid;
                finalAccessPointInfo24G.mAuthMode = accessPointInfo.mAp24G.mAuthMode;
                finalAccessPointInfo24G.mEncrypType = finalAccessPointInfo24G.mAuthMode.toEncrypType();
                finalAccessPointInfo24G.mPassword = accessPointInfo.mAp24G.mPassword;
                finalAccessPointInfo24G.mHideHotSpot = accessPointInfo.mAp24G.mHideSsid;
                finalAccessPointInfo24G.mMaxConnectedCount = accessPointInfo.mAp24G.mMaxConnection;
                finalAccessPointInfo24G.mNoForwarding = accessPointInfo.mAp24G.mNoForwarding;
                finalAccessPointInfo24G.syncTo5G = accessPointInfo.syncTo5G;
                // The clone does not copy mBandSteerEnable, so the current steering state is set
                // here explicitly for the device.
                finalAccessPointInfo24G.mBandSteerEnable = is5GOptimized();
                finalAccessPointInfo24G.mPmfSwitch = accessPointInfo.mAp24G.pmfSwitch;

            } else {
                finalAccessPointInfo24G = null;
            }
        }

        if (accessPointInfo.mAp5G != null && !is5GOptimized()) {
            finalAccessPointInfo5G = cloneBackendAccessPointInfo(getAccessPointInfo5G());
            if (finalAccessPointInfo5G != null && checkApInfoChanged(finalAccessPointInfo5G,
                    accessPointInfo.mAp5G)) {
                ZLog.d(TAG, "REMOTE 5G");
                finalAccessPointInfo5G.mSSID = accessPointInfo.mAp5G.mSsid;
                finalAccessPointInfo5G.mAuthMode = accessPointInfo.mAp5G.mAuthMode;
                finalAccessPointInfo5G.mEncrypType = finalAccessPointInfo5G.mAuthMode.toEncrypType();
                finalAccessPointInfo5G.mPassword = accessPointInfo.mAp5G.mPassword;
                finalAccessPointInfo5G.mHideHotSpot = accessPointInfo.mAp5G.mHideSsid;
                finalAccessPointInfo5G.mMaxConnectedCount = accessPointInfo.mAp5G.mMaxConnection;
                finalAccessPointInfo5G.mNoForwarding = accessPointInfo.mAp5G.mNoForwarding;
                finalAccessPointInfo5G.mBandSteerEnable = is5GOptimized();
                finalAccessPointInfo5G.mPmfSwitch = accessPointInfo.mAp5G.pmfSwitch;
            } else {
                finalAccessPointInfo5G = null;
            }

        }

        // Nothing is sent and the callback is not called when neither host band changed.
        if (finalAccessPointInfo24G != null || finalAccessPointInfo5G != null) {
            mWifiSetDoing.setValue(true);
            // Unchanged bands fall back to the current AP info for the local restore only
            BackendAccessPointInfo finalAccessPointInfo24G1 = finalAccessPointInfo24G == null
                    ? cloneBackendAccessPointInfo(getAccessPointInfo24G()) : finalAccessPointInfo24G;
            BackendAccessPointInfo finalAccessPointInfo5G1 = finalAccessPointInfo5G == null
                    ? cloneBackendAccessPointInfo(getAccessPointInfo5G()) : finalAccessPointInfo5G;
            ZLog.d(TAG, "finalAccessPointInfo24G = "
                    + convertToAccessPointInfo(finalAccessPointInfo24G1) +
                    "finalAccessPointInfo5G = "
                    + convertToAccessPointInfo(finalAccessPointInfo5G1));
            DeviceManagerEntry.getInstance(getApplication())
                    .setAccessPointInfo5GAnd24GFixed(getHostWifiChangedSetting(accessPointInfo),
                            finalAccessPointInfo24G,
                            finalAccessPointInfo5G,
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    AppBackend.getInstance(getApplication())
                                            .mWifiSetingChange.setValue(true);
                                    ZLog.d(TAG, "saveHostAp24GAnd5G data = " + data);
                                    if (data) {
                                        // A true answer writes the sent host entries, with the
                                        // fallbacks for an unsent band, into the shared list and
                                        // caches their passwords in mWiFiPsw1 and mWiFiPsw3. The
                                        // change flag stays raised so the next remote refresh
                                        // re-reads.
                                        tempWifiInfoRestore(finalAccessPointInfo24G1,
                                                finalAccessPointInfo5G1, null, null,
                                                true);

                                    } else {
                                        AppBackend.getInstance(getApplication())
                                                .mWifiSetingChange.setValue(false);
                                        List<BackendAccessPointInfo> apList = new ArrayList<>();
                                        apList.add(getHostWifi24gAp());
                                        apList.add(getGuestAp());
                                        apList.add(getHostWifi5gAp());
                                        apList.add(getGuest5GAp());
                                        AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                                    }
                                    // The busy flag is cleared only after the shared list has been
                                    // rebuilt, so observers see the new entries before the screen
                                    // becomes editable.
                                    mWifiSetDoing.setValue(false);
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onFailure() {

                                    ZLog.d(TAG, "saveHostAp24GAnd5G onFailure");
                                    // Unlike saveApGuestFixed, a failed host write shows the retry
                                    // toast before rebuilding the four-slot list.
                                    Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));
                                    mWifiSetDoing.setValue(false);
                                    AppBackend.getInstance(getApplication())
                                            .mWifiSetingChange.setValue(false);
                                    List<BackendAccessPointInfo> apList = new ArrayList<>();
                                    apList.add(getHostWifi24gAp());
                                    apList.add(getGuestAp());
                                    apList.add(getHostWifi5gAp());
                                    apList.add(getGuest5GAp());
                                    AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }

                            });
        }

    }

    /**
     * Sends an already-built entry as it is, without comparing it to the cached one. A null entry
     * does nothing and does not call the callback.
     */
    public void setOldDeviceWifiSetting(BackendAccessPointInfo accessPointInfo,
                                        DeviceManagerEntry.Callback<Boolean> callback) {

        if (accessPointInfo != null) {
            mWifiSetDoing.setValue(true);
            DeviceManagerEntry.getInstance(getApplication())
                    .setAccessPointInfo(accessPointInfo, new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                AppBackend.getInstance(getApplication())
                                        .getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                // In this method, the remote re-read after a failure
                                                // clears the busy flag in both of its outcomes.
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }

                                            @Override
                                            public void onSuccess(Boolean data) {
                                                mWifiSetDoing.setValue(false);
                                                AppBackend.getInstance(getApplication())
                                                        .mWifiSetingChange.setValue(false);
                                            }
                                        });

                            } else {
                                AppBackend.getInstance(getApplication()).refreshData();
                            }
                            mWifiSetDoing.setValue(false);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            mWifiSetDoing.setValue(false);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                            // An accepted write empties the cached list and fetches again. A local
                            // device's refresh then publishes, because an empty cache always
                            // counts as changed.
                            if (data) {
                                removeWifiInfo();
                                refreshWifiInfo(null);
                                mRefreshCounter++;
                            }
                        }
                    });
        }
    }

    /**
     * Passes the caller's callback straight to DeviceManagerEntry. No state in this view model is
     * touched.
     */
    public void setWifiGuestTimeDelay(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication())
                .setWifiGuestTimeDelay(callback);
    }

    /**
     * Each true answer uses up one pending count. Two finished writes give true, true and then
     * false on three calls.
     */
    public boolean shouldRefreshNow() {
        if (mRefreshCounter > 0) {
            mRefreshCounter--;
            return true;
        }
        return false;
    }

    /**
     * Switches guest support between one and two chips. The request carries only chipNum and the
     * guest enable switch taken from the 2.4G guest's edited settings. When mApGuest is set, a
     * 2.4G guest entry must exist, because the clone is dereferenced straight away.
     */
    public void switchDeviceGuestWifiSettingChipNum(WifiSettings accessPointInfo, DeviceManagerEntry.Callback<Boolean> callback) {
        BackendAccessPointInfo accessPointInfoGuest = null;
        if (accessPointInfo.mApGuest != null) {
            accessPointInfoGuest = cloneBackendAccessPointInfo(getAccessPointInfoGuest());
            accessPointInfoGuest.mIsMeshStatus = true;
        }
        if (accessPointInfoGuest != null) {
            accessPointInfoGuest.mSSID = accessPointInfo.mApGuest.mSsid;
            accessPointInfoGuest.mAuthMode = accessPointInfo.mApGuest.mAuthMode;
            accessPointInfoGuest.mEncrypType = accessPointInfoGuest.mAuthMode.toEncrypType();
            accessPointInfoGuest.mPassword = accessPointInfo.mApGuest.mPassword;
            accessPointInfoGuest.mHideHotSpot = accessPointInfo.mApGuest.mHideSsid;
            accessPointInfoGuest.mMaxConnectedCount = accessPointInfo.mApGuest.mMaxConnection;
            accessPointInfoGuest.mEnableHotSpotSwitch = accessPointInfo.mApGuest.mApEnabled;
            accessPointInfoGuest.mNoForwarding = accessPointInfo.mApGuest.mNoForwarding;
            accessPointInfoGuest.mGuestAccessTime = accessPointInfo.mGuestAccessTime;
        }

        BackendAccessPointInfo finalAccessPointInfoGuest = accessPointInfoGuest;
        // With no mApGuest the switch is sent as false, so the guest is requested off.
        boolean mEnableHotSpotSwitch = false;
        if (finalAccessPointInfoGuest != null) {
            mEnableHotSpotSwitch = accessPointInfoGuest.mEnableHotSpotSwitch;
        }

        int chipNum = 1;
        // Two chips only when the router reports exactly "2". Null or any other string gives one
        // chip.
        if ("2".equals(mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
            chipNum = 2;
        }
        boolean finalGuestEnable = mEnableHotSpotSwitch;
        DeviceManagerEntry.getInstance(getApplication())
                .switchHotspotChip(chipNum, mEnableHotSpotSwitch,
                        new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                if (data) {
                                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
                                    ZLog.d(TAG, "switchHotspotChip");
                                    // A true answer records "open" or "close" to match the switch
                                    // that was sent. refreshWifiInfo's local guest check then uses
                                    // that value.
                                    mGuestWifiStatus.setValue(finalGuestEnable ? "open" : "close");
                                    ZLog.d(TAG, "close: mGuestWifiStatus" + mGuestWifiStatus.getValue());
                                    mWifiSetDoing.setValue(false);

                                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                        AppBackend.getInstance(getApplication())
                                                .getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                                                    @Override
                                                    public void onFailure() {
                                                        mWifiSetDoing.setValue(false);
                                                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                                                    }

                                                    @Override
                                                    public void onSuccess(Boolean data) {
                                                        mWifiSetDoing.setValue(false);
                                                        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                                                    }
                                                });

                                    } else {
                                        AppBackend.getInstance(getApplication()).refreshData();
                                    }
                                    mRefreshCounter++;
                                }
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed request sets the status to "unknown", so the next local
                                // refresh skips the guest check. The busy flag is not touched
                                // here.
                                mGuestWifiStatus.setValue("unknown");
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        });
    }

}
