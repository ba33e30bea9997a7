/*
 * Carries detail values for one online device as plain strings: address fields, phy and thru
 * figures in each direction, rssi, and the SSID, MAC and channel of the 2.4G and 5G radios. Fields
 * are public and also reachable through getters and setters, and toString folds the non-empty ones
 * into one comma-separated line.
 */
package com.talletia.netshare.model;

import android.text.TextUtils;

/**
 * 在线设备信息实体类详情
 */

public class DeviceDetail {

    public String instName;
    public String mac;
    public String ip;
    public String thruUp;
    public String thruDown;
    public String phyUp;
    public String phyDown;
    /**
     * Stored as given; toString labels it in dBm.
     */
    public String rssi;//信号强度
    public String ssid2g;
    public String ssidMac2g;
    public String ssidChannel2g;
    public String ssid5g;
    public String ssidMac5g;
    public String ssidChannel5g;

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
        return ssidChannel2g;
    }

    public String getSSIDCH5g() {
        return ssidChannel5g;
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

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }

    public void setPhyDOWN(String phyDown) {
        this.phyDown = phyDown;
    }

    public void setPhyUP(String phyUp) {
        this.phyUp = phyUp;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSSID2g(String ssid2g) {
        this.ssid2g = ssid2g;
    }

    public void setSSID5g(String ssid5g) {
        this.ssid5g = ssid5g;
    }

    public void setSSIDCH2g(String ssidChannel2g) {
        this.ssidChannel2g = ssidChannel2g;
    }

    public void setSSIDCH5g(String ssidChannel5g) {
        this.ssidChannel5g = ssidChannel5g;
    }

    public void setSSIDMac2g(String ssidMac2g) {
        this.ssidMac2g = ssidMac2g;
    }

    public void setSSIDMac5g(String ssidMac5g) {
        this.ssidMac5g = ssidMac5g;
    }

    public void setThruDOWN(String thruDown) {
        this.thruDown = thruDown;
    }

    public void setThruUP(String thruUp) {
        this.thruUp = thruUp;
    }

    @Override
    public String toString() {
        // Starts from ip with no label; a null ip becomes the text "null" once anything is
        // appended, and is returned as null when nothing is.
        String info = ip;

        // Each part is added only when TextUtils.isEmpty is false, so both null and "" are
        // skipped; rssi also gets a dBm suffix.
        if (!TextUtils.isEmpty(rssi)) {
            info += ",rssi:" + rssi + "dBm";
        }

        if (!TextUtils.isEmpty(phyUp)) {
            info += ",phyUP:" + phyUp;
        }

        if (!TextUtils.isEmpty(phyDown)) {
            info += ",phyDOWN:" + phyDown;
        }

        if (!TextUtils.isEmpty(thruUp)) {
            info += ",ThruUP:" + thruUp;
        }

        if (!TextUtils.isEmpty(thruDown)) {
            info += ",ThruDOWN:" + thruDown;
        }

        // The 2.4G MAC and channel are written only inside this block, so without ssid2g they are
        // left out even when set. For example ip "h1", ssid2g "home" and ssidChannel2g "6" give
        // "h1,WLAN:2.4G,home,CH:6".
        if (!TextUtils.isEmpty(ssid2g)) {
            info += ",WLAN:2.4G," + ssid2g;

            if (!TextUtils.isEmpty(ssidMac2g)) {
                info += "," + ssidMac2g;
            }

            if (!TextUtils.isEmpty(ssidChannel2g)) {
                info += ",CH:" + ssidChannel2g;
            }
        }

        // Same rule for 5G: its MAC and channel follow only a non-empty ssid5g, and this block
        // always comes after the 2.4G one.
        if (!TextUtils.isEmpty(ssid5g)) {
            info += ",WLAN:5G," + ssid5g;

            if (!TextUtils.isEmpty(ssidMac5g)) {
                info += "," + ssidMac5g;
            }

            if (!TextUtils.isEmpty(ssidChannel5g)) {
                info += ",CH:" + ssidChannel5g;
            }
        }

        return info;
    }
}
