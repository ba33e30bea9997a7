/*
 * Describes one client attached to the router, with every value held as a string: addresses,
 * hostname, type, indexes, connect, last and offline times, interface, signal strength, and speed
 * and total counters. Value equality, hashCode and toString all cover the same ten of the sixteen
 * fields. last_time, offline_time, interface_type, rssi, rx_total and tx_total are left out of all
 * three, so two readings of one client that differ only in signal strength or totals compare as
 * equal. The fields start null because there is no explicit constructor. getMacAddr is the only
 * getter that replaces null with an empty string.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

import java.util.Objects;

public class ConnectedDeviceInfo extends BeanBase {
    /**
     * No field is parsed; numeric-looking values such as the speeds stay strings exactly as set.
     */
    private String rx_speed;
    private String tx_speed;
    private String macAddr;
    private String hostname;
    private String ipAddr;
    private String addressType;
    private String type;
    private String index;
    private String connect_time;
    private String ssid_index;
    private String last_time;
    private String offline_time;
    private String interface_type;
    private String rssi;
    private String rx_total;
    private String tx_total;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConnectedDeviceInfo that = (ConnectedDeviceInfo) obj;

        // Each of the ten fields is compared with Objects.equals, so null on both sides counts as
        // a match. The comparison reads the raw macAddr field, not getMacAddr.
        return !(!Objects.equals(macAddr, that.macAddr) ||
                !Objects.equals(hostname, that.hostname) ||
                !Objects.equals(ipAddr, that.ipAddr) ||
                !Objects.equals(addressType, that.addressType) ||
                !Objects.equals(type, that.type) ||
                !Objects.equals(index, that.index) ||
                !Objects.equals(connect_time, that.connect_time) ||
                !Objects.equals(ssid_index, that.ssid_index) ||
                !Objects.equals(rx_speed, that.rx_speed) ||
                !Objects.equals(tx_speed, that.tx_speed));
    }

    public String getAddressType() {
        return addressType;
    }

    public String getConnect_time() {
        return connect_time;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIndex() {
        return index;
    }

    public String getInterface_type() {
        return interface_type;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getMacAddr() {
        // Returns "" when unset so callers can display or compare it without a null check. Because
        // equals reads the field itself, a null MAC and a "" MAC are still unequal even though
        // both getters return "".
        return null != macAddr ? macAddr : "";
    }

    public String getOffline_time() {
        return offline_time;
    }

    public String getRssi() {
        return rssi;
    }

    public String getRx_speed() {
        return rx_speed;
    }

    public String getRx_total() {
        return rx_total;
    }

    public String getSsid_index() {
        return ssid_index;
    }

    public String getTx_speed() {
        return tx_speed;
    }

    public String getTx_total() {
        return tx_total;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields that equals compares, so objects that are equal always
        // hash alike.
        return Objects.hash(macAddr, hostname, ipAddr, addressType, type,
                index, connect_time, ssid_index, rx_speed, tx_speed);
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setConnect_time(String connect_time) {
        this.connect_time = connect_time;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInterface_type(String interface_type) {
        this.interface_type = interface_type;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * Stores null as given; only the getter hides it.
     */
    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setRx_speed(String rx_speed) {
        this.rx_speed = rx_speed;
    }

    public void setRx_total(String rx_total) {
        this.rx_total = rx_total;
    }

    public void setSsid_index(String ssid_index) {
        this.ssid_index = ssid_index;
    }

    public void setTx_speed(String tx_speed) {
        this.tx_speed = tx_speed;
    }

    public void setTx_total(String tx_total) {
        this.tx_total = tx_total;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ConnectedDeviceInfo{" +
                "macAddr='" + macAddr + '\'' +
                ", hostname='" + hostname + '\'' +
                ", ipAddr='" + ipAddr + '\'' +
                ", addressType='" + addressType + '\'' +
                ", type='" + type + '\'' +
                ", index='" + index + '\'' +
                ", connect_time='" + connect_time + '\'' +
                ", ssid_index='" + ssid_index + '\'' +
                ", rx_speed='" + rx_speed + '\'' +
                ", tx_speed='" + tx_speed + '\'' +
                '}';
    }
}
