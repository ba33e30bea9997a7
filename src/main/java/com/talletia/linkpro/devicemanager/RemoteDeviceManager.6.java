package com.talletia.linkpro.devicemanager;

import android.content.Context;
import android.text.TextUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.ztelink.bean.tr069.Tr069info;

/**
 * Device manager that fetches router state through the remote TR-069 HTTP API rather than a local
 * connection.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    private Context mAppContext;
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * Loads the router's detailed TR-069 information and maps it onto a RemoteRouterInfo for the caller.
     */
    public void getRouterInfoDetailTr069(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        // Turns the TR-069 parameter set into the flat RemoteRouterInfo model. It is built fresh
        // on each response, so nothing is carried over between calls.
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info data) {
                // The channel auto-selection timestamp is pushed to the shared AppBackend before
                // any mapping. It is therefore updated on every successful response, even if a
                // later step throws.
                AppBackend.getInstance(mAppContext).mOpimizatonTime.setValue(data.getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp());
                RemoteRouterInfo info = new RemoteRouterInfo();

                info.setPhoneNumber(data.getDevice_Cellular_Interface_1_MSISDN());

                info.setImeiId(data.getDevice_DeviceInfo_X_ZTE_IMEI());

                info.setImsiId(data.getDevice_DeviceInfo_X_ZTE_IMSI());

                info.setFirmwareVersion(data.getDevice_DeviceInfo_ModemFirmwareVersion());

                info.setHardwareVersion(data.getDevice_DeviceInfo_HardwareVersion());

                info.setCrVersion(data.getDevice_DeviceInfo_SoftwareVersion());

                info.setIpAddr(data.getDevice_DHCPv4_Server_Pool_1_IPRouters());

                // TextUtils.isEmpty treats both null and "" as empty. In either case the WAN
                // address falls back to the address of IP interface 1, so a router that leaves
                // WANInfo_1 blank still shows a WAN IP.
                if (TextUtils.isEmpty((data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address()))){
                    info.setWanIpAddr(data.getDevice_IP_Interface_1_IPv4Address_1_IPAddress());
                }else {
                    info.setWanIpAddr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address());
                }

                // The second WAN link has no fallback, unlike the first. An empty WANInfo_2
                // address is passed through as is.
                info.setmWan2IpAddr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address());

                info.setWanIpV6Addr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address());

                info.setmWan2IpV6Addr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address());

                info.setRebootEnable(data.getDevice_REBOOTSCHEDULE_enable());

                info.setRebootWeeks(data.getDevice_REBOOTSCHEDULE_weeks());

                info.setRebootDays(data.getDevice_REBOOTSCHEDULE_days());

                info.setRebootRule(data.getDevice_REBOOTSCHEDULE_restart_rule());

                info.setRebootHour(data.getDevice_REBOOTSCHEDULE_reboot_hour());

                info.setRebootMin(data.getDevice_REBOOTSCHEDULE_reboot_min());

                info.setAvailableTime(data.getDevice_Cellular_Interface_1_Stats_AvailableTime());

                info.setAvailableVolume(data.getDevice_Cellular_Interface_1_Stats_AvailableVolume());


                info.setAlertPercent(data.getDevice_Cellular_Interface_1_Stats_AlertPercent());

                // The received and sent fields take the current downstream and upstream rates, not
                // cumulative byte counters.
                info.setBytesReceived(data.getDevice_Cellular_Interface_1_Stats_CurrentDownstreamRate());

                info.setBytesSent(data.getDevice_Cellular_Interface_1_Stats_CurrentUpstreamRate());

                info.setDataStarDate(data.getDevice_Cellular_Interface_1_Stats_DataStarDate());

                info.setLastClearDate(data.getDevice_Cellular_Interface_1_Stats_LastClearDate());

                info.setLedSignalLevel(data.getDevice_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel());

                info.setParamsSwitchStatus(data.getDevice_Cellular_Interface_1_Stats_ParamsSwitchStatus());
                info.setNetworkInUse(data.getDevice_Cellular_Interface_1_NetworkInUse());
                info.setNetworkType(data.getDevice_Cellular_Interface_1_CurrentAccessTechnology());

                info.setUsedVolumeMonthly(data.getDevice_Cellular_Interface_1_Stats_UsedVolumeMonthly());

                info.setStatisticsMethod(data.getDevice_Cellular_Interface_1_Stats_StatisticsMethod());

                info.setUsedTimeMonthly(data.getDevice_Cellular_Interface_1_Stats_UsedTimeMonthly());

                info.setUsedVolumeTotally(data.getDevice_Cellular_Interface_1_Stats_UsedVolumeTotally());

                info.setWiFiCoverageValue(data.getDevice_WiFi_Radio_1_TransmitPower());
                // Coverage range is only overwritten when the router reports a non-empty list, so
                // RemoteRouterInfo keeps its own default otherwise. The coverage value above is
                // copied unconditionally.
                if (!TextUtils.isEmpty(data.getDevice_WiFi_Radio_1_TransmitPowerSupported())){
                    info.setWiFiCoverageRange(data.getDevice_WiFi_Radio_1_TransmitPowerSupported());
                }


                info.setRoamingStatus(data.getDevice_Cellular_Interface_1_RoamingStatus());

                info.setUsedTimeTotally(data.getDevice_Cellular_Interface_1_Stats_UsedTimeTotally());


                info.setWifienable1(data.getDevice_WiFi_AccessPoint_1_Enable());

                info.setWifienable2(data.getDevice_WiFi_AccessPoint_2_Enable());

                info.setWifienable3(data.getDevice_WiFi_AccessPoint_3_Enable());

                info.setWifienable4(data.getDevice_WiFi_AccessPoint_4_Enable());

                info.setWifiSecurity1(data.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());

                info.setWifiSecurity2(data.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());

                info.setWifiSecurity3(data.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());

                info.setWifiSecurity4(data.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());

                // Each access point index maps to the matching numbered setter. The same 1–4 index
                // is used for enable, security, SSID, isolation, broadcast and key, so changing
                // one index means changing all of them.
                info.setWifiSecuritySupport1(data.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
                info.setWifiSecuritySupport2(data.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
                info.setWifiSecuritySupport3(data.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
                info.setWifiSecuritySupport4(data.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());

                info.setSsid1(data.getDevice_WiFi_SSID_1_SSID());

                info.setSsid2(data.getDevice_WiFi_SSID_2_SSID());

                info.setSsid3(data.getDevice_WiFi_SSID_3_SSID());

                info.setSsid4(data.getDevice_WiFi_SSID_4_SSID());

                info.setWifi1IsolationEnable(data.getDevice_WiFi_AccessPoint_1_IsolationEnable());

                info.setWifi2IsolationEnable(data.getDevice_WiFi_AccessPoint_2_IsolationEnable());

                info.setWifi3IsolationEnable(data.getDevice_WiFi_AccessPoint_3_IsolationEnable());

                info.setWifi4IsolationEnable(data.getDevice_WiFi_AccessPoint_4_IsolationEnable());

                info.setWifiBroadcast1(data.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());

                info.setWifiBroadcast2(data.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());

                info.setWifiBroadcast3(data.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());

                info.setWifiBroadcast4(data.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());

                info.setWifiMaxConnect1(data.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());

                info.setWiFiPsw1(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());

                info.setWiFiPsw2(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());

                info.setWiFiPsw3(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());

                info.setWiFiPsw4(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());

                info.setGuestLeftTime(data.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());

                info.setGuestLiveTime(data.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());

                // Both the sleep-wake switch and the sleep switch are fed from the same
                // web_sleep_switch field, so they always hold the same value.
                info.setSleepWakeswitch(data.getDevice_SLEEP_web_sleep_switch());

                info.setSleepswitch(data.getDevice_SLEEP_web_sleep_switch());

                info.setSleepStartTime(data.getDevice_SLEEP_web_sleep_time());

                info.setSleepWaketime(data.getDevice_SLEEP_web_wake_time());

                info.setLedNightModeEnable(data.getDevice_LEDS_NightMode_Enable());

                info.setLedNightModeEndTime(data.getDevice_LEDS_NightMode_EndTime());

                info.setLedNightModeIsNightMode(data.getDevice_LEDS_NightMode_IsNightMode());

                info.setLedNightModeStartTime(data.getDevice_LEDS_NightMode_StartTime());

                info.setFotaAutoUpdate(data.getDevice_FOTA_AutoUpdate());

                info.setFotaCurrentSize(data.getDevice_FOTA_CurrentSize());

                info.setFotaDescription(data.getDevice_FOTA_Description());

                info.setFotaNewVersion(data.getDevice_FOTA_NewVersion());

                info.setFotaTotalSize(data.getDevice_FOTA_TotalSize());

                info.setFotaState(data.getDevice_FOTA_State());

                info.setFotaLastUpdateTime(data.getDevice_FOTA_LastUpdateTime());

                info.setFotaUpgradeState(data.getDevice_FOTA_UpgradeState());

                info.setFotaCommand(data.getDevice_FOTA_Command());

                info.setBandStreerEnable(data.getDevice_WiFi_BandSteer_Enable());
                info.setBandStreerSupport(data.getDevice_WiFi_BandSteer_BandSteerSupport());

                // Only the first two mesh node MAC addresses are read. Any further nodes are not
                // reflected here.
                info.setMeshHost1MAC(data.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
                info.setMeshHost2MAC(data.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());

                info.setWanInfoWanMode(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
                info.setWanMode(data.getDevice_X_ZTE_COM_ROUTER_WanMode());

                info.setWanDownlinkCurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
                info.setWanUplinkCurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
                info.setWanDownlink2CurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
                info.setWanUplink2CurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
                info.setWanlink1Status(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
                info.setWanlink2Status(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());
                info.setMeshStatus(data.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
                // The ACL flag arrives as text and is parsed to an int, so "1" gives filter mode
                // 1. Non-numeric text throws NumberFormatException, which is caught here. Filter
                // mode then keeps its default and the remaining fields are still mapped and
                // delivered.
                try {
                    if (!TextUtils.isEmpty(data.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())){
                        info.setFilterMode(Integer.valueOf(data.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                info.setDeviceNum(data.getDevice_Hosts_HostNumberOfEntries());
                // Delivered once, after every field has been copied, so the caller never sees a
                // partially filled RemoteRouterInfo through this path.
                callback.onSuccess(info);

            }

            @Override
            public void onFailure(int errorCode) {
                // The error code is neither logged nor forwarded. Callers only learn that the
                // request failed.
                ZLog.d("RemoteDeviceManager", "onFailure: ");
                callback.onFailure();
            }
        };

        // The request is authenticated with the account token and addressed by device unit id.
        // This method returns immediately, and the result reaches the caller only through the
        // handler.
        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

}
