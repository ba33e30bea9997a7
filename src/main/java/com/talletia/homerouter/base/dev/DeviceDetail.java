/*
 * DeviceDetail is a plain holder for one device's link figures and per-band WLAN details. It is
 * filled through its public fields or the matching setters, and toString turns the values into a
 * one-line summary. It carries no Gson annotations and does not implement Serializable.
 */
package com.talletia.homerouter.base.dev;

import android.text.TextUtils;

public class DeviceDetail {
    /**
     * Kept as bare text: toString adds the "dBm" unit itself, so a value stored with a unit would
     * show it twice.
     */
    public String rssi;
    public String phyUp;
    public String phyDown;
    public String thruUp;
    public String thruDown;
    public String ssid2g;
    public String ssidMac2g;
    public String ssidCh2g;
    public String ssid5g;
    public String ssidMac5g;
    public String ssidCh5g;
    public String ip;
    public String instName;
    public String mac;

    public String getIP() {
        return ip;
    }

    public String getInstName() {
        return instName;
    }

    public String getMAC() {
        return mac;
    }

    public String getPhyDOWN() {
        return phyDown;
    }

    public String getPhyUP() {
        return phyUp;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSSID2g() {
        return ssid2g;
    }

    public String getSSID5g() {
        return ssid5g;
    }

    public String getSSIDCH2g() {
        return ssidCh2g;
    }

    public String getSSIDCH5g() {
        return ssidCh5g;
    }

    public String getSSIDMac2g() {
        return ssidMac2g;
    }

    public String getSSIDMac5g() {
        return ssidMac5g;
    }

    public String getThruDOWN() {
        return thruDown;
    }

    public String getThruUP() {
        return thruUp;
    }

    public void setIP(final String IP) {
        ip = IP;
    }

    public void setInstName(final String instName) {
        this.instName = instName;
    }

    public void setMAC(final String mac) {
        this.mac = mac;
    }

    public void setPhyDOWN(final String phyDown) {
        this.phyDown = phyDown;
    }

    public void setPhyUP(final String phyUp) {
        this.phyUp = phyUp;
    }

    public void setRssi(final String rssi) {
        this.rssi = rssi;
    }

    public void setSSID2g(final String ssid2g) {
        this.ssid2g = ssid2g;
    }

    public void setSSID5g(final String ssid5g) {
        this.ssid5g = ssid5g;
    }

    public void setSSIDCH2g(final String ssidCh2g) {
        this.ssidCh2g = ssidCh2g;
    }

    public void setSSIDCH5g(final String ssidCh5g) {
        this.ssidCh5g = ssidCh5g;
    }

    public void setSSIDMac2g(final String ssidMac2g) {
        this.ssidMac2g = ssidMac2g;
    }

    public void setSSIDMac5g(final String ssidMac5g) {
        this.ssidMac5g = ssidMac5g;
    }

    public void setThruDOWN(final String thruDown) {
        this.thruDown = thruDown;
    }

    public void setThruUP(final String thruUp) {
        this.thruUp = thruUp;
    }

    /**
     * Builds the summary from ip, then appends each non-empty value in a fixed order: rssi, phy up
     * and down, throughput up and down, a 2.4G block and a 5G block. Example: ip "dev1", rssi
     * "-40", ssid5g "Home" and ssidCh5g "36" give "dev1,rssi:-40dBm,WLAN:5G,Home,CH:36".
     */
    @Override
    public String toString() {
        // If ip is null and nothing else is set, the method returns null. If other values are
        // appended, the text begins with "null", because string concatenation turns a null
        // reference into that word.
        String deviceDateil = ip;
        if (!TextUtils.isEmpty(rssi)) {
            deviceDateil += ",rssi:" + rssi + "dBm";
        }
        if (!TextUtils.isEmpty(phyUp)) {
            deviceDateil += ",phyUP:" + phyUp;
        }
        if (!TextUtils.isEmpty(phyDown)) {
            deviceDateil += ",phyDOWN:" + phyDown;
        }
        if (!TextUtils.isEmpty(thruUp)) {
            deviceDateil += ",ThruUP:" + thruUp;
        }
        if (!TextUtils.isEmpty(thruDown)) {
            deviceDateil += ",ThruDOWN:" + thruDown;
        }

        if (!TextUtils.isEmpty(ssid2g)) {
            deviceDateil += ",WLAN:2.4G," + ssid2g;
            // The MAC and channel checks sit inside the SSID check, so a band's MAC or channel
            // without its SSID is left out of the summary.
            if (!TextUtils.isEmpty(ssidMac2g)) {
                deviceDateil += "," + ssidMac2g;
            }
            if (!TextUtils.isEmpty(ssidCh2g)) {
                deviceDateil += ",CH:" + ssidCh2g;
            }
        }

        if (!TextUtils.isEmpty(ssid5g)) {
            deviceDateil += ",WLAN:5G," + ssid5g;
            if (!TextUtils.isEmpty(ssidMac5g)) {
                deviceDateil += "," + ssidMac5g;
            }
            if (!TextUtils.isEmpty(ssidCh5g)) {
                deviceDateil += ",CH:" + ssidCh5g;
            }
        }

        return deviceDateil;
    }

}
