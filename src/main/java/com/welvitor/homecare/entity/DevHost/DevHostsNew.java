package com.welvitor.homecare.entity.DevHost;

import java.util.List;

/**
 * A device list of the cloud, as Gson reads it from a reply's "result": the hosts, the third-party
 * platform's devices, and the token of a list moved over from a past app.
 */
public class DevHostsNew {

    private List<DevHost> devHosts;
    private List<ScpHost> devices;
    private String pastToken;

    public List<DevHost> getDevHosts() {
        return devHosts;
    }

    public List<ScpHost> getDevices() {
        return devices;
    }

    public String getPastToken() {
        return pastToken;
    }
}
