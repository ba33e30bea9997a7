/*
 * Holds the list of NetworkData entries produced by a scan.
 */
package com.talletia.ztelink.bean.network;

public class ScanNetworkResult {
    /**
     * The list starts as an empty ArrayList, so getScanResultInfo() is non-null until a setter
     * passes null. The setter stores the caller's list itself.
     */
    private java.util.List<com.talletia.ztelink.bean.network.NetworkData> scanResultInfo = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.bean.network.NetworkData> getScanResultInfo() {
        return scanResultInfo;
    }

    public void setScanResultInfo(java.util.List<com.talletia.ztelink.bean.network.NetworkData> scanResultInfo) {
        this.scanResultInfo = scanResultInfo;
    }
}
