package com.talletia.ztelink.devicemanager.deviceinfo;

/** The remote router's Wi-Fi switch and channel mode, as the TR-069 nodes give them ("1"/"0"). */
public class DeviceExtendInfoRemote {
    private String wifiEnable = "";
    private String finalChannel = "";


    /** True for the TR-069 value "1". */
    public boolean getWifiEnable() {
        return "1".equals(wifiEnable);
    }

    public void setWifiEnable(String wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    /** True when automatic channel selection is off ("0"), as in RemoteRouterInfo. */
    public boolean isFinalChannel() {
        return "0".equals(finalChannel);
    }

    public void setFinalChannel(String finalChannel) {
        this.finalChannel = finalChannel;
    }
}
