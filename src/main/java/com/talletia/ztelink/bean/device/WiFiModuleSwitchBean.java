/*
 * Carries one string, wiFiModuleSwitch, kept verbatim; it stays null until setWiFiModuleSwitch
 * runs.
 */
package com.talletia.ztelink.bean.device;

public class WiFiModuleSwitchBean {
    private String wiFiModuleSwitch;


    public String getWiFiModuleSwitch() {
        return wiFiModuleSwitch;
    }

    public void setWiFiModuleSwitch(String wiFiModuleSwitch) {
        this.wiFiModuleSwitch = wiFiModuleSwitch;
    }
}
