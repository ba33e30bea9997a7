/*
 * Holds the 2.4 GHz and 5 GHz Wi-Fi settings (SSID, password, current channel, allowed channel
 * list and instance path), which Gson fills from the JSON keys in the SerializedName annotations
 * and which Java serialization can carry between components. The two static names are shared by
 * every object and serve as fallbacks for the instance paths. When the JSON left a path empty, the
 * getter copies the static value, or else a fixed Device.WiFi.Radio path, into the object on first
 * read.
 */
package com.talletia.homerouter.wifi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 使用此类接收json对象
 */
public class WifiDataInfo implements Serializable {

    //添加自定义变量transient
    public static transient String newInstName24;
    /**
     * Gson and Java serialization both skip static fields, so these values last only for the
     * process. Set them before an object's instance-path getter first runs, or they have no effect
     * on that object.
     */
    public static transient String newInstName5;


    @SerializedName("WiFi2GSSID")
    private String ss_id_24;

    @SerializedName("WiFi2GPassword")
    private String pw_24;

    @SerializedName("Chanel2G")
    private int channel_24;

    /**
     * The array is stored and returned as is, so callers and this object share the same array.
     */
    @SerializedName("Chanel2GList")
    private int[] channel_24_list;

    @SerializedName("WiFi2G")
    private String instName2;

    @SerializedName("WiFi5GSSID")
    private String ss_id_5;

    @SerializedName("WiFi5GPassword")
    private String pw_5;

    @SerializedName("Chanel5G")
    private int channel_5;

    @SerializedName("Chanel5GList")
    private int[] channel_5_list;

    @SerializedName("WiFi5G")
    private String instName5;

    public int getChannel_24() {
        return channel_24;
    }

    public int[] getChannel_24_list() {
        return channel_24_list;
    }

    public int getChannel_5() {
        return channel_5;
    }

    public int[] getChannel_5_list() {
        return channel_5_list;
    }

    public String getInstName2() {
        // TextUtils treats null and "" alike as empty. The chosen value is written back into the
        // field, so it is cached: a later change to newInstName24 does not reach an object that
        // was already read. Example: JSON without WiFi2G and a null newInstName24 gives
        // Device.WiFi.Radio.1.SSID.1.
        if (TextUtils.isEmpty(instName2)) {
            if(TextUtils.isEmpty(newInstName24)){
                instName2 = "Device.WiFi.Radio.1.SSID.1";
            }else{
                instName2 = newInstName24;
            }
        }
        return instName2;
    }

    public String getInstName5() {
        // This follows the same lazy fallback as getInstName2, using newInstName5 and the radio 2
        // path instead.
        if (TextUtils.isEmpty(instName5)) {
            if(TextUtils.isEmpty(newInstName5)){
                instName5 = "Device.WiFi.Radio.2.SSID.1";
            }else{
                instName5 = newInstName5;
            }
        }
        return instName5;
    }

    public String getPw_24() {
        return pw_24;
    }

    public String getPw_5() {
        return pw_5;
    }

    public String getSs_id_24() {
        return ss_id_24;
    }

    public String getSs_id_5() {
        return ss_id_5;
    }

    public void setChannel_24(int channel_24) {
        this.channel_24 = channel_24;
    }

    public void setChannel_24_list(int[] channel_24_list) {
        this.channel_24_list = channel_24_list;
    }

    public void setChannel_5(int channel_5) {
        this.channel_5 = channel_5;
    }

    public void setChannel_5_list(int[] channel_5_list) {
        this.channel_5_list = channel_5_list;
    }

    public void setInstName2(String instName2) {
        this.instName2 = instName2;
    }

    public void setInstName5(String instName5) {
        this.instName5 = instName5;
    }

    public void setPw_24(String pw_24) {
        this.pw_24 = pw_24;
    }

    public void setPw_5(String pw_5) {
        this.pw_5 = pw_5;
    }

    public void setSs_id_24(String ss_id_24) {
        this.ss_id_24 = ss_id_24;
    }

    public void setSs_id_5(String ss_id_5) {
        this.ss_id_5 = ss_id_5;
    }
}
