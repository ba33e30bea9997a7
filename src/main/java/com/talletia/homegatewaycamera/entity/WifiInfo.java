/*
 * Mutable record of one Wi-Fi network entry: name, MAC, channel, security settings, signal and
 * standard, list connection status, an instance id and a password. It has plain getters and
 * setters and a toString that prints every field.
 */
package com.talletia.homegatewaycamera.entity;

public class WifiInfo {

    private String essid;
    private String macAddr;
    /**
     * These are Integer wrappers rather than int, so an unset value stays null. Assigning a getter
     * result to an int before the matching setter has run throws NullPointerException on unboxing.
     */
    private Integer channel;
    private Integer authMode;
    private Integer encrypType;
    private Integer signal;
    private Integer standard;
    private Integer wepAuthMode;
    private Integer wepKeyIndex;
    private Integer listConnectStatus;
    /**
     * The leading underscore is kept in the accessor names get_InstID and set_InstID.
     */
    private Integer _InstID;
    private String password;


    public Integer getAuthMode() {
        return authMode;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getEncrypType() {
        return encrypType;
    }

    public String getEssid() {
        return essid;
    }

    public Integer getListConnectStatus() {
        return listConnectStatus;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getPassword() {
        return password;
    }

    public Integer getSignal() {
        return signal;
    }

    public Integer getStandard() {
        return standard;
    }

    public Integer getWepAuthMode() {
        return wepAuthMode;
    }

    public Integer getWepKeyIndex() {
        return wepKeyIndex;
    }

    public Integer get_InstID() {
        return _InstID;
    }

    public void setAuthMode(Integer authMode) {
        this.authMode = authMode;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setEncrypType(Integer encrypType) {
        this.encrypType = encrypType;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public void setListConnectStatus(Integer listConnectStatus) {
        this.listConnectStatus = listConnectStatus;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public void setStandard(Integer standard) {
        this.standard = standard;
    }

    public void setWepAuthMode(Integer wepAuthMode) {
        this.wepAuthMode = wepAuthMode;
    }

    public void setWepKeyIndex(Integer wepKeyIndex) {
        this.wepKeyIndex = wepKeyIndex;
    }

    public void set_InstID(Integer _InstID) {
        this._InstID = _InstID;
    }

    @Override
    public String toString() {
        try {
            return "WifiInfo{" +
                    "_InstID=" + _InstID +
                    ", essid='" + essid + '\'' +
                    ", channel=" + channel +
                    ", macAddr='" + macAddr + '\'' +
                    ", authMode=" + authMode +
                    ", encrypType=" + encrypType +
                    ", signal=" + signal +
                    ", standard=" + standard +
                    ", listConnectStatus=" + listConnectStatus +
                    ", wepAuthMode=" + wepAuthMode +
                    ", wepKeyIndex=" + wepKeyIndex +
                    ", password='" + password + '\'' +
                    '}';
        } catch (Exception e) {
            // Any exception during formatting returns this bare class label instead of
            // propagating.
            return "WifiInfo";
        }
    }

}
