/*
 * Loads the data for the indicate-light list screen into three LiveData fields: CAP light
 * settings, the RE light list and the online mesh devices. Online devices are converted to
 * MeshDeviceData and filtered against MeshCommonBiz's static removed-device state, which is
 * cleared once no device is filtered out. refreshDataOnTimer reloads only the two light-data
 * fields.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.tool.mesh.data.MeshCommonBiz;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.OnlineDevice;

import java.util.ArrayList;
import java.util.List;

public class MeshIndicateLightViewModel extends BaseViewModel {
    private static final String TAG = "MeshLightVM";
    MutableLiveData<IndicateLightInfo> mIndicateLightInfoOfCap = new MutableLiveData<>();
    /**
     * Preset to an empty list in the constructor, so the first value observers see is empty rather
     * than null.
     */
    MutableLiveData<List<MeshReIndicateLightData>> mMeshReIndicateLightDataList = new MutableLiveData<>();
    MutableLiveData<List<MeshDeviceData>> mOnlineDevicesList = new MutableLiveData<>();

    public MeshIndicateLightViewModel(@NonNull Application application) {
        super(application);
        List<MeshReIndicateLightData> lightDataList = new ArrayList<>();
        mMeshReIndicateLightDataList.setValue(lightDataList);
    }

    /**
     * Copies six fields from the online device into a new object on each call.
     */
    private MeshDeviceData assembleMeshDeviceData(OnlineDevice onlineDevice) {
        MeshDeviceData meshDeviceData = new MeshDeviceData();
        meshDeviceData.setMacAddr(onlineDevice.getMac_addr());
        meshDeviceData.setIpAddr(onlineDevice.getIp_addr());
        meshDeviceData.setLocation(onlineDevice.getLocation());
        meshDeviceData.setNodeType(onlineDevice.getNodeType());
        meshDeviceData.setRssi(onlineDevice.getRssi());
        meshDeviceData.setModelName(onlineDevice.getModel_name());
        return meshDeviceData;
    }

    /**
     * Without a removed-device list, every device is converted. With one, each device whose MAC
     * matches a removed entry is dropped. A null input leaves mOnlineDevicesList untouched.
     */
    private void assembleOnlineDevicesListForBind(List<OnlineDevice> onlineDeviceList) {
        List<MeshDeviceData> meshDeviceDataList = new ArrayList<>();
        if (onlineDeviceList != null) {
            if (MeshCommonBiz.removedMeshDevices == null) {
                meshDeviceDataList = transferToMeshDeviceListFromOnlineList(onlineDeviceList);
            } else {
                for (OnlineDevice onlineDevice : onlineDeviceList) {
                    // A device is skipped when a removed entry with a non-empty MAC equals its own
                    // MAC. The comparison ignores case.
                    if (!MeshCommonBiz.isRemovedMeshDevice(onlineDevice.getMac_addr())) {
                        meshDeviceDataList.add(assembleMeshDeviceData(onlineDevice));
                    }
                }
                // Equal sizes mean no device was dropped, so the removed state is cleared.
                // Example: with one removed MAC among three online devices, the list holds two and
                // the state stays; a later fetch of the two remaining devices drops none and
                // clears it.
                if (onlineDeviceList.size() == meshDeviceDataList.size()) {
                    MeshCommonBiz.removedMeshDevices = null;
                    MeshCommonBiz.isRemoveLastOneMeshDevice = false;
                }
            }
            // setValue requires the main thread, unlike the postValue used for the RE list.
            mOnlineDevicesList.setValue(meshDeviceDataList);
        }
    }

    private List<MeshDeviceData> transferToMeshDeviceListFromOnlineList(List<OnlineDevice> onlineDeviceList) {
        List<MeshDeviceData> meshDeviceDataList = new ArrayList<>();
        for (OnlineDevice onlineDevice : onlineDeviceList) {
            MeshDeviceData meshDeviceData = assembleMeshDeviceData(onlineDevice);
            meshDeviceDataList.add(meshDeviceData);
        }
        return meshDeviceDataList;
    }

    /**
     * Failure only logs, leaving the last value in place.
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
                // postValue may run on any thread. If it is called again before delivery, only the
                // latest list reaches observers.
                mMeshReIndicateLightDataList.postValue(reList);
            }
        });
    }

    public void getOnlineMeshDevice() {
        DeviceManagerEntry.getInstance(getApplication()).getOnlineMeshDevice(new DeviceManagerEntry.Callback<List<OnlineDevice>>() {
            @Override
            public void onFailure() {
                ZLog.d(TAG, "getOnlineMeshDevice fail");
            }

            @Override
            public void onSuccess(List<OnlineDevice> onlineDevices) {
                ZLog.d(TAG, "getOnlineMeshDevice success: ");
                // A null or empty result changes nothing, so observers keep the previous device
                // list.
                if (onlineDevices != null && !onlineDevices.isEmpty()) {
                    assembleOnlineDevicesListForBind(onlineDevices);
                }
            }
        });
    }


    @Override
    public void refreshDataOnTimer() {
        // The online device list is not reloaded here, so the fragment's CAP and RE locations stay
        // as first fetched.
        getIndicateLightInfoOfCapDevice();
        getIndicateLightInfoOfReDevice();
    }
}
