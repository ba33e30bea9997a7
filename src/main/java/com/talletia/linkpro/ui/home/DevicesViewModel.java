/*
 * Supplies client-device data to a device screen, mostly by sharing the LiveData and lists held by
 * the AppBackend singleton, and adds lookups that join online clients, connection records and
 * access point entries by case-insensitive MAC. Construction and each refreshDataOnTimer call run
 * getMeshData. In local mesh mode that chains host-name fetch, then topology fetch, then
 * refreshData; local non-mesh mode goes straight to refreshData, which writes merged connection
 * records back into the shared list. For a remote managed device the timer does nothing and
 * refreshData returns at once, so only the constructor can fetch topology there.
 */
package com.talletia.linkpro.ui.home;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ParentControlInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.ui.detail.ResoveTool;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.ArrayList;
import java.util.List;

public class DevicesViewModel extends BaseViewModel {

    public LiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList;
    public LiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList;
    /**
     * Replaced in the constructor by the backend's own instance, so setValue here updates the list
     * every other holder of the backend object observes.
     */
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    /**
     * Also swapped for the backend's instance in the constructor; getWhiteMode writes into that
     * shared object.
     */
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    public HostNameList mHostNameList = new HostNameList();
    public List<TopoDevice> topoDevices = new ArrayList<>();
    private boolean isMesh = false;
    public WanModeBean mWanModeData = new WanModeBean();
    /**
     * Both fetches start here, before any observer attaches, so results may arrive before or after
     * the screen subscribes.
     */
    public DevicesViewModel(@NonNull Application application) {
        super(application);

        // Initial list comes from the backend; getTopoDataOfMeshedDevices later rebinds this field
        // only, leaving the backend's list as it was.
        topoDevices = AppBackend.getInstance(application).topoDevices;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mClientOnlineDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mClientMACFilterInfo = AppBackend.getInstance(application).mClientMACFilterInfo;
        mClientOfflineDeviceList = AppBackend.getInstance(application).mClientOfflineDeviceList;
        mClientDeviceConnectionInfoList = AppBackend.getInstance(application).mClientDeviceConnectionInfoList;
        // Read once, so a later change of Wi-Fi start mode is not seen by this instance.
        isMesh = AppBackend.getInstance(application).isWifiStartModeCAP();
        getMeshData();
        getWanMode();
    }

    /**
     * Remote devices are skipped here, so their topology is fetched at most once, from the
     * constructor.
     */
    @Override
    public void refreshDataOnTimer() {
        //跨网下
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()))
            return;
        getMeshData();
    }

    private void getMeshData() {
        //跨网
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            // Fetches only when remote router info is already loaded and reports a non-empty mesh
            // status; otherwise nothing is requested.
            if(AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getMeshStatus())) {
                getTopoDataOfMeshedDevices();
            }
        }else{
            if (isMesh) {
                // Success and failure both continue to the topology fetch, so the chain always
                // reaches refreshData; on failure mHostNameList keeps its previous value.
                DeviceManagerEntry.getInstance(getApplication()).getHostNameList(new DeviceManagerEntry.Callback<HostNameList>() {
                    @Override
                    public void onSuccess(HostNameList hostNameList) {
                        mHostNameList = hostNameList;
                        getTopoDataOfMeshedDevices();
                    }

                    @Override
                    public void onFailure() {
                        getTopoDataOfMeshedDevices();
                    }
                });
            } else {
                refreshData();
            }
        }
    }

    private void refreshData() {
        //跨网
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            return;
        }
        // Connection records come back from the device and are patched with MACs from the online
        // list before being published.
        DeviceManagerEntry.getInstance(getApplication()).getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceConnectionInfo> data) {
                List<ClientDeviceInfo> onlineClientsList = mClientOnlineDeviceList.getValue();
                // Publishes only when both lists are non-empty; otherwise the previous record list
                // stays in place.
                if (onlineClientsList != null && !onlineClientsList.isEmpty() && data != null && !data.isEmpty()) {
                    for (ClientDeviceInfo deviceInfo : onlineClientsList) {
                        boolean findOnlineDevice = false;
                        for (ClientDeviceConnectionInfo connectionInfo : data) {
                            if (deviceInfo.mMAC.equalsIgnoreCase(connectionInfo.mMAC)) {
                                findOnlineDevice = true;
                                break;
                            }
                        }

                        // Assign the MAC of an unmatched online device to the first entry without one
                        if (!findOnlineDevice) {
                            // Each unmatched online device claims at most one blank record.
                            // Example: online A, B and records [A, "", ""] become [A, B, ""]; once
                            // blanks run out, later unmatched devices get none.
                            for (ClientDeviceConnectionInfo con : data) {
                                if (TextUtils.isEmpty(con.mMAC)) {
                                    con.mMAC = deviceInfo.mMAC;
                                    break;
                                }
                            }

                        }
                    }

                    // setValue requires the main thread, so this relies on the callback being
                    // delivered there; the published objects are the ones mutated above.
                    mClientDeviceConnectionInfoList.setValue(data);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Prefers the time in the connection record; when no record matches or its time is 0, falls
     * back to the online client's mConnectTime string. Example: record time 0 and mConnectTime
     * "3600" give 3600. Returns 0 when neither source yields a value.
     */
    public long getClientDeviceConnectionTime(String macAddress) {
        List<ClientDeviceConnectionInfo> connetionInfoList = mClientDeviceConnectionInfoList.getValue();
        long connectionTime = 0;
        if (connetionInfoList != null && !connetionInfoList.isEmpty()) {
            for (ClientDeviceConnectionInfo connectionInfo : connetionInfoList) {
                if (connectionInfo.mMAC.equalsIgnoreCase(macAddress)) {
                    connectionTime = connectionInfo.mConnectionTime;
                    break;
                }
            }
            // Any exception, such as a non-numeric or out-of-int-range mConnectTime, ends the
            // fallback and the method returns connectionTime.
            try {
                List<ClientDeviceInfo> onlineClientsList = mClientOnlineDeviceList.getValue();
                if (onlineClientsList != null && !onlineClientsList.isEmpty()) {
                    if (connectionTime == 0) {
                        for (ClientDeviceInfo deviceInfo : onlineClientsList) {
                            if (deviceInfo.mMAC.equalsIgnoreCase(macAddress)) {
                                // A missing, empty or literal "null" string is treated as no
                                // value.
                                if(deviceInfo.mConnectTime!=null&&!"null".equals(deviceInfo.mConnectTime)&&!(deviceInfo.mConnectTime.isEmpty())){
                                    return Integer.valueOf(deviceInfo.mConnectTime);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            // With no connection records at all, the online client's string is the only source.
            try {
                List<ClientDeviceInfo> onlineClientsList = mClientOnlineDeviceList.getValue();
                if (onlineClientsList != null && !onlineClientsList.isEmpty()) {
                    for (ClientDeviceInfo deviceInfo : onlineClientsList) {
                        if (deviceInfo.mMAC.equalsIgnoreCase(macAddress)) {
                            if(deviceInfo.mConnectTime!=null&&!"null".equals(deviceInfo.mConnectTime)&&!(deviceInfo.mConnectTime.isEmpty())){
                                return Integer.valueOf(deviceInfo.mConnectTime);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        return connectionTime;
    }

    /**
     * With an access point list, takes chip and AP index from the matching record and returns the
     * band of the entry with the same pair. If no record matches, both indices stay 0, so the 0/0
     * entry's band is returned if one exists.
     */
    public BackendAccessPointInfo.HotSpotBand getClientDeviceConnectionType(String macAddress) {
        List<BackendAccessPointInfo> apInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        List<ClientDeviceConnectionInfo> connectionInfoList = mClientDeviceConnectionInfoList.getValue();
        if (apInfoList != null && !apInfoList.isEmpty()) {
            if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
                int chipIndex = 0;
                int accessPointIndex = 0;
                for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
                    if (connectionInfo.mMAC.equalsIgnoreCase(macAddress)) {
                        chipIndex = connectionInfo.mChipIndex;
                        accessPointIndex = connectionInfo.mAccessPointIndex;
                        break;
                    }
                }

                for (BackendAccessPointInfo apInfo : apInfoList) {
                    if (apInfo.mChipIndex == chipIndex && apInfo.mAccessPointIndex == accessPointIndex) {
                        return apInfo.mBand;
                    }
                }
            }
        } else {
            // Without an access point list, chip index 0 is read as 2.4 GHz and any other chip as
            // 5 GHz.
            if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
                for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
                    if(connectionInfo.mMAC.equalsIgnoreCase(macAddress)) {
                        if(connectionInfo.mChipIndex == 0) {
                            return BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
                        }else {
                            return BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                        }
                    }
                }
            }
        }
        // Null when nothing matches, so callers must handle a missing band.
        return null;
    }

    /**
     * Maps interface names to display labels; both guest names share one label, and an empty name
     * is shown as 2.4G.
     */
    public String getInterfaceType(String interfaceName,String type){
        if(TextUtils.isEmpty(interfaceName)){
            return getApplication().getString(R.string.wifi_settings_2_4g_category);
        }
        switch (interfaceName){
            case "2.4G_guest":
            case "5G_guest":
                return getApplication().getString(R.string.tool_wifi_guest);
            case "24G":
            case "2.4G":
                return getApplication().getString(R.string.wifi_settings_2_4g_category);
            case "5G_agent":
            case "5G":
                return getApplication().getString(R.string.wifi_settings_5g_category);
            default:
               // Unknown names show nothing for a remote device and the 2.4G label otherwise.
               return  Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())?"":getApplication().getString(R.string.wifi_settings_2_4g_category);
        }
    }
    /**
     * Only the first client with a matching MAC is used.
     */
    public long getLanConnectionTime(String macAddress) {
        List<ClientDeviceInfo> clientDeviceInfoList = mClientOnlineDeviceList.getValue();
        long connectionTime = 0;
        if (clientDeviceInfoList != null && !clientDeviceInfoList.isEmpty()) {
            for (ClientDeviceInfo clientDeviceInfo : clientDeviceInfoList) {
                if (clientDeviceInfo.mMAC.equalsIgnoreCase(macAddress)) {
                    try {
                        // A null or non-numeric mLanConnectTime throws NumberFormatException,
                        // leaving the result at 0.
                        connectionTime = Long.parseLong(clientDeviceInfo.mLanConnectTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }

        return connectionTime;
    }

    /**
     * Caches per MAC in the backend limitMap whether any parental-control limit is active; the
     * result arrives only through that map.
     */
    public void getLimitNetworkInfo(String macAddress) {
        //跨网
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            return;
        }
        DeviceManagerEntry.getInstance(getApplication()).getLimitNetworkInfo(macAddress, new DeviceManagerEntry.Callback<LimitNetworkInfo>() {
            @Override
            public void onSuccess(LimitNetworkInfo info) {
                if (!TextUtils.isEmpty(info.getmChildMacRuleInfo())) {
                    // The map key is the text before the first ';' of the rule string.
                    String[] strs = info.getmChildMacRuleInfo().split(";");
                    ParentControlInfo parentControlInfo = ResoveTool.resoveString(info.getmChildMacRuleInfo());
                    if (parentControlInfo != null) {
                        if (parentControlInfo.mLimitList != null && parentControlInfo.mLimitList.size() > 0) {
                            int count = 0;
                            for (int i = 0; i < parentControlInfo.mLimitList.size(); i++) {
                                // An entry counts as active only when enabled is exactly "1".
                                if ("1".equals(parentControlInfo.mLimitList.get(i).enabled)) {
                                    count++;
                                }
                            }
                            // True if at least one entry is active, false if none; no key is
                            // written when parsing fails or the limit list is empty.
                            if (count > 0) {
                                AppBackend.getInstance(getApplication()).limitMap.put(strs[0], true);
                            } else {
                                AppBackend.getInstance(getApplication()).limitMap.put(strs[0], false);
                            }
                        }
                    }
                } else {
                    // An empty rule string or a failed fetch clears the whole map, dropping
                    // entries for every device, not just this MAC.
                    AppBackend.getInstance(getApplication()).limitMap.clear();
                }
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).limitMap.clear();
            }
        });
    }

    /**
     * Public, and also the middle step of the getMeshData chain; both outcomes continue to
     * refreshData.
     */
    public void getTopoDataOfMeshedDevices() {
        DeviceManagerEntry.getInstance(getApplication()).getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
            @Override
            public void onSuccess(List<TopoDevice> topoDevices) {
                // Null or empty results keep the previous topology rather than blanking it.
                if(topoDevices != null && !topoDevices.isEmpty()) {
                    DevicesViewModel.this.topoDevices = topoDevices;
                }
                refreshData();
            }

            @Override
            public void onFailure() {
                refreshData();
            }
        });
    }
    /**
     * mWanModeData is a plain field, so observers are not notified when it arrives, and a failure
     * keeps the previous value.
     */
    public void getWanMode() {
        DeviceManagerEntry.getInstance(getApplication()).getWanMode(new DeviceManagerEntry.Callback<WanModeBean>(){
            @Override
            public void onSuccess(WanModeBean data) {
                mWanModeData = data;
            }
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Uses the same record-to-access-point matching as getClientDeviceConnectionType; a device
     * counts as guest when the matched entry is not a host network.
     */
    public boolean isGuestDevice(String macAddress) {
        List<BackendAccessPointInfo> apInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        List<ClientDeviceConnectionInfo> connectionInfoList = mClientDeviceConnectionInfoList.getValue();

        if (apInfoList != null && !apInfoList.isEmpty()) {
            if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
                int chipIndex = 0;
                int accessPointIndex = 0;
                for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
                    if (connectionInfo.mMAC.equalsIgnoreCase(macAddress)) {
                        chipIndex = connectionInfo.mChipIndex;
                        accessPointIndex = connectionInfo.mAccessPointIndex;
                        break;
                    }
                }

                for (BackendAccessPointInfo apInfo : apInfoList) {
                    if (apInfo.mChipIndex == chipIndex && apInfo.mAccessPointIndex == accessPointIndex) {
                        return !apInfo.mIsHost;
                    }
                }
            }
        } else {
            // Without an access point list, any non-zero access point index counts as guest.
            if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
                for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
                    if(connectionInfo.mMAC.equalsIgnoreCase(macAddress)) {
                        return connectionInfo.mAccessPointIndex != 0;
                    }
                }
            }
        }
        // False when no record or entry matches, so unknown devices are treated as non-guest.
        return false;
    }

    /**
     * Loads MAC filter settings into the shared LiveData; failure publishes null, so observers
     * must handle null.
     */
    public void getWhiteMode() {
        DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
            @Override
            public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
                mClientMACFilterInfo.setValue(clientMACFilterInfo);
            }

            @Override
            public void onFailure() {
                mClientMACFilterInfo.setValue(null);
            }
        });
    }
}
