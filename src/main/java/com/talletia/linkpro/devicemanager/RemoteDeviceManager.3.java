package com.talletia.linkpro.devicemanager;

import android.text.TextUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.reserved.ahal.bean.ConnectedWirelessDeviceList;
import com.talletia.ztelink.reserved.ahal.bean.DeviceConnectedDurationRemote;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.MacFilterList;
import com.talletia.ztelink.reserved.ahal.bean.StationItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote implementation of BaseDeviceManager. Every request passes the account token and the
 * device unit id, and each reply is turned into the device-manager info types before it reaches
 * the caller's callback.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    /**
     * Lets each method declare an intermediate SdkCallback whose onSuccess converts SDK beans into
     * device-manager info types.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> { }

    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    /**
     * Shared by all instances and starts non-null. getClientDeviceList overwrites it with each
     * host-name reply, and getClientMACFilterInfo reads it, so the MAC filter path only fetches
     * host names itself when a reply stored null here.
     */
    private static HostNameList mHostNameList = new HostNameList();
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    @Override
    public void getClientDeviceConnectionInfo(DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>> callback) {
        RemoteTransferCallback<Map<String, String>> intermCallback = new RemoteTransferCallback<Map<String, String>>() {
            @Override
            public void onFailure(int retCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Map<String, String> map) {
                List<ClientDeviceConnectionInfo> dstlist = new ArrayList<>();
                // A null or empty map is still a success, reported with an empty list.
                if (map == null || map.isEmpty()) {
                    callback.onSuccess(dstlist);
                    return;
                }

                HashMap<String, String> receiveLose_Mac = new HashMap<>();
                HashMap<String, String> access_point_map = new HashMap<>();
                // Any parse error ends the loop, and the records collected so far are reported as
                // a success rather than a failure.
                try {
                    //update connect time
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // "lose_mac" values are kept aside and only turned into records after this
                        // loop.
                        if (entry.getKey().startsWith("lose_mac")) {
                            receiveLose_Mac.put(entry.getKey(), entry.getValue());
                            continue;
                        }
                        // A four-field value is "chip,ap,mac,time". For example, "0,1,MAC,120"
                        // gives one record with chip 0, access point 1 and time 120.
                        if (entry.getKey().startsWith("access_point_info")) {
                            access_point_map.put(entry.getKey(), entry.getValue());
                            String[] spilitGet = entry.getValue().split(",");
                            ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                            if (spilitGet.length == 4) {
                                clientDeviceConnectionInfo.mChipIndex =  Integer.parseInt(spilitGet[0]);
                                clientDeviceConnectionInfo.mAccessPointIndex =  Integer.parseInt(spilitGet[1]);
                                clientDeviceConnectionInfo.mMAC =  spilitGet[2];
                                clientDeviceConnectionInfo.mConnectionTime = Integer.parseInt(spilitGet[3]);
                                dstlist.add(clientDeviceConnectionInfo);
                            } else if (spilitGet.length == 3) {
                                String[] spilitaccess_point = spilitGet[2].split("&");
                                for (int j = 0; j < spilitaccess_point.length; j++) {
                                    ClientDeviceConnectionInfo clientDeviceConnectionInfo1 = new ClientDeviceConnectionInfo();
                                    String[] spilitaccessinfo = spilitaccess_point[j].split(";");
                                    if (spilitaccessinfo.length == 2) {
                                        clientDeviceConnectionInfo1.mChipIndex =  Integer.parseInt(spilitGet[0]);
                                        clientDeviceConnectionInfo1.mAccessPointIndex =  Integer.parseInt(spilitGet[1]);
                                        clientDeviceConnectionInfo1.mMAC =  spilitaccessinfo[0];
                                        clientDeviceConnectionInfo1.mConnectionTime = Integer.parseInt(spilitaccessinfo[1]);
                                    } else {
                                        // A pair without ';' keeps only its MAC, so the indexes
                                        // and time stay at their defaults.
                                        clientDeviceConnectionInfo1.mMAC = spilitaccessinfo[0];
                                    }
                                    dstlist.add(clientDeviceConnectionInfo1);
                                }
                            } else {
                                // Any other field count still adds a record, with every field at
                                // its default.
                                dstlist.add(clientDeviceConnectionInfo);
                            }
                            continue;
                        }

                        // A plain MAC key only updates records already built. If that MAC's
                        // "access_point_info" entry comes later in the iteration, the time is not
                        // applied.
                        for (int i = 0; i < dstlist.size(); i++) {
                            if (entry.getKey().equals(dstlist.get(i).mMAC)) {
                                dstlist.get(i).mConnectionTime = Long.parseLong(entry.getValue());
                            }
                        }

                    }
                } catch (Exception e) {
                    ZLog.d("RemoteDeviceManager", " getClientDeviceConnectionInfo Exception: ");
                    callback.onSuccess(dstlist);
                    return;
                }

                ClientDeviceConnectionInfo newClientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                if (!receiveLose_Mac.isEmpty()) {
                    for (Map.Entry<String, String> entry : receiveLose_Mac.entrySet()) {
                        newClientDeviceConnectionInfo.mMAC = "";
                        // A "lose_mac" value is "time,chip,ap" and gets an empty MAC. For example,
                        // "300,0,2" gives time 300, chip 0 and access point 2.
                        String[] spilitGet = entry.getValue().split(",");
                        newClientDeviceConnectionInfo.mConnectionTime = Long.parseLong(spilitGet[0]);
                        int chipIndex = Integer.parseInt(spilitGet[1]);
                        int accessPointIndex = Integer.parseInt(spilitGet[2]);
                        newClientDeviceConnectionInfo.mChipIndex = chipIndex;
                        newClientDeviceConnectionInfo.mAccessPointIndex = accessPointIndex;
                        dstlist.add(newClientDeviceConnectionInfo);
                    }
                }


                // Any record at all is reported as parsed.
                if (dstlist.size() > 0) {
                    callback.onSuccess(dstlist);
                } else {
                    for (int i = 0; i < dstlist.size(); i++) {
                        //set AccessPoint
                        String getMac = newClientDeviceConnectionInfo.mMAC;
                        if (access_point_map.size() <= 0) {
                            continue;
                        }
                        for (Map.Entry<String, String> entry : access_point_map.entrySet()) {
                            String[] access_point_Info = entry.getValue().split(",");
                            if ((access_point_Info != null) && (access_point_Info.length >= 3)) {
                                int chipindex;
                                int wlan_index;
                                List<String> access_point_Info_List = Arrays.asList(access_point_Info);
                                chipindex = Integer.parseInt(access_point_Info_List.get(0));
                                wlan_index = Integer.parseInt(access_point_Info_List.get(1));
                                if (access_point_Info_List.contains(getMac)) {
                                    dstlist.get(i).mChipIndex = chipindex;
                                    dstlist.get(i).mAccessPointIndex = wlan_index;
                                    break;
                                }

                            }
                        }

                    }
                    callback.onSuccess(dstlist);
                }
            }
        };
        // Unwraps the duration reply to its time map and passes it through intermCallback.
        RemoteRespHandler<DeviceConnectedDurationRemote> handler =
                new RemoteRespHandler<DeviceConnectedDurationRemote>(intermCallback) {
                    @Override
                    public void onSuccess(DeviceConnectedDurationRemote deviceConnectedDurationRemote) {
                        intermCallback.operateSuccess(deviceConnectedDurationRemote.getAllTimeList());
                    }
        };

        mZteRemoteHttpApiWlanWeb60.getConnectedDeviceDuration(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
    @Override
    public void getClientDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        RemoteTransferCallback<List<ConnectedDeviceInfo>> intermCallback = new RemoteTransferCallback<List<ConnectedDeviceInfo>>() {
            @Override
            public void onFailure(int retCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<ConnectedDeviceInfo> data) {
                ZLog.d("RemoteDeviceManager", "ConnectedDeviceInfo = " + data);
                List<ClientDeviceInfo> dstlist = new ArrayList<>();
                // A null or empty list is still a success, reported with an empty list.
                if ((data == null) || (data.isEmpty())) {
                    callback.onSuccess(dstlist);
                    return;
                }

                for (ConnectedDeviceInfo connectedDevice : data) {
                    ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                    clientDeviceInfo.mHostName = connectedDevice.getHostname();
                    clientDeviceInfo.mMAC = connectedDevice.getMacAddr();
                    clientDeviceInfo.mIP = connectedDevice.getIpAddr();
                    clientDeviceInfo.mConnectTime = connectedDevice.getConnect_time();
                    String type = connectedDevice.getType();
                    // The same connect time fills both the general and the LAN connect-time
                    // fields.
                    clientDeviceInfo.mLanConnectTime = connectedDevice.getConnect_time();
                    clientDeviceInfo.mSsidIndex = connectedDevice.getSsid_index();
                    ZLog.d("RemoteDeviceManager", "clientDeviceInfo.mSsidIndex = " + clientDeviceInfo.mSsidIndex + ",connectedDevice.getMacAddr() = " + connectedDevice.getMacAddr());
                    // "wifi" maps to wireless, while "lan" and "usb" map to wired. An empty or
                    // unknown type keeps the default access type.
                    if (!TextUtils.isEmpty(type)) {
                        switch (type) {
                            case "wifi":
                                clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
                                break;
                            case "lan": {
                                clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                            }
                            break;
                            case "usb": {
                                clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                            }
                            break;
                            default:
                                break;
                        }
                    }
                    dstlist.add(clientDeviceInfo);
                }
                callback.onSuccess(dstlist);
            }

        };

        RemoteRespHandler<ConnectedWirelessDeviceList> handler =
                new RemoteRespHandler<ConnectedWirelessDeviceList>(intermCallback) {
                    @Override
                    public void onSuccess(ConnectedWirelessDeviceList connectedWirelessDeviceList) {
                        // Filled by the Tr069 handler with the band-tagged stations, so the
                        // host-name handler can reuse them.
                        List<StationItem> relist = new ArrayList<>();

                        AbstractRemoteRespHandlerTr069<Tr069info> handlerTr069 =
                                new AbstractRemoteRespHandlerTr069<Tr069info>() {
                                    @Override
                                    public void onFailure(int retCode) {
                                        ZLog.d("RemoteDeviceManager", "onFailure:");
                                        callback.onFailure();
                                    }

                                    @Override
                                    public void onSuccess(Tr069info data) {
                                        // The station count is sent along with the request and
                                        // passed to the index builders. A null station list counts
                                        // as 0.
                                        StringBuilder macString24G = setClientIndex24G(data, connectedWirelessDeviceList.getStation_list()!=null?connectedWirelessDeviceList.getStation_list().size():0);
                                        StringBuilder macString5G =  setClientIndex5G(data, connectedWirelessDeviceList.getStation_list()!=null?connectedWirelessDeviceList.getStation_list().size():0);
                                        StringBuilder macStringGuest = setClientIndexGuest(data, connectedWirelessDeviceList.getStation_list()!=null?connectedWirelessDeviceList.getStation_list().size():0);
                                        List<StationItem> stationItemList = connectedWirelessDeviceList.getStation_list();
                                        for (StationItem item : stationItemList) {
                                            // Tagging runs only if at least one station has no
                                            // SSID index. It then converts every station once and
                                            // stops, so the list is reported a single time per
                                            // reply.
                                            if (TextUtils.isEmpty(item.getSsid_index())) {
                                                List<ConnectedDeviceInfo> dstlist = new ArrayList<>();
                                                ZLog.d("RemoteDeviceManager", "mac24G device mac = " + macString24G.toString() + ",mac5G device mac = " + macString5G.toString());

                                                for (StationItem item1 : stationItemList) {
                                                    ConnectedDeviceInfo connectedDeviceInfo = new ConnectedDeviceInfo();
                                                    connectedDeviceInfo.setMacAddr(item1.getMac_addr());
                                                    connectedDeviceInfo.setHostname(item1.getHostname());
                                                    connectedDeviceInfo.setIpAddr(item1.getIp_addr());
                                                    connectedDeviceInfo.setType(item1.getType());
                                                    connectedDeviceInfo.setConnect_time(item1.getConnect_time());
                                                    ZLog.d("RemoteDeviceManager", "item.getSsid_index() = " + item1.getSsid_index() +
                                                            ",item.getMac_addr() = " + item1.getMac_addr());

                                                        // Bands are tried in the order 5G, 2.4G, guest, and
                                                        // the first match wins. The match is a
                                                        // case-sensitive substring test against the
                                                        // upper-cased MAC string, so only an upper-case
                                                        // station MAC can match. Only an empty index gets
                                                        // filled, and the StationItem is tagged as well so
                                                        // the host-name path sees the band.
                                                        if (TextUtils.isEmpty(item1.getSsid_index()) && (macString5G.toString().toUpperCase().contains(item1.getMac_addr()))) {
                                                            ZLog.d("RemoteDeviceManager", "5G DEVICE");
                                                            connectedDeviceInfo.setSsid_index("5G");
                                                            item1.setSsid_index("5G");
                                                        } else if (TextUtils.isEmpty(item1.getSsid_index()) && (macString24G.toString().toUpperCase().contains(item1.getMac_addr()))) {
                                                            ZLog.d("RemoteDeviceManager", "24G DEVICE");
                                                            connectedDeviceInfo.setSsid_index("24G");
                                                            item1.setSsid_index("24G");
                                                        } else if (TextUtils.isEmpty(item1.getSsid_index()) && (macStringGuest.toString().toUpperCase().contains(item1.getMac_addr()))) {
                                                            ZLog.d("RemoteDeviceManager", "4G_guest DEVICE");
                                                            connectedDeviceInfo.setSsid_index("2.4G_guest");
                                                            item1.setSsid_index("2.4G_guest");
                                                        }
                                                    // Every station is added, tagged or not.
                                                    relist.add(item1);
                                                    dstlist.add(connectedDeviceInfo);

                                                }
                                                intermCallback.operateSuccess(dstlist);
                                                break;
                                            }
                                        }
                                    }
                            };
                            // Sent before the host-name request but not awaited, so either reply
                            // can arrive first.
                            mZteRemoteHttpApiDataWeb60Tr069.getClientIndexTr069Info(getZTEAccountToken(), getDeviceUnitId(),connectedWirelessDeviceList.getStation_list()!=null? connectedWirelessDeviceList.getStation_list().size():0, handlerTr069);

                        RemoteRespHandler<HostNameList> handlerHostName =
                                new RemoteRespHandler<HostNameList>() {
                                    @Override
                                    public void onSuccess(HostNameList data) {
                                        ZLog.d("RemoteDeviceManager", "mHostNameList data = " + data);
                                        // Cached for getClientMACFilterInfo.
                                        mHostNameList = data;
                                        List<ConnectedDeviceInfo> dstlist = new ArrayList<>();
                                        List<StationItem> stationItemList = connectedWirelessDeviceList.getStation_list();
                                        Map<String, String> hostnamemap = data.getHostNameMap();
                                        // relist is empty when the Tr069 reply has not arrived yet
                                        // or no station lacked an index. In that case the raw
                                        // station list is used, without band tags.
                                        if (relist == null || relist.size() == 0) {
                                            for (StationItem item : stationItemList) {
                                                ConnectedDeviceInfo connectedDeviceInfo = new ConnectedDeviceInfo();
                                                connectedDeviceInfo.setMacAddr(item.getMac_addr());
                                                // The host-name map is read with the MAC
                                                // upper-cased. A non-empty name from it overrides
                                                // the name the station reported.
                                                String hostname = hostnamemap.get(item.getMac_addr().toUpperCase());
                                                ZLog.d("RemoteDeviceManager", "hostname = " + hostname + ",Mac_addr = " + item.getMac_addr().toUpperCase()
                                                        + ",getHostname() = " + item.getHostname());
                                                if (hostname == null || hostname.isEmpty()) {
                                                    connectedDeviceInfo.setHostname(item.getHostname());
                                                } else {
                                                    connectedDeviceInfo.setHostname(hostname);
                                                }
                                                connectedDeviceInfo.setIpAddr(item.getIp_addr());
                                                connectedDeviceInfo.setType(item.getType());
                                                connectedDeviceInfo.setConnect_time(item.getConnect_time());
                                                connectedDeviceInfo.setSsid_index(item.getSsid_index());
                                                ZLog.d("RemoteDeviceManager", "getSsid_index = " + item.getSsid_index());
                                                dstlist.add(connectedDeviceInfo);
                                            }
                                            intermCallback.operateSuccess(dstlist);
                                        } else {
                                            for (StationItem item : relist) {
                                                ConnectedDeviceInfo connectedDeviceInfo = new ConnectedDeviceInfo();
                                                connectedDeviceInfo.setMacAddr(item.getMac_addr());
                                                // Same lookup as above, applied to the band-tagged
                                                // stations.
                                                String hostname = hostnamemap.get(item.getMac_addr().toUpperCase());
                                                ZLog.d("RemoteDeviceManager", "1 hostname = " + hostname + ",Mac_addr = " + item.getMac_addr().toUpperCase()
                                                        + ",getHostname() = " + item.getHostname());
                                                if (hostname == null || hostname.isEmpty()) {
                                                    connectedDeviceInfo.setHostname(item.getHostname());
                                                } else {
                                                    connectedDeviceInfo.setHostname(hostname);
                                                }
                                                connectedDeviceInfo.setIpAddr(item.getIp_addr());
                                                connectedDeviceInfo.setType(item.getType());
                                                connectedDeviceInfo.setConnect_time(item.getConnect_time());
                                                connectedDeviceInfo.setSsid_index(item.getSsid_index());
                                                ZLog.d("RemoteDeviceManager", "getSsid_index = " + item.getSsid_index());
                                                dstlist.add(connectedDeviceInfo);
                                            }
                                        intermCallback.operateSuccess(dstlist);
                                        }
                                    }
                                };
                        mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), handlerHostName);
                    }
        };

        mZteRemoteHttpApiWlanWeb60.getCurrentlyAttachedDevicesInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
    }


    /**
     * The Tr069 reply content is not used. A success is always reported with a new, empty
     * RemoteRouterInfo.
     */
    public void getClientIndexTr069Info(DeviceManagerEntry.Callback<RemoteRouterInfo> callback, int station_list_num) {
        AbstractRemoteRespHandlerTr069<Tr069info> handler =
                new AbstractRemoteRespHandlerTr069<Tr069info>() {
                    @Override
                    public void onFailure(int retCode) {
                        ZLog.d("RemoteDeviceManager", "onFailure:");
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(Tr069info data) {
                        RemoteRouterInfo remoteRouterInfo = new RemoteRouterInfo();
                        callback.onSuccess(remoteRouterInfo);
                    }
                };

        mZteRemoteHttpApiDataWeb60Tr069.getClientIndexTr069Info(getZTEAccountToken(), getDeviceUnitId(), station_list_num, handler);
    }
    @Override
    public void getClientMACFilterInfo(DeviceManagerEntry.Callback<ClientMACFilterInfo> callback) {
        RemoteTransferCallback<MacFilterInfo> intermCallback = new RemoteTransferCallback<MacFilterInfo>() {
            @Override
            public void onFailure(int retcode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(MacFilterInfo macFilterInfo) {
                ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
                // A null filter info is still a success, reported with a default
                // ClientMACFilterInfo.
                if (macFilterInfo == null) {
                    callback.onSuccess(clientMACFilterInfo);
                    return;
                }
                // Modes 0 and 2 are kept, and every other value becomes 1. For example, 5 gives 1.
                clientMACFilterInfo.filterMode = (macFilterInfo.getFilterMode() == 0 ? 0 : (macFilterInfo.getFilterMode() == 2 ? 2 : 1));
                ZLog.d("RemoteDeviceManager", "data.getFilterMode() = " + macFilterInfo.getFilterMode() + ",filterMode = " + clientMACFilterInfo.filterMode);
                List<ClientMACFilterInfo.MACFilterItem> receivelist = new ArrayList<>();
                if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
                    for (HostItem item : macFilterInfo.getBlackList()) {
                        // Entries with an empty MAC are dropped, so the black and white lists only
                        // hold items that have a MAC.
                        if (!TextUtils.isEmpty(item.getMac())) {
                            receivelist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), item.getHostname()));
                        }
                    }
                }
                clientMACFilterInfo.mBlackList = receivelist;

                List<ClientMACFilterInfo.MACFilterItem> list = new ArrayList<>();
                if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
                    for (HostItem item : macFilterInfo.getWhiteList()) {
                        if (!TextUtils.isEmpty(item.getMac())) {
                            list.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), item.getHostname()));
                        }
                    }
                }
                clientMACFilterInfo.mWhiteList = list;
                ZLog.d("RemoteDeviceManager", "ClientMACFilterInfo mHostNameList = " + mHostNameList);


                // With a cached host-name list the reply is built at once. Otherwise the host
                // names are fetched first and the reply is sent from that handler.
                if (mHostNameList != null) {
                    List<ClientMACFilterInfo.MACFilterItem> srclist = clientMACFilterInfo.mBlackList;
                    // Modify black List items.
                    List<ClientMACFilterInfo.MACFilterItem> dstlist = new ArrayList<>();

                    if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
                        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                            // The lookup uses the MAC exactly as it appears in the filter list.
                            String hostname = mHostNameList.getHostNameMap().get(item.getMac());
                            // Only MACs with a non-empty known name go into the rename list.
                            if (!TextUtils.isEmpty(hostname)) {
                                dstlist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), mHostNameList.getHostNameMap().get(item.getMac())));
                            }
                            // The rename list is only assigned when the source list is non-empty.
                            // Otherwise the field keeps whatever ClientMACFilterInfo sets by
                            // default.
                            clientMACFilterInfo.mRenameBlackList = dstlist;
                        }
                    }

                    // Modify white List items.

                    srclist = clientMACFilterInfo.mWhiteList;
                    List<ClientMACFilterInfo.MACFilterItem> dstlistWhite = new ArrayList<>();

                    if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
                        // Same renaming for the white list, with the same non-empty condition.
                        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                            String hostname = mHostNameList.getHostNameMap().get(item.getMac());
                            if (!TextUtils.isEmpty(hostname)) {
                                dstlistWhite.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), mHostNameList.getHostNameMap().get(item.getMac())));
                            }
                            clientMACFilterInfo.mRenameWhiteList = dstlistWhite;
                        }
                    }


                    ZLog.d("RemoteDeviceManager", "RenameBlackList SHOW = " + clientMACFilterInfo.mRenameBlackList.size());
                    callback.onSuccess(clientMACFilterInfo);

                } else {
                    // Does the same renaming with the freshly fetched host names. This reply does
                    // not update the cached mHostNameList.
                    RemoteRespHandler<HostNameList> handler =
                            new RemoteRespHandler<HostNameList>() {
                                @Override
                                public void onSuccess(HostNameList data) {
                                    // Modify black List items.
                                    List<ClientMACFilterInfo.MACFilterItem> srclist = clientMACFilterInfo.mBlackList;
                                    List<ClientMACFilterInfo.MACFilterItem> dstlist = new ArrayList<>();

                                    if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
                                        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                                            String hostname = data.getHostNameMap().get(item.getMac());
                                            if (!TextUtils.isEmpty(hostname)) {
                                                dstlist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), data.getHostNameMap().get(item.getMac())));
                                            }
                                            clientMACFilterInfo.mRenameBlackList = dstlist;
                                        }
                                    }

                                    // Modify white list items.
                                    srclist = clientMACFilterInfo.mWhiteList;
                                    List<ClientMACFilterInfo.MACFilterItem> dstlistWhite = new ArrayList<>();

                                    if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
                                        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                                            String hostname = data.getHostNameMap().get(item.getMac());
                                            if (!TextUtils.isEmpty(hostname)) {
                                                dstlistWhite.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), data.getHostNameMap().get(item.getMac())));
                                            }
                                            clientMACFilterInfo.mRenameWhiteList = dstlistWhite;
                                        }
                                    }

                                    ZLog.d("RemoteDeviceManager", "dstRenameBlackList SHOW = " + clientMACFilterInfo.mRenameBlackList.size());
                                    callback.onSuccess(clientMACFilterInfo);
                                }
                            };
                    mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), handler);
                }

            }
        };

        // Repacks the raw lists. The ACL mode becomes the filter mode that onSuccess above
        // normalises.
        RemoteRespHandler<MacFilterList> handler =
                new RemoteRespHandler<MacFilterList>(intermCallback) {
                    @Override
                    public void onSuccess(MacFilterList macFilterList) {
                        List<HostItem> blacklist = macFilterList.getBlackList();
                        List<HostItem> whitelist = macFilterList.getWhiteList();
                        int aclmode = macFilterList.getAclMode();
                        MacFilterInfo macFilterInfoRec = new MacFilterInfo();
                        macFilterInfoRec.setFilterMode(aclmode);
                        macFilterInfoRec.setMacFilterList(blacklist, whitelist);
                        intermCallback.operateSuccess(macFilterInfoRec);
                    }
                };
        mZteRemoteHttpApiWlanWeb60.getMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
}
