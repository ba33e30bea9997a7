package com.talletia.distbus.coap.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * RequestMsg is for request
 */
public class RequestMsg {
    /**
     * Shared by all instances and advanced only by the four-argument constructor.
     */
    private static int nextMsgId = 0;
    private int msgId;          //不用反复设置，内部递增>>[0,65535]
    private String dest;        //ip :port  or uuid
    private String action;      //动作，命名规范参考IOT设备抽象类型 >> model/property/actionevent"；
    private JSONObject data;    //事件参数

    public RequestMsg() {
    }

    public String getAction() {
        return action;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDest() {
        return dest;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "RequestMsg{" +
                "msgId='" + msgId + '\'' +
                ", dest='" + dest + '\'' +
                ", action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * @param dest   ip:port
     * @param action model/property/actionevent";
     * @param msgId  unused, the id is assigned automatically
     * @param params events params as a JSON string
     */
    public RequestMsg(String dest, String action, int msgId, String params) {

        // Pre-increment, so the first id is 1. After 65535 it wraps to 0, giving the sequence
        // 1..65535, 0, 1, ...
        nextMsgId++;
        if (nextMsgId > 65535) {
            nextMsgId = 0;
        }
        this.msgId = nextMsgId;
        this.dest = dest;
        this.action = action;
        // Invalid JSON in params throws here, after the counter has already advanced.
        this.data = JSON.parseObject(params);
    }
}
