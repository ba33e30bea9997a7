/*
 * Routes JSON commands to a device over a local IoT connection or as an HTTP POST to a remote
 * server, and picks the path from the device's local and remote online flags. While a local
 * connection is pending, commands are held in a per-device cache. ConnectCallbackListener later
 * replays them through sendCmd on success, or sends them remotely or fails them on error. The
 * dispatchers, the cache, scanningSet and the connect listener all share this instance's state.
 * Every outcome reaches the caller as Zlink2Callback.onResult with the raw response, or as onError
 * with a negative code.
 */
package com.talletia.zlink2devicemodule;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.rn.OnZlink2Connect;
import com.talletia.common.backend.msg.rn.ScanDeviceMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DeviceConnectCallback;
import com.talletia.dsp.iot.conn.ConnectionState;
import com.talletia.dsp.iot.conn.DeviceConnection;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.zlink2devicemodule.data.ZLink2SendInfo;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.znative.ZTELib;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Shared through getInstance, but the constructor is public, so any extra instance gets its own
 * cache and scanningSet, and its constructor resets the IoTService response timeout again.
 */
public class ZLink2DeviceControl {
    private static final String TAG = "ZLink2DeviceControl";
    /**
     * Volatile so that the unlocked first check in getInstance cannot see a partly built instance.
     */
    private static volatile ZLink2DeviceControl instance;

    /**
     * The IoTService timeout set here is global to that service, so it applies to every local
     * command. client_id is stored once and is added to every remote URL by buildRequestUrl.
     */
    public ZLink2DeviceControl() {
        IoTService.getInstance().setResponseMessageTimeout(RESPONSE_TIMEOUT_SECONDS);
        mainHandler = new Handler(Looper.getMainLooper());
        landingParams.put("client_id",ZTELib.getInstence().getClientID());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static ZLink2DeviceControl getInstance() {
        if (instance == null) {
            synchronized (ZLink2DeviceControl.class) {
                if (instance == null) {
                    instance = new ZLink2DeviceControl();
                }
            }
        }
        return instance;
    }

    /**
     * Turned into the query string of each remote request by getLandingQuery. It holds only
     * client_id.
     */
    private Map<String, String> landingParams = new HashMap<>();
    /**
     * Built lazily on the first remote send and reused after that, so its connection pool is
     * shared by all remote commands.
     */
    private OkHttpClient okHttpClient = null;

    private static final int TIMEOUT_SECONDS = 20;
    private static final int RESPONSE_TIMEOUT_SECONDS = 10;
    public static final int GENERAL_FAILURE = 7015;
    /**
     * Ends with '?' so the landing query can be appended directly as the query string.
     */
    private static final String EXEC_CMD_PATH = "/api/v3/appnorth/api/exec-cmd?";

    /**
     * Main entry point. A known device goes local when isZlink2LocalOnline is true. Otherwise it
     * goes remote only if it is both bound and remote online, and fails with -6 if not. An unknown
     * device is sent remotely if a DevHost exists for its id. Otherwise the command is queued
     * while the id is in scanningSet, or fails with -1.
     */
    public void sendCmd(String deviceId, String param, String type, Zlink2Callback callback){
        ZLog.d(TAG,"sendCmd in:"+param);
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        if (deviceInfo != null) {
            ZLog.d(TAG, "sendCmdFromLocal hasAuthKey:" + !TextUtils.isEmpty(deviceInfo.basicDeviceInfo.authKey));
            boolean hasLocalCondition = isWifiConnected();
            ZLog.d(TAG, "sendCmdFromLocal isZlink2LocalOnline:" + deviceInfo.isZlink2LocalOnline() +
                    "-hasLocalCondition:" + hasLocalCondition);
            if (deviceInfo.isZlink2LocalOnline()) {
                ZLog.d(TAG, "sendCmdFromLocal 1");
                dispatchLocalCmd(deviceId,deviceInfo, param,type, callback);
            }else{
                // Both conditions are needed. A bound device that is remote offline, or an unbound
                // one that is online, ends at returnError(-6).
                if (AppMainBackend.getInstance().isBondDevice(deviceInfo.basicDeviceInfo.oid) && deviceInfo.isRemoteOnline()){
                    sendCmdFromRemoteFinal(deviceId, param,type, callback);
                }else {
                    returnError(-6,callback);
                }
            }
        }else {
            ZLog.e(TAG, "sendCmd deviceInfo null");
            // The device is missing from the device list, so a DevHost lookup by the same id
            // decides whether the remote path can still serve it.
            DevHost guwangDeviceInfoByOid = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(deviceId);
            ZLog.d(TAG,"sendCmd subRouter devhost="+guwangDeviceInfoByOid);
            if (guwangDeviceInfoByOid != null){
                ZLog.e(TAG, "sendCmd subRouter");
                sendCmdFromRemoteFinal(deviceId,param,type, callback);
            }else {
                // Queued commands are replayed by sendCacheInfo after a successful connect, or
                // handled by onConnectError if the connect fails.
                if (scanningSet.contains(deviceId)){
                    ZLog.e(TAG,"sendCmd scanningSet");
                    cacheSendInfo(deviceId, param,type, callback);
                }else {
                    // Both branches return -1. Wi-Fi only decides whether a ScanDeviceMessage is
                    // posted to look for the device.
                    if (isWifiConnected()) {
                        returnError(-1, callback);
                        EventBus.getDefault().post(new ScanDeviceMessage(deviceId));
                    }else {
                        returnError(-1, callback);
                    }
                }
            }


        }


    }

    /**
     * Unlike sendCmd, an unknown device is never queued or sent remotely here. A known device
     * always goes through dispatchLocalCmd, which can still fall back to remote by itself.
     */
    public void sendCmdFromLocal(String deviceId, String param,String type, Zlink2Callback callback){
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        if (deviceInfo == null){
            ZLog.e(TAG, "sendCmd deviceInfo null");
            boolean hasLocalCondition = isWifiConnected();
            if (hasLocalCondition) {
                returnError(-1, callback);
                EventBus.getDefault().post(new ScanDeviceMessage(deviceId));
            }else {
                returnError(-1, callback);
            }
        }else {
            dispatchLocalCmd(deviceId, deviceInfo, param, type,callback);
        }
    }

    /**
     * Same as sendCmdFromLocal, except that an unknown device in scanningSet has its command
     * queued, and a known device uses dispatchLocalCmdForRN.
     */
    public void sendCmdFromLocalForRN(String deviceId, String param,String type, Zlink2Callback callback){
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        if (deviceInfo == null){
            if (scanningSet.contains(deviceId)){
                ZLog.e(TAG,"sendCmdFromLocalForRN scanningSet");
                cacheSendInfo(deviceId,param,type, callback);
            }else {
                ZLog.e(TAG, "sendCmdFromLocalForRN deviceInfo null");
                // The error is returned before the scan request is posted, so the caller does not
                // wait for a scan that may never find the device.
                returnError(-1, callback);
                if (isWifiConnected()) {
                    EventBus.getDefault().post(new ScanDeviceMessage(deviceId));
                }
            }

        }else {
            dispatchLocalCmdForRN(deviceId, deviceInfo, param,type, callback);
        }
    }

    /**
     * A known device is sent remotely without checking its bound or remote-online flags. An
     * unknown one needs a DevHost entry, or it fails with -1.
     */
    public void sendCmdFromRemote(String deviceId, String param,String type, Zlink2Callback callback){
        ZLog.d(TAG,"sendCmdFromRemote in");

        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        if (deviceInfo == null){
            ZLog.e(TAG, "sendCmdFromRemote deviceInfo null");
            DevHost guwangDeviceInfoByOid = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(deviceId);
            ZLog.d(TAG,"sendCmdFromRemote subRouter devhost="+guwangDeviceInfoByOid);
            if (guwangDeviceInfoByOid != null){
                ZLog.e(TAG, "sendCmdFromRemote subRouter");
                sendCmdFromRemoteFinal(deviceId,param,type, callback);
            }else {
                returnError(-1, callback);
            }
        }else {
            sendCmdFromRemoteFinal(deviceId,param,type, callback);
        }
    }

    /**
     * Asynchronous. The callback runs later on OkHttp's callback thread: onResult with the raw
     * body for HTTP 200, -4 for other codes, and -3 for network failure when no local fallback
     * exists. Only the -2 error, for a body that could not be built, is delivered synchronously.
     */
    public void sendCmdFromRemoteFinal(String deviceId, String param,String type, Zlink2Callback callback){
        ZLog.d(TAG, "sendCmdFromRemote");
        if (okHttpClient == null) {
            // Connect, read and write timeouts are each 20 seconds. The pool keeps up to 3 idle
            // connections alive for 5 minutes.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(3, 5, TimeUnit.MINUTES))
                    .build();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        final String requestBody = getRemoteRequestBody(deviceId,param,type, ZTEHomecareSDK.getPhoneId());
        // A null body means param was not a JSON object. For example, param "abc" fails with -2
        // and no request is made.
        if (requestBody != null) {
            RequestBody body = RequestBody.create(mediaType, requestBody);
            Request request = new Request.Builder()
                    .url(buildRequestUrl())
                    .post(body)
                    .build();

            Call call = okHttpClient.newCall(request);
            ZLog.d(TAG, "sendCmdFromRemote:" + call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    ZLog.d(TAG, "onFailure:" + call + "--content：" + requestBody+"--deviceId:"+deviceId);
                    // Device state is read again at failure time, because the local online flag
                    // may have changed while the request was in flight.
                    CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
                    if (deviceInfo != null && deviceInfo.isZlink2LocalOnline()){
                        // Falls back through the RN dispatcher, which never goes back to remote,
                        // so a failed remote call followed by a failed local one cannot bounce
                        // between the two paths. It runs on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchLocalCmdForRN(deviceId,deviceInfo,param,type,callback);
                            }
                        });
                    }else {
                        // Reached when the device is no longer in the list or is not local online.
                        returnError(-3, callback);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    int responseCode = response.code();
                    ZLog.d(TAG, "onResponse:" + call + "--code" + responseCode + "--content：" + requestBody + "--callback:" + callback+"--deviceId:"+deviceId);
                    if (responseCode == 200) {
                        // string() reads the whole body and closes it. The body is passed through
                        // unparsed, so any error the server reports inside a 200 body still
                        // arrives via onResult.
                        String body = response.body().string();
                        ZLog.d(TAG, "onResponse:" + body);
                        if (callback != null) {
                            callback.onResult(body);
                        }
                    }else {
                        // Closed explicitly because the body is not consumed on this path.
                        response.close();
                        returnError(-4, callback);
                    }
                }
            });

        }else {
            returnError(-2,callback);
        }
    }

    /**
     * Only decides whether a scan request is posted or, in sendCmd, what gets logged.
     */
    private boolean isWifiConnected(){
        return NetworkUtils.isWifiNetworkConnected(AppApplication.appContext);
    }

    /**
     * With a live connection, sends param plus authKey and handles an expired key or a local
     * failure. Without one, it sends remotely or queues while a connection is started, depending
     * on the online flags. It can call sendCmdFromRemoteFinal or sendCmdFromRemote, unlike
     * dispatchLocalCmdForRN.
     */
    private void dispatchLocalCmd(String deviceId, CompoundDeviceInfo deviceInfo, String param,String type, Zlink2Callback callback) {
        ZLog.d(TAG, "sendCmdFromLocal：" + param);
        DeviceConnection deviceConnection = IoTService.getInstance().getConnection(deviceId);
        if (deviceConnection != null && deviceConnection.isConnected()) {
            // the command sent locally carries the auth key; fallbacks reuse the original param
            String localParam = param;
            try {
                // For example, {"a":1} becomes {"a":1,"authKey":key}. If param is not JSON, the
                // exception is only printed and the raw param is sent without an authKey.
                JSONObject jsonObject = new JSONObject(param);
                jsonObject.put("authKey", deviceInfo.basicDeviceInfo.authKey);
                localParam = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZLog.d(TAG, "sendCmdFromLocal：" + localParam);
            deviceConnection.sendCmd(localParam, new ResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    ZLog.d(TAG, "sendCmdFromLocal onSuccess:" + s + "--callback:" + callback);
                    // An expired key is recognised only by data.status.errCode 7006 in the local
                    // response. See isAuthKeyExpire.
                    if (isAuthKeyExpire(s)) {
                        // The key is cleared on the shared CompoundDeviceInfo, so every later
                        // local send for this device puts the cleared value.
                        deviceInfo.basicDeviceInfo.authKey = "";
                        CookieExpireDevicesManager.getInstance().setExpireDevice(deviceInfo.basicDeviceInfo.oid);
                        if (deviceInfo.isRemoteOnline()) {
                            ZLog.d(TAG, "sendCmdFromLocal sendCmdFromRemote");
                            // Retried remotely with the original param, so the stale authKey is
                            // not sent to the server.
                            sendCmdFromRemoteFinal(deviceInfo.basicDeviceInfo.oid,param,type, callback);
                        } else {
                            if (callback != null) {
                                callback.onResult(s);
                            }
                        }
                    }else {
                        if (callback != null) {
                            callback.onResult(s);
                        }
                    }
                }

                @Override
                public void onFail(int reason) {
                    ZLog.d(TAG, "sendCmdFromLocal onFail:" + reason + "--callback:" + callback);
                    // A remote-online device always retries remotely, whatever the local failure
                    // reason. The reason codes below are checked only when remote is offline.
                    if (deviceInfo.isRemoteOnline()) {
                        sendCmdFromRemoteFinal(deviceInfo.basicDeviceInfo.oid,param,type, callback);
                    }else {
                        // Reason 301 also puts the id in scanningSet, so later sendCmd calls for
                        // an unknown device are queued too. Reason 302 queues only while the IoT
                        // connection is CONNECTING. Any other reason fails with -6.
                        if (reason == 301 ) {
                            scanningSet.add(deviceId);
                            cacheSendInfo(deviceId,param,type, callback);
                        } else if (reason == 302 && isIotConnecting(deviceInfo.basicDeviceInfo.oid)){
                            ZLog.d(TAG, "onFail cacheSendInfo");
                            cacheSendInfo(deviceId,param,type, callback);
                        } else {
                            if (callback != null) {
                                callback.onError(-6, null);
                            }
                        }
                    }

                }
            });
        } else {
            // No usable connection. A local-online device sends remotely now if it can, otherwise
            // queues, and then starts a connection unless one is already pending.
            if (deviceInfo.isZlink2LocalOnline()) {
                // Remote online means the command goes out now instead of waiting for the connect
                // result, so only remote-offline commands are queued.
                if (deviceInfo.isRemoteOnline()) {
                    sendCmdFromRemoteFinal(deviceInfo.basicDeviceInfo.oid,param,type,callback);
                }else {
                    cacheSendInfo(deviceInfo.basicDeviceInfo.oid, param,type, callback);
                }
                boolean isLocalConnecting = scanningSet.contains(deviceInfo.basicDeviceInfo.oid);
                ZLog.d(TAG, "sendCmdFromLocal scanning:" + scanningSet);
                // Stops a second connect from starting while the IoT connection is CONNECTING or
                // the id is already in scanningSet.
                if ((deviceConnection != null && deviceConnection.getState() == ConnectionState.CONNECTING) || isLocalConnecting) {
                    ZLog.d(TAG, "sendCmdFromLocal isLocalConnecting do nth scanning:" + isLocalConnecting);
                } else {

                    // Set before connecting. ConnectCallbackListener sets it back to false when
                    // the result arrives.
                    deviceInfo.basicDeviceInfo.setLocalConnecting(true);
                    // No auth info and no caller callback, so the only reaction to the result is
                    // ConnectCallbackListener's cache handling.
                    connectZlink2Device(deviceInfo, null, null);
                }
            }else {
                if (deviceInfo.isRemoteOnline()){
                    // Goes through sendCmdFromRemote, which looks the device up again before
                    // posting.
                    sendCmdFromRemote(deviceInfo.basicDeviceInfo.oid,param,type,callback);
                }else {
                    // The queue is used only while the device's id is in scanningSet. Otherwise
                    // the command fails at once with -6.
                    if (scanningSet.contains(deviceId)){
                        ZLog.d(TAG,"sendCmdFromLocal scanningSet.contains");
                        cacheSendInfo(deviceInfo.basicDeviceInfo.oid, param,type, callback);
                    }else {
                        returnError(-6,callback);
                    }
                }
            }
        }
    }

    /**
     * Never sends remotely by itself. An expired key is only cleared and the raw response is
     * returned, a local failure is handled by reason alone, and with no live connection a
     * local-online device is always queued. Remote sending can still happen later, for queued
     * commands, in onConnectError or in the sendCmd replay.
     */
    private void dispatchLocalCmdForRN(String deviceId, CompoundDeviceInfo deviceInfo, String param,String type, Zlink2Callback callback) {
        ZLog.d(TAG, "sendCmdFromLocalForRN：" + param);
        DeviceConnection deviceConnection = IoTService.getInstance().getConnection(deviceId);
        if (deviceConnection != null && deviceConnection.isConnected()) {
            // the command sent locally carries the auth key; the cache keeps the original param
            String localParam = param;
            try {
                JSONObject jsonObject = new JSONObject(param);
                jsonObject.put("authKey", deviceInfo.basicDeviceInfo.authKey);
                localParam = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZLog.d(TAG, "sendCmdFromLocalForRN：" + localParam);
            deviceConnection.sendCmd(localParam, new ResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    ZLog.d(TAG, "sendCmdFromLocalForRN onSuccess:" + s + "--callback:" + callback);
                    // Both branches deliver the same response. An expired key only adds clearing
                    // the key and marking the device in CookieExpireDevicesManager.
                    if (isAuthKeyExpire(s)) {
                        deviceInfo.basicDeviceInfo.authKey = "";
                        CookieExpireDevicesManager.getInstance().setExpireDevice(deviceInfo.basicDeviceInfo.oid);
                        if (callback != null) {
                            callback.onResult(s);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(s);
                        }
                    }
                }

                @Override
                public void onFail(int i) {
                    ZLog.d(TAG, "sendCmdFromLocalForRN onFail:" + i + "--callback:" + callback);
                    if (i == 301 ) {
                        scanningSet.add(deviceId);
                        cacheSendInfo(deviceId,param,type, callback);
                    } else if (i == 302 && isIotConnecting(deviceInfo.basicDeviceInfo.oid)){
                        ZLog.d(TAG, "onFail cacheSendInfo");
                        cacheSendInfo(deviceId,param,type, callback);
                    } else {
                        if (callback != null) {
                            callback.onError(-6, null);
                        }
                    }
                }
            });
        } else {
            if (deviceInfo.isZlink2LocalOnline()) {
                // Always queued, because this path has no remote fallback. The command is replayed
                // through sendCmd after a successful connect.
                cacheSendInfo(deviceInfo.basicDeviceInfo.oid, param,type, callback);

                boolean isLocalConnecting = scanningSet.contains(deviceInfo.basicDeviceInfo.oid);
                ZLog.d(TAG, "sendCmdFromLocalForRN scanning:" + scanningSet);
                if ((deviceConnection != null && deviceConnection.getState() == ConnectionState.CONNECTING) || isLocalConnecting) {
                    ZLog.d(TAG, "sendCmdFromLocalForRN isLocalConnecting do nth scanning:" + isLocalConnecting);
                } else {

                    deviceInfo.basicDeviceInfo.setLocalConnecting(true);
                    connectZlink2Device(deviceInfo, null, null);
                }
            }else {
                if (scanningSet.contains(deviceId)){
                    ZLog.d(TAG,"sendCmdFromLocalForRN scanningSet.contains");
                    cacheSendInfo(deviceInfo.basicDeviceInfo.oid, param,type, callback);
                }else {
                    returnError(-6,callback);
                }
            }
        }
    }

    /**
     * Server base from AppMainBackend, plus EXEC_CMD_PATH, plus the landing query built from
     * landingParams.
     */
    private String buildRequestUrl() {
        String uurl = AppMainBackend.getInstance().getGuwangServer() + EXEC_CMD_PATH + ZTELib.getInstence().getLandingQuery(landingParams);
        ZLog.d(TAG, "getUrl:" + uurl);
        return uurl;
    }

    /**
     * Wraps param as the "params" object next to fixed fields, a time-based serialId, the device
     * id and phone_id. It returns null only when param does not parse as a JSON object.
     */
    private String getRemoteRequestBody(String deviceId, String param, String type, String dhid) {
        String result = null;
        JSONObject jsonObject = null;
        try {
            JSONObject jsonObject1 = new JSONObject(param);
            jsonObject = new JSONObject();
            jsonObject.put("params",jsonObject1);
            jsonObject.put("ak", "000");
            jsonObject.put("serialId", getSerialId());
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("phone_id", dhid);
            // For example, type "set" with no serviceCode in param, or an empty one, gives
            // "device.zlink20.set". A non-empty serviceCode in param is copied as is.
            String serviceCode = jsonObject1.optString("serviceCode","");
            if (!TextUtils.isEmpty(serviceCode)){
                jsonObject.put("serviceCode", serviceCode);
            }else {
                jsonObject.put("serviceCode", "device.zlink20."+type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null){
            result = jsonObject.toString();
        }
        ZLog.d(TAG, "getRemoteRequestBody:" + result);
        return result;
    }

    /**
     * Current time in GMT as yyyy-MM-dd HH:mm:ss.SSS. Two requests built within the same
     * millisecond get the same serialId. A new SimpleDateFormat is made per call because instances
     * are not thread-safe.
     */
    private String getSerialId(){
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        String s = format.format(new Date());

        return format.format(new Date());
    }

    /**
     * Ids whose local connection is pending. Local-failure reason 301 and any disconnect except
     * reason 304 add an id. A successful connect, clearCache, or onConnectError with nothing
     * queued remove it. While an id is present, new commands for it are queued.
     */
    public Set<String> scanningSet = new HashSet<>();
    /**
     * Wraps the caller's callback in ConnectCallbackListener, so cache replay and scanningSet
     * updates run before the caller is told the result.
     */
    public DeviceConnection connectZlink2Device(CompoundDeviceInfo deviceInfo, @Nullable AuthInfo authInfo, DeviceConnectCallback connectCallback) {
        ZLog.d(TAG, "connectZlink2Device deviceInfoIn:" + deviceInfo);
        return IoTService.getInstance().connectDevice(deviceInfo.zlink2Device, authInfo, new ConnectCallbackListener(this, deviceInfo, connectCallback));
    }

    private Handler mainHandler ;
    /**
     * Duplicates are allowed. Adding an id twice needs two removals, because List.remove drops
     * only the first match.
     */
    private List<String> localRnDevices = new ArrayList<>();
    public void changeZLink2LocalDevice(String deviceId, boolean isAdd) {
        ZLog.d(TAG, "changeZLink2LocalDevice deviceId:" + deviceId + "--add:" + isAdd);
        if (isAdd) {
            localRnDevices.add(deviceId);
        } else {
            localRnDevices.remove(deviceId);
        }
    }
    /**
     * True once every added id has been removed as many times as it was added.
     */
    public boolean isZLink2LocalRnDeviceEmpty() {
            ZLog.d("changeZLink2LocalDevice isZLink2LocalRnDeviceEmpty:" + localRnDevices);
        return localRnDevices.isEmpty();
    }
    /**
     * Returns true only for parseable JSON whose data.status.errCode is 7006. A missing errCode
     * reads as 0 through optInt, and non-JSON input gives false.
     */
    private boolean isAuthKeyExpire(String result) {
        boolean isAuthKeyExpire = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject status = data.optJSONObject("status");
                if (status != null) {
                    int errCode = status.optInt("errCode");
                    ZLog.d(TAG, "isAuthKeyExpire:" + errCode);
                    if (errCode == 7006) {
                        isAuthKeyExpire = true;
                        ZLog.d(TAG, "isAuthKeyExpire true");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAuthKeyExpire;
    }

    /**
     * Pending commands per device id, kept in arrival order. Every list here is non-empty, because
     * entries are created only when adding.
     */
    private Map<String,ArrayList<ZLink2SendInfo>> cache = new HashMap<>();
    /**
     * The put re-inserts the same list for an existing key, so it only matters for a new key.
     */
    private void cacheSendInfo(String deviceId, String param,String type, Zlink2Callback callback) {
        ZLog.d(TAG, "cacheSendInfo deviceId:" + deviceId + "--params:" + param);
        ArrayList<ZLink2SendInfo> list;
        if (cache.containsKey(deviceId)) {
            list = cache.get(deviceId);
        } else {
            list = new ArrayList<>();
        }
        list.add(new ZLink2SendInfo(callback, param,type));
        cache.put(deviceId, list);
        ZLog.d(TAG, "cacheSendInfo cacheList:" + cache+"--deviceId:"+deviceId);
    }

    /**
     * Returns the live list without removing it. onConnectError iterates it and then calls
     * removeCacheList.
     */
    private ArrayList<ZLink2SendInfo> getCacheList(String deviceId) {
        ArrayList<ZLink2SendInfo> res = null;
        if (cache.containsKey(deviceId)) {
            res = cache.get(deviceId);
        }
        ZLog.d(TAG, "getCacheList res:" + res);
        return res;
    }

    private ArrayList<ZLink2SendInfo> removeCacheList(String deviceId) {
        ArrayList<ZLink2SendInfo> res = null;
        if (cache.containsKey(deviceId)) {
           res =  cache.remove(deviceId);
        }
        ZLog.d(TAG, "removeCacheList res:" + res);
        return res;
    }
    /**
     * The list is removed before replay. A command that sendCmd queues again lands in a fresh list
     * instead of the one being iterated. Each command is routed again according to the device's
     * current state.
     */
    private void sendCacheInfo(String deviceId) {
        ZLog.d(TAG, "sendCacheInfo:"+deviceId);
        if (cache.containsKey(deviceId)) {
            ArrayList<ZLink2SendInfo> zLink2SendInfos = cache.remove(deviceId);
            if (zLink2SendInfos != null && !zLink2SendInfos.isEmpty()) {
                for (ZLink2SendInfo sendInfo :zLink2SendInfos) {
                    ZLog.d(TAG,"sendCacheInfo:"+sendInfo.param);
                    sendCmd(deviceId,sendInfo.param, sendInfo.type, sendInfo.callback);
                }
            }
        } else {
            ZLog.d(TAG, "sendCacheInfo no info");
        }
    }

    /**
     * Empties the device's queue and fails each callback with -5.
     */
    private void removeCacheForError(String deviceId) {
        ZLog.d(TAG, "removeCacheForError:"+deviceId);
        if (cache.containsKey(deviceId)) {
            ArrayList<ZLink2SendInfo> zLink2SendInfo = cache.remove(deviceId);
            if (zLink2SendInfo != null && !zLink2SendInfo.isEmpty()){
                Iterator<ZLink2SendInfo> iterator = zLink2SendInfo.iterator();
                while (iterator.hasNext()){
                    ZLink2SendInfo sendInfo =  iterator.next();
                    returnError(-5, sendInfo.callback);
                }
            }
        } else {
            ZLog.d(TAG, "removeCacheForError no info");
        }
    }

    /**
     * True only for an existing connection whose state is CONNECTING.
     */
    public boolean isIotConnecting(String deviceId) {
        DeviceConnection deviceConnection = IoTService.getInstance().getConnection(deviceId);
        ZLog.d(TAG, "isIotConnecting connection:" + deviceConnection);
        if (deviceConnection != null){
            ZLog.d(TAG, "isIotConnecting state:" + deviceConnection.getState());
        }
        return deviceConnection != null && deviceConnection.getState() == ConnectionState.CONNECTING;
    }
    /**
     * Unlike isIotConnecting, a missing connection counts as disconnected.
     */
    public boolean isIotDisConnected(String deviceId) {
        DeviceConnection deviceConnection = IoTService.getInstance().getConnection(deviceId);
        ZLog.d(TAG, "isIotConnecting connection:" + deviceConnection);
        if (deviceConnection != null){
            ZLog.d(TAG, "isIotConnecting state:" + deviceConnection.getState());
        }
        return deviceConnection == null || deviceConnection.getState() == ConnectionState.DISCONNECTED;
    }
    /**
     * Queued callbacks are dropped without being called. The id leaves scanningSet only if it had
     * a queue.
     */
    public void clearCache(String oid) {
        ZLog.d(TAG, "clearCache scanningSet remove");
        if (cache.containsKey(oid)){
            cache.remove(oid);
            scanningSet.remove(oid);
        }

    }

    /**
     * Disconnects only when the device is known and currently local online.
     */
    public void disConnectLocalConnect(String oid) {
        ZLog.d(TAG, "disConnectLocalConnect:"+oid);
        CompoundDeviceInfo deviceInfoFromListAll = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (deviceInfoFromListAll != null) {
            if (deviceInfoFromListAll.isZlink2LocalOnline()) {
                IoTService.getInstance().disconnectDevice(oid);
            }
        }
    }

    /**
     * A null callback is ignored. The second onError argument is always null here.
     */
    private void returnError(int i, Zlink2Callback callback) {
        ZLog.d(TAG,"returnError:"+i+"--callback:"+callback);
        if (callback!= null){
            callback.onError(i,null);
        }
    }

    /**
     * Receives the IoT results for one connect attempt. It holds the CompoundDeviceInfo captured
     * when the connect started, not one read again later.
     */
    static class ConnectCallbackListener implements DeviceConnectCallback {
        ZLink2DeviceControl control;
        CompoundDeviceInfo compoundInfo;
        DeviceConnectCallback connectCallback;
        ConnectCallbackListener(ZLink2DeviceControl control,CompoundDeviceInfo compoundInfo,DeviceConnectCallback connectCallback) {
            this.control = control;
            this.compoundInfo = compoundInfo;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onConnectResult(DeviceInfo deviceInfo, int i) {
            ZLog.d(TAG, "onConnectResult deviceInfo:" + deviceInfo + "--i:" + i);
            // The event starts as failed and is posted last, after the caller's callback. Only
            // result 200 marks it successful.
            OnZlink2Connect event = new OnZlink2Connect(deviceInfo.deviceId, false);
            //移除
            if (i == 200) {
                // The id leaves scanningSet on 200 even when compoundInfo is null.
                control.scanningSet.remove(deviceInfo.deviceId);
            }
            if (compoundInfo != null) {
                compoundInfo.basicDeviceInfo.setLocalConnecting(false);

                if (i == 200) {
                    event.result = true;
                    compoundInfo.basicDeviceInfo.setLocalConnected(true);
                    // The queue is keyed by oid, the same key used by dispatchLocalCmd's
                    // cacheSendInfo calls.
                    control.sendCacheInfo(compoundInfo.basicDeviceInfo.oid);
                } else {
                    // Failure handling runs on the main thread, not on the IoT callback thread.
                    control.mainHandler.post(new ConnectErrorRunnable(this, i));
                }
            }else {
                // Reached whenever compoundInfo is null, even on 200. Queued callbacks then fail
                // with -5.
                control.removeCacheForError(deviceInfo.deviceId);
            }

            if (connectCallback != null) {
                connectCallback.onConnectResult(deviceInfo, i);
            }
            EventBus.getDefault().post(event);
        }

        @Override
        public void onConnectionDisconnect(DeviceInfo deviceInfo, int reason) {
            ZLog.d(TAG, "onConnectionDisconnect:" + reason+"--deviceInfo.deviceId:"+deviceInfo.deviceId);
            // Reason 304 is ignored completely. Any other reason puts the id in scanningSet, so
            // new commands are queued until a main-thread check decides what happens to them.
            if (reason != 304) {
                control.scanningSet.add(deviceInfo.deviceId);
                control.mainHandler.post(new DisconnectCheckRunnable(this, deviceInfo, reason));
            }
        }
    }

    /**
     * Runs onConnectError on the main thread with isConnectFail true. That means queued commands
     * fail with -6 when remote is offline.
     */
    static class ConnectErrorRunnable implements Runnable {
        int reason;
        ConnectCallbackListener listener;

        ConnectErrorRunnable(ConnectCallbackListener listener, int reason) {
            this.listener = listener;
            this.reason = reason;
        }

        @Override
        public void run() {
            listener.control.onConnectError(true, listener.compoundInfo, reason);
        }
    }

    /**
     * Acts only if the device is still in the list. It then passes the listener's original
     * compoundInfo, not the freshly read one.
     */
    static class DisconnectCheckRunnable implements Runnable {
        DeviceInfo deviceInfo;
        int reason;
        ConnectCallbackListener listener;

        DisconnectCheckRunnable(ConnectCallbackListener listener, DeviceInfo deviceInfo, int reason) {
            this.listener = listener;
            this.deviceInfo = deviceInfo;
            this.reason = reason;
        }

        @Override
        public void run() {
            CompoundDeviceInfo deviceInfoFromListAll = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceInfo.deviceId);
            ZLog.d(TAG, "onConnectionDisconnect onConnectError false");
            if (deviceInfoFromListAll != null) {
                listener.control.onConnectError(false, listener.compoundInfo, reason);
            }
        }
    }

    /**
     * Drops the soft-local device and posts a scan request with the reason. Queued commands go
     * remotely if remote is online. If remote is offline, they fail with -6 only after a connect
     * failure. After a disconnect they stay queued for the next successful connect.
     */
    private void onConnectError(boolean isConnectFail,CompoundDeviceInfo compoundInfo, int reason) {
        ZLog.d(TAG,"onConnectError--whenConnect:"+isConnectFail);
        AppMainBackend.getInstance().removeZlink2SoftLocalDevice(compoundInfo.basicDeviceInfo.oid);
        ArrayList<ZLink2SendInfo> cacheList = getCacheList(compoundInfo.basicDeviceInfo.oid);
        ScanDeviceMessage message = new ScanDeviceMessage(compoundInfo.basicDeviceInfo.oid);
        message.reason = reason;
        EventBus.getDefault().post(message);
        if (cacheList != null) {
            if (compoundInfo.isRemoteOnline()){
                for (ZLink2SendInfo sendInfo:cacheList){
                    ZLog.d(TAG,"onConnectError sendCmdFromRemote");
                    sendCmdFromRemoteFinal(compoundInfo.basicDeviceInfo.oid,sendInfo.param,sendInfo.type, sendInfo.callback);
                }
                // Removed only after the loop, because getCacheList returned the live list being
                // iterated.
                removeCacheList(compoundInfo.basicDeviceInfo.oid);
            }else {
                if (isConnectFail){
                    for (ZLink2SendInfo sendInfo:cacheList){
                        ZLog.d(TAG,"onConnectError returnError");
                        returnError(-6, sendInfo.callback);
                    }
                    removeCacheList(compoundInfo.basicDeviceInfo.oid);
                }
            }

        }else {
            // The id leaves scanningSet only when nothing is queued, so a device with waiting
            // commands keeps having new ones queued.
            scanningSet.remove(compoundInfo.basicDeviceInfo.oid);
        }
    }
}
