/*
 * Wraps DeviceManagerEntry calls for the PPPoE and Wi-Fi move and exposes their answers to the
 * fragment as LiveData. Each get method passes a callback that puts the result into its LiveData
 * and uses null for a failed request, so observers cannot tell a failure from a null result. The
 * two start methods hand the caller's callback straight through.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;

public class WifiMoveViewModel extends BaseViewModel {
    public MutableLiveData<WifiMoveData> mWifiMoveData;
    public MutableLiveData<WifiMoveStatusBean> mWifiMoveStatusBean;
    public MutableLiveData<PPPoEMoveData> mPPPoEMoveData;
    public MutableLiveData<PPPoEMoveStatusBean> mPPPoEMoveStatusBean;
    public MutableLiveData<Boolean> isSuccess;

    public WifiMoveViewModel(@NonNull Application application) {
        super(application);
        // Created without an initial value, so observers registered later are not called until the
        // first setValue.
        mWifiMoveData = new MutableLiveData<>();
        mWifiMoveStatusBean = new MutableLiveData<>();
        mPPPoEMoveData = new MutableLiveData<>();
        mPPPoEMoveStatusBean = new MutableLiveData<>();
        isSuccess = new MutableLiveData<>();
    }

    /**
     * setValue must run on the main thread, so these callbacks rely on DeviceManagerEntry
     * delivering them there. Each call dispatches again even when the value is equal, so every
     * answer reaches the observers.
     */
    public void getPPPoEData() {
        DeviceManagerEntry.getInstance(getApplication()).getPPPoEMoveData(new DeviceManagerEntry.Callback<PPPoEMoveData>() {
            @Override
            public void onSuccess(PPPoEMoveData pppoEMoveData) {
                mPPPoEMoveData.setValue(pppoEMoveData);
            }

            @Override
            public void onFailure() {
                mPPPoEMoveData.setValue(null);
            }
        });
    }

    /**
     * Each fragment poll calls this again, and each answer sets the status or null, which the
     * fragment counts against its poll cap.
     */
    public void getPPPoeStatus() {
        DeviceManagerEntry.getInstance(getApplication()).getPPPoEMoveStatus(new DeviceManagerEntry.Callback<PPPoEMoveStatusBean>() {
            @Override
            public void onSuccess(PPPoEMoveStatusBean pppoEMoveStatusBean) {
                mPPPoEMoveStatusBean.setValue(pppoEMoveStatusBean);
            }

            @Override
            public void onFailure() {
                mPPPoEMoveStatusBean.setValue(null);
            }
        });
    }

    public void getWifiData() {
        DeviceManagerEntry.getInstance(getApplication()).getWifiMoveData(new DeviceManagerEntry.Callback<WifiMoveData>() {
            @Override
            public void onSuccess(WifiMoveData wifiMoveData) {
                mWifiMoveData.setValue(wifiMoveData);
            }

            @Override
            public void onFailure() {
                mWifiMoveData.setValue(null);
            }
        });
    }

    public void getWifiStatus() {
        DeviceManagerEntry.getInstance(getApplication()).getWifiMoveStatus(new DeviceManagerEntry.Callback<WifiMoveStatusBean>() {
            @Override
            public void onSuccess(WifiMoveStatusBean wifiMoveStatusBean) {
                mWifiMoveStatusBean.setValue(wifiMoveStatusBean);
            }

            @Override
            public void onFailure() {
                mWifiMoveStatusBean.setValue(null);
            }
        });
    }

    /**
     * The result goes to the fragment's shared callback, not to a LiveData.
     */
    public void startWifiMove(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).startWifiMove(callback);
    }

    public void stratPPPoE(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).startPPPoEMove(callback);
    }
}
