package com.talletia.ztelink.devicemanager.deviceinfo;

/** Told when a ZteLinkDevice's details have been read. */
public interface ZteLinkDataUpdateCallback {
    void onZteLinkDetail(boolean updated);
}
