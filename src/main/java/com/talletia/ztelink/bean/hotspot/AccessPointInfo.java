/*
 * Holds the state of one hotspot SSID, identified by a chip index and an access-point index,
 * together with its on/off switch, its SsidInfo settings, its QR code text and several status
 * flags and counters. There are two notions of equality. The equals(AccessPointInfo) overload
 * matches only the two indexes, identifying the same slot. equals(Object) and hashCode also
 * compare the switch, the SsidInfo and the QR code text. The station count, guest time, mesh,
 * host, sync and PMF fields are left out of both equality checks and of toString. clone gives the
 * copy its own SsidInfo, so editing the copy's SSID settings leaves this object's settings alone.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

/**
 * Hotspot information of one access point (SSID) on a specific chip.
 */
public class AccessPointInfo extends BeanBase {

    /**
     * chip index.
     */
    private int chipIndex = 0;

    /**
     * AccessPointIndex, ssid index.
     */
    private int accessPointIndex = 0;

    /**
     * ssid enable or not.
     */
    private boolean enableHotSpotSwitch = false;

    /**
     * ssid settings detail info
     */
    private SsidInfo ssidInfo = new SsidInfo();

    /**
     * qrcode string for accessing the hotspot.
     */
    private String qrCodeUrl = "";
    /**
     * number of current connected stations.
     */
    private int CurrentStationNumber = 0;
    /**
     * Set only through setGuestSSIDActiveTime and never part of equality, hashing or toString.
     */
    private int GuestSSIDActiveTime = 0;
    private boolean isMeshStatus = false;
    /**
     * enable synchronization with the type-b ssid.
     */
    private boolean syncTo5G = false;
    private boolean isHost = false;

    /**
     * Kept as the raw string value and empty by default; no parsing is done here.
     */
    private String pmfSwitch = "";

    /**
     * Only the slot is set; the switch stays off, the SsidInfo is a fresh default one and the QR
     * code text stays empty.
     */
    public AccessPointInfo(int chipIndex, int accessPointIndex) {
        this.chipIndex = chipIndex;
        this.accessPointIndex = accessPointIndex;
    }

    /** For the SDK's bean parser, which fills the indexes from the router's answer. */
    public AccessPointInfo() {
    }


    /**
     * Returns this so that settings can be chained, for example new AccessPointInfo(0,
     * 1).enableHotSpotSwitch(true).setSsidInfo(info).
     */
    public AccessPointInfo enableHotSpotSwitch(boolean enableHotSpotSwitch) {
        this.enableHotSpotSwitch = enableHotSpotSwitch;
        return this;
    }

    /**
     * This is an overload, not an override, so it is chosen only when the argument's static type
     * is AccessPointInfo. It matches on slot alone: chip 0, AP 1 enabled against chip 0, AP 1
     * disabled gives true here but false in equals(Object).
     */
    public boolean equals(AccessPointInfo info) {
        if (info == null) {
            return false;
        } else if (chipIndex == info.getChipIndex()
                && accessPointIndex == info.getAccessPointIndex()) {
            return true;
        } else {
            return false;
        }
    }

    public int getAccessPointIndex() {
        return accessPointIndex;
    }

    public int getChipIndex() {
        return chipIndex;
    }

    public int getCurrentStationNumber() {
        return CurrentStationNumber;
    }

    public int getGuestSSIDActiveTime() {
        return GuestSSIDActiveTime;
    }

    public boolean getMeshStatus() {
        return isMeshStatus;
    }

    public String getPmfSwitch() {
        return pmfSwitch;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public SsidInfo getSsidInfo() {
        return ssidInfo;
    }

    public boolean getSyncTo5G() {
        return syncTo5G;
    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier combination over the same five fields that
        // equals(Object) compares; a null ssidInfo or qrCodeUrl contributes 0.
        int result = chipIndex;
        result = 31 * result + accessPointIndex;
        result = 31 * result + (enableHotSpotSwitch ? 1 : 0);
        result = 31 * result + (ssidInfo != null ? ssidInfo.hashCode() : 0);
        result = 31 * result + (qrCodeUrl != null ? qrCodeUrl.hashCode() : 0);
        return result;
    }


    public boolean isEnableHotSpotSwitch() {
        return enableHotSpotSwitch;
    }

    public boolean isHost() {
        return isHost;
    }


    public void setCurrentStationNumber(int currentStationNumber) {
        CurrentStationNumber = currentStationNumber;
    }

    public void setGuestSSIDActiveTime(int guestSSIDActiveTime) {
        GuestSSIDActiveTime = guestSSIDActiveTime;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public AccessPointInfo setMeshStatus(boolean meshStatus) {
        isMeshStatus = meshStatus;
        return this;
    }

    public void setPmfSwitch(String pmfSwitch) {
        this.pmfSwitch = pmfSwitch;
    }

    public AccessPointInfo setQrCodeUrl(String url) {
        this.qrCodeUrl = url;
        return this;
    }

    public AccessPointInfo setSsidInfo(SsidInfo info) {
        this.ssidInfo = info;
        return this;
    }

    public AccessPointInfo setSyncTo5G(boolean isSyncTo5G) {
        syncTo5G = isSyncTo5G;
        return this;
    }

    @Override
    public String toString() {
        return "AccessPointInfo{" +
                "chipIndex=" + chipIndex +
                ", accessPointIndex=" + accessPointIndex +
                ", enableHotSpotSwitch=" + enableHotSpotSwitch +
                ", ssidInfo=" + ssidInfo +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                '}';
    }

    @Override
    public AccessPointInfo clone() {
        // The SsidInfo is replaced with its own clone. This throws NullPointerException if
        // setSsidInfo(null) was called earlier.
        AccessPointInfo cloneAccessPointInfo = (AccessPointInfo) super.clone();
        cloneAccessPointInfo.setSsidInfo((SsidInfo) getSsidInfo().clone());
        return cloneAccessPointInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessPointInfo that = (AccessPointInfo) o;

        if (chipIndex != that.chipIndex) return false;
        if (accessPointIndex != that.accessPointIndex) return false;
        if (enableHotSpotSwitch != that.enableHotSpotSwitch) return false;
        if (ssidInfo != null ? !ssidInfo.equals(that.ssidInfo) : that.ssidInfo != null)
            return false;
        return !(qrCodeUrl != null ? !qrCodeUrl.equals(that.qrCodeUrl) : that.qrCodeUrl != null);

    }
}
