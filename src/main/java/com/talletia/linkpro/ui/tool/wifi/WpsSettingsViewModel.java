/*
 * Holds WPS state for WpsSettingsFragment as three LiveData flags: WPS started, WPS connected and
 * WPS success. The status is polled from DeviceManagerEntry at construction and on every
 * refreshDataOnTimer call. The connected flag is derived from a change between two polls rather
 * than from any single reply. startWps clears all three flags before asking the device to begin,
 * so the fragment's observers start each run from false.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.reserved.ahal.bean.WPSStatusInfo;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;

import java.util.List;

public class WpsSettingsViewModel extends BaseViewModel {
    /**
     * Package-private so the fragment can observe these flags directly.
     */
    MutableLiveData<Boolean> mIsWpsStarted = new MutableLiveData<>();
    MutableLiveData<Boolean> mIsWpsConnected = new MutableLiveData<>();
    MutableLiveData<Boolean> mIsWpsSuccess = new MutableLiveData<>();

    private int num = 0;
    /**
     * Result of the previous poll's isWpsDoing. It starts false, so a first reply that reports
     * "not doing" does not count as a connection.
     */
    private Boolean mPreWPSConnectionStatus = false;

    public WpsSettingsViewModel(@NonNull Application application) {
        super(application);

        getWpsStatus();
    }

    private void getWpsStatus() {
        // A failed poll does nothing, so every flag keeps its last value until the next successful
        // reply.
        DeviceManagerEntry.getInstance(getApplication()).getWpsStatus(new DeviceManagerEntry.Callback<WpsStatus>() {
            @Override
            public void onSuccess(WpsStatus wpsStatus) {
                mIsWpsStarted.postValue(wpsStatus.isWpsDoing());

                boolean curWPSConnectionStatus = wpsStatus.isWpsDoing();
                // Fires only on a true-to-false change. For example, polls of true then false set
                // the flag once, and further false replies set nothing new.
                if (mPreWPSConnectionStatus && !curWPSConnectionStatus) {
                    mIsWpsConnected.setValue(true);
                }
                mPreWPSConnectionStatus = curWPSConnectionStatus;
                for (WPSStatusInfo wpsStatusInfo : wpsStatus.getResponseList()) {
                    // Any entry whose status text is "2" marks success, and the loop stops at the
                    // first such entry.
                    if ("2".equals(wpsStatusInfo.getWpsStatus())) {
                        mIsWpsSuccess.setValue(true);
                        break;
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Returns the first host AP whose band is 2.4 GHz, or null if the list is missing, empty or
     * has no match.
     */
    public BackendAccessPointInfo getAccessPointInfo24G() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        if (apList == null || apList.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo accessPoint : apList) {
            if (accessPoint.mIsHost) {
                if (accessPoint.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    return accessPoint;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshDataOnTimer() {
        getWpsStatus();
    }

    public void startWps(WpsParams wpsParams) {
        // Resetting first keeps an earlier run's true values from triggering the fragment's
        // success handling for the new run.
        mIsWpsConnected.setValue(false);
        mIsWpsStarted.setValue(false);
        mIsWpsSuccess.setValue(false);
        DeviceManagerEntry.getInstance(getApplication()).startWps(wpsParams, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailure() {
                // The run never began; end the wait without reporting success.
                mIsWpsConnected.postValue(true);
            }
        });
    }
}
