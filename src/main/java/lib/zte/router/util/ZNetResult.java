/*
 * Carries one request's outcome: the raw JSON reply, a network-level result type, how it was sent
 * and, for MQTT, the session id used to match it to a router. The reply is parsed into a ZResponse
 * on the first getZResponse call and cached; getCode and getZError read the business error from
 * that parsed form, while the separate zError field is only set and read through setzError and
 * getzError.
 */
package lib.zte.router.util;

import lib.zte.router.logic.SmartAPI;

import org.json.JSONObject;

/**
 * CPE返回数据的解析,Response
 * 
 * 
 */
public class ZNetResult {
    public JSONObject response;
    /** 返回请求是否成功,RESULT_OK为网络层的成功，response中可能存在业务层的error数据 **/
    public RESULT_TYPE resultTpe;
    /** 用于在MQTT下进行区分是否为某个指定的设备的 **/
    public String mqttSessionId = null;
    public ZResponse zResponse = null;
    public String strErrorMessage = "";
    public SmartAPI.SEND_TYPE sendType;
    public ZError zError = null;

    public static enum RESULT_TYPE {
        /** 网络层访问正常 **/
        RESULT_OK,
        /** 网络连接异常 **/
        RESULT_CONNECT_ERROR,
        /** MQTT 超时 **/
        RESULT_TIMEOUT;

        private RESULT_TYPE() {

        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static RESULT_TYPE[] getAllResultTypes() {
            return new RESULT_TYPE[] { RESULT_OK, RESULT_CONNECT_ERROR, RESULT_TIMEOUT };
        }
    }

    public void SetMqttSessionId(String mqttSessionId) {
        this.mqttSessionId = mqttSessionId;
    }

    /**
     * 获取业务层用途的errcode
     * 
     * @return
     */
    public String getCode() {
        // Returns null, not "", when there is no parsable reply or it carries no error; otherwise
        // ZError.getCode turns a null code into "".
        if (getZResponse() != null) {
            ZError zError = zResponse.getError();
            if (zError != null) {
                return zError.getCode();
            }
        }
        return null;
    }
    
    public int getId() {
        return id;
    }
    
    /**
     * 获取mqtt Session ID
     * 
     * @return
     */
    public String getMqttSessionId() {
        return mqttSessionId;
    }
    
    public SmartAPI.SEND_TYPE getSendType() {
        return this.sendType;
    }
    
    public String getStrErrorMessage() {
        return strErrorMessage;
    }
    
    public ZError getZError() {
        if (getZResponse() != null) {
            return zResponse.getError();
        }

        return null;
    }
    
    /**
     * 获取ZResponse
     * 
     * @return
     */
    public ZResponse getZResponse() {
        // A null or unparsable reply leaves zResponse null, so parsing is attempted again on every
        // call.
        if (zResponse == null) {
            zResponse = ZResponse.parseResponse(response);
        }

        return zResponse;
    }
    
    public ZError getzError() {
        return zError;
    }
    
    public void setErrorMessage(String errString) {
        setStrErrorMessage(errString);
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }
    
    public void setzError(ZError zError) {
        this.zError = zError;
    }
    
    /**
     * Stays -1 until setId is called.
     */
    public int id = -1;

    public ZNetResult(SmartAPI.SEND_TYPE sendType, String mqttSessionId) {
        this.mqttSessionId = mqttSessionId;
        this.sendType = sendType;
    }

    public ZNetResult(SmartAPI.SEND_TYPE sendType) {
        this.sendType = sendType;
    }
}
