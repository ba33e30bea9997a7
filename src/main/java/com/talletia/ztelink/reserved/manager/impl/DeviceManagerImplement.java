package com.talletia.ztelink.reserved.manager.impl;

import com.talletia.ztelink.reserved.manager.DeviceManager;

/** Static access to the device manager's state for callers that hold no manager. */
public class DeviceManagerImplement {

    /** A value of the router's web configuration last read, or "" when it holds none. */
    public static String getWebConfigValue(String name) {
        return DeviceManager.getInstance().getWebConfigValue(name);
    }
}
