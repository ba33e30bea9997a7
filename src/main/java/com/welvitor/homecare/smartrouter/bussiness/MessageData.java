/*
 * Parameter bundle for a router request. It holds a target ip and port, a message type from the
 * constants below, a retry count and a Handler that receives the reply.
 */
package com.welvitor.homecare.smartrouter.bussiness;

import android.os.Handler;

/**
 * @desc 消息数据类型
 */
public class MessageData {

    //handler
    public Handler handler;

    public String msgContent;

    public Handler getHandler() {
        return handler;
    }

    public String getIp() {
        return ip;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getPort() {
        return port;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public int getType() {
        return type;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public void setType(int type) {
        this.type = type;
    }

    //ip
    public String ip;
    //port
    public int port;
    //type
    public int type;

    /**
     * Values for type; RouterSearchTask copies type into Message.what when it posts the search
     * result to the handler.
     */
    public final static int REGISTER = 0;
    public final static int SEARCH = 1;
    public final static int LOGIN = 2;
    public final static int JOIN = 3;
    public final static int DEVICEJOIN = 4;
    public final static int SCANWIFI = 5;
    public final static int SCANWIFIRESULT = 6;

    /**
     * Defaults to 3; RouterSearchTask uses it as the number of search sends unless first-config
     * mode on API 29 or later sets 30.
     */
    public int tryTimes=3;

    public MessageData(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public MessageData() {
    }
}
