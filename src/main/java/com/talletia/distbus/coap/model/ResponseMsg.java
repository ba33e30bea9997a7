/*
 * Build one with success or fail; neither factory sets msgId, which stays 0 until setMsgId is
 * called with the request's id.
 */
package com.talletia.distbus.coap.model;

/** The answer of this app's bus server to a device's request, sent as JSON: the request's id, a code, a message, data. */
public class ResponseMsg {
    private int msgId;
    private int errCode;
    private String errMsg;
    private Object data;

    public static ResponseMsg success(String msg, Object data) {
        ResponseMsg response = new ResponseMsg();
        // An errCode of 0 is what marks a success; fail takes its code as given.
        response.errCode = 0;
        response.errMsg = msg;
        response.data = data;
        return response;
    }

    /**
     * A failure carries no data: data stays null.
     */
    public static ResponseMsg fail(int code, String msg) {
        ResponseMsg response = new ResponseMsg();
        response.errCode = code;
        response.errMsg = msg;
        return response;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is appended through its own toString, so a JSON object shows as its text and a
        // missing one as null.
        return "ResponseMsg{msgId=" + msgId + ", errCode=" + errCode + ", errMsg='" + errMsg + "', data=" + data + "}";
    }
}
