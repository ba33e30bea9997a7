/*
 * Turns each call into a JSON request for one router and routes it. Every call helper packs its
 * arguments into params and passes them to send, which takes the next process-wide id, builds the
 * request and picks the path. HTTP in the LAN is used only when inLAN is set and an address is
 * known; otherwise the request goes to the shared MQTT service under the session from the binding
 * info. So setM_BindDevInfo must run before MQTT requests or connectMqttBusiness can work. Both
 * paths report through deliver, which posts a ZNetResult to the caller's handler; bind and inLogin
 * use a handler from RouterWorkThread that turns the result into the bind flag or a 1/0 login
 * code.
 */
package lib.zte.router.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.base.utils.LogUtils;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.net.NetUtils;
import lib.zte.router.net.ZTE_Message;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One router (CPE) that the app talks to. Each call is a JSON request {"id", "method", "params"}:
 * in the LAN it is posted by HTTP to the router's address (port set by setPort), otherwise it goes
 * through the MQTT service in the router's session. The reply reaches the given handler as a
 * ZNetResult, with what = the request id.
 */
public class CPEDevice {
    private static final String TAG = "CPEDevice";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Static, so ids from this counter stay unique across every device in the process;
     * getAndIncrement hands out 1, 2, 3 and so on, and each id becomes both the request's "id" and
     * the handler message's what.
     */
    private static final AtomicInteger REQUEST_ID = new AtomicInteger(1);
    private static final int DEFAULT_TIMEOUT = 10;
    /**
     * Static, so setPort changes the port for the later LAN requests of every device, not just
     * one.
     */
    private static int sPort = 80;
    /**
     * Built lazily by lanClient and reused; each LAN request derives a client with its own timeout
     * from it.
     */
    private static OkHttpClient sLanClient;

    private String oid;
    private String hostName;
    private String modelName;
    private String cpeAddress;
    private String cookie;
    /**
     * Preferred over cookie for the LAN login and the LAN Cookie header; upDataFromRouter changes
     * only cookie, never this.
     */
    private String lanCookie;
    private String softwareVersion;
    private String encryption;
    private String status;
    private String mac;
    private String m_24SSID;
    private String m_5SSID;
    private String mqttServer;
    private String topic;
    /**
     * When non-empty, every built request gets an "oid" member holding it; set by
     * upDataFromMasterSubRouter.
     */
    private String targetOid;
    private boolean inLAN;
    /**
     * Boxed, so setOnline may store null; isOnline reads null as false.
     */
    private Boolean online = Boolean.FALSE;
    private boolean bind;
    private boolean getBindDevs;
    private int bindStatusFromSearch = -1;
    private int devRole = -1;
    private int isFirstConfig;
    private int newSmartRouter;
    /**
     * Records only that startConnect returned true; isMqttConnect also asks the service whether
     * the client is live.
     */
    private boolean mqttConnect;
    private RouterAbility routerAbility;
    private ZBindDevInfo m_BindDevInfo;

    public interface BindResultListener {
        void onBindResult(CPEDevice device, ZNetResult result);
    }

    public CPEDevice() {
    }

    public CPEDevice(ZBindDevInfo info) {
        setM_BindDevInfo(info);
    }

    /** A router found in the LAN by its search reply. */
    public CPEDevice(String oid, String hostName, String modelName, String address, String cookie,
                     String softwareVersion, String encryption, String status) {
        this.oid = oid;
        this.hostName = hostName;
        this.modelName = modelName;
        this.cpeAddress = address;
        this.cookie = cookie;
        // Both cookies start equal, so a later cloud cookie from upDataFromRouter leaves LAN
        // requests on this search cookie.
        this.lanCookie = cookie;
        this.softwareVersion = softwareVersion;
        this.encryption = encryption;
        this.status = status;
    }

    /** The HTTP port of routers in the LAN. */
    public static void setPort(int port) {
        sPort = port;
    }

    // ---- requests ----

    /** The request text of a command that the cloud carries to the router (not sent here). */
    public String postMQTTCommCMD(String method, JSONObject params, int timeout) {
        // Advances the shared counter just as send does, so no later send reuses this id;
        // targetOid, if set, is added by buildRequest.
        return buildRequest(REQUEST_ID.getAndIncrement(), method, params).toString();
    }

    public void callMethod(String method, JSONObject params, Handler handler) {
        callMethod(method, params, handler, DEFAULT_TIMEOUT, false);
    }

    public void callMethod(String method, JSONObject params, Handler handler, int timeout, boolean sendOnlyOnce) {
        send(method, params, handler, timeout, sendOnlyOnce);
    }

    public boolean callGetParmMethod(Map<String, List<String>> attrs, Handler handler) {
        return callGetParmMethod(attrs, handler, DEFAULT_TIMEOUT, false, false);
    }

    /**
     * Each map entry becomes one params member holding its list as a JSON array, e.g. WLAN →
     * [SSID, Enable] gives {"WLAN":["SSID","Enable"]}; a JSONException returns false before
     * anything is sent.
     */
    public boolean callGetParmMethod(Map<String, List<String>> attrs, Handler handler, int timeout,
                                     boolean sendOnlyOnce, boolean immediately) {
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> e : attrs.entrySet()) {
                params.put(e.getKey(), new JSONArray(e.getValue()));
            }
        } catch (JSONException e) {
            return false;
        }
        return send("GetParm", params, handler, timeout, sendOnlyOnce);
    }

    public boolean callGetParmMethod(JSONArray attrs, Handler handler) {
        return callGetParmMethod(attrs, handler, DEFAULT_TIMEOUT, false, false);
    }

    /**
     * Here the array itself becomes params, unlike the map form, which builds an object.
     */
    public boolean callGetParmMethod(JSONArray attrs, Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately) {
        return send("GetParm", attrs, handler, timeout, sendOnlyOnce);
    }

    public boolean callGetMeshParmMethod(JSONArray attrs, Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately) {
        return send("GetMeshParm", attrs, handler, timeout, sendOnlyOnce);
    }

    /**
     * Each inner map becomes a nested object, e.g. WLAN → {SSID: home} gives
     * {"WLAN":{"SSID":"home"}}; the default timeout and a sendOnlyOnce of false are always used.
     */
    public boolean callSetParmMethod(Map<String, Map<String, String>> values, Handler handler) {
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, Map<String, String>> e : values.entrySet()) {
                params.put(e.getKey(), new JSONObject(e.getValue()));
            }
        } catch (JSONException e) {
            return false;
        }
        return send("SetParm", params, handler, DEFAULT_TIMEOUT, false);
    }

    public boolean callSetParmMethod(JSONArray values, Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately) {
        return send("SetParm", values, handler, timeout, sendOnlyOnce);
    }

    public boolean callListInstMethod(String obj, Handler handler) {
        return callListInstMethod(obj, handler, DEFAULT_TIMEOUT, false, false);
    }

    /**
     * Params are just {"obj": obj}, with no other members.
     */
    public boolean callListInstMethod(String obj, Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately) {
        JSONObject params = new JSONObject();
        try {
            params.put("obj", obj);
        } catch (JSONException e) {
            return false;
        }
        return send("ListInst", params, handler, timeout, sendOnlyOnce);
    }

    /**
     * Sends {"obj": obj, "params": {...values}}, the values nested one level down.
     */
    public boolean callAddInstMethod(String obj, Map<String, String> values, Handler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("obj", obj);
            params.put("params", new JSONObject(values));
        } catch (JSONException e) {
            return false;
        }
        return send("AddInst", params, handler, DEFAULT_TIMEOUT, false);
    }

    public boolean callRouterAbility(Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately) {
        return send("GetRouterAbility", new JSONObject(), handler, timeout, sendOnlyOnce);
    }

    /**
     * Sends whatever method and params are passed, through the same routing as every other call.
     */
    public boolean callRouterAbility(Handler handler, int timeout, boolean sendOnlyOnce, boolean immediately,
                                     String method, JSONObject params) {
        return send(method, params, handler, timeout, sendOnlyOnce);
    }

    /** Binds the router to the signed-in account; the listener hears the reply, isBind() tells the outcome. */
    public void bind(BindResultListener listener, String token, String uuid) {
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
            params.put("UUID", uuid);
        } catch (JSONException e) {
            return;
        }
        send("Bind", params, RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                // Counts as bound only when the transport result is RESULT_OK and the reply has no
                // error; a RESULT_OK with no parsed response also counts.
                bind = result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK
                        && (result.getZResponse() == null || result.getZResponse().getError() == null);
                if (listener != null) {
                    listener.onBindResult(CPEDevice.this, result);
                }
            }
        }), DEFAULT_TIMEOUT, true);
    }

    /** Logs in to the router in the LAN with its cookie: the listener hears 1 on success, 0 otherwise. */
    public void inLogin(CPEManage.LanLoginListener listener) {
        JSONObject params = new JSONObject();
        try {
            // Uses the LAN cookie and falls back to cookie when none was set; sendLan sends the
            // same value as the Cookie header.
            params.put("Cookie", lanCookie != null ? lanCookie : cookie);
        } catch (JSONException e) {
            return;
        }
        send("Login", params, RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                // Same success test as bind: a RESULT_OK result whose response is absent or
                // carries no error gives 1.
                boolean ok = result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK
                        && (result.getZResponse() == null || result.getZResponse().getError() == null);
                if (listener != null) {
                    listener.onLanLoginListener(ok ? 1 : 0);
                }
            }
        }), DEFAULT_TIMEOUT, true);
    }

    /** A request that keeps the router's session alive; its reply is not awaited. */
    public void keepLive() {
        // A null handler means deliver drops the reply, so nothing is posted back.
        send("KeepAlive", new JSONObject(), null, DEFAULT_TIMEOUT, true);
    }

    /**
     * Sends a request that the caller built ({"method", "params"}) under the caller's id, so that the reply's
     * ZNetResult.getId() names it. local: by HTTP in the LAN even when the device is not marked as in the LAN.
     */
    public boolean sendRequest(int id, JSONObject request, Handler handler, boolean local) {
        try {
            // put replaces any id already in the caller's object, so the id argument wins; the
            // caller's object itself is changed.
            request.put("id", id);
            if (!TextUtils.isEmpty(targetOid)) {
                request.put("oid", targetOid);
            }
        } catch (JSONException e) {
            return false;
        }
        // local forces HTTP only when an address is known; with no address the request falls
        // through to MQTT.
        if ((inLAN || local) && !TextUtils.isEmpty(cpeAddress)) {
            return sendLan(id, request, handler, DEFAULT_TIMEOUT);
        }
        return sendMqtt(id, request, handler, DEFAULT_TIMEOUT, false);
    }

    // ---- MQTT session ----

    public void connectMqttBusiness() {
        String session = getMqttSession();
        // Needs the MQTT service, a session from the binding info and a broker address; if any is
        // missing nothing happens and mqttConnect keeps its old value.
        if (NetUtils.mqttService == null || TextUtils.isEmpty(session) || TextUtils.isEmpty(mqttServer)) {
            return;
        }
        NetUtils.mqttService.createMQTTClient(mqttServer, new String[]{session}, topic, session,
                RouterWorkThread.getInstance().getMyHandler());
        mqttConnect = NetUtils.mqttService.startConnect(session, mqttServer);
    }

    public void stopMqttBusiness() {
        String session = getMqttSession();
        if (NetUtils.mqttService != null && session != null) {
            NetUtils.mqttService.disConnect(session);
        }
        // Cleared even when there was no service or session to disconnect.
        mqttConnect = false;
    }

    public void cleanMqttAllMap() {
        if (NetUtils.mqttService != null) {
            // The service is shared through NetUtils, yet only this device's flag is cleared.
            NetUtils.mqttService.cleanMqttClientMap();
        }
        mqttConnect = false;
    }

    public boolean isMqttConnect() {
        String session = getMqttSession();
        // Both the local flag and the service's own view must agree; Boolean.TRUE.equals treats a
        // null answer as not connected.
        return mqttConnect && NetUtils.mqttService != null && session != null
                && Boolean.TRUE.equals(NetUtils.mqttService.isClientConnected(session));
    }

    public String getMqttSession() {
        // Null until binding info is set; sendMqtt then posts a connection error at once.
        return m_BindDevInfo == null ? null : m_BindDevInfo.getMqttSession();
    }

    /** Points the device at the cloud: its cookie and the MQTT broker's address. */
    public void upDataFromRouter(String cookie, String serverUrl) {
        this.cookie = cookie;
        this.mqttServer = serverUrl;
        // Keeps the binding info in step, so it carries the same cookie and broker as this device.
        if (m_BindDevInfo != null) {
            m_BindDevInfo.cookie = cookie;
            m_BindDevInfo.mqttServer = serverUrl;
        }
    }

    /** Reaches a sub-router through its master's session: requests name targetOid, on topic. */
    public void upDataFromMasterSubRouter(String cookie, String serverUrl, String subOid, String topic) {
        upDataFromRouter(cookie, serverUrl);
        this.targetOid = subOid;
        // topic is set only on this device, not in the binding info, so a later setM_BindDevInfo
        // replaces it with info.topic.
        this.topic = topic;
    }

    // ---- sending ----

    private JSONObject buildRequest(int id, String method, Object params) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", id);
            request.put("method", method);
            // Null params become an empty object, so "params" is always present.
            request.put("params", params == null ? new JSONObject() : params);
            if (!TextUtils.isEmpty(targetOid)) {
                request.put("oid", targetOid);
            }
        } catch (JSONException e) {
            // Errors are only logged; the request built so far is still returned.
            LogUtils.loge(TAG, "buildRequest", e);
        }
        return request;
    }

    private boolean send(String method, Object params, Handler handler, int timeout, boolean sendOnlyOnce) {
        // A fresh id for each call, later both the handler message's what and the result's id,
        // e.g. the third request in the process gets 3.
        int id = REQUEST_ID.getAndIncrement();
        JSONObject request = buildRequest(id, method, params);
        // Only inLAN decides; without an address the request falls back to MQTT.
        if (inLAN && !TextUtils.isEmpty(cpeAddress)) {
            return sendLan(id, request, handler, timeout);
        }
        return sendMqtt(id, request, handler, timeout, sendOnlyOnce);
    }

    /**
     * synchronized so that concurrent first calls create just one base client.
     */
    private static synchronized OkHttpClient lanClient() {
        if (sLanClient == null) {
            sLanClient = new OkHttpClient.Builder().build();
        }
        return sLanClient;
    }

    private boolean sendLan(int id, JSONObject request, Handler handler, int timeout) {
        Request.Builder builder = new Request.Builder()
                .url("http://" + cpeAddress + ":" + sPort + "/")
                .post(RequestBody.create(request.toString(), JSON));
        // Same cookie choice as inLogin, the LAN cookie first and then cookie; an empty value adds
        // no header.
        String lanKey = lanCookie != null ? lanCookie : cookie;
        if (!TextUtils.isEmpty(lanKey)) {
            builder.header("Cookie", lanKey);
        }
        // newBuilder shares the base client's connection pool and dispatcher while setting a
        // whole-call limit in seconds, e.g. 10 means the call fails after 10 s and onFailure posts
        // a connection error.
        OkHttpClient client = lanClient().newBuilder().callTimeout(timeout, TimeUnit.SECONDS).build();
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, id, SmartAPI.SEND_TYPE.SEND_HTTP, ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = null;
                // try-with-resources closes the response in every case; a non-2xx status, a
                // missing body or non-JSON text all leave json null.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        json = new JSONObject(r.body().string());
                    }
                } catch (JSONException | IOException e) {
                    json = null;
                }
                // Any failure is posted as RESULT_CONNECT_ERROR; a parsed body is RESULT_OK even
                // if it holds an error member.
                deliver(handler, id, SmartAPI.SEND_TYPE.SEND_HTTP, json != null
                        ? ZNetResult.RESULT_TYPE.RESULT_OK : ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR, json);
            }
        });
        // True only means the call was queued; the outcome arrives later through deliver.
        return true;
    }

    private boolean sendMqtt(int id, JSONObject request, Handler handler, int timeout, boolean sendOnlyOnce) {
        String session = getMqttSession();
        // Reports the failure to the handler at once as well as returning false.
        if (NetUtils.mqttService == null || session == null) {
            deliver(handler, id, SmartAPI.SEND_TYPE.SEND_MQTT, ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR, null);
            return false;
        }
        ZTE_Message zteMessage = new ZTE_Message(handler, session, id, sendOnlyOnce, timeout, request);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = 1;
        msg.obj = zteMessage;
        // A null answer from sendMessage counts as false; in that case nothing is posted to the
        // handler here.
        return Boolean.TRUE.equals(NetUtils.mqttService.sendMessage(msg));
    }

    private void deliver(Handler handler, int id, SmartAPI.SEND_TYPE type, ZNetResult.RESULT_TYPE resultType, JSONObject response) {
        // No handler means the result is dropped, which keepLive relies on.
        if (handler == null) {
            return;
        }
        // The session is attached even to LAN results, and it is null when no binding info exists.
        ZNetResult result = new ZNetResult(type, getMqttSession());
        result.resultTpe = resultType;
        result.response = response;
        result.setId(id);
        // what is the request id, so one handler can tell concurrent replies apart; sendMessage
        // moves the result from OkHttp's callback thread to the handler's looper.
        Message msg = handler.obtainMessage(id, result);
        handler.sendMessage(msg);
    }

    // ---- state ----

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCPEAddress() {
        return cpeAddress;
    }

    public void setCPEAddress(String address) {
        this.cpeAddress = address;
    }

    public String getCookie() {
        return cookie;
    }

    public void setLanCookie(String lanCookie) {
        this.lanCookie = lanCookie;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getM_24SSID() {
        return m_24SSID;
    }

    public void setM_24SSID(String ssid) {
        this.m_24SSID = ssid;
    }

    public String getM_5SSID() {
        return m_5SSID;
    }

    public void setM_5SSID(String ssid) {
        this.m_5SSID = ssid;
    }

    public boolean IsInLAN() {
        return inLAN;
    }

    public void setInLAN(boolean inLAN) {
        this.inLAN = inLAN;
    }

    public boolean isOnline() {
        return Boolean.TRUE.equals(online);
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isGetBindDevs() {
        return getBindDevs;
    }

    public void setBindStatusFromSearch(int bindStatus) {
        this.bindStatusFromSearch = bindStatus;
    }

    public int getDevRole() {
        return devRole;
    }

    public void setDevRole(int devRole) {
        this.devRole = devRole;
    }

    public int getIsFirstConfig() {
        return isFirstConfig;
    }

    public void setIsFirstConfig(int isFirstConfig) {
        this.isFirstConfig = isFirstConfig;
    }

    public int getNewSmartRouter() {
        return newSmartRouter;
    }

    public void setNewSmartRouter(int newSmartRouter) {
        this.newSmartRouter = newSmartRouter;
    }

    /** The Wi-Fi settings of this router. */
    public CPEWLANManage getWLANManage() {
        // Returns a new wrapper around this device on each call.
        return new CPEWLANManage(this);
    }

    public RouterAbility getRouterAbility() {
        return routerAbility;
    }

    public void setRouterAbility(RouterAbility routerAbility) {
        this.routerAbility = routerAbility;
    }

    /** Takes the router's identity and cloud connection from its binding. */
    public void setM_BindDevInfo(ZBindDevInfo info) {
        // Overwrites oid, hostName, cookie, mqttServer, topic and online from info, but not
        // lanCookie; null info only drops the link and keeps the old fields.
        this.m_BindDevInfo = info;
        if (info != null) {
            this.oid = info.oid;
            this.hostName = info.hostName;
            this.cookie = info.cookie;
            this.mqttServer = info.mqttServer;
            this.topic = info.topic;
            this.online = info.online;
        }
    }
}
