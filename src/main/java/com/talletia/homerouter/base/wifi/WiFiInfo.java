/*
 * Holds two SSID and password pairs and a Boolean sync flag in public fields, which can also be
 * read and written through getters and setters.
 */
package com.talletia.homerouter.base.wifi;

/**
 * @Description WIFI信息
 */
public class WiFiInfo {
    public String str24GSSID;
    public String str24GPWD;
    public String str5GSSID;
    public String str5GPWD;
    /**
     * This is a boxed Boolean, so it stays null until set, and unboxing it while null throws
     * NullPointerException.
     */
    public Boolean bEnableSync;

    public String getStr24GPWD() {
        return str24GPWD;
    }

    public String getStr24GSSID() {
        return str24GSSID;
    }

    public String getStr5GPWD() {
        return str5GPWD;
    }

    public String getStr5GSSID() {
        return str5GSSID;
    }

    public Boolean getbEnableSync() {
        return bEnableSync;
    }

    public void setStr24GPWD(String str24GPWD) {
        this.str24GPWD = str24GPWD;
    }

    public void setStr24GSSID(String str24GSSID) {
        this.str24GSSID = str24GSSID;
    }

    public void setStr5GPWD(String str5GPWD) {
        this.str5GPWD = str5GPWD;
    }

    public void setStr5GSSID(String str5GSSID) {
        this.str5GSSID = str5GSSID;
    }

    public void setbEnableSync(Boolean bEnableSync) {
        this.bEnableSync = bEnableSync;
    }
}
