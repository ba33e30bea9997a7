/*
 * Settings of one SSID: its name, password, auth mode, connection limit, hidden flag,
 * no-forwarding flag, guest access time and a deprecated encryption type. The constructor calls
 * initData, which sets an empty name and password, a limit of 0, OPEN auth, a visible SSID and
 * forwarding allowed. equals, hashCode and toString all cover the same six fields; encrypType and
 * guestAccessTime are left out of them. Setters return this for chaining, and setSsid trims the
 * name before storing it.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;

/**
 * Settings of a single hotspot SSID.
 */
public class SsidInfo extends BeanBase {
    /**
     * 0 after initData; the setter does not check the value, so negative counts are stored as
     * given.
     */
    private int maxConnectedCount;
    private String ssid;
    private String password;
    /**
     * Set to AuthMode.OPEN by initData, so it is non-null unless setAuthMode(null) is called.
     */
    private AuthMode authMode;
    /**
     * Deprecated, use {@link SsidInfo#authMode} instead of this.
     */
    private HotspotSecurityMode encrypType;
    private boolean hideHotSpot;

    private boolean noForwarding;

    /**
     * Written only by setGuestAccessTime and not reset by initData; it has no part in equality,
     * hashing or toString.
     */
    private int guestAccessTime;

    public SsidInfo() {
        initData();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SsidInfo ssidInfo = (SsidInfo) o;

        if (maxConnectedCount != ssidInfo.maxConnectedCount) return false;
        if (hideHotSpot != ssidInfo.hideHotSpot) return false;
        if (noForwarding != ssidInfo.noForwarding) return false;
        if (ssid != null ? !ssid.equals(ssidInfo.ssid) : ssidInfo.ssid != null) return false;
        if (password != null ? !password.equals(ssidInfo.password) : ssidInfo.password != null)
            return false;
        // Enum values are compared by identity, which matches enum equality.
        return authMode == ssidInfo.authMode;
    }

    public AuthMode getAuthMode() {
        return authMode;
    }

    /**
     * @return hotspot security mode
     * @deprecated use {@link SsidInfo#authMode} instead of this
     */
    @Deprecated
    public HotspotSecurityMode getEncrypType() {
        return encrypType;
    }

    public int getMaxConnectedCount() {
        return maxConnectedCount;
    }

    public String getPassword() {
        return password;
    }

    public String getSSID() {
        return ssid;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, using the 31 multiplier; null strings
        // or a null authMode contribute 0.
        int result = maxConnectedCount;
        result = 31 * result + (ssid != null ? ssid.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (authMode != null ? authMode.hashCode() : 0);
        result = 31 * result + (hideHotSpot ? 1 : 0);
        result = 31 * result + (noForwarding ? 1 : 0);
        return result;
    }

    /**
     * Public, so it can also reset an existing instance. It leaves encrypType and guestAccessTime
     * holding whatever values they had before.
     */
    public void initData() {
        ssid = "";
        password = "";
        maxConnectedCount = 0;
        authMode = AuthMode.OPEN;
        hideHotSpot = false;
        noForwarding = false;
    }

    public boolean isHideHotSpot() {
        return hideHotSpot;
    }

    public boolean isNoForwarding() {
        return noForwarding;
    }

    public SsidInfo setAuthMode(AuthMode authMode) {
        this.authMode = authMode;
        return this;
    }

    /**
     * @param encrypType new mode
     * @deprecated use {@link SsidInfo#authMode} instead of this
     */
    @Deprecated
    public SsidInfo setEncrypType(HotspotSecurityMode encrypType) {
        this.encrypType = encrypType;
        return this;
    }

    public SsidInfo setGuestAccessTime(int time) {
        this.guestAccessTime = time;
        return this;
    }

    public SsidInfo setHideSSID(boolean hide) {
        this.hideHotSpot = hide;
        return this;
    }

    public SsidInfo setMaxConnectedCount(int maxConnectedCount) {
        this.maxConnectedCount = maxConnectedCount;
        return this;
    }

    public SsidInfo setNoForwarding(boolean noForwarding) {
        this.noForwarding = noForwarding;
        return this;
    }

    public SsidInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public SsidInfo setSsid(String ssid) {
        // Removes leading and trailing whitespace, so " Home " is stored as "Home". A null name
        // throws NullPointerException, while setPassword stores null as given.
        this.ssid = ssid.trim();
        return this;
    }

    @Override
    public String toString() {
        // Prints the same six fields that equals compares, with the password included as stored.
        return "SsidInfo{" +
                "maxConnectedCount=" + maxConnectedCount +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", authMode=" + authMode +
                ", hideHotSpot=" + hideHotSpot +
                ", noForwarding=" + noForwarding +
                '}';
    }


}
