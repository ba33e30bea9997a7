/*
 * Carries the wifi_mesh_deployed value as an unparsed string, null until set and returned
 * unchanged.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class MeshDeployedBean {
    private String wifi_mesh_deployed;


    public String getWifi_mesh_deployed() {
        return wifi_mesh_deployed;
    }

    public void setWifi_mesh_deployed(String wifi_mesh_deployed) {
        this.wifi_mesh_deployed = wifi_mesh_deployed;
    }
}
