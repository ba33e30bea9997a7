/*
 * Backs a detail screen for one client device of the managed router, chosen by the MAC address
 * given to setMacAddr. The constructor takes most LiveData fields from the AppBackend singleton,
 * so values published here are seen app-wide, and changes made elsewhere reach this model through
 * observeToUpdateInfo. That method routes each change into three update methods, which build
 * online, offline and black-list views of the same ClientDeviceItemInfo object. Writes go through
 * DeviceManagerEntry callbacks and then re-read or patch the shared lists, and remote and local
 * managed devices take different paths in several methods.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class DeviceItemViewModel extends BaseViewModel {

    private static final String TAG = "DeviceItemViewModel";
    /**
     * The instance created here is replaced in the constructor by AppBackend's LiveData. The three
     * update methods take its current value as the object they fill, so all three views can share
     * one object.
     */
    public MutableLiveData<ClientDeviceItemInfo> mClientDeviceItemInfo = new MutableLiveData<>();
    /**
     * Published by updateOnlineDeviceInfo when the current MAC is found in the online list.
     */
    public MutableLiveData<ClientDeviceItemInfo> mOnlineClientDeviceItemInfo = new MutableLiveData<>();
    /**
     * Published by updateOfflineDeviceInfo when the current MAC is found in the offline list.
     */
    public MutableLiveData<ClientDeviceItemInfo> mOfflineClientDeviceItemInfo = new MutableLiveData<>();
    /**
     * Published by updateMacFilterDeviceInfo when the current MAC is in the black list.
     * removeCurrentDeviceFromBlackList reads its MAC to choose which entry to drop.
     */
    public MutableLiveData<ClientDeviceItemInfo> mBlacklineClientDeviceItemInfo = new MutableLiveData<>();

    /**
     * The same LiveData object as AppBackend's online list, assigned in the constructor.
     */
    public LiveData<List<ClientDeviceInfo>> mClientDeviceList;
    public MutableLiveData<LimitNetworkInfo> mLimitNetworkInfo = new MutableLiveData<>();
    LiveData<ClientMACFilterInfo> mClientMACFilterInfo;
    /**
     * Replaced in the constructor by AppBackend's LiveData. The value that refreshData publishes
     * is therefore shared with the backend.
     */
    private MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
    private LiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList;
    public MutableLiveData<Boolean> mIsOfflineDeletedSuccess = new MutableLiveData<>();
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public MutableLiveData<Boolean> mSpeedTypeEnable = new MutableLiveData<>();
    /**
     * The MAC reported by getWifiSpeed. isHighType compares it, case-sensitively, with mMacAddr.
     */
    public MutableLiveData<String> mHighMac = new MutableLiveData<>();

    /**
     * Declared as read-only LiveData, and replaced by AppBackend's object in the constructor.
     */
    public LiveData<String> mRemoteDeviceIndex = new MutableLiveData<>();
    /**
     * Holds the label text that getConnectionData chooses. A failed fetch leaves the previous text
     * in place.
     */
    public MutableLiveData<String> mConnectionData = new MutableLiveData<>();
    /**
     * The device this model is about. It stays null until setMacAddr runs, and every update method
     * returns early while it is empty.
     */
    private String mMacAddr;
    /**
     * Set to false only in the constructor, and only for a local managed device.
     */
    public MutableLiveData<Boolean> mTempLoading = new MutableLiveData<>();
    /**
     * Holds the display text set by getBlackList: either the "not added" string or a count of
     * URLs.
     */
    public MutableLiveData<String> blackUrl = new MutableLiveData<>();

    /**
     * Set to true while getLimitNetworkInfo waits for an answer, and cleared on success and on
     * failure.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    /**
     * mMacAddr is still null here, so the three update calls return at their empty-MAC check
     * without publishing anything. Callers must set the MAC and then either call
     * observeToUpdateInfo or call the update methods again. mSpeedTypeEnable starts as false so
     * that isHighType can unbox it before any speed reply arrives.
     */
    public DeviceItemViewModel(@NonNull Application application) {
        super(application);
        mClientDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mClientMACFilterInfo = AppBackend.getInstance(application).mClientMACFilterInfo;
        mClientOfflineDeviceList = AppBackend.getInstance(application).mClientOfflineDeviceList;
        mClientDeviceItemInfo = AppBackend.getInstance(application).mClientDeviceItemInfo;
        mClientDeviceConnectionInfoList = AppBackend.getInstance(application).mClientDeviceConnectionInfoList;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mRemoteDeviceIndex = AppBackend.getInstance(application).mRemoteDeviceIndex;
        mLimitNetworkInfo = AppBackend.getInstance(getApplication()).mLimitNetworkInfo;
        mSpeedTypeEnable.setValue(false);
        mHighMac.setValue("");
        updateOnlineDeviceInfo();
        updateOfflineDeviceInfo();
        updateMacFilterDeviceInfo();
        // Only a local managed device fetches the Wi-Fi speed state at construction.
        // refreshDataOnTimer fetches it later for any device.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            mTempLoading.setValue(false);
            getWifiSpeed();
        }

    }

    /**
     * Answers whether the current MAC appears in the online device list, using case-sensitive
     * equals. A null list gives false.
     */
    private boolean isWhiteDevice() {
        if (mClientDeviceList.getValue() != null) {
            for (ClientDeviceInfo clientDeviceInfo : mClientDeviceList.getValue()) {
                if (clientDeviceInfo.mMAC.equals(mMacAddr)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Adds the device to a MAC filter list on the router. It works on copies of the current white
     * and black lists, so the shared filter info is not changed before the router accepts the
     * write. The new item takes its MAC and host name from mClientDeviceItemInfo, not from
     * mMacAddr.
     */
    public void addCurrentDeviceIntoBlackList(DeviceManagerEntry.Callback<Boolean> callback, boolean addWhiteList) {
        ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
        List<ClientMACFilterInfo.MACFilterItem> whiteListToSet = new ArrayList<>(mClientMACFilterInfo.getValue().mWhiteList);
        List<ClientMACFilterInfo.MACFilterItem> blackListToSet = new ArrayList<>(mClientMACFilterInfo.getValue().mBlackList);
        ClientMACFilterInfo.MACFilterItem macFilterItem = new ClientMACFilterInfo.MACFilterItem(mClientDeviceItemInfo.getValue().mMAC, mClientDeviceItemInfo.getValue().mHostName);
        ZLog.d(TAG, "setClientMACFilterInfo blackListToSet = " + blackListToSet.size());
        // With addWhiteList, filter mode 1 is used and the item is appended to the white list
        // copy. Only the black list path checks for an existing entry.
        if (addWhiteList) {
            clientMACFilterInfo.filterMode = 1;
            whiteListToSet.add(macFilterItem);
        } else {
            // When the MAC is already black-listed, the black list copy stays as it was and
            // filterMode keeps whatever value a new ClientMACFilterInfo starts with.
            if (!isCurrenDeviceInTheBlackList(blackListToSet, macFilterItem)) {
                clientMACFilterInfo.filterMode = 2;
                blackListToSet.add(macFilterItem);
            }
        }

        clientMACFilterInfo.mWhiteList = whiteListToSet;
        clientMACFilterInfo.mBlackList = blackListToSet;
        // The remote-function UI flag is raised before the call and lowered in both the success
        // and the failure callback.
        AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(true);
        ZLog.d(TAG, "setClientMACFilterInfo mBlackList = " + clientMACFilterInfo.mBlackList.size());
        DeviceManagerEntry.getInstance(getApplication()).setClientMACFilterInfo(clientMACFilterInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ZLog.d(TAG, "setClientMACFilterInfo data = " + data);
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                // Unboxes the Boolean reply, so a true reply takes the success path and a false
                // reply gives the caller false and a retry toast.
                if (data) {
                    // On success the caller's callback runs here once, and the re-read below only
                    // publishes the device's list.
                    callback.onSuccess(true);
                    // Publishes the locally built filter info at once. The re-read that follows
                    // then replaces it with what the router reports.
                    AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(clientMACFilterInfo);
                    Utils.showToastShort(getApplication(), getApplication().getString(R.string.result_success));
                    // Both branches re-read the filter info in the same way. Only the local branch
                    // also refreshes the connection list here and asks AppBackend to refresh its
                    // data.
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                        DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                            @Override
                            public void onSuccess(ClientMACFilterInfo data) {
                                AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(data);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    } else {
                        DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                            @Override
                            public void onSuccess(ClientMACFilterInfo data) {
                                AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(data);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        refreshData();
                        AppBackend.getInstance(getApplication()).refreshData();
                    }
                } else {
                    callback.onSuccess(false);
                    Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));
                }

            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                callback.onFailure();
            }
        });
    }

    /**
     * Asks the router to delete the offline entry with this index. The result, or false on
     * failure, goes to mIsOfflineDeletedSuccess, and the remote-function UI flag is lowered in
     * both callbacks.
     */
    public void deleteOfflineDevice(String index) {
        AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(true);
        DeviceManagerEntry.getInstance(getApplication()).deleteOfflineDevice(index, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                mIsOfflineDeletedSuccess.setValue(data);
                // For a remote managed device, a successful delete is mirrored locally. A new list
                // holding every offline entry whose mIndex differs from the given index is
                // published in place of the old one. For example, deleting "3" from entries "1",
                // "3" and "5" publishes "1" and "5".
                if (Boolean.TRUE.equals(data) && Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    List<ClientDeviceInfo> offLineClientDeviceInfoList = new ArrayList<>();
                    for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
                        ClientDeviceInfo clientDeviceInfo = mClientOfflineDeviceList.getValue().get(i);
                        if (!TextUtils.equals(clientDeviceInfo.mIndex, index)) {
                            offLineClientDeviceInfoList.add(clientDeviceInfo);
                        }
                    }
                    AppBackend.getInstance(getApplication()).mClientOfflineDeviceList.setValue(offLineClientDeviceInfoList);
                }
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                mIsOfflineDeletedSuccess.setValue(false);
            }
        });

    }

    /**
     * Fetches the URL black list for the given MAC and turns it into display text in blackUrl.
     */
    public void getBlackList(String mac) {
        DeviceManagerEntry.getInstance(getApplication()).getBlackUrlByMac(mac, new DeviceManagerEntry.Callback<BlackUrlBean>() {

            @Override
            public void onSuccess(BlackUrlBean urlInfo) {
                // A null reply, an empty URL list and a failed request all show the same "not
                // added" text. Otherwise the text is formatted with the number of URLs, such as a
                // list of 4 giving the black_list_size string with 4.
                if (urlInfo == null || urlInfo.getUrlList().isEmpty()) {
                    blackUrl.setValue(getApplication().getString(R.string.not_added));
                } else {
                    blackUrl.setValue(getApplication().getString(R.string.black_list_size, urlInfo.getUrlList().size()));
                }


            }

            @Override
            public void onFailure() {
                blackUrl.setValue(getApplication().getString(R.string.not_added));
            }
        });
    }

    /**
     * Returns the radio band of the client with this MAC, with 2.4 GHz as the default. With no
     * access-point list, only the connection entry's chip index decides: 0 gives 2.4 GHz and any
     * other value gives 5 GHz, so chip index 1 means 5 GHz. With an access-point list, the entry's
     * chip and access-point indexes pick the access point whose mBand is returned.
     */
    public BackendAccessPointInfo.HotSpotBand getClientDeviceConnectionType(String macAddr) {
        String deviceMacAddr = macAddr;
        List<BackendAccessPointInfo> accessPointInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        List<ClientDeviceConnectionInfo> list = mClientDeviceConnectionInfoList.getValue();
        BackendAccessPointInfo.HotSpotBand connectType = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        if (accessPointInfoList == null || accessPointInfoList.isEmpty()) {
            for (ClientDeviceConnectionInfo deviceConnectionInfo : list) {
                if (!deviceConnectionInfo.mMAC.equalsIgnoreCase(deviceMacAddr)) {
                    continue;
                }
                if (deviceConnectionInfo.mChipIndex == 0) {
                    connectType = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
                } else {
                    connectType = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                }
                break;
            }
        } else {
            if (list != null && !list.isEmpty()) {
                // These stay 0 when no connection entry matches the MAC, so the lookup below then
                // picks the access point with chip index 0 and access-point index 0.
                int chipIndex = 0;
                int accessPointIndex = 0;

                for (ClientDeviceConnectionInfo deviceConnectionInfo : list) {
                    if (!deviceConnectionInfo.mMAC.equalsIgnoreCase(deviceMacAddr)) {
                        continue;
                    }
                    chipIndex = deviceConnectionInfo.mChipIndex;
                    accessPointIndex = deviceConnectionInfo.mAccessPointIndex;
                    break;
                }
                for (BackendAccessPointInfo backendAccessPointInfo : accessPointInfoList) {
                    if (backendAccessPointInfo.mChipIndex != chipIndex || backendAccessPointInfo.mAccessPointIndex != accessPointIndex) {
                        continue;
                    } else {
                        connectType = backendAccessPointInfo.mBand;
                        break;
                    }
                }
            }
        }
        return connectType;
    }

    /**
     * Fetches the data-connection setting for a MAC and maps it to a label in mConnectionData. A
     * null reply or a failure publishes nothing.
     */
    public void getConnectionData(String macAddr) {
        DeviceManagerEntry.getInstance(getApplication()).getConnectionData(macAddr, new DeviceManagerEntry.Callback<DeviceDataConnection>() {
            @Override
            public void onSuccess(DeviceDataConnection deviceDataconnection) {
                if (deviceDataconnection != null) {
                    // An empty value or "auto" gives the auto label, "wanlan1" gives the
                    // data_connection_wan4 string, and any other value gives the
                    // data_connection_wan3 string.
                    if (deviceDataconnection.getWanlan_num().equals("") || deviceDataconnection.getWanlan_num().equals("auto"))
                        mConnectionData.setValue(getApplication().getString(R.string.network_connection_type_auto));
                    else {
                        if (deviceDataconnection.getWanlan_num().equals("wanlan1")) {
                            mConnectionData.setValue(getApplication().getString(R.string.data_connection_wan4));
                        } else {
                            mConnectionData.setValue(getApplication().getString(R.string.data_connection_wan3));
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Finds the SSID index of the current device in the online list and maps it to a category
     * label. The match uses mMacAddr, not the mac argument. The loop does not stop early, so the
     * last matching entry wins.
     */
    public String getInterfaceType(String mac) {
        List<ClientDeviceInfo> mClientDeviceList = this.mClientDeviceList.getValue();
        String ssidIndex = "";
        for (int i = 0; i < mClientDeviceList.size(); i++) {
            if (mMacAddr != null && mMacAddr.equalsIgnoreCase(mClientDeviceList.get(i).mMAC)) {
                ssidIndex = mClientDeviceList.get(i).mSsidIndex;
            }
        }
        ZLog.d(TAG, "getInterfaceType ssidIndex = " + ssidIndex);

        // An empty or missing SSID index falls back to the 2.4 GHz label.
        if (TextUtils.isEmpty(ssidIndex)) {
            return getApplication().getString(R.string.wifi_settings_2_4g_category);
        }
        // For example, "5G_agent" gives the 5 GHz label and "2.4G_guest" gives the guest label. An
        // unknown value gives an empty string for a remote device and the 2.4 GHz label for a
        // local one.
        switch (ssidIndex) {
            case "5G":
            case "5G_agent":
                return getApplication().getString(R.string.wifi_settings_5g_category);
            case "24G":
            case "2.4G":
                return getApplication().getString(R.string.wifi_settings_2_4g_category);
            case "2.4G_guest":
            case "5G_guest":
                return getApplication().getString(R.string.tool_wifi_guest);
            default:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    return "";
                } else {
                    return getApplication().getString(R.string.wifi_settings_2_4g_category);
                }
        }
    }

    /**
     * Loads the limit settings for the current MAC. It publishes them to AppBackend's LiveData,
     * which is the same object this model's mLimitNetworkInfo holds since the constructor.
     */
    public void getLimitNetworkInfo() {
        ZLog.d(TAG, "getLimitNetworkInfo");
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).getLimitNetworkInfo(mMacAddr, new DeviceManagerEntry.Callback<LimitNetworkInfo>() {

            @Override
            public void onSuccess(LimitNetworkInfo data) {
                AppBackend.getInstance(getApplication()).mLimitNetworkInfo.setValue(data);
                mIsShowLoading.setValue(false);
                ZLog.d(TAG, "data = " + data.getmChildMacRuleInfo());
            }

            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
                ZLog.d(TAG, "onFailure");
            }
        });
    }

    public String getMacAddr() {
        return mMacAddr;
    }

    /**
     * Reloads the offline device list into AppBackend's shared LiveData, which also updates
     * mClientOfflineDeviceList here.
     */
    public void getOfflineList() {
        DeviceManagerEntry deviceManagerEntry = DeviceManagerEntry.getInstance(getApplication());
        deviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceInfo> data) {
                // A null reply is published as an empty list, so observers of the offline list
                // receive a list even when the router returns nothing.
                if (data == null) {
                    AppBackend.getInstance(getApplication()).mClientOfflineDeviceList.setValue(new ArrayList<>());
                } else {
                    AppBackend.getInstance(getApplication()).mClientOfflineDeviceList.setValue(data);
                }

            }

            @Override
            public void onFailure() {
                // On failure, the existing list object is emptied in place and published again.
                List<ClientDeviceInfo> list = mClientOfflineDeviceList.getValue();
                list.clear();
                AppBackend.getInstance(getApplication()).mClientOfflineDeviceList.setValue(list);
            }
        });
    }


    /**
     * Stores the speed state and the MAC that is marked high. isHighType reads both values.
     */
    public void getWifiSpeed(){
        DeviceManagerEntry.getInstance(getApplication()).getWifiSpeed(new DeviceManagerEntry.Callback<WifiSpeedInfo>() {
            @Override
            public void onSuccess(WifiSpeedInfo wifiSpeedInfo) {
                mSpeedTypeEnable.setValue(wifiSpeedInfo.getEnable());
                mHighMac.setValue(wifiSpeedInfo.getHighMac());

            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "onFailure");
            }
        });
    }


    /**
     * Answers whether any item in the given list has the item's MAC, ignoring case. The list is
     * only read, never changed.
     */
    public boolean isCurrenDeviceInTheBlackList(List<ClientMACFilterInfo.MACFilterItem> blackListToSet, ClientMACFilterInfo.MACFilterItem macFilterItem) {
        ListIterator<ClientMACFilterInfo.MACFilterItem> iterator = blackListToSet.listIterator();
        while (iterator.hasNext()) {
            ClientMACFilterInfo.MACFilterItem clearItem = iterator.next();
            if (macFilterItem.mMAC.equalsIgnoreCase(clearItem.mMAC)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Decides whether the client with this MAC is on a guest network. With no access-point list,
     * an entry with any access-point index other than 0 counts as guest, and the first entry
     * matching the MAC decides. With an access-point list, the matched access point counts as
     * guest when mIsHost is false. When nothing matches, the result is false.
     */
    public boolean isGuestDevice(String macAddr) {
        String deviceMacAddr = macAddr;
        List<BackendAccessPointInfo> accessPointInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        List<ClientDeviceConnectionInfo> list = mClientDeviceConnectionInfoList.getValue();
        if (accessPointInfoList == null || accessPointInfoList.isEmpty()) {
            for (ClientDeviceConnectionInfo deviceConnectionInfo : list) {
                if (!deviceConnectionInfo.mMAC.equalsIgnoreCase(deviceMacAddr)) {
                    continue;
                }
                if (deviceConnectionInfo.mAccessPointIndex != 0) {

                    return true;
                } else {
                    return false;
                }

            }
        } else {
            if (list != null && !list.isEmpty()) {
                // As in getClientDeviceConnectionType, these indexes stay 0 when no connection
                // entry matches the MAC.
                int chipIndex = 0;
                int accessPointIndex = 0;

                for (ClientDeviceConnectionInfo deviceConnectionInfo : list) {
                    if (!deviceConnectionInfo.mMAC.equalsIgnoreCase(deviceMacAddr)) {
                        continue;
                    }
                    chipIndex = deviceConnectionInfo.mChipIndex;
                    accessPointIndex = deviceConnectionInfo.mAccessPointIndex;
                    break;
                }
                for (BackendAccessPointInfo backendAccessPointInfo : accessPointInfoList) {
                    if (backendAccessPointInfo.mChipIndex != chipIndex || backendAccessPointInfo.mAccessPointIndex != accessPointIndex) {
                        continue;
                    } else {
                        return !backendAccessPointInfo.mIsHost;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the speed feature is enabled and the current MAC equals the high MAC exactly.
     * For example, the same MAC in a different letter case gives false.
     */
    public boolean isHighType() {
        if (!mSpeedTypeEnable.getValue()) {
            return false;
        }
        if (mMacAddr != null && mMacAddr.equals(mHighMac.getValue())) {
            return true;
        }
        return false;
    }

    public boolean isSupportSpeedControl() {
        // Only the string "1" counts as support. Any other value, or a null value, gives false.
        if ("1".equals(mRouterRunningStateInfo.getValue().mSupporSpeedControl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Answers whether the current MAC appears in the white list, using case-sensitive equals. A
     * null white list gives false.
     */
    public boolean isWhite() {
        if (mClientMACFilterInfo.getValue().mWhiteList != null) {
            for (ClientMACFilterInfo.MACFilterItem clientMACFilterInfo : mClientMACFilterInfo.getValue().mWhiteList) {
                if (clientMACFilterInfo.mMAC.equals(mMacAddr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Connects the shared lists to the update methods for the owner's lifecycle. A change in the
     * connection list rebuilds all three views. Each call adds a new set of observers, and
     * LiveData delivers any value already held once the owner is active.
     */
    public void observeToUpdateInfo(LifecycleOwner lifecycleOwner) {
        mClientDeviceList.observe(lifecycleOwner, clientDeviceInfoList -> updateOnlineDeviceInfo());
        mClientMACFilterInfo.observe(lifecycleOwner, macFilterInfo -> updateMacFilterDeviceInfo());
        mClientDeviceConnectionInfoList.observe(lifecycleOwner, list -> {
            updateOnlineDeviceInfo();
            updateOfflineDeviceInfo();
            updateMacFilterDeviceInfo();
        });
        mClientOfflineDeviceList.observe(lifecycleOwner, list -> updateOfflineDeviceInfo());
    }

    /**
     * Only local managed devices refresh here. For a remote device the method returns without any
     * request.
     */
    public void refreshData() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return;
        }
        // The reply is merged with the online list and published to the shared connection list.
        // That publication triggers the observer set up in observeToUpdateInfo, which rebuilds the
        // item views.
        DeviceManagerEntry.getInstance(getApplication()).
                getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                    @Override
                    public void onSuccess(List<ClientDeviceConnectionInfo> deviceConnectionInfoList) {
                        List<ClientDeviceInfo> clientDeviceInfoList = mClientDeviceList.getValue();
                        // When either list is missing or empty, nothing is published and the
                        // previous connection list stays in place.
                        if (clientDeviceInfoList == null || clientDeviceInfoList.isEmpty()) {
                            return;
                        } else {
                            if (deviceConnectionInfoList == null || deviceConnectionInfoList.isEmpty()) {
                                return;
                            } else {
                                // Give each online device without a connection entry the first entry that has no MAC
                                for (ClientDeviceInfo clientDeviceInfo : clientDeviceInfoList) {
                                    // For example, with online devices A and B and connection
                                    // entries for A and one entry with no MAC, B is not found, so
                                    // that blank entry is given B's MAC. The entries are changed
                                    // in place before being published.
                                    boolean macFounded = false;
                                    for (ClientDeviceConnectionInfo deviceConnectionInfo : deviceConnectionInfoList) {
                                        if (clientDeviceInfo.mMAC.equalsIgnoreCase(deviceConnectionInfo.mMAC)) {
                                            macFounded = true;
                                            break;
                                        }
                                    }
                                    if (!macFounded) {
                                        for (ClientDeviceConnectionInfo deviceConnectionInfo : deviceConnectionInfoList) {
                                            if (TextUtils.isEmpty(deviceConnectionInfo.mMAC)) {
                                                deviceConnectionInfo.mMAC = clientDeviceInfo.mMAC;
                                                break;
                                            }
                                        }
                                    }
                                }
                                mClientDeviceConnectionInfoList.setValue(deviceConnectionInfoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Runs refreshData and then the Wi-Fi speed fetch on each timer tick. Unlike the constructor,
     * it fetches the speed for remote devices as well.
     */
    @Override
    public void refreshDataOnTimer() {
        refreshData();
        getWifiSpeed();
    }

    /**
     * Removes the device from the white list when addWhiteList is true (filter mode 1), and
     * otherwise from the black list (filter mode 2). Both lists are copies, and the other list is
     * sent back unchanged.
     */
    public void removeCurrentDeviceFromBlackList(DeviceManagerEntry.Callback<Boolean> callback, boolean addWhiteList) {
        ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
        List<ClientMACFilterInfo.MACFilterItem> whiteListToSet = new ArrayList<>(mClientMACFilterInfo.getValue().mWhiteList);
        List<ClientMACFilterInfo.MACFilterItem> blackListToSet = new ArrayList<>(mClientMACFilterInfo.getValue().mBlackList);
        Iterator<ClientMACFilterInfo.MACFilterItem> iterator;
        if (addWhiteList) {
            clientMACFilterInfo.filterMode = 1;
            iterator = whiteListToSet.listIterator();
        } else {
            clientMACFilterInfo.filterMode = 2;
            iterator = blackListToSet.listIterator();
        }
        // Every item whose MAC matches, ignoring case, is removed. The loop does not stop at the
        // first match.
        while (iterator.hasNext()) {
            try {
                // The MAC comes from the published black-list item when it has one, and otherwise
                // from mMacAddr.
                String mac = mBlacklineClientDeviceItemInfo.getValue().mMAC;
                if (TextUtils.isEmpty(mac)) {
                    mac = getMacAddr();
                }
                if (mac.equalsIgnoreCase(iterator.next().mMAC)) {
                    iterator.remove();
                }
            } catch (Exception e) {
                // No black list item info yet: fall back to the current MAC address
                if (getMacAddr().equalsIgnoreCase(iterator.next().mMAC)) {
                    iterator.remove();
                }
            }
        }

        clientMACFilterInfo.mWhiteList = whiteListToSet;
        clientMACFilterInfo.mBlackList = blackListToSet;
        // The remote-function UI flag is raised here and lowered in both callbacks, as in
        // addCurrentDeviceIntoBlackList.
        AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(true);
        DeviceManagerEntry.getInstance(getApplication()).setClientMACFilterInfo(clientMACFilterInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                // The caller gets the device's answer. The local
                // copy is only published for true.
                callback.onSuccess(data);
                if (data) {
                    AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(clientMACFilterInfo);
                }
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    // The re-read only publishes the device's list and does not call the callback
                    // again, in both branches.
                    DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                        @Override
                        public void onSuccess(ClientMACFilterInfo data) {
                            AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(data);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                        @Override
                        public void onSuccess(ClientMACFilterInfo data) {
                            AppBackend.getInstance(getApplication()).mClientMACFilterInfo.setValue(data);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                    // Only a local managed device also refreshes the connection list and asks
                    // AppBackend to refresh after the write.
                    refreshData();
                    AppBackend.getInstance(getApplication()).refreshData();
                }
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).setRemoteFunctionUIShowing(false);
                callback.onFailure();
            }
        });
    }

    /**
     * Renames the current device, passing the caller's callback straight to DeviceManagerEntry.
     */
    public void setDeviceAlias(String alias, DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).setDeviceAlias(mMacAddr, alias, callback);
    }

    /**
     * Sets the device this model describes. The three update methods must run again afterwards to
     * publish it, either through the observers or by direct calls.
     */
    public void setMacAddr(String macAddr) {
        mMacAddr = macAddr;
    }

    /**
     * Builds the black-list view of the current device. If the filter info has a non-empty rename
     * black list, that list is searched; otherwise the plain black list is searched. The first
     * entry whose MAC matches, ignoring case, is published.
     */
    public void updateMacFilterDeviceInfo() {
        ClientDeviceItemInfo itemInfo = mClientDeviceItemInfo.getValue();
        // A missing shared item is replaced by a fresh object used only for this call.
        if (itemInfo == null) {
            itemInfo = new ClientDeviceItemInfo();
        }
        if (TextUtils.isEmpty(mMacAddr)) {
            return;
        }
        if (mClientMACFilterInfo.getValue() == null) {
            return;
        }
        List<ClientMACFilterInfo.MACFilterItem> blackList;
        if (mClientMACFilterInfo.getValue().mRenameBlackList != null && mClientMACFilterInfo.getValue().mRenameBlackList.size() > 0) {
            blackList = mClientMACFilterInfo.getValue().mRenameBlackList;
        } else {
            blackList = mClientMACFilterInfo.getValue().mBlackList;
        }

        if (blackList == null || blackList.isEmpty()) {
            return;
        }
        for (int i = 0; i < blackList.size(); i++) {
            if (mMacAddr.equalsIgnoreCase(blackList.get(i).mMAC)) {
                itemInfo.mMAC = mMacAddr;
                // Black-list items carry no access type, so the item is always marked as wireless
                // here.
                itemInfo.mAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
                itemInfo.mHostName = blackList.get(i).mHostName;
                itemInfo.mOnlineStatus = DeviceOnlineStatus.BLACK_LIST_DEVICE;
                mBlacklineClientDeviceItemInfo.setValue(itemInfo);
                return;
            }
        }
    }

    /**
     * Builds the offline view by copying fields from the first offline entry whose MAC matches,
     * ignoring case. A missing or empty offline list publishes nothing.
     */
    public void updateOfflineDeviceInfo() {
        ClientDeviceItemInfo itemInfo = mClientDeviceItemInfo.getValue();
        if (itemInfo == null) {
            itemInfo = new ClientDeviceItemInfo();
        }
        if (TextUtils.isEmpty(mMacAddr)) {
            return;
        }
        List<ClientDeviceInfo> offlineClientDeviceInfoList = mClientOfflineDeviceList.getValue();
        if (offlineClientDeviceInfoList == null || offlineClientDeviceInfoList.isEmpty()) {
            return;
        }
        for (ClientDeviceInfo clientDeviceInfo : offlineClientDeviceInfoList) {
            if (clientDeviceInfo.mMAC.equalsIgnoreCase(mMacAddr)) {
                itemInfo.mMAC = mMacAddr;
                itemInfo.mHostName = clientDeviceInfo.mHostName;
                itemInfo.mIP = clientDeviceInfo.mIP;
                itemInfo.mIndex = clientDeviceInfo.mIndex;
                itemInfo.mOnlineStatus = DeviceOnlineStatus.OFF_LINE_DEVICE;
                itemInfo.mAccessType = clientDeviceInfo.mDeviceAccessType;
                itemInfo.mAddressType = clientDeviceInfo.mAddressType;
                itemInfo.mLastConnectedTime = clientDeviceInfo.mLastConnectTime;
                itemInfo.mLastOfflineTime = clientDeviceInfo.mOfflineTime;
                itemInfo.interfaceType = clientDeviceInfo.interfaceType;
                mOfflineClientDeviceItemInfo.setValue(itemInfo);
                break;
            }
        }
    }


    /**
     * Builds the online view from the first online entry whose MAC matches, ignoring case. The
     * connection time comes from a different source for remote and local devices.
     */
    public void updateOnlineDeviceInfo() {
        ClientDeviceItemInfo itemInfo = mClientDeviceItemInfo.getValue();
        if (itemInfo == null) {
            itemInfo = new ClientDeviceItemInfo();
        }
        ZLog.d(TAG, "itemInfo.mMAC = " + mMacAddr + ", itemInfo mac = " + itemInfo.mMAC);
        if (TextUtils.isEmpty(mMacAddr)) {
            return;
        }
        List<ClientDeviceInfo> clientDeviceInfoList = mClientDeviceList.getValue();
        ZLog.d(TAG, "clientDeviceInfoList.size = " + clientDeviceInfoList.size());
        if (clientDeviceInfoList.isEmpty()) {
            return;
        }
        for (ClientDeviceInfo clientDeviceInfo : clientDeviceInfoList) {
            if (clientDeviceInfo.mMAC.equalsIgnoreCase(mMacAddr)) {
                itemInfo.mMAC = mMacAddr;
                itemInfo.mHostName = clientDeviceInfo.mHostName;
                itemInfo.mIP = clientDeviceInfo.mIP;
                itemInfo.mOnlineStatus = DeviceOnlineStatus.ONLINE_DEVICE;
                itemInfo.mAccessType = clientDeviceInfo.mDeviceAccessType;
                itemInfo.mRxTotal = clientDeviceInfo.mRxTotal;
                itemInfo.mAddressType = clientDeviceInfo.mAddressType;
                itemInfo.mTxTotal = clientDeviceInfo.mTxTotal;
                // For a remote device, both times are parsed from strings in the same try block.
                // If the connect time fails to parse, the LAN connection time is not set either,
                // and both keep their earlier values.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    try {
                        ZLog.d(TAG, "clientDeviceInfo mConnectionTime = " + clientDeviceInfo.mConnectTime);
                        itemInfo.mConnectionTime = Long.parseLong(clientDeviceInfo.mConnectTime);
                        itemInfo.mLanConnectionTime = Long.parseLong(clientDeviceInfo.mLanConnectTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For a local device, the connection time comes from the connection list that
                    // refreshData filled. The loop does not break, so the last entry with a
                    // matching MAC wins.
                    List<ClientDeviceConnectionInfo> list = mClientDeviceConnectionInfoList.getValue();
                    if (list != null && !list.isEmpty()) {
                        for (ClientDeviceConnectionInfo connectionInfo : list) {
                            if (itemInfo.mMAC.equalsIgnoreCase(connectionInfo.mMAC)) {
                                ZLog.d(TAG, "mConnectionTime = " + connectionInfo.mConnectionTime + ", mMAC = " + connectionInfo.mMAC);
                                itemInfo.mConnectionTime = connectionInfo.mConnectionTime;
                            }
                        }
                    }
                    try {
                        itemInfo.mLanConnectionTime = Long.parseLong(clientDeviceInfo.mLanConnectTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                mOnlineClientDeviceItemInfo.setValue(itemInfo);
                break;
            }
        }
    }

    /**
     * Renames the current device through a wrapper callback that forwards both the result and a
     * failure to the caller.
     */
    public void setDeviceAlias(DeviceManagerEntry.Callback<Boolean> callback, String nickName) {
        DeviceManagerEntry.getInstance(getApplication()).setDeviceAlias(mMacAddr, nickName, new DeviceManagerEntry.Callback<Boolean>() {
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
     * The status written into ClientDeviceItemInfo by each update method: online, offline or
     * black-listed.
     */
    public enum DeviceOnlineStatus {
        ONLINE_DEVICE,
        OFF_LINE_DEVICE,
        BLACK_LIST_DEVICE,
        WHITE_LIST_DEVICE
    }

    /**
     * A display record for one device, filled by the update methods. Its fields have package
     * access. The strings default to empty, while mRxTotal, mTxTotal and mAddressType start as
     * null until an online or offline entry is copied in.
     */
    public static class ClientDeviceItemInfo {
        DeviceOnlineStatus mOnlineStatus = DeviceOnlineStatus.ONLINE_DEVICE;
        ClientDeviceInfo.DeviceAccessType mAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
        String mMAC = "";
        String mHostName = "";
        String mIP = "";
        String mIndex = "";
        /**
         * Both times start at 0 and keep their last value when parsing fails in
         * updateOnlineDeviceInfo.
         */
        long mConnectionTime = 0;
        long mLanConnectionTime = 0;
        String mRxTotal;
        String mTxTotal;
        ClientDeviceInfo.DeviceAddressTypeEnum mAddressType;
        String mLastConnectedTime = "";
        String mLastOfflineTime = "";
        String interfaceType = "";


    }
}
