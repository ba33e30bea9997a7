/*
 * Keeps one mesh node's details and works out which online clients are attached to that node,
 * publishing the results through LiveData. Host names, the topology and the client list come from
 * DeviceManagerEntry in local mode, or from AppBackend's cached values in remote mode.
 * assembleData tags each client with the MAC of the topology node that lists it.
 * assembleListForBind then keeps the current node's clients, drops those in
 * MeshCommonBiz.removedConnectedDevices and applies names from
 * MeshCommonBiz.editedConnectedDevices. assembleData reads meshDeviceData, so setMeshDeviceData
 * must run before any topology result is assembled. The node's location, find and remove requests
 * also go through DeviceManagerEntry.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.tool.mesh.data.MeshCommonBiz;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshDeviceDetailViewModel extends BaseViewModel {
    private static final String TAG = "MeshDetailViewModel";
    /**
     * The node being shown; setMeshDeviceData stores it, and assembleData reads its node type.
     */
    private MeshDeviceData meshDeviceData;
    /**
     * Online clients, each tagged with the MAC of the mesh node it connects to;
     * assembleListForBind reads this list.
     */
    MutableLiveData<List<ClientDeviceInfo>> mListWithConnectedMeshMac = new MutableLiveData<>();
    /**
     * Clients of the current node after removed devices are dropped and edited names are applied.
     */
    MutableLiveData<List<ClientDeviceInfo>> mFinalListForBind = new MutableLiveData<>();
    MutableLiveData<HostNameList> mHostNameList = new MutableLiveData<>();
    int refeshTimeRepeat = 0;

    public MeshDeviceDetailViewModel(@NonNull Application application) {
        super(application);
        // Starts fetching host names at construction; in local mode a successful fetch also starts
        // the topology lookup.
        getHostNameList();
    }

    /**
     * Changes the given ClientDeviceInfo objects in place and returns them in the same order. A
     * null client list gives an empty list. Both callers pass a non-empty topology list.
     */
    private List<ClientDeviceInfo> assembleData(List<ClientDeviceInfo> clientDevices, List<TopoDevice> topoDeviceList) {
        if (clientDevices == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < clientDevices.size(); i++) {
            ZLog.d(TAG, "clientDeviceList.get(i).mMAC " + clientDevices.get(i).mMAC);
        }
        // Maps each client MAC to the MAC of the topology node that lists it. If several nodes
        // list the same client, the last one wins. Keys are compared exactly, so letter case
        // matters.
        Map<String, String> map = new HashMap<>();
        for (TopoDevice topoDevice : topoDeviceList) {
            List<String> connectedDevices = topoDevice.getConnectedDevicesList();
            if (connectedDevices != null && !connectedDevices.isEmpty()) {
                for (String connectedDeviceMac : connectedDevices) {
                    ZLog.d(TAG, "connectedDeviceMac = " + connectedDeviceMac + ",topoDevice.getMacAddr() = " + topoDevice.getMacAddr());
                    map.put(connectedDeviceMac, topoDevice.getMacAddr());
                }
            }
        }
        List<ClientDeviceInfo> updatedWithRemoteMac = new ArrayList<>();
        for (ClientDeviceInfo clientDevice : clientDevices) {
            ZLog.d(TAG, "meshDeviceData.getNodeType() = " + meshDeviceData.getNodeType() + ", clientDevice.mSsidIndex = " + clientDevice.mSsidIndex);
            // A guest-SSID client on a node of type 0 is given the first topology node of type 0,
            // without using the map; if there is no such node, its field keeps its old value.
            // Other clients look up the map and get null when no node lists their exact MAC, so a
            // client "AA:01" is not matched by a node listing "aa:01".
            if (meshDeviceData.getNodeType() == 0
                    && ("2.4G_guest".equals(clientDevice.mSsidIndex)
                    || "5G_guest".equals(clientDevice.mSsidIndex))) {
                for (TopoDevice topoDevice : topoDeviceList) {
                    if (topoDevice.getNodeType() == 0) {
                        clientDevice.mMacOfConnectedMeshDevice = topoDevice.getMacAddr();
                        break;
                    }
                }
            } else {
                clientDevice.mMacOfConnectedMeshDevice = map.get(clientDevice.mMAC);
                ZLog.d(TAG, "clientDevice.mMacOfConnectedMeshDevice = " + clientDevice.mMacOfConnectedMeshDevice + ", clientDevice.mMAC = " + clientDevice.mMAC);
            }
            updatedWithRemoteMac.add(clientDevice);
        }
        return updatedWithRemoteMac;
    }

    /**
     * In remote mode, reads the cached topology from AppBackend at once. In local mode, fetches it
     * asynchronously and assembles only on success. An empty topology or a failure leaves
     * mListWithConnectedMeshMac unchanged.
     */
    private void attachMacOfConnectedMeshDeviceForRawList(List<ClientDeviceInfo> clientDeviceList) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            List<TopoDevice> topoDeviceList = AppBackend.getInstance(getApplication()).mRemoteMeshTopDevice.getValue();
            ZLog.d(TAG, "topoDeviceList = " + topoDeviceList.size());
            if (!topoDeviceList.isEmpty()) {
                mListWithConnectedMeshMac.setValue(assembleData(clientDeviceList, topoDeviceList));
            }
        } else {
            ZLog.d(TAG, "attachMacOfConnectedMeshDeviceForRawList");
            DeviceManagerEntry.getInstance(getApplication()).getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                @Override
                public void onSuccess(List<TopoDevice> topoDeviceList) {
                    if (topoDeviceList != null && !topoDeviceList.isEmpty()) {
                        mListWithConnectedMeshMac.setValue(assembleData(clientDeviceList, topoDeviceList));
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Keeps the clients whose MAC matches, ignoring case, no entry in
     * MeshCommonBiz.removedConnectedDevices. Removed entries with an empty MAC are skipped, and
     * the order is kept.
     */
    private List<ClientDeviceInfo> filterRemovedDevice(List<ClientDeviceInfo> allDevices) {
        List<ClientDeviceInfo> connectedDeviceList = new ArrayList<>();
        for (ClientDeviceInfo connectedInfo : allDevices) {
            boolean isRemoved = false;
            for (ClientDeviceInfo removedDeviceInfo : MeshCommonBiz.removedConnectedDevices) {
                String macOfDeviceFromAllConnectedDevices = connectedInfo.mMAC;
                String macOfRemovedDevices = removedDeviceInfo.mMAC;
                if (!TextUtils.isEmpty(macOfRemovedDevices) && macOfRemovedDevices.toUpperCase().equals(macOfDeviceFromAllConnectedDevices.toUpperCase())) {
                    isRemoved = true;
                    break;
                }
            }
            if (!isRemoved) {
                connectedDeviceList.add(connectedInfo);
            }
        }
        return connectedDeviceList;
    }

    // Decrements the fifth octet of the MAC, or the last one when the fifth is "00".
    private String getParsedMacAddress(String mac) {
        // A null or empty MAC, or one that does not split into six parts, is returned unchanged; a
        // part that is not hex makes parseInt throw.
        if (!TextUtils.isEmpty(mac)) {
            ZLog.d(TAG, "mac before parse: " + mac);
            String[] splitMac = mac.split(":");
            if (splitMac.length == 6) {
                StringBuilder macStringBuilder = new StringBuilder();
                if ("00".equals(splitMac[4])) {
                    String macAddressOfLastPart = splitMac[5];
                    // The octet is rewritten in lowercase and & 0xFF wraps below zero, so
                    // "aa:bb:cc:dd:00:00" becomes "aa:bb:cc:dd:00:ff".
                    macAddressOfLastPart = String.format("%02x", (Integer.parseInt(macAddressOfLastPart, 16) - 1) & 0xFF);
                    return macStringBuilder.append(splitMac[0]).append(":").append(splitMac[1]).append(":").append(splitMac[2]).append(":").append(splitMac[3]).append(":").append(splitMac[4]).append(":").append(macAddressOfLastPart).toString();
                } else {
                    String macAddressOfLastPart = splitMac[4];
                    // Example: "aa:bb:cc:dd:1A:ff" becomes "aa:bb:cc:dd:19:ff"; the other octets
                    // keep their case.
                    macAddressOfLastPart = String.format("%02x", (Integer.parseInt(macAddressOfLastPart, 16) - 1) & 0xFF);
                    return macStringBuilder.append(splitMac[0]).append(":").append(splitMac[1]).append(":").append(splitMac[2]).append(":").append(splitMac[3]).append(":").append(macAddressOfLastPart).append(":").append(splitMac[5]).toString();
                }
            }
        }
        return mac;
    }

    /**
     * Joins the MAC of every history device except the one being removed, and except empty ones,
     * each followed by ";", for example "m1;m2;". The comparison is exact and case-sensitive. If
     * nothing is left, the result is an empty string.
     */
    private String getReMacAddressList(String macToBeRemove, List<MeshDevice> meshDevices) {
        StringBuilder reMacAddressListBuilder = new StringBuilder();
        for (MeshDevice device : meshDevices) {
            String reMacAddress = device.getMac_addr();
            if (!TextUtils.isEmpty(reMacAddress) && !reMacAddress.equals(macToBeRemove)) {
                reMacAddressListBuilder.append(reMacAddress);
                reMacAddressListBuilder.append(";");
            }
        }
        return reMacAddressListBuilder.toString();
    }

    /**
     * A null history gives a null param.
     */
    private RemoveMeshDeviceParam getRemoveMeshDeviceParam(String macAddr, List<MeshDevice> devices) {
        if (devices == null) {
            return null;
        }
        RemoveMeshDeviceParam param = new RemoveMeshDeviceParam();
        param.setMacAddress(macAddr);
        param.setReMacAddressList(getReMacAddressList(macAddr, devices));
        return param;
    }

    /**
     * Outside the phase-two config the node MAC is first adjusted by getParsedMacAddress. The node
     * type is sent as a decimal string. Null data gives a null param, which findMeshDevice still
     * receives.
     */
    private SearchMeshDeviceParam getSearchMeshDeviceParam(MeshDeviceData meshDeviceData) {
        if (meshDeviceData == null) {
            return null;
        }
        SearchMeshDeviceParam searchMeshDeviceParam = new SearchMeshDeviceParam();
        if (!ConfigUtil.deviceForPhaseTwo("")) {
            searchMeshDeviceParam.setMacAddress(getParsedMacAddress(meshDeviceData.getMacAddr()));
        } else {
            searchMeshDeviceParam.setMacAddress(meshDeviceData.getMacAddr());
        }
        searchMeshDeviceParam.setWebMeshType(String.valueOf(meshDeviceData.getNodeType()));
        return searchMeshDeviceParam;
    }

    /**
     * Sets mHostName in place on each client whose MAC matches an edited entry, ignoring case; if
     * several entries match, the last wins. Every client is kept.
     */
    private List<ClientDeviceInfo> refreshEditedName(List<ClientDeviceInfo> allDevices) {
        List<ClientDeviceInfo> connectedDeviceList = new ArrayList<>();
        for (ClientDeviceInfo connectedInfo : allDevices) {
            for (ClientDeviceInfo editedDeviceInfo : MeshCommonBiz.editedConnectedDevices) {
                String macOfDeviceFromAllConnectedDevices = connectedInfo.mMAC;
                String macOfRemovedDevices = editedDeviceInfo.mMAC;
                if (!TextUtils.isEmpty(macOfRemovedDevices) && macOfRemovedDevices.toUpperCase().equals(macOfDeviceFromAllConnectedDevices.toUpperCase())) {
                    connectedInfo.mHostName = editedDeviceInfo.mHostName;
                }
            }
            connectedDeviceList.add(connectedInfo);
        }
        return connectedDeviceList;
    }

    /**
     * Works from the current value of mListWithConnectedMeshMac, so the result is empty until a
     * topology has been assembled. Node MACs are compared ignoring case, using the parameter
     * rather than the field. With no removed devices, filtering is skipped; with no edited
     * devices, names stay as they are.
     */
    public void assembleListForBind(MeshDeviceData meshDeviceData) {
        List<ClientDeviceInfo> finalListForBind = new ArrayList<>();
        List<ClientDeviceInfo> allConnectedTerminalList = new ArrayList<>();
        List<ClientDeviceInfo> listWithConnectedMeshMac = mListWithConnectedMeshMac.getValue();
        if (listWithConnectedMeshMac != null && !listWithConnectedMeshMac.isEmpty()) {
            for (ClientDeviceInfo deviceInfo : listWithConnectedMeshMac) {
                ZLog.d(TAG, "deviceInfo allConnectedTerminalList mHostName = " + deviceInfo.mHostName);
                if (deviceInfo.mMacOfConnectedMeshDevice != null && deviceInfo.mMacOfConnectedMeshDevice.toUpperCase().equals(meshDeviceData.getMacAddr().toUpperCase())) {
                    allConnectedTerminalList.add(deviceInfo);
                    ZLog.d(TAG, "deviceInfo mHostName = " + deviceInfo.mHostName);
                }
            }
        }
        if (MeshCommonBiz.removedConnectedDevices == null || MeshCommonBiz.removedConnectedDevices.isEmpty()) {
            ZLog.d(TAG, "listOfCurrentMac");
            finalListForBind.addAll(allConnectedTerminalList);
        } else {
            finalListForBind.addAll(filterRemovedDevice(allConnectedTerminalList));
        }
        if (MeshCommonBiz.editedConnectedDevices != null && !MeshCommonBiz.editedConnectedDevices.isEmpty()) {
            mFinalListForBind.setValue(refreshEditedName(finalListForBind));
        } else {
            ZLog.d(TAG, "mFinalListForBind");
            mFinalListForBind.setValue(finalListForBind);
        }
    }

    /**
     * Acts only in remote mode, re-assembling the cached online client list; in local mode the
     * same work runs from getHostNameList's callback.
     */
    public void attachMacOfMeshDeviceInremote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            List<ClientDeviceInfo> clientDeviceList = AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue();
            attachMacOfConnectedMeshDeviceForRawList(clientDeviceList);
        }
    }

    /**
     * Uses the same MAC adjustment as the find request. On success it refreshes the backend and
     * refetches host names; in local mode that refetch also re-assembles the client list.
     */
    public void editLocationOfMeshDevice(String macAddress, String location) {
        if (!ConfigUtil.deviceForPhaseTwo("")) {
            macAddress = getParsedMacAddress(macAddress);
        }

        DeviceManagerEntry.getInstance(getApplication()).setDeviceAlias(macAddress, location, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                ZLog.d(TAG, "edit location success");
                AppBackend.getInstance(getApplication()).refreshData();
                getHostNameList();
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "edit location fail");
            }
        });
    }

    public void findMeshDevice(MeshDeviceData meshDeviceData) {
        DeviceManagerEntry.getInstance(getApplication()).findMeshDevice(getSearchMeshDeviceParam(meshDeviceData), new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                ZLog.d(TAG, "find device success");
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "find device fail");
            }
        });
    }

    /**
     * Acts only in local mode. On success it publishes the host names and then re-assembles the
     * cached online client list. A failure is ignored.
     */
    public void getHostNameList() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            DeviceManagerEntry.getInstance(getApplication()).getHostNameList(new DeviceManagerEntry.Callback<HostNameList>() {
                @Override
                public void onSuccess(HostNameList hostNameList) {
                    mHostNameList.setValue(hostNameList);
                    List<ClientDeviceInfo> clientDeviceList = AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue();
                    attachMacOfConnectedMeshDeviceForRawList(clientDeviceList);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Each tick runs one path: getHostNameList acts only in local mode and
     * attachMacOfMeshDeviceInremote only in remote mode.
     */
    @Override
    public void refreshDataOnTimer() {
        ZLog.d(TAG, "refreshDataOnTimer");
        getHostNameList();
        attachMacOfMeshDeviceInremote();
    }

    /**
     * Removal is sent only when the history is non-empty. Otherwise, and on history failure,
     * the callback reports failure.
     */
    public void removeMeshDevice(String macAddr, DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getHistoryMeshDevice(new DeviceManagerEntry.Callback<List<MeshDevice>>() {
            @Override
            public void onSuccess(List<MeshDevice> meshDevices) {
                ZLog.d(TAG, "get mesh devices history success ");
                // The history supplies the MACs that stay in the list sent with the removal; here
                // it is non-null, so the param is never null.
                if (meshDevices != null && !meshDevices.isEmpty()) {
                    RemoveMeshDeviceParam param = getRemoveMeshDeviceParam(macAddr, meshDevices);
                    DeviceManagerEntry.getInstance(getApplication()).removeMeshDevice(param, callback);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "get mesh devices history fail ");
                callback.onFailure();
            }
        });
    }

    /**
     * Stores the node before the remote re-assembly, which reads this field.
     */
    public void setMeshDeviceData(MeshDeviceData meshDeviceData) {
        this.meshDeviceData = meshDeviceData;
        attachMacOfMeshDeviceInremote();
    }
}
