/*
 * Tracks whether high-speed Wi-Fi is enabled and which device MAC has it, and reports changes
 * through the observable mEnable. The constructor sets mEnable to false and immediately requests
 * the current setting from DeviceManagerEntry. Writes go through setWifiHighSpeed, whose result
 * updates mHighMac and mEnable. isHighType combines the flag with a MAC comparison to decide
 * whether this device is the high-speed one.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class DeviceItemTypeViewModel extends BaseViewModel {
    public static final String TAG = "DeviceItemTypeViewModel";

    /**
     * Starts as false so that getValue is never null when isHighType unboxes it.
     */
    public MutableLiveData<Boolean> mEnable;

    private String mDeviceMac;
    private String mHighMac;

    public DeviceItemTypeViewModel(@NonNull Application application) {
        super(application);
        mEnable = new MutableLiveData<>();
        mEnable.setValue(false);
        // This request starts before the fragment calls setDeviceMac or setHighMac; if its reply
        // arrives later, the fetched high-speed MAC replaces the one from the intent.
        getWifiSpeed();
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public String getHighMac() {
        return mHighMac;
    }

    public void getWifiSpeed() {
        DeviceManagerEntry.getInstance(getApplication()).getWifiSpeed(
                new DeviceManagerEntry.Callback<WifiSpeedInfo>() {
                    @Override
                    public void onFailure() {
                        ZLog.d(TAG,"onFailure");
                    }

                    @Override
                    public void onSuccess(WifiSpeedInfo wifiSpeedInfo) {
                        // Both values come from the same reply, so observers woken by setValue see
                        // a matching mHighMac.
                        mHighMac = wifiSpeedInfo.getHighMac();
                        mEnable.setValue(wifiSpeedInfo.getEnable());
                    }
                }
        );
    }

    public boolean isHighType() {
        // Example: with mEnable true, device "A" and high MAC "A", the result is true; with high
        // MAC "B", or with mEnable false, it is false.
        if (mEnable.getValue()) {
            if (mDeviceMac != null && mDeviceMac.equals(mHighMac)) {
                return true;
            }
        }
        return false;
    }

    public void setDeviceMac(String mac) {
        mDeviceMac = mac;
    }

    public void setHighMac(String highMac) {
        mHighMac = highMac;
    }

    public void setWifiHighSpeed(boolean enable) {
        // The list holds just this device's MAC with a trailing separator, for example "A" becomes
        // "A;".
        String macList = mDeviceMac + ";";
        DeviceManagerEntry.getInstance(getApplication()).setWifiSpeed(enable,
                macList, "", new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        ZLog.d(TAG,"onFailure");
                    }

                    @Override
                    public void onSuccess(Boolean setResult) {
                        // mHighMac and mEnable move only on a true result; otherwise mEnable
                        // keeps its value but is set again, which makes observers redraw.
                        if (setResult) {
                            // This device becomes the recorded MAC even when the feature is being
                            // switched off; isHighType still returns false because mEnable becomes
                            // false.
                            mHighMac = mDeviceMac;
                            mEnable.setValue(enable);
                        } else {
                            mEnable.setValue(mEnable.getValue());
                        }
                    }
                }
        );
    }
}
