package com.talletia.zlink2devicemodule;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the oids of the devices whose local auth key or LAN cookie the device reported expired.
 */
public class CookieExpireDevicesManager {
    private static final CookieExpireDevicesManager INSTANCE = new CookieExpireDevicesManager();

    private final Set<String> expireDevices = new HashSet<>();

    public static CookieExpireDevicesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setExpireDevice(String oid) {
        if (oid != null) {
            expireDevices.add(oid);
        }
    }
}
