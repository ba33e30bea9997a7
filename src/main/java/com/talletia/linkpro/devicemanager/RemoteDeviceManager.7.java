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
 * Reads router state through the remote TR-069 HTTP API and turns each response into a
 * RemoteRouterInfo for DeviceManagerEntry callbacks. Every response builds a new object, so no
 * router state is kept between calls.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    private Context mAppContext;

    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    public void getRouterInfoDetailTr069Basic(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback,final boolean todo){

        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info tr069info) {
                if (todo){
                    AppBackend.getInstance(mAppContext).mOpimizatonTime.setValue(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp());
                }
                RemoteRouterInfo info = new RemoteRouterInfo();
                info.setPhoneNumber(tr069info.getDevice_Cellular_Interface_1_MSISDN());
                info.setImeiId(tr069info.getDevice_DeviceInfo_X_ZTE_IMEI());
                info.setImsiId(tr069info.getDevice_DeviceInfo_X_ZTE_IMSI());
                info.setFirmwareVersion(tr069info.getDevice_DeviceInfo_ModemFirmwareVersion());
                info.setHardwareVersion(tr069info.getDevice_DeviceInfo_HardwareVersion());
                info.setCrVersion(tr069info.getDevice_DeviceInfo_SoftwareVersion());
                info.setIpAddr(tr069info.getDevice_DHCPv4_Server_Pool_1_IPRouters());
                // Fall back to the IP interface address when WAN 1 has no IPv4 address
                String wanIp;
                // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
                // The fallback address is stored as received, even if it is empty too.
                if (TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address())){
                    wanIp= tr069info.getDevice_IP_Interface_1_IPv4Address_1_IPAddress();
                }else {
                    wanIp= tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address();
                }

                info.setWanIpAddr(wanIp);

                // WAN 2 and both IPv6 addresses get no fallback and are stored exactly as
                // reported.
                info.setmWan2IpAddr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address());
                info.setWanIpV6Addr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address());
                info.setmWan2IpV6Addr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address());

                info.setRebootEnable(tr069info.getDevice_REBOOTSCHEDULE_enable());
                info.setRebootWeeks(tr069info.getDevice_REBOOTSCHEDULE_weeks());
                info.setRebootDays(tr069info.getDevice_REBOOTSCHEDULE_days());
                info.setRebootRule(tr069info.getDevice_REBOOTSCHEDULE_restart_rule());
                info.setRebootHour(tr069info.getDevice_REBOOTSCHEDULE_reboot_hour());
                info.setRebootMin(tr069info.getDevice_REBOOTSCHEDULE_reboot_min());

                info.setWiFiCoverageValue(tr069info.getDevice_WiFi_Radio_1_TransmitPower());
                // The supported range is overwritten only when the device reports one, so an empty
                // report leaves RemoteRouterInfo's initial range in place. The current power value
                // is set either way.
                if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
                    info.setWiFiCoverageRange(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
                }
                info.setRoamingStatus(tr069info.getDevice_Cellular_Interface_1_RoamingStatus());
                info.setUsedTimeTotally(tr069info.getDevice_Cellular_Interface_1_Stats_UsedTimeTotally());

                info.setWifienable1(tr069info.getDevice_WiFi_AccessPoint_1_Enable());
                info.setWifienable2(tr069info.getDevice_WiFi_AccessPoint_2_Enable());
                info.setWifienable3(tr069info.getDevice_WiFi_AccessPoint_3_Enable());
                info.setWifienable4(tr069info.getDevice_WiFi_AccessPoint_4_Enable());
                info.setWifiSecurity1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
                info.setWifiSecurity2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
                info.setWifiSecurity3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
                info.setWifiSecurity4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
                info.setWifiSecuritySupport1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
                info.setWifiSecuritySupport2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
                info.setWifiSecuritySupport3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
                info.setWifiSecuritySupport4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
                info.setSsid1(tr069info.getDevice_WiFi_SSID_1_SSID());
                info.setSsid2(tr069info.getDevice_WiFi_SSID_2_SSID());
                info.setSsid3(tr069info.getDevice_WiFi_SSID_3_SSID());
                info.setSsid4(tr069info.getDevice_WiFi_SSID_4_SSID());
                info.setWifi1IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
                info.setWifi2IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
                info.setWifi3IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
                info.setWifi4IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
                info.setWifiBroadcast1(tr069info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
                info.setWifiBroadcast2(tr069info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
                info.setWifiBroadcast3(tr069info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
                info.setWifiBroadcast4(tr069info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());

                info.setWifiMaxConnect1(tr069info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());

                info.setWiFiPsw1(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
                info.setWiFiPsw2(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
                info.setWiFiPsw3(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
                info.setWiFiPsw4(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());

                info.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                info.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());

                // The one sleep switch parameter feeds both the wake switch and the sleep switch,
                // so the two always hold the same value.
                info.setSleepWakeswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
                info.setSleepswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
                info.setSleepStartTime(tr069info.getDevice_SLEEP_web_sleep_time());
                info.setSleepWaketime(tr069info.getDevice_SLEEP_web_wake_time());
                info.setLedNightModeEnable(tr069info.getDevice_LEDS_NightMode_Enable());
                info.setLedNightModeEndTime(tr069info.getDevice_LEDS_NightMode_EndTime());
                info.setLedNightModeIsNightMode(tr069info.getDevice_LEDS_NightMode_IsNightMode());
                info.setLedNightModeStartTime(tr069info.getDevice_LEDS_NightMode_StartTime());
                info.setBandStreerEnable(tr069info.getDevice_WiFi_BandSteer_Enable());
                info.setBandStreerSupport(tr069info.getDevice_WiFi_BandSteer_BandSteerSupport());
                info.setMeshHost1MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
                info.setMeshHost2MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());
                info.setWanInfoWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
                info.setWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WanMode());

                info.setWanDownlinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
                info.setWanUplinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
                info.setWanDownlink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
                info.setWanUplink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());

                info.setWanlink1Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
                info.setWanlink2Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());

                info.setMeshStatus(tr069info.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
                try {
                    // Integer.valueOf throws NumberFormatException for anything but a decimal
                    // integer, so the catch stops a bad ACL value from skipping
                    // callback.onSuccess. A null or empty value is skipped before parsing and
                    // filter mode stays unset. For example, "1" becomes 1, while "on" is logged
                    // and also leaves filter mode unset.
                    if (!TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())) {
                        info.setFilterMode(Integer.valueOf(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onSuccess(info);
            }
            @Override
            public void onFailure(final int errorCode) {
                ZLog.d("RemoteDeviceManager","onFailure: ");
                callback.onFailure();
            }
        };
        // The token and unit id are read at call time and sent with the request. The response goes
        // to the handler built above.
        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069Basic(getZTEAccountToken(),getDeviceUnitId(),todo,handler);
    }

    /**
     * Fetches the extended parameter set. Unlike the basic query, it maps FOTA state and the final
     * channel. It does not map the phone number, IMEI, IMSI, versions or IP addresses, and it
     * never updates the channel optimization time. Any field it does not set keeps
     * RemoteRouterInfo's initial value.
     */
    public void getRouterInfoDetailTr069Ext(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback){
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info tr069info) {
                RemoteRouterInfo info = new RemoteRouterInfo();
                info.setRebootEnable(tr069info.getDevice_REBOOTSCHEDULE_enable());
                info.setRebootWeeks(tr069info.getDevice_REBOOTSCHEDULE_weeks());
                info.setRebootDays(tr069info.getDevice_REBOOTSCHEDULE_days());
                info.setRebootRule(tr069info.getDevice_REBOOTSCHEDULE_restart_rule());
                info.setRebootHour(tr069info.getDevice_REBOOTSCHEDULE_reboot_hour());
                info.setRebootMin(tr069info.getDevice_REBOOTSCHEDULE_reboot_min());

                info.setWifienable1(tr069info.getDevice_WiFi_AccessPoint_1_Enable());
                info.setWifienable2(tr069info.getDevice_WiFi_AccessPoint_2_Enable());
                info.setWifienable3(tr069info.getDevice_WiFi_AccessPoint_3_Enable());
                info.setWifienable4(tr069info.getDevice_WiFi_AccessPoint_4_Enable());
                info.setWifiSecurity1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
                info.setWifiSecurity2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
                info.setWifiSecurity3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
                info.setWifiSecurity4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
                info.setWifiSecuritySupport1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
                info.setWifiSecuritySupport2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
                info.setWifiSecuritySupport3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
                info.setWifiSecuritySupport4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
                info.setSsid1(tr069info.getDevice_WiFi_SSID_1_SSID());
                info.setSsid2(tr069info.getDevice_WiFi_SSID_2_SSID());
                info.setSsid3(tr069info.getDevice_WiFi_SSID_3_SSID());
                info.setSsid4(tr069info.getDevice_WiFi_SSID_4_SSID());
                info.setWifi1IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
                info.setWifi2IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
                info.setWifi3IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
                info.setWifi4IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
                info.setWifiBroadcast1(tr069info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
                info.setWifiBroadcast2(tr069info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
                info.setWifiBroadcast3(tr069info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
                info.setWifiBroadcast4(tr069info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());

                info.setWifiMaxConnect1(tr069info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());

                info.setSleepWakeswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
                info.setSleepswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
                info.setSleepStartTime(tr069info.getDevice_SLEEP_web_sleep_time());
                info.setSleepWaketime(tr069info.getDevice_SLEEP_web_wake_time());
                info.setLedNightModeEnable(tr069info.getDevice_LEDS_NightMode_Enable());
                info.setLedNightModeEndTime(tr069info.getDevice_LEDS_NightMode_EndTime());
                info.setLedNightModeIsNightMode(tr069info.getDevice_LEDS_NightMode_IsNightMode());
                info.setLedNightModeStartTime(tr069info.getDevice_LEDS_NightMode_StartTime());

                info.setFotaAutoUpdate(tr069info.getDevice_FOTA_AutoUpdate());
                info.setFotaCurrentSize(tr069info.getDevice_FOTA_CurrentSize());
                info.setFotaDescription(tr069info.getDevice_FOTA_Description());
                info.setFotaNewVersion(tr069info.getDevice_FOTA_NewVersion());
                info.setFotaTotalSize(tr069info.getDevice_FOTA_TotalSize());
                info.setFotaState(tr069info.getDevice_FOTA_State());
                info.setFotaLastUpdateTime(tr069info.getDevice_FOTA_LastUpdateTime());
                info.setFotaUpgradeState(tr069info.getDevice_FOTA_UpgradeState());
                info.setFotaCommand(tr069info.getDevice_FOTA_Command());
                info.setBandStreerEnable(tr069info.getDevice_WiFi_BandSteer_Enable());
                info.setBandStreerSupport(tr069info.getDevice_WiFi_BandSteer_BandSteerSupport());

                info.setWiFiPsw1(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
                info.setWiFiPsw2(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
                info.setWiFiPsw3(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
                info.setWiFiPsw4(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());

                info.setMeshHost1MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
                info.setMeshHost2MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());

                info.setWanInfoWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
                info.setWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WanMode());

                info.setWanDownlinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
                info.setWanUplinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
                info.setWanDownlink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
                info.setWanUplink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());

                info.setWanlink1Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
                info.setWanlink2Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());
                info.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                info.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
                info.setWiFiCoverageValue(tr069info.getDevice_WiFi_Radio_1_TransmitPower());
                if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
                    info.setWiFiCoverageRange(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
                }

                info.setMeshStatus(tr069info.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
                info.setFinalChannel(tr069info.getDevice_WiFi_Radio_1_AutoChannelEnable());
                try {
                    // This is the same guarded parse as in the basic query: a non-numeric ACL
                    // value leaves filter mode unset and the callback still fires.
                    if (!TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())) {
                        info.setFilterMode(Integer.valueOf(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onSuccess(info);
            }
            @Override
            public void onFailure(final int errorCode) {
                // As in the basic query, the error code is not passed on.
                ZLog.d("RemoteDeviceManager","onFailure: ");
                callback.onFailure();
            }
        };

        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069Ext(getZTEAccountToken(),getDeviceUnitId(),handler);

    }

}
