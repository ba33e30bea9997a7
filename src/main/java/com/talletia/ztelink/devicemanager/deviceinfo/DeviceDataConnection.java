/*
 * Holds a single string, wanlan_num, which starts null and is never parsed.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class DeviceDataConnection {
    private String wanlan_num;


    public String getWanlan_num() {
        return wanlan_num;
    }

    public void setWanlan_num(String wanlan_num) {
        this.wanlan_num = wanlan_num;
    }
}
