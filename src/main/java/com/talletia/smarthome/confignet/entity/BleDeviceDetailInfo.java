/*
 * Holds a device's identity and version fields, built only through fromJson from a JSON text, with
 * toString printing every field. Missing keys become empty strings, while unusable input gives
 * null instead of an object.
 */
package com.talletia.smarthome.confignet.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BleDeviceDetailInfo {
    public String sn;
    public String model;
    public String manu;
    public String prodId;
    public String mac;
    public String bleMac;
    public String fwv;
    public String hwv;
    public String protT;

    public static BleDeviceDetailInfo fromJson(String info){
        // Null or empty input returns null without parsing, so callers must check for null.
        if (info == null || info.isEmpty()) return null;
        try {
            JSONObject jsonObject = new JSONObject(info);
            BleDeviceDetailInfo deviceDetailInfo = new BleDeviceDetailInfo();
            // optString with a "" default turns a missing key into an empty string rather than
            // null.
            deviceDetailInfo.sn = jsonObject.optString("sn","");
            deviceDetailInfo.model = jsonObject.optString("model","");
            deviceDetailInfo.manu = jsonObject.optString("manu","");
            deviceDetailInfo.prodId = jsonObject.optString("prodId","");
            deviceDetailInfo.mac = jsonObject.optString("mac","");
            deviceDetailInfo.bleMac = jsonObject.optString("bleMac","");
            deviceDetailInfo.fwv = jsonObject.optString("fwv","");
            deviceDetailInfo.hwv = jsonObject.optString("hwv","");
            // The JSON key is prot_t, not the field's own name.
            deviceDetailInfo.protT = jsonObject.optString("prot_t","");
            return deviceDetailInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "BleDeviceDetailInfo{" +
                "sn='" + sn + '\'' +
                ", model='" + model + '\'' +
                ", manu='" + manu + '\'' +
                ", prodId='" + prodId + '\'' +
                ", mac='" + mac + '\'' +
                ", bleMac='" + bleMac + '\'' +
                ", fwv='" + fwv + '\'' +
                ", hwv='" + hwv + '\'' +
                ", protT='" + protT + '\'' +
                '}';
    }
}
