/*
 * Reads and writes the device's MAC filter setting and reports the outcomes through two LiveData
 * fields. getWhiteMode takes the info from the AppBackend cache for a remote device, or through a
 * DeviceManagerEntry callback otherwise, keeps it in clientMACFilterInfo and publishes it. setMode
 * works on that kept object: it writes the new mode, rebuilds the white list from the online
 * clients and sends the whole object back. On success it posts a WhiteModeChangeEvent. Until
 * getWhiteMode has stored a value, every setMode call reports failure.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.newdevice.event.WhiteModeChangeEvent;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WhiteSettingModel extends BaseViewModel {

    private static final String TAG = "WhiteSettingModel";
    /**
     * Null until a fetch returns a value. setMode changes this object in place, so it keeps the
     * last requested mode whether or not the request succeeds.
     */
    private ClientMACFilterInfo clientMACFilterInfo;

    public WhiteSettingModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Receives the fetched info, or null when a local fetch fails.
     */
    public MutableLiveData<ClientMACFilterInfo> macFilterInfoMutableLiveData = new MutableLiveData<>();

    /**
     * Receives false for any failure and otherwise the device's Boolean reply.
     */
    public MutableLiveData<Boolean> modeSuccess = new MutableLiveData<>();

    /**
     * 获取mode状态
     */
    public void getWhiteMode() {
        // On the remote branch a null cache value posts nothing, so observers are not called and
        // clientMACFilterInfo becomes null.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            clientMACFilterInfo = AppBackend.getInstance(getApplication()).mClientMACFilterInfo.getValue();
            if (clientMACFilterInfo != null) {
                macFilterInfoMutableLiveData.setValue(clientMACFilterInfo);
            }
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                @Override
                public void onFailure() {
                    // LiveData.setValue throws off the main thread, so these callbacks must arrive
                    // on it.
                    macFilterInfoMutableLiveData.setValue(null);
                }

                @Override
                public void onSuccess(ClientMACFilterInfo info) {
                    clientMACFilterInfo = info;
                    macFilterInfoMutableLiveData.setValue(info);
                }
            });
        }
    }

    /**
     * 设置mode
     */
    public void setMode(final int mode) {
        // With no fetched object there is nothing to send, so failure is reported at once.
        if (clientMACFilterInfo == null) {
            modeSuccess.setValue(false);
            return;
        }
        clientMACFilterInfo.filterMode = mode;

        // put every online client that is not wired into the white list
        List<ClientDeviceInfo> clientDeviceInfos =
                AppBackend.getInstance(LinkProApplication.application).mClientOnlineDeviceList.getValue();
        // When the online list is null, the existing white list is kept. Otherwise it is replaced.
        // For example, with three online clients of which one has interfaceType "wire", the new
        // list holds two items. A null interfaceType counts as not wired, because
        // "wire".equals(null) is false.
        if (clientDeviceInfos != null) {
            List<ClientMACFilterInfo.MACFilterItem> macFilterItems = new ArrayList<>();
            for (ClientDeviceInfo clientDeviceInfo : clientDeviceInfos) {
                ZLog.d(TAG, "clientDeviceInfo.interfaceType = " + clientDeviceInfo.interfaceType);
                if (!"wire".equals(clientDeviceInfo.interfaceType)) {
                    macFilterItems.add(new ClientMACFilterInfo.MACFilterItem(clientDeviceInfo.mMAC, clientDeviceInfo.mHostName));
                }
            }
            clientMACFilterInfo.mWhiteList = macFilterItems;
        }

        DeviceManagerEntry.getInstance(getApplication()).setClientMACFilterInfo(clientMACFilterInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                modeSuccess.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The event carries true only for mode 1. It is posted before modeSuccess and is
                // posted even when the reply is false.
                EventBus.getDefault().post(new WhiteModeChangeEvent(1 == mode));
                modeSuccess.setValue(aBoolean);
            }
        });
    }
}
