/*
 * Bundles device state into six static nested groups, and each group object is created when a
 * PollingData is built. A fresh instance therefore returns non-null groups until a setter is given
 * null. Getters return the stored group itself, so a caller filling fields through a getter
 * changes what every other holder of this PollingData sees. Setters swap the whole group, and
 * anyone holding the previous group keeps it unchanged. The nested classes only store values, so
 * parsing, range checks and defaults must happen before values are set.
 */
package com.talletia.ztelink.bean.extra;

public class PollingData {
    /**
     * Creating the group here lets callers chain getBatteryInfo().setBatteryPercent(...) on a new
     * instance without a null check. The other five group fields are created the same way.
     */
    private BatteryInfo batteryInfo = new BatteryInfo();
    private DeviceInfo deviceInfo = new DeviceInfo();
    private MeshedUpdateInfo meshedUpdateInfo = new MeshedUpdateInfo();
    private PppInfo pppInfo = new PppInfo();
    private SmsInfo smsInfo = new SmsInfo();
    private UpdateInfo updateInfo = new UpdateInfo();


    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    /**
     * Replaces the group reference. Passing null makes getBatteryInfo return null, and chained
     * calls that rely on the eager default then fail.
     */
    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Swapping in a new DeviceInfo drops, for this object, every value set on the old one; copy
     * across any fields that must survive first.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public MeshedUpdateInfo getMeshedUpdateInfo() {
        return meshedUpdateInfo;
    }

    /**
     * Replaces the meshed group as a whole; the earlier object's empty-string defaults do not
     * carry over to an object built elsewhere.
     */
    public void setMeshedUpdateInfo(MeshedUpdateInfo meshedUpdateInfo) {
        this.meshedUpdateInfo = meshedUpdateInfo;
    }

    /**
     * Returns the live PppInfo, so traffic and address fields written through it are seen at once
     * by every reader of this PollingData.
     */
    public PppInfo getPppInfo() {
        return pppInfo;
    }

    /**
     * Takes the given PppInfo as is; its networkType is "" only if it was built with the field
     * initializer and never set to null.
     */
    public void setPppInfo(PppInfo pppInfo) {
        this.pppInfo = pppInfo;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    /**
     * Replaces the SMS group; the counter and flag of the old group are not merged into the new
     * one.
     */
    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Replaces the update group reference; the previous UpdateInfo stays reachable only through
     * references held elsewhere.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Holds device-wide flags and modes. Being static, it keeps no link to an enclosing
     * PollingData, so one instance can be moved between PollingData objects with setDeviceInfo.
     */
    public static class DeviceInfo {
        /**
         * logined and isLogin are separate fields with separate accessors. Writing one leaves the
         * other untouched, so readers and writers must agree on which one they use.
         */
        private boolean logined;
        /**
         * meshRole is a free string; no set of allowed values is enforced here.
         */
        private String meshRole;
        private boolean wanNetworkingConnect;
        /**
         * Enum-typed fields such as wifiStartMode start as null rather than as any constant. A
         * switch on one of them throws NullPointerException until it is set.
         */
        private com.talletia.ztelink.bean.extra.data.WifiStartMode wifiStartMode;
        /**
         * Typed with the AUTO_MODE enum nested in HttpApiData; like the other enum fields, it is
         * null until set.
         */
        private com.talletia.ztelink.reserved.ahal.base.HttpApiData.AUTO_MODE opmsWanAutoMode;
        /**
         * These three statuses are raw strings rather than an enum, so this class cannot reject an
         * unexpected value.
         */
        private String dhcpWanStatus;
        private String staticWanStatus;
        private String pppoeStatus;
        /**
         * The tr069 flags are stored verbatim and default to null. Compare them as
         * CONSTANT.equals(field) so that an unset flag does not throw.
         */
        private String tr069UserImprovFlag;
        private String tr069UserImprovNotifyFlag;
        private String tr069ZteLinkFlag;
        /**
         * From here through web_last_single_wan_mode, the fields keep underscore names and each
         * accessor repeats the name after get/set. A rename must change the field and both methods
         * together.
         */
        private String wifi_attr_chip2_support_ssid_num;
        private String wifi_attr_support_speed_control;
        private String wifi_lbd_enable;
        private String wifi_syncparas_flag;
        private String wifi_syncparas_guest_flag;
        private String wifi_beamform_enable;
        private String hybrid_mode_enable;
        private String alg_sip_enable;
        private String wifi_mesh_deployed;
        private String mesh_deploying_status;
        private String ipv6_switch_enable;
        private String web_wifi5_compatible_switch;
        private String port_status;
        /**
         * sntp_hour and sntp_minute are separate strings with no range check. Anything that
         * combines them must handle null or non-numeric text.
         */
        private String sntp_hour;
        private String sntp_minute;
        private String privacy_read_flag;
        private String zte_sales_register_enable;
        private String is_night_mode;
        private String web_last_single_wan_mode;
        /**
         * cableMode, cpeConnectionMode and modemState use enums from other packages and, like
         * every object field in DeviceInfo, start as null.
         */
        private com.talletia.ztelink.bean.ppp.data.CableMode cableMode;
        private com.talletia.ztelink.bean.ppp.data.CpeMode cpeConnectionMode;
        /**
         * Uses the same ModemStatusCode type as SimCardStatus.status. A value produced by
         * ModemStatusCode.fromStringValue is non-null even for bad source text, because unknown
         * text maps to modem_undetected.
         */
        private com.talletia.ztelink.bean.device.data.ModemStatusCode modemState;
        /**
         * The accessors isIsLogin and setIsLogin make bean introspection name this property
         * isLogin, separate from the logined property.
         */
        private boolean isLogin;

        /**
         * Returns only the logined field and does not look at isLogin.
         */
        public boolean isLogined() {
            return logined;
        }

        public void setLogined(boolean logined) {
            this.logined = logined;
        }

        public String getMeshRole() {
            return meshRole;
        }

        public void setMeshRole(String meshRole) {
            this.meshRole = meshRole;
        }

        /**
         * Defaults to false, so a DeviceInfo that was never set reads false here.
         */
        public boolean isWanNetworkingConnect() {
            return wanNetworkingConnect;
        }

        public void setWanNetworkingConnect(boolean wanNetworkingConnect) {
            this.wanNetworkingConnect = wanNetworkingConnect;
        }

        /**
         * May return null on a fresh DeviceInfo, since no WifiStartMode is assigned by default.
         */
        public com.talletia.ztelink.bean.extra.data.WifiStartMode getWifiStartMode() {
            return wifiStartMode;
        }

        public void setWifiStartMode(com.talletia.ztelink.bean.extra.data.WifiStartMode wifiStartMode) {
            this.wifiStartMode = wifiStartMode;
        }

        public com.talletia.ztelink.reserved.ahal.base.HttpApiData.AUTO_MODE getOpmsWanAutoMode() {
            return opmsWanAutoMode;
        }

        public void setOpmsWanAutoMode(com.talletia.ztelink.reserved.ahal.base.HttpApiData.AUTO_MODE opmsWanAutoMode) {
            this.opmsWanAutoMode = opmsWanAutoMode;
        }

        public String getDhcpWanStatus() {
            return dhcpWanStatus;
        }

        public void setDhcpWanStatus(String dhcpWanStatus) {
            this.dhcpWanStatus = dhcpWanStatus;
        }

        public String getStaticWanStatus() {
            return staticWanStatus;
        }

        public void setStaticWanStatus(String staticWanStatus) {
            this.staticWanStatus = staticWanStatus;
        }

        /**
         * Returns the raw string as set, or null; the class draws no link between this value and
         * dhcpWanStatus or staticWanStatus.
         */
        public String getPppoeStatus() {
            return pppoeStatus;
        }

        public void setPppoeStatus(String pppoeStatus) {
            this.pppoeStatus = pppoeStatus;
        }

        public String getTr069UserImprovFlag() {
            return tr069UserImprovFlag;
        }

        public void setTr069UserImprovFlag(String tr069UserImprovFlag) {
            this.tr069UserImprovFlag = tr069UserImprovFlag;
        }

        public String getTr069UserImprovNotifyFlag() {
            return tr069UserImprovNotifyFlag;
        }

        public void setTr069UserImprovNotifyFlag(String tr069UserImprovNotifyFlag) {
            this.tr069UserImprovNotifyFlag = tr069UserImprovNotifyFlag;
        }

        public String getTr069ZteLinkFlag() {
            return tr069ZteLinkFlag;
        }

        public void setTr069ZteLinkFlag(String tr069ZteLinkFlag) {
            this.tr069ZteLinkFlag = tr069ZteLinkFlag;
        }

        public String getWifi_attr_chip2_support_ssid_num() {
            return wifi_attr_chip2_support_ssid_num;
        }

        public void setWifi_attr_chip2_support_ssid_num(String wifi_attr_chip2_support_ssid_num) {
            this.wifi_attr_chip2_support_ssid_num = wifi_attr_chip2_support_ssid_num;
        }

        public String getWifi_attr_support_speed_control() {
            return wifi_attr_support_speed_control;
        }

        public void setWifi_attr_support_speed_control(String wifi_attr_support_speed_control) {
            this.wifi_attr_support_speed_control = wifi_attr_support_speed_control;
        }

        public String getWifi_lbd_enable() {
            return wifi_lbd_enable;
        }

        public void setWifi_lbd_enable(String wifi_lbd_enable) {
            this.wifi_lbd_enable = wifi_lbd_enable;
        }

        public String getWifi_syncparas_flag() {
            return wifi_syncparas_flag;
        }

        public void setWifi_syncparas_flag(String wifi_syncparas_flag) {
            this.wifi_syncparas_flag = wifi_syncparas_flag;
        }

        public String getWifi_syncparas_guest_flag() {
            return wifi_syncparas_guest_flag;
        }

        public void setWifi_syncparas_guest_flag(String wifi_syncparas_guest_flag) {
            this.wifi_syncparas_guest_flag = wifi_syncparas_guest_flag;
        }

        public String getWifi_beamform_enable() {
            return wifi_beamform_enable;
        }

        public void setWifi_beamform_enable(String wifi_beamform_enable) {
            this.wifi_beamform_enable = wifi_beamform_enable;
        }

        public String getHybrid_mode_enable() {
            return hybrid_mode_enable;
        }

        public void setHybrid_mode_enable(String hybrid_mode_enable) {
            this.hybrid_mode_enable = hybrid_mode_enable;
        }

        public String getAlg_sip_enable() {
            return alg_sip_enable;
        }

        public void setAlg_sip_enable(String alg_sip_enable) {
            this.alg_sip_enable = alg_sip_enable;
        }

        public String getWifi_mesh_deployed() {
            return wifi_mesh_deployed;
        }

        public void setWifi_mesh_deployed(String wifi_mesh_deployed) {
            this.wifi_mesh_deployed = wifi_mesh_deployed;
        }

        public String getMesh_deploying_status() {
            return mesh_deploying_status;
        }

        public void setMesh_deploying_status(String mesh_deploying_status) {
            this.mesh_deploying_status = mesh_deploying_status;
        }

        public String getIpv6_switch_enable() {
            return ipv6_switch_enable;
        }

        public void setIpv6_switch_enable(String ipv6_switch_enable) {
            this.ipv6_switch_enable = ipv6_switch_enable;
        }

        public String getWeb_wifi5_compatible_switch() {
            return web_wifi5_compatible_switch;
        }

        public void setWeb_wifi5_compatible_switch(String web_wifi5_compatible_switch) {
            this.web_wifi5_compatible_switch = web_wifi5_compatible_switch;
        }

        public String getPort_status() {
            return port_status;
        }

        public void setPort_status(String port_status) {
            this.port_status = port_status;
        }

        /**
         * Returns the stored text unchanged; a stored "7" comes back as "7", with no padding or
         * conversion.
         */
        public String getSntp_hour() {
            return sntp_hour;
        }

        public void setSntp_hour(String sntp_hour) {
            this.sntp_hour = sntp_hour;
        }

        public String getSntp_minute() {
            return sntp_minute;
        }

        public void setSntp_minute(String sntp_minute) {
            this.sntp_minute = sntp_minute;
        }

        public String getPrivacy_read_flag() {
            return privacy_read_flag;
        }

        public void setPrivacy_read_flag(String privacy_read_flag) {
            this.privacy_read_flag = privacy_read_flag;
        }

        public String getZte_sales_register_enable() {
            return zte_sales_register_enable;
        }

        public void setZte_sales_register_enable(String zte_sales_register_enable) {
            this.zte_sales_register_enable = zte_sales_register_enable;
        }

        public String getIs_night_mode() {
            return is_night_mode;
        }

        public void setIs_night_mode(String is_night_mode) {
            this.is_night_mode = is_night_mode;
        }

        public String getWeb_last_single_wan_mode() {
            return web_last_single_wan_mode;
        }

        public void setWeb_last_single_wan_mode(String web_last_single_wan_mode) {
            this.web_last_single_wan_mode = web_last_single_wan_mode;
        }

        public com.talletia.ztelink.bean.ppp.data.CableMode getCableMode() {
            return cableMode;
        }

        public void setCableMode(com.talletia.ztelink.bean.ppp.data.CableMode cableMode) {
            this.cableMode = cableMode;
        }

        public com.talletia.ztelink.bean.ppp.data.CpeMode getCpeConnectionMode() {
            return cpeConnectionMode;
        }

        public void setCpeConnectionMode(com.talletia.ztelink.bean.ppp.data.CpeMode cpeConnectionMode) {
            this.cpeConnectionMode = cpeConnectionMode;
        }

        /**
         * Null until set. For display, ModemStatusCode.toStringValue turns a null here into an
         * empty string.
         */
        public com.talletia.ztelink.bean.device.data.ModemStatusCode getModemState() {
            return modemState;
        }

        public void setModemState(com.talletia.ztelink.bean.device.data.ModemStatusCode modemState) {
            this.modemState = modemState;
        }

        public boolean isIsLogin() {
            return isLogin;
        }

        public void setIsLogin(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }

    /**
     * Holds connection counters, rates, addresses and per-wanlan settings. Primitive fields start
     * at 0 or false and object fields at null, except networkType, which starts as an empty
     * string.
     */
    public static class PppInfo {
        /**
         * Both monthly totals are longs, so values above Integer.MAX_VALUE fit without overflow.
         * No unit is fixed here, so writers and readers must agree on one.
         */
        private long monthlyUsedTime;
        private long monthlyUsedData;
        /**
         * dataVolumeLimitUnit is held apart from trafficLimitSize, and this class never scales one
         * by the other; pairing them is up to the caller.
         */
        private com.talletia.ztelink.bean.ppp.data.TrafficLimitType dataVolumeLimitUnit;
        private long trafficLimitSize;
        /**
         * Read through getTrafficLimitSwitch rather than an is-prefixed getter. JavaBeans
         * introspection accepts get for booleans too, so the property is still trafficLimitSwitch.
         */
        private boolean trafficLimitSwitch;
        /**
         * Not limited to 0-100 here; a value such as 150 is stored as is.
         */
        private long trafficLimitAlertPercent;
        /**
         * The roam boolean and the roamState enum below are independent; updating one does not
         * update the other.
         */
        private boolean roam;
        private String networkProvider;
        /**
         * Starts as "" rather than null, so equals or isEmpty can be called on a fresh instance.
         * setNetworkType(null) removes that guarantee.
         */
        private String networkType = "";
        /**
         * Both rates are stored exactly as given, with no unit conversion or smoothing.
         */
        private long downloadRate;
        private long uploadRate;
        /**
         * A PppStatus enum that stays null until set; a switch on it throws NullPointerException
         * while it is null.
         */
        private com.talletia.ztelink.bean.ppp.data.PppStatus connectionState;
        /**
         * Address strings are not validated, so an empty or malformed address is stored without
         * complaint.
         */
        private String wanIpaddr;
        private String ipv6WanIpaddr;
        /**
         * The wlan1 and wlan2 fields form two parallel IPv4/IPv6 string pairs, and each of the
         * four is set independently.
         */
        private String wlan1WanIpaddr;
        private String wlan2WanIpaddr;
        private String wlan1Ipv6WanIpaddr;
        private String wlan2Ipv6WanIpaddr;
        /**
         * These link-state fields share their names with WanLinkStatusBean's fields. Nothing here
         * copies from that bean, so both must be filled separately.
         */
        private String mwan_wanlan1_link_state;
        private String mwan_wanlan2_link_state;
        /**
         * The user_mode strings are kept verbatim for each index; no enum is applied to them.
         */
        private String mwan_wanlan1_user_mode;
        private String mwan_wanlan2_user_mode;
        /**
         * The declaration order for index 2 puts password before username. Field order has no
         * effect on the accessors, which return the stored values directly.
         */
        private String mwan_wanlan1_pppoe_username;
        private String mwan_wanlan1_pppoe_password;
        private String mwan_wanlan2_pppoe_password;
        private String mwan_wanlan2_pppoe_username;
        /**
         * The four link speeds are longs that default to 0, so an index that was never set reads
         * as 0 rather than as missing.
         */
        private long mwan_wanlan1_linkup_speed;
        private long mwan_wanlan1_linkdown_speed;
        private long mwan_wanlan2_linkup_speed;
        private long mwan_wanlan2_linkdown_speed;
        /**
         * The remaining string flags, through wifi_2g_acs_time, are stored verbatim and default to
         * null.
         */
        private String wifi_attr_support_ap_scan;
        /**
         * Introspection keeps two leading capitals, so these accessors give the property names
         * DDNS_function_enable and NAT_setting_function_enable.
         */
        private String dDNS_function_enable;
        private String nAT_setting_function_enable;
        private String if_has_select;
        private String select_op;
        private String web_wifi_nfc_flag;
        private String web_wifi_nfc_switch;
        private String wifi_2g_acs_time;
        /**
         * An Integer, so null marks "not yet set" apart from an explicit 0. Unboxing it into an
         * int while it is null throws NullPointerException.
         */
        private Integer dataSwitchState;
        /**
         * roamState starts as null, separate from the roam boolean above.
         */
        private com.talletia.ztelink.bean.network.data.RoamStatus roamState;

        public long getMonthlyUsedTime() {
            return monthlyUsedTime;
        }

        public void setMonthlyUsedTime(long monthlyUsedTime) {
            this.monthlyUsedTime = monthlyUsedTime;
        }

        public long getMonthlyUsedData() {
            return monthlyUsedData;
        }

        public void setMonthlyUsedData(long monthlyUsedData) {
            this.monthlyUsedData = monthlyUsedData;
        }

        public com.talletia.ztelink.bean.ppp.data.TrafficLimitType getDataVolumeLimitUnit() {
            return dataVolumeLimitUnit;
        }

        public void setDataVolumeLimitUnit(com.talletia.ztelink.bean.ppp.data.TrafficLimitType dataVolumeLimitUnit) {
            this.dataVolumeLimitUnit = dataVolumeLimitUnit;
        }

        public long getTrafficLimitSize() {
            return trafficLimitSize;
        }

        public void setTrafficLimitSize(long trafficLimitSize) {
            this.trafficLimitSize = trafficLimitSize;
        }

        /**
         * Returns false on a fresh instance because the primitive field defaults to false.
         */
        public boolean getTrafficLimitSwitch() {
            return trafficLimitSwitch;
        }

        public void setTrafficLimitSwitch(boolean trafficLimitSwitch) {
            this.trafficLimitSwitch = trafficLimitSwitch;
        }

        public long getTrafficLimitAlertPercent() {
            return trafficLimitAlertPercent;
        }

        public void setTrafficLimitAlertPercent(long trafficLimitAlertPercent) {
            this.trafficLimitAlertPercent = trafficLimitAlertPercent;
        }

        public boolean isRoam() {
            return roam;
        }

        public void setRoam(boolean roam) {
            this.roam = roam;
        }

        public String getNetworkProvider() {
            return networkProvider;
        }

        public void setNetworkProvider(String networkProvider) {
            this.networkProvider = networkProvider;
        }

        /**
         * Returns "" on a fresh instance, thanks to the field initializer.
         */
        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public long getDownloadRate() {
            return downloadRate;
        }

        public void setDownloadRate(long downloadRate) {
            this.downloadRate = downloadRate;
        }

        public long getUploadRate() {
            return uploadRate;
        }

        public void setUploadRate(long uploadRate) {
            this.uploadRate = uploadRate;
        }

        public com.talletia.ztelink.bean.ppp.data.PppStatus getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(com.talletia.ztelink.bean.ppp.data.PppStatus connectionState) {
            this.connectionState = connectionState;
        }

        public String getWanIpaddr() {
            return wanIpaddr;
        }

        public void setWanIpaddr(String wanIpaddr) {
            this.wanIpaddr = wanIpaddr;
        }

        public String getIpv6WanIpaddr() {
            return ipv6WanIpaddr;
        }

        public void setIpv6WanIpaddr(String ipv6WanIpaddr) {
            this.ipv6WanIpaddr = ipv6WanIpaddr;
        }

        public String getWlan1WanIpaddr() {
            return wlan1WanIpaddr;
        }

        public void setWlan1WanIpaddr(String wlan1WanIpaddr) {
            this.wlan1WanIpaddr = wlan1WanIpaddr;
        }

        public String getWlan2WanIpaddr() {
            return wlan2WanIpaddr;
        }

        public void setWlan2WanIpaddr(String wlan2WanIpaddr) {
            this.wlan2WanIpaddr = wlan2WanIpaddr;
        }

        public String getWlan1Ipv6WanIpaddr() {
            return wlan1Ipv6WanIpaddr;
        }

        public void setWlan1Ipv6WanIpaddr(String wlan1Ipv6WanIpaddr) {
            this.wlan1Ipv6WanIpaddr = wlan1Ipv6WanIpaddr;
        }

        public String getWlan2Ipv6WanIpaddr() {
            return wlan2Ipv6WanIpaddr;
        }

        public void setWlan2Ipv6WanIpaddr(String wlan2Ipv6WanIpaddr) {
            this.wlan2Ipv6WanIpaddr = wlan2Ipv6WanIpaddr;
        }

        public String getMwan_wanlan1_link_state() {
            return mwan_wanlan1_link_state;
        }

        public void setMwan_wanlan1_link_state(String mwan_wanlan1_link_state) {
            this.mwan_wanlan1_link_state = mwan_wanlan1_link_state;
        }

        public String getMwan_wanlan2_link_state() {
            return mwan_wanlan2_link_state;
        }

        public void setMwan_wanlan2_link_state(String mwan_wanlan2_link_state) {
            this.mwan_wanlan2_link_state = mwan_wanlan2_link_state;
        }

        public String getMwan_wanlan1_user_mode() {
            return mwan_wanlan1_user_mode;
        }

        public void setMwan_wanlan1_user_mode(String mwan_wanlan1_user_mode) {
            this.mwan_wanlan1_user_mode = mwan_wanlan1_user_mode;
        }

        public String getMwan_wanlan2_user_mode() {
            return mwan_wanlan2_user_mode;
        }

        public void setMwan_wanlan2_user_mode(String mwan_wanlan2_user_mode) {
            this.mwan_wanlan2_user_mode = mwan_wanlan2_user_mode;
        }

        public String getMwan_wanlan1_pppoe_username() {
            return mwan_wanlan1_pppoe_username;
        }

        public void setMwan_wanlan1_pppoe_username(String mwan_wanlan1_pppoe_username) {
            this.mwan_wanlan1_pppoe_username = mwan_wanlan1_pppoe_username;
        }

        public String getMwan_wanlan1_pppoe_password() {
            return mwan_wanlan1_pppoe_password;
        }

        public void setMwan_wanlan1_pppoe_password(String mwan_wanlan1_pppoe_password) {
            this.mwan_wanlan1_pppoe_password = mwan_wanlan1_pppoe_password;
        }

        public String getMwan_wanlan2_pppoe_password() {
            return mwan_wanlan2_pppoe_password;
        }

        public void setMwan_wanlan2_pppoe_password(String mwan_wanlan2_pppoe_password) {
            this.mwan_wanlan2_pppoe_password = mwan_wanlan2_pppoe_password;
        }

        public String getMwan_wanlan2_pppoe_username() {
            return mwan_wanlan2_pppoe_username;
        }

        public void setMwan_wanlan2_pppoe_username(String mwan_wanlan2_pppoe_username) {
            this.mwan_wanlan2_pppoe_username = mwan_wanlan2_pppoe_username;
        }

        public long getMwan_wanlan1_linkup_speed() {
            return mwan_wanlan1_linkup_speed;
        }

        public void setMwan_wanlan1_linkup_speed(long mwan_wanlan1_linkup_speed) {
            this.mwan_wanlan1_linkup_speed = mwan_wanlan1_linkup_speed;
        }

        public long getMwan_wanlan1_linkdown_speed() {
            return mwan_wanlan1_linkdown_speed;
        }

        public void setMwan_wanlan1_linkdown_speed(long mwan_wanlan1_linkdown_speed) {
            this.mwan_wanlan1_linkdown_speed = mwan_wanlan1_linkdown_speed;
        }

        public long getMwan_wanlan2_linkup_speed() {
            return mwan_wanlan2_linkup_speed;
        }

        public void setMwan_wanlan2_linkup_speed(long mwan_wanlan2_linkup_speed) {
            this.mwan_wanlan2_linkup_speed = mwan_wanlan2_linkup_speed;
        }

        public long getMwan_wanlan2_linkdown_speed() {
            return mwan_wanlan2_linkdown_speed;
        }

        public void setMwan_wanlan2_linkdown_speed(long mwan_wanlan2_linkdown_speed) {
            this.mwan_wanlan2_linkdown_speed = mwan_wanlan2_linkdown_speed;
        }

        public String getWifi_attr_support_ap_scan() {
            return wifi_attr_support_ap_scan;
        }

        public void setWifi_attr_support_ap_scan(String wifi_attr_support_ap_scan) {
            this.wifi_attr_support_ap_scan = wifi_attr_support_ap_scan;
        }

        public String getDDNS_function_enable() {
            return dDNS_function_enable;
        }

        public void setDDNS_function_enable(String dDNS_function_enable) {
            this.dDNS_function_enable = dDNS_function_enable;
        }

        public String getNAT_setting_function_enable() {
            return nAT_setting_function_enable;
        }

        public void setNAT_setting_function_enable(String nAT_setting_function_enable) {
            this.nAT_setting_function_enable = nAT_setting_function_enable;
        }

        public String getIf_has_select() {
            return if_has_select;
        }

        public void setIf_has_select(String if_has_select) {
            this.if_has_select = if_has_select;
        }

        public String getSelect_op() {
            return select_op;
        }

        public void setSelect_op(String select_op) {
            this.select_op = select_op;
        }

        public String getWeb_wifi_nfc_flag() {
            return web_wifi_nfc_flag;
        }

        public void setWeb_wifi_nfc_flag(String web_wifi_nfc_flag) {
            this.web_wifi_nfc_flag = web_wifi_nfc_flag;
        }

        public String getWeb_wifi_nfc_switch() {
            return web_wifi_nfc_switch;
        }

        public void setWeb_wifi_nfc_switch(String web_wifi_nfc_switch) {
            this.web_wifi_nfc_switch = web_wifi_nfc_switch;
        }

        public String getWifi_2g_acs_time() {
            return wifi_2g_acs_time;
        }

        public void setWifi_2g_acs_time(String wifi_2g_acs_time) {
            this.wifi_2g_acs_time = wifi_2g_acs_time;
        }

        /**
         * Returns null on a fresh instance; guard before unboxing or comparing with ==.
         */
        public Integer getDataSwitchState() {
            return dataSwitchState;
        }

        public void setDataSwitchState(Integer dataSwitchState) {
            this.dataSwitchState = dataSwitchState;
        }

        public com.talletia.ztelink.bean.network.data.RoamStatus getRoamState() {
            return roamState;
        }

        public void setRoamState(com.talletia.ztelink.bean.network.data.RoamStatus roamState) {
            this.roamState = roamState;
        }
    }

    /**
     * Holds a battery percent and two flags. On a fresh instance getBatteryPercent returns 0 and
     * both boolean getters return false.
     */
    public static class BatteryInfo {
        /**
         * Not clamped: -1 or 120 is stored unchanged, so any 0-100 check belongs to the writer.
         */
        private int batteryPercent;
        private boolean batteryCharging;
        private boolean batteryExist;

        public int getBatteryPercent() {
            return batteryPercent;
        }

        public void setBatteryPercent(int batteryPercent) {
            this.batteryPercent = batteryPercent;
        }

        /**
         * The boolean getters here use the get prefix, and introspection still finds
         * batteryCharging and batteryExist as properties.
         */
        public boolean getBatteryCharging() {
            return batteryCharging;
        }

        public void setBatteryCharging(boolean batteryCharging) {
            this.batteryCharging = batteryCharging;
        }

        public boolean getBatteryExist() {
            return batteryExist;
        }

        public void setBatteryExist(boolean batteryExist) {
            this.batteryExist = batteryExist;
        }
    }

    /**
     * Holds a last-success time string and two UpdateStatusCode fields.
     */
    public static class UpdateInfo {
        /**
         * Stored as text with no parsing, so its format is whatever the writer supplied.
         */
        private String updateSuccessfulTime;
        /**
         * updateStatus and updateStatusCode share a type but are independent fields. Setting one
         * leaves the other as it was, which is null by default.
         */
        private com.talletia.ztelink.bean.update.data.UpdateStatusCode updateStatus;
        private com.talletia.ztelink.bean.update.data.UpdateStatusCode updateStatusCode;

        public String getUpdateSuccessfulTime() {
            return updateSuccessfulTime;
        }

        public void setUpdateSuccessfulTime(String updateSuccessfulTime) {
            this.updateSuccessfulTime = updateSuccessfulTime;
        }

        public com.talletia.ztelink.bean.update.data.UpdateStatusCode getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(com.talletia.ztelink.bean.update.data.UpdateStatusCode updateStatus) {
            this.updateStatus = updateStatus;
        }

        public com.talletia.ztelink.bean.update.data.UpdateStatusCode getUpdateStatusCode() {
            return updateStatusCode;
        }

        public void setUpdateStatusCode(com.talletia.ztelink.bean.update.data.UpdateStatusCode updateStatusCode) {
            this.updateStatusCode = updateStatusCode;
        }
    }

    /**
     * Holds one master entry and three numbered slaver entries, each with an information string
     * and a description string.
     */
    public static class MeshedUpdateInfo {
        /**
         * The four information strings start as "", so their getters return an empty string, not
         * null, on a fresh instance. The four descriptions start as null, so readers must handle
         * the two groups differently.
         */
        private String master_device_information = "";
        /**
         * There are exactly three slaver slots; a fourth would need its own field pair plus
         * accessors.
         */
        private String slaver_device_information_1 = "";
        private String slaver_device_information_2 = "";
        private String slaver_device_information_3 = "";
        /**
         * No initializer, so getDm_description and the three slaver description getters return
         * null until set.
         */
        private String dm_description;
        private String slaver_dm_description_1;
        private String slaver_dm_description_2;
        private String slaver_dm_description_3;

        public String getMaster_device_information() {
            return master_device_information;
        }

        public void setMaster_device_information(String master_device_information) {
            this.master_device_information = master_device_information;
        }

        public String getSlaver_device_information_1() {
            return slaver_device_information_1;
        }

        public void setSlaver_device_information_1(String slaver_device_information_1) {
            this.slaver_device_information_1 = slaver_device_information_1;
        }

        public String getSlaver_device_information_2() {
            return slaver_device_information_2;
        }

        public void setSlaver_device_information_2(String slaver_device_information_2) {
            this.slaver_device_information_2 = slaver_device_information_2;
        }

        public String getSlaver_device_information_3() {
            return slaver_device_information_3;
        }

        public void setSlaver_device_information_3(String slaver_device_information_3) {
            this.slaver_device_information_3 = slaver_device_information_3;
        }

        public String getDm_description() {
            return dm_description;
        }

        public void setDm_description(String dm_description) {
            this.dm_description = dm_description;
        }

        public String getSlaver_dm_description_1() {
            return slaver_dm_description_1;
        }

        public void setSlaver_dm_description_1(String slaver_dm_description_1) {
            this.slaver_dm_description_1 = slaver_dm_description_1;
        }

        public String getSlaver_dm_description_2() {
            return slaver_dm_description_2;
        }

        public void setSlaver_dm_description_2(String slaver_dm_description_2) {
            this.slaver_dm_description_2 = slaver_dm_description_2;
        }

        public String getSlaver_dm_description_3() {
            return slaver_dm_description_3;
        }

        public void setSlaver_dm_description_3(String slaver_dm_description_3) {
            this.slaver_dm_description_3 = slaver_dm_description_3;
        }
    }

    /**
     * Holds an unread count and a received flag that are independent of each other.
     */
    public static class SmsInfo {
        /**
         * An int that defaults to 0 with no lower-bound check; setting receivedFlag does not
         * change it.
         */
        private int unreadNum;
        private boolean receivedFlag;

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public boolean isReceivedFlag() {
            return receivedFlag;
        }

        public void setReceivedFlag(boolean receivedFlag) {
            this.receivedFlag = receivedFlag;
        }
    }
}
