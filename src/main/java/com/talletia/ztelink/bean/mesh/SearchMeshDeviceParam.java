/*
 * Pairs a MAC address with a webMeshType string. Both start null, and the setters store values
 * without checks.
 */
package com.talletia.ztelink.bean.mesh;

public class SearchMeshDeviceParam {
    private String macAddress;
    private String webMeshType;


    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getWebMeshType() {
        return webMeshType;
    }

    public void setWebMeshType(String webMeshType) {
        this.webMeshType = webMeshType;
    }
}
