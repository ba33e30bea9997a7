package com.mediatek.elian;

import android.os.Handler;

/**
 * What the smart-config screens hand to JmdnsRecvTask: where to post the result, the multicast
 * port and group to listen on, the camera's name to wait for and the Wi-Fi it should join.
 */
public class JmdnsTaskContent {
    private Handler handler;
    private final int port;
    private final String joinGropIp;
    private final String customName;
    private final int bufferSize;
    private String ssid;

    public JmdnsTaskContent(Handler handler, int port, String joinGropIp, String customName, int bufferSize) {
        this.handler = handler;
        this.port = port;
        this.joinGropIp = joinGropIp;
        this.customName = customName;
        this.bufferSize = bufferSize;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getPort() {
        return port;
    }

    public String getJoinGropIp() {
        return joinGropIp;
    }

    public String getCustomName() {
        return customName;
    }

    public String getSSID() {
        return ssid;
    }

    public void setSSID(String ssid) {
        this.ssid = ssid;
    }
}
