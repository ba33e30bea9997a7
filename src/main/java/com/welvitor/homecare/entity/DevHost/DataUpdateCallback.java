package com.welvitor.homecare.entity.DevHost;

/** Told when a device host's detail has been fetched again (true) or failed (false). */
public interface DataUpdateCallback {
    void onDetailUpdate1(boolean success);

    void onDetailUpdate2(boolean success);
}
