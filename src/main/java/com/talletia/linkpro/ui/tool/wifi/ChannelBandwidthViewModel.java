/*
 * Holds the data behind the channel bandwidth screen. It shares the backend's access-point list
 * and router LiveData, queries the device manager for the access-point list on creation, and
 * converts between bandwidth enum values, dialog positions, display labels and the numeric
 * bandwidth codes sent to the device. Every read looks only at the entry with access-point index 0
 * on chip 0 (2.4 GHz) or chip 1 (5 GHz). mWifiQuerying tracks the list query, and mSettingDoing
 * tracks a pending change. A successful change starts a new query, while a failed change clears
 * mSettingDoing.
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

public class ChannelBandwidthViewModel extends BaseViewModel {

    private static final String TAG = "ChannelBandwidthViewModel";
    /**
     * This is seeded with an empty RouterInfo in the constructor, so getValue() is non-null from
     * the start.
     */
    MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();

    /**
     * The constructor replaces this initializer with the backend's own LiveData, so
     * refreshWifiinfo writes reach every observer of the backend list.
     */
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();


    /**
     * This is true while the access-point query is running. Every callback path of refreshWifiinfo
     * sets it back to false.
     */
    public MutableLiveData<Boolean> mWifiQuerying = new MutableLiveData<>();
    /**
     * This is true from the user's confirmation until a failed change resets it.
     */
    public MutableLiveData<Boolean> mSettingDoing = new MutableLiveData<>();
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;


    public ChannelBandwidthViewModel(@NonNull Application application) {
        super(application);
        mRouterInfo.setValue(new RouterInfo());

        mAPList = AppBackend.getInstance(application).mAPList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;

        // This must be non-null before the fragment's updateViews unboxes it.
        mSettingDoing.setValue(false);
        // The query starts immediately, so the fragment's loading dialog appears as soon as it
        // observes mWifiQuerying.
        refreshWifiinfo();
    }

    /**
     * Maps a 2.4 GHz list position to its label: 0 is 20 MHz, 1 is 40 MHz, and 2 is 20/40 MHz. Any
     * other position returns "".
     */
    public String getTempWifi24GBandWidth(int index) {
        String BandWidth_txt = "";
        switch (index) {
            case 0:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
                break;
            case 1:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_40MHz_bandwidth);
                break;
            case 2:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_2040MHz_bandwidth);
                break;
            default:
                break;
        }
        return BandWidth_txt;
    }

    /**
     * Maps a 5 GHz list position (0 to 3) to its label. Any other position returns "".
     */
    public String getTempWifi5GBandWidth(int index) {
        String BandWidth_txt = "";
        switch (index) {
            case 0:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
                break;
            case 1:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_2040MHz_bandwidth);
                break;
            case 2:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_248MHz_bandwidth);
                break;
            case 3:
                BandWidth_txt = getApplication().getResources().getString(R.string.wifi_24816MHz_bandwidth);
                break;
            default:
                break;
        }
        return BandWidth_txt;
    }

    /**
     * Falls back to the 20 MHz label when the list is null or empty. It also falls back when no
     * entry matches, because the enum default stays CHANNEL_BANDWIDTH_20. A value outside the five
     * cases leaves the label as "".
     */
    public String getWifi24GBandWidth() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();

        String BandWidth_txt = "";
        BackendAccessPointInfo.ChannelBandWidth BandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
        if (apList != null && !apList.isEmpty()) {
            // There is no break, so if several entries match, the last one wins.
            for (BackendAccessPointInfo endpointInfo : apList) {
                if (endpointInfo.mChipIndex == 0 && endpointInfo.mAccessPointIndex == 0) {
                    BandWidth = endpointInfo.mBandWidth;
                }
            }
            switch (BandWidth) {
                case CHANNEL_BANDWIDTH_20:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_40:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_40MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_2040MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40_80:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_248MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40_80_160:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_24816MHz_bandwidth);
                    break;

            }
        } else {
            BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
        }
        return BandWidth_txt;
    }

    /**
     * Returns the list position to pre-check. For example, CHANNEL_BANDWIDTH_20_40 gives 2 and
     * CHANNEL_BANDWIDTH_40 gives 1. Everything else, including an empty list, gives 0.
     */
    public int getWifi24GBandWidthIndex() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();

        int indexBand = 0;
        BackendAccessPointInfo.ChannelBandWidth BandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
        if (apList != null && !apList.isEmpty()) {
            for (BackendAccessPointInfo endpointInfo : apList) {
                if (endpointInfo.mChipIndex == 0 && endpointInfo.mAccessPointIndex == 0) {
                    BandWidth = endpointInfo.mBandWidth;
                }
            }
            switch (BandWidth) {
                case CHANNEL_BANDWIDTH_40:
                    indexBand = 1;
                    break;
                case CHANNEL_BANDWIDTH_20_40:
                    indexBand = 2;
                    break;
                default:
                    indexBand = 0;
            }
        } else {
            indexBand = 0;
        }
        return indexBand;
    }

    /**
     * This works like the 2.4 GHz label lookup but reads the chip 1 entry.
     */
    public String getWifi5GBandWidth() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();

        String BandWidth_txt = "";
        BackendAccessPointInfo.ChannelBandWidth BandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
        if (apList != null && !apList.isEmpty()) {
            for (BackendAccessPointInfo endpointInfo : apList) {
                if (endpointInfo.mChipIndex == 1 && endpointInfo.mAccessPointIndex == 0) {
                    BandWidth = endpointInfo.mBandWidth;
                }
            }
            switch (BandWidth) {
                case CHANNEL_BANDWIDTH_20:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_40:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_40MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_2040MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40_80:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_248MHz_bandwidth);
                    break;
                case CHANNEL_BANDWIDTH_20_40_80_160:
                    BandWidth_txt = getApplication().getResources().getString(R.string.wifi_24816MHz_bandwidth);
                    break;
            }
        } else {
            BandWidth_txt = getApplication().getResources().getString(R.string.wifi_20MHz_bandwidth);
        }
        return BandWidth_txt;
    }

    /**
     * For example, CHANNEL_BANDWIDTH_20_40_80 gives 2 and CHANNEL_BANDWIDTH_20_40_80_160 gives 3.
     * CHANNEL_BANDWIDTH_40 has no 5 GHz position and falls to 0.
     */
    public int getWifi5GBandWidthIndex() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();

        int indexBand = 0;
        BackendAccessPointInfo.ChannelBandWidth BandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
        if (apList != null && !apList.isEmpty()) {
            for (BackendAccessPointInfo endpointInfo : apList) {
                if (endpointInfo.mChipIndex == 1 && endpointInfo.mAccessPointIndex == 0) {
                    BandWidth = endpointInfo.mBandWidth;
                }
            }
            switch (BandWidth) {
                case CHANNEL_BANDWIDTH_20_40:
                    indexBand = 1;
                    break;
                case CHANNEL_BANDWIDTH_20_40_80:
                    indexBand = 2;
                    break;
                case CHANNEL_BANDWIDTH_20_40_80_160:
                    indexBand = 3;
                    break;
                default:
                    indexBand = 0;
            }
        } else {
            indexBand = 0;
        }
        return indexBand;
    }

    /**
     * Only a non-empty response replaces the backend list. A null or empty response, or a failure,
     * keeps the previous list. Because setValue is used, these callbacks must be delivered on the
     * main thread.
     */
    public void refreshWifiinfo() {
        mWifiQuerying.setValue(true);

        DeviceManagerEntry.getInstance(getApplication()).getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
            @Override
            public void onSuccess(List<BackendAccessPointInfo> response) {
                if (response == null || response.isEmpty()) {
                    mWifiQuerying.setValue(false);
                    return;
                }
                AppBackend.getInstance(getApplication()).mAPList.setValue(response);
                mWifiQuerying.setValue(false);
            }

            @Override
            public void onFailure() {
                mWifiQuerying.setValue(false);
            }
        });
    }

    /**
     * Converts a dialog position into the device's bandwidth code and sends it. For 2.4 GHz the
     * mapping is 0→0, 1→2, 2→1, and anything else→1. For 5 GHz it is 0→0, 1→1, 2→4, and anything
     * else→6. For example, choosing 5 GHz position 3 sends 6.
     */
    public void setChipAdvancedInfo(int Index, int ChipIndex, DeviceManagerEntry.Callback<Boolean> subscriber) {
        WifiExtendInfo mInfoIn = new WifiExtendInfo();
        mInfoIn.setindexSetting(2);// 2: bandwidth
        mInfoIn.setChipIndex(ChipIndex);//0,2.4g,1,5g
        int indexBand = 0;
        // Any chip index other than 0 takes the 5 GHz mapping.
        if (ChipIndex == 0)        // 2.4G
        {
            switch (Index) {
                case 0:
                    indexBand = 0;
                    break;
                case 1:
                    indexBand = 2;
                    break;
                case 2:
                    indexBand = 1;
                    break;
                default:
                    indexBand = 1;
                    break;

            }
            mInfoIn.setBandWidth(indexBand);
        } else       //5G
        {
            switch (Index) {
                case 0:
                    indexBand = 0;
                    break;
                case 1:
                    indexBand = 1;
                    break;
                case 2:
                    indexBand = 4;
                    break;
                default:
                    indexBand = 6;
                    break;
            }
            mInfoIn.setBandWidth(indexBand);//20M 0
        }

        DeviceManagerEntry.getInstance(getApplication()).setChipAdvancedInfo(mInfoIn, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                ZLog.d(TAG, "setChipAdvancedInfo onSuccess");
                // The list is re-queried so that the summaries show what the device now reports.
                // mSettingDoing is not reset on this path.
                refreshWifiinfo();
                // The caller's callback is optional. It runs after the view model's own handling.
                if (subscriber != null) {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "setChipAdvancedInfo onFailure");
                // Clearing the flag makes the fragment fall back to the stored bandwidth values
                // after the error toast.
                Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.error_ussd_retry));
                mSettingDoing.setValue(false);
                if (subscriber != null) {
                    subscriber.onFailure();
                }
            }
        });
    }

}
