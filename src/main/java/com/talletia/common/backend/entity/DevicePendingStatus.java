/*
 * Mutable per-device holder of status and capabilities, filled through its setters by
 * CompoundDeviceInfo.onDetailUpdate1 and saved by DeviceInfoRepository. Fields are public, so
 * setters and direct writes are interchangeable.
 */
package com.talletia.common.backend.entity;

import lib.zte.homecare.entity.DevData.Router.Router;

public class DevicePendingStatus {

    /**
     * Holds a basicDeviceInfo.state code copied at save time, using the 0, 3, 4 and 5 values of
     * CompoundDeviceInfo.
     */
    public int status;
    public boolean isSupportShade;
    /**
     * Set only for non-zlink2 routers; stays null for cameras.
     */
    public Router routerDev;
    public String zlink2StreamAbility;

    public DevicePendingStatus() {
    }

    public DevicePendingStatus(int status) {
        this.status = status;
    }

    public DevicePendingStatus(boolean isSupportShade) {
        this.isSupportShade = isSupportShade;
    }

    public DevicePendingStatus(int status, boolean isSupportShade) {
        this.status = status;
        this.isSupportShade = isSupportShade;
    }

    public Router getRouterDev() {
        return routerDev;
    }

    public int getStatus() {
        return status;
    }

    public String getZlink2StreamAbility() {
        return zlink2StreamAbility;
    }

    public boolean isSupportShade() {
        return isSupportShade;
    }

    public void setRouterDev(Router routerDev) {
        this.routerDev = routerDev;
    }

    public void setStatus(int state) {
        this.status = state;
    }

    public void setSupportShade(boolean supportShade) {
        this.isSupportShade = supportShade;
    }

    public void setZlink2StreamAbility(String zlink2StreamAbility) {
        this.zlink2StreamAbility = zlink2StreamAbility;
    }

    /**
     * Leaves out routerDev and zlink2StreamAbility.
     */
    @Override
    public String toString() {
        return "DevicePendingStatus{" +
                "status=" + status +
                ", isSupportShade=" + isSupportShade +
                '}';
    }
}
