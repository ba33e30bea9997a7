/*
 * Exposes the firmware-update state of up to four mesh nodes, a master and three slavers, plus the
 * new firmware's version description, as LiveData for an update screen.
 * getMeshDeviceUpdateStateList, which refreshDataOnTimer also calls, fetches the router running
 * state and stores it in the shared AppBackend LiveData. It then parses that state into
 * MeshDeviceDataForUpdate rows. getUpdateSuccessfulTime and assembleMeshDevicesInfoList read that
 * same shared value, so a fetch must have succeeded before either is used. Update requests go out
 * through meshFotaUpdateByMac, and startMeshedVersionChecking chains a begin call with a
 * CHECK_FOR_UPDATE selection.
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
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;

import java.util.ArrayList;
import java.util.List;

public class MeshUpdateDetailViewModel extends BaseViewModel {
    private static final String TAG = "MeshUpdateDetailVM";
    /**
     * Rows shown on the update screen; the constructor seeds an empty list so observers see an
     * empty list rather than null before the first fetch.
     */
    MutableLiveData<List<MeshDeviceDataForUpdate>> mMeshDeviceUpdateStateList;
    /**
     * Filled by getUpdatePackageInfo and holds no value until that call succeeds.
     */
    MutableLiveData<String> mNewVersionDesc = new MutableLiveData<>();

    public MeshUpdateDetailViewModel(@NonNull Application application) {
        super(application);
        mMeshDeviceUpdateStateList = new MutableLiveData<>();
        mMeshDeviceUpdateStateList.setValue(new ArrayList<>());
    }

    /**
     * Builds one row per non-empty node record, where slot 0 is the master and slots 1 to 3 are
     * the slavers, so the result holds zero to four rows. Each record must hold at least six
     * comma-separated fields in the order node type, MAC, name, current version, new version and
     * status. For example, "a,b,c,d,e,f" gives node type a and status f, and any fields past the
     * sixth are ignored.
     */
    private List<MeshDeviceDataForUpdate> assembleMeshDevicesInfoList() {
        List<MeshDeviceDataForUpdate> meshUpdateDataList = new ArrayList<>();
        String[] dmMeshUpdateInfoArray = new String[4];
        String[] dmMeshUpdateDescArray = new String[4];
        // Reads the value that getMeshDeviceUpdateStateList stored just before calling this
        // method, not a fresh query.
        RouterRunningStateInfo runningStateInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
        String masterInfo = runningStateInfo.mFotaInfoOfMeshMaster;
        String slaverInfo1 = runningStateInfo.mFotaInfoOfMeshSlaver1;
        String slaverInfo2 = runningStateInfo.mFotaInfoOfMeshSlaver2;
        String slaverInfo3 = runningStateInfo.mFotaInfoOfMeshSlaver3;
        ZLog.d(TAG, "masterInfo---" + masterInfo + "---slaverInfo1---" + slaverInfo1
                + "---slaverInfo2---" + slaverInfo2 + "---slaverInfo3---" + slaverInfo3);
        dmMeshUpdateInfoArray[0] = masterInfo;
        dmMeshUpdateInfoArray[1] = slaverInfo1;
        dmMeshUpdateInfoArray[2] = slaverInfo2;
        dmMeshUpdateInfoArray[3] = slaverInfo3;

        // The description array runs parallel to the info array, so index i ties each node record
        // to its own description.
        dmMeshUpdateDescArray[0] = runningStateInfo.mFotaInfoMasterDescription;
        dmMeshUpdateDescArray[1] = runningStateInfo.mFotaInfoSlaver1Description;
        dmMeshUpdateDescArray[2] = runningStateInfo.mFotaInfoSlaver2Description;
        dmMeshUpdateDescArray[3] = runningStateInfo.mFotaInfoSlaver3Description;

        for (int i = 0; i < dmMeshUpdateInfoArray.length; i++) {
            String dmFotaInfo = dmMeshUpdateInfoArray[i];
            // A null or empty slot means that node is absent and adds no row, which keeps the row
            // order master first, then the slavers in order.
            if (!TextUtils.isEmpty(dmFotaInfo)) {
                MeshDeviceDataForUpdate updateMeshDevice = new MeshDeviceDataForUpdate();
                String[] s = dmFotaInfo.split(",");
                updateMeshDevice.setNodeType(s[0]);
                updateMeshDevice.setMacAddr(s[1]);
                updateMeshDevice.setDeviceName(s[2]);
                updateMeshDevice.setCurrentVersion(s[3]);
                updateMeshDevice.setNewVersion(s[4]);
                updateMeshDevice.setCurrentStatus(s[5]);
                updateMeshDevice.setDmDescription(dmMeshUpdateDescArray[i]);
                meshUpdateDataList.add(updateMeshDevice);
            }
        }
        return meshUpdateDataList;
    }

    // Decrements the fifth octet of the MAC, or the last one when the fifth is "00".
    private String getParsedMacAddress(String originMac) {
        if (!TextUtils.isEmpty(originMac)) {
            ZLog.d(TAG, "mac before parse: " + originMac);
            String[] subMacs = originMac.split(":");
            if (6 == subMacs.length) {
                StringBuilder parsedMacBuilder = new StringBuilder();

                if (("00").equals(subMacs[4])) {
                    int mac = Integer.parseInt(subMacs[5], 16) - 1;
                    return parsedMacBuilder.append(subMacs[0]).append(":").append(subMacs[1]).append(":").append(subMacs[2]).append(":")
                            .append(subMacs[3]).append(":").append(subMacs[4]).append(":").append(Integer.toHexString(mac)).toString();
                } else {
                    int mac = Integer.parseInt(subMacs[4], 16) - 1;
                    return parsedMacBuilder.append(subMacs[0]).append(":").append(subMacs[1]).append(":").append(subMacs[2]).append(":")
                            .append(subMacs[3]).append(":").append(Integer.toHexString(mac)).append(":").append(subMacs[5]).toString();
                }
            }
        }
        return originMac;
    }

    public void getMeshDeviceUpdateStateList() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo result) {
                // The result is stored in the shared backend first so assembleMeshDevicesInfoList
                // and getUpdateSuccessfulTime can read it. LiveData.setValue must run on the main
                // thread, so this callback is expected to arrive there.
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(result);
                // postValue delivers the new list to observers asynchronously and may be called
                // from any thread.
                mMeshDeviceUpdateStateList.postValue(assembleMeshDevicesInfoList());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void getUpdatePackageInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getUpdatePackageInfo(new DeviceManagerEntry.Callback<UpdatePackageInfo>() {
            @Override
            public void onSuccess(UpdatePackageInfo result) {
                mNewVersionDesc.postValue(result.getVersionDescription());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public String getUpdateSuccessfulTime() {
        // Returns the time from the last running state stored by a successful fetch, not a new
        // query.
        return AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mDmUpdateSuccessfulTime;
    }

    public boolean isMeshRoleCap(String meshRole) {
        // Only the exact string "master" counts; a null role or any other string gives false.
        return "master".equals(meshRole);
    }

    public void meshFotaUpdateByMac(FirmwareUpdateChoice choice, String macAddress, String meshRole,
                                    DeviceManagerEntry.Callback<Boolean> callback) {
        MeshDeviceUpdateParam updateParam = new MeshDeviceUpdateParam();
        updateParam.setMacAddress(macAddress);
        // The master role maps to web mesh type "0" and every other role, null included, maps to
        // "1". The outcome reaches the caller only through the callback it passed in.
        String webMeshType = isMeshRoleCap(meshRole) ? "0" : "1";
        updateParam.setWeb_mesh_type(webMeshType);
        DeviceManagerEntry.getInstance(getApplication()).meshFotaUpdateByMac(updateParam, choice, callback);
    }

    @Override
    public void refreshDataOnTimer() {
        // A timer tick refreshes only the node rows; the package description and the version check
        // are not repeated.
        getMeshDeviceUpdateStateList();
    }

    public void startMeshedVersionChecking() {
        // The CHECK_FOR_UPDATE selection is sent only after the begin call succeeds. Both outcomes
        // are only logged, so no LiveData here changes as a result.
        DeviceManagerEntry.getInstance(getApplication()).getMeshFotaInfoBegin(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                DeviceManagerEntry.getInstance(getApplication()).selectMeshedUpdateOperation(FirmwareUpdateChoice.CHECK_FOR_UPDATE, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ZLog.d("MeshUpdateDetailVM", "mesh fota check update success");
                    }

                    @Override
                    public void onFailure() {
                        ZLog.d("MeshUpdateDetailVM", "mesh fota check update fail");
                    }
                });
            }

            @Override
            public void onFailure() {
                ZLog.d("MeshUpdateDetailVM", "mesh fota sub report fail");
            }
        });
    }

}
