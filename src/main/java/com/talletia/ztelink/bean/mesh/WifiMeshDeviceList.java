/*
 * Wraps one String holding the full wifi_mesh_device_list value as unparsed text.
 */
package com.talletia.ztelink.bean.mesh;

public class WifiMeshDeviceList {
    private String wifi_mesh_device_list;


    public String getWifi_mesh_device_list() {
        return wifi_mesh_device_list;
    }

    public void setWifi_mesh_device_list(String wifi_mesh_device_list) {
        this.wifi_mesh_device_list = wifi_mesh_device_list;
    }
}
