package com.welvitor.homecare.smartcamera.bussiness;

/** EventBus event: the camera oid is to be fetched again. */
public class RefreshCameraMessage {
    private final String oid;

    public RefreshCameraMessage(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }
}
