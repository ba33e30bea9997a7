/*
 * Holds a flat record of values for one remote device, nearly all kept as strings, filled through
 * setters and read back through getters. Each setter overwrites a single field, and no method
 * combines two fields except the three position lookups, which map a zero-based position onto
 * eight numbered mesh host slots. The flag getters turn a stored string into a boolean by
 * comparing it with "1", or with "0" for isFinalChannel. A few accessors also write debug lines
 * under the tag "TAG". Most go through ZLog, and setSsid1 goes through android.util.Log.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import android.util.Log;

import com.talletia.common.utils.ZLog;

/**
 * Instances are plain mutable holders built with the default no-argument constructor. All state
 * lives in the fields below, and no setter touches any field but its own, so the order of set
 * calls never changes the result.
 */
public class RemoteRouterInfo {
    /**
     * Every String field starts as the empty string, so a plain getter on a fresh instance returns
     * "" and not null. A plain getter can only return null after its setter was passed null.
     */
    private String mImeiId = "";
    private String mImsiId = "";
    private String mHardwareVersion = "";
    private String mFirmwareVersion = "";
    private String mPhoneNumber = "";
    private String mIpAddr = "";
    private String mSerialNumber = "";
    private String mCrVersion = "";
    private String mWanIpAddr = "";
    private String mWanIpV6Addr = "";
    private String mWan2IpAddr = "";
    private String mWan2IpV6Addr = "";
    /**
     * Read and written only as a raw string through getSupprotBandSteer and setSupprotBandSteer.
     * It has no boolean getter, unlike BandStreerSupport further down, and the two fields are
     * unrelated in code.
     */
    private String mSupprotBandSteer = "";
    /**
     * The six reboot values are independent strings. Their setters apply no format or range check,
     * so whatever a caller passes for hour, minute, days or weeks comes back unchanged.
     */
    private String mRebootEnable = "";
    private String mRebootRule = "";
    private String mRebootWeeks = "";
    private String mRebootDays = "";
    private String mRebootHour = "";
    private String mRebootMin = "";
    /**
     * Many fields from here on start with a capital letter, and their setters take a parameter of
     * the same name. Those setters need this. to reach the field: without it the parameter would
     * be assigned to itself and the field would stay "".
     */
    private String NetworkInUse = "";
    private String LedSignalLevel = "";
    private String NetworkType = "";
    private String RoamingStatus = "";
    /**
     * Usage and traffic counters are held as strings, so no arithmetic, rounding or overflow
     * happens in this class. Any parsing to numbers is left to callers.
     */
    private String UsedVolumeMonthly = "";
    private String UsedVolumeTotally = "";
    private String AvailableVolume = "";
    private String StatisticsMethod = "";
    private String UsedTimeMonthly = "";
    private String UsedTimeTotally = "";
    private String AvailableTime = "";
    private String BytesSent = "";
    private String BytesReceived = "";
    private String AlertPercent = "";
    private String ParamsSwitchStatus = "";
    private String LastClearDate = "";
    private String DataStarDate = "";
    /**
     * Exposed through getWiFiCoverageRange and setWiFiCoverageRange, not through accessors named
     * after the field. The setter logs each new value before storing it.
     */
    private String WiFiCoverage = "";
    /**
     * Its getter replaces only null with "0". The initial "" and any empty string set later are
     * returned as they are.
     */
    private String WiFiCoverageValue = "";
    /**
     * The four-slot groups below each use a suffix from 1 to 4, with one getter and one setter per
     * slot. Unlike the mesh hosts, they have no position-based lookup, so a caller must pick the
     * numbered method.
     */
    private String Ssid1 = "";
    private String Ssid2 = "";
    private String Ssid3 = "";
    private String Ssid4 = "";
    private String WifiSecuritySupport1 = "";
    private String WifiSecuritySupport2 = "";
    private String WifiSecuritySupport3 = "";
    private String WifiSecuritySupport4 = "";

    /**
     * Enable, isolation, broadcast and hide values are stored as strings but read through boolean
     * getters. Each getter is true only when the stored string is exactly "1".
     */
    private String Wifienable1 = "";
    private String Wifienable2 = "";
    private String Wifienable3 = "";
    private String Wifienable4 = "";
    private String Wifi1IsolationEnable = "";
    private String Wifi2IsolationEnable = "";
    private String Wifi3IsolationEnable = "";
    private String Wifi4IsolationEnable = "";
    private String WifiSecurity1 = "";
    private String WifiSecurity2 = "";
    private String WifiSecurity3 = "";
    private String WifiSecurity4 = "";
    /**
     * Returned as the raw string that was set. No numeric bound or parsing is applied here.
     */
    private String WifiMaxConnect1 = "";
    private String WifiMaxConnect2 = "";
    private String WifiMaxConnect3 = "";
    private String WifiMaxConnect4 = "";
    private String WifiBroadcast1 = "";
    private String WifiBroadcast2 = "";
    private String WifiBroadcast3 = "";
    private String WifiBroadcast4 = "";
    /**
     * Sleep and LED night mode values are plain strings with raw getters. A switch stored here is
     * not turned into a boolean the way the Wi-Fi flags are.
     */
    private String Sleepswitch = "";
    private String SleepWakeswitch = "";
    private String SleepStartTime = "";
    private String SleepWaketime = "";
    private String LedNightModeEnable = "";
    private String LedNightModeStartTime = "";
    private String LedNightModeEndTime = "";
    private String LedNightModeIsNightMode = "";
    /**
     * Update fields are stored and returned independently. Nothing here ties FotaCurrentSize to
     * FotaTotalSize or derives a progress figure from them.
     */
    private String FotaLastUpdateTime = "";
    private String FotaAutoUpdate = "";
    private String FotaNewVersion = "";
    private String FotaDescription = "";
    private String FotaCurrentSize = "";
    private String FotaTotalSize = "";
    private String FotaUpgradeState = "";
    private String FotaState = "";
    private String FotaCommand = "";
    /**
     * Both have boolean getters that test for exactly "1". setBandStreerEnable also logs each
     * incoming value.
     */
    private String BandStreerSupport = "";
    private String BandStreerEnable = "";
    /**
     * Stored and returned exactly as given, through one getter and one setter per slot. These
     * setters write no log line.
     */
    private String WiFiPsw1 = "";
    private String WiFiPsw2 = "";
    private String WiFiPsw3 = "";
    private String WiFiPsw4 = "";

    private String WiFi1HideEnable = "";
    private String WiFi2HideEnable = "";
    private String WiFi3HideEnable = "";
    private String WiFi4HideEnable = "";

    /**
     * Eight numbered host slots, each a name, IP and MAC triple. getMeshHostName, getMeshHostIP
     * and getMeshHostMAC pick a slot by zero-based position, so slot n is position n - 1.
     */
    private String MeshHost1Name = "";
    private String MeshHost1IP = "";
    private String MeshHost1MAC = "";

    private String MeshHost2Name = "";
    private String MeshHost2IP = "";
    private String MeshHost2MAC = "";

    private String MeshHost3Name = "";
    private String MeshHost3IP = "";
    private String MeshHost3MAC = "";

    private String MeshHost4Name = "";
    private String MeshHost4IP = "";
    private String MeshHost4MAC = "";

    private String MeshHost5Name = "";
    private String MeshHost5IP = "";
    private String MeshHost5MAC = "";

    private String MeshHost6Name = "";
    private String MeshHost6IP = "";
    private String MeshHost6MAC = "";

    private String MeshHost7Name = "";
    private String MeshHost7IP = "";
    private String MeshHost7MAC = "";

    private String MeshHost8Name = "";
    private String MeshHost8IP = "";
    private String MeshHost8MAC = "";

    /**
     * WanMode and WanInfoWanMode are separate fields with separate accessors. Setting one leaves
     * the other unchanged.
     */
    private String WanMode = "";
    private String WanInfoWanMode = "";
    private String WanUplinkCurrentSpeed = "";
    private String WanDownlinkCurrentSpeed = "";
    /**
     * The second-link speeds have their own accessors parallel to the first-link ones, just as
     * mWan2IpAddr and mWan2IpV6Addr parallel mWanIpAddr and mWanIpV6Addr.
     */
    private String WanUplink2CurrentSpeed = "";
    private String WanDownlink2CurrentSpeed = "";

    /**
     * setWanlink1Status writes this field from a parameter named WanInfoSpeed1, and
     * getWanlink1Status returns it unchanged.
     */
    private String Wanlink1Status = "";
    private String Wanlink2Status = "";
    private String GuestLeftTime = "";
    private String GuestLiveTime = "";
    private String DeviceNum = "";
    /**
     * The only int field. It starts at 0, and its setter and getter pass the value through with no
     * range check.
     */
    private int FilterMode = 0;

    /**
     * Its getter logs the current value on every read. Its setter does not log.
     */
    private String MeshStatus = "";
    /**
     * Unlike every other String field, this starts as "1" rather than "". Because isFinalChannel
     * is true only for "0", a fresh instance reports false, and so does any null or "" passed to
     * setFinalChannel.
     */
    private String  finalChannel = "1";
    public String getAlertPercent() {
        return AlertPercent;
    }

    public String getAvailableTime() {
        return AvailableTime;
    }

    public String getAvailableVolume() {
        return AvailableVolume;
    }

    /**
     * The literal is the receiver of equals, so a null field cannot throw. Null, "", "0", "true"
     * and " 1" all give false; only the exact string "1" gives true.
     */
    public boolean getBandStreerEnable() {
        return "1".equals(BandStreerEnable);
    }

    /**
     * Same exact-"1" test as getBandStreerEnable, applied to BandStreerSupport.
     */
    public boolean getBandStreerSupport() {
        return "1".equals(BandStreerSupport);
    }

    public String getBytesReceived() {
        return BytesReceived;
    }

    public String getBytesSent() {
        return BytesSent;
    }

    public String getCrVersion() {
        return mCrVersion;
    }

    public String getDataStarDate() {
        return DataStarDate;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    /**
     * Returns the int as stored, 0 until setFilterMode is called.
     */
    public int getFilterMode() {
        return FilterMode;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getFotaAutoUpdate() {
        return FotaAutoUpdate;
    }

    public String getFotaCommand() {
        return FotaCommand;
    }

    public String getFotaCurrentSize() {
        return FotaCurrentSize;
    }

    public String getFotaDescription() {
        return FotaDescription;
    }

    public String getFotaLastUpdateTime() {
        return FotaLastUpdateTime;
    }

    public String getFotaNewVersion() {
        return FotaNewVersion;
    }

    public String getFotaState() {
        return FotaState;
    }

    public String getFotaTotalSize() {
        return FotaTotalSize;
    }

    public String getFotaUpgradeState() {
        return FotaUpgradeState;
    }

    public String getGuestLeftTime() {
        return GuestLeftTime;
    }

    public String getGuestLiveTime() {
        return GuestLiveTime;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public String getImeiId() {
        return mImeiId;
    }

    public String getImsiId() {
        return mImsiId;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getLastClearDate() {
        return LastClearDate;
    }

    public String getLedNightModeEnable() {
        return LedNightModeEnable;
    }

    public String getLedNightModeEndTime() {
        return LedNightModeEndTime;
    }

    public String getLedNightModeIsNightMode() {
        return LedNightModeIsNightMode;
    }

    public String getLedNightModeStartTime() {
        return LedNightModeStartTime;
    }

    public String getLedSignalLevel() {
        return LedSignalLevel;
    }

    public String getMeshHost1IP() {
        return MeshHost1IP;
    }

    public String getMeshHost1MAC() {
        // Logs the value on each read. getMeshHostMAC reaches this for position 0 and for every
        // position outside 0 to 7, so those lookups also produce a log line.
        ZLog.d("TAG", "GET MeshHost1MAC = " + MeshHost1MAC);
        return MeshHost1MAC;
    }

    public String getMeshHost1Name() {
        return MeshHost1Name;
    }

    public String getMeshHost2IP() {
        return MeshHost2IP;
    }

    public String getMeshHost2MAC() {
        // Also logs each read. getMeshHostMAC reaches it only for position 1.
        ZLog.d("TAG", "GET MeshHost2MAC = " + MeshHost2MAC);
        return MeshHost2MAC;
    }

    public String getMeshHost2Name() {
        return MeshHost2Name;
    }

    public String getMeshHost3IP() {
        return MeshHost3IP;
    }

    public String getMeshHost3MAC() {
        // From slot 3 onward the MAC getters return the field without logging.
        return MeshHost3MAC;
    }

    public String getMeshHost3Name() {
        return MeshHost3Name;
    }

    public String getMeshHost4IP() {
        return MeshHost4IP;
    }

    public String getMeshHost4MAC() {
        return MeshHost4MAC;
    }

    public String getMeshHost4Name() {
        return MeshHost4Name;
    }

    public String getMeshHost5IP() {
        return MeshHost5IP;
    }

    public String getMeshHost5MAC() {
        return MeshHost5MAC;
    }

    public String getMeshHost5Name() {
        return MeshHost5Name;
    }

    public String getMeshHost6IP() {
        return MeshHost6IP;
    }

    public String getMeshHost6MAC() {
        return MeshHost6MAC;
    }

    public String getMeshHost6Name() {
        return MeshHost6Name;
    }

    public String getMeshHost7IP() {
        return MeshHost7IP;
    }

    public String getMeshHost7MAC() {
        return MeshHost7MAC;
    }

    public String getMeshHost7Name() {
        return MeshHost7Name;
    }

    public String getMeshHost8IP() {
        return MeshHost8IP;
    }

    public String getMeshHost8MAC() {
        return MeshHost8MAC;
    }

    public String getMeshHost8Name() {
        return MeshHost8Name;
    }

    /**
     * Maps a zero-based position onto the numbered IP getters. For example, position 2 gives index
     * 3 and returns MeshHost3IP.
     */
    public String getMeshHostIP(int  position) {
        // Adding one lets the case labels match the slot numbers: position 0 becomes index 1 and
        // position 7 becomes index 8.
        int index = position + 1;
        switch (index) {
            case 1:
                return getMeshHost1IP();
            case 2:
                return getMeshHost2IP();
            case 3:
                return getMeshHost3IP();
            case 4:
                return getMeshHost4IP();
            case 5:
                return getMeshHost5IP();
            case 6:
                return getMeshHost6IP();
            case 7:
                return getMeshHost7IP();
            case 8:
                return getMeshHost8IP();
            // Any position outside 0 to 7 lands here, including negatives, and returns slot 1's
            // IP. For example, position 8 gives index 9 and the same result as position 0.
            // Integer.MAX_VALUE wraps to Integer.MIN_VALUE on the addition and also reaches this
            // branch.
            default:
                return getMeshHost1IP();
        }
    }

    /**
     * Uses the same position-to-slot mapping as getMeshHostIP. Because it calls the getters
     * instead of reading fields, positions 0 and 1 and every out-of-range position also write the
     * log lines from getMeshHost1MAC and getMeshHost2MAC.
     */
    public String getMeshHostMAC(int  position) {
        int index = position + 1;
        switch (index) {
            case 1:
                return getMeshHost1MAC();
            case 2:
                return getMeshHost2MAC();
            case 3:
                return getMeshHost3MAC();
            case 4:
                return getMeshHost4MAC();
            case 5:
                return getMeshHost5MAC();
            case 6:
                return getMeshHost6MAC();
            case 7:
                return getMeshHost7MAC();
            case 8:
                return getMeshHost8MAC();
            default:
                // Out-of-range positions return slot 1's MAC, and the call logs through
                // getMeshHost1MAC.
                return getMeshHost1MAC();
        }
    }

    /**
     * Uses the same mapping again. A slot 1 name given as "--" reads back as "", because
     * setMeshHost1Name converted it on the way in. "--" stored in any other slot reads back
     * unchanged.
     */
    public String getMeshHostName(int  position) {
        int index = position + 1;
        switch (index) {
            case 1:
                return getMeshHost1Name();
            case 2:
                return getMeshHost2Name();
            case 3:
                return getMeshHost3Name();
            case 4:
                return getMeshHost4Name();
            case 5:
                return getMeshHost5Name();
            case 6:
                return getMeshHost6Name();
            case 7:
                return getMeshHost7Name();
            case 8:
                return getMeshHost8Name();
            default:
                // Out-of-range positions fall back to slot 1's name, so position -1 and position 0
                // give the same result.
                return getMeshHost1Name();
        }
    }

    public String getMeshStatus() {
        // Logs on each read, so every caller that polls mesh status adds a debug line.
        ZLog.d("TAG", "MeshStatus = " + MeshStatus);
        return MeshStatus;
    }

    public String getNetworkInUse() {
        return NetworkInUse;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public String getParamsSwitchStatus() {
        return ParamsSwitchStatus;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getRebootDays() {
        return mRebootDays;
    }

    public String getRebootEnable() {
        return mRebootEnable;
    }

    public String getRebootHour() {
        return mRebootHour;
    }

    public String getRebootMin() {
        return mRebootMin;
    }

    public String getRebootRule() {
        return mRebootRule;
    }

    public String getRebootWeeks() {
        return mRebootWeeks;
    }

    public String getRoamingStatus() {
        return RoamingStatus;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public String getSleepStartTime() {
        return SleepStartTime;
    }

    public String getSleepWakeswitch() {
        return SleepWakeswitch;
    }

    public String getSleepWaketime() {
        return SleepWaketime;
    }

    public String getSleepswitch() {
        return Sleepswitch;
    }

    public String getSsid1() {
        return Ssid1;
    }

    public String getSsid2() {
        return Ssid2;
    }

    public String getSsid3() {
        return Ssid3;
    }

    public String getSsid4() {
        return Ssid4;
    }

    public String getStatisticsMethod() {
        return StatisticsMethod;
    }

    public String getSupprotBandSteer() {
        return mSupprotBandSteer;
    }

    public String getUsedTimeMonthly() {
        return UsedTimeMonthly;
    }

    public String getUsedTimeTotally() {
        return UsedTimeTotally;
    }

    public String getUsedVolumeMonthly() {
        return UsedVolumeMonthly;
    }

    public String getUsedVolumeTotally() {
        return UsedVolumeTotally;
    }

    public String getWanDownlink2CurrentSpeed() {
        return WanDownlink2CurrentSpeed;
    }

    public String getWanDownlinkCurrentSpeed() {
        return WanDownlinkCurrentSpeed;
    }

    public String getWanInfoWanMode() {
        return WanInfoWanMode;
    }

    public String getWanIpAddr() {
        return mWanIpAddr;
    }

    public String getWanIpV6Addr() {
        return mWanIpV6Addr;
    }

    public String getWanMode() {
        return WanMode;
    }

    public String getWanUplink2CurrentSpeed() {
        return WanUplink2CurrentSpeed;
    }

    public String getWanUplinkCurrentSpeed() {
        return WanUplinkCurrentSpeed;
    }

    public String getWanlink1Status() {
        return Wanlink1Status;
    }

    public String getWanlink2Status() {
        return Wanlink2Status;
    }

    /**
     * Same exact-"1" test as the other flag getters. The matching setter stores any string, and
     * anything but "1" reads as false.
     */
    public boolean getWiFi1HideEnable() {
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

    /**
     * Returns the WiFiCoverage field, which setWiFiCoverageRange fills.
     */
    public String getWiFiCoverageRange() {
        return WiFiCoverage;
    }

    public String getWiFiCoverageValue() {
        // Only null is replaced. The field starts as "", so before any set this returns "" and not
        // "0".
        if (WiFiCoverageValue == null) {
            return "0";
        }
        return WiFiCoverageValue;
    }

    public String getWiFiPsw1() {
        return WiFiPsw1;
    }

    public String getWiFiPsw2() {
        return WiFiPsw2;
    }

    public String getWiFiPsw3() {
        return WiFiPsw3;
    }

    public String getWiFiPsw4() {
        return WiFiPsw4;
    }

    /**
     * Isolation flags follow the same rule: true only for the exact string "1", false for null or
     * anything else.
     */
    public boolean getWifi1IsolationEnable() {
        return "1".equals(Wifi1IsolationEnable);
    }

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
     * Broadcast flags use the same exact-"1" comparison, so "0", "" and null all give false.
     */
    public boolean getWifiBroadcast1() {
        return "1".equals(WifiBroadcast1);
    }

    public boolean getWifiBroadcast2() {
        return "1".equals(WifiBroadcast2);
    }

    public boolean getWifiBroadcast3() {
        return "1".equals(WifiBroadcast3);
    }

    public boolean getWifiBroadcast4() {
        return "1".equals(WifiBroadcast4);
    }

    public String getWifiMaxConnect1() {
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

    public String getWifiSecurity1() {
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

    /**
     * Enable flags use the same exact-"1" test as the other Wi-Fi flags.
     */
    public boolean getWifienable1() {
        return "1".equals(Wifienable1);
    }

    public boolean getWifienable2() {
        return "1".equals(Wifienable2);
    }

    public boolean getWifienable3() {
        return "1".equals(Wifienable3);
    }

    public boolean getWifienable4() {
        return "1".equals(Wifienable4);
    }
    /**
     * The comparison is the reverse of the flag getters: true only for "0". For example, the
     * default "1" gives false, and after setFinalChannel("0") it gives true.
     */
    public boolean isFinalChannel(){
        return "0".equals(finalChannel);
    }

    /**
     * Returns the second-link IPv4 string, "" until setmWan2IpAddr is called.
     */
    public String getmWan2IpAddr() {
        return mWan2IpAddr;
    }

    public String getmWan2IpV6Addr() {
        return mWan2IpV6Addr;
    }

    /**
     * Setters from here down store the argument as given, with no trimming, validation or null
     * check. The matching plain getter returns that same reference.
     */
    public void setAlertPercent(String AlertPercent) {
        this.AlertPercent = AlertPercent;
    }

    public void setAvailableTime(String AvailableTime) {
        this.AvailableTime = AvailableTime;
    }

    public void setAvailableVolume(String AvailableVolume) {
        this.AvailableVolume = AvailableVolume;
    }

    /**
     * Logs the raw string before storing it, so a value other than "1" shows in the log even
     * though getBandStreerEnable will report false.
     */
    public void setBandStreerEnable(String BandStreerEnable) {
        ZLog.d("TAG", "BandStreerEnable = " + BandStreerEnable);
        this.BandStreerEnable = BandStreerEnable;
    }

    public void setBandStreerSupport(String BandStreerSupport) {
        this.BandStreerSupport = BandStreerSupport;
    }

    public void setBytesReceived(String BytesReceived) {
        this.BytesReceived = BytesReceived;
    }

    public void setBytesSent(String BytesSent) {
        this.BytesSent = BytesSent;
    }

    public void setCrVersion(String crVersion) {
        mCrVersion = crVersion;
    }

    public void setDataStarDate(String DataStarDate) {
        this.DataStarDate = DataStarDate;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    /**
     * Accepts any int, including negatives. getFilterMode returns it unchanged.
     */
    public void setFilterMode(int filterMode) {
        FilterMode = filterMode;
    }

    /**
     * Accepts any string. Only "0" makes isFinalChannel return true.
     */
    public void setFinalChannel(String finalChannel) {
        this.finalChannel = finalChannel;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public void setFotaAutoUpdate(String FotaAutoUpdate) {
        this.FotaAutoUpdate = FotaAutoUpdate;
    }

    /**
     * The parameter named fotaCommond is stored in FotaCommand and read back by getFotaCommand.
     */
    public void setFotaCommand(String fotaCommond) {
        FotaCommand = fotaCommond;
    }

    public void setFotaCurrentSize(String FotaCurrentSize) {
        this.FotaCurrentSize = FotaCurrentSize;
    }

    public void setFotaDescription(String FotaDescription) {
        this.FotaDescription = FotaDescription;
    }

    public void setFotaLastUpdateTime(String FotaLastUpdateTime) {
        this.FotaLastUpdateTime = FotaLastUpdateTime;
    }

    public void setFotaNewVersion(String FotaNewVersion) {
        this.FotaNewVersion = FotaNewVersion;
    }

    public void setFotaState(String FotaState) {
        this.FotaState = FotaState;
    }

    public void setFotaTotalSize(String FotaTotalSize) {
        this.FotaTotalSize = FotaTotalSize;
    }

    public void setFotaUpgradeState(String FotaUpgradeState) {
        this.FotaUpgradeState = FotaUpgradeState;
    }

    /**
     * Logs the incoming value before storing it. GuestLiveTime's setter does not log.
     */
    public void setGuestLeftTime(String guestLeftTime) {
        ZLog.d("TAG", "GuestLeftTime = " + guestLeftTime);
        GuestLeftTime = guestLeftTime;
    }

    public void setGuestLiveTime(String guestLiveTime) {
        GuestLiveTime = guestLiveTime;
    }

    public void setHardwareVersion(String hardwareVersion) {
        mHardwareVersion = hardwareVersion;
    }

    public void setImeiId(String imei) {
        mImeiId = imei;
    }

    public void setImsiId(String imsi) {
        mImsiId = imsi;
    }

    public void setIpAddr(String ipAddr) {
        mIpAddr = ipAddr;
    }

    public void setLastClearDate(String LastClearDate) {
        this.LastClearDate = LastClearDate;
    }

    public void setLedNightModeEnable(String LedNightModeEnable) {
        this.LedNightModeEnable = LedNightModeEnable;
    }

    public void setLedNightModeEndTime(String LedNightModeEndTime) {
        this.LedNightModeEndTime = LedNightModeEndTime;
    }

    public void setLedNightModeIsNightMode(String LedNightModeIsNightMode) {
        this.LedNightModeIsNightMode = LedNightModeIsNightMode;
    }

    public void setLedNightModeStartTime(String LedNightModeStartTime) {
        this.LedNightModeStartTime = LedNightModeStartTime;
    }

    public void setLedSignalLevel(String LedSignalLevel) {
        this.LedSignalLevel = LedSignalLevel;
    }

    public void setMeshHost1IP(String meshHost1IP) {
        MeshHost1IP = meshHost1IP;
    }

    /**
     * Logs on write. getMeshHost1MAC logs again on each read, so one value can appear in the log
     * several times.
     */
    public void setMeshHost1MAC(String meshHost1MAC) {
        ZLog.d("TAG", "SET MeshHost1MAC = " + meshHost1MAC);
        MeshHost1MAC = meshHost1MAC;
    }

    /**
     * Slot 1 is the only name setter that rewrites its input: "--" becomes "" before the value is
     * logged and stored, so the log shows the converted value. A null argument fails the equals
     * test and is stored as null.
     */
    public void setMeshHost1Name(String meshHost1Name) {
        if ("--".equals(meshHost1Name)) {
            meshHost1Name = "";
        }
        ZLog.d("TAG", "MeshHost1Name = " + meshHost1Name);
        MeshHost1Name = meshHost1Name;
    }

    public void setMeshHost2IP(String meshHost2IP) {
        MeshHost2IP = meshHost2IP;
    }

    /**
     * Logs on write, just as the slot 1 MAC setter does. The MAC setters for slots 3 to 8 do not
     * log.
     */
    public void setMeshHost2MAC(String meshHost2MAC) {
        ZLog.d("TAG", "SET MeshHost2MAC = " + meshHost2MAC);
        MeshHost2MAC = meshHost2MAC;
    }

    /**
     * Unlike slot 1, this stores "--" unchanged, so getMeshHostName(1) can return "--".
     */
    public void setMeshHost2Name(String meshHost2Name) {
        MeshHost2Name = meshHost2Name;
    }

    public void setMeshHost3IP(String meshHost3IP) {
        MeshHost3IP = meshHost3IP;
    }

    public void setMeshHost3MAC(String meshHost3MAC) {
        MeshHost3MAC = meshHost3MAC;
    }

    public void setMeshHost3Name(String meshHost3Name) {
        MeshHost3Name = meshHost3Name;
    }

    public void setMeshHost4IP(String meshHost4IP) {
        MeshHost4IP = meshHost4IP;
    }

    public void setMeshHost4MAC(String meshHost4MAC) {
        MeshHost4MAC = meshHost4MAC;
    }

    public void setMeshHost4Name(String meshHost4Name) {
        MeshHost4Name = meshHost4Name;
    }

    public void setMeshHost5IP(String meshHost5IP) {
        MeshHost5IP = meshHost5IP;
    }

    public void setMeshHost5MAC(String meshHost5MAC) {
        MeshHost5MAC = meshHost5MAC;
    }

    public void setMeshHost5Name(String meshHost5Name) {
        MeshHost5Name = meshHost5Name;
    }

    public void setMeshHost6IP(String meshHost6IP) {
        MeshHost6IP = meshHost6IP;
    }

    public void setMeshHost6MAC(String meshHost6MAC) {
        MeshHost6MAC = meshHost6MAC;
    }

    public void setMeshHost6Name(String meshHost6Name) {
        MeshHost6Name = meshHost6Name;
    }

    public void setMeshHost7IP(String meshHost7IP) {
        MeshHost7IP = meshHost7IP;
    }

    public void setMeshHost7MAC(String meshHost7MAC) {
        MeshHost7MAC = meshHost7MAC;
    }

    public void setMeshHost7Name(String meshHost7Name) {
        MeshHost7Name = meshHost7Name;
    }

    public void setMeshHost8IP(String meshHost8IP) {
        MeshHost8IP = meshHost8IP;
    }

    public void setMeshHost8MAC(String meshHost8MAC) {
        MeshHost8MAC = meshHost8MAC;
    }

    public void setMeshHost8Name(String meshHost8Name) {
        MeshHost8Name = meshHost8Name;
    }

    /**
     * Stores without logging. getMeshStatus logs on each read instead.
     */
    public void setMeshStatus(String MeshStatus) {
        this.MeshStatus = MeshStatus;
    }

    public void setNetworkInUse(String NetworkInUse) {
        this.NetworkInUse = NetworkInUse;
    }

    public void setNetworkType(String NetworkType) {
        this.NetworkType = NetworkType;
    }

    public void setParamsSwitchStatus(String ParamsSwitchStatus) {
        this.ParamsSwitchStatus = ParamsSwitchStatus;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setRebootDays(String rebootDays) {
        mRebootDays = rebootDays;
    }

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

    public void setRebootWeeks(String rebootWeeks) {
        mRebootWeeks = rebootWeeks;
    }

    public void setRoamingStatus(String RoamingStatus) {
        this.RoamingStatus = RoamingStatus;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public void setSleepStartTime(String SleepStartTime) {
        this.SleepStartTime = SleepStartTime;
    }

    public void setSleepWakeswitch(String SleepWakeswitch) {
        this.SleepWakeswitch = SleepWakeswitch;
    }

    public void setSleepWaketime(String SleepWaketime) {
        this.SleepWaketime = SleepWaketime;
    }

    public void setSleepswitch(String Sleepswitch) {
        this.Sleepswitch = Sleepswitch;
    }

    /**
     * Logs through android.util.Log directly rather than ZLog, using the tag "TAG". The other
     * three SSID setters do not log.
     */
    public void setSsid1(String Ssid1) {
        Log.d("TAG", "setSsid1: "+Ssid1);
        this.Ssid1 = Ssid1;
    }

    public void setSsid2(String Ssid2) {
        this.Ssid2 = Ssid2;
    }

    public void setSsid3(String Ssid3) {
        this.Ssid3 = Ssid3;
    }

    public void setSsid4(String Ssid4) {
        this.Ssid4 = Ssid4;
    }

    public void setStatisticsMethod(String StatisticsMethod) {
        this.StatisticsMethod = StatisticsMethod;
    }

    public void setSupprotBandSteer(String supprotBandSteer) {
        mSupprotBandSteer = supprotBandSteer;
    }

    public void setUsedTimeMonthly(String UsedTimeMonthly) {
        this.UsedTimeMonthly = UsedTimeMonthly;
    }

    public void setUsedTimeTotally(String UsedTimeTotally) {
        this.UsedTimeTotally = UsedTimeTotally;
    }

    public void setUsedVolumeMonthly(String UsedVolumeMonthly) {
        this.UsedVolumeMonthly = UsedVolumeMonthly;
    }

    public void setUsedVolumeTotally(String UsedVolumeTotally) {
        this.UsedVolumeTotally = UsedVolumeTotally;
    }

    public void setWanDownlink2CurrentSpeed(String wanDownlink2CurrentSpeed) {
        WanDownlink2CurrentSpeed = wanDownlink2CurrentSpeed;
    }

    public void setWanDownlinkCurrentSpeed(String WanDownlinkCurrentSpeed) {
        this.WanDownlinkCurrentSpeed = WanDownlinkCurrentSpeed;
    }

    public void setWanInfoWanMode(String WanInfoWanMode) {
        this.WanInfoWanMode = WanInfoWanMode;
    }

    public void setWanIpAddr(String wanIpAddr) {
        mWanIpAddr = wanIpAddr;
    }

    /**
     * The parameter name differs from the field mWanIpV6Addr, so the assignment reaches the field
     * without this.
     */
    public void setWanIpV6Addr(String WanIpV6Addr) {
        mWanIpV6Addr = WanIpV6Addr;
    }

    public void setWanMode(String wanMode) {
        WanMode = wanMode;
    }

    public void setWanUplink2CurrentSpeed(String wanUplink2CurrentSpeed) {
        WanUplink2CurrentSpeed = wanUplink2CurrentSpeed;
    }

    public void setWanUplinkCurrentSpeed(String WanUplinkCurrentSpeed) {
        this.WanUplinkCurrentSpeed = WanUplinkCurrentSpeed;
    }

    /**
     * Stores the argument in Wanlink1Status despite the parameter's name. getWanlink1Status
     * returns it unchanged.
     */
    public void setWanlink1Status(String WanInfoSpeed1) {
        Wanlink1Status = WanInfoSpeed1;
    }

    public void setWanlink2Status(String wanlink2Status) {
        Wanlink2Status = wanlink2Status;
    }

    /**
     * Stores the raw string. getWiFi1HideEnable reports true only if it is exactly "1".
     */
    public void setWiFi1HideEnable(String WiFi1HideEnable) {
        this.WiFi1HideEnable = WiFi1HideEnable;
    }

    public void setWiFi2HideEnable(String WiFi2HideEnable) {
        this.WiFi2HideEnable = WiFi2HideEnable;
    }

    public void setWiFi3HideEnable(String WiFi3HideEnable) {
        this.WiFi3HideEnable = WiFi3HideEnable;
    }

    public void setWiFi4HideEnable(String WiFi4HideEnable) {
        this.WiFi4HideEnable = WiFi4HideEnable;
    }

    /**
     * Logs and stores into WiFiCoverage, which getWiFiCoverageRange returns.
     */
    public void setWiFiCoverageRange(String cover) {
        ZLog.d("TAG", "setWiFiCoverageRange  = " + cover);
        WiFiCoverage = cover;
    }

    /**
     * A null stored here is reported as "0" by getWiFiCoverageValue, while "" is reported as "".
     */
    public void setWiFiCoverageValue(String WiFiCoverageValue) {
        this.WiFiCoverageValue = WiFiCoverageValue;
    }

    public void setWiFiPsw1(String WiFiPsw1) {
        this.WiFiPsw1 = WiFiPsw1;
    }

    public void setWiFiPsw2(String WiFiPsw2) {
        this.WiFiPsw2 = WiFiPsw2;
    }

    public void setWiFiPsw3(String WiFiPsw3) {
        this.WiFiPsw3 = WiFiPsw3;
    }

    public void setWiFiPsw4(String WiFiPsw4) {
        this.WiFiPsw4 = WiFiPsw4;
    }

    /**
     * Stores the raw string. getWifi1IsolationEnable compares it with "1", so "true" or "on" read
     * as false.
     */
    public void setWifi1IsolationEnable(String Wifi1IsolationEnable) {
        this.Wifi1IsolationEnable = Wifi1IsolationEnable;
    }

    public void setWifi2IsolationEnable(String Wifi2IsolationEnable) {
        this.Wifi2IsolationEnable = Wifi2IsolationEnable;
    }

    public void setWifi3IsolationEnable(String Wifi3IsolationEnable) {
        this.Wifi3IsolationEnable = Wifi3IsolationEnable;
    }

    public void setWifi4IsolationEnable(String Wifi4IsolationEnable) {
        this.Wifi4IsolationEnable = Wifi4IsolationEnable;
    }

    /**
     * Stores the raw string. getWifiBroadcast1 returns true only when it is exactly "1".
     */
    public void setWifiBroadcast1(String WifiBroadcast1) {
        this.WifiBroadcast1 = WifiBroadcast1;
    }

    public void setWifiBroadcast2(String WifiBroadcast2) {
        this.WifiBroadcast2 = WifiBroadcast2;
    }

    public void setWifiBroadcast3(String WifiBroadcast3) {
        this.WifiBroadcast3 = WifiBroadcast3;
    }

    public void setWifiBroadcast4(String WifiBroadcast4) {
        this.WifiBroadcast4 = WifiBroadcast4;
    }

    public void setWifiMaxConnect1(String WifiMaxConnect1) {
        this.WifiMaxConnect1 = WifiMaxConnect1;
    }

    public void setWifiMaxConnect2(String WifiMaxConnect2) {
        this.WifiMaxConnect2 = WifiMaxConnect2;
    }

    public void setWifiMaxConnect3(String WifiMaxConnect3) {
        this.WifiMaxConnect3 = WifiMaxConnect3;
    }

    public void setWifiMaxConnect4(String WifiMaxConnect4) {
        this.WifiMaxConnect4 = WifiMaxConnect4;
    }

    public void setWifiSecurity1(String WifiSecurity1) {
        this.WifiSecurity1 = WifiSecurity1;
    }

    public void setWifiSecurity2(String WifiSecurity2) {
        this.WifiSecurity2 = WifiSecurity2;
    }

    public void setWifiSecurity3(String WifiSecurity3) {
        this.WifiSecurity3 = WifiSecurity3;
    }

    public void setWifiSecurity4(String WifiSecurity4) {
        this.WifiSecurity4 = WifiSecurity4;
    }

    public void setWifiSecuritySupport1(String WifiSecuritySupport1) {
        this.WifiSecuritySupport1 = WifiSecuritySupport1;
    }

    public void setWifiSecuritySupport2(String WifiSecuritySupport2) {
        this.WifiSecuritySupport2 = WifiSecuritySupport2;
    }

    public void setWifiSecuritySupport3(String WifiSecuritySupport3) {
        this.WifiSecuritySupport3 = WifiSecuritySupport3;
    }

    public void setWifiSecuritySupport4(String WifiSecuritySupport4) {
        this.WifiSecuritySupport4 = WifiSecuritySupport4;
    }

    /**
     * Stores the raw string. getWifienable1 reads true only for "1", and null is accepted and
     * reads as false.
     */
    public void setWifienable1(String Wifienable1) {
        this.Wifienable1 = Wifienable1;
    }

    public void setWifienable2(String Wifienable2) {
        this.Wifienable2 = Wifienable2;
    }

    public void setWifienable3(String Wifienable3) {
        this.Wifienable3 = Wifienable3;
    }

    public void setWifienable4(String Wifienable4) {
        this.Wifienable4 = Wifienable4;
    }

    /**
     * The field and parameter are both named mWan2IpAddr, so this. is what makes the assignment
     * reach the field.
     */
    public void setmWan2IpAddr(String mWan2IpAddr) {
        this.mWan2IpAddr = mWan2IpAddr;
    }

    /**
     * The same shadowing as setmWan2IpAddr: without this. the field would keep its previous value.
     */
    public void setmWan2IpV6Addr(String mWan2IpV6Addr) {
        this.mWan2IpV6Addr = mWan2IpV6Addr;
    }

}
