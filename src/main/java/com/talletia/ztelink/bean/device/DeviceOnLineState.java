/*
 * Wraps one result string, which is stored and returned without being parsed.
 */
package com.talletia.ztelink.bean.device;

public class DeviceOnLineState {
    private String result;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
