/*
 * Builds the online and offline mesh device lists for the mesh settings screen and exposes them as
 * LiveData, along with a settings status and the router running state. The router state LiveData
 * is shared with AppBackend. The constructor requests a fresh state, which is published only when
 * the router reports a login. getHistoryDevices stores the history list. getDataOfMeshDevices then
 * fetches the online nodes and splits them into two lists: online nodes minus any MAC that
 * MeshCommonBiz records as removed, and history devices with no online match. The history list
 * must already be loaded, or getDataOfMeshDevices publishes nothing.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.tool.mesh.data.MeshCommonBiz;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Mesh Settings ViewModel.
 */
public class MeshSettingsContainerViewModel extends BaseViewModel {

    //current operation status
    public enum CurrentOperationOrStatus {
        MESH_STATUS_SETTINGS_ENTRANCE,
        MESH_STATUS_MESH_NETWORK_HAS_BEEN_DEPLOYED
    }

    /**
     * Set only through updateMeshSettingsStatus, and it holds no value until that is first called.
     */
    MutableLiveData<CurrentOperationOrStatus> mMeshSettingsStatus = new MutableLiveData<>();

    //data of online mesh devices
    MutableLiveData<List<MeshDeviceData>> mOnlineDevicesList = new MutableLiveData<>();

    //data of offline mesh devices
    MutableLiveData<List<MeshDeviceData>> mOfflineDevicesList = new MutableLiveData<>();

    //data of mesh devices in history
    List<MeshDevice> mHistoryMeshDevicesList;

    /**
     * This is the same LiveData instance that AppBackend holds, so every other observer of the
     * backend state sees a value set here.
     */
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public MeshSettingsContainerViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo =
                AppBackend.getInstance(application).mRouterRunningStateInfo;
        // Refreshes the shared state at once. A failed request, or a reply that is not logged in,
        // leaves the previous value in place.
        getRouterRunningStateInfo();
    }

    /**
     * Copies the six display fields of an online node and leaves the name unset, while offline
     * entries carry the MAC as their name.
     */
    private MeshDeviceData assembleMeshDeviceData(OnlineDevice onlineDevice) {
        MeshDeviceData data = new MeshDeviceData();
        data.setMacAddr(onlineDevice.getMac_addr());
        data.setIpAddr(onlineDevice.getIp_addr());
        data.setLocation(onlineDevice.getLocation());
        data.setNodeType(onlineDevice.getNodeType());
        data.setRssi(onlineDevice.getRssi());
        data.setModelName(onlineDevice.getModel_name());
        return data;
    }

    /**
     * A null list, which is what an empty history produces, publishes nothing and keeps the
     * previous offline list. An empty list publishes an empty list. Each entry carries only the
     * MAC, stored in the name field.
     */
    private void assembleOfflineDevicesListForBind(List<MeshDevice> offlineMeshDevicesList) {
        List<MeshDeviceData> offlineMeshDevicesDataList = new ArrayList<>();
        if (offlineMeshDevicesList != null) {
            for (MeshDevice device : offlineMeshDevicesList) {
                MeshDeviceData data = new MeshDeviceData();
                data.setName(device.getMac_addr());
                offlineMeshDevicesDataList.add(data);
            }
            mOfflineDevicesList.setValue(offlineMeshDevicesDataList);
        }
    }

    /**
     * Publishes the online nodes, hiding any whose MAC MeshCommonBiz reports as removed. A null
     * input publishes nothing and keeps the previous online list.
     */
    private void assembleOnlineDevicesListForBind(List<OnlineDevice> onlineMeshDevicesList) {
        List<MeshDeviceData> meshDeviceList = new ArrayList<>();
        if (onlineMeshDevicesList != null) {
            if (MeshCommonBiz.removedMeshDevices == null) {
                meshDeviceList = transferToMeshDeviceListFromOnlineList(onlineMeshDevicesList);
            } else {
                //if there is a mesh device which is removed, the list should not show this mesh device
                for (OnlineDevice onlineMeshDevice : onlineMeshDevicesList) {
                    if (!MeshCommonBiz.isRemovedMeshDevice(onlineMeshDevice.getMac_addr())) {
                        meshDeviceList.add(assembleMeshDeviceData(onlineMeshDevice));
                    }
                }
                // When no node was filtered out, the static removed-device state is reset.
                // Example: 3 online nodes with 1 removed shows 2, and the sizes differ, so the
                // state is kept. A later refresh with 2 online and none removed finds equal sizes
                // and clears it.
                if (onlineMeshDevicesList.size() == meshDeviceList.size()) {
                    MeshCommonBiz.removedMeshDevices = null;
                    MeshCommonBiz.isRemoveLastOneMeshDevice = false;
                }
            }
            mOnlineDevicesList.setValue(meshDeviceList);
        }
    }

    /**
     * Returns null for a null or empty history. Otherwise returns a list, possibly empty, of new
     * MeshDevice objects holding only the history MAC. A history device counts as offline when the
     * single online node has node type 0, or when online nodes of non-zero type exist and none has
     * the same MAC. MACs are compared case-insensitively, and an empty MAC never matches the second rule.
     */
    private List<MeshDevice> getOfflineMeshDevicesList(List<MeshDevice> deviceList,
                                                              List<OnlineDevice> onlineMeshDevicesList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }

        // onlineMeshDevicesList must be non-null here, and the only caller passes a non-empty
        // list.
        List<MeshDevice> offlineMeshDeviceList = new ArrayList<>();
        for (MeshDevice meshDevice : deviceList) {
            MeshDevice offlineMeshDevice = null;
            boolean isOnline = false;
            // Every online node is checked, so a later match sets isOnline even after an earlier
            // mismatch created offlineMeshDevice. Example: online A (type 1) and B (type 2) with
            // history B. A differs and B matches, so B is not offline. History C differs from both
            // and is added.
            for (OnlineDevice onlineDevice : onlineMeshDevicesList) {
                //only one online mesh device left and its node type is 0
                if (onlineMeshDevicesList.size() == 1 && onlineDevice.getNodeType() == 0) {
                    offlineMeshDevice = new MeshDevice();
                }
                //online node of non-zero type whose mac differs from the history device's mac
                if (onlineDevice.getNodeType() != 0 && !TextUtils.isEmpty(meshDevice.getMac_addr())
                        && !TextUtils.isEmpty(onlineDevice.getMac_addr())) {
                    if (!meshDevice.getMac_addr().toUpperCase()
                            .equals(onlineDevice.getMac_addr().toUpperCase())) {
                        offlineMeshDevice = new MeshDevice();
                    } else {
                        isOnline = true;
                    }
                }
            }
            // Both flags are needed, because one mismatch only shows that the device differs from
            // one node, not from all of them.
            if (offlineMeshDevice != null && !isOnline) {
                offlineMeshDevice.setMac_addr(meshDevice.getMac_addr());
                offlineMeshDeviceList.add(offlineMeshDevice);
            }
        }
        return offlineMeshDeviceList;
    }


    /**
     * Asks the device manager for the router running state. onSuccess publishes it only when
     * isLogined is true, and onFailure is ignored.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication())
                .getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                    @Override
                    public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                        if (routerRunningStateInfo.isLogined) {
                            mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Converts every online node with no removed-device filtering, which is used while
     * MeshCommonBiz has no removed devices.
     */
    private List<MeshDeviceData> transferToMeshDeviceListFromOnlineList(List<OnlineDevice> onlineMeshDevicesList) {
        List<MeshDeviceData> meshDeviceList = new ArrayList<>();
        for (OnlineDevice onlineDevice : onlineMeshDevicesList) {
            meshDeviceList.add(assembleMeshDeviceData(onlineDevice));
        }
        return meshDeviceList;
    }

    /**
     * With no online node, every history device is published as offline and the online list is
     * left unchanged. With online nodes but no history, nothing is published at all. Failures are
     * ignored.
     */
    public void getDataOfMeshDevices() {
        DeviceManagerEntry.getInstance(getApplication())
                .getOnlineMeshDevice(new DeviceManagerEntry.Callback<List<OnlineDevice>>() {
                    @Override
                    public void onSuccess(List<OnlineDevice> onlineMeshDevicesList) {
                        if (onlineMeshDevicesList == null || onlineMeshDevicesList.isEmpty()) {
                            if (mHistoryMeshDevicesList == null || mHistoryMeshDevicesList.isEmpty()) {
                                return;
                            }
                            assembleOfflineDevicesListForBind(mHistoryMeshDevicesList);
                        } else if (mHistoryMeshDevicesList != null) {
                            // Offline devices are computed against the full online list, before
                            // removed nodes are filtered out for display.
                            List<MeshDevice> offlineMeshDevicesList =
                                    getOfflineMeshDevicesList(mHistoryMeshDevicesList, onlineMeshDevicesList);
                            assembleOnlineDevicesListForBind(onlineMeshDevicesList);
                            assembleOfflineDevicesListForBind(offlineMeshDevicesList);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * A null or empty reply keeps any earlier list, so the field is non-null only once at least
     * one history device has arrived.
     */
    public void getHistoryDevices() {
        DeviceManagerEntry.getInstance(getApplication())
                .getHistoryMeshDevice(new DeviceManagerEntry.Callback<List<MeshDevice>>() {
                    @Override
                    public void onSuccess(List<MeshDevice> meshDevicesList) {
                        if ((meshDevicesList == null || meshDevicesList.isEmpty())) {
                            return;
                        }
                        mHistoryMeshDevicesList = meshDevicesList;
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Fetches the mesh deployed flag. A null reply or an empty flag ends the callback early, and
     * failures are ignored.
     */
    public void getMeshDeployed() {
        DeviceManagerEntry.getInstance(getApplication())
                .getMeshDeployed(new DeviceManagerEntry.Callback<MeshDeployedBean>() {
                    @Override
                    public void onSuccess(MeshDeployedBean meshDeployedData) {

                        if (meshDeployedData == null || TextUtils.isEmpty(meshDeployedData.getWifi_mesh_deployed())) {
                            return;
                        }
                        String wifiMeshDeployed = meshDeployedData.getWifi_mesh_deployed();
                        "1".equals(wifiMeshDeployed);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * True only when the backend's mesh role string is exactly "7". The backend state must already
     * hold a value, because getValue() is dereferenced without a check.
     */
    public boolean isMeshRolePreRE() {
        RouterRunningStateInfo value = AppBackend.getInstance(super.getApplication()).mRouterRunningStateInfo.getValue();
        return "7".equals(value.mMeshRole);
    }

    /**
     * Uses LiveData.setValue, so it has to be called on the main thread.
     */
    public void updateMeshSettingsStatus(CurrentOperationOrStatus status) {
        mMeshSettingsStatus.setValue(status);
    }
}
