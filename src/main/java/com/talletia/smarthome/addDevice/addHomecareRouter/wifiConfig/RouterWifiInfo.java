/*
 * A serializable holder for router Wi‑Fi settings: SSIDs, passwords and WLAN instances for the
 * 2.4G and 5G bands, the management password, the transmit power and two flags.
 * WifiConfigFragment.next fills it from the form and puts it in the argument bundle under
 * "routerWifiInfo". Plain getters and setters hold most fields. setPowerStatus sets powerUpEnable
 * and txPower together from one index.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig;

import java.io.Serializable;

/**
 * description :路由器wifi信息
 */
public class RouterWifiInfo implements Serializable {
    private String wifi2GSSID;  //WIFI 2G SSID
    private String wifi5GSSID;  //WIFI 5G SSID
    private String wifi2GPwd;  //WIFI 2G 密码
    private String wifi5GPwd;  //WIFI 5G 密码
    private String webPwd;  //网管密码
    private String wifi2GInst; // 2.4G wlan实例
    private String wifi5GInst; // 5G wlan实例
    private String txPower; // 信号强度
    /**
     * Written directly by its setter or together with txPower by setPowerStatus.
     */
    private boolean powerUpEnable;

    /**
     * When WifiConfigFragment.next sees this set, it copies the 2.4G SSID and password into the 5G
     * fields.
     */
    private boolean dualFrequency;

    public String getTxPower() {
        return txPower;
    }

    public void setTxPower(String txPower) {
        this.txPower = txPower;
    }

    public boolean isPowerUpEnable() {
        return powerUpEnable;
    }

    public void setPowerUpEnable(boolean powerUpEnable) {
        this.powerUpEnable = powerUpEnable;
    }

    public boolean isDualFrequency() {
        return dualFrequency;
    }

    public void setDualFrequency(boolean dualFrequency) {
        this.dualFrequency = dualFrequency;
    }

    public String getWebPwd() {
        return webPwd;
    }

    public void setWebPwd(String webPwd) {
        this.webPwd = webPwd;
    }

    public String getWifi2GInst() {
        return wifi2GInst;
    }

    public void setWifi2GInst(String wifi2GInst) {
        this.wifi2GInst = wifi2GInst;
    }

    public String getWifi5GInst() {
        return wifi5GInst;
    }

    public void setWifi5GInst(String wifi5GInst) {
        this.wifi5GInst = wifi5GInst;
    }

    public String getWifi2GSSID() {
        return wifi2GSSID;
    }

    public void setWifi2GSSID(String wifi2GSSID) {
        this.wifi2GSSID = wifi2GSSID;
    }

    public String getWifi5GSSID() {
        return wifi5GSSID;
    }

    public void setWifi5GSSID(String wifi5GSSID) {
        this.wifi5GSSID = wifi5GSSID;
    }

    public String getWifi2GPwd() {
        return wifi2GPwd;
    }

    public void setWifi2GPwd(String wifi2GPwd) {
        this.wifi2GPwd = wifi2GPwd;
    }

    public String getWifi5GPwd() {
        return wifi5GPwd;
    }

    public void setWifi5GPwd(String wifi5GPwd) {
        this.wifi5GPwd = wifi5GPwd;
    }

    /**
     * Maps a selected index to two fields. For example, 0 gives powerUpEnable true and txPower
     * "1", and 1 gives false and "1". Any other value, such as 2 or -1, gives false and "5".
     */
    public void setPowerStatus(int powerStatus) {
        if (powerStatus == 0) {
            powerUpEnable = true;
            txPower = "1";
        } else if (powerStatus == 1) {
            powerUpEnable = false;
            txPower = "1";
        } else {
            powerUpEnable = false;
            txPower = "5";
        }
    }
}
