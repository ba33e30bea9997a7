/*
 * Serializable holder that pairs a Wi-Fi scan result with band details, an AP identifier, a
 * product name and optional extra JSON.
 */
package com.talletia.dsp.netconfig.model;

import android.net.wifi.ScanResult;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 数据结构定义
 */
@RequiresApi(api = Build.VERSION_CODES.S)
public class APInfo implements Serializable {
    public ScanResult scanResult;
    /**
     * Defaults to -1 rather than 0, so a band that was never set is not mistaken for a real value.
     */
    public int band = -1;
    public boolean dual_band = false;
    public String AP_id;
    public String AP_product_name;
    public JSONObject customJson;
}
