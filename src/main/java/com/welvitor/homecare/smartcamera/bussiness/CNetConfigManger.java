package com.welvitor.homecare.smartcamera.bussiness;

/**
 * State of a camera's network configuration, shared by the config screens and the device hosts: the camera
 * being configured, whether it is being added (or re-configured), and the camera whose list entry must refresh.
 */
public class CNetConfigManger {

    private static final CNetConfigManger INSTANCE = new CNetConfigManger();

    private String oid;
    private boolean addDeviceToConfigNet;
    private String needRefreshCameraOid;

    public static CNetConfigManger getInstance() {
        return INSTANCE;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public boolean isAddDeviceToConfigNet() {
        return addDeviceToConfigNet;
    }

    public void setAddDeviceToConfigNet(boolean addDeviceToConfigNet) {
        this.addDeviceToConfigNet = addDeviceToConfigNet;
    }

    public String getNeedRefreshCameraOid() {
        return needRefreshCameraOid;
    }

    public void setNeedRefreshCameraOid(String needRefreshCameraOid) {
        this.needRefreshCameraOid = needRefreshCameraOid;
    }
}
