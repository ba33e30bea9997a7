package com.talletia.linkpro.devicemanager;

import android.text.TextUtils;

import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataRoamSwitchStatus;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.PppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts results from the SDK managers to DeviceManagerEntry.Callback. Every SDK error code
 * collapses to a plain onFailure(), and the code itself is dropped.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    private DeviceManager mWifiGatewayDeviceManager;
    private PppManager mWifiGatewayDevicePppManager;
    private ExtraManager mWifiGatewayDeviceExtraManager;
    private PollingData mPollingData;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;

    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {
    }

    @Override
    public void getClientDeviceConnectionInfo(DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>> callback) {
        LocalTransferCallback<Map<String, String>> connectionDurationCallback = new LocalTransferCallback<Map<String, String>>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                List<ClientDeviceConnectionInfo> list = new ArrayList<>();
                if (data == null || data.isEmpty()) {
                    // A null or empty map still reports success, with an empty list.
                    callback.onSuccess(list);
                } else {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> ap_info = new HashMap<>();
                    for (Map.Entry<String, String> set : data.entrySet()) {
                        // Keys in the duration map fall into three groups by prefix: "lose_mac"
                        // entries, "access_point_info" entries, and all others. Any other key is
                        // taken as a client MAC whose value is its connection time.
                        if (set.getKey().startsWith("lose_mac")) {
                            map.put(set.getKey(), set.getValue());
                        } else if (set.getKey().startsWith("access_point_info")) {
                            ap_info.put(set.getKey(), set.getValue());
                        } else {
                            ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                            clientDeviceConnectionInfo.mMAC = set.getKey();
                            // Every plain entry's value must be a decimal number. Long.parseLong
                            // throws NumberFormatException otherwise, and that exception escapes
                            // onSuccess.
                            clientDeviceConnectionInfo.mConnectionTime = Long.parseLong(set.getValue());
                            list.add(clientDeviceConnectionInfo);
                        }
                    }
                    //特殊处理lose_mac
                    if (!map.isEmpty()) {
                        // A "lose_mac" value is "time,chip,ap". For example, "120,0,1" gives
                        // connection time 120, chip index 0 and access point index 1, with the MAC
                        // left empty. A value with fewer than three fields throws before the row
                        // is added.
                        for (Map.Entry<String, String> set : map.entrySet()) {
                            ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                            clientDeviceConnectionInfo.mMAC = "";
                            String[] arr = set.getValue().split(",");
                            clientDeviceConnectionInfo.mConnectionTime = Long.parseLong(arr[0]);
                            int chipId = Integer.parseInt(arr[1]);
                            int apId = Integer.parseInt(arr[2]);
                            clientDeviceConnectionInfo.mChipIndex = chipId;
                            clientDeviceConnectionInfo.mAccessPointIndex = apId;
                            list.add(clientDeviceConnectionInfo);
                        }
                    }
                    if (list.size() > 0) {
                        for (ClientDeviceConnectionInfo clientDevice : list) {
                            String mac = clientDevice.mMAC;
                            // With no access point info, every row keeps the indices it already
                            // has: plain MAC rows keep defaults, and lose_mac rows keep the ones
                            // parsed from their own value.
                            if (ap_info.size() <= 0) {
                                continue;
                            }
                            // An "access_point_info" value is "chip,ap,mac1,mac2,...". Values with
                            // fewer than three fields are skipped. For "1,2,aa:bb", the client
                            // "aa:bb" gets chip 1 and access point 2. The first matching entry
                            // wins, and HashMap iteration order is unspecified, so a MAC listed
                            // under two entries may take either one's indices.
                            for (Map.Entry<String, String> set : ap_info.entrySet()) {
                                String[] arr = set.getValue().split(",");
                                if (arr == null || arr.length < 3) {
                                    continue;
                                }
                                List<String> apList = Arrays.asList(arr);
                                // Both index fields are parsed before the MAC test, so a
                                // non-numeric chip or ap field throws even when this entry does
                                // not list the client.
                                int chipId = Integer.parseInt(apList.get(0));
                                int apId = Integer.parseInt(apList.get(1));
                                // The lose_mac rows carry an empty MAC, so they only match here if
                                // some entry contains an empty field, as in "1,2,,x".
                                if (apList.contains(mac)) {
                                    clientDevice.mChipIndex = chipId;
                                    clientDevice.mAccessPointIndex = apId;
                                    break;
                                }
                            }
                        }
                    }
                    // Plain MAC rows come first, in HashMap order, followed by the lose_mac rows.
                    callback.onSuccess(list);
                }
            }
        };
        mWifiGatewayDeviceHotSpotManager.getConnectedDeviceDuration(connectionDurationCallback);
    }

    @Override
    public void getClientDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        // Two requests run in sequence. Wireless clients are fetched first, and wired clients are
        // fetched from inside the wireless success. The caller gets one combined list with
        // wireless before wired, or a single onFailure from whichever step fails.
        LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWirelessDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
            // A fresh callback is built on every call, so these lists start empty each time.
            List<ClientDeviceInfo> clientWirelessDeviceList = new ArrayList<>();
            List<ClientDeviceInfo> clientWiredDeviceList = new ArrayList<>();

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<ConnectedDeviceInfo> wireless) {
                if (wireless != null && !wireless.isEmpty()) {
                    for (ConnectedDeviceInfo deviceInfo : wireless) {
                        // Wireless rows here leave mLanConnectTime and mRssi at their defaults.
                        // Only getClientDeviceListWirelessDevice copies rssi.
                        ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                        clientDeviceInfo.mHostName = deviceInfo.getHostname();
                        clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
                        clientDeviceInfo.mIP = deviceInfo.getIpAddr();
                        clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
                        clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
                        clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
                        clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
                        clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
                        clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
                        clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
                        clientWirelessDeviceList.add(clientDeviceInfo);
                    }
                }
                LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWiredDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
                    @Override
                    public void onFailure(int errorCode) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(List<ConnectedDeviceInfo> wired) {
                        if (wired != null && !wired.isEmpty()) {
                            for (ConnectedDeviceInfo deviceInfo : wired) {
                                // Wired rows additionally carry the LAN connect time. They are
                                // kept in a separate list so they can be appended after all
                                // wireless rows.
                                ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                                clientDeviceInfo.mHostName = deviceInfo.getHostname();
                                clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
                                clientDeviceInfo.mIP = deviceInfo.getIpAddr();
                                clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                                clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
                                clientDeviceInfo.mLanConnectTime = deviceInfo.getConnect_time();
                                clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
                                clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
                                clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
                                clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
                                clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
                                clientWiredDeviceList.add(clientDeviceInfo);
                            }
                        }
                        List<ClientDeviceInfo> list = new ArrayList<>();
                        list.addAll(clientWirelessDeviceList);
                        list.addAll(clientWiredDeviceList);
                        callback.onSuccess(list);
                    }
                };
                mWifiGatewayDeviceHotSpotManager.getCurrentlyConnectedWiredDevicesInfo(connectedWiredDeviceCallback);
            }
        };
        // The wireless step goes through HotSpotManager.getInstance(), while the wired step above
        // uses mWifiGatewayDeviceHotSpotManager.
        HotSpotManager.getInstance().getCurrentlyConnectedWirelessDevicesInfo(connectedWirelessDeviceCallback);
    }

    @Override
    public void getClientDeviceListWiredDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWiredDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
            List<ClientDeviceInfo> clientWiredDeviceList = new ArrayList<>();

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<ConnectedDeviceInfo> wired) {
                // A null or empty result still reports success, with an empty list.
                if (wired != null && !wired.isEmpty()) {
                    for (ConnectedDeviceInfo deviceInfo : wired) {
                        ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                        clientDeviceInfo.mHostName = deviceInfo.getHostname();
                        clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
                        clientDeviceInfo.mIP = deviceInfo.getIpAddr();
                        clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                        clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
                        clientDeviceInfo.mLanConnectTime = deviceInfo.getConnect_time();
                        clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
                        clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
                        clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
                        clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
                        clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
                        clientWiredDeviceList.add(clientDeviceInfo);
                    }
                }
                callback.onSuccess(clientWiredDeviceList);
            }
        };
        HotSpotManager.getInstance().getCurrentlyConnectedWiredDevicesInfo(connectedWiredDeviceCallback);
    }

    @Override
    public void getClientDeviceListWirelessDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWirelessDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
            List<ClientDeviceInfo> clientWirelessDeviceList = new ArrayList<>();

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<ConnectedDeviceInfo> wired) {
                // The parameter holds wireless clients despite its name. Unlike the combined list,
                // these rows also copy rssi.
                if (wired != null && !wired.isEmpty()) {
                    for (ConnectedDeviceInfo deviceInfo : wired) {
                        ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                        clientDeviceInfo.mHostName = deviceInfo.getHostname();
                        clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
                        clientDeviceInfo.mIP = deviceInfo.getIpAddr();
                        clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
                        clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
                        clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
                        clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
                        clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
                        clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
                        clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
                        clientDeviceInfo.mRssi = deviceInfo.getRssi();
                        clientWirelessDeviceList.add(clientDeviceInfo);
                    }
                }
                callback.onSuccess(clientWirelessDeviceList);
            }
        };
        HotSpotManager.getInstance().getCurrentlyConnectedWirelessDevicesInfo(connectedWirelessDeviceCallback);
    }

    @Override
    public void getClientMACFilterInfo(DeviceManagerEntry.Callback<ClientMACFilterInfo> callback) {
        // One ClientMACFilterInfo is shared by both nested callbacks and filled in stages. If the
        // filter info is null, it is returned with every field at its default.
        ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
        LocalTransferCallback<MacFilterInfo> macFilterCallback = new LocalTransferCallback<MacFilterInfo>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(MacFilterInfo mMacFilterInfo) {
                if (null == mMacFilterInfo) {
                    callback.onSuccess(clientMACFilterInfo);
                    return;
                }
                // 0: off, 2: white list, anything else: black list
                clientMACFilterInfo.filterMode = mMacFilterInfo.getFilterMode() == 0 ? 0 :
                        mMacFilterInfo.getFilterMode() == 2 ? 2 : 1;
                // Entries with a null or empty MAC are dropped from both the black list and the
                // white list.
                List<ClientMACFilterInfo.MACFilterItem> objectList = new ArrayList<>();
                if (mMacFilterInfo.getBlackList() != null && !mMacFilterInfo.getBlackList().isEmpty()) {
                    for (HostItem bs : mMacFilterInfo.getBlackList()) {
                        String mac = bs.getMac();
                        if (!TextUtils.isEmpty(mac)) {
                            objectList.add(new ClientMACFilterInfo.MACFilterItem(mac, bs.getHostname()));
                        }
                    }
                }
                clientMACFilterInfo.mBlackList = objectList;

                List<ClientMACFilterInfo.MACFilterItem> whiteList = new ArrayList<>();
                if (mMacFilterInfo.getWhiteList() != null && !mMacFilterInfo.getWhiteList().isEmpty()) {
                    for (HostItem ws : mMacFilterInfo.getWhiteList()) {
                        String mac = ws.getMac();
                        if (!TextUtils.isEmpty(mac)) {
                            whiteList.add(new ClientMACFilterInfo.MACFilterItem(mac, ws.getHostname()));
                        }
                    }
                }
                clientMACFilterInfo.mWhiteList = whiteList;

                // The filled result is only delivered from here, after the host names arrive. The
                // filter mode and both lists are set before this request starts.
                LocalTransferCallback<HostNameList> hostNameCallback = new LocalTransferCallback<HostNameList>() {
                    @Override
                    public void onFailure(int errorCode) {

                    }

                    @Override
                    public void onSuccess(HostNameList hostNameList) {
                        List<ClientMACFilterInfo.MACFilterItem> blackList = clientMACFilterInfo.mBlackList;
                        List<ClientMACFilterInfo.MACFilterItem> blackRenameList = new ArrayList<>();
                        for (ClientMACFilterInfo.MACFilterItem item : blackList) {
                            // The rename lists hold only those MACs for which the host-name map
                            // gives a non-empty name, each paired with that name instead of the
                            // filter's own hostname. Each rename list keeps the order of its
                            // source list and is a subset of it.
                            if (!TextUtils.isEmpty((CharSequence) hostNameList.getHostNameMap().get(item.getMac()))) {
                                blackRenameList.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), (String) hostNameList.getHostNameMap().get(item.getMac())));
                            }
                        }
                        clientMACFilterInfo.mRenameBlackList = blackRenameList;

                        List<ClientMACFilterInfo.MACFilterItem> whiteList = clientMACFilterInfo.mWhiteList;
                        List<ClientMACFilterInfo.MACFilterItem> whiteRenameList = new ArrayList<>();
                        for (ClientMACFilterInfo.MACFilterItem item : whiteList) {
                            if (!TextUtils.isEmpty((CharSequence) hostNameList.getHostNameMap().get(item.getMac()))) {
                                whiteRenameList.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), (String) hostNameList.getHostNameMap().get(item.getMac())));
                            }
                        }
                        clientMACFilterInfo.mRenameWhiteList = whiteRenameList;
                        callback.onSuccess(clientMACFilterInfo);
                    }
                };
                mWifiGatewayDeviceManager.getHostNameList(hostNameCallback);
            }
        };
        mWifiGatewayDeviceHotSpotManager.getMacFilterInfo(macFilterCallback);
    }

    @Override
    public void getConnectionData(String path, DeviceManagerEntry.Callback<DeviceDataConnection> callback) {
        LocalTransferCallback<DeviceDataConnection> getConnectionDataCallback = new LocalTransferCallback<DeviceDataConnection>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DeviceDataConnection getConnectionData) {
                // The connection data is passed through unchanged, including null.
                callback.onSuccess(getConnectionData);
            }
        };
        mWifiGatewayDeviceManager.getConnectionData(path, getConnectionDataCallback);
    }

    @Override
    public void getCurrentSignalQualityDetectResultInfo(DeviceManagerEntry.Callback<Integer> callback) {
        LocalTransferCallback<SignalResult> connectionDurationCallback = new LocalTransferCallback<SignalResult>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(SignalResult signalResult) {
                // Only the integer result is forwarded. The rest of SignalResult is not passed on.
                callback.onSuccess(signalResult.getResult());
            }
        };
        mWifiGatewayDeviceManager.getCurrentSignalQualityDetectResultInfo(connectionDurationCallback);
    }

    @Override
    public void getDataPlanInfo(DeviceManagerEntry.Callback<DataPlanInfo> callback) {
        // Three chained requests fill one DataPlanInfo: polling data, then total traffic, then the
        // daily list. A null result at any step delivers what has been filled so far, so fields
        // set by later steps stay at their defaults. A failure at any step calls onFailure once
        // and stops the chain.
        DataPlanInfo dataPlanInfo = new DataPlanInfo();
        LocalTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new LocalTransferCallback<DailyFlowTrafficInfo>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
                if (null == dailyFlowTrafficInfo || dailyFlowTrafficInfo.getDailyFlowInfo() == null
                        || dailyFlowTrafficInfo.getDailyFlowInfo().isEmpty()) {
                    callback.onSuccess(dataPlanInfo);
                    return;
                }
                List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
                for (DailyTrafficInfo info : dailyFlowTrafficInfo.getDailyFlowInfo()) {
                    DataPlanInfo.DailyTrafficInfo traffic = new DataPlanInfo.DailyTrafficInfo();
                    traffic.mId = info.getId();
                    traffic.mYear = info.getYear();
                    traffic.mMonth = info.getMonth();
                    traffic.mDay = info.getDay();
                    // Daily usage is received plus sent. For example, 300 received and 200 sent
                    // gives 500.
                    traffic.mDailyDataUsed = info.getDailyDataReceived() + info.getDailyDataSent();
                    traffic.mDailyTimeUsed = info.getDailyTimeUsed();
                    dailyTrafficInfoList.add(traffic);
                }
                dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
                callback.onSuccess(dataPlanInfo);
            }
        };

        LocalTransferCallback<DataTrafficInfo> dataTrafficInfoTransferCallback = new LocalTransferCallback<DataTrafficInfo>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DataTrafficInfo dataTrafficInfo) {
                if (null == dataTrafficInfo) {
                    callback.onSuccess(dataPlanInfo);
                    return;
                }
                dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
                // Total usage is also sent plus received. For example, 1000 sent and 4000 received
                // gives 5000.
                dataPlanInfo.mTotalUsedData = dataTrafficInfo.getTotalDataSent() + dataTrafficInfo.getTotalDataReceived();
                dataPlanInfo.mClearData = dataTrafficInfo.getClearDate();
                dataPlanInfo.mClearDataSwitch = dataTrafficInfo.getClearSwitch();
                // The daily list is requested only after the totals are stored, so the final
                // onSuccess carries totals, monthly figures and daily rows together.
                mWifiGatewayDevicePppManager.getDailyFlowList(dailyFlowInfoTransferCallback);
            }
        };

        LocalTransferCallback<PollingData> pollingCallback = new LocalTransferCallback<PollingData>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(PollingData result) {
                // The field is assigned before the null check, so a null result also replaces any
                // earlier cached polling data.
                mPollingData = result;
                if (null == result) {
                    callback.onSuccess(dataPlanInfo);
                    return;
                }
                dataPlanInfo.isLogined = result.getDeviceInfo().isLogined();
                dataPlanInfo.mMonthlyUsedTime = result.getPppInfo().getMonthlyUsedTime();
                dataPlanInfo.mMonthlyUsedData = result.getPppInfo().getMonthlyUsedData();
                // Any limit type other than DATA, including null, maps to TIME.
                dataPlanInfo.mDataVolumeLimitUnit = result.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA
                        ? RouterRunningStateInfo.TrafficLimitType.DATA
                        : RouterRunningStateInfo.TrafficLimitType.TIME;
                dataPlanInfo.mTrafficLimitSize = result.getPppInfo().getTrafficLimitSize();
                dataPlanInfo.mTrafficLimitSwitch = result.getPppInfo().getTrafficLimitSwitch();
                dataPlanInfo.mTrafficLimitAlertPercent = result.getPppInfo().getTrafficLimitAlertPercent();
                // Total traffic is requested only after the polling fields are stored in
                // dataPlanInfo.
                mWifiGatewayDevicePppManager.getDataTrafficInfo(dataTrafficInfoTransferCallback);
            }
        };
        mWifiGatewayDeviceExtraManager.getPollingData(pollingCallback);
    }

    @Override
    public void getDataRoamSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<DataRoamSwitchStatus> dataRoamSwitchStatusTransferCallback = new LocalTransferCallback<DataRoamSwitchStatus>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DataRoamSwitchStatus dataRoamSwitchStatus) {
                // Only the on/off state of the roaming switch is forwarded.
                callback.onSuccess(dataRoamSwitchStatus.isDataRoamSwitchOn());
            }
        };
        mWifiGatewayDevicePppManager.getDataRoamSwitch(dataRoamSwitchStatusTransferCallback);
    }

    @Override
    public void getDeviceCountryCode(DeviceManagerEntry.Callback<String> callback) {
        LocalTransferCallback<String> deviceCountryCodeCallback = new LocalTransferCallback<String>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(String countryCode) {
                // The country code string is forwarded as received, including null or empty.
                callback.onSuccess(countryCode);
            }
        };
        mWifiGatewayDeviceManager.getDeviceCountryCode(deviceCountryCodeCallback);
    }

}
