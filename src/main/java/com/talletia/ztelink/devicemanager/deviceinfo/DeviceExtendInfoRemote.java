package com.talletia.ztelink.devicemanager.deviceinfo;

public class DeviceExtendInfoRemote {
    private boolean wifiEnable;
    private boolean finalChannel;


    public boolean getWifiEnable() {
        return wifiEnable;
    }

    public void setWifiEnable(boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public boolean isFinalChannel() {
        return finalChannel;
    }

    public void setFinalChannel(boolean finalChannel) {
        this.finalChannel = finalChannel;
    }
}
