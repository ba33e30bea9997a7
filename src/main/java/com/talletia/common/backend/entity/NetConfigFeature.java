/*
 * Holds the network-configuration capability flags of one device: link kinds (supportWire,
 * supportWifi24G, supportWifi5G, supportMobileData), discovery methods (AP, BT, QR) and the
 * checkOnline and appBind options. NetConfigAbility reads these flags to choose a discovery path
 * and to decide on online-check binding after a wired setup. Its bitmask constructors set the
 * three discovery flags through discoveryType.
 */
package com.talletia.common.backend.entity;

import java.io.Serializable;

public class NetConfigFeature implements Serializable {
    private boolean supportWire = false;
    /**
     * Only supportWifi24G and supportBT start true; every other flag starts false, so a device
     * with no explicit configuration is treated as BT-discoverable by
     * NetConfigAbility.getDiscoveryType.
     */
    private boolean supportWifi24G = true;
    private boolean supportWifi5G = false;
    private boolean supportMobileData = false;

    private boolean supportAP = false;
    private boolean supportBT = true;
    private boolean supportQR = false;
    private boolean checkOnline = false;
    private boolean appBind = false;

    /**
     * Decodes a bitmask and overwrites all three discovery flags, leaving the other flags
     * untouched. Bit 0x01 sets supportBT, 0x02 sets supportAP and 0x04 sets supportQR, so type 5
     * turns on BT and QR and clears AP. These masks match the Discovery constants on
     * NetConfigAbility.
     */
    public void discoveryType(int type) {
        setSupportAP((type & 0x02) != 0);
        setSupportBT((type & 0x01) != 0);
        setSupportQR((type & 0x04) != 0);
    }

    public boolean isAppBind() {
        return appBind;
    }

    public boolean isCheckOnline() {
        return checkOnline;
    }

    public boolean isSupportAP() {
        return supportAP;
    }

    public boolean isSupportBT() {
        return supportBT;
    }

    public boolean isSupportMobileData() {
        return supportMobileData;
    }

    public boolean isSupportQR() {
        return supportQR;
    }

    public boolean isSupportWifi24G() {
        return supportWifi24G;
    }

    public boolean isSupportWifi5G() {
        return supportWifi5G;
    }

    public boolean isSupportWire() {
        return supportWire;
    }

    public void setAppBind(boolean appBind) {
        this.appBind = appBind;
    }

    public void setCheckOnline(boolean checkOnline) {
        this.checkOnline = checkOnline;
    }

    public void setSupportAP(boolean supportAP) {
        this.supportAP = supportAP;
    }

    public void setSupportBT(boolean supportBT) {
        this.supportBT = supportBT;
    }

    public void setSupportMobileData(boolean supportMobileData) {
        this.supportMobileData = supportMobileData;
    }

    public void setSupportQR(boolean supportQR) {
        this.supportQR = supportQR;
    }

    public void setSupportWifi24G(boolean supportWifi24G) {
        this.supportWifi24G = supportWifi24G;
    }

    public void setSupportWifi5G(boolean supportWifi5G) {
        this.supportWifi5G = supportWifi5G;
    }

    public void setSupportWire(boolean supportWire) {
        this.supportWire = supportWire;
    }

    @Override
    public String toString() {
        return "NetConfigFeature{" +
                "supportWire=" + supportWire +
                ", supportWifi24G=" + supportWifi24G +
                ", supportWifi5G=" + supportWifi5G +
                ", supportMobileData=" + supportMobileData +
                ", supportAP=" + supportAP +
                ", supportBT=" + supportBT +
                ", supportQR=" + supportQR +
                ", checkOnline=" + checkOnline +
                ", appBind=" + appBind +
                '}';
    }
}
