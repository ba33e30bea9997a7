/*
 * Reads and writes a device's connection mode and reads its URL blacklist through the
 * DeviceManagerEntry singleton, publishing each outcome as LiveData. The device's mode code
 * becomes a localized label in mConnectionData, a mode write becomes true or false in result, and
 * the blacklist becomes a count or a not-added text in blackUrl. Every callback calls setValue, so
 * the callbacks must be delivered on the main thread.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;

public class DeviceDataConnectionViewModel extends BaseViewModel {
    /**
     * Carries a label taken from string resources, not the device code, so observers must compare
     * it against those same resources.
     */
    public MutableLiveData<String> mConnectionData = new MutableLiveData<>();
    public MutableLiveData<Boolean> result = new MutableLiveData<>();
    public MutableLiveData<String> blackUrl = new MutableLiveData<>();

    public DeviceDataConnectionViewModel(@NonNull Application application) {
        super(application);
    }

    public void getConnectionData (String mac) {
        DeviceManagerEntry.getInstance(getApplication()).getConnectionData(mac, new DeviceManagerEntry.Callback<DeviceDataConnection>() {
            @Override
            public void onSuccess(DeviceDataConnection as) {
                // A null result publishes nothing, as does a failure, so the fragment keeps its
                // previous state and does not attach its radio listener.
                if(as != null) {
                    // An empty code and "auto" both mean auto. "wanlan1" maps to the WAN4 label,
                    // and any other code, for example "wanlan2", maps to WAN3. getWanlan_num()
                    // must be non-null, or the equals call throws.
                    if (as.getWanlan_num().equals("") || as.getWanlan_num().equals("auto")) {
                        mConnectionData.setValue(getApplication().getString(R.string.network_connection_type_auto));
                    } else {
                        if (as.getWanlan_num().equals("wanlan1")) {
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
     * wanData is sent as given. A failed call publishes false, the same as a false reported by the
     * device.
     */
    public void setConnectiondata(String mac, String wanData) {
        DeviceManagerEntry.getInstance(getApplication()).setConnectionData(mac, wanData, new DeviceManagerEntry.Callback<Boolean>() {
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

    public void getBlackList(String mac) {
        DeviceManagerEntry.getInstance(getApplication()).getBlackUrlByMac(mac, new DeviceManagerEntry.Callback<BlackUrlBean>() {
            @Override
            public void onSuccess(BlackUrlBean s) {
                if (s != null && !s.getUrlList().isEmpty()) {
                    // For example, three URLs format black_list_size with 3. A null bean, an empty
                    // list and a failure all show not_added.
                    blackUrl.setValue(getApplication().getString(R.string.black_list_size, s.getUrlList().size()));
                } else {
                    blackUrl.setValue(getApplication().getString(R.string.not_added));
                }
            }

            @Override
            public void onFailure() {
                blackUrl.setValue(getApplication().getString(R.string.not_added));
            }
        });
    }
}
