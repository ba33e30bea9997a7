/*
 * Holds one MAC address string, null until set, with no format check.
 */
package com.talletia.ztelink.bean.mesh;

public class MeshDevice {
    private String mac_addr;


    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }
}
