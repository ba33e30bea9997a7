/*
 * Holds the state for the channel settings screen and converts between three forms of a channel:
 * the list position chosen in a dialog, the channel value stored on the backend's access points,
 * and the label shown to the user. The read methods scan the backend's shared AP list for the AP
 * with access point index 0 on chip 0 or chip 1. setChipAdvancedInfo converts a list position into
 * a channel value and sends it through DeviceManagerEntry. mSettingDoing marks a change in flight,
 * and this class clears it when the send fails.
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

public class ChannelFrequencyViewModel extends BaseViewModel {
    private static final String TAG = "WifiMaxConnectionViewModel";
    MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();
    /**
     * Replaced in the constructor by the backend's own LiveData, so observers of this field see
     * backend updates.
     */
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<Boolean> mWifiQuerying = new MutableLiveData<>();
    /**
     * True while a channel change is pending; the fragment sets it and the failure callback below
     * clears it.
     */
    public MutableLiveData<Boolean> mSettingDoing = new MutableLiveData<>();
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public ChannelFrequencyViewModel(@NonNull Application application) {
        super(application);
        mRouterInfo.setValue(new RouterInfo());
        mAPList = AppBackend.getInstance(application).mAPList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        // Starts as false so readers that unbox it get a value before any change is made.
        mSettingDoing.setValue(false);
    }

    /**
     * The 2.4G list position is the channel itself: 0 gives the auto label, and 6 gives the
     * wifi_signal_channel string formatted with 6.
     */
    public String getTempWifi24GChannelFrequency(int index) {
        String autoMode = getApplication().getResources().
                getString(R.string.wifi_network_mode_auto);

        int channel = index;

        return channel == 0 ? autoMode :
                getApplication().getResources().getString(R.string.wifi_signal_channel,
                        channel);
    }

    /**
     * Label for a pending 5G list position: positions 1 to 5 pick the wifi_signal_channel149 to
     * wifi_signal_channel165 strings, and 0 or any other position gives auto.
     */
    public String getTempWifi5GChannelFrequency(int index) {
        String autoMode = getApplication().getResources().
                getString(R.string.wifi_network_mode_auto);

        int channel = index;

        switch (channel) {
            case 0x00:
                return autoMode;
            case 0x01:
                return getApplication().getResources().getString(R.string.wifi_signal_channel149);
            case 0x02:
                return getApplication().getResources().getString(R.string.wifi_signal_channe1153);
            case 0x03:
                return getApplication().getResources().getString(R.string.wifi_signal_channel157);
            case 0x04:
                return getApplication().getResources().getString(R.string.wifi_signal_channel161);
            case 0x05:
                return getApplication().getResources().getString(R.string.wifi_signal_channel165);
            default:
                return autoMode;
        }
    }

    /**
     * Label for the current 2.4G channel, taken from the last AP in the list with chip 0 and
     * access point index 0; a null or empty list gives auto.
     */
    public String getWifi24GChannelFrequency() {
        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getApplication()).mAPList.getValue();

        String autoMode = getApplication().getResources().
                getString(R.string.wifi_network_mode_auto);

        if (aps == null || aps.isEmpty()) {
            return autoMode;
        }

        // Used when no AP matches, so a non-empty list without that AP is shown as channel 1
        // rather than auto.
        int channel = 1;
        for (BackendAccessPointInfo ap : aps) {
            if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 0) {
                channel = ap.mChannel;
            }
        }

        return channel == 0 ? autoMode :
                getApplication().getResources().getString(R.string.wifi_signal_channel,
                        channel);
    }

    /**
     * Returns the raw 2.4G channel as the list position the fragment preselects: 0 for a null or
     * empty list, 1 when no AP matches, otherwise that AP's mChannel.
     */
    public int getWifi24GChannelIndex() {
        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getApplication()).mAPList.getValue();

        if (aps == null || aps.isEmpty()) {
            return 0;
        }

        int channel = 1;
        for (BackendAccessPointInfo ap : aps) {
            if (ap.mChipIndex == 0 && ap.mAccessPointIndex == 0) {
                channel = ap.mChannel;
            }
        }
        return channel;
    }

    /**
     * Label for the current 5G channel from the chip 1 AP with access point index 0; only the five
     * codes below get a channel label, and every other value, including the default 1 when nothing
     * matches, shows auto.
     */
    public String getWifi5GChannelFrequency() {

        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getApplication()).mAPList.getValue();

        String autoMode = getApplication().getResources().
                getString(R.string.wifi_network_mode_auto);

        if (aps == null || aps.isEmpty()) {
            return autoMode;
        }

        int channel = 1;
        for (BackendAccessPointInfo ap : aps) {
            if (ap.mChipIndex == 1 && ap.mAccessPointIndex == 0) {
                channel = ap.mChannel;
            }
        }

        switch (channel) {
            case 0x00:
                return autoMode;
            case 0x95:
                return getApplication().getResources().getString(R.string.wifi_signal_channel149);
            case 0x99:
                return getApplication().getResources().getString(R.string.wifi_signal_channe1153);
            case 0x9D:
                return getApplication().getResources().getString(R.string.wifi_signal_channel157);
            case 0xA1:
                return getApplication().getResources().getString(R.string.wifi_signal_channel161);
            case 0xA5:
                return getApplication().getResources().getString(R.string.wifi_signal_channel165);
            default:
                return autoMode;
        }
    }

    /**
     * Reverses the position-to-code table in setChipAdvancedInfo to find the row to preselect:
     * 0x9D gives 3, and an unknown code, no match or an empty list gives 0.
     */
    public int getWifi5GChannelIndex() {

        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getApplication()).mAPList.getValue();


        if (aps == null || aps.isEmpty()) {
            return 0;
        }

        int channel = 1;
        for (BackendAccessPointInfo ap : aps) {
            if (ap.mChipIndex == 1 && ap.mAccessPointIndex == 0) {
                channel = ap.mChannel;
            }
        }

        switch (channel) {
            case 0x95:
                return 1;
            case 0x99:
                return 2;
            case 0x9D:
                return 3;
            case 0xA1:
                return 4;
            case 0xA5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Setting Chip configuration information
     *
     * @param index selected entry of the channel list
     * @param mChipIndex 0 for 2.4G, otherwise 5G
     * @param callback
     */
    public void setChipAdvancedInfo(int index, int mChipIndex, DeviceManagerEntry.Callback<Boolean> callback) {
        WifiExtendInfo extendInfo = new WifiExtendInfo();
        extendInfo.setindexSetting(4);
        extendInfo.setChipIndex(mChipIndex);

        // For 2.4G the list position is sent unchanged as the channel number.
        if (mChipIndex == 0) {
            extendInfo.setChannel(index);
        } else {
            // For 5G the position is turned into the channel code the read methods expect:
            // position 2 becomes 0x99, and positions above 5 fall back to 0xA5.
            int channel;
            switch (index) {
                case 0x00:
                    channel = 0x00;
                    break;
                case 0x01:
                    channel = 0x95;
                    break;
                case 0x02:
                    channel = 0x99;
                    break;
                case 0x03:
                    channel = 0x9D;
                    break;
                case 0x04:
                    channel = 0xA1;
                    break;
                case 0x05:
                    channel = 0xA5;
                    break;
                default:
                    channel = 0xA5;
                    break;
            }
            extendInfo.setChannel(channel);
        }

        // The result goes to the caller's callback, which may be null; only the failure path
        // changes this view model's state.
        DeviceManagerEntry.getInstance(getApplication()).setChipAdvancedInfo(extendInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                ZLog.d(TAG, "setChipAdvancedInfo onFailure");
                Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.error_ussd_retry));
                // Clearing the flag makes the fragment redraw from the backend list, so its
                // summary no longer shows the pending value.
                mSettingDoing.setValue(false);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Boolean data) {
                ZLog.d(TAG, "setChipAdvancedInfo onSuccess");
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
