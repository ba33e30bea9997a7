/*
 * Holds two MAC strings, one in the 2.4 G field and one in the 5 G field, which are set and read
 * independently. Each stays null until its own setter runs.
 */
package com.talletia.ztelink.bean.mesh;

public class TopoDeviceTransferData {
    private String wifi_mesh_topo_2_4_g_mac;
    private String wifi_mesh_topo_5_g_mac;


    public String getWifi_mesh_topo_2_4_g_mac() {
        return wifi_mesh_topo_2_4_g_mac;
    }

    public void setWifi_mesh_topo_2_4_g_mac(String wifi_mesh_topo_2_4_g_mac) {
        this.wifi_mesh_topo_2_4_g_mac = wifi_mesh_topo_2_4_g_mac;
    }

    public String getWifi_mesh_topo_5_g_mac() {
        return wifi_mesh_topo_5_g_mac;
    }

    public void setWifi_mesh_topo_5_g_mac(String wifi_mesh_topo_5_g_mac) {
        this.wifi_mesh_topo_5_g_mac = wifi_mesh_topo_5_g_mac;
    }
}
