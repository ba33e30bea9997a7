/*
 * Builds the mesh screen's online and offline device lists and publishes them through LiveData for
 * the UI to observe. A refresh, started by the constructor and by refreshDataOnTimer, runs a
 * callback chain. It fetches host names, then online mesh devices, then the device history (cached
 * in mHistoryMeshDevicesList), then topology, and ends in publishMeshDevices or setConnect.
 * Offline entries come from comparing the history with the online list. Online entries get a
 * connected-client count from the topology. Edit, remove and find actions go through
 * DeviceManagerEntry. mLoadingDone is set false when an edit or removal starts, and true when an
 * edit answers or an online fetch succeeds.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.ui.tool.mesh.data.MeshCommonBiz;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.ArrayList;
import java.util.List;

public class MeshDevicesListViewModel extends com.talletia.linkpro.ui.tool.mesh.MeshDevicesContainerViewModel {
    private static final String TAG = "ListViewModel";

    public MeshDevicesContainerViewModel mContainerViewModel;
    MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();

    /**
     * Holds the last non-empty topology. An empty or failed topology fetch leaves the old value,
     * which setConnect then reuses.
     */
    MutableLiveData<List<TopoDevice>> mTopoDeviceList = new MutableLiveData<>();
    MutableLiveData<List<MeshDeviceData>> mOnlineDevicesList = new MutableLiveData<>();
    MutableLiveData<List<MeshDeviceData>> mOfflineDevicesList = new MutableLiveData<>();


    /**
     * Set only from a non-empty history fetch. While it is non-null, refreshes reuse it instead of
     * fetching history again.
     */
    List<MeshDevice> mHistoryMeshDevicesList;

    MutableLiveData<HostNameList> mHostNameList = new MutableLiveData();

    /**
     * Starts the whole refresh chain at once, because getHostNameList's success triggers
     * getDataOfMeshDevices.
     */
    public MeshDevicesListViewModel(@NonNull Application app) {
        super(app);
        getHostNameList();
    }


    /**
     * 编辑Mesh设备信息：位置等信息
     *
     * @param macAddr 设备mac地址
     * @param name    用户填入的位置名称
     */
    public void editLocationOfMeshDevice(String macAddr, String name) {
        // Both callbacks set this back to true, so a waiting indicator ends on success and on
        // failure.
        mLoadingDone.setValue(false);
        DeviceManagerEntry.getInstance(getApplication()).setDeviceAlias(macAddr, name, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mLoadingDone.setValue(true);
                ZLog.d(TAG, "edit location success");
                // Reloading host names re-runs the device fetch, so the new location shows in the
                // list.
                getHostNameList();
                //refresh
                AppBackend.getInstance(getApplication()).refreshData();
            }

            @Override
            public void onFailure() {
                mLoadingDone.setValue(true);
                ZLog.d(TAG, "edit location fail");
            }
        });
    }

    /**
     * Fills each online entry's connected count from the matching topology node by exact MAC, then
     * publishes the list. Entries with no matching node keep whatever count they had.
     */
    private void setConnect(List<MeshDeviceData> data) {
        // With no topology, the list is published with counts untouched.
        if (mTopoDeviceList.getValue() == null || mTopoDeviceList.getValue().isEmpty()) {
            mOnlineDevicesList.setValue(data);
            return;
        }
        // With topology but no data, nothing is published and the previous online list stays.
        if (data == null || data.isEmpty()) {
            return;
        }

        for (MeshDeviceData meshDeviceData : data) {
            for (TopoDevice topoDevice : mTopoDeviceList.getValue()) {
                if (meshDeviceData.getMacAddr().equals(topoDevice.getMacAddr())) {
                    //set连接数目
                    if (topoDevice.getNodeType() == 0) {
                        List<String> connectedDevicesList = topoDevice.getConnectedDevicesList();
                        if (connectedDevicesList == null) {
                            connectedDevicesList = new ArrayList<>();
                        }
                        List<ClientDeviceInfo> clientDeviceInfoList = AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue();
                        for (ClientDeviceInfo clientDeviceInfo : clientDeviceInfoList) {
                            if (("2.4G_guest".equals(clientDeviceInfo.mSsidIndex) || "5G_guest".equals(clientDeviceInfo.mSsidIndex)) && !connectedDevicesList.contains(clientDeviceInfo.mMAC)) {
                                connectedDevicesList.add(clientDeviceInfo.mMAC);
                            }
                        }
                        meshDeviceData.setConnectNum(connectedDevicesList.size());
                    } else {
                        // For sub nodes, the count is just the topology list's size, or 0 when it
                        // is null.
                        meshDeviceData.setConnectNum(topoDevice.getConnectedDevicesList() == null ? 0 : topoDevice.getConnectedDevicesList().size());
                    }
                }
            }
        }
        mOnlineDevicesList.setValue(data);
    }

    /**
     * 拼装在线Mesh设备列表的数据 用于前端绑定展现在界面上
     *
     * @param onlineDevices 在线设备数据
     */
    private List<MeshDeviceData> assembleOnlineDevicesListForBind(List<OnlineDevice> onlineDevices) {
        // Returns an empty list for null input, so setConnect then publishes an empty online list
        // when topology is absent.
        List<MeshDeviceData> list = new ArrayList();
        if (onlineDevices == null) {
            return list;
        }
        // 近期没有删除mesh设备
        if (MeshCommonBiz.removedMeshDevices == null) {
            list = transferToMeshDeviceListFromOnlineList(onlineDevices);
        } else {
            // An online device is added once when no removed entry with a non-empty MAC matches
            // it, ignoring case.
            for (OnlineDevice onlineDevice : onlineDevices) {
                // 在线设备和删除设备列表mac地址相同，则不应该显示在界面列表上。
                if (!MeshCommonBiz.isRemovedMeshDevice(onlineDevice.getMac_addr())) {
                    list.add(assembleMeshDeviceData(onlineDevice));
                }
            }
            // 在线设备中已没有被删除的设备，清除删除记录
            if (onlineDevices.size() == list.size()) {
                MeshCommonBiz.removedMeshDevices = null;
                MeshCommonBiz.isRemoveLastOneMeshDevice = false;
            }
        }
        return list;
    }

    /**
     * 拼装离线Mesh设备列表的数据
     *
     * @param offlineDevices 离线设备数据
     */
    private void assembleOfflineDevicesListForBind(List<MeshDevice> offlineDevices) {
        // Only the MAC is set, stored as the name, which the adapter shows for offline rows. Null
        // input publishes nothing, so the previous offline list remains.
        List<MeshDeviceData> list = new ArrayList();
        if (offlineDevices != null) {
            for (MeshDevice meshDevice : offlineDevices) {
                MeshDeviceData data = new MeshDeviceData();
                data.setName(meshDevice.getMac_addr());
                list.add(data);
            }
            mOfflineDevicesList.setValue(list);
        }

    }

    private List<MeshDeviceData> transferToMeshDeviceListFromOnlineList(List<OnlineDevice> onlineDevices) {
        List<MeshDeviceData> list = new ArrayList();
        for (OnlineDevice onlineDevice : onlineDevices) {
            MeshDeviceData data = assembleMeshDeviceData(onlineDevice);
            list.add(data);
        }
        return list;
    }

    /**
     * 获取Mesh 在线设备数据
     */
    /** Publishes the online list and the offline list that the history gives, then their connections. */
    private void publishMeshDevices(List<MeshDevice> historyDevices, List<OnlineDevice> onlineDevices) {
        // Offline entries are computed from the raw online list, before any removed devices are
        // filtered out. The offline list is published before the online one, which setConnect
        // publishes.
        List<MeshDevice> offLineMeshDevices = getOfflineMeshDevicesList(historyDevices, onlineDevices);
        List<MeshDeviceData> onLinesDeviceDatas = assembleOnlineDevicesListForBind(onlineDevices);
        assembleOfflineDevicesListForBind(offLineMeshDevices);
        setConnect(onLinesDeviceDatas);
    }

    public void getDataOfMeshDevices() {
        DeviceManagerEntry.getInstance(getApplication()).getOnlineMeshDevice(new DeviceManagerEntry.Callback<List<OnlineDevice>>() {
            @Override
            public void onSuccess(List<OnlineDevice> onlineDevices) {
                ZLog.d(TAG, "getOnlineMeshDevice success: ");
                // Set on any success, before the lists are rebuilt.
                mLoadingDone.setValue(true);
                // With nothing online, every cached history device is shown offline, and the
                // online LiveData is left unchanged.
                if (onlineDevices == null || onlineDevices.isEmpty()) {
                    if (mHistoryMeshDevicesList != null && !mHistoryMeshDevicesList.isEmpty()) {
                        assembleOfflineDevicesListForBind(mHistoryMeshDevicesList);
                    }
                } else {
                    List<MeshDevice> meshDevices = mHistoryMeshDevicesList;
                    // With cached history, only topology is fetched again; if that fails,
                    // setConnect uses the last stored topology.
                    if (meshDevices != null) {
                        // The local copy is needed because the anonymous callback can capture only
                        // an effectively final variable.
                        DeviceManagerEntry.getInstance(getApplication()).getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                            @Override
                            public void onSuccess(List<TopoDevice> topoDevices) {
                                if (topoDevices != null && !topoDevices.isEmpty()) {
                                    mTopoDeviceList.setValue(topoDevices);
                                }
                                publishMeshDevices(meshDevices, onlineDevices);
                            }

                            @Override
                            public void onFailure() {
                                publishMeshDevices(meshDevices, onlineDevices);
                            }
                        });
                    } else {
                        DeviceManagerEntry.getInstance(getApplication()).getHistoryMeshDevice(new DeviceManagerEntry.Callback<List<MeshDevice>>() {
                            @Override
                            public void onSuccess(List<MeshDevice> meshDevices) {

                                DeviceManagerEntry.getInstance(getApplication()).getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                                    @Override
                                    public void onSuccess(List<TopoDevice> topoDevices) {
                                        if (topoDevices != null && !topoDevices.isEmpty()) {
                                            mTopoDeviceList.setValue(topoDevices);
                                        }
                                        ZLog.d(TAG, "get mesh devices history success ");
                                        // An empty history publishes only the online list and
                                        // leaves the cache null, so the next refresh fetches the
                                        // history again.
                                        if (meshDevices != null && !meshDevices.isEmpty()) {
                                            mHistoryMeshDevicesList = meshDevices;
                                            publishMeshDevices(mHistoryMeshDevicesList, onlineDevices);
                                        } else {
                                            setConnect(assembleOnlineDevicesListForBind(onlineDevices));
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        ZLog.d(TAG, "getTopoDataOfMeshedDevices fail");
                                    }
                                });


                            }

                            @Override
                            public void onFailure() {
                                ZLog.d(TAG, "get mesh devices history fail ");
                            }
                        });
                    }
                }


            }


            @Override
            public void onFailure() {
                ZLog.d(TAG, "getOnlineMeshDevice fail");
            }
        });
    }

    /**
     * 获取在别名列表
     */
    public void getHostNameList() {
        // A failed host-name fetch ends the chain, so no device lists are refreshed.
        DeviceManagerEntry.getInstance(getApplication()).getHostNameList(new DeviceManagerEntry.Callback<HostNameList>() {
            @Override
            public void onSuccess(HostNameList hostNameList) {
                mHostNameList.setValue(hostNameList);
                getDataOfMeshDevices();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取设备的离线列表
     */
    private List<MeshDevice> getOfflineMeshDevicesList(List<MeshDevice> historyDevices, List<OnlineDevice> onLineDevices) {
        // Returns null for a null or empty history, and assembleOfflineDevicesListForBind then
        // publishes nothing. An empty online list also yields no offline entries, because the
        // inner loop never runs.
        List<MeshDevice> offlineDevices = null;
        if (historyDevices != null && !historyDevices.isEmpty()) {
            offlineDevices = new ArrayList<>();
            for (MeshDevice his : historyDevices) {
                MeshDevice mesh = null;
                boolean online = false;
                // A history device counts as offline when the only online device is the main node,
                // or when online sub nodes have non-empty MACs and none matches it, ignoring case.
                for (OnlineDevice onLin : onLineDevices) {
                    // Example: history [A, B] with online [main M, sub A]. For A, the sub node
                    // matches, so online is true and A is skipped. For B, sub A differs, so B is
                    // listed offline. M is ignored because the list has two entries.
                    if (onLineDevices.size() == 1 && onLin.getNodeType() == 0) {
                        // 只有主设备在线，历史设备都视为离线
                        mesh = new MeshDevice();
                    } else if (onLin.getNodeType() != 0
                            && !TextUtils.isEmpty(his.getMac_addr()) && !TextUtils.isEmpty(onLin.getMac_addr())) {
                        if (his.getMac_addr().toUpperCase().equals(onLin.getMac_addr().toUpperCase())) {
                            online = true;
                        } else {
                            mesh = new MeshDevice();
                        }
                    }
                }

                if (mesh != null && !online) {
                    mesh.setMac_addr(his.getMac_addr());
                    offlineDevices.add(mesh);
                }
            }
        }

        return offlineDevices;
    }

    @Override
    public void refreshDataOnTimer() {
        getHostNameList();
    }


    /**
     * Example: "AA:BB:CC:DD:00:1F" has fifth octet "00", so the last octet becomes 1F-1 and gives
     * "AA:BB:CC:DD:00:1e". Otherwise the fifth octet is decremented instead. Integer.toHexString
     * gives lowercase digits with no leading zero.
     */
    private String getParsedMacAddress(String macAddress) {
        String resetMac = macAddress;
        if (!TextUtils.isEmpty(macAddress)) {
            ZLog.d(TAG, "mac before parse: " + macAddress);
            String[] macs = macAddress.split(":");
            if (macs.length == 6) {
                String str = "";
                if ("00".equals(macs[4])) {
                    str = Integer.toHexString(Integer.parseInt(macs[5], 16) - 1);
                    resetMac = macs[0] + ":" + macs[1] + ":" + macs[2] + ":" + macs[3] + ":" + macs[4] + ":" + str;
                } else {
                    str = Integer.toHexString(Integer.parseInt(macs[4], 16) - 1);
                    resetMac = macs[0] + ":" + macs[1] + ":" + macs[2] + ":" + macs[3] + ":" + str + ":" + macs[5];
                }
            }
        }
        return resetMac;
    }

    /**
     * A null history gives a null parameter, which removeMeshDevice passes on unchanged.
     */
    private RemoveMeshDeviceParam getRemoveMeshDeviceParam(String selectedMac, List<MeshDevice> meshDevices) {
        if (meshDevices == null) {
            return null;
        }
        RemoveMeshDeviceParam removeMesh = new RemoveMeshDeviceParam();
        removeMesh.setMacAddress(selectedMac);
        String reMacs = getReMacAddressList(selectedMac, meshDevices);
        removeMesh.setReMacAddressList(reMacs);
        return removeMesh;

    }

    /**
     * Mesh删除设备
     */
    public void removeMeshDevice(String selectedMac, DeviceManagerEntry.Callback<Boolean> callback) {
        // Only the caller's callback sees the result. mLoadingDone returns to true on a later
        // successful online fetch.
        mLoadingDone.setValue(false);
        RemoveMeshDeviceParam removeMeshParam = getRemoveMeshDeviceParam(selectedMac, mHistoryMeshDevicesList);
        DeviceManagerEntry.getInstance(getApplication()).removeMeshDevice(removeMeshParam, callback);


    }

    /**
     * Example: history [A, B, C] with B selected gives "A;C;", with a trailing separator. Matching
     * is exact and case-sensitive, and empty MACs are skipped.
     */
    private String getReMacAddressList(String selectedMac, List<MeshDevice> meshDevices) {
        String mac;
        StringBuilder reMacs = new StringBuilder();

        for (MeshDevice meshDevice : meshDevices) {
            mac = meshDevice.getMac_addr();
            if (!TextUtils.isEmpty(mac) && !mac.equals(selectedMac)) {
                reMacs.append(mac);
                reMacs.append(";");
            }

        }

        return reMacs.toString();
    }

    /**
     * Mesh找设备
     *
     * @param device 设备数据
     */

    public void findMeshDevice(MeshDeviceData device) {
        DeviceManagerEntry.getInstance(getApplication()).findMeshDevice(getSearchMeshDeviceParam(device), new DeviceManagerEntry.Callback<Boolean>() {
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

    private SearchMeshDeviceParam getSearchMeshDeviceParam(MeshDeviceData device) {
        // A null device yields a null parameter, which is handed to findMeshDevice as is.
        if (device == null) {
            return null;
        }
        SearchMeshDeviceParam searchMeshDeviceParam = new SearchMeshDeviceParam();
        searchMeshDeviceParam.setMacAddress(device.getMacAddr());
        // The node type is sent as text, so a sub node of type 1 becomes "1".
        searchMeshDeviceParam.setWebMeshType(String.valueOf(device.getNodeType()));
        return searchMeshDeviceParam;
    }

    /**
     * The connected count is not set here. setConnect fills it afterwards from the topology.
     */
    private MeshDeviceData assembleMeshDeviceData(OnlineDevice onlineDevice) {
        MeshDeviceData mDeviceData = new MeshDeviceData();
        mDeviceData.setMacAddr(onlineDevice.getMac_addr());
        mDeviceData.setIpAddr(onlineDevice.getIp_addr());
        mDeviceData.setLocation(onlineDevice.getLocation());
        mDeviceData.setNodeType(onlineDevice.getNodeType());
        mDeviceData.setRssi(onlineDevice.getRssi());
        mDeviceData.setModelName(onlineDevice.getModel_name());
        return mDeviceData;
    }

}
