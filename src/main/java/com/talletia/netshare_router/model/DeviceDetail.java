/*
 * Holds one device's address, signal and rate readings and its per-band wireless details, all as
 * strings, and flattens them into one comma-separated line in toString. The getters and setters
 * only read and write the public fields. toString adds each non-empty value behind a fixed label,
 * and a band's MAC and channel appear only when that band's SSID is set.
 */
package com.talletia.netshare_router.model;

import android.text.TextUtils;

public class DeviceDetail {
    public String instName;
    public String ip;
    /**
     * Store the bare number here, because toString appends the "dBm" suffix itself.
     */
    public String rssi;
    public String phyUP;
    public String phyDOWN;
    public String thruUP;
    public String thruDOWN;
    public String mac;

    //ssid
    public String ssid2g;
    public String ssid5g;
    //ssid mac 2g
    public String ssidMac2g;
    //ssid mac 5g
    public String ssidMac5g;
    //ssid ch
    public String ssidCh2g;
    //ssid ch
    public String ssidCh5g;

    public String getInstName() {
        return instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getPhyUP() {
        return phyUP;
    }

    public void setPhyUP(String phyUP) {
        this.phyUP = phyUP;
    }

    public String getPhyDOWN() {
        return phyDOWN;
    }

    public void setPhyDOWN(String phyDOWN) {
        this.phyDOWN = phyDOWN;
    }

    public String getThruUP() {
        return thruUP;
    }

    public void setThruUP(String thruUP) {
        this.thruUP = thruUP;
    }

    public String getThruDOWN() {
        return thruDOWN;
    }

    public void setThruDOWN(String thruDOWN) {
        this.thruDOWN = thruDOWN;
    }

    public String getMAC() {
        return mac;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }

    public String getSSID2g() {
        return ssid2g;
    }

    public void setSSID2g(String ssid2g) {
        this.ssid2g = ssid2g;
    }

    public String getSSID5g() {
        return ssid5g;
    }

    public void setSSID5g(String ssid5g) {
        this.ssid5g = ssid5g;
    }

    public String getSSIDMac2g() {
        return ssidMac2g;
    }

    public void setSSIDMac2g(String ssidMac2g) {
        this.ssidMac2g = ssidMac2g;
    }

    public String getSSIDMac5g() {
        return ssidMac5g;
    }

    public void setSSIDMac5g(String ssidMac5g) {
        this.ssidMac5g = ssidMac5g;
    }

    public String getSSIDCH2g() {
        return ssidCh2g;
    }

    public void setSSIDCH2g(String ssidCh2g) {
        this.ssidCh2g = ssidCh2g;
    }

    public String getSSIDCH5g() {
        return ssidCh5g;
    }

    public void setSSIDCH5g(String ssidCh5g) {
        this.ssidCh5g = ssidCh5g;
    }

    @Override
    public String toString() {
        String deviceDetailInfor = ip;
        if(!TextUtils.isEmpty(rssi)){
            deviceDetailInfor += ",rssi:" + rssi +"dBm";
        }
        if(!TextUtils.isEmpty(phyUP)){
            deviceDetailInfor += ",phyUP:" + phyUP;
        }
        if(!TextUtils.isEmpty(phyDOWN)){
            deviceDetailInfor += ",phyDOWN:" + phyDOWN;
        }
        if(!TextUtils.isEmpty(thruUP)){
            deviceDetailInfor += ",ThruUP:" + thruUP;
        }
        if(!TextUtils.isEmpty(thruDOWN)){
            deviceDetailInfor += ",ThruDOWN:" + thruDOWN;
        }
        // The MAC and channel checks sit inside the SSID check, so they are dropped when the 2.4G
        // SSID is empty, even if they are set.
        if(!TextUtils.isEmpty(ssid2g)){
            deviceDetailInfor += ",WLAN:2.4G"+","+ssid2g;
            if(!TextUtils.isEmpty(ssidMac2g)){
                deviceDetailInfor += ","+ssidMac2g;
            }
            if(!TextUtils.isEmpty(ssidCh2g)){
                deviceDetailInfor += ",CH:"+ssidCh2g;
            }
        }
        // The 5G block follows the same layout and is always written after the 2.4G part.
        if(!TextUtils.isEmpty(ssid5g)){
            deviceDetailInfor += ",WLAN:5G"+","+ssid5g;
            if(!TextUtils.isEmpty(ssidMac5g)){
                deviceDetailInfor += ","+ssidMac5g;
            }
            if(!TextUtils.isEmpty(ssidCh5g)){
                deviceDetailInfor += ",CH:"+ssidCh5g;
            }
        }
        return deviceDetailInfor;
    }
}
