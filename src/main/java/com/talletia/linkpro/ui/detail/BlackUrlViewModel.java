/*
 * Fetches and saves a device's URL blacklist through the DeviceManagerEntry singleton and
 * publishes the outcomes as LiveData. getBlackList always ends with a list in blackUrl, and
 * setBlackList always ends with true or false in result. Every callback uses setValue, so the
 * callbacks must be delivered on the main thread.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;

import java.util.ArrayList;
import java.util.List;

public class BlackUrlViewModel extends BaseViewModel {
    public MutableLiveData<List<String>> blackUrl = new MutableLiveData<>();
    public MutableLiveData<Boolean> result = new MutableLiveData<>();
    public BlackUrlViewModel(@NonNull Application application) {
        super(application);
    }

    public void getBlackList(String mac) {
        DeviceManagerEntry.getInstance(getApplication()).getBlackUrlByMac(mac, new DeviceManagerEntry.Callback<BlackUrlBean>() {
            @Override
            public void onSuccess(BlackUrlBean s) {
                // getUrlList() must be non-null whenever s is. A null bean, an empty list and a
                // failure all publish a fresh empty list, so this method never hands observers
                // null.
                if (s != null && !s.getUrlList().isEmpty()) {
                    blackUrl.setValue(s.getUrlList());
                } else {
                    blackUrl.setValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure() {
                blackUrl.setValue(new ArrayList<>());
            }
        });
    }

    /**
     * UrlData is passed through unchanged. A failed call publishes false, just as a false reported
     * by the device does.
     */
    public void setBlackList (String mac, String UrlData) {
        DeviceManagerEntry.getInstance(getApplication()).setBlackUrlByMac(mac, UrlData, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                result.setValue(s);
            }

            @Override
            public void onFailure() {
                result.setValue(false);
            }
        });
    }

}
