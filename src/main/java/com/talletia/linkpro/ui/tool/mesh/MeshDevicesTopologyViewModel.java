/*
 * Loads mesh topology data for the mesh screen and publishes it through LiveData fields that
 * observers read. For a remote managed device, the constructor reads up to eight mesh host slots
 * from one TR-069 Wi-Fi detail query and builds the node list and RSSI map from them; otherwise it
 * fetches host names and WAN mode. Each timer tick calls getHostNameList. For remote devices that
 * call alternates between refreshing clients and refreshing topology; for local devices it chains
 * host names, then topology, then online mesh nodes. Results are published with setValue, which
 * LiveData only allows on the main thread, so the callbacks must be delivered there.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.ui.tool.mesh.data.MeshCommonBiz;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshDevicesTopologyViewModel extends MeshDevicesContainerViewModel {

    private static final String TAG = "TopologyViewModel";
    /**
     * Readings strictly below this count as weak; a reading of exactly -75 is not weak.
     */
    private static final int SIGNAL_STRENGTH_THRESHOLD = -75;

    /**
     * Last WAN mode reported by the device; isWanNetworkingConnect reads its opms_wan_mode to
     * choose how connectivity is tested.
     */
    MutableLiveData<WanModeBean> mWanModeData = new MutableLiveData<>();
    /**
     * Topology list. For local devices it is set after the online-node query; for remote devices
     * it is set directly.
     */
    MutableLiveData<List<TopoDevice>> mTopoDeviceList = new MutableLiveData<>();
    /**
     * Mesh nodes to display, after assembleOnlineDevicesListForBind drops nodes still marked as
     * removed.
     */
    MutableLiveData<List<MeshDeviceData>> mOnlineDevicesList = new MutableLiveData<>();
    /**
     * Maps node MAC to RSSI and is read by isSignalStrengthWeak. Each successful fetch replaces
     * the whole map.
     */
    public MutableLiveData<Map<String, Integer>> mRssiMap = new MutableLiveData<>();
    MutableLiveData<HostNameList> mHostNameList = new MutableLiveData<>();
    /**
     * Holds the backend's own LiveData reference, so it reflects updates made anywhere in the app.
     */
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    /**
     * Counts remote refresh ticks, and its parity picks the request. After overflowing to negative
     * values, odd counts give -1 rather than 0, so they still take the topology branch and the
     * alternation holds.
     */
    int refeshTimeRepeat  = 0;

    public MeshDevicesTopologyViewModel(@NonNull Application application) {
        super(application);
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        // Remote devices get their first node list from the TR-069 query. Local devices fetch host
        // names, which chain into topology, and fetch WAN mode.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {

            com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication()).
                    getWiFiInfoDetailTr069(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                        @Override
                        public void onSuccess(RemoteRouterInfo remoteRouterInfo) {
                            ZLog.d(TAG, "getWiFiInfoDetailTr069 onSuccess");
                            List<OnlineDevice> resultList = new ArrayList<>();
                            // Slots 0 to 7 are scanned. An empty MAC marks an unused slot, and the
                            // slot index becomes the node type.
                            for (int i=0; i<8; i++) {
                                ZLog.d(TAG, "meshDevice i= " + remoteRouterInfo.getMeshHostMAC(i)+ ", i = " + i);
                                if (!TextUtils.isEmpty(remoteRouterInfo.getMeshHostMAC(i))) {
                                    OnlineDevice meshDevice = new OnlineDevice();
                                    meshDevice.setIp_addr(remoteRouterInfo.getMeshHostIP(i));
                                    meshDevice.setMac_addr(remoteRouterInfo.getMeshHostMAC(i));
                                    meshDevice.setModel_name(remoteRouterInfo.getMeshHostName(i));
                                    meshDevice.setNodeType(i);
                                    ZLog.d(TAG, "meshDevice = " + meshDevice);
                                    resultList.add(meshDevice);
                                }

                                // Publishing happens once, on the last slot, and only if at least
                                // one slot had a MAC. If every slot is empty, the previous lists
                                // stay as they were.
                                if (i == 7 && !resultList.isEmpty()) {
                                    assembleOnlineDevicesListForBind(resultList);
                                    mRssiMap.setValue(assembleRssiMap(resultList));
                                }

                                ZLog.d(TAG, "resultList = " + resultList.size());
                            }
                        }

                        @Override
                        public void onFailure() {
                            ZLog.d(TAG, "getRouterInfoDetailTr069 onFailure");
                        }
                    });
        } else {
            getHostNameList();
            getWanMode();
        }


    }

    /**
     * Returns true only when the MAC has a recorded RSSI below the threshold. For example, -80 is
     * weak, while -75 and -60 are not. An unknown MAC, or an empty or unset map, gives false. A
     * null value stored for the MAC throws while unboxing; the catch turns that into false as
     * well.
     */
    public boolean isSignalStrengthWeak(String macAddr) {
        Map<String, Integer> rssiMap = mRssiMap.getValue();
        if (rssiMap == null || rssiMap.isEmpty() || !rssiMap.containsKey(macAddr)) {
            return false;
        }
        try {
            int rssi = rssiMap.get(macAddr);
            ZLog.d(TAG, "mesh node signal =" + rssi);
            if (rssi < SIGNAL_STRENGTH_THRESHOLD) {
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void refreshDataOnTimer() {
        ZLog.d(TAG, "refreshDataOnTimer");
        getHostNameList();
    }

    /**
     * Publishes the node list without the nodes MeshCommonBiz still marks as removed. If nothing
     * was dropped, the removals are taken as done and the shared removal state is cleared.
     * Example: with 3 nodes online and 1 marked, 2 are published and the state is kept. Once the
     * device reports only those 2, the sizes match and the state resets. A null input publishes
     * nothing.
     */
    private void assembleOnlineDevicesListForBind(List<OnlineDevice> onlineDevices) {
        List<MeshDeviceData> meshDeviceList = new ArrayList<>();
        if (onlineDevices == null) {
            return;
        } else if (MeshCommonBiz.removedMeshDevices == null) {
            meshDeviceList = transferToMeshDeviceListFromOnlineList(onlineDevices);
        } else {
            for (OnlineDevice onlineDevice : onlineDevices) {
                if (!MeshCommonBiz.isRemovedMeshDevice(onlineDevice.getMac_addr())) {
                    meshDeviceList.add(assembleMeshDeviceData(onlineDevice));
                }
            }
            if (onlineDevices.size() == meshDeviceList.size()) {
                MeshCommonBiz.removedMeshDevices = null;
                MeshCommonBiz.isRemoveLastOneMeshDevice = false;
            }
        }
        mOnlineDevicesList.setValue(meshDeviceList);
    }

    private List<MeshDeviceData> transferToMeshDeviceListFromOnlineList(List<OnlineDevice> onlineDevices) {
        List<MeshDeviceData> meshDeviceList = new ArrayList<>();
        for (OnlineDevice onlineDevice : onlineDevices) {
            meshDeviceList.add(assembleMeshDeviceData(onlineDevice));
        }
        return meshDeviceList;
    }

    /**
     * Copies the fields the UI uses. MAC, IP, location, node type, RSSI and model name carry over
     * unchanged.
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
     * If two entries share a MAC, the later entry's RSSI is the one kept.
     */
    private Map<String, Integer> assembleRssiMap(List<OnlineDevice> onlineDevices) {
        Map<String, Integer> rssiMap = new HashMap<>();
        for (OnlineDevice onlineDevice : onlineDevices) {
            rssiMap.put(onlineDevice.getMac_addr(), onlineDevice.getRssi());
        }
        return rssiMap;
    }

    /**
     * On failure mWanModeData keeps its last value. The connectivity check then uses the last
     * known mode, or falls back to the phone's network state.
     */
    public void getWanMode() {
        com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication()).
                getWanMode(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<WanModeBean>() {
                    @Override
                    public void onSuccess(WanModeBean wanModeBean) {
                        mWanModeData.setValue(wanModeBean);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * In MULTIWAN mode the result is the router's reported WAN state held in the backend. In any
     * other mode, or before the WAN mode is known, the result is the phone's own network
     * connection.
     */
    public boolean isWanNetworkingConnect() {
        if (mWanModeData.getValue() != null && !TextUtils.isEmpty(mWanModeData.getValue().getOpms_wan_mode()) &&
                "MULTIWAN".equals(mWanModeData.getValue().getOpms_wan_mode())) {
            return AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().isWanNetworkingConnect;
        } else
            return Utils.isNetworkConnected(getApplication());
    }

    /**
     * For remote devices each call sends exactly one request and fetches no host names.
     */
    public void getHostNameList() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            ZLog.d(TAG, "refeshTimeRepeat = " + refeshTimeRepeat);
            // Remote devices alternate between client list and topology refresh
            if (refeshTimeRepeat%2 == 0) {
                refeshTimeRepeat ++;
                getClientDeviceList();
            } else {
                refeshTimeRepeat ++;
                getTopoDataOfMeshedDevices();
            }
        } else {
            // Local devices fetch topology only after host names succeed. A host-name failure
            // therefore skips this tick's topology refresh.
            com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication())
                    .getHostNameList(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<HostNameList>() {
                        @Override
                        public void onSuccess(HostNameList hostNameList) {
                            ZLog.d(TAG, "HostNameList = " + hostNameList);
                            mHostNameList.setValue(hostNameList);
                            getTopoDataOfMeshedDevices();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    /**
     * Only a non-empty result replaces the backend's shared client list. An empty or null result
     * keeps the previous list.
     */
    public void getClientDeviceList() {
        com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication())
                .getClientDeviceList(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                    @Override
                    public void onSuccess(List<ClientDeviceInfo> clientOnlineDeviceList) {
                        if (clientOnlineDeviceList != null && !clientOnlineDeviceList.isEmpty()) {
                            ZLog.d(TAG, "getClientDeviceList data = " + clientOnlineDeviceList.size());
                            AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.setValue(clientOnlineDeviceList);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * An empty or null topology publishes nothing. Local devices then query online nodes before
     * publishing; remote devices publish at once, also into the backend's shared remote topology.
     */
    public void getTopoDataOfMeshedDevices() {
        com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication())
                .getTopoDataOfMeshedDevices(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<List<TopoDevice>>() {
                    @Override
                    public void onSuccess(List<TopoDevice> topoDevices) {
                        Log.d(TAG, "TopoDevice = " + topoDevices);
                        if (topoDevices != null && !topoDevices.isEmpty()) {
                            if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                                getOnlineMeshDevice(topoDevices);
                            } else {
                                mTopoDeviceList.setValue(topoDevices);
                                AppBackend.getInstance(getApplication()).mRemoteMeshTopDevice.setValue(topoDevices);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ZLog.d(TAG, "getTopoDataOfMeshedDevices fail");
                    }
                });
    }

    /**
     * Topology is published whether the query succeeds or fails, so the tree still appears after a
     * failed online-node query. On success, the node list and RSSI map are set first, so observers
     * already have them when the topology arrives.
     */
    private void getOnlineMeshDevice(List<TopoDevice> data) {
        com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(getApplication())
                .getOnlineMeshDevice(new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<List<OnlineDevice>>() {
                    @Override
                    public void onSuccess(List<OnlineDevice> onlineDevices) {
                        ZLog.d(TAG, "getOnlineMeshDevice success: ");
                        if (onlineDevices != null && !onlineDevices.isEmpty()) {
                            assembleOnlineDevicesListForBind(onlineDevices);
                            mRssiMap.setValue(assembleRssiMap(onlineDevices));
                        }
                        mTopoDeviceList.setValue(data);
                    }

                    @Override
                    public void onFailure() {
                        mTopoDeviceList.setValue(data);
                        ZLog.d(TAG, "getOnlineMeshDevice fail");
                    }
                });
    }
}
