/*
 * Supplies the mesh firmware update screen with per-device update state.
 * getMeshDeviceUpdateStateList fetches the router running state and stores it in the shared
 * AppBackend holder. It then parses the four comma-separated FOTA strings (master and three
 * slaves) into MeshDeviceDataForUpdate items, which are posted to mMeshDeviceUpdateStateList, and
 * refreshDataOnTimer repeats this fetch. Locations come only from the online device list cached by
 * an earlier successful getMeshList, so that call should complete first. Other methods send update
 * commands through DeviceManagerEntry, and the constructor starts loading host names into
 * mHostNameList.
 */
package com.talletia.linkpro.ui.update;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.ArrayList;
import java.util.List;

public class MeshFirmwareUpdateViewModel extends BaseViewModel {
    private static final String TAG = "MeshUpdateViewModel";
    MutableLiveData<String> mFotaInfoOfMeshMaster = new MutableLiveData<>();
    MutableLiveData<String> mFotaInfoOfMeshSlaver1 = new MutableLiveData<>();
    MutableLiveData<String> mFotaInfoOfMeshSlaver2 = new MutableLiveData<>();
    MutableLiveData<String> mFotaInfoOfMeshSlaver3 = new MutableLiveData<>();

    MutableLiveData<List<MeshDeviceDataForUpdate>> mMeshDeviceUpdateStateList = new MutableLiveData<>();
    MutableLiveData<HostNameList> mHostNameList = new MutableLiveData<>();
    /**
     * Null until getMeshList receives a non-empty list; while it is null, assembled items get no
     * location.
     */
    private List<OnlineDevice> meshList;

    public MeshFirmwareUpdateViewModel(@NonNull Application application) {
        super(application);
        // Seeded with an empty list so observers read an empty list rather than null before the
        // first fetch.
        mMeshDeviceUpdateStateList.setValue(new ArrayList<>());
        getHostNameList();
    }

    /**
     * Reads whatever state AppBackend holds when called, so the caller must store fresh state
     * there first. Each of the four slots yields at most one item, in master-then-slave order.
     * Empty slots and slots with fewer than six fields are left out, so the result holds zero to
     * four items.
     */
    private List<MeshDeviceDataForUpdate> assembleMeshDevicesInfoList() {
        List<MeshDeviceDataForUpdate> meshDeviceUpdateStateInfo = new ArrayList<>();

        String[] descriptionString = new String[]{"", "", "", ""};
        String[] infoString = new String[]{"", "", "", ""};

        RouterRunningStateInfo runningInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
        String masterInfo = runningInfo.mFotaInfoOfMeshMaster;
        String slaverInfo1 = runningInfo.mFotaInfoOfMeshSlaver1;
        String slaverInfo2 = runningInfo.mFotaInfoOfMeshSlaver2;
        String slaverInfo3 = runningInfo.mFotaInfoOfMeshSlaver3;
        ZLog.d(TAG, "masterInfo---" + masterInfo + "---slaverInfo1---" +
                slaverInfo1 + "---slaverInfo2---" +
                slaverInfo2 + "---slaverInfo3---" +
                slaverInfo3);

        infoString[0] = masterInfo;
        infoString[1] = slaverInfo1;
        infoString[2] = slaverInfo2;
        infoString[3] = slaverInfo3;


        descriptionString[0] = runningInfo.mFotaInfoMasterDescription;
        descriptionString[1] = runningInfo.mFotaInfoSlaver1Description;
        descriptionString[2] = runningInfo.mFotaInfoSlaver2Description;
        descriptionString[3] = runningInfo.mFotaInfoSlaver3Description;

        // Index k ties each info string to its own description, so a skipped slot does not shift
        // the descriptions of later slots.
        for (int k = 0; k < infoString.length; k++) {
            String tempInfoString = infoString[k];
            if (!TextUtils.isEmpty(tempInfoString)) {
                MeshDeviceDataForUpdate item = new MeshDeviceDataForUpdate();
                // Comma-separated: node type, MAC, device name, current version, new version, status
                String[] info = tempInfoString.split(",", -1);
                // The split limit of -1 keeps trailing empty fields. "t,m,n,1.0,1.1," splits into
                // six parts with an empty status and is kept, while "t,m,n,1.0,1.1" gives five
                // parts and is skipped. Fields beyond the sixth are ignored.
                if (info.length < 6) {
                    continue;
                }
                item.setNodeType(info[0]);
                item.setMacAddr(info[1]);
                item.setDeviceName(info[2]);
                item.setCurrentVersion(info[3]);
                item.setNewVersion(info[4]);
                item.setCurrentStatus(info[5]);
                item.setDmDescription(descriptionString[k]);
                meshDeviceUpdateStateInfo.add(item);
            }
        }
        // Matches on the exact, case-sensitive MAC string. If several online devices share a MAC,
        // the last one's location wins, and items with no match keep their location unset.
        if (meshList != null) {
            for (MeshDeviceDataForUpdate data : meshDeviceUpdateStateInfo) {
                for (OnlineDevice onlineDevice : meshList) {
                    if (data.getMacAddr().equals(onlineDevice.getMac_addr())) {
                        data.setLocation(onlineDevice.getLocation());
                    }
                }
            }
        }
        return meshDeviceUpdateStateInfo;
    }

    private void getMeshFotaInfo() {
        RouterRunningStateInfo runningInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
        mFotaInfoOfMeshMaster.setValue(runningInfo.mFotaInfoOfMeshMaster);
        mFotaInfoOfMeshSlaver1.setValue(runningInfo.mFotaInfoOfMeshSlaver1);
        mFotaInfoOfMeshSlaver2.setValue(runningInfo.mFotaInfoOfMeshSlaver2);
        mFotaInfoOfMeshSlaver3.setValue(runningInfo.mFotaInfoOfMeshSlaver3);
    }

    public void getHostNameList() {
        DeviceManagerEntry.getInstance(getApplication()).getHostNameList(new DeviceManagerEntry.Callback<HostNameList>() {
            @Override
            public void onSuccess(HostNameList result) {
                mHostNameList.setValue(result);
            }

            // On failure the previous host name list stays in place and nothing is logged.
            @Override
            public void onFailure() {
            }
        });
    }

    public void getMeshDeviceUpdateStateList() {
        ZLog.d(TAG, "masterInfo---------------------------");
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo result) {
                // The state must be stored before assembling, because assembleMeshDevicesInfoList
                // reads it back from AppBackend rather than taking it as an argument.
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(result);

                // postValue hands the new list to observers asynchronously on the main thread; a
                // failed fetch leaves the last posted list unchanged.
                mMeshDeviceUpdateStateList.postValue(assembleMeshDevicesInfoList());
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "masterInfo---------------------------onFailure");

            }
        });
    }

    public void getMeshList() {
        DeviceManagerEntry.getInstance(getApplication()).getOnlineMeshDevice(new DeviceManagerEntry.Callback<List<OnlineDevice>>() {
            @Override
            public void onSuccess(List<OnlineDevice> onlineList) {
                ZLog.d(TAG, "getOnlineMeshDevice success: ");
                // A null or empty result keeps the earlier cached list, so locations from a
                // previous fetch still apply.
                if (onlineList != null && !onlineList.isEmpty()) {
                    meshList = onlineList;
                }

            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "getOnlineMeshDevice fail");
            }
        });
    }

    /**
     * Reads the cached running state without fetching, so it returns the time from whatever state
     * was last stored in AppBackend.
     */
    public String getUpdateSuccessfulTime() {
        RouterRunningStateInfo runningInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
        return runningInfo.mDmUpdateSuccessfulTime;
    }

    /**
     * Only the exact lowercase string "master" counts as a CAP; null or any other value returns
     * false.
     */
    public boolean isMeshRoleCap(String meshRole) {
        if ("master".equals(meshRole)) {
            return true;
        }
        return false;
    }

    public void meshFotaUpdateByMac(FirmwareUpdateChoice updateChoiceData, String macAddress, String meshRole) {
        MeshDeviceUpdateParam param = new MeshDeviceUpdateParam();
        param.setMacAddress(macAddress);
        // The master node is sent as web mesh type "0", and every other role, including a null
        // one, as "1".
        param.setWeb_mesh_type(isMeshRoleCap(meshRole) ? "0" : "1");
        DeviceManagerEntry.getInstance(getApplication()).meshFotaUpdateByMac(param, updateChoiceData, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        // Each timer tick triggers a full running-state fetch and a rebuild of the list.
        getMeshDeviceUpdateStateList();
    }

    public void startMeshedVersionChecking() {
        DeviceManagerEntry.getInstance(getApplication()).getMeshFotaInfoBegin(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "MESH_FOTA_GET_INFO_BEGIN success");
                assembleMeshDevicesInfoList();
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "mesh fota sub report fail");
            }
        });
    }

    public void startUpdate(FirmwareUpdateChoice updateChoiceData) {
        DeviceManagerEntry.getInstance(getApplication()).selectMeshedUpdateOperation(updateChoiceData, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "mesh fota check update success");
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "mesh fota check update fail");
            }
        });
    }
}
