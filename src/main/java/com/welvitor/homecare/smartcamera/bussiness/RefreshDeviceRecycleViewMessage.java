package com.welvitor.homecare.smartcamera.bussiness;

/** EventBus event: the device list is to redraw the row of the device reflashOid. */
public class RefreshDeviceRecycleViewMessage {
    public String reflashOid;

    public RefreshDeviceRecycleViewMessage(String oid) {
        this.reflashOid = oid;
    }
}
