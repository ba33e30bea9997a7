package com.talletia.linkpro.devicemanager;

import android.text.TextUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.mesh.EditedDeviceHostName;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.WifiMeshDeviceList;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.devicemanager.deviceinfo.RealTimeRxTx;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.ahal.bean.DeviceDetailInfo;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.OfflineDeviceList;
import com.talletia.ztelink.reserved.ahal.bean.StationItem;
import com.talletia.ztelink.reserved.utils.SdkDataTransferUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device manager that reaches the router through remote HTTP APIs. Every request carries the
 * account token and the device unit id, and every result reaches the caller through the callback
 * it passed in.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;

    /**
     * Shared by every instance. When it is non-null, getOfflineDeviceList takes edited host names
     * from it instead of requesting them.
     */
    private static HostNameList mHostNameList = new HostNameList();

    /**
     * Common base for the adapters that turn SDK beans into the types the DeviceManagerEntry
     * callbacks expect. It adds nothing to SdkCallback.
     */
    public static abstract class RemoteTransferCallback<T> extends SdkCallback<T> {

    }

    @Override
    public void getOfflineDeviceList(final DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        RemoteTransferCallback transferCallback = new RemoteTransferCallback<List<ConnectedDeviceInfo>>() {
            @Override
            public void onFailure(int error) {
                // Callers only learn that the request failed; the numeric error is not passed on.
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<ConnectedDeviceInfo> data) {
                List<ClientDeviceInfo> clientDeviceInfoList = new ArrayList<>();
                // A null or empty response still reports success, with an empty list rather than
                // null.
                if (data == null || data.isEmpty()) {
                    callback.onSuccess(clientDeviceInfoList);
                    return;
                }
                for (ConnectedDeviceInfo info : data) {
                    ClientDeviceInfo clientInfo = new ClientDeviceInfo();
                    clientInfo.mHostName = info.getHostname();
                    clientInfo.mMAC = info.getMacAddr();
                    clientInfo.mIP = info.getIpAddr();
                    clientInfo.mIndex = info.getIndex();
                    clientInfo.mLastConnectTime = info.getLast_time();
                    clientInfo.mOfflineTime = info.getOffline_time();
                    clientDeviceInfoList.add(clientInfo);
                }
                callback.onSuccess(clientDeviceInfoList);
            }
        };

        /**
         * 获取离线设备HostName
         */
        RemoteRespHandler handler = new RemoteRespHandler<OfflineDeviceList>(transferCallback) {
            @Override
            public void onSuccess(OfflineDeviceList data) {
                ZLog.d("RemoteDeviceManager", "OfflineDeviceList mHostNameList = " + mHostNameList);
                List<StationItem> workData;
                // This flag decides the path. When the shared table is non-null, its host-name map
                // is used at once and no extra request is made. Only when it is null is a
                // host-name list fetched before the offline list is delivered.
                if (mHostNameList != null) {
                    workData = data.getOffline_list();

                    List<ConnectedDeviceInfo> deviceList = new ArrayList<>();
                    Map<String, String> hostNameMap = mHostNameList.getHostNameMap();
                    for (StationItem stationItem : workData) {
                        ConnectedDeviceInfo deviceInfo = new ConnectedDeviceInfo();

                        deviceInfo.setMacAddr(stationItem.getMac_addr());

                        // The map is keyed by upper-case MAC, so the lookup upper-cases the
                        // address. The MAC stored on the line above keeps the case the device
                        // sent.
                        String newMacAddr = stationItem.getMac_addr().toUpperCase();
                        String hostName = hostNameMap.get(newMacAddr);
                        ZLog.d("RemoteDeviceManager", "offline hostname = " + hostName + ",Mac_addr = " + stationItem.getMac_addr().toUpperCase() + ",getHostname() = " + stationItem.getHostname());
                        // A non-empty edited name wins. A missing or empty entry falls back to the
                        // name the station reported itself.
                        if (hostName != null && !hostName.isEmpty()) {
                            deviceInfo.setHostname(hostNameMap.get(newMacAddr));
                        } else {
                            deviceInfo.setHostname(stationItem.getHostname());
                        }
                        deviceInfo.setIpAddr(stationItem.getIp_addr());
                        deviceInfo.setIndex(stationItem.getIndex());
                        deviceInfo.setLast_time(stationItem.getLast_time());
                        deviceInfo.setOffline_time(stationItem.getOffline_time());

                        deviceList.add(deviceInfo);
                    }

                    transferCallback.operateSuccess(deviceList);
                } else {

                    // Unlike the outer handler, this one is not given transferCallback. Its
                    // success still reports through transferCallback below.
                    RemoteRespHandler offlineHostNameHandler = new RemoteRespHandler<HostNameList>() {
                        @Override
                        public void onSuccess(HostNameList hostNameList) {
                            List<StationItem> workData;
                            // This reuses the offline list from the enclosing response. Only the
                            // name map comes from this second request.
                            workData = data.getOffline_list();

                            List<ConnectedDeviceInfo> deviceList = new ArrayList<>();
                            Map<String, String> hostNameMap = hostNameList.getHostNameMap();
                            for (StationItem stationItem : workData) {
                                ConnectedDeviceInfo deviceInfo = new ConnectedDeviceInfo();

                                deviceInfo.setMacAddr(stationItem.getMac_addr());

                                String newMacAddr = stationItem.getMac_addr().toUpperCase();
                                String hostName = hostNameMap.get(newMacAddr);
                                ZLog.d("RemoteDeviceManager", "offline hostname = " + hostName + ",Mac_addr = " + stationItem.getMac_addr().toUpperCase() + ",getHostname() = " + stationItem.getHostname());
                                if (hostName != null && !hostName.isEmpty()) {
                                    deviceInfo.setHostname(hostNameMap.get(newMacAddr));
                                } else {
                                    deviceInfo.setHostname(stationItem.getHostname());
                                }
                                deviceInfo.setIpAddr(stationItem.getIp_addr());
                                deviceInfo.setIndex(stationItem.getIndex());
                                deviceInfo.setLast_time(stationItem.getLast_time());
                                deviceInfo.setOffline_time(stationItem.getOffline_time());

                                deviceList.add(deviceInfo);
                            }

                            transferCallback.operateSuccess(deviceList);
                        }
                    };
                    mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), offlineHostNameHandler);
                }
            }
        };

        // Only the offline-list request starts here. Any host-name request follows from its
        // handler.
        mZteRemoteHttpApiWlanWeb60.getOfflineDevicesInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

    @Override
    public void getOnLineDeviceStatus(final DeviceManagerEntry.Callback<DeviceOnLineState> callback) {
        RemoteTransferCallback transferCallback = new RemoteTransferCallback<DeviceOnLineState>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DeviceOnLineState data) {
                callback.onSuccess(data);
            }
        };

        RemoteRespHandler handler = new RemoteRespHandler<DeviceOnLineState>(transferCallback) {
            @Override
            public void onSuccess(DeviceOnLineState data) {
                transferCallback.operateSuccess(data);
            }
        };

        mZteRemoteHttpApiWlanWeb60.getOnLineDeviceStatus(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

    @Override
    public void getOnlineMeshDevice(final DeviceManagerEntry.Callback<List<OnlineDevice>> callback) {
        ZLog.d("RemoteDeviceManager", "getOnlineMeshDevice");
        RemoteTransferCallback transferCallback = new RemoteTransferCallback<List<OnlineDevice>>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<OnlineDevice> data) {
                callback.onSuccess(data);
            }
        };

        RemoteRespHandler handler = new RemoteRespHandler<WifiMeshDeviceList>(transferCallback) {
            @Override
            public void onSuccess(WifiMeshDeviceList data) {
                // When this conversion gives null, the host-name request is skipped and the caller
                // receives null, not an empty list.
                List workData = SdkDataTransferUtil.getOnlineMeshDevices(data.getWifi_mesh_device_list());
                if (workData != null) {
                    RemoteRespHandler hostNameHandler = new RemoteRespHandler<com.talletia.ztelink.bean.mesh.HostNameList>() {
                        @Override
                        public void onSuccess(com.talletia.ztelink.bean.mesh.HostNameList hostNameList) {
                            List<EditedDeviceHostName> hostNameListJson = SdkDataTransferUtil.getEditedHostNameList(hostNameList.getDevices());
                            // Edited names are merged into the online list only when the
                            // edited-name list converts to non-null. Otherwise the unmerged list
                            // is delivered.
                            if (hostNameListJson != null) {
                                transferCallback.operateSuccess(SdkDataTransferUtil.getOnlineMeshDeviceList(workData, hostNameListJson));
                            } else {
                                transferCallback.operateSuccess(workData);
                            }
                        }
                    };
                    ZLog.d("RemoteDeviceManager", "getEditedHostNameList");
                    // This second request starts only after the mesh list has been parsed, because
                    // the merge on success needs both results.
                    mZteRemoteHttpApiDeviceWeb60.getEditedHostNameList(getZTEAccountToken(), getDeviceUnitId(), hostNameHandler);
                } else {
                    transferCallback.operateSuccess(null);
                }
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getWifiMeshDeviceList(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

    public void getRealTimeRxTx(final DeviceManagerEntry.Callback<RealTimeRxTx> callback) {
        RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<RealTimeRxTx>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(RealTimeRxTx data) {
                callback.onSuccess(data);
            }
        };

        AbstractRemoteRespHandlerTr069 handler = new AbstractRemoteRespHandlerTr069<Tr069info>(remoteTransferCallback) {
            @Override
            public void onSuccess(Tr069info data) {

                RealTimeRxTx realTimeRtxTx = new RealTimeRxTx();
                // WANInfo_1 feeds the wire fields and WANInfo_2 feeds the wire1 fields. Downlink
                // speed maps to rx and uplink speed to tx.
                realTimeRtxTx.setWire_realtime_rx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
                realTimeRtxTx.setWire_realtime_tx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
                realTimeRtxTx.setWire1_realtime_rx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
                realTimeRtxTx.setWire1_realtime_tx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
                // The device count is taken from the host entry count of the same response.
                realTimeRtxTx.setDeviceNum(data.getDevice_Hosts_HostNumberOfEntries());
                ZLog.d("RemoteDeviceManager", "getWire_realtime_rx_thrpt = " + realTimeRtxTx.getWire_realtime_rx_thrpt() + ", getWire1_realtime_rx_thrpt = " + realTimeRtxTx.getWire1_realtime_rx_thrpt());
                // The adapter's onSuccess is called directly here, not operateSuccess as in the
                // other handlers of this class.
                remoteTransferCallback.onSuccess(realTimeRtxTx);
            }
        };

        mZteRemoteHttpApiDataWeb60Tr069.getRealTimeRxTx(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

    /**
     * Reads the Wi-Fi settings of up to four access points plus coverage, band steering, guest
     * timing and WAN mode in one request. isSetUpPage limits what is copied.
     */
    public void getRemoteWifiRelatedInfo(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback, boolean isSetUpPage) {

        // This handler is built without a transfer adapter. Both outcomes go straight to callback,
        // and a failure drops the error code.
        AbstractRemoteRespHandlerTr069 handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info tr069Info) {
                RemoteRouterInfo workData = new RemoteRouterInfo();
                // On the set-up page the four access-point enable flags are not copied and keep
                // the defaults of RemoteRouterInfo. The same flag is also passed with the request
                // below.
                if(!isSetUpPage){
                    workData.setWifienable1(tr069Info.getDevice_WiFi_AccessPoint_1_Enable());
                    workData.setWifienable2(tr069Info.getDevice_WiFi_AccessPoint_2_Enable());
                    workData.setWifienable3(tr069Info.getDevice_WiFi_AccessPoint_3_Enable());
                    workData.setWifienable4(tr069Info.getDevice_WiFi_AccessPoint_4_Enable());
                }
                workData.setWiFiCoverageValue(tr069Info.getDevice_WiFi_Radio_1_TransmitPower());
                // The supported transmit-power range is only overwritten when the device sends a
                // non-empty value.
                if (!TextUtils.isEmpty(tr069Info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
                    workData.setWiFiCoverageRange(tr069Info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
                }
                workData.setWifiSecurity1(tr069Info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
                workData.setWifiSecurity2(tr069Info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
                workData.setWifiSecurity3(tr069Info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
                workData.setWifiSecurity4(tr069Info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
                workData.setWifiSecuritySupport1(tr069Info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
                workData.setWifiSecuritySupport2(tr069Info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
                workData.setWifiSecuritySupport3(tr069Info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
                workData.setWifiSecuritySupport4(tr069Info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
                workData.setSsid1(tr069Info.getDevice_WiFi_SSID_1_SSID());
                workData.setSsid2(tr069Info.getDevice_WiFi_SSID_2_SSID());
                workData.setSsid3(tr069Info.getDevice_WiFi_SSID_3_SSID());
                workData.setSsid4(tr069Info.getDevice_WiFi_SSID_4_SSID());
                workData.setWifi1IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
                workData.setWifi2IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
                workData.setWifi3IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
                workData.setWifi4IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
                workData.setWifiBroadcast1(tr069Info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
                workData.setWifiBroadcast2(tr069Info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
                workData.setWifiBroadcast3(tr069Info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
                workData.setWifiBroadcast4(tr069Info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());
                workData.setWifiMaxConnect1(tr069Info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());
                workData.setWifiMaxConnect2(tr069Info.getDevice_WiFi_AccessPoint_2_MaxAssociatedDevices());
                workData.setWifiMaxConnect3(tr069Info.getDevice_WiFi_AccessPoint_3_MaxAssociatedDevices());
                workData.setWifiMaxConnect4(tr069Info.getDevice_WiFi_AccessPoint_4_MaxAssociatedDevices());
                workData.setBandStreerEnable(tr069Info.getDevice_WiFi_BandSteer_Enable());
                workData.setWiFiPsw1(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
                workData.setWiFiPsw2(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
                workData.setWiFiPsw3(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
                workData.setWiFiPsw4(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());
                workData.setBandStreerSupport(tr069Info.getDevice_WiFi_BandSteer_BandSteerSupport());
                workData.setGuestLeftTime(tr069Info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                workData.setGuestLiveTime(tr069Info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
                workData.setWanMode(tr069Info.getDevice_X_ZTE_COM_ROUTER_WanMode());
                callback.onSuccess(workData);
            }

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRemoteWifiRelatedInfo(getZTEAccountToken(), getDeviceUnitId(), isSetUpPage, handler);
    }

    @Override
    public void getRestartAndRestartTimeInfo(final DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback) {
        ZLog.d("RemoteDeviceManager", "getRestartAndRestartTimeInfo");
        RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<RetartAndRestartTime>() {
            @Override
            public void onFailure(int error) {
                ZLog.d("RemoteDeviceManager", "fail errorCode = " + error);
                callback.onFailure();
            }

            @Override
            public void onSuccess(RetartAndRestartTime data) {
                ZLog.d("RemoteDeviceManager", "data = " + data);
                RestartAndRestartTimeInfo workData = new RestartAndRestartTimeInfo();
                workData.setRebootEnable(data.getReboot_schedule_enable());
                workData.setRebootMode(data.getReboot_schedule_mode());
                workData.setRebootDod(data.getReboot_dod());
                workData.setRebootDow(data.getReboot_dow());
                workData.setRebootHour1(data.getReboot_hour1());
                workData.setRebootHour2(data.getReboot_hour2());
                workData.setRebootMin1(data.getReboot_min1());
                workData.setRebootMin2(data.getReboot_min2());
                workData.setRebootTimeFrame1(data.getReboot_timeframe_hours1());
                workData.setRebootTimeFrame2(data.getReboot_timeframe_hours2());
                callback.onSuccess(workData);
            }
        };

        // Success is mapped here and sent straight to callback. In this method
        // remoteTransferCallback is reached only from onFailure below.
        RemoteRespHandler alarmInfoHandler = new RemoteRespHandler<RetartAndRestartTime>() {
            @Override
            public void onSuccess(RetartAndRestartTime data) {
                ZLog.d("RemoteDeviceManager", "get data onSuccess" + data);
                RestartAndRestartTimeInfo workData = new RestartAndRestartTimeInfo();
                workData.setRebootEnable(data.getReboot_schedule_enable());
                workData.setRebootMode(data.getReboot_schedule_mode());
                workData.setRebootDod(data.getReboot_dod());
                workData.setRebootDow(data.getReboot_dow());
                workData.setRebootHour1(data.getReboot_hour1());
                workData.setRebootHour2(data.getReboot_hour2());
                workData.setRebootMin1(data.getReboot_min1());
                workData.setRebootMin2(data.getReboot_min2());
                workData.setRebootTimeFrame1(data.getReboot_timeframe_hours1());
                workData.setRebootTimeFrame2(data.getReboot_timeframe_hours2());
                callback.onSuccess(workData);
            }

            @Override
            public void onFailure(int error) {
                ZLog.d("RemoteDeviceManager", "get onFailure");
                // After the base handling, the failure is forwarded to remoteTransferCallback,
                // which logs the error code before reporting failure to callback.
                super.onFailure(error);
                remoteTransferCallback.onFailure(error);
            }
        };


        mZteRemoteHttpApiWlanWeb60.getRestartAndRestartTimeInfo(getZTEAccountToken(), getDeviceUnitId(), alarmInfoHandler);
    }

    @Override
    public void getRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DeviceExtendInfo data) {
                RouterInfo workData = new RouterInfo();
                workData.setPhoneNumber(data.getMsisdn());
                workData.setImeiId(data.getImei());
                workData.setImsiId(data.getSimImsi());
                workData.setSerialNumber(data.getImei());
                workData.setFirmwareVersion(data.getFirmwareVersion());
                workData.setHardwareVersion(data.getHardwareVersion());
                workData.setCrVersion(data.getCrVersion());

                callback.onSuccess(workData);
            }
        };

        new RemoteRespHandler<DeviceDetailInfo>(remoteTransferCallback) {
            @Override
            public void onSuccess(DeviceDetailInfo data) {
                // The firmware version comes from the wa_version field of the device detail.
                DeviceExtendInfo deviceExtendInfo = new DeviceExtendInfo();
                deviceExtendInfo.setFirmwareVersion(data.getWa_version());
                deviceExtendInfo.setHardwareVersion(data.getHardware_version());
                deviceExtendInfo.setMsisdn(data.getMsisdn());
                deviceExtendInfo.setImei(data.getImei());
                deviceExtendInfo.setCrVersion(data.getCrVersion());
                remoteTransferCallback.operateSuccess(deviceExtendInfo);

            }
        };
    }
}
