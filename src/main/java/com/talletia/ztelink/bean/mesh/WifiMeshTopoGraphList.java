/*
 * Wraps one String holding the full wifi_mesh_topo_graph_list value as text, and nothing here
 * parses it.
 */
package com.talletia.ztelink.bean.mesh;

public class WifiMeshTopoGraphList {
    private String wifi_mesh_topo_graph_list;


    public String getWifi_mesh_topo_graph_list() {
        return wifi_mesh_topo_graph_list;
    }

    public void setWifi_mesh_topo_graph_list(String wifi_mesh_topo_graph_list) {
        this.wifi_mesh_topo_graph_list = wifi_mesh_topo_graph_list;
    }
}
