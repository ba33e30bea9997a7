/*
 * Lists the device kinds that NodeView.setDeviceType maps to icons, with TYPE_OTHER as the
 * catch-all; getAllTypes builds a new array on each call.
 */
package com.talletia.netshare.view;

public enum CONNECT_DEVICE_TYPE {
    TYPE_GETEWAY,
    TYPE_ROUTER,
    TYPE_WIFI,
    TYPE_BOX,
    TYPE_PC,
    TYPE_PHONE,

    TYPE_OTHER;

    public static CONNECT_DEVICE_TYPE[] getAllTypes(){
        return new CONNECT_DEVICE_TYPE[]{TYPE_GETEWAY,TYPE_ROUTER,TYPE_WIFI,TYPE_BOX,TYPE_PC, TYPE_PHONE, TYPE_OTHER};
    }
}
