/*
 * Background thread that pings a device over a CoapClient shared with its BaseCoapClient, and
 * reports DEVICE_DISCONNECTED through the callback after five consecutive failed pings. A ping is
 * sent only when more than one second has passed since the last activity, so markActivity calls
 * from successful replies postpone pings, and otherwise the loop sleeps 500 ms. Before each ping,
 * the shared client's URI is retargeted with a heartbeat counter. setRunning(false) stops the loop
 * at its next check.
 */
package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.core.CoapClient;

public class HeartbeatClient extends Thread {

    private String tag = "HeartbeatClient";
    /**
     * Volatile because other threads call setRunning while run() is looping.
     */
    private volatile boolean running = true;
    int offlineCounter = 0;
    private String deviceId;
    /**
     * It starts at 0, so the first loop iteration pings immediately.
     */
    private volatile long lastActivityTime;
    ConnectCallback connectCallback;
    private CoapClient coapClient;
    private final String connectUri;
    private int heartbeatSeq = 1;

    public HeartbeatClient(String deviceId, ConnectCallback connectCallback, CoapClient coapClient, String connectUri) {
        LogUtil.d(tag, "HeartbeatClient deviceId: " + deviceId);
        this.deviceId = deviceId;
        this.connectCallback = connectCallback;
        this.coapClient = coapClient;
        this.connectUri = connectUri;
    }

    public void setRunning(boolean running) {
        LogUtil.d(tag, "setRunning: " + running);
        this.running = running;
    }

    public void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    private void updateHeartbeatUri() {
        String uri = connectUri;
        if (TextUtils.isEmpty(uri)) {
            uri = coapClient.getURI().replaceFirst("[?&]heartbeat=\\d+$", "");
        }
        String heartbeat = "heartbeat=" + (heartbeatSeq++);
        // The sequence runs from 1 to 999: after 999 is used it becomes 1000, which resets it to
        // 1.
        if (heartbeatSeq > 999) {
            heartbeatSeq = 1;
        }
        if (!uri.contains("heartbeat=")) {
            if (uri.contains("?")) {
                uri += "&" + heartbeat;
            } else {
                uri += "?" + heartbeat;
            }
        }
        coapClient.setURI(uri);
    }

    @Override
    public void run() {
        try {
            LogUtil.d(tag, "task thread run deviceId: " + deviceId + ", MAX_TIMEOUT_COUNT: " + 5);
            while (running) {
                long now = System.currentTimeMillis();
                if (now - lastActivityTime > 1000) {
                    lastActivityTime = now;
                    updateHeartbeatUri();
                    // Each ping waits up to 1000 ms. A success resets the count, so only
                    // consecutive failures add up toward the limit.
                    boolean pingRes = coapClient.ping(1000);

                    if (pingRes) {
                        offlineCounter = 0;
                    } else {
                        offlineCounter++;
                        if (offlineCounter >= 5) {
                            // running is cleared before the callback, so isRunning already reports
                            // false when the disconnect is handled.
                            running = false;
                            LogUtil.d(tag, "onConnectionDisconnect, offLineCounter: " + offlineCounter + ", deviceId: " + deviceId);
                            connectCallback.onConnectionDisconnect(ErrorCode.DEVICE_DISCONNECTED);
                            return;
                        }
                        LogUtil.d(tag, "ping return false, offLineCounter: " + offlineCounter + ", deviceId: " + deviceId);
                    }
                } else {
                    Thread.sleep(500);
                }
            }
            LogUtil.d(tag, "isRunning false exit thread");
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + " Exception = " + e);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void appendTagSuffix(int instanceId) {
        tag += "_" + instanceId;
    }
}
