/*
 * Holds one IPv4 address, a heartbeat interval and a timeout, all set and read through plain
 * accessors.
 */
package com.talletia.distbus.coap.model;

import java.util.ArrayList;
import java.util.List;

public class OduProperty {
    private final List<String> ipv4List = new ArrayList<>();
    private int heartBeatInterval;
    private int timeout;

    /**
     * Clears only the address; interval and timeout keep their values.
     */
    public void clear() {
        ipv4List.clear();
    }

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public String getIpv4() {
        if (ipv4List.size() > 0) {
            return ipv4List.get(0);
        }
        return null;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isOduIpExist() {
        return getIpv4() != null;
    }

    public void setHeartBeatInterval(int heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    /**
     * Replaces any earlier address, so the list never holds more than one; storing null makes
     * isOduIpExist false.
     */
    public void setIpv4(String ip) {
        ipv4List.clear();
        ipv4List.add(ip);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
