/*
 * Holds two status strings for a Wi-Fi scan, ex_wifi_status and scan_finish, each null until set
 * and never parsed here.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class ScanWifiStateBean {
    private String ex_wifi_status;
    private String scan_finish;


    public String getEx_wifi_status() {
        return ex_wifi_status;
    }

    public void setEx_wifi_status(String ex_wifi_status) {
        this.ex_wifi_status = ex_wifi_status;
    }

    public String getScan_finish() {
        return scan_finish;
    }

    public void setScan_finish(String scan_finish) {
        this.scan_finish = scan_finish;
    }
}
