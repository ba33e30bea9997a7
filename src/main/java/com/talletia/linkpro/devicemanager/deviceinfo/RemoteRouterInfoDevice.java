/*
 * Holds one snapshot of a remote router's reported state as plain String fields, with a getter and
 * setter for each value. The values cover identity and version strings, addresses, the reboot
 * schedule, LED night mode, data-plan and traffic counters, sleep settings, band steering, four
 * numbered Wi-Fi slots, eight mesh-host slots and firmware-update (FOTA) status. Setters store
 * their argument exactly as given, and a field stays null until its setter runs. Most getters
 * return the stored text unchanged. The Wi-Fi, band-steer enable and band-steer support flag
 * getters instead turn text into a boolean that is true only for exactly "1". Nothing in the class
 * synchronizes access, and no call order is required.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import android.util.Log;

/**
 * RemoteRouterModel RemoteRouterInfoDevice device.
 */
public class RemoteRouterInfoDevice {
    /**
     * Identity and address fields with the m prefix are plain text slots that keep whatever their
     * setter last received, with no parsing, trimming or format check.
     */
    private String mImeiId;
    private String mImsiId;
    private String mWanIpAddr;
    private String mIpAddr;
    private String mWanIpV6Addr;
    private String mCrVersion;
    private String mHardwareVersion;
    private String mFirmwareVersion;
    private String mSerialNumber;
    private String mPhoneNumber;
    /**
     * The reboot schedule is split across six independent strings (enable, hour, minute, rule,
     * days, weeks). The class never checks them against each other, so a caller changing the
     * schedule must set every part it later reads.
     */
    private String mRebootEnable;
    private String mRebootHour;
    private String mRebootMin;
    private String mRebootRule;
    private String mRebootDays;
    private String mRebootWeeks;
    /**
     * Returned raw by getSupprotBandSteer. It is a separate slot from BandStreerSupport, so
     * setting one leaves the other unchanged, and the two can disagree.
     */
    private String mSupprotBandSteer;

    /**
     * The data-plan values (available volume and time, alert percent, start date) are returned
     * unchanged, so any unit or number format is whatever the caller stored.
     */
    public String getAvailableVolume() {
        return AvailableVolume;
    }

    public void setAvailableVolume(String availableVolume) {
        AvailableVolume = availableVolume;
    }

    public String getAvailableTime() {
        return AvailableTime;
    }

    public void setAvailableTime(String availableTime) {
        AvailableTime = availableTime;
    }

    public String getAlertPercent() {
        return AlertPercent;
    }

    public void setAlertPercent(String alertPercent) {
        AlertPercent = alertPercent;
    }

    public String getDataStarDate() {
        return DataStarDate;
    }

    public void setDataStarDate(String dataStarDate) {
        DataStarDate = dataStarDate;
    }

    public String getWiFiCoverageValue() {
        return WiFiCoverageValue;
    }

    public void setWiFiCoverageValue(String wiFiCoverageValue) {
        WiFiCoverageValue = wiFiCoverageValue;
    }

    /**
     * WiFiCoverage and WiFiCoverageValue are two independent fields, and nothing here keeps them
     * consistent with each other.
     */
    public String getWiFiCoverage() {
        return WiFiCoverage;
    }

    public void setWiFiCoverage(String wiFiCoverage) {
        WiFiCoverage = wiFiCoverage;
    }

    /**
     * The four night-mode LED values are stored as text. getLedNightModeEnable and
     * getLedNightModeIsNightMode return the raw string rather than a boolean, so callers must do
     * their own comparison, unlike with the Wi-Fi flags.
     */
    private String LedNightModeIsNightMode;

    private String LedNightModeEnable;

    private String LedNightModeStartTime;

    private String LedNightModeEndTime;

    /**
     * No arithmetic is done on these counters or dates, so a value too large for an int survives
     * intact here; parsing and its failures belong to the caller.
     */
    private String AvailableVolume;

    private String AvailableTime;

    private String AlertPercent;

    private String DataStarDate;

    private String WiFiCoverage;

    private String WiFiCoverageValue;

    public String getLedNightModeIsNightMode() {
        return LedNightModeIsNightMode;
    }

    public void setLedNightModeIsNightMode(String ledNightModeIsNightMode) {
        LedNightModeIsNightMode = ledNightModeIsNightMode;
    }

    public String getLedNightModeEnable() {
        return LedNightModeEnable;
    }

    public void setLedNightModeEnable(String ledNightModeEnable) {
        LedNightModeEnable = ledNightModeEnable;
    }

    public String getLedNightModeStartTime() {
        return LedNightModeStartTime;
    }

    public void setLedNightModeStartTime(String ledNightModeStartTime) {
        LedNightModeStartTime = ledNightModeStartTime;
    }

    public String getLedNightModeEndTime() {
        return LedNightModeEndTime;
    }

    public void setLedNightModeEndTime(String ledNightModeEndTime) {
        LedNightModeEndTime = ledNightModeEndTime;
    }

    /**
     * IMEI
     */
    public String getImeiId() {
        return mImeiId;
    }

    public void setImeiId(String imeiId) {
        mImeiId = imeiId;
    }

    /**
     * IMSI
     */
    public String getImsiId() {
        return mImsiId;
    }

    public void setImsiId(String imsiId) {
        mImsiId = imsiId;
    }

    /**
     * WAN ip.
     */
    public String getWanIpAddr() {
        return mWanIpAddr;
    }

    public void setWanIpAddr(String wanIpAddr) {
        mWanIpAddr = wanIpAddr;
    }

    /**
     * IP address.
     */
    public String getIpAddr() {
        return mIpAddr;
    }

    public void setIpAddr(String ipAddr) {
        mIpAddr = ipAddr;
    }

    /**
     * Cr version.
     */
    public String getCrVersion() {
        return mCrVersion;
    }

    public void setCrVersion(String crVersion) {
        mCrVersion = crVersion;
    }

    /**
     * hardware version.
     */
    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        mHardwareVersion = hardwareVersion;
    }

    /**
     * firmware version.
     */
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    /**
     * serial number.
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    /**
     * NetworkInUse and StatisticsMethod are raw strings with no fixed set of allowed values
     * enforced here.
     */
    private String NetworkInUse;

    private String StatisticsMethod;

    public String getNetworkInUse() {
        return NetworkInUse;
    }

    public void setNetworkInUse(String networkInUse) {
        NetworkInUse = networkInUse;
    }

    public String getStatisticsMethod() {
        return StatisticsMethod;
    }

    public void setStatisticsMethod(String statisticsMethod) {
        StatisticsMethod = statisticsMethod;
    }

    /**
     * Phone.
     */
    public String getPhoneNumber() {
        // Stays null until setPhoneNumber, declared further down, stores a value.
        return mPhoneNumber;
    }

    /** get reboot enable. */
    public String getRebootEnable() {
        return mRebootEnable;
    }

    /** get reboot hour. */
    public String getRebootHour() {
        return mRebootHour;
    }

    /** get reboot minute. */
    public String getRebootMin() {
        return mRebootMin;
    }

    /** get reboot rule. */
    public String getRebootRule() {
        return mRebootRule;
    }

    /** get reboot days. */
    public String getRebootDays() {
        return mRebootDays;
    }

    /** get reboot weeks. */
    public String getRebootWeeks() {
        return mRebootWeeks;
    }

    /**
     * The reboot setters each replace one part of the schedule. Calling only setRebootHour keeps
     * the old minute, rule, days and weeks.
     */
    public void setRebootEnable(String rebootEnable) {
        mRebootEnable = rebootEnable;
    }

    public void setRebootHour(String rebootHour) {
        mRebootHour = rebootHour;
    }

    public void setRebootMin(String rebootMin) {
        mRebootMin = rebootMin;
    }

    public void setRebootRule(String rebootRule) {
        mRebootRule = rebootRule;
    }

    public void setRebootDays(String rebootDays) {
        mRebootDays = rebootDays;
    }

    public void setRebootWeeks(String rebootWeeks) {
        mRebootWeeks = rebootWeeks;
    }

    /** get support band steer. */
    public String getSupprotBandSteer() {
        // Raw text, not converted to a boolean the way getBandStreerSupport converts
        // BandStreerSupport.
        return mSupprotBandSteer;
    }

    public void setSupprotBandSteer(String supprotBandSteer) {
        mSupprotBandSteer = supprotBandSteer;
    }

    /** get wifi enable. */
    public boolean getWifienable1() {
        // True only when the stored text equals "1" exactly. null (never set), "0", "true" and "
        // 1" all give false. Example: after setWifienable1("1") this returns true; after
        // setWifienable1("on") it returns false.
        return "1".equals(Wifienable1);
    }

    /**
     * Slots 2 to 4 follow the same "1" rule, each reading its own field, so enabling one slot
     * never changes another.
     */
    public boolean getWifienable2() {
        return "1".equals(Wifienable2);
    }

    public boolean getWifienable3() {
        return "1".equals(Wifienable3);
    }

    public boolean getWifienable4() {
        return "1".equals(Wifienable4);
    }

    /** get wifi1 security. */
    public String getWifiSecurity1() {
        // The current security value is kept apart from WifiSecuritySupport1. Nothing here checks
        // that the current value appears among the supported ones.
        return WifiSecurity1;
    }

    public String getWifiSecurity2() {
        return WifiSecurity2;
    }

    public String getWifiSecurity3() {
        return WifiSecurity3;
    }

    public String getWifiSecurity4() {
        return WifiSecurity4;
    }

    public String getWifiSecuritySupport1() {
        return WifiSecuritySupport1;
    }

    public String getWifiSecuritySupport2() {
        return WifiSecuritySupport2;
    }

    public String getWifiSecuritySupport3() {
        return WifiSecuritySupport3;
    }

    public String getWifiSecuritySupport4() {
        return WifiSecuritySupport4;
    }

    /** get wifi1 max connect. */
    public String getWifiMaxConnect1() {
        // The connection limit stays text. A caller converting it with Integer.parseInt must
        // handle null or non-numeric input, which would throw there rather than here.
        return WifiMaxConnect1;
    }

    public String getWifiMaxConnect2() {
        return WifiMaxConnect2;
    }

    public String getWifiMaxConnect3() {
        return WifiMaxConnect3;
    }

    public String getWifiMaxConnect4() {
        return WifiMaxConnect4;
    }

    /** get wifi1 hide enable. */
    public boolean getWiFi1HideEnable() {
        // The hide flag uses the same exact-"1" test, so an unset slot reads as not hidden.
        return "1".equals(WiFi1HideEnable);
    }

    public boolean getWiFi2HideEnable() {
        return "1".equals(WiFi2HideEnable);
    }

    public boolean getWiFi3HideEnable() {
        return "1".equals(WiFi3HideEnable);
    }

    public boolean getWiFi4HideEnable() {
        return "1".equals(WiFi4HideEnable);
    }

    /** get wifi1 isolation. */
    public boolean getWifi1IsolationEnable() {
        // Only slot 1's isolation getter sits here. The getters for slots 2 to 4 appear further
        // down and use the same test.
        return "1".equals(Wifi1IsolationEnable);
    }

    /**
     * Ssid.
     */
    public String getSsid1() {
        // Returns the stored SSID unchanged, or null if setSsid1 was never called.
        return Ssid1;
    }

    /**
     * Ssid.
     */
    public String getSsid2() {
        return Ssid2;
    }

    /**
     * Ssid.
     */
    public String getSsid3() {
        return Ssid3;
    }

    /**
     * Ssid.
     */
    public String getSsid4() {
        return Ssid4;
    }

    public void setSsid1(String ssid1) {
        // Writes a debug log line tagged "TAG" with the new SSID before storing it. Only slot 1
        // logs, while setSsid2 to setSsid4 store silently.
        Log.d("TAG", "setSsid1: " + ssid1);
        Ssid1 = ssid1;
    }

    public void setSsid2(String ssid2) {
        Ssid2 = ssid2;
    }

    public void setSsid3(String ssid3) {
        Ssid3 = ssid3;
    }

    public void setSsid4(String ssid4) {
        Ssid4 = ssid4;
    }

    /**
     * WiFi password.
     */
    public String getWiFiPsw1() {
        // Returns the exact string passed to setWiFiPsw1, with no masking or transformation here.
        return WiFiPsw1;
    }

    /**
     * WiFi password.
     */
    public String getWiFiPsw2() {
        return WiFiPsw2;
    }

    /**
     * WiFi password.
     */
    public String getWiFiPsw3() {
        return WiFiPsw3;
    }

    /**
     * WiFi password.
     */
    public String getWiFiPsw4() {
        return WiFiPsw4;
    }

    /**
     * get Wifi Broadcast 1.
     *
     * @return Broadcast
     */
    public boolean getWifiBroadcast1() {
        // Uses the same exact-"1" test as the hide flag but reads a separate field. Both can be
        // true at once, because nothing here forces broadcast and hide to be opposites.
        return "1".equals(WifiBroadcast1);
    }

    /**
     * get Wifi Broadcast 2.
     *
     * @return Broadcast
     */
    public boolean getWifiBroadcast2() {
        return "1".equals(WifiBroadcast2);
    }

    /**
     * get Wifi Broadcast 3.
     *
     * @return Broadcast
     */
    public boolean getWifiBroadcast3() {
        return "1".equals(WifiBroadcast3);
    }

    /**
     * get Wifi Broadcast 4.
     *
     * @return Broadcast
     */
    public boolean getWifiBroadcast4() {
        return "1".equals(WifiBroadcast4);
    }

    /**
     * Raw network-type text, independent of NetworkInUse.
     */
    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }

    private String NetworkType;

    /**
     * The only writer of mPhoneNumber.
     */
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
    /**
     * Roaming, signal, usage and sleep values are all held as text.
     */
    private String RoamingStatus;

    private String LedSignalLevel;

    private String UsedTimeMonthly;

    private String UsedTimeTotally;

    private String BytesReceived;

    private String BytesSent;

    private String UsedVolumeMonthly;

    private String UsedVolumeTotally;

    private String LastClearDate;

    /**
     * SleepWakeswitch and Sleepswitch are separate fields with separate accessors, so setting one
     * does not affect the other.
     */
    private String SleepWakeswitch;

    private String SleepWaketime;

    private String SleepStartTime;


    private String Sleepswitch;

    private String ParamsSwitchStatus;

    /**
     * Both band-steer flags are read through boolean getters that test for exactly "1".
     */
    private String BandStreerEnable;

    private String BandStreerSupport;

    /**
     * Mesh hosts occupy eight fixed numbered slots, each a name, MAC and IP triple, with no list
     * or count. A caller listing hosts must call each numbered getter and treat null as an unused
     * slot.
     */
    public String getMeshHost1Name() {
        return MeshHost1Name;
    }

    public void setMeshHost1Name(String meshHost1Name) {
        MeshHost1Name = meshHost1Name;
    }

    public String getMeshHost1MAC() {
        return MeshHost1MAC;
    }

    public void setMeshHost1MAC(String meshHost1MAC) {
        MeshHost1MAC = meshHost1MAC;
    }

    public String getMeshHost1IP() {
        return MeshHost1IP;
    }

    public void setMeshHost1IP(String meshHost1IP) {
        MeshHost1IP = meshHost1IP;
    }

    public String getMeshHost2Name() {
        return MeshHost2Name;
    }

    public void setMeshHost2Name(String meshHost2Name) {
        MeshHost2Name = meshHost2Name;
    }

    public String getMeshHost2MAC() {
        return MeshHost2MAC;
    }

    public void setMeshHost2MAC(String meshHost2MAC) {
        MeshHost2MAC = meshHost2MAC;
    }

    public String getMeshHost2IP() {
        return MeshHost2IP;
    }

    public void setMeshHost2IP(String meshHost2IP) {
        MeshHost2IP = meshHost2IP;
    }

    public String getMeshHost3Name() {
        return MeshHost3Name;
    }

    public void setMeshHost3Name(String meshHost3Name) {
        MeshHost3Name = meshHost3Name;
    }

    public String getMeshHost3MAC() {
        return MeshHost3MAC;
    }

    public void setMeshHost3MAC(String meshHost3MAC) {
        MeshHost3MAC = meshHost3MAC;
    }

    public String getMeshHost3IP() {
        return MeshHost3IP;
    }

    public void setMeshHost3IP(String meshHost3IP) {
        MeshHost3IP = meshHost3IP;
    }

    public String getMeshHost4Name() {
        return MeshHost4Name;
    }

    public void setMeshHost4Name(String meshHost4Name) {
        MeshHost4Name = meshHost4Name;
    }

    public String getMeshHost4MAC() {
        return MeshHost4MAC;
    }

    public void setMeshHost4MAC(String meshHost4MAC) {
        MeshHost4MAC = meshHost4MAC;
    }

    public String getMeshHost4IP() {
        return MeshHost4IP;
    }

    public void setMeshHost4IP(String meshHost4IP) {
        MeshHost4IP = meshHost4IP;
    }

    public String getMeshHost5Name() {
        return MeshHost5Name;
    }

    public void setMeshHost5Name(String meshHost5Name) {
        MeshHost5Name = meshHost5Name;
    }

    public String getMeshHost5MAC() {
        return MeshHost5MAC;
    }

    public void setMeshHost5MAC(String meshHost5MAC) {
        MeshHost5MAC = meshHost5MAC;
    }

    public String getMeshHost5IP() {
        return MeshHost5IP;
    }

    public void setMeshHost5IP(String meshHost5IP) {
        MeshHost5IP = meshHost5IP;
    }

    public String getMeshHost6Name() {
        return MeshHost6Name;
    }

    public void setMeshHost6Name(String meshHost6Name) {
        MeshHost6Name = meshHost6Name;
    }

    public String getMeshHost6MAC() {
        return MeshHost6MAC;
    }

    public void setMeshHost6MAC(String meshHost6MAC) {
        MeshHost6MAC = meshHost6MAC;
    }

    public String getMeshHost6IP() {
        return MeshHost6IP;
    }

    public void setMeshHost6IP(String meshHost6IP) {
        MeshHost6IP = meshHost6IP;
    }

    public String getMeshHost7Name() {
        return MeshHost7Name;
    }

    public void setMeshHost7Name(String meshHost7Name) {
        MeshHost7Name = meshHost7Name;
    }

    public String getMeshHost7MAC() {
        return MeshHost7MAC;
    }

    public void setMeshHost7MAC(String meshHost7MAC) {
        MeshHost7MAC = meshHost7MAC;
    }

    public String getMeshHost7IP() {
        return MeshHost7IP;
    }

    public void setMeshHost7IP(String meshHost7IP) {
        MeshHost7IP = meshHost7IP;
    }

    public String getMeshHost8Name() {
        return MeshHost8Name;
    }

    public void setMeshHost8Name(String meshHost8Name) {
        MeshHost8Name = meshHost8Name;
    }

    public String getMeshHost8MAC() {
        return MeshHost8MAC;
    }

    public void setMeshHost8MAC(String meshHost8MAC) {
        MeshHost8MAC = meshHost8MAC;
    }

    public String getMeshHost8IP() {
        return MeshHost8IP;
    }

    public void setMeshHost8IP(String meshHost8IP) {
        MeshHost8IP = meshHost8IP;
    }

    /**
     * The three fields of a slot are set independently. Changing a slot's name does not clear its
     * MAC or IP, so reusing an object for a new snapshot requires overwriting or nulling all
     * three.
     */
    private String MeshHost1Name;
    private String MeshHost1MAC;
    private String MeshHost1IP;

    private String MeshHost2Name;
    private String MeshHost2MAC;
    private String MeshHost2IP;

    private String MeshHost3Name;
    private String MeshHost3MAC;
    private String MeshHost3IP;

    private String MeshHost4Name;
    private String MeshHost4MAC;
    private String MeshHost4IP;

    private String MeshHost5Name;
    private String MeshHost5MAC;
    private String MeshHost5IP;

    private String MeshHost6Name;
    private String MeshHost6MAC;
    private String MeshHost6IP;

    private String MeshHost7Name;
    private String MeshHost7MAC;
    private String MeshHost7IP;

    private String MeshHost8Name;
    private String MeshHost8MAC;
    private String MeshHost8IP;

    /**
     * Signal level is returned as stored text, so a caller comparing levels must parse it first.
     */
    public String getLedSignalLevel() {
        return LedSignalLevel;
    }

    public void setLedSignalLevel(String ledSignalLevel) {
        LedSignalLevel = ledSignalLevel;
    }

    public String getUsedTimeMonthly() {
        return UsedTimeMonthly;
    }

    public void setUsedTimeMonthly(String usedTimeMonthly) {
        UsedTimeMonthly = usedTimeMonthly;
    }

    public String getUsedTimeTotally() {
        return UsedTimeTotally;
    }

    public void setUsedTimeTotally(String usedTimeTotally) {
        UsedTimeTotally = usedTimeTotally;
    }

    /**
     * BytesReceived and BytesSent are text, so no overflow can happen inside this class however
     * large the reported count.
     */
    public String getBytesReceived() {
        return BytesReceived;
    }

    public void setBytesReceived(String bytesReceived) {
        BytesReceived = bytesReceived;
    }

    public String getBytesSent() {
        return BytesSent;
    }

    public void setBytesSent(String bytesSent) {
        BytesSent = bytesSent;
    }

    public String getUsedVolumeMonthly() {
        return UsedVolumeMonthly;
    }

    public void setUsedVolumeMonthly(String usedVolumeMonthly) {
        UsedVolumeMonthly = usedVolumeMonthly;
    }

    public String getUsedVolumeTotally() {
        return UsedVolumeTotally;
    }

    public void setUsedVolumeTotally(String usedVolumeTotally) {
        UsedVolumeTotally = usedVolumeTotally;
    }

    public String getLastClearDate() {
        return LastClearDate;
    }

    public void setLastClearDate(String lastClearDate) {
        LastClearDate = lastClearDate;
    }

    /**
     * The sleep getters return raw strings, and the time fields carry whatever format the caller
     * stored.
     */
    public String getSleepWakeswitch() {
        return SleepWakeswitch;
    }

    public void setSleepWakeswitch(String sleepWakeswitch) {
        SleepWakeswitch = sleepWakeswitch;
    }

    public String getSleepWaketime() {
        return SleepWaketime;
    }

    public void setSleepWaketime(String sleepWaketime) {
        SleepWaketime = sleepWaketime;
    }

    public String getSleepStartTime() {
        return SleepStartTime;
    }

    public void setSleepStartTime(String sleepStartTime) {
        SleepStartTime = sleepStartTime;
    }

    public String getSleepswitch() {
        return Sleepswitch;
    }

    public void setSleepswitch(String sleepswitch) {
        Sleepswitch = sleepswitch;
    }

    /**
     * Raw status text with no interpretation here.
     */
    public String getParamsSwitchStatus() {
        return ParamsSwitchStatus;
    }

    public void setParamsSwitchStatus(String paramsSwitchStatus) {
        ParamsSwitchStatus = paramsSwitchStatus;
    }

    /**
     * True only for exactly "1". For example "1" gives true, while "0", "" or null give false.
     */
    public boolean getBandStreerEnable() {
        return "1".equals(BandStreerEnable);
    }

    public void setBandStreerEnable(String bandStreerEnable) {
        BandStreerEnable = bandStreerEnable;
    }

    /**
     * Reads BandStreerSupport, not mSupprotBandSteer, so it can disagree with getSupprotBandSteer
     * if the two were set differently.
     */
    public boolean getBandStreerSupport() {
        return "1".equals(BandStreerSupport);
    }

    public void setBandStreerSupport(String bandStreerSupport) {
        BandStreerSupport = bandStreerSupport;
    }

    /**
     * Roaming status is returned unchanged.
     */
    public String getRoamingStatus() {
        return RoamingStatus;
    }

    public void setRoamingStatus(String roamingStatus) {
        RoamingStatus = roamingStatus;
    }


    /**
     * Slots 2 to 4 isolation flags use the same exact-"1" test as slot 1.
     */
    public boolean getWifi2IsolationEnable() {
        return "1".equals(Wifi2IsolationEnable);
    }

    public boolean getWifi3IsolationEnable() {
        return "1".equals(Wifi3IsolationEnable);
    }

    public boolean getWifi4IsolationEnable() {
        return "1".equals(Wifi4IsolationEnable);
    }

    /**
     * get FotaAutoUpdate FotaAutoUpdate.
     *
     * @return FotaAutoUpdate
     */
    public String getFotaAutoUpdate() {
        // FotaAutoUpdate is returned as text, not as a boolean like the Wi-Fi flags.
        return FotaAutoUpdate;
    }

    /**
     * get FotaDescription FotaDescription.
     *
     * @return FotaDescription
     */
    public String getFotaDescription() {
        return FotaDescription;
    }

    /**
     * get FotaTotalSize FotaTotalSize.
     *
     * @return FotaTotalSize
     */
    public String getFotaTotalSize() {
        // Size values are text, and no progress figure is computed from FotaTotalSize and
        // FotaCurrentSize here.
        return FotaTotalSize;
    }

    /**
     * get FotaLastUpdateTime FotaLastUpdateTime.
     *
     * @return FotaLastUpdateTime
     */
    public String getFotaLastUpdateTime() {
        return FotaLastUpdateTime;
    }

    /**
     * get FotaNewVersion FotaNewVersion.
     *
     * @return FotaNewVersion
     */
    public String getFotaNewVersion() {
        return FotaNewVersion;
    }

    /**
     * get FotaCurrentSize FotaCurrentSize.
     *
     * @return FotaCurrentSize
     */
    public String getFotaCurrentSize() {
        return FotaCurrentSize;
    }

    /**
     * get FotaState FotaState.
     *
     * @return FotaState
     */
    public String getFotaState() {
        return FotaState;
    }

    /**
     * get FotaCommand FotaCommand.
     *
     * @return FotaCommand
     */
    public String getFotaCommand() {
        return FotaCommand;
    }

    /**
     * get FotaUpgradeState FotaUpgradeState.
     *
     * @return FotaUpgradeState
     */
    public String getFotaUpgradeState() {
        return FotaUpgradeState;
    }

    /**
     * The IPv6 WAN address is a separate slot from mWanIpAddr, so setting one never changes the
     * other.
     */
    public String getWanIpV6Addr() {
        return mWanIpV6Addr;
    }

    public void setWanIpV6Addr(String wanIpV6Addr) {
        mWanIpV6Addr = wanIpV6Addr;
    }

    /**
     * Stores the command text only. Nothing is sent or executed by this class.
     */
    public void setFotaCommand(String fotaCommand) {
        FotaCommand = fotaCommand;
    }

    /**
     * Stores the raw text, while getWifienable1 returns a boolean. Only the value "1" makes that
     * getter report enabled, and the original string cannot be read back.
     */
    public void setWifienable1(String wifienable1) {
        Wifienable1 = wifienable1;
    }

    public void setWifienable2(String wifienable2) {
        Wifienable2 = wifienable2;
    }

    public void setWifienable3(String wifienable3) {
        Wifienable3 = wifienable3;
    }

    public void setWifienable4(String wifienable4) {
        Wifienable4 = wifienable4;
    }

    /**
     * The security setters store text per slot with no check against the matching
     * WifiSecuritySupport value.
     */
    public void setWifiSecurity1(String wifiSecurity1) {
        WifiSecurity1 = wifiSecurity1;
    }

    public void setWifiSecurity2(String wifiSecurity2) {
        WifiSecurity2 = wifiSecurity2;
    }

    public void setWifiSecurity3(String wifiSecurity3) {
        WifiSecurity3 = wifiSecurity3;
    }

    public void setWifiSecurity4(String wifiSecurity4) {
        WifiSecurity4 = wifiSecurity4;
    }

    /**
     * The supported-security values are stored per slot independently of the current security
     * setting.
     */
    public void setWifiSecuritySupport1(String wifiSecuritySupport1) {
        WifiSecuritySupport1 = wifiSecuritySupport1;
    }

    public void setWifiSecuritySupport2(String wifiSecuritySupport2) {
        WifiSecuritySupport2 = wifiSecuritySupport2;
    }

    public void setWifiSecuritySupport3(String wifiSecuritySupport3) {
        WifiSecuritySupport3 = wifiSecuritySupport3;
    }

    public void setWifiSecuritySupport4(String wifiSecuritySupport4) {
        WifiSecuritySupport4 = wifiSecuritySupport4;
    }

    /**
     * Password setters keep the given string reference as the stored value.
     */
    public void setWiFiPsw1(String wiFiPsw1) {
        WiFiPsw1 = wiFiPsw1;
    }

    public void setWiFiPsw2(String wiFiPsw2) {
        WiFiPsw2 = wiFiPsw2;
    }

    public void setWiFiPsw3(String wiFiPsw3) {
        WiFiPsw3 = wiFiPsw3;
    }

    public void setWiFiPsw4(String wiFiPsw4) {
        WiFiPsw4 = wiFiPsw4;
    }

    /**
     * The limit is stored as text, so a non-numeric value is accepted here without error.
     */
    public void setWifiMaxConnect1(String wifiMaxConnect1) {
        WifiMaxConnect1 = wifiMaxConnect1;
    }

    public void setWifiMaxConnect2(String wifiMaxConnect2) {
        WifiMaxConnect2 = wifiMaxConnect2;
    }

    public void setWifiMaxConnect3(String wifiMaxConnect3) {
        WifiMaxConnect3 = wifiMaxConnect3;
    }

    public void setWifiMaxConnect4(String wifiMaxConnect4) {
        WifiMaxConnect4 = wifiMaxConnect4;
    }

    /**
     * Pass "1" to make the matching hide getter return true. Any other value, including "true",
     * reads back as false.
     */
    public void setWiFi1HideEnable(String wiFi1HideEnable) {
        WiFi1HideEnable = wiFi1HideEnable;
    }

    public void setWiFi2HideEnable(String wiFi2HideEnable) {
        WiFi2HideEnable = wiFi2HideEnable;
    }

    public void setWiFi3HideEnable(String wiFi3HideEnable) {
        WiFi3HideEnable = wiFi3HideEnable;
    }

    public void setWiFi4HideEnable(String wiFi4HideEnable) {
        WiFi4HideEnable = wiFi4HideEnable;
    }

    /**
     * The isolation setters follow the same convention, where only "1" reads back as enabled.
     */
    public void setWifi1IsolationEnable(String wifi1IsolationEnable) {
        Wifi1IsolationEnable = wifi1IsolationEnable;
    }

    public void setWifi2IsolationEnable(String wifi2IsolationEnable) {
        Wifi2IsolationEnable = wifi2IsolationEnable;
    }

    public void setWifi3IsolationEnable(String wifi3IsolationEnable) {
        Wifi3IsolationEnable = wifi3IsolationEnable;
    }

    public void setWifi4IsolationEnable(String wifi4IsolationEnable) {
        Wifi4IsolationEnable = wifi4IsolationEnable;
    }

    /**
     * The broadcast setters are independent of the hide setters for the same slot.
     */
    public void setWifiBroadcast1(String wifiBroadcast1) {
        WifiBroadcast1 = wifiBroadcast1;
    }

    public void setWifiBroadcast2(String wifiBroadcast2) {
        WifiBroadcast2 = wifiBroadcast2;
    }

    public void setWifiBroadcast3(String wifiBroadcast3) {
        WifiBroadcast3 = wifiBroadcast3;
    }

    public void setWifiBroadcast4(String wifiBroadcast4) {
        WifiBroadcast4 = wifiBroadcast4;
    }

    /**
     * All per-slot Wi-Fi fields start null. Boolean getters read null as false, and string getters
     * return it as is.
     */
    private String Ssid1;

    private String Ssid2;
    private String Ssid3;
    private String Ssid4;

    private String WifiSecurity1;

    private String WifiSecurity2;

    private String WifiSecurity3;

    private String WifiSecurity4;

    private String WifiSecuritySupport1;
    private String WifiSecuritySupport2;
    private String WifiSecuritySupport3;
    private String WifiSecuritySupport4;

    private String WiFiPsw1;

    private String WiFiPsw2;
    private String WiFiPsw3;
    private String WiFiPsw4;

    private String WifiMaxConnect1;

    private String WifiMaxConnect2;

    private String WifiMaxConnect3;

    private String WifiMaxConnect4;

    private String WiFi1HideEnable;

    private String WiFi2HideEnable;
    private String WiFi3HideEnable;
    private String WiFi4HideEnable;

    private String Wifi1IsolationEnable;

    private String Wifi2IsolationEnable;
    private String Wifi3IsolationEnable;
    private String Wifi4IsolationEnable;

    private String WifiBroadcast1;

    private String WifiBroadcast2;
    private String WifiBroadcast3;
    private String WifiBroadcast4;

    /**
     * The enable fields are written only by setWifienableN and read only through the boolean
     * getters.
     */
    private String Wifienable1;

    private String Wifienable2;

    private String Wifienable3;
    private String Wifienable4;

    /**
     * set FotaAutoUpdate.
     */
    public void setFotaAutoUpdate(String fotaAutoUpdate) {
        // Stores the text as given. getFotaAutoUpdate returns it unchanged.
        FotaAutoUpdate = fotaAutoUpdate;
    }

    /**
     * set FotaDescription.
     */
    public void setFotaDescription(String downloadSize) {
        // Whatever the parameter is called, the argument lands in FotaDescription and is what
        // getFotaDescription returns.
        FotaDescription = downloadSize;
    }

    /**
     * set FotaTotalSize.
     */
    public void setFotaTotalSize(String updateError) {
        // The argument is stored in FotaTotalSize and read back by getFotaTotalSize, regardless of
        // the parameter's name.
        FotaTotalSize = updateError;
    }

    /**
     * set FotaLastUpdateTime.
     */
    public void setFotaLastUpdateTime(String ifWifiUpdateTop) {
        // The argument becomes FotaLastUpdateTime exactly as given.
        FotaLastUpdateTime = ifWifiUpdateTop;
    }

    /**
     * set FotaNewVersion.
     */
    public void setFotaNewVersion(String hasImportantUpdate) {
        // The argument is stored in FotaNewVersion and returned by getFotaNewVersion.
        FotaNewVersion = hasImportantUpdate;
    }

    /**
     * set FotaCurrentSize.
     */
    public void setFotaCurrentSize(String upgradeImmediate) {
        // The argument is stored in FotaCurrentSize, which getFotaCurrentSize returns.
        FotaCurrentSize = upgradeImmediate;
    }

    /**
     * set FotaState.
     */
    public void setFotaState(String status) {
        // Replaces the stored FOTA state text without any transition check, so any value may
        // follow any other.
        FotaState = status;
    }

    /**
     * set FotaUpgradeState.
     */
    public void setFotaUpgradeState(String updatePackageHasDowmload) {
        // The argument becomes FotaUpgradeState, which is kept separate from FotaState.
        FotaUpgradeState = updatePackageHasDowmload;
    }

    /**
     * The nine FOTA fields are independent strings that start null, and the class never relates
     * one to another.
     */
    private String FotaCommand;

    private String FotaUpgradeState;

    private String FotaState;

    private String FotaCurrentSize;

    private String FotaNewVersion;

    private String FotaLastUpdateTime;

    private String FotaTotalSize;

    private String FotaDescription;

    private String FotaAutoUpdate;
}
