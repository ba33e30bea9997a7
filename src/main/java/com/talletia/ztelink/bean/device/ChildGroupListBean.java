/*
 * Holds a list of ChildBean entries, which starts as an empty ArrayList rather than null, though
 * setDevices can replace it with null.
 */
package com.talletia.ztelink.bean.device;

public class ChildGroupListBean {
    private java.util.List<com.talletia.ztelink.bean.device.ChildBean> devices = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.bean.device.ChildBean> getDevices() {
        return devices;
    }

    public void setDevices(java.util.List<com.talletia.ztelink.bean.device.ChildBean> devices) {
        this.devices = devices;
    }
}
