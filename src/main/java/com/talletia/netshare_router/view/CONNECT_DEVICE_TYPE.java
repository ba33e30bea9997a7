/*
 * Kinds of connected device, which NodeView.setDeviceType maps to icons.
 */
package com.talletia.netshare_router.view;

public enum CONNECT_DEVICE_TYPE {
    TYPE_GETEWAY,
    TYPE_ROUTER,
    TYPE_WIFI,
    TYPE_BOX,
    TYPE_PC,
    TYPE_PHONE,
    TYPE_OTHER
}
