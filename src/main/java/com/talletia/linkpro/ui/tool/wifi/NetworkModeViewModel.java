/*
 * Reads the router's Wi-Fi wireless mode for the 24G and 5G sides from the access point list,
 * turns it into spinner positions and labels, and sends a newly chosen mode to the device. The
 * list is the same LiveData object that AppBackend holds. refreshWifiinfo writes fetched data into
 * the backend, so observers of mAPList here see the update. The 24G getters read the access point
 * with chip index 0 and the 5G getters the one with chip index 1, each with access point index 0.
 * The index getters give a spinner position, and the getTemp getters turn that position back into
 * the label the string getters return. setChipAdvancedInfo goes the other way, from a position to
 * the device's mode code.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;

import java.util.List;

public class NetworkModeViewModel extends BaseViewModel {
    private static final String TAG = "WifiMaxConnectionViewModel";
    MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();
    //WLAN AP 名称列表
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    /**
     * This and mRouterRunningStateInfo are the backend's own LiveData objects, assigned in the
     * constructor, so they reflect whatever the backend last stored.
     */
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * True while refreshWifiinfo waits for the device; it is set false on failure and on every
     * success, including an empty result.
     */
    public MutableLiveData<Boolean> mWifiQuerying = new MutableLiveData<>();
    /**
     * Starts false; the failure path of setChipAdvancedInfo sets it back to false.
     */
    public MutableLiveData<Boolean> mSettingDoing = new MutableLiveData<>();

    public NetworkModeViewModel(@NonNull Application application) {
        super(application);
        mRouterInfo.setValue(new RouterInfo());
        // Replaces the field's initial MutableLiveData with the backend's instance, so reads and
        // writes here and in AppBackend go to one object.
        mAPList = AppBackend.getInstance(application).mAPList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mSettingDoing.setValue(false);
        // Starts a fetch at once; until it returns, the mode getters read whatever list the
        // backend already holds.
        refreshWifiinfo();
    }

    /**
     * Turns a 24G spinner position into its label: 0 and any unknown position give mode_1 and 1
     * gives mode_2, matching the positions getWifi24GNetworkIndex returns.
     */
    public String getTempWifi24GNetworkmode(int id) {
        switch (id) {
            case 0:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
            case 1:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_2);
            default:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
        }
    }

    /**
     * Positions 0 to 4 give the 5G labels mode_1 to mode_5; any other position falls to the
     * default branch's string.
     */
    public String getTempWifi5GNetworkmode(int id) {
        switch (id) {
            case 0:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_1);
            case 1:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_2);
            case 2:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_3);
            case 3:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_4);
            case 4:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_5);
            default:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
        }
    }

    /**
     * If several access points match chip 0 and index 0, the last one wins. If none match, the
     * mode stays MODE_802_11_BGN and the result is 0. A null or empty list also gives 0. Example:
     * a matching access point in MODE_802_11_AN gives 1, and every other mode gives 0.
     */
    public int getWifi24GNetworkIndex() {
        List<BackendAccessPointInfo> accessPointInfos = AppBackend.getInstance(getApplication()).mAPList.getValue();
        BackendAccessPointInfo.WirelessMode mode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
        if (accessPointInfos != null && !accessPointInfos.isEmpty()) {
            for (BackendAccessPointInfo ap : accessPointInfos) {
                if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 0) {
                    mode = ap.mWirelessMode;
                }
            }

        } else {
            return 0;
        }
        switch (mode) {
            case MODE_802_11_BGN:
                return 0;
            case MODE_802_11_AN:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Uses the same access point and fallbacks as getWifi24GNetworkIndex, so in every case its
     * result equals getTempWifi24GNetworkmode(getWifi24GNetworkIndex()).
     */
    public String getWifi24GNetworkmode() {
        List<BackendAccessPointInfo> accessPointInfos = AppBackend.getInstance(getApplication()).mAPList.getValue();
        BackendAccessPointInfo.WirelessMode mode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
        if (accessPointInfos != null && !accessPointInfos.isEmpty()) {
            for (BackendAccessPointInfo ap : accessPointInfos) {
                if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 0) {
                    mode = ap.mWirelessMode;
                }
            }

        } else {
            return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
        }
        switch (mode) {
            case MODE_802_11_BGN:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
            case MODE_802_11_AN:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_2);
            default:
                return getApplication().getResources().getString(R.string.wifi_24g_network_mode_1);
        }
    }

    /**
     * Positions are MODE_802_11_N 1, MODE_802_11_BGN 2, MODE_802_11_ANAC 3 and MODE_802_11_AN_X 4.
     * Any other mode, including MODE_802_11_A, gives 0, as does a null or empty list. When the
     * list has entries but none match chip 1 and index 0, the default MODE_802_11_BGN gives 2, not
     * 0.
     */
    public int getWifi5GNetworkIndex() {
        List<BackendAccessPointInfo> accessPointInfos = AppBackend.getInstance(getApplication()).mAPList.getValue();
        BackendAccessPointInfo.WirelessMode mode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
        if (accessPointInfos != null && !accessPointInfos.isEmpty()) {
            for (BackendAccessPointInfo ap : accessPointInfos) {
                if (ap.mChipIndex == 1 && ap.mAccessPointIndex == 0) {
                    mode = ap.mWirelessMode;
                }
            }
        } else {
            return 0;
        }
        switch (mode) {
            case MODE_802_11_N:
                return 1;
            case MODE_802_11_BGN:
                return 2;
            case MODE_802_11_ANAC:
                return 3;
            case MODE_802_11_AN_X:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Each case agrees with getTempWifi5GNetworkmode(getWifi5GNetworkIndex()). For example, a
     * chip-1 access point in MODE_802_11_ANAC gives position 3 there and label mode_4 from both.
     */
    public String getWifi5GNetworkmode() {
        List<BackendAccessPointInfo> accessPointInfos = AppBackend.getInstance(getApplication()).mAPList.getValue();
        BackendAccessPointInfo.WirelessMode mode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
        if (accessPointInfos != null && !accessPointInfos.isEmpty()) {
            for (BackendAccessPointInfo ap : accessPointInfos) {
                if (ap.mChipIndex == 1 && ap.mAccessPointIndex == 0) {
                    mode = ap.mWirelessMode;
                }
            }
        } else {
            return getApplication().getResources().getString(R.string.wifi_5g_network_mode_1);
        }

        switch (mode) {
            case MODE_802_11_A:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_1);
            case MODE_802_11_N:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_2);
            case MODE_802_11_BGN:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_3);
            case MODE_802_11_ANAC:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_4);
            case MODE_802_11_AN_X:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_5);
            default:
                return getApplication().getResources().getString(R.string.wifi_5g_network_mode_1);
        }
    }



    /**
     * A non-empty result replaces the backend list. A null or empty one keeps the previous list,
     * so the getters go on showing the last known modes.
     */
    public void refreshWifiinfo(){
        mWifiQuerying.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
            @Override
            public void onFailure() {
                mWifiQuerying.setValue(false);
            }

            @Override
            public void onSuccess(List<BackendAccessPointInfo> data) {
                if(data == null || data.isEmpty()){
                    mWifiQuerying.setValue(false);
                    return;
                }
                AppBackend.getInstance(getApplication()).mAPList.setValue(data);
                mWifiQuerying.setValue(false);
            }
        });
    }

    /**
     * indexSetting is a spinner position as given by the matching index getter. The request's
     * setting index is always 1, whatever indexSetting is.
     */
    public void setChipAdvancedInfo(int indexSetting, int chipIndex, DeviceManagerEntry.Callback<Boolean> callback) {
        WifiExtendInfo setParam = new WifiExtendInfo();
        setParam.setindexSetting(1);
        setParam.setChipIndex(chipIndex);
        // Map the UI index to the device's wireless mode code
        if (chipIndex == 0) {
            // Chip 0: position 0 sends code 4, and any other position sends 7.
            if (indexSetting == 0){
                setParam.setWirelessMode(4);
            }else{
                setParam.setWirelessMode(7);
            }
        } else {
            // Other chips: positions 0 to 3 send 5, 2, 4 and 6, and any other position sends 8.
            // Example: chipIndex 1 with position 3 sends 6.
            switch (indexSetting) {
                case 0:
                    setParam.setWirelessMode(5);
                    break;
                case 1:
                    setParam.setWirelessMode(2);
                    break;
                case 2:
                    setParam.setWirelessMode(4);
                    break;
                case 3:
                    setParam.setWirelessMode(6);
                    break;
                default:
                    setParam.setWirelessMode(8);
                    break;
            }
        }

        // The result is passed on to the caller's callback. Failure is also reported here with a
        // toast, and mSettingDoing is reset to false. After success it stays true, so the summary
        // keeps the chosen mode.
        DeviceManagerEntry.getInstance(getApplication()).setChipAdvancedInfo(setParam, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mSettingDoing.setValue(false);
                Utils.showToastShort(getApplication(),getApplication().getResources().getString(R.string.error_ussd_retry));
                ZLog.d(TAG,"setChipAdvancedInfo onFailure");
                // A null callback is allowed on both paths; the result is then only logged.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Boolean data) {
                ZLog.d(TAG,"setChipAdvancedInfo onSuccess");
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }


}
