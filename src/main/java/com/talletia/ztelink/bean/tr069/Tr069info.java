/*
 * Flattens a device's parameter set into one mutable bean of text fields. Each field name follows
 * a dotted parameter path, with underscores in place of the dots. Every field is a String that
 * starts null and changes only through its own setter, and every getter returns exactly what was
 * stored, with no parsing, defaults or checks. Repeated objects get a fixed number of numbered
 * fields instead of lists: four access points with nine associated-device slots each, four SSIDs,
 * four keys, two WAN entries and eight mesh nodes. No setter affects any other field.
 */
package com.talletia.ztelink.bean.tr069;

/**
 * The only members are private fields and their accessors, so the class has the implicit
 * no-argument constructor, and code that fills it must call one setter per value. A null from any
 * getter therefore means that setter was never called, or was called with null. The class draws no
 * line between a missing value and an empty one: a field set to "" and a field left null both
 * reach the caller as they are.
 */
public class Tr069info {
    /**
     * Cellular fields cover interface instance 1 only, so a second cellular interface would have
     * no members to land in without new fields and accessors.
     */
    private String device_Cellular_Interface_1_CurrentAccessTechnology;
    /**
     * A digit string kept as text keeps any leading plus sign or zeros that a numeric type would
     * drop.
     */
    private String device_Cellular_Interface_1_MSISDN;
    private String device_Cellular_Interface_1_NetworkInUse;
    /**
     * Roaming status is free text. Nothing here maps it to a boolean, so any test on it depends on
     * the exact spelling and case that was set.
     */
    private String device_Cellular_Interface_1_RoamingStatus;
    /**
     * The Stats_ fields from here through UsedVolumeTotally hold usage figures and limits as text.
     * No field records a unit, so code that combines two of them must already know that they share
     * one.
     */
    private String device_Cellular_Interface_1_Stats_AlertPercent;
    private String device_Cellular_Interface_1_Stats_AvailableTime;
    private String device_Cellular_Interface_1_Stats_AvailableVolume;
    /**
     * Downstream and upstream rates are two independent strings with no timestamp. Nothing here
     * guarantees that they were set together, so pairing them is the caller's choice.
     */
    private String device_Cellular_Interface_1_Stats_CurrentDownstreamRate;
    private String device_Cellular_Interface_1_Stats_CurrentUpstreamRate;
    /**
     * DataStarDate and LastClearDate are dates kept as raw strings. Nothing here parses or orders
     * them, so any comparison between the two needs a parse with a known format first.
     */
    private String device_Cellular_Interface_1_Stats_DataStarDate;
    private String device_Cellular_Interface_1_Stats_LastClearDate;
    /**
     * ParamsSwitchStatus and StatisticsMethod are raw text with no enum or check behind them, so
     * any spelling, including an empty string, is accepted and returned.
     */
    private String device_Cellular_Interface_1_Stats_ParamsSwitchStatus;
    private String device_Cellular_Interface_1_Stats_StatisticsMethod;
    /**
     * Monthly and total used time are set separately, and nothing checks the monthly figure
     * against the total, so the two can disagree if only one was refreshed.
     */
    private String device_Cellular_Interface_1_Stats_UsedTimeMonthly;
    private String device_Cellular_Interface_1_Stats_UsedTimeTotally;
    /**
     * The same holds for the monthly and total volume pair: each is a separate string, and
     * deriving anything from both means parsing both and handling null for either.
     */
    private String device_Cellular_Interface_1_Stats_UsedVolumeMonthly;
    private String device_Cellular_Interface_1_Stats_UsedVolumeTotally;
    /**
     * The signal level is text. A caller that maps it to a display level must parse it and decide
     * what null or a non-number means, because this class does neither.
     */
    private String device_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel;
    /**
     * Only DHCPv4 server pool 1 has a field. The value is a single string, and no splitting or
     * address check is done here.
     */
    private String device_DHCPv4_Server_Pool_1_IPRouters;
    /**
     * Version strings are opaque. Comparing two of them with String.compareTo orders "10" before
     * "9", so any newer-or-older test needs its own version comparison.
     */
    private String device_DeviceInfo_HardwareVersion;
    private String device_DeviceInfo_ModemFirmwareVersion;
    private String device_DeviceInfo_SoftwareVersion;
    /**
     * IMEI and IMSI are digit strings kept as text, so leading zeros survive. Parsing them into a
     * long would drop those zeros.
     */
    private String device_DeviceInfo_X_ZTE_IMEI;
    private String device_DeviceInfo_X_ZTE_IMSI;
    /**
     * The FOTA_ fields from here through UpgradeState are independent strings. Nothing keeps them
     * consistent with each other, and callers combine them as needed.
     */
    private String device_FOTA_AutoUpdate;
    private String device_FOTA_Command;
    /**
     * A progress figure from CurrentSize and TotalSize needs both parsed and a zero or null total
     * guarded. For example, 512 of 2048 gives 512 * 100 / 2048 = 25 percent, while a total of "0"
     * would divide by zero in integer maths.
     */
    private String device_FOTA_CurrentSize;
    private String device_FOTA_Description;
    private String device_FOTA_LastUpdateTime;
    private String device_FOTA_NewVersion;
    /**
     * State and UpgradeState are separate strings with no rule linking them here, so they can
     * disagree if only one is updated.
     */
    private String device_FOTA_State;
    private String device_FOTA_TotalSize;
    private String device_FOTA_UpgradeState;
    /**
     * The host count is text and is not tied to the nine MAC slots per access point below, so it
     * can report more hosts than those slots can hold.
     */
    private String device_Hosts_HostNumberOfEntries;
    /**
     * Only the first IPv4 address of IP interface 1 has a field. Any further addresses have
     * nowhere to go in this bean.
     */
    private String device_IP_Interface_1_IPv4Address_1_IPAddress;
    /**
     * The night-mode LED settings are four separate strings. Nothing here checks that StartTime
     * and EndTime parse, or that one comes before the other, so a window whose start is later than
     * its end is stored the same as any other.
     */
    private String device_LEDS_NightMode_Enable;
    private String device_LEDS_NightMode_EndTime;
    /**
     * IsNightMode is kept apart from Enable. The class does not derive one from the other or from
     * the times, so each must be read on its own.
     */
    private String device_LEDS_NightMode_IsNightMode;
    private String device_LEDS_NightMode_StartTime;
    /**
     * The reboot schedule is six separate strings: days, enable, hour, minute, restart_rule and
     * weeks. No code here combines them into a schedule or checks that they fit together.
     */
    private String device_REBOOTSCHEDULE_days;
    private String device_REBOOTSCHEDULE_enable;
    /**
     * Hour and minute are separate text fields. Building a time from them needs both parsed, and
     * nothing here bounds them to 0-23 or 0-59.
     */
    private String device_REBOOTSCHEDULE_reboot_hour;
    private String device_REBOOTSCHEDULE_reboot_min;
    private String device_REBOOTSCHEDULE_restart_rule;
    private String device_REBOOTSCHEDULE_weeks;
    /**
     * The three sleep fields are plain strings with no link to the night-mode LED times above.
     * Setting one group changes nothing in the other.
     */
    private String device_SLEEP_web_sleep_switch;
    private String device_SLEEP_web_sleep_time;
    private String device_SLEEP_web_wake_time;
    /**
     * Access point 1 has exactly nine MAC slots, numbered 1 to 9. A caller that lists clients
     * reads them in order and skips nulls, and a tenth client has no field.
     */
    private String device_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress;
    private String device_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress;
    /**
     * The flag-like settings of access point 1 (Enable, IsolationEnable, SSIDAdvertisementEnabled)
     * are strings, so testing them means comparing text rather than reading a boolean, and null
     * must be handled separately.
     */
    private String device_WiFi_AccessPoint_1_Enable;
    private String device_WiFi_AccessPoint_1_IsolationEnable;
    /**
     * The device count is text. A parsed value above 9 is more than the MAC slots this bean has
     * for the access point.
     */
    private String device_WiFi_AccessPoint_1_MaxAssociatedDevices;
    private String device_WiFi_AccessPoint_1_SSIDAdvertisementEnabled;
    /**
     * ModeEnabled and ModesSupported are both raw text. Checking that the enabled mode is among
     * the supported ones needs the caller to split ModesSupported, since no list type is used
     * here.
     */
    private String device_WiFi_AccessPoint_1_Security_ModeEnabled;
    private String device_WiFi_AccessPoint_1_Security_ModesSupported;
    /**
     * Access point 2 repeats the layout of access point 1 field for field: nine MAC slots, then
     * the same six settings.
     */
    private String device_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress;
    private String device_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress;
    private String device_WiFi_AccessPoint_2_Enable;
    private String device_WiFi_AccessPoint_2_IsolationEnable;
    private String device_WiFi_AccessPoint_2_MaxAssociatedDevices;
    private String device_WiFi_AccessPoint_2_SSIDAdvertisementEnabled;
    private String device_WiFi_AccessPoint_2_Security_ModeEnabled;
    private String device_WiFi_AccessPoint_2_Security_ModesSupported;
    /**
     * Access point 3 has the same nine MAC slots and six settings as access points 1 and 2.
     */
    private String device_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress;
    private String device_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress;
    private String device_WiFi_AccessPoint_3_Enable;
    private String device_WiFi_AccessPoint_3_IsolationEnable;
    private String device_WiFi_AccessPoint_3_MaxAssociatedDevices;
    private String device_WiFi_AccessPoint_3_SSIDAdvertisementEnabled;
    private String device_WiFi_AccessPoint_3_Security_ModeEnabled;
    private String device_WiFi_AccessPoint_3_Security_ModesSupported;
    /**
     * Access point 4 is the last numbered one, so four access points is the most this bean can
     * describe.
     */
    private String device_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress;
    private String device_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress;
    private String device_WiFi_AccessPoint_4_Enable;
    private String device_WiFi_AccessPoint_4_IsolationEnable;
    private String device_WiFi_AccessPoint_4_MaxAssociatedDevices;
    private String device_WiFi_AccessPoint_4_SSIDAdvertisementEnabled;
    private String device_WiFi_AccessPoint_4_Security_ModeEnabled;
    private String device_WiFi_AccessPoint_4_Security_ModesSupported;
    /**
     * Band-steering support and the enable flag are separate strings. Nothing stops Enable from
     * holding a value when support is reported absent.
     */
    private String device_WiFi_BandSteer_BandSteerSupport;
    private String device_WiFi_BandSteer_Enable;
    /**
     * Only radio instance 1 has fields, so settings for any other radio have no member here.
     */
    private String device_WiFi_Radio_1_AutoChannelEnable;
    /**
     * Guest active and target times are independent text values. Comparing them requires the
     * caller to parse both in one unit, and to handle either being null.
     */
    private String device_WiFi_Radio_1_GuestInfo_GuestActiveTime;
    private String device_WiFi_Radio_1_GuestInfo_GuestTargetTime;
    /**
     * Transmit power and its supported values are both raw text. No check keeps the chosen power
     * within the supported set.
     */
    private String device_WiFi_Radio_1_TransmitPower;
    private String device_WiFi_Radio_1_TransmitPowerSupported;
    /**
     * Four SSID names, numbered 1 to 4 like the access points and the keys at the end. The bean
     * does not enforce any pairing between them by number.
     */
    private String device_WiFi_SSID_1_SSID;
    private String device_WiFi_SSID_2_SSID;
    private String device_WiFi_SSID_3_SSID;
    private String device_WiFi_SSID_4_SSID;
    /**
     * WANInfo 1 has five parallel fields: ConnectStatus, downlink and uplink speed, and IPv4 and
     * IPv6 address. Choosing which WAN entry to show is left to the caller, which compares the
     * ConnectStatus strings.
     */
    private String device_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus;
    private String device_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed;
    private String device_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address;
    private String device_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address;
    private String device_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed;
    /**
     * WANInfo 2 mirrors the five fields of WANInfo 1. These two are the only WAN entries this bean
     * holds.
     */
    private String device_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus;
    private String device_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed;
    private String device_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address;
    private String device_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address;
    private String device_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed;
    /**
     * There are two WanMode fields, one under ROUTER_WANInfo_ and one directly under ROUTER_. They
     * are set independently and may hold different text.
     */
    private String device_X_ZTE_COM_ROUTER_WANInfo_WanMode;
    private String device_X_ZTE_COM_ROUTER_WanMode;
    /**
     * Eight mesh nodes, each with hostname, ipaddr and macaddr. A caller that lists nodes reads
     * the triples 1 to 8 and skips those left null. A ninth node has no field.
     */
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr;
    private String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr;
    /**
     * The mesh history is a single string, not a list type, so the caller must split out any
     * entries inside it.
     */
    private String device_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList;
    /**
     * The ACL flag is text, so its on or off state is read by comparing strings.
     */
    private String device_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled;
    /**
     * The channel-selection timestamp is kept unparsed, and its format is whatever was set.
     */
    private String device_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp;
    /**
     * Four key fields, numbered 1 to 4 like the SSIDs. Each is held as plain String text in this
     * object for as long as the object lives.
     */
    private String device_X_ZTE_COM_WLAN_WiFiKey_1_Key;
    private String device_X_ZTE_COM_WLAN_WiFiKey_2_Key;
    private String device_X_ZTE_COM_WLAN_WiFiKey_3_Key;
    private String device_X_ZTE_COM_WLAN_WiFiKey_4_Key;


    /**
     * Returns the stored text, or null if the setter was never called. The value is not
     * normalised, so comparisons should use the exact spelling and case that was set.
     */
    public String getDevice_Cellular_Interface_1_CurrentAccessTechnology() {
        return device_Cellular_Interface_1_CurrentAccessTechnology;
    }

    /**
     * Stores the given reference with no trimming or null check. Passing null resets the field to
     * its initial state.
     */
    public void setDevice_Cellular_Interface_1_CurrentAccessTechnology(String device_Cellular_Interface_1_CurrentAccessTechnology) {
        this.device_Cellular_Interface_1_CurrentAccessTechnology = device_Cellular_Interface_1_CurrentAccessTechnology;
    }

    /**
     * Returns the number exactly as set. Null and an empty string are different results here, and
     * display code has to handle both.
     */
    public String getDevice_Cellular_Interface_1_MSISDN() {
        return device_Cellular_Interface_1_MSISDN;
    }

    /**
     * No copy is made, and none is needed: String is immutable, so later changes elsewhere cannot
     * alter the stored value.
     */
    public void setDevice_Cellular_Interface_1_MSISDN(String device_Cellular_Interface_1_MSISDN) {
        this.device_Cellular_Interface_1_MSISDN = device_Cellular_Interface_1_MSISDN;
    }

    /**
     * Returns the network text as set, with no mapping to any name list.
     */
    public String getDevice_Cellular_Interface_1_NetworkInUse() {
        return device_Cellular_Interface_1_NetworkInUse;
    }

    public void setDevice_Cellular_Interface_1_NetworkInUse(String device_Cellular_Interface_1_NetworkInUse) {
        this.device_Cellular_Interface_1_NetworkInUse = device_Cellular_Interface_1_NetworkInUse;
    }

    /**
     * Returns the roaming text. Deciding whether roaming is active is left to the caller.
     */
    public String getDevice_Cellular_Interface_1_RoamingStatus() {
        return device_Cellular_Interface_1_RoamingStatus;
    }

    public void setDevice_Cellular_Interface_1_RoamingStatus(String device_Cellular_Interface_1_RoamingStatus) {
        this.device_Cellular_Interface_1_RoamingStatus = device_Cellular_Interface_1_RoamingStatus;
    }

    /**
     * Returns the percentage as text. Integer.parseInt on it throws NumberFormatException for
     * null, "" or "80%", so callers need a fallback. A clean "80" parses to 80, and 80 percent of
     * a parsed 10000 is 8000.
     */
    public String getDevice_Cellular_Interface_1_Stats_AlertPercent() {
        return device_Cellular_Interface_1_Stats_AlertPercent;
    }

    public void setDevice_Cellular_Interface_1_Stats_AlertPercent(String device_Cellular_Interface_1_Stats_AlertPercent) {
        this.device_Cellular_Interface_1_Stats_AlertPercent = device_Cellular_Interface_1_Stats_AlertPercent;
    }

    /**
     * Returns the available-time text unparsed. A non-numeric or null value reaches the caller
     * unchanged.
     */
    public String getDevice_Cellular_Interface_1_Stats_AvailableTime() {
        return device_Cellular_Interface_1_Stats_AvailableTime;
    }

    public void setDevice_Cellular_Interface_1_Stats_AvailableTime(String device_Cellular_Interface_1_Stats_AvailableTime) {
        this.device_Cellular_Interface_1_Stats_AvailableTime = device_Cellular_Interface_1_Stats_AvailableTime;
    }

    /**
     * Returns the available-volume text. Its unit is not recorded anywhere in this class.
     */
    public String getDevice_Cellular_Interface_1_Stats_AvailableVolume() {
        return device_Cellular_Interface_1_Stats_AvailableVolume;
    }

    public void setDevice_Cellular_Interface_1_Stats_AvailableVolume(String device_Cellular_Interface_1_Stats_AvailableVolume) {
        this.device_Cellular_Interface_1_Stats_AvailableVolume = device_Cellular_Interface_1_Stats_AvailableVolume;
    }

    /**
     * Returns the downstream rate as set, without unit or timestamp.
     */
    public String getDevice_Cellular_Interface_1_Stats_CurrentDownstreamRate() {
        return device_Cellular_Interface_1_Stats_CurrentDownstreamRate;
    }

    public void setDevice_Cellular_Interface_1_Stats_CurrentDownstreamRate(String device_Cellular_Interface_1_Stats_CurrentDownstreamRate) {
        this.device_Cellular_Interface_1_Stats_CurrentDownstreamRate = device_Cellular_Interface_1_Stats_CurrentDownstreamRate;
    }

    /**
     * Returns the upstream rate as set, independent of the downstream value above.
     */
    public String getDevice_Cellular_Interface_1_Stats_CurrentUpstreamRate() {
        return device_Cellular_Interface_1_Stats_CurrentUpstreamRate;
    }

    public void setDevice_Cellular_Interface_1_Stats_CurrentUpstreamRate(String device_Cellular_Interface_1_Stats_CurrentUpstreamRate) {
        this.device_Cellular_Interface_1_Stats_CurrentUpstreamRate = device_Cellular_Interface_1_Stats_CurrentUpstreamRate;
    }

    /**
     * Returns the DataStarDate text unparsed.
     */
    public String getDevice_Cellular_Interface_1_Stats_DataStarDate() {
        return device_Cellular_Interface_1_Stats_DataStarDate;
    }

    public void setDevice_Cellular_Interface_1_Stats_DataStarDate(String device_Cellular_Interface_1_Stats_DataStarDate) {
        this.device_Cellular_Interface_1_Stats_DataStarDate = device_Cellular_Interface_1_Stats_DataStarDate;
    }

    /**
     * Returns the clear date unparsed. Ordering it against DataStarDate needs both parsed with the
     * same format first.
     */
    public String getDevice_Cellular_Interface_1_Stats_LastClearDate() {
        return device_Cellular_Interface_1_Stats_LastClearDate;
    }

    public void setDevice_Cellular_Interface_1_Stats_LastClearDate(String device_Cellular_Interface_1_Stats_LastClearDate) {
        this.device_Cellular_Interface_1_Stats_LastClearDate = device_Cellular_Interface_1_Stats_LastClearDate;
    }

    /**
     * Returns the switch status text. Nothing here turns it into on or off.
     */
    public String getDevice_Cellular_Interface_1_Stats_ParamsSwitchStatus() {
        return device_Cellular_Interface_1_Stats_ParamsSwitchStatus;
    }

    public void setDevice_Cellular_Interface_1_Stats_ParamsSwitchStatus(String device_Cellular_Interface_1_Stats_ParamsSwitchStatus) {
        this.device_Cellular_Interface_1_Stats_ParamsSwitchStatus = device_Cellular_Interface_1_Stats_ParamsSwitchStatus;
    }

    /**
     * Returns the method text as set. No default is put in place when it is null.
     */
    public String getDevice_Cellular_Interface_1_Stats_StatisticsMethod() {
        return device_Cellular_Interface_1_Stats_StatisticsMethod;
    }

    public void setDevice_Cellular_Interface_1_Stats_StatisticsMethod(String device_Cellular_Interface_1_Stats_StatisticsMethod) {
        this.device_Cellular_Interface_1_Stats_StatisticsMethod = device_Cellular_Interface_1_Stats_StatisticsMethod;
    }

    /**
     * Returns the monthly used time as text. Double.parseDouble on a null value throws
     * NullPointerException rather than NumberFormatException, so a null check must come before any
     * parse.
     */
    public String getDevice_Cellular_Interface_1_Stats_UsedTimeMonthly() {
        return device_Cellular_Interface_1_Stats_UsedTimeMonthly;
    }

    public void setDevice_Cellular_Interface_1_Stats_UsedTimeMonthly(String device_Cellular_Interface_1_Stats_UsedTimeMonthly) {
        this.device_Cellular_Interface_1_Stats_UsedTimeMonthly = device_Cellular_Interface_1_Stats_UsedTimeMonthly;
    }

    /**
     * Returns the total used time as text, with no relation checked against the monthly figure.
     */
    public String getDevice_Cellular_Interface_1_Stats_UsedTimeTotally() {
        return device_Cellular_Interface_1_Stats_UsedTimeTotally;
    }

    public void setDevice_Cellular_Interface_1_Stats_UsedTimeTotally(String device_Cellular_Interface_1_Stats_UsedTimeTotally) {
        this.device_Cellular_Interface_1_Stats_UsedTimeTotally = device_Cellular_Interface_1_Stats_UsedTimeTotally;
    }

    /**
     * Returns the monthly used volume as text. Arithmetic with it needs a parse and a null check
     * first.
     */
    public String getDevice_Cellular_Interface_1_Stats_UsedVolumeMonthly() {
        return device_Cellular_Interface_1_Stats_UsedVolumeMonthly;
    }

    public void setDevice_Cellular_Interface_1_Stats_UsedVolumeMonthly(String device_Cellular_Interface_1_Stats_UsedVolumeMonthly) {
        this.device_Cellular_Interface_1_Stats_UsedVolumeMonthly = device_Cellular_Interface_1_Stats_UsedVolumeMonthly;
    }

    /**
     * Returns the total used volume as text, set independently of the monthly value.
     */
    public String getDevice_Cellular_Interface_1_Stats_UsedVolumeTotally() {
        return device_Cellular_Interface_1_Stats_UsedVolumeTotally;
    }

    public void setDevice_Cellular_Interface_1_Stats_UsedVolumeTotally(String device_Cellular_Interface_1_Stats_UsedVolumeTotally) {
        this.device_Cellular_Interface_1_Stats_UsedVolumeTotally = device_Cellular_Interface_1_Stats_UsedVolumeTotally;
    }

    /**
     * Returns the signal level text with no mapping or bounds.
     */
    public String getDevice_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel() {
        return device_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel;
    }

    public void setDevice_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel(String device_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel) {
        this.device_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel = device_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel;
    }

    /**
     * Returns the pool-1 router text as one string, unsplit.
     */
    public String getDevice_DHCPv4_Server_Pool_1_IPRouters() {
        return device_DHCPv4_Server_Pool_1_IPRouters;
    }

    public void setDevice_DHCPv4_Server_Pool_1_IPRouters(String device_DHCPv4_Server_Pool_1_IPRouters) {
        this.device_DHCPv4_Server_Pool_1_IPRouters = device_DHCPv4_Server_Pool_1_IPRouters;
    }

    /**
     * Returns the hardware version text. Two versions are equal only if their text is identical,
     * so "1.0" and "1.00" count as different.
     */
    public String getDevice_DeviceInfo_HardwareVersion() {
        return device_DeviceInfo_HardwareVersion;
    }

    public void setDevice_DeviceInfo_HardwareVersion(String device_DeviceInfo_HardwareVersion) {
        this.device_DeviceInfo_HardwareVersion = device_DeviceInfo_HardwareVersion;
    }

    /**
     * Returns the modem firmware version, kept apart from the software version below.
     */
    public String getDevice_DeviceInfo_ModemFirmwareVersion() {
        return device_DeviceInfo_ModemFirmwareVersion;
    }

    public void setDevice_DeviceInfo_ModemFirmwareVersion(String device_DeviceInfo_ModemFirmwareVersion) {
        this.device_DeviceInfo_ModemFirmwareVersion = device_DeviceInfo_ModemFirmwareVersion;
    }

    /**
     * Returns the software version text. Compare versions with equals, not ==, because two equal
     * strings can be different objects.
     */
    public String getDevice_DeviceInfo_SoftwareVersion() {
        return device_DeviceInfo_SoftwareVersion;
    }

    public void setDevice_DeviceInfo_SoftwareVersion(String device_DeviceInfo_SoftwareVersion) {
        this.device_DeviceInfo_SoftwareVersion = device_DeviceInfo_SoftwareVersion;
    }

    /**
     * Returns the IMEI text with any leading zeros intact.
     */
    public String getDevice_DeviceInfo_X_ZTE_IMEI() {
        return device_DeviceInfo_X_ZTE_IMEI;
    }

    public void setDevice_DeviceInfo_X_ZTE_IMEI(String device_DeviceInfo_X_ZTE_IMEI) {
        this.device_DeviceInfo_X_ZTE_IMEI = device_DeviceInfo_X_ZTE_IMEI;
    }

    /**
     * Returns the IMSI text with any leading zeros intact.
     */
    public String getDevice_DeviceInfo_X_ZTE_IMSI() {
        return device_DeviceInfo_X_ZTE_IMSI;
    }

    public void setDevice_DeviceInfo_X_ZTE_IMSI(String device_DeviceInfo_X_ZTE_IMSI) {
        this.device_DeviceInfo_X_ZTE_IMSI = device_DeviceInfo_X_ZTE_IMSI;
    }

    /**
     * Returns the auto-update setting as text.
     */
    public String getDevice_FOTA_AutoUpdate() {
        return device_FOTA_AutoUpdate;
    }

    public void setDevice_FOTA_AutoUpdate(String device_FOTA_AutoUpdate) {
        this.device_FOTA_AutoUpdate = device_FOTA_AutoUpdate;
    }

    /**
     * Returns the stored command text. Reading it does not trigger anything, since this class only
     * holds values.
     */
    public String getDevice_FOTA_Command() {
        return device_FOTA_Command;
    }

    public void setDevice_FOTA_Command(String device_FOTA_Command) {
        this.device_FOTA_Command = device_FOTA_Command;
    }

    /**
     * Returns the current size as text. A progress ratio needs this and the total parsed, with the
     * total guarded against 0.
     */
    public String getDevice_FOTA_CurrentSize() {
        return device_FOTA_CurrentSize;
    }

    public void setDevice_FOTA_CurrentSize(String device_FOTA_CurrentSize) {
        this.device_FOTA_CurrentSize = device_FOTA_CurrentSize;
    }

    /**
     * Returns the description text, which may be null or empty.
     */
    public String getDevice_FOTA_Description() {
        return device_FOTA_Description;
    }

    public void setDevice_FOTA_Description(String device_FOTA_Description) {
        this.device_FOTA_Description = device_FOTA_Description;
    }

    /**
     * Returns the last update time unparsed.
     */
    public String getDevice_FOTA_LastUpdateTime() {
        return device_FOTA_LastUpdateTime;
    }

    public void setDevice_FOTA_LastUpdateTime(String device_FOTA_LastUpdateTime) {
        this.device_FOTA_LastUpdateTime = device_FOTA_LastUpdateTime;
    }

    /**
     * Returns the new version text. Comparing it with SoftwareVersion as plain text only tells
     * whether they are identical, not which is newer.
     */
    public String getDevice_FOTA_NewVersion() {
        return device_FOTA_NewVersion;
    }

    public void setDevice_FOTA_NewVersion(String device_FOTA_NewVersion) {
        this.device_FOTA_NewVersion = device_FOTA_NewVersion;
    }

    /**
     * Returns the state text, independent of UpgradeState.
     */
    public String getDevice_FOTA_State() {
        return device_FOTA_State;
    }

    public void setDevice_FOTA_State(String device_FOTA_State) {
        this.device_FOTA_State = device_FOTA_State;
    }

    /**
     * Returns the total size as text. For example, parsing "2048" gives the divisor for the
     * progress ratio above.
     */
    public String getDevice_FOTA_TotalSize() {
        return device_FOTA_TotalSize;
    }

    public void setDevice_FOTA_TotalSize(String device_FOTA_TotalSize) {
        this.device_FOTA_TotalSize = device_FOTA_TotalSize;
    }

    /**
     * Returns the upgrade state text, which can disagree with State.
     */
    public String getDevice_FOTA_UpgradeState() {
        return device_FOTA_UpgradeState;
    }

    public void setDevice_FOTA_UpgradeState(String device_FOTA_UpgradeState) {
        this.device_FOTA_UpgradeState = device_FOTA_UpgradeState;
    }

    /**
     * Returns the host count as text. Integer.parseInt throws on null or empty input.
     */
    public String getDevice_Hosts_HostNumberOfEntries() {
        return device_Hosts_HostNumberOfEntries;
    }

    public void setDevice_Hosts_HostNumberOfEntries(String device_Hosts_HostNumberOfEntries) {
        this.device_Hosts_HostNumberOfEntries = device_Hosts_HostNumberOfEntries;
    }

    /**
     * Returns the first IPv4 address of interface 1 as set, with no format check.
     */
    public String getDevice_IP_Interface_1_IPv4Address_1_IPAddress() {
        return device_IP_Interface_1_IPv4Address_1_IPAddress;
    }

    public void setDevice_IP_Interface_1_IPv4Address_1_IPAddress(String device_IP_Interface_1_IPv4Address_1_IPAddress) {
        this.device_IP_Interface_1_IPv4Address_1_IPAddress = device_IP_Interface_1_IPv4Address_1_IPAddress;
    }

    /**
     * Returns the night-mode enable text, independent of IsNightMode.
     */
    public String getDevice_LEDS_NightMode_Enable() {
        return device_LEDS_NightMode_Enable;
    }

    public void setDevice_LEDS_NightMode_Enable(String device_LEDS_NightMode_Enable) {
        this.device_LEDS_NightMode_Enable = device_LEDS_NightMode_Enable;
    }

    /**
     * Returns the end time unparsed.
     */
    public String getDevice_LEDS_NightMode_EndTime() {
        return device_LEDS_NightMode_EndTime;
    }

    public void setDevice_LEDS_NightMode_EndTime(String device_LEDS_NightMode_EndTime) {
        this.device_LEDS_NightMode_EndTime = device_LEDS_NightMode_EndTime;
    }

    /**
     * Returns the IsNightMode text. The class does not compute it from the enable flag or the
     * times.
     */
    public String getDevice_LEDS_NightMode_IsNightMode() {
        return device_LEDS_NightMode_IsNightMode;
    }

    public void setDevice_LEDS_NightMode_IsNightMode(String device_LEDS_NightMode_IsNightMode) {
        this.device_LEDS_NightMode_IsNightMode = device_LEDS_NightMode_IsNightMode;
    }

    /**
     * Returns the start time unparsed, with no check against EndTime.
     */
    public String getDevice_LEDS_NightMode_StartTime() {
        return device_LEDS_NightMode_StartTime;
    }

    public void setDevice_LEDS_NightMode_StartTime(String device_LEDS_NightMode_StartTime) {
        this.device_LEDS_NightMode_StartTime = device_LEDS_NightMode_StartTime;
    }

    /**
     * Returns the days text as one string, unsplit.
     */
    public String getDevice_REBOOTSCHEDULE_days() {
        return device_REBOOTSCHEDULE_days;
    }

    public void setDevice_REBOOTSCHEDULE_days(String device_REBOOTSCHEDULE_days) {
        this.device_REBOOTSCHEDULE_days = device_REBOOTSCHEDULE_days;
    }

    /**
     * Returns the schedule enable text. Any reboot timing is worked out by callers from the other
     * schedule fields.
     */
    public String getDevice_REBOOTSCHEDULE_enable() {
        return device_REBOOTSCHEDULE_enable;
    }

    public void setDevice_REBOOTSCHEDULE_enable(String device_REBOOTSCHEDULE_enable) {
        this.device_REBOOTSCHEDULE_enable = device_REBOOTSCHEDULE_enable;
    }

    /**
     * Returns the hour as text. For example, "3" parses to 3, and nothing here rejects "25".
     */
    public String getDevice_REBOOTSCHEDULE_reboot_hour() {
        return device_REBOOTSCHEDULE_reboot_hour;
    }

    public void setDevice_REBOOTSCHEDULE_reboot_hour(String device_REBOOTSCHEDULE_reboot_hour) {
        this.device_REBOOTSCHEDULE_reboot_hour = device_REBOOTSCHEDULE_reboot_hour;
    }

    /**
     * Returns the minute as text. For example, "05" parses to 5, and nothing here rejects "75".
     */
    public String getDevice_REBOOTSCHEDULE_reboot_min() {
        return device_REBOOTSCHEDULE_reboot_min;
    }

    public void setDevice_REBOOTSCHEDULE_reboot_min(String device_REBOOTSCHEDULE_reboot_min) {
        this.device_REBOOTSCHEDULE_reboot_min = device_REBOOTSCHEDULE_reboot_min;
    }

    /**
     * Returns the restart rule text as set.
     */
    public String getDevice_REBOOTSCHEDULE_restart_rule() {
        return device_REBOOTSCHEDULE_restart_rule;
    }

    public void setDevice_REBOOTSCHEDULE_restart_rule(String device_REBOOTSCHEDULE_restart_rule) {
        this.device_REBOOTSCHEDULE_restart_rule = device_REBOOTSCHEDULE_restart_rule;
    }

    /**
     * Returns the weeks text as one string.
     */
    public String getDevice_REBOOTSCHEDULE_weeks() {
        return device_REBOOTSCHEDULE_weeks;
    }

    public void setDevice_REBOOTSCHEDULE_weeks(String device_REBOOTSCHEDULE_weeks) {
        this.device_REBOOTSCHEDULE_weeks = device_REBOOTSCHEDULE_weeks;
    }

    /**
     * Returns the sleep switch text.
     */
    public String getDevice_SLEEP_web_sleep_switch() {
        return device_SLEEP_web_sleep_switch;
    }

    public void setDevice_SLEEP_web_sleep_switch(String device_SLEEP_web_sleep_switch) {
        this.device_SLEEP_web_sleep_switch = device_SLEEP_web_sleep_switch;
    }

    /**
     * Returns the sleep time, independent of the wake time.
     */
    public String getDevice_SLEEP_web_sleep_time() {
        return device_SLEEP_web_sleep_time;
    }

    public void setDevice_SLEEP_web_sleep_time(String device_SLEEP_web_sleep_time) {
        this.device_SLEEP_web_sleep_time = device_SLEEP_web_sleep_time;
    }

    /**
     * Returns the wake time, with no check against the sleep time.
     */
    public String getDevice_SLEEP_web_wake_time() {
        return device_SLEEP_web_wake_time;
    }

    public void setDevice_SLEEP_web_wake_time(String device_SLEEP_web_wake_time) {
        this.device_SLEEP_web_wake_time = device_SLEEP_web_wake_time;
    }

    /**
     * First of nine MAC slots for access point 1. Returns null when no device was recorded in it.
     */
    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress;
    }

    /**
     * A middle slot can be null while later slots hold values, so a caller that lists clients
     * should skip nulls rather than stop at the first one.
     */
    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress;
    }

    /**
     * The ninth and last slot of access point 1. There is no getter for a tenth device.
     */
    public String getDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress() {
        return device_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress(String device_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress) {
        this.device_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress = device_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress;
    }

    /**
     * Returns the enable flag as text, so it cannot be read as a boolean without comparing
     * strings.
     */
    public String getDevice_WiFi_AccessPoint_1_Enable() {
        return device_WiFi_AccessPoint_1_Enable;
    }

    public void setDevice_WiFi_AccessPoint_1_Enable(String device_WiFi_AccessPoint_1_Enable) {
        this.device_WiFi_AccessPoint_1_Enable = device_WiFi_AccessPoint_1_Enable;
    }

    /**
     * Returns the isolation flag as text.
     */
    public String getDevice_WiFi_AccessPoint_1_IsolationEnable() {
        return device_WiFi_AccessPoint_1_IsolationEnable;
    }

    public void setDevice_WiFi_AccessPoint_1_IsolationEnable(String device_WiFi_AccessPoint_1_IsolationEnable) {
        this.device_WiFi_AccessPoint_1_IsolationEnable = device_WiFi_AccessPoint_1_IsolationEnable;
    }

    /**
     * Returns the maximum device count as text. A parsed value above 9 exceeds this access point's
     * MAC slots.
     */
    public String getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices() {
        return device_WiFi_AccessPoint_1_MaxAssociatedDevices;
    }

    public void setDevice_WiFi_AccessPoint_1_MaxAssociatedDevices(String device_WiFi_AccessPoint_1_MaxAssociatedDevices) {
        this.device_WiFi_AccessPoint_1_MaxAssociatedDevices = device_WiFi_AccessPoint_1_MaxAssociatedDevices;
    }

    /**
     * Returns the SSID advertisement flag as text.
     */
    public String getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled() {
        return device_WiFi_AccessPoint_1_SSIDAdvertisementEnabled;
    }

    public void setDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled(String device_WiFi_AccessPoint_1_SSIDAdvertisementEnabled) {
        this.device_WiFi_AccessPoint_1_SSIDAdvertisementEnabled = device_WiFi_AccessPoint_1_SSIDAdvertisementEnabled;
    }

    /**
     * Returns the current security mode text.
     */
    public String getDevice_WiFi_AccessPoint_1_Security_ModeEnabled() {
        return device_WiFi_AccessPoint_1_Security_ModeEnabled;
    }

    public void setDevice_WiFi_AccessPoint_1_Security_ModeEnabled(String device_WiFi_AccessPoint_1_Security_ModeEnabled) {
        this.device_WiFi_AccessPoint_1_Security_ModeEnabled = device_WiFi_AccessPoint_1_Security_ModeEnabled;
    }

    /**
     * Returns the supported modes as one unsplit string.
     */
    public String getDevice_WiFi_AccessPoint_1_Security_ModesSupported() {
        return device_WiFi_AccessPoint_1_Security_ModesSupported;
    }

    public void setDevice_WiFi_AccessPoint_1_Security_ModesSupported(String device_WiFi_AccessPoint_1_Security_ModesSupported) {
        this.device_WiFi_AccessPoint_1_Security_ModesSupported = device_WiFi_AccessPoint_1_Security_ModesSupported;
    }

    /**
     * Access point 2 slots start here. They follow the same rules as access point 1: nine slots,
     * any of which may be null.
     */
    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress;
    }

    /**
     * The last MAC slot of access point 2.
     */
    public String getDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress() {
        return device_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress(String device_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress) {
        this.device_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress = device_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress;
    }

    /**
     * Returns access point 2's enable text, which is set independently of access point 1's.
     */
    public String getDevice_WiFi_AccessPoint_2_Enable() {
        return device_WiFi_AccessPoint_2_Enable;
    }

    public void setDevice_WiFi_AccessPoint_2_Enable(String device_WiFi_AccessPoint_2_Enable) {
        this.device_WiFi_AccessPoint_2_Enable = device_WiFi_AccessPoint_2_Enable;
    }

    public String getDevice_WiFi_AccessPoint_2_IsolationEnable() {
        return device_WiFi_AccessPoint_2_IsolationEnable;
    }

    public void setDevice_WiFi_AccessPoint_2_IsolationEnable(String device_WiFi_AccessPoint_2_IsolationEnable) {
        this.device_WiFi_AccessPoint_2_IsolationEnable = device_WiFi_AccessPoint_2_IsolationEnable;
    }

    /**
     * Returns access point 2's device count as text, bounded by nothing here.
     */
    public String getDevice_WiFi_AccessPoint_2_MaxAssociatedDevices() {
        return device_WiFi_AccessPoint_2_MaxAssociatedDevices;
    }

    public void setDevice_WiFi_AccessPoint_2_MaxAssociatedDevices(String device_WiFi_AccessPoint_2_MaxAssociatedDevices) {
        this.device_WiFi_AccessPoint_2_MaxAssociatedDevices = device_WiFi_AccessPoint_2_MaxAssociatedDevices;
    }

    public String getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled() {
        return device_WiFi_AccessPoint_2_SSIDAdvertisementEnabled;
    }

    public void setDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled(String device_WiFi_AccessPoint_2_SSIDAdvertisementEnabled) {
        this.device_WiFi_AccessPoint_2_SSIDAdvertisementEnabled = device_WiFi_AccessPoint_2_SSIDAdvertisementEnabled;
    }

    public String getDevice_WiFi_AccessPoint_2_Security_ModeEnabled() {
        return device_WiFi_AccessPoint_2_Security_ModeEnabled;
    }

    public void setDevice_WiFi_AccessPoint_2_Security_ModeEnabled(String device_WiFi_AccessPoint_2_Security_ModeEnabled) {
        this.device_WiFi_AccessPoint_2_Security_ModeEnabled = device_WiFi_AccessPoint_2_Security_ModeEnabled;
    }

    /**
     * Returns access point 2's supported modes as one string.
     */
    public String getDevice_WiFi_AccessPoint_2_Security_ModesSupported() {
        return device_WiFi_AccessPoint_2_Security_ModesSupported;
    }

    public void setDevice_WiFi_AccessPoint_2_Security_ModesSupported(String device_WiFi_AccessPoint_2_Security_ModesSupported) {
        this.device_WiFi_AccessPoint_2_Security_ModesSupported = device_WiFi_AccessPoint_2_Security_ModesSupported;
    }

    /**
     * Access point 3 slots start here, again nine of them.
     */
    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress() {
        return device_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress(String device_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress) {
        this.device_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress = device_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress;
    }

    /**
     * Returns access point 3's enable text.
     */
    public String getDevice_WiFi_AccessPoint_3_Enable() {
        return device_WiFi_AccessPoint_3_Enable;
    }

    public void setDevice_WiFi_AccessPoint_3_Enable(String device_WiFi_AccessPoint_3_Enable) {
        this.device_WiFi_AccessPoint_3_Enable = device_WiFi_AccessPoint_3_Enable;
    }

    public String getDevice_WiFi_AccessPoint_3_IsolationEnable() {
        return device_WiFi_AccessPoint_3_IsolationEnable;
    }

    public void setDevice_WiFi_AccessPoint_3_IsolationEnable(String device_WiFi_AccessPoint_3_IsolationEnable) {
        this.device_WiFi_AccessPoint_3_IsolationEnable = device_WiFi_AccessPoint_3_IsolationEnable;
    }

    public String getDevice_WiFi_AccessPoint_3_MaxAssociatedDevices() {
        return device_WiFi_AccessPoint_3_MaxAssociatedDevices;
    }

    public void setDevice_WiFi_AccessPoint_3_MaxAssociatedDevices(String device_WiFi_AccessPoint_3_MaxAssociatedDevices) {
        this.device_WiFi_AccessPoint_3_MaxAssociatedDevices = device_WiFi_AccessPoint_3_MaxAssociatedDevices;
    }

    public String getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled() {
        return device_WiFi_AccessPoint_3_SSIDAdvertisementEnabled;
    }

    public void setDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled(String device_WiFi_AccessPoint_3_SSIDAdvertisementEnabled) {
        this.device_WiFi_AccessPoint_3_SSIDAdvertisementEnabled = device_WiFi_AccessPoint_3_SSIDAdvertisementEnabled;
    }

    public String getDevice_WiFi_AccessPoint_3_Security_ModeEnabled() {
        return device_WiFi_AccessPoint_3_Security_ModeEnabled;
    }

    public void setDevice_WiFi_AccessPoint_3_Security_ModeEnabled(String device_WiFi_AccessPoint_3_Security_ModeEnabled) {
        this.device_WiFi_AccessPoint_3_Security_ModeEnabled = device_WiFi_AccessPoint_3_Security_ModeEnabled;
    }

    /**
     * Returns access point 3's supported modes unsplit.
     */
    public String getDevice_WiFi_AccessPoint_3_Security_ModesSupported() {
        return device_WiFi_AccessPoint_3_Security_ModesSupported;
    }

    public void setDevice_WiFi_AccessPoint_3_Security_ModesSupported(String device_WiFi_AccessPoint_3_Security_ModesSupported) {
        this.device_WiFi_AccessPoint_3_Security_ModesSupported = device_WiFi_AccessPoint_3_Security_ModesSupported;
    }

    /**
     * Access point 4 slots start here. These are the last access-point fields in the bean.
     */
    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress;
    }

    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress;
    }

    /**
     * The ninth slot of access point 4, the final MAC slot of all four access points: 4 × 9 = 36
     * slots in total.
     */
    public String getDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress() {
        return device_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress;
    }

    public void setDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress(String device_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress) {
        this.device_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress = device_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress;
    }

    /**
     * Returns access point 4's enable text.
     */
    public String getDevice_WiFi_AccessPoint_4_Enable() {
        return device_WiFi_AccessPoint_4_Enable;
    }

    public void setDevice_WiFi_AccessPoint_4_Enable(String device_WiFi_AccessPoint_4_Enable) {
        this.device_WiFi_AccessPoint_4_Enable = device_WiFi_AccessPoint_4_Enable;
    }

    public String getDevice_WiFi_AccessPoint_4_IsolationEnable() {
        return device_WiFi_AccessPoint_4_IsolationEnable;
    }

    public void setDevice_WiFi_AccessPoint_4_IsolationEnable(String device_WiFi_AccessPoint_4_IsolationEnable) {
        this.device_WiFi_AccessPoint_4_IsolationEnable = device_WiFi_AccessPoint_4_IsolationEnable;
    }

    public String getDevice_WiFi_AccessPoint_4_MaxAssociatedDevices() {
        return device_WiFi_AccessPoint_4_MaxAssociatedDevices;
    }

    public void setDevice_WiFi_AccessPoint_4_MaxAssociatedDevices(String device_WiFi_AccessPoint_4_MaxAssociatedDevices) {
        this.device_WiFi_AccessPoint_4_MaxAssociatedDevices = device_WiFi_AccessPoint_4_MaxAssociatedDevices;
    }

    public String getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled() {
        return device_WiFi_AccessPoint_4_SSIDAdvertisementEnabled;
    }

    public void setDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled(String device_WiFi_AccessPoint_4_SSIDAdvertisementEnabled) {
        this.device_WiFi_AccessPoint_4_SSIDAdvertisementEnabled = device_WiFi_AccessPoint_4_SSIDAdvertisementEnabled;
    }

    public String getDevice_WiFi_AccessPoint_4_Security_ModeEnabled() {
        return device_WiFi_AccessPoint_4_Security_ModeEnabled;
    }

    public void setDevice_WiFi_AccessPoint_4_Security_ModeEnabled(String device_WiFi_AccessPoint_4_Security_ModeEnabled) {
        this.device_WiFi_AccessPoint_4_Security_ModeEnabled = device_WiFi_AccessPoint_4_Security_ModeEnabled;
    }

    /**
     * Returns access point 4's supported modes unsplit.
     */
    public String getDevice_WiFi_AccessPoint_4_Security_ModesSupported() {
        return device_WiFi_AccessPoint_4_Security_ModesSupported;
    }

    public void setDevice_WiFi_AccessPoint_4_Security_ModesSupported(String device_WiFi_AccessPoint_4_Security_ModesSupported) {
        this.device_WiFi_AccessPoint_4_Security_ModesSupported = device_WiFi_AccessPoint_4_Security_ModesSupported;
    }

    /**
     * Returns the band-steering support text.
     */
    public String getDevice_WiFi_BandSteer_BandSteerSupport() {
        return device_WiFi_BandSteer_BandSteerSupport;
    }

    public void setDevice_WiFi_BandSteer_BandSteerSupport(String device_WiFi_BandSteer_BandSteerSupport) {
        this.device_WiFi_BandSteer_BandSteerSupport = device_WiFi_BandSteer_BandSteerSupport;
    }

    /**
     * Returns the band-steering enable text, not checked against support.
     */
    public String getDevice_WiFi_BandSteer_Enable() {
        return device_WiFi_BandSteer_Enable;
    }

    public void setDevice_WiFi_BandSteer_Enable(String device_WiFi_BandSteer_Enable) {
        this.device_WiFi_BandSteer_Enable = device_WiFi_BandSteer_Enable;
    }

    /**
     * Returns radio 1's auto-channel flag as text.
     */
    public String getDevice_WiFi_Radio_1_AutoChannelEnable() {
        return device_WiFi_Radio_1_AutoChannelEnable;
    }

    public void setDevice_WiFi_Radio_1_AutoChannelEnable(String device_WiFi_Radio_1_AutoChannelEnable) {
        this.device_WiFi_Radio_1_AutoChannelEnable = device_WiFi_Radio_1_AutoChannelEnable;
    }

    /**
     * Returns the guest active time unparsed.
     */
    public String getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime() {
        return device_WiFi_Radio_1_GuestInfo_GuestActiveTime;
    }

    public void setDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime(String device_WiFi_Radio_1_GuestInfo_GuestActiveTime) {
        this.device_WiFi_Radio_1_GuestInfo_GuestActiveTime = device_WiFi_Radio_1_GuestInfo_GuestActiveTime;
    }

    /**
     * Returns the guest target time unparsed. Any comparison with the active time is the caller's.
     */
    public String getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime() {
        return device_WiFi_Radio_1_GuestInfo_GuestTargetTime;
    }

    public void setDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime(String device_WiFi_Radio_1_GuestInfo_GuestTargetTime) {
        this.device_WiFi_Radio_1_GuestInfo_GuestTargetTime = device_WiFi_Radio_1_GuestInfo_GuestTargetTime;
    }

    /**
     * Returns the transmit power text.
     */
    public String getDevice_WiFi_Radio_1_TransmitPower() {
        return device_WiFi_Radio_1_TransmitPower;
    }

    public void setDevice_WiFi_Radio_1_TransmitPower(String device_WiFi_Radio_1_TransmitPower) {
        this.device_WiFi_Radio_1_TransmitPower = device_WiFi_Radio_1_TransmitPower;
    }

    /**
     * Returns the supported power values as one string.
     */
    public String getDevice_WiFi_Radio_1_TransmitPowerSupported() {
        return device_WiFi_Radio_1_TransmitPowerSupported;
    }

    public void setDevice_WiFi_Radio_1_TransmitPowerSupported(String device_WiFi_Radio_1_TransmitPowerSupported) {
        this.device_WiFi_Radio_1_TransmitPowerSupported = device_WiFi_Radio_1_TransmitPowerSupported;
    }

    /**
     * Returns SSID 1's name as set. Names are compared as exact text.
     */
    public String getDevice_WiFi_SSID_1_SSID() {
        return device_WiFi_SSID_1_SSID;
    }

    public void setDevice_WiFi_SSID_1_SSID(String device_WiFi_SSID_1_SSID) {
        this.device_WiFi_SSID_1_SSID = device_WiFi_SSID_1_SSID;
    }

    /**
     * Returns SSID 2's name.
     */
    public String getDevice_WiFi_SSID_2_SSID() {
        return device_WiFi_SSID_2_SSID;
    }

    public void setDevice_WiFi_SSID_2_SSID(String device_WiFi_SSID_2_SSID) {
        this.device_WiFi_SSID_2_SSID = device_WiFi_SSID_2_SSID;
    }

    /**
     * Returns SSID 3's name.
     */
    public String getDevice_WiFi_SSID_3_SSID() {
        return device_WiFi_SSID_3_SSID;
    }

    public void setDevice_WiFi_SSID_3_SSID(String device_WiFi_SSID_3_SSID) {
        this.device_WiFi_SSID_3_SSID = device_WiFi_SSID_3_SSID;
    }

    /**
     * Returns SSID 4's name, the last SSID field.
     */
    public String getDevice_WiFi_SSID_4_SSID() {
        return device_WiFi_SSID_4_SSID;
    }

    public void setDevice_WiFi_SSID_4_SSID(String device_WiFi_SSID_4_SSID) {
        this.device_WiFi_SSID_4_SSID = device_WiFi_SSID_4_SSID;
    }

    /**
     * Returns WAN 1's connect status text. Choosing between WAN 1 and WAN 2 means comparing this
     * with WAN 2's status.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus() {
        return device_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus(String device_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus = device_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus;
    }

    /**
     * Returns WAN 1's downlink speed as text, unit not recorded.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed() {
        return device_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed(String device_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed = device_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed;
    }

    /**
     * Returns WAN 1's IPv4 address with no format check.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address() {
        return device_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address(String device_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address = device_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address;
    }

    /**
     * Returns WAN 1's IPv6 address. It may be set while the IPv4 field is null, or the other way
     * round.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address() {
        return device_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address(String device_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address = device_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address;
    }

    /**
     * Returns WAN 1's uplink speed as text.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed() {
        return device_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed(String device_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed = device_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed;
    }

    /**
     * Returns WAN 2's connect status text.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus() {
        return device_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus(String device_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus = device_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus;
    }

    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed() {
        return device_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed(String device_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed = device_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed;
    }

    /**
     * Returns WAN 2's IPv4 address.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address() {
        return device_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address(String device_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address = device_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address;
    }

    /**
     * Returns WAN 2's IPv6 address.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address() {
        return device_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address(String device_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address = device_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address;
    }

    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed() {
        return device_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed(String device_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed = device_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed;
    }

    /**
     * Returns the WanMode under WANInfo_, which is separate from the ROUTER_-level WanMode.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode() {
        return device_X_ZTE_COM_ROUTER_WANInfo_WanMode;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode(String device_X_ZTE_COM_ROUTER_WANInfo_WanMode) {
        this.device_X_ZTE_COM_ROUTER_WANInfo_WanMode = device_X_ZTE_COM_ROUTER_WANInfo_WanMode;
    }

    /**
     * Returns the ROUTER_-level WanMode, which may differ from the WANInfo_ one.
     */
    public String getDevice_X_ZTE_COM_ROUTER_WanMode() {
        return device_X_ZTE_COM_ROUTER_WanMode;
    }

    public void setDevice_X_ZTE_COM_ROUTER_WanMode(String device_X_ZTE_COM_ROUTER_WanMode) {
        this.device_X_ZTE_COM_ROUTER_WanMode = device_X_ZTE_COM_ROUTER_WanMode;
    }

    /**
     * Returns mesh node 1's hostname. Nodes are read as hostname, ipaddr and macaddr triples.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname;
    }

    /**
     * Returns mesh node 1's IP address text.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr;
    }

    /**
     * Returns mesh node 1's MAC address text.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr;
    }

    /**
     * Node 2's triple starts here. Any of its three fields may be null on its own.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr;
    }

    /**
     * Node 3's triple starts here.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr;
    }

    /**
     * Node 4's triple starts here.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr;
    }

    /**
     * Node 5's triple starts here.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr;
    }

    /**
     * Node 6's triple starts here.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr;
    }

    /**
     * Node 7's triple starts here.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr;
    }

    /**
     * Node 8's triple starts here. It is the last node: 8 nodes × 3 fields = 24 mesh fields.
     */
    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr;
    }

    public String getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr() {
        return device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr;
    }

    public void setDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr(String device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr) {
        this.device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr = device_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr;
    }

    /**
     * Returns the mesh history as a single unsplit string.
     */
    public String getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList() {
        return device_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList;
    }

    public void setDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList(String device_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList) {
        this.device_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList = device_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList;
    }

    /**
     * Returns the ACL flag text.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled() {
        return device_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled;
    }

    public void setDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled(String device_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled) {
        this.device_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled = device_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled;
    }

    /**
     * Returns the channel-selection timestamp unparsed.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp() {
        return device_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp;
    }

    public void setDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp(String device_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp) {
        this.device_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp = device_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp;
    }

    /**
     * Returns key 1 as stored, numbered like SSID 1 but not tied to it by any code here.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key() {
        return device_X_ZTE_COM_WLAN_WiFiKey_1_Key;
    }

    public void setDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key(String device_X_ZTE_COM_WLAN_WiFiKey_1_Key) {
        this.device_X_ZTE_COM_WLAN_WiFiKey_1_Key = device_X_ZTE_COM_WLAN_WiFiKey_1_Key;
    }

    /**
     * Returns key 2 as stored.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key() {
        return device_X_ZTE_COM_WLAN_WiFiKey_2_Key;
    }

    public void setDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key(String device_X_ZTE_COM_WLAN_WiFiKey_2_Key) {
        this.device_X_ZTE_COM_WLAN_WiFiKey_2_Key = device_X_ZTE_COM_WLAN_WiFiKey_2_Key;
    }

    /**
     * Returns key 3 as stored.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key() {
        return device_X_ZTE_COM_WLAN_WiFiKey_3_Key;
    }

    public void setDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key(String device_X_ZTE_COM_WLAN_WiFiKey_3_Key) {
        this.device_X_ZTE_COM_WLAN_WiFiKey_3_Key = device_X_ZTE_COM_WLAN_WiFiKey_3_Key;
    }

    /**
     * Returns key 4 as stored, the last key field.
     */
    public String getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key() {
        return device_X_ZTE_COM_WLAN_WiFiKey_4_Key;
    }

    /**
     * Replaces key 4 with the given reference. Passing null clears it.
     */
    public void setDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key(String device_X_ZTE_COM_WLAN_WiFiKey_4_Key) {
        this.device_X_ZTE_COM_WLAN_WiFiKey_4_Key = device_X_ZTE_COM_WLAN_WiFiKey_4_Key;
    }
}
