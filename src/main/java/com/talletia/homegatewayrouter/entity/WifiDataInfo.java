/*
 * Gson-mapped Wi-Fi settings for the 2.4 GHz and 5 GHz radios: instance paths, SSIDs, passwords
 * and a BSSID. Both instance-name getters fill an empty field on first read, from the static
 * newInstName24/newInstName5 override if set or else from a fixed data-model path. The result is
 * stored, so later changes to the statics do not affect that object.
 */
package com.talletia.homegatewayrouter.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiDataInfo implements Serializable {
    @SerializedName("WiFi2G")
    private String instName2;
    @SerializedName("WiFi5G")
    private String instName5;
    @SerializedName("WiFi2GSSID")
    private String ss_id_24;
    @SerializedName("WiFi5GSSID")
    private String ss_id_5;
    @SerializedName("WiFi2GPassword")
    private String pw_24;
    @SerializedName("WiFi5GPassword")
    private String pw_5;
    @SerializedName("Bssid")
    private String Bssid;

    public String getBssid() {
        return Bssid;
    }

    public void setBssid(String bssid) {
        Bssid = bssid;
    }

    public String getInstName2() {
        // Example: with instName2 and newInstName24 both empty, "Device.WiFi.Radio.1.SSID.1" is
        // stored and returned, and later calls return it directly.
        if (TextUtils.isEmpty(instName2)) {
            if (TextUtils.isEmpty(newInstName24)) {
                instName2 = "Device.WiFi.Radio.1.SSID.1";
            } else {
                instName2 = newInstName24;
            }
        }
        return instName2;
    }

    public void setInstName2(String instName2) {
        this.instName2 = instName2;
    }

    public String getInstName5() {
        // Same fallback as getInstName2, using the second radio's path.
        if (TextUtils.isEmpty(instName5)) {
            if (TextUtils.isEmpty(newInstName5)) {
                instName5 = "Device.WiFi.Radio.2.SSID.1";
            } else {
                instName5 = newInstName5;
            }
        }
        return instName5;
    }

    public void setInstName5(String instName5) {
        this.instName5 = instName5;
    }

    public String getSs_id_24() {
        return ss_id_24;
    }

    public void setSs_id_24(String ss_id_24) {
        this.ss_id_24 = ss_id_24;
    }

    public String getSs_id_5() {
        return ss_id_5;
    }

    public void setSs_id_5(String ss_id_5) {
        this.ss_id_5 = ss_id_5;
    }

    public String getPw_24() {
        return pw_24;
    }

    public void setPw_24(String pw_24) {
        this.pw_24 = pw_24;
    }

    public String getPw_5() {
        return pw_5;
    }

    public void setPw_5(String pw_5) {
        this.pw_5 = pw_5;
    }

    /**
     * Shared by every instance; being static, these are skipped by Gson and by Java serialization.
     */
    public static transient String newInstName24 = null;
    public static transient String newInstName5 = null;
}
