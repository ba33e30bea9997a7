/*
 * Serializable bundle of what is needed to reach a device: a token and command, an end-of-message
 * flag, an AP id, the device's soft AP SSID, key, frequency and security type, plus optional
 * custom JSON.
 */
package com.talletia.dsp.netconfig.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ConnectInfo implements Serializable {
    public String token;
    public String cmd;
    public boolean endMsg;
    public String AP_id;
    public String soft_AP_ssid;
    public String soft_AP_preSharedKey;
    public int soft_AP_frequency;
    public int soft_AP_security_type;
    public JSONObject customJson;

    @NonNull
    @Override
    public String toString() {
        // Builds a one-line debug string. A null customJson prints as empty text, while other null
        // fields print as "null" through string concatenation, and the token comes last.
        return "ConnectInfo { " +
                "cmd = " + cmd +
                ", endMsg = " + endMsg +
                ", AP_id = " + AP_id +
                ", soft_AP_ssid = " + soft_AP_ssid +
                ", soft_AP_preSharedKey = " + soft_AP_preSharedKey +
                ", soft_AP_frequency = " + soft_AP_frequency +
                ", soft_AP_security_type = " + soft_AP_security_type +
                ", customJson = " + (customJson == null ? "" : customJson.toString()) +
                ", token = " + token +
                " }";
    }
}
