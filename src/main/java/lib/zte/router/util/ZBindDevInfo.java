/*
 * Holds one bound router's identity, binding cookie, online flag and MQTT connection settings,
 * filled from JSON by parseDevInfo or through the constructors and setters. getMqttSession builds
 * a session id from the phone UUID reported by ZTERouterSDK, the router id and the current time,
 * and caches it until setMqttSession replaces it.
 */
package lib.zte.router.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.zte.router.ZTERouterSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来保存CPE的基本信息
 */
public class ZBindDevInfo {
    public String cookie;// 绑定关系
    public String hostName;// 设备名称
    public boolean online = false;// 是否在线

    public String oid;// 路由器id
    public String topic;// 主题
    public String mqttServer;// mqtt服务器地址
    public String mqttSession = null;// mqtt会话id
    public int port;// mqtt连接端口

    /**
     * Reads Oid, Hostname, Cookie, MqttServer and Port; any missing or mistyped key yields null,
     * never a partial object. Topic is not read and stays null, and the device starts offline.
     */
    public static ZBindDevInfo parseDevInfo(JSONObject result) {
        try {
            return new ZBindDevInfo(result.getString("Oid"), result.getString("Hostname"),
                    result.getString("Cookie"), result.getString("MqttServer"), result.getInt("Port"), false);
        } catch (JSONException e) {
            e.fillInStackTrace();
            return null;
        }
    }

    public ZBindDevInfo() {
    }

    public ZBindDevInfo(String oid, String topic, String hostname, String cookie, String mqtt_server) {
        this.oid = oid;
        this.topic = topic;
        this.hostName = hostname;
        this.cookie = cookie;
        this.mqttServer = mqtt_server;
    }

    public ZBindDevInfo(String oid, String hostname, String cookie, String mqtt_server,
            int port, boolean is_online) {
        this.oid = oid;
        this.hostName = hostname;
        this.cookie = cookie;
        this.mqttServer = mqtt_server;
        this.port = port;
        this.online = is_online;
    }

    public boolean IsOnline() {
        return online;
    }

    public String getCookie() {
        return cookie;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMqttServer() {
        return mqttServer;
    }

    public String getMqttSession() {
        // Built only when no session is stored or the stored one is empty, so the time part is
        // fixed at first use.
        if (mqttSession == null || mqttSession.isEmpty()) {
            String UUID = ZTERouterSDK.getM_MobileDevInfo().getUUID();
            // Keeps at most the last 14 UUID characters; a 36-character UUID contributes its final
            // 14.
            if (UUID.length() > 13) {
                UUID = UUID.substring(UUID.length() - 14);
            }
            String oid = getOid();
            if (oid.length() > 6) {
                oid = oid.substring(oid.length() - 6);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = dateFormat.format(new Date());
            // The formatted time always has 14 digits, so its last 3 are the minute's units digit
            // and both second digits; with the last 6 characters of the oid, the id is at most 14
            // + 6 + 3 = 23 characters.
            int len = date.length();
            mqttSession = UUID + oid + date.substring(len - 3, len);
        }
        return mqttSession;
    }

    public String getOid() {
        return oid;
    }

    public int getPort() {
        return port;
    }

    public String getTopic() {
        return topic;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setHostName(String hostname) {
        this.hostName = hostname;
    }

    public void setIsOnline(boolean online) {
        this.online = online;
    }

    public void setMqttServer(String mqtt_server) {
        this.mqttServer = mqtt_server;
    }

    public void setMqttSession(String mqttSessionID) {
        this.mqttSession = mqttSessionID;
    }

    public void setOid(String roid) {
        this.oid = roid;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}
