/*
 * Describes one Wi-Fi network profile: its name, whether it is set by an agent or currently
 * connected, signal, SSID, authentication mode, encryption type, password, key id and channel.
 * Fields start as 0, empty strings, false, OPEN and None, except channel, which starts null.
 * Equality and hashing cover all ten fields, while toProfileString writes every field but channel
 * as one comma-separated line.
 */
package com.talletia.ztelink.bean.internetwifi;

import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;

public class InternetWifiInfo {
    private Integer keyId = 0;
    private String profileName = "";
    private boolean isAgentSet = false;
    private boolean isConnected = false;
    private Integer signal = 0;
    private String ssid = "";
    private AuthMode authMode = AuthMode.OPEN;
    private HotspotSecurityMode encrypType = HotspotSecurityMode.None;
    private String password = "";
    /**
     * Has no default, so it stays null until setChannel is called; it appears in equals, hashCode
     * and toString but not in toProfileString.
     */
    private Integer channel;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InternetWifiInfo that = (InternetWifiInfo) o;

        // The primitive flags are compared first; the wrapper and String fields that follow use
        // null-safe checks, and the enums are compared by reference since each constant is a
        // single instance.
        if (isAgentSet != that.isAgentSet) return false;
        if (isConnected != that.isConnected) return false;
        if (keyId != null ? !keyId.equals(that.keyId) : that.keyId != null) return false;
        if (profileName != null ? !profileName.equals(that.profileName) : that.profileName != null)
            return false;
        if (signal != null ? !signal.equals(that.signal) : that.signal != null) return false;
        if (ssid != null ? !ssid.equals(that.ssid) : that.ssid != null) return false;
        if (authMode != that.authMode) return false;
        if (encrypType != that.encrypType) return false;
        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        return channel != null ? channel.equals(that.channel) : that.channel == null;
    }

    public AuthMode getAuthMode() {
        return authMode;
    }

    public Integer getChannel() {
        return channel;
    }

    public HotspotSecurityMode getEncrypType() {
        return encrypType;
    }

    public Integer getKeyId() {
        return keyId;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileName() {
        return profileName;
    }

    public Integer getSignal() {
        return signal;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        // Folds the same ten fields as equals, booleans as 1 or 0 and null as 0, so equal objects
        // always hash the same.
        int result = keyId != null ? keyId.hashCode() : 0;
        result = 31 * result + (profileName != null ? profileName.hashCode() : 0);
        result = 31 * result + (isAgentSet ? 1 : 0);
        result = 31 * result + (isConnected ? 1 : 0);
        result = 31 * result + (signal != null ? signal.hashCode() : 0);
        result = 31 * result + (ssid != null ? ssid.hashCode() : 0);
        result = 31 * result + (authMode != null ? authMode.hashCode() : 0);
        result = 31 * result + (encrypType != null ? encrypType.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        return result;
    }

    public boolean isAgentSet() {
        return isAgentSet;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setAuthMode(AuthMode authMode) {
        this.authMode = authMode;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setEncrypType(HotspotSecurityMode encrypType) {
        this.encrypType = encrypType;
    }

    public void setIsAgentSet(boolean agentSet) {
        isAgentSet = agentSet;
    }

    public void setIsConnected(boolean connected) {
        isConnected = connected;
    }

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Writes nine values in a fixed order: profileName, agent flag, connected flag, signal, ssid,
     * authMode, encryption, password and keyId, with the two flags as "1" or "0" and no escaping
     * of any value. With defaults plus profileName "home", ssid "Net" and password "pw", the
     * result is "home,0,0,0,Net,OPEN,NONE,pw,0". The authMode goes in as its constant name, so
     * SHARED prints "SHARED", unlike AuthMode.toStringValue; encrypType goes through
     * toStringValue, so a null encrypType throws NullPointerException, while other null fields
     * print as "null".
     */
    public String toProfileString() {
        return profileName +
                "," +
                (isAgentSet ? "1" : "0") +
                "," +
                (isConnected() ? "1" : "0") +
                "," +
                signal +
                "," +
                ssid +
                "," +
                authMode +
                "," +
                encrypType.toStringValue() +
                "," +
                password +
                "," +
                keyId;
    }

    @Override
    public String toString() {
        // Lists all ten fields, channel and password included, with the two enums shown by
        // constant name.
        return "InternetWifiInfo{" +
                "keyId=" + keyId +
                ", profileName='" + profileName + '\'' +
                ", isAgentSet=" + isAgentSet +
                ", isConnected=" + isConnected +
                ", signal=" + signal +
                ", ssid='" + ssid + '\'' +
                ", authMode=" + authMode +
                ", encrypType=" + encrypType +
                ", password='" + password + '\'' +
                ", channel=" + channel +
                '}';
    }
}
