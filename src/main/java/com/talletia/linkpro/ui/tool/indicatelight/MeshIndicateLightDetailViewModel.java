/*
 * Holds indicate-light state for a detail screen: one LiveData for the CAP device's settings and
 * one for the RE list, each filled by an asynchronous DeviceManagerEntry call.
 * getMeshReIndicateLightDataOfMac copies one RE entry out of the last loaded list by MAC.
 * getParsedMacAddress rewrites a MAC by lowering one octet. The two setters pass changed settings
 * to DeviceManagerEntry, and the caller's callback receives the result.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;

import java.util.ArrayList;
import java.util.List;

public class MeshIndicateLightDetailViewModel extends BaseViewModel {
    private static String TAG = "MeshIndicateDetailVM";
    MutableLiveData<IndicateLightInfo> mIndicateLightInfoOfCap = new MutableLiveData<>();
    MutableLiveData<List<MeshReIndicateLightData>> mMeshReIndicateLightDataList;

    public MeshIndicateLightDetailViewModel(@NonNull Application application) {
        super(application);
        // Starting with an empty list keeps getValue non-null before the first fetch returns.
        mMeshReIndicateLightDataList = new MutableLiveData<>();
        List<MeshReIndicateLightData> subMeshDeviceDataList = new ArrayList<>();
        mMeshReIndicateLightDataList.setValue(subMeshDeviceDataList);
    }

    /**
     * On failure only a log line is written, and the LiveData keeps its old value. setValue must
     * run on the main thread, so this relies on the callback being delivered there.
     */
    public void getIndicateLightInfoOfCapDevice() {
        DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfo(new DeviceManagerEntry.Callback<IndicateLightInfo>() {
            @Override
            public void onFailure() {
                ZLog.d(TAG, "get cap light info failure");
            }

            @Override
            public void onSuccess(IndicateLightInfo indicateLightInfo) {
                ZLog.d(TAG, "get cap light info success");
                mIndicateLightInfoOfCap.setValue(indicateLightInfo);
            }
        });
    }

    public void getIndicateLightInfoOfReDevice() {
        DeviceManagerEntry.getInstance(getApplication()).getMeshReIndicateLightList(new DeviceManagerEntry.Callback<List<MeshReIndicateLightData>>() {
            @Override
            public void onFailure() {
                ZLog.d(TAG, "get re device info fail");
            }

            @Override
            public void onSuccess(List<MeshReIndicateLightData> reList) {
                ZLog.d(TAG, "get re device info success");
                // postValue may be called from any thread, and observers receive the list on the
                // main thread. A null list from the callback is stored as it is.
                mMeshReIndicateLightDataList.postValue(reList);
            }
        });
    }

    /**
     * Returns a new object whose fields are copied from the entry whose MAC equals reMac exactly,
     * with case counting. With several matches the last one wins. With no match the result is a
     * new empty object, never null.
     */
    public MeshReIndicateLightData getMeshReIndicateLightDataOfMac(String reMac) {
        MeshReIndicateLightData reLightData = new MeshReIndicateLightData();
        List<MeshReIndicateLightData> meshReIndicateLightDataList = mMeshReIndicateLightDataList.getValue();
        if (meshReIndicateLightDataList != null) {
            for (MeshReIndicateLightData data : meshReIndicateLightDataList) {
                String macAddress = data.getMac_address();
                if (macAddress.equals(reMac)) {
                    reLightData.setNight_mode_switch(data.getNight_mode_switch());
                    reLightData.setDevice_name(data.getDevice_name());
                    reLightData.setDevice_mesh_type(data.getDevice_mesh_type());
                    reLightData.setMac_address(macAddress);
                    reLightData.setNight_mode_start_time(data.getNight_mode_start_time());
                    reLightData.setNight_mode_end_time(data.getNight_mode_end_time());
                }
            }
        }
        return reLightData;
    }

    /**
     * Returns the input unchanged when it is empty or does not split into six colon-separated
     * parts. Otherwise the parts are upper-cased and one octet is lowered by one: the sixth when
     * the fifth is "00", else the fifth.
     */
    public String getParsedMacAddress(String macOfRe) {
        if (!TextUtils.isEmpty(macOfRe)) {
            ZLog.d(TAG, "mac before parse: " + macOfRe);
            String[] splitMacStrings = macOfRe.toUpperCase().split(":");
            if (splitMacStrings.length == 6) {
                String parsedMac = "";
                int decimalBitSix = 0;
                StringBuilder stringBuilder = new StringBuilder();
                // Example: "aa:bb:cc:dd:00:1f" becomes "AA:BB:CC:DD:00:1e", since 0x1f is 31 and
                // minus one gives 30, which toHexString prints in lower case.
                if ("00".equals(splitMacStrings[4])) {
                    int decimalBitFive = Integer.parseInt(splitMacStrings[5], 16);
                    decimalBitFive -= 1;
                    parsedMac = Integer.toHexString(decimalBitFive);
                    macOfRe = stringBuilder.append(splitMacStrings[0]).append(":").
                            append(splitMacStrings[1]).append(":").
                            append(splitMacStrings[2]).append(":").
                            append(splitMacStrings[3]).append(":").
                            append(splitMacStrings[4]).append(":")
                            .append(parsedMac).toString();
                } else {
                    // Example: for "aa:bb:cc:dd:12:34", 0x12 is 18 and minus one gives 17, so the
                    // result is "AA:BB:CC:DD:11:34". A fifth part of "0a" becomes "9", because
                    // toHexString does not pad.
                    decimalBitSix = Integer.parseInt(splitMacStrings[4], 16);
                    decimalBitSix -= 1;
                    parsedMac = Integer.toHexString(decimalBitSix);
                    macOfRe = stringBuilder.append(splitMacStrings[0]).append(":").
                            append(splitMacStrings[1]).append(":").
                            append(splitMacStrings[2]).append(":").
                            append(splitMacStrings[3]).append(":").
                            append(parsedMac).append(":").append(splitMacStrings[5]).
                            toString();
                }
            }
        }
        return macOfRe;
    }

    /**
     * Passes true as the third argument. The outcome reaches the caller only through the listener.
     */
    public void setCapIndicateLightInfo(IndicateLightInfo capInfo, DeviceManagerEntry.Callback<Boolean> listener) {
        DeviceManagerEntry.getInstance(getApplication()).setIndicateLightInfo(capInfo, listener, true);
    }

    public void setReIndicateLightInfo(MeshReIndicateLightData reIndicateLightData, DeviceManagerEntry.Callback<Boolean> listener) {
        DeviceManagerEntry.getInstance(getApplication()).setMeshReIndicateLightInfo(reIndicateLightData, listener);
    }

    @Override
    public void refreshDataOnTimer() {

    }
}
