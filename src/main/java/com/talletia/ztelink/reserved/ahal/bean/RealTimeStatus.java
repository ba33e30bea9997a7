/*
 * Holds one snapshot of a router's live status, with fields for SIM and modem state, PPP and WAN
 * links, traffic counters and limits, firmware upgrade state, Wi-Fi and mesh flags, and two extra
 * WAN/LAN ports. Raw values arrive through the setters. Most are stored as given, but a few string
 * setters parse into enum fields: roaming, PPP status, modem state, CPE mode, auto mode and limit
 * unit. The constructor calls clear(), so a new instance starts from the defaults written there
 * rather than from the field initializers. The derived getters and is* helpers read the parsed
 * enums and flag strings to answer higher-level questions. These cover SIM locked, logged in,
 * roaming, traffic overflow and upgrade status.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert;
import com.talletia.ztelink.bean.network.data.RoamStatus;
import com.talletia.ztelink.bean.ppp.data.CableMode;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.update.data.UpdateStatusCode;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;

import java.io.Serializable;

/**
 * Serializable, so every instance field here must itself be serializable for an instance to be
 * written out; the enum, String, Integer and primitive fields satisfy this.
 */
public class RealTimeStatus extends BeanBase implements Serializable{

	/**
	 * Keep this value unchanged when adding or removing fields so previously serialized snapshots
	 * can still be read back.
	 */
	private static final long serialVersionUID = 3624813622196477887L;

	/**
	 * These initializers run before the constructor body, and clear() then overwrites many of
	 * them. For example alg_sip_enable starts as "" here but is "1" on any newly constructed
	 * object.
	 */
	String sms_received_flag = "";
    String alg_sip_enable = "";
    String current_upgrade_state;
    String DDNS_function_enable;
    String dhcp_wan_status;
    String dm_update_successful_time;
    /**
     * Primitive longs default to 0 and are filled through setters taking a boxed Long, which Java
     * unboxes on assignment.
     */
    long linkdown_speed;
    long linkup_speed;
    /**
     * Passed as the alert threshold into TrafficAlertInfo; clear() restores it to 100.
     */
    long data_volume_alert_percent = 100L;
    ModemStatusCode modem_main_state;
    String if_has_select;
    int battery_exist = 0;
	String mesh_role;
	String dm_update_package_file_exist;
    String ipv6_switch_enable = "";
    /**
     * Stored CPE mode and auto sub-mode. They are read together by getOpms_wan_mode(), which can
     * report a different mode than the one stored here.
     */
    CpeMode opms_wan_mode = CpeMode.WIRELESS;
    HttpApiData.AUTO_MODE opms_wan_auto_mode = HttpApiData.AUTO_MODE.AUTO_PPPOE;
    TrafficLimitType data_volume_limit_unit;
    long monthly_time;
    String wifi_attr_support_ap_scan;
    String wifi_start_mode;
    String web_last_single_wan_mode = "";
    String port_status = "";
	String web_wifi_nfc_flag;
    String zte_sales_register_enable = "";
    String wan_networking_status;
    String tr069_zte_link_flag;
    String privacy_read_flag = "";
    String ipv6_wan_ipaddr;

	String NAT_setting_function_enable;

	String wifi_lbd_enable = "";

    String web_wifi_nfc_switch;

    String wifi_beamform_enable = "";

    String tr069_user_improv_flag;
    String tr069_user_improv_notify_flag;

    String web_wifi5_compatible_switch = "";

	/**
	 * First extra WAN/LAN port; the mwan_wanlan2_* fields below mirror this group field for field
	 * for the second port.
	 */
	String mwan_wanlan1_link_state;
	String mwan_wanlan1_user_mode;
	String mwan_wanlan1_link_mode;
	String mwan_wanlan1_wan_ipaddr;
	String mwan_wanlan1_ipv6_wan_ipaddr;
	
	String mwan_wanlan2_link_state;
	String mwan_wanlan2_user_mode;
	String mwan_wanlan2_link_mode;
	String mwan_wanlan2_wan_ipaddr;
	String mwan_wanlan2_ipv6_wan_ipaddr;
	
	String loginfo;
	
	/**
	 * Monthly byte counters and monthly_time are handed to TrafficAlertInfo by
	 * getTrafficAlertInfo(), together with the limit switch, size, alert percent and unit.
	 */
	long monthly_tx_bytes;
	
	long monthly_rx_bytes;

	RoamStatus simcard_roam;
	
	String network_type;
	
	String network_provider;

	int sms_unread_num;
	
	PppStatus ppp_status;

	String pppoe_status;
	
	String wan_ipaddr;
	
	long realtime_tx_thrpt;
	
	long realtime_rx_thrpt;

	String select_op;
	
	String static_wan_status;
	
	String LTE_CA_type;
	
	String new_version_state;
	
	String upgrade_result;
	
	String wan_lte_ca = "";
	/**
	 * Boxed, so unlike the primitive fields it can hold null if a caller passes null to its
	 * setter; clear() resets it to 2.
	 */
	Integer wifi_nv_api_version = 2;
	String wifi_attr_chip2_support_ssid_num;
	
	String wifi_syncparas_flag = "";
	String wifi_syncparas_guest_flag = "";
	
	String wifi_mesh_deployed = "";
	String mesh_deploying_status = "";
	String wifi_attr_support_speed_control;
	
	String is_night_mode = "";

	String hybrid_mode_enable = "";

	String wifi_2g_acs_time = "";

    /**
     * clear() does not touch these four per-port speeds, so they keep their last set value across
     * a reset.
     */
    long mwan_wanlan1_linkdown_speed ;
    long mwan_wanlan1_linkup_speed;
    long mwan_wanlan2_linkdown_speed;
    long mwan_wanlan2_linkup_speed;
    /**
     * Changed in the shown code only by setOpms_wan_mode(), which parses the same string into both
     * this and opms_wan_mode. clear() does not reset it.
     */
    CableMode cableMode = CableMode.UNKNOW;

    /**
     * The limit switch is a boxed Integer and the limit size a String; both go unconverted into
     * TrafficAlertInfo.
     */
    Integer data_volume_limit_switch;
    String data_volume_limit_size;
    Integer data_switch_state = 0;
    String master_device_information = "";
    String slaver_device_information_1 = "";
    String slaver_device_information_2 = "";
    String slaver_device_information_3 = "";
    String dm_description = "";
    String slaver_dm_description_1 = "";
    String slaver_dm_description_2 = "";
    String slaver_dm_description_3 = "";

	/**
	 * Calling clear() here makes the defaults in clear() win over the field initializers for every
	 * new instance.
	 */
	public RealTimeStatus() {
		clear();
	}

    public int getWirelessDevicesNum() {
        return 0;
    }

    /**
     * Resets a subset of fields to their idle defaults so one instance can be reused between
     * polls. Fields not assigned here keep their current values, including pppoe_status,
     * LTE_CA_type, cableMode, mesh_deploying_status, the per-port link modes and the per-port
     * speeds.
     */
    public void clear() {

        sms_received_flag = "";

        sms_unread_num = 0;

		// With HOME, isRoam() returns false until a roaming value is set.
		simcard_roam = RoamStatus.HOME;

		network_type = "";

		network_provider = "";

        // While disconnected, isOverflow(false) returns NotReached without building any
        // TrafficAlertInfo.
        ppp_status = PppStatus.PPP_DISCONNECTED;

        wan_ipaddr = "";
        ipv6_wan_ipaddr = "";

        // modem_undetected is distinct from modem_sim_undetected. After a reset, isSimLocked(),
        // isSimUndetected(), isSimUnknown() and isSimInitComplete() all return false.
        modem_main_state = ModemStatusCode.modem_undetected;
		
		loginfo = "";

		monthly_tx_bytes = 0;

		monthly_rx_bytes = 0;

		monthly_time = 0;

		realtime_tx_thrpt = 0;

		realtime_rx_thrpt = 0;
		
        wifi_attr_support_ap_scan = "";

        DDNS_function_enable = "";

        select_op = "";

        if_has_select = "";

        NAT_setting_function_enable = "";

        web_wifi_nfc_switch = "";

        web_wifi_nfc_flag = "";

        // Limit switch 0 and size "0" are the reset values passed on to TrafficAlertInfo.
        data_volume_limit_switch = new Integer(0);
        data_volume_limit_size = "0";
		
		// Both extra ports reset to link state "port_out" and user mode "DHCP".
		mwan_wanlan1_link_state = "port_out";
		
		mwan_wanlan2_link_state= "port_out";
		
		mwan_wanlan1_user_mode = "DHCP";
		
		mwan_wanlan2_user_mode = "DHCP";

		// These flags overwrite the "" from their field initializers. A cleared object therefore
		// reports alg_sip_enable "1" and hybrid_mode_enable "0".
		alg_sip_enable = "1";
        hybrid_mode_enable = "0";
        ipv6_switch_enable = "0";
        data_volume_alert_percent = 100;
        data_volume_limit_unit = TrafficLimitType.DATA;
        opms_wan_mode = CpeMode.WIRELESS;
        opms_wan_auto_mode = HttpApiData.AUTO_MODE.AUTO_PPPOE;
        battery_exist = 0;
        data_switch_state = Integer.valueOf(0);
        wifi_nv_api_version = 2;

        // The upgrade fields reset to "fota_idle", "version_idle", "error" and "0". These four
        // values are what getUpdateStatusCode() passes to UpdateStatusInfo.
        current_upgrade_state = "fota_idle";

        new_version_state = "version_idle";
        upgrade_result = "error";
        dm_update_package_file_exist = "0";
        wan_lte_ca = "";
        mesh_role = "0";
        wan_networking_status = "";
        wifi_start_mode = "";
        dhcp_wan_status = "0";
        static_wan_status = "0";
        tr069_user_improv_flag = "-1";
        tr069_user_improv_notify_flag = "0";
        tr069_zte_link_flag = "-1";
        dm_update_successful_time = "0";
        wifi_mesh_deployed = "";
        web_wifi5_compatible_switch = "";
        port_status = "";
        wifi_2g_acs_time = "";
        web_last_single_wan_mode = "";
        zte_sales_register_enable = "";
        privacy_read_flag = "";
        linkdown_speed = 0;
        linkup_speed = 0;
        dm_description = "";
        slaver_dm_description_1 = "";
        slaver_dm_description_2 = "";
        slaver_dm_description_3 = "";
        mwan_wanlan1_wan_ipaddr = "";
        mwan_wanlan2_wan_ipaddr = "";
        mwan_wanlan1_ipv6_wan_ipaddr = "";
        mwan_wanlan2_ipv6_wan_ipaddr = "";

	}

	public String getNetwork_provider() {
		return network_provider;
	}
	public void setNetwork_provider(String network_provider) {
		this.network_provider =  network_provider;
	}

    public String getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    public long getMonthly_tx_bytes() {
        return monthly_tx_bytes;
    }

    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException; the other Long and Integer setters on primitive fields behave the same
     * way.
     */
    public void setMonthly_tx_bytes(Long monthly_tx_bytes) {
        this.monthly_tx_bytes = monthly_tx_bytes;
    }

    public long getMonthly_rx_bytes() {
        return monthly_rx_bytes;
    }

    public void setMonthly_rx_bytes(Long monthly_rx_bytes) {
        this.monthly_rx_bytes = monthly_rx_bytes;
    }

	public RoamStatus getSimcard_roam() {
		return simcard_roam;
	}

	public void setSimcard_roam(String simcard_roam) {
		// Takes the raw string and stores the enum produced by RoamStatus.fromStringValue.
		this.simcard_roam = RoamStatus.fromStringValue(simcard_roam);
	}
	/**
	 * Only INTERNAL and INTERNATIONAL count as roaming; HOME and any other parsed value give
	 * false.
	 */
	public boolean isRoam(){
		return (simcard_roam == RoamStatus.INTERNAL) || (simcard_roam == RoamStatus.INTERNATIONAL);
	}
	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public int getSms_unread_num() {
		return sms_unread_num;
	}

	/**
	 * Negative counts are clamped after assignment, so -3 is stored as 0 and 5 stays 5. A null
	 * argument fails on unboxing before the check runs.
	 */
	public void setSms_unread_num(Integer sms_unread_num) {
		this.sms_unread_num = sms_unread_num;
		if (sms_unread_num < 0) this.sms_unread_num = 0;
	}

	public PppStatus getPpp_status() {
		return ppp_status;
	}

	public void setPpp_status(String ppp_status) {
		// Stores the parsed PppStatus; isOverflow() asks this value whether the link is connected.
		this.ppp_status = PppStatus.fromStringValue(ppp_status);
	}

	public String getPppoe_status() {
		return pppoe_status;
	}

	public void setPppoe_status(String pppoe_status) {
		this.pppoe_status = pppoe_status;
	}

	public String getWan_ipaddr() {
		return wan_ipaddr;
	}

	public void setWan_ipaddr(String wan_ipaddr) {
		this.wan_ipaddr = wan_ipaddr;
	}

	public long getRealtime_tx_thrpt() {
		return realtime_tx_thrpt;
	}

	public void setRealtime_tx_thrpt(Long realtime_tx_thrpt) {
		this.realtime_tx_thrpt = realtime_tx_thrpt;
	}

	public long getRealtime_rx_thrpt() {
		return realtime_rx_thrpt;
	}

	public void setRealtime_rx_thrpt(Long realtime_rx_thrpt) {
		this.realtime_rx_thrpt = realtime_rx_thrpt;
	}
	
	/**
	 * Returns the overflow state from a fresh TrafficAlertInfo when the caller asks to ignore the
	 * connection or PPP is connected, and NotReached otherwise.
	 */
	@Deprecated
	public DataVolumeLimitAlert isOverflow(boolean ignoreConnectionState) {

        // Short-circuit OR: when ignoreConnectionState is true, ppp_status is not consulted at
        // all.
        if (ignoreConnectionState
                || ppp_status.isConnected()) {

            return getTrafficAlertInfo().isOverflow();
        }
        else {

            return DataVolumeLimitAlert.NotReached;
        }
    }

	/**
	 * Builds a new TrafficAlertInfo on each call from the current limit, unit and monthly counter
	 * fields, with two empty strings as the last arguments. A returned instance is not updated by
	 * later setter calls on this object.
	 */
	@Deprecated
    public TrafficAlertInfo getTrafficAlertInfo() {

	    return new TrafficAlertInfo(data_volume_limit_switch,
                data_volume_limit_size,
                data_volume_alert_percent,
                data_volume_limit_unit,
                monthly_tx_bytes,
                monthly_rx_bytes,
                monthly_time,
                "",
                "");
    }

	/**
	 * Maps the four upgrade strings to an UpdateStatusCode, falling back to UPDATE_IDLE when the
	 * lookup throws.
	 */
	public UpdateStatusCode getUpdateStatusCode() {
		UpdateStatusCode statusCode = UpdateStatusCode.UPDATE_IDLE;
		// Construction of UpdateStatusInfo sits outside the try, so an exception thrown here
		// reaches the caller; only getStatusCode() is guarded.
		UpdateStatusInfo statusInfo = new UpdateStatusInfo(getUpgrade_result(),
				getCurrent_upgrade_state(),
				getNew_version_state(),
				getDm_update_package_file_exist());
		// Any exception from getStatusCode() is printed and swallowed, leaving the UPDATE_IDLE
		// default as the result.
		try {
			statusCode = statusInfo.getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusCode;
	}

	public String getIf_has_select() {
		return if_has_select;
	}

	public void setIf_has_select(String if_has_select) {
		this.if_has_select = if_has_select;
	}

	public void setStatic_wan_status(String static_wan_status){
        this.static_wan_status = static_wan_status;
    }
	public String getStatic_wan_status() {
		return static_wan_status;
	}
	
	public  void setNew_version_state(String new_version_state){
	    this.new_version_state = new_version_state;
	}
	public String getNew_version_state(){
		return new_version_state;
	}

	
	public void setMwan_wanlan1_link_mode(String mwan_wanlan1_link_mode){
	    this.mwan_wanlan1_link_mode = mwan_wanlan1_link_mode;
	}
    public String getMwan_wanlan1_link_mode() {
        return mwan_wanlan1_link_mode;
    }

    public  void setMwan_wanlan2_link_mode(String mwan_wanlan2_link_mode){
	    this.mwan_wanlan2_link_mode = mwan_wanlan2_link_mode;
	}
    public String getMwan_wanlan2_link_mode() {
        return mwan_wanlan2_link_mode;
    }

    public void setLTE_CA_type(String LTE_CA_type){
        this.LTE_CA_type = LTE_CA_type;
    }
	public String getLTE_CA_type(){
		return LTE_CA_type;
	}
	
	public void setWan_networking_status(String wan_networking_status){
	    this.wan_networking_status = wan_networking_status;
	}
	public String getWan_networking_status(){
		return wan_networking_status;
	}
	
	public void setUpgrade_result(String upgrade_result){
	    this.upgrade_result = upgrade_result;
	}
    public String getUpgrade_result() {
        return upgrade_result;
    }

    /**
     * True only for the PIN-wait and PUK-wait modem states.
     */
    public boolean isSimLocked() {

        return (modem_main_state == ModemStatusCode.modem_waitpin) || (modem_main_state == ModemStatusCode.modem_waitpuk);
    }
	public boolean isLogined() {

        return isLogined(loginfo);
	}
	/**
	 * Static so a raw login string can be checked without an instance. The match is exact and
	 * case-sensitive, so "OK", "" and null all give false.
	 */
	public static boolean isLogined(String loginInfo) {
        if ("ok".equals(loginInfo)) {
            return true;
        }
        return false;
    }

    public boolean isSimUndetected() {

	    return modem_main_state == ModemStatusCode.modem_sim_undetected;
    }
    /**
     * Covers both destroyed and undetected SIM states, so whenever isSimUndetected() is true this
     * is true as well.
     */
    public boolean isSimUnknown() {

	    return modem_main_state == ModemStatusCode.modem_sim_destroy || modem_main_state == ModemStatusCode.modem_sim_undetected;
    }
    public boolean isSimInitComplete() {

	    return modem_main_state == ModemStatusCode.modem_init_complete;
    }

	public void setWan_lte_ca(String wan_lte_ca){
	     this.wan_lte_ca = wan_lte_ca;
	}
	/**
	 * True for either "ca_activated" or "ca_deactivated", so it reports whether a known CA state
	 * was received rather than whether CA is active. The cleared value "" gives false.
	 */
	public boolean isWanLteCa() {
		return wan_lte_ca != null && ("ca_activated".equals(this.wan_lte_ca) || "ca_deactivated".equals(this.wan_lte_ca));
	}

    public String getMesh_role() {
        return mesh_role;
    }

    public void setMesh_role(String mesh_role) {
        this.mesh_role = mesh_role;
    }

    public long getMonthly_time() {
        return monthly_time;
    }

    public void setMonthly_time(Long monthly_time) {
        this.monthly_time = monthly_time;
    }

    public String getDm_update_package_file_exist() {
        return dm_update_package_file_exist;
    }

    public void setDm_update_package_file_exist(String dm_update_package_file_exist) {
        this.dm_update_package_file_exist = dm_update_package_file_exist;
    }

	public String getWifi_attr_support_ap_scan() {
		return wifi_attr_support_ap_scan;
	}

	public void setWifi_attr_support_ap_scan(String ap_scan) {
		this.wifi_attr_support_ap_scan = ap_scan;
	}

    public String getWifi_start_mode() {
        return wifi_start_mode;
    }

    public void setWifi_start_mode(String wifi_start_mode) {
        this.wifi_start_mode = wifi_start_mode;
    }

    public String getWeb_last_single_wan_mode() {
        return web_last_single_wan_mode;
    }

    public void setWeb_last_single_wan_mode(String web_last_single_wan_mode) {
        this.web_last_single_wan_mode = web_last_single_wan_mode;
    }

    public String getPort_status() {
        return port_status;
    }

    public void setPort_status(String port_status) {
        this.port_status = port_status;
    }

    public String getDhcp_wan_status() {
        return dhcp_wan_status;
    }

    public void setDhcp_wan_status(String dhcp_wan_status) {
        this.dhcp_wan_status = dhcp_wan_status;
    }

	public String getWeb_wifi_nfc_flag() {
		return web_wifi_nfc_flag;
	}

	public void setWeb_wifi_nfc_flag(String web_wifi_nfc_flag) {
		this.web_wifi_nfc_flag = web_wifi_nfc_flag;
	}

	public String getZte_sales_register_enable() {
		return zte_sales_register_enable;
	}

	public void setZte_sales_register_enable(String zte_sales_register_enable) {
		this.zte_sales_register_enable = zte_sales_register_enable;
	}

	public String getTr069_zte_link_flag() {
		return tr069_zte_link_flag;
	}

	public void setTr069_zte_link_flag(String tr069_zte_link_flag) {
		this.tr069_zte_link_flag = tr069_zte_link_flag;
	}

	public String getPrivacy_read_flag() {
		return privacy_read_flag;
	}

	public void setPrivacy_read_flag(String privacy_read_flag) {
		this.privacy_read_flag = privacy_read_flag;
	}

	public String getDm_update_successful_time() {
		return dm_update_successful_time;
	}

	public void setDm_update_successful_time(String dm_update_successful_time) {
		this.dm_update_successful_time = dm_update_successful_time;
	}

	public String getIpv6_wan_ipaddr() {
		return ipv6_wan_ipaddr;
	}

	public void setIpv6_wan_ipaddr(String ipv6_wan_ipaddr) {
		this.ipv6_wan_ipaddr = ipv6_wan_ipaddr;
	}

	public String getSelect_op() {
		return select_op;
	}

	public void setSelect_op(String select_op) {
		this.select_op = select_op;
	}

	public String getSms_received_flag() {
		return sms_received_flag;
	}

	public void setSms_received_flag(String sms_received_flag) {
		this.sms_received_flag = sms_received_flag;
	}

    public ModemStatusCode getModem_main_state() {
        return modem_main_state;
    }

    /**
     * Parses the raw modem state string; all isSim* helpers compare against the enum stored here.
     */
    public void setModem_main_state(String modem_main_state) {
        this.modem_main_state = ModemStatusCode.fromStringValue(modem_main_state);
    }

	public String getDDNS_function_enable() {
		return DDNS_function_enable;
	}

	public void setDDNS_function_enable(String DDNS_function_enable) {
		this.DDNS_function_enable = DDNS_function_enable;
	}

	public long getLinkdown_speed() {
		return linkdown_speed;
	}

	public void setLinkdown_speed(Long linkdown_speed) {
		this.linkdown_speed = linkdown_speed;
	}

	public long getLinkup_speed() {
		return linkup_speed;
	}

	public void setLinkup_speed(Long linkup_speed) {
		this.linkup_speed = linkup_speed;
	}

	public long getData_volume_alert_percent() {
		return data_volume_alert_percent;
	}

	public void setData_volume_alert_percent(Long data_volume_alert_percent) {
		this.data_volume_alert_percent = data_volume_alert_percent;
	}

	public String getCurrent_upgrade_state() {
		return current_upgrade_state;
	}

	public void setCurrent_upgrade_state(String current_upgrade_state) {
		this.current_upgrade_state = current_upgrade_state;
	}

	public int getBattery_exist() {
		return battery_exist;
	}

	/**
	 * Integer argument unboxed into an int field; a null argument throws NullPointerException.
	 */
	public void setBattery_exist(Integer battery_exist) {
		this.battery_exist = battery_exist;
	}

	public String getWifi_attr_chip2_support_ssid_num() {
		return wifi_attr_chip2_support_ssid_num;
	}

	public void setWifi_attr_chip2_support_ssid_num(String wifi_attr_chip2_support_ssid_num) {
		this.wifi_attr_chip2_support_ssid_num = wifi_attr_chip2_support_ssid_num;
	}

	public String getAlg_sip_enable() {
		return alg_sip_enable;
	}

	public void setAlg_sip_enable(String alg_sip_enable) {
		this.alg_sip_enable = alg_sip_enable;
	}

	public String getHybrid_mode_enable() {
		return hybrid_mode_enable;
	}

	public void setHybrid_mode_enable(String hybrid_mode_enable) {
		this.hybrid_mode_enable = hybrid_mode_enable;
	}

	// AUTO mode running as LTE gateway is reported as AUTOWIRELESS
	public CpeMode getOpms_wan_mode() {
        // With the default auto sub-mode AUTO_PPPOE, a stored AUTO is returned unchanged; only the
        // AUTO plus AUTO_LTE_GATEWAY pair is rewritten. Every other stored mode passes through as
        // is.
        if (opms_wan_mode == CpeMode.AUTO) {
            if (opms_wan_auto_mode == HttpApiData.AUTO_MODE.AUTO_LTE_GATEWAY) {
                return CpeMode.AUTOWIRELESS;
            }
        }
        return opms_wan_mode;
	}

	/**
	 * One raw string is parsed twice, into cableMode and opms_wan_mode, so the two fields stay in
	 * step from the same input.
	 */
	public void setOpms_wan_mode(String opms_wan_mode) {
		this.cableMode = CableMode.fromStringValue(opms_wan_mode);
		this.opms_wan_mode = CpeMode.fromStringValue(opms_wan_mode);
	}

    public TrafficLimitType getData_volume_limit_unit() {
        return data_volume_limit_unit;
    }

    /**
     * Stored as a TrafficLimitType so getTrafficAlertInfo() receives the parsed unit, not the raw
     * string.
     */
    public void setData_volume_limit_unit(String data_volume_limit_unit) {
        this.data_volume_limit_unit = TrafficLimitType.fromStringValue(data_volume_limit_unit);
    }

    /**
     * Returns the boxed value, which is null if null was passed to the setter.
     */
    public Integer getData_switch_state() {
		return data_switch_state;
    }

	public void setData_switch_state(Integer data_switch_state) {
		this.data_switch_state = data_switch_state;
	}

	/**
	 * No unboxing here, so null is accepted and later returned by getWifi_nv_api_version().
	 */
	public void setWifi_nv_api_version(Integer wifi_nv_api_version) {
		this.wifi_nv_api_version = wifi_nv_api_version;
	}

	public Integer getData_volume_limit_switch() {
		return data_volume_limit_switch;
	}

	public void setData_volume_limit_switch(Integer data_volume_limit_switch) {
		this.data_volume_limit_switch = data_volume_limit_switch;
	}

	public String getData_volume_limit_size() {
		return data_volume_limit_size;
	}

	public void setData_volume_limit_size(String data_volume_limit_size) {
		this.data_volume_limit_size = data_volume_limit_size;
	}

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

    public HttpApiData.AUTO_MODE getOpms_wan_auto_mode() {
        return opms_wan_auto_mode;
    }

    /**
     * Changing the auto sub-mode can change what getOpms_wan_mode() reports while the stored CPE
     * mode is AUTO.
     */
    public void setOpms_wan_auto_mode(String opms_wan_auto_mode) {
        this.opms_wan_auto_mode = HttpApiData.AUTO_MODE.fromStringValue(opms_wan_auto_mode);
    }

    /**
     * Reflects the last string given to setOpms_wan_mode(), or UNKNOW if that setter was never
     * called.
     */
    public CableMode getCableMode() {
        return cableMode;
    }

    public String getIpv6_switch_enable() {
        return ipv6_switch_enable;
    }

    public void setIpv6_switch_enable(String ipv6_switch_enable) {
        this.ipv6_switch_enable = ipv6_switch_enable;
    }

	public String getIs_night_mode() {
		return is_night_mode;
	}

	public void setIs_night_mode(String is_night_mode) {
		this.is_night_mode = is_night_mode;
	}

	public Integer getWifi_nv_api_version() {
		return wifi_nv_api_version;
	}

	public String getWifi_2g_acs_time() {
		return wifi_2g_acs_time;
	}

	public void setWifi_2g_acs_time(String wifi_2g_acs_time) {
		this.wifi_2g_acs_time = wifi_2g_acs_time;
	}

	public String getWifi_attr_support_speed_control() {
		return wifi_attr_support_speed_control;
	}

	public void setWifi_attr_support_speed_control(String wifi_attr_support_speed_control) {
		this.wifi_attr_support_speed_control = wifi_attr_support_speed_control;
	}

	public String getWifi_beamform_enable() {
		return wifi_beamform_enable;
	}

	public void setWifi_beamform_enable(String wifi_beamform_enable) {
		this.wifi_beamform_enable = wifi_beamform_enable;
	}

	public String getMwan_wanlan1_wan_ipaddr() {
		return mwan_wanlan1_wan_ipaddr;
	}

	public void setMwan_wanlan1_wan_ipaddr(String mwan_wanlan1_wan_ipaddr) {
		this.mwan_wanlan1_wan_ipaddr = mwan_wanlan1_wan_ipaddr;
	}

	public String getMwan_wanlan2_wan_ipaddr() {
		return mwan_wanlan2_wan_ipaddr;
	}

	public void setMwan_wanlan2_wan_ipaddr(String mwan_wanlan2_wan_ipaddr) {
		this.mwan_wanlan2_wan_ipaddr = mwan_wanlan2_wan_ipaddr;
	}

	public String getMwan_wanlan1_ipv6_wan_ipaddr() {
		return mwan_wanlan1_ipv6_wan_ipaddr;
	}

	public void setMwan_wanlan1_ipv6_wan_ipaddr(String mwan_wanlan1_ipv6_wan_ipaddr) {
		this.mwan_wanlan1_ipv6_wan_ipaddr = mwan_wanlan1_ipv6_wan_ipaddr;
	}

	public String getMwan_wanlan2_ipv6_wan_ipaddr() {
		return mwan_wanlan2_ipv6_wan_ipaddr;
	}

	public void setMwan_wanlan2_ipv6_wan_ipaddr(String mwan_wanlan2_ipv6_wan_ipaddr) {
		this.mwan_wanlan2_ipv6_wan_ipaddr = mwan_wanlan2_ipv6_wan_ipaddr;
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

	public String getWeb_wifi5_compatible_switch() {
		return web_wifi5_compatible_switch;
	}

	public void setWeb_wifi5_compatible_switch(String web_wifi5_compatible_switch) {
		this.web_wifi5_compatible_switch = web_wifi5_compatible_switch;
	}

	public String getWeb_wifi_nfc_switch() {
		return web_wifi_nfc_switch;
	}

	public void setWeb_wifi_nfc_switch(String web_wifi_nfc_switch) {
		this.web_wifi_nfc_switch = web_wifi_nfc_switch;
	}

	public String getTr069_user_improv_flag() {
		return tr069_user_improv_flag;
	}

	public void setTr069_user_improv_flag(String tr069_user_improv_flag) {
		this.tr069_user_improv_flag = tr069_user_improv_flag;
	}

	public String getTr069_user_improv_notify_flag() {
		return tr069_user_improv_notify_flag;
	}

	public void setTr069_user_improv_notify_flag(String tr069_user_improv_notify_flag) {
		this.tr069_user_improv_notify_flag = tr069_user_improv_notify_flag;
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

	public String getWifi_lbd_enable() {
		return wifi_lbd_enable;
	}

	public void setWifi_lbd_enable(String wifi_lbd_enable) {
		this.wifi_lbd_enable = wifi_lbd_enable;
	}

	/**
	 * Port link state strings are stored as received; "port_out" is only the value clear() writes.
	 */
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

	public String getNAT_setting_function_enable() {
		return NAT_setting_function_enable;
	}

	public void setNAT_setting_function_enable(String NAT_setting_function_enable) {
		this.NAT_setting_function_enable = NAT_setting_function_enable;
	}

	public long getMwan_wanlan1_linkdown_speed() {
		return mwan_wanlan1_linkdown_speed;
	}

    /**
     * Per-port speed setters unbox like the others, and their values survive clear().
     */
    public void setMwan_wanlan1_linkdown_speed(Long mwan_wanlan1_linkdown_speed) {
        this.mwan_wanlan1_linkdown_speed = mwan_wanlan1_linkdown_speed;
    }

    public long getMwan_wanlan1_linkup_speed() {
        return mwan_wanlan1_linkup_speed;
    }

    public void setMwan_wanlan1_linkup_speed(Long mwan_wanlan1_linkup_speed) {
        this.mwan_wanlan1_linkup_speed = mwan_wanlan1_linkup_speed;
    }

    public long getMwan_wanlan2_linkdown_speed() {
        return mwan_wanlan2_linkdown_speed;
    }

    public void setMwan_wanlan2_linkdown_speed(Long mwan_wanlan2_linkdown_speed) {
        this.mwan_wanlan2_linkdown_speed = mwan_wanlan2_linkdown_speed;
    }

    public long getMwan_wanlan2_linkup_speed() {
        return mwan_wanlan2_linkup_speed;
    }

    /**
     * Last of the mirrored per-port setters; a change to one port's handling should be made to
     * both the wanlan1 and wanlan2 groups.
     */
    public void setMwan_wanlan2_linkup_speed(Long mwan_wanlan2_linkup_speed) {
        this.mwan_wanlan2_linkup_speed = mwan_wanlan2_linkup_speed;
    }
}
