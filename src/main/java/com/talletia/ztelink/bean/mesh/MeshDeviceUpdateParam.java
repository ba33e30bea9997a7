/*
 * Pairs a MAC address with a web_mesh_type string. The field names mix camelCase and snake_case,
 * and both values are stored without checks.
 */
package com.talletia.ztelink.bean.mesh;

public class MeshDeviceUpdateParam {
    private String macAddress;
    private String web_mesh_type;


    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getWeb_mesh_type() {
        return web_mesh_type;
    }

    public void setWeb_mesh_type(String web_mesh_type) {
        this.web_mesh_type = web_mesh_type;
    }
}
