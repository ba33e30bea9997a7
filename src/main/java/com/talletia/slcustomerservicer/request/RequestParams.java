/*
 * Form parameters that CommonRequest turns into fields.
 */
package com.talletia.slcustomerservicer.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求的表单参数
 */
public class RequestParams {

    public ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        // ConcurrentHashMap throws on a null key or value, so such pairs are dropped instead.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
