/*
 * Reads and writes the managed device's Wi-Fi coverage mode and publishes it to
 * CoverageModeFragment. The current mode, a pending copy, the remote router info and the
 * settings-changed flag are LiveData objects taken from the AppBackend singleton, so their values
 * outlive this view model; only the operating flag belongs to each instance. Remote devices are
 * read through router info whose coverage value string is mapped to a mode, others through a
 * direct mode query. Each request sets the operating flag true, and each of its callbacks sets it
 * false.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.BaseViewModel;

public class CoverageModeViewModel extends BaseViewModel {
    private static final String TAG = "CoverageModeViewModel";
    /**
     * The initial object is replaced in the constructor by AppBackend's shared instance, which
     * keeps a second copy of the mode.
     */
    MutableLiveData<WifiCoverageMode> mTempCoverageCode = new MutableLiveData<>();
    MutableLiveData<WifiCoverageMode> mCoverageCode;
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;
    MutableLiveData<Boolean> mIsModeOperating = new MutableLiveData<>();

    public CoverageModeViewModel(@NonNull Application application) {
        super(application);
        mTempCoverageCode = AppBackend.getInstance(getApplication()).mTempCoverageCode;
        mCoverageCode = AppBackend.getInstance(getApplication()).mCoverageCode;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        // On a remote device with router info already cached, no request is made. If the
        // settings-changed flag is set and a pending mode exists, that mode becomes current;
        // otherwise a present current mode is copied into the pending one so both agree.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(application) && mRemoteRouterInfo != null && mRemoteRouterInfo.getValue() != null) {
            mIsModeOperating.setValue(false);
            if (AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue() && mTempCoverageCode.getValue() != null) {
                mCoverageCode.setValue(mTempCoverageCode.getValue());
            } else {
                if (mCoverageCode.getValue() != null) {
                    ZLog.d(TAG, "mCoverageCode mode = " + mCoverageCode.getValue());
                    mTempCoverageCode.setValue(mCoverageCode.getValue());
                }

            }
            return;
        }
        // Local devices, and remote ones with no cached router info, fetch the mode from the
        // device.
        getWifiCoverageMode();
    }

    private void getWifiCoverageMode() {
        mIsModeOperating.setValue(true);
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                @Override
                public void onFailure() {
                    // Clearing the cached info makes the next view model on a remote device fetch
                    // again instead of taking the cached-info shortcut.
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                    mIsModeOperating.setValue(false);
                }

                @Override
                public void onSuccess(RemoteRouterInfo info) {
                    mIsModeOperating.setValue(false);
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(info);
                    // The coverage value string picks the mode: "80" gives MODE_STANDARD, "100"
                    // gives MODE_PENETRATE, and any other string, for example "60", keeps
                    // MODE_NEAR.
                    WifiCoverageMode modetemp = WifiCoverageMode.MODE_NEAR;
                    switch (info.getWiFiCoverageValue()) {
                        case "80":
                            modetemp = WifiCoverageMode.MODE_STANDARD;
                            break;
                        case "100":
                            modetemp = WifiCoverageMode.MODE_PENETRATE;
                            break;
                        default:
                            break;
                    }
                    ZLog.d(TAG, "modetemp = " + modetemp);
                    // Both copies get the read value and the settings-changed flag was cleared
                    // above, so a later view model starts from this read.
                    mTempCoverageCode.setValue(modetemp);
                    mCoverageCode.setValue(modetemp);
                }
            });
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getWifiCoverageMode(new DeviceManagerEntry.Callback<WifiCoverageMode>() {
                @Override
                public void onFailure() {
                    mIsModeOperating.setValue(false);
                }

                @Override
                public void onSuccess(WifiCoverageMode wifiCoverageMode) {
                    mIsModeOperating.setValue(false);
                    mCoverageCode.setValue(wifiCoverageMode);
                }
            });
        }
    }

    /**
     * Sets the settings-changed flag before sending; coverageRange comes from the cached router
     * info and stays at its initial value when none is cached.
     */
    public void setCoverageMode(WifiCoverageMode mode) {
        mIsModeOperating.setValue(true);
        AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(true);
        String coverageRange = "";
        if (AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue() != null) {
            coverageRange = AppBackend.getInstance(getApplication()).mRemoteRouterInfo.getValue().getWiFiCoverageRange();
        }
        ZLog.d(TAG, "setCoverageMode coverageRange = " + coverageRange);
        DeviceManagerEntry.getInstance(getApplication()).setWifiCoverageMode(mode,  coverageRange,new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                // On failure neither mode copy changes and the settings-changed flag stays set.
                Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));
                mIsModeOperating.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                ZLog.d(TAG, "mViewModel.mCoverageCode mode = " + mode);
                Utils.showToastShort(getApplication(), getApplication().getString(R.string.result_success));
                // Publishes the requested mode at once; on a remote device the refresh below may
                // then replace mCoverageCode with what the device reports.
                mCoverageCode.setValue(mode);
                mTempCoverageCode.setValue(mode);
                mIsModeOperating.setValue(false);
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    // Re-reads router info after the write and clears the settings-changed flag on
                    // success or failure; the operating flag is already false, so no loading
                    // dialog covers this refresh.
                    DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                        @Override
                        public void onFailure() {
                            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                            AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                            mIsModeOperating.setValue(false);
                        }

                        @Override
                        public void onSuccess(RemoteRouterInfo info) {
                            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
                            mIsModeOperating.setValue(false);
                            // Observers get the info returned by AppBackend's
                            // refreshRemoteRouterinfo, while the mode below is read from the raw
                            // response.
                            RemoteRouterInfo refreshedInfo = AppBackend.getInstance(getApplication()).refreshRemoteRouterinfo(info,false);
                            mRemoteRouterInfo.setValue(refreshedInfo);
                            WifiCoverageMode modetemp = WifiCoverageMode.MODE_NEAR;
                            ZLog.d(TAG, "getWiFiCoverageValue = " + info.getWiFiCoverageValue());
                            switch (info.getWiFiCoverageValue()) {
                                case "80":
                                    modetemp = WifiCoverageMode.MODE_STANDARD;
                                    break;
                                case "100":
                                    modetemp = WifiCoverageMode.MODE_PENETRATE;
                                    break;
                                default:
                                    break;
                            }
                            // Only mCoverageCode takes the re-read mode; mTempCoverageCode keeps
                            // the mode that was requested.
                            mCoverageCode.setValue(modetemp);
                        }
                    });
                }
            }
        });
    }

}
