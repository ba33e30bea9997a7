/*
 * Event object holding whether the push channel is connected, read back through isConnect.
 */
package com.talletia.common.backend.push;

/**
 * Description: push连接事件
 */
public class PushConnect {
    public boolean connected;

    public PushConnect(boolean isConnect) {
        this.connected = isConnect;
    }

    public boolean isConnect() {
        return connected;
    }
}
