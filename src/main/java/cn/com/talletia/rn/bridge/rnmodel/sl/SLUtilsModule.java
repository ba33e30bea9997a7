/*
 * Exposes native app services to React Native JavaScript under the module name SLUtilsModule.
 * These cover cloud HTTP calls, long-connection event registration, local device discovery and
 * router search, stored preferences, device-list lookups, and navigation to native screens. Every
 * cloud call follows one pattern: a ResponseHandler wraps a listener that passes either an error
 * code, or null plus the JSON text, to the JS callback. State that outlives a single call lives in
 * fields. The pending QR scan promise is settled by an EventBus OnQrScanResult event, and the
 * local scan promise is settled by FoundRouterHandler when the search task posts its result.
 * initialize registers the module on the default EventBus, and onCatalystInstanceDestroy (also
 * reached through invalidate) unregisters it and rejects any pending scan promise.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.util.AESFactory;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.RNServiceActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.msg.rn.OnQrScanResult;
import com.talletia.common.backend.scpLConnect.ScpLongConManager;
import com.talletia.common.backend.scpLConnect.ScpLongMsgEvent;
import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DiscoverCallback;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.CommonUiUtils;
import com.welvitor.homecare.SmartHomeCloudRequest;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ScpHost;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SLUtilsModule extends ReactContextBaseJavaModule {
    /**
     * Action of the implicit intent that goToContactUsActivity starts; that intent is bound to
     * this app's package before it is sent.
     */
    private static final String INTENT_ACTION = "android.intent.action.intelligent";
    private static final String TAG = "SLUtilsModule";
    /**
     * Built lazily on the first getConstants call and reused afterwards, so phoneId is read from
     * the SDK once per module instance.
     */
    private Map<String, Object> constants;
    /**
     * Set only by the one-argument constructor and used by discoveryDevice to emit its result;
     * sendEvent uses getReactApplicationContext instead.
     */
    private ReactContext RnContext;
    /**
     * Created on the first scanGuwangRouter call and reused for later searches; it is the Handler
     * the search task posts its result message to.
     */
    private FoundRouterHandler foundRouterHandler;
    /**
     * Non-null while a router search runs; startLocalScan refuses new scans while it is set, and
     * FoundRouterHandler clears it when any result message arrives.
     */
    RouterSearchTask guwangRouterSearcher;
    /**
     * Promise of the latest startLocalScan call, settled by FoundRouterHandler; the shown code
     * does not clear it after settling.
     */
    Promise localScanPromise;
    /**
     * Promise of the pending QR scan. While it is non-null a second goToScanActivity is rejected;
     * the OnQrScanResult handler clears it, and teardown rejects and clears it.
     */
    private Promise mScanPromise;

    public SLUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        RnContext = reactContext;
    }

    public SLUtilsModule() {
    }

    /**
     * Sends a GET to url + apiName with the business type through the shared
     * SmartHomeCloudRequest. The callback receives (errorCode) on error, (null, jsonText) on
     * success with a body, and (-2) when success carries no object, so JS tests the first argument
     * for failure.
     */
    @ReactMethod
    public void callCloudApiWithBusinessGet(String url, String apiName, String businessType, ReadableMap params, final Callback callback) {
        // Each call uses the shared request singleton; only the handler built below is new per
        // call.
        SmartHomeCloudRequest smartHomeCloudRequest = SmartHomeCloudRequest.getInstance();
        ResponseHandler requestHandler = new ResponseHandler(new ZResponse(apiName, new ResponseListener() {
            @Override
            public void onError(String fun, int errorCode, String errorInfo) {
                ZLog.d(TAG, "onError api:" + fun);
                if (callback != null) {
                    callback.invoke(errorCode);
                }
            }

            @Override
            public void onSuccess(String fun, Object object) {
                ZLog.d(TAG, "onSuccess api:" + fun);
                if (callback != null) {
                    if (object != null) {
                        callback.invoke(null, ((JSONObject) object).toString());
                    } else {
                        // -2 is sent as the only argument, the same shape as an error callback, so
                        // on the JS side an empty success looks like a failure.
                        callback.invoke(-2);
                    }
                }
            }
        }));
        Map<String, String> changeParams = RnPluginUtils.changeReadableMapToMap(params);
        // The endpoint is plain concatenation, e.g. base "host" and apiName "/api/x" give
        // "host/api/x", so url must not already end with the slash that apiName starts with.
        smartHomeCloudRequest.sendCloudBusinessGetRequest(url + apiName, apiName, businessType, changeParams, requestHandler);
    }

    /**
     * Same callback contract as callCloudApiWithBusinessGet; the DELETE request also carries
     * postBody as a JSON body.
     */
    @ReactMethod
    public void callCloudApiWithDelete(String url, String apiName, ReadableMap params, String postBody, final Callback callback) {
        SmartHomeCloudRequest smartHomeCloudRequest = SmartHomeCloudRequest.getInstance();
        ResponseHandler requestHandler = new ResponseHandler(new ZResponse(apiName, new ResponseListener() {
            @Override
            public void onError(String fun, int errorCode, String errorInfo) {
                ZLog.d(TAG, "onError api:" + fun);
                if (callback != null) {
                    callback.invoke(errorCode);
                }
            }

            @Override
            public void onSuccess(String fun, Object object) {
                ZLog.d(TAG, "onSuccess api:" + fun);
                if (callback != null) {
                    if (object != null) {
                        callback.invoke(null, ((JSONObject) object).toString());
                    } else {
                        callback.invoke(-2);
                    }
                }
            }
        }));
        Map<String, String> changeParams = RnPluginUtils.changeReadableMapToMap(params);
        JSONObject postBodyJson = null;
        // postBody must be JSON object text. If parsing throws (bad text, an array, or null), the
        // error is only printed and the request is still sent with a null body.
        try {
            postBodyJson = new JSONObject(postBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        smartHomeCloudRequest.sendCloudDeleteRequest(url + apiName, changeParams, postBodyJson, requestHandler);
    }

    /**
     * Same callback contract as the other cloud calls; only the list-hosts endpoint gets the extra
     * device_from argument.
     */
    @ReactMethod
    public void callCloudApiWithGet(String url, String apiName, ReadableMap params, final Callback callback) {
        SmartHomeCloudRequest smartHomeCloudRequest = SmartHomeCloudRequest.getInstance();
        ResponseHandler requestHandler = new ResponseHandler(new ZResponse(apiName, new ResponseListener() {
            @Override
            public void onError(String fun, int errorCode, String errorInfo) {
                ZLog.d(TAG, "onError api:" + fun);
                if (callback != null) {
                    callback.invoke(errorCode);
                }
            }

            @Override
            public void onSuccess(String fun, Object object) {
                ZLog.d(TAG, "onSuccess api:" + fun);
                if (callback != null) {
                    if (object != null) {
                        callback.invoke(null, ((JSONObject) object).toString());
                    } else {
                        callback.invoke(-2);
                    }
                }
            }
        }));
        Map<String, String> changeParams = RnPluginUtils.changeReadableMapToMap(params);
        // For list-hosts, device_from is "scpv2" unless the backend's buildOldVersion flag is set,
        // in which case an empty value is sent; every other endpoint uses the plain GET overload.
        if ("/api/app/list-hosts".equals(apiName)) {
            String device_from = "scpv2";
            if (AppMainBackend.getInstance().buildOldVersion) {
                device_from = "";
            }
            ZLog.d(TAG, "callCloudApiWithGet app from:" + device_from);
            smartHomeCloudRequest.sendCloudGetRequest(url + apiName, changeParams, device_from, requestHandler);
        } else {
            ZLog.d(TAG, "callCloudApiWithGet origin");
            smartHomeCloudRequest.sendCloudGetRequest(url + apiName, changeParams, requestHandler);
        }
    }

    /**
     * Same callback contract as callCloudApiWithBusinessGet and the same JSON body parsing as
     * callCloudApiWithDelete, sent as a POST.
     */
    @ReactMethod
    public void callCloudApiWithPost(String url, String apiName, ReadableMap params, String postBody, final Callback callback) {
        SmartHomeCloudRequest smartHomeCloudRequest = SmartHomeCloudRequest.getInstance();
        ResponseHandler requestHandler = new ResponseHandler(new ZResponse(apiName, new ResponseListener() {
            @Override
            public void onError(String fun, int errorCode, String errorInfo) {
                ZLog.d(TAG, "onError api:" + fun);
                if (callback != null) {
                    callback.invoke(errorCode);
                }
            }

            @Override
            public void onSuccess(String fun, Object object) {
                ZLog.d(TAG, "onSuccess api:" + fun);
                if (callback != null) {
                    if (object != null) {
                        callback.invoke(null, ((JSONObject) object).toString());
                    } else {
                        callback.invoke(-2);
                    }
                }
            }
        }));
        Map<String, String> changeParams = RnPluginUtils.changeReadableMapToMap(params);
        JSONObject postBodyJson = null;
        try {
            postBodyJson = new JSONObject(postBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        smartHomeCloudRequest.sendCloudPostRequest(url + apiName, changeParams, postBodyJson, requestHandler);
    }

    /**
     * Unlike the other cloud calls, url and apiName are passed to SmartHomeCloudRequest
     * separately, together with serverAk, so the endpoint is joined there rather than here. The
     * logs include the post body and the whole response object.
     */
    @ReactMethod
    public void callCloudApiWithPostAk(String url, String apiName, String serverAk, ReadableMap params, String postBody, final Callback callback) {
        ZLog.d(TAG, "callCloudApiWithPostAk url:" + url + "--api:" + apiName + "--postBody:" + postBody);
        SmartHomeCloudRequest smartHomeCloudRequest = SmartHomeCloudRequest.getInstance();
        ResponseHandler requestHandler = new ResponseHandler(new ZResponse(apiName, new ResponseListener() {
            @Override
            public void onError(String fun, int errorCode, String errorInfo) {
                ZLog.d(TAG, "onError api:" + fun + "--errorcode:" + errorCode + "--errorMessage:" + errorInfo + "--callback:" + callback);
                if (callback != null) {
                    callback.invoke(errorCode);
                }
            }

            @Override
            public void onSuccess(String fun, Object object) {
                ZLog.d(TAG, "onSuccess api:" + fun + "--callback:" + callback + "--object:" + object);
                if (callback != null) {
                    if (object != null) {
                        callback.invoke(null, ((JSONObject) object).toString());
                    } else {
                        callback.invoke(-2);
                    }
                }
            }
        }));
        Map<String, String> changeParams = RnPluginUtils.changeReadableMapToMap(params);
        JSONObject postBodyJson = null;
        try {
            postBodyJson = new JSONObject(postBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        smartHomeCloudRequest.sendCloudPostRequestAk(url, apiName, serverAk, changeParams, postBodyJson, requestHandler);
    }

    /**
     * Wraps oid and eventCode as one-element arrays, the same form
     * changeMultipleLongConnectionEvent passes after splitting. The promise resolves true right
     * after the call, without waiting for any result from the long connection.
     */
    @ReactMethod
    public void changeLongConnectionEvent(String eventType, String oid, String eventCode, Promise promise) {
        ZLog.d(TAG, "changeLongConnectionEvent changeType:" + eventType + "--eventCode:" + eventCode);
        ScpLongConManager.getsInstance().changeRegEvent(eventType, new String[]{oid}, new String[]{eventCode}, null);
        promise.resolve(true);
    }

    @ReactMethod
    public void changeMultipleLongConnectionEvent(String eventType, String oids, String eventCodes, Promise promise) {
        ZLog.d(TAG, "changeMultipleLongConnectionEvent changeType:" + eventType + "--eventCodes:" + eventCodes + "--oids:" + oids);
        if (!TextUtils.isEmpty(oids) && !TextUtils.isEmpty(eventCodes)) {
            String[] oidSet = oids.split(",");
            String[] eCodeSet = eventCodes.split(",");
            // Lists of different length, like empty input, reject with "param error" and register
            // nothing.
            if (oidSet.length == eCodeSet.length) {
                ScpLongConManager.getsInstance().changeRegEvent(eventType, oidSet, eCodeSet, null);
                promise.resolve(true);
            } else {
                promise.reject("param error");
            }
        } else {
            promise.reject("param error");
        }
    }

    /**
     * Reports through the JS event "discoveryDevice" whether a device with serial sn was found on
     * the local network. A 3-second CountDownTimer emits false when it finishes, and a discovery
     * result cancels that timer and emits its own answer. Found devices of type 1 or 3 are also
     * handed to the backend's device list.
     */
    @ReactMethod
    public void discoveryDevice(String sn) {
        final String checkSN = sn;
        CountDownTimer countDownTimer =
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        RnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("discoveryDevice", false);
                    }
                };
        countDownTimer.start();
        IoTService.getInstance().discoveryService(new DiscoverCallback() {
            @Override
            public void onDiscoverResult(List<DeviceInfo> devices) {
                ZLog.d(TAG, "scanZlink2Device result:" + devices);
                // Cancelling first keeps the timeout from emitting false after this result has
                // already answered.
                countDownTimer.cancel();
                List<DeviceInfo> devShowList = new ArrayList<>();
                boolean isHasDevice = false;
                // Only devTypes 1 and 3 are kept for the backend list. The list is passed on even
                // when empty, including when devices is null.
                if (devices != null && devices.size() > 0) {
                    for (DeviceInfo device : devices) {
                        switch (device.devType) {
                            case 1:
                            case 3:
                                devShowList.add(device);
                                ZLog.d(TAG, "scanZlink2Device devType: " + device);
                            default:
                        }
                    }
                }
                AppMainBackend.getInstance().updateFoundZlink2DeviceToDeviceList(devShowList);
                if (devices != null) {
                    for (DeviceInfo deviceInfo : devices) {
                        // The serial match ignores case, e.g. "ab12" matches "AB12"; unlike the
                        // list filter above, it checks devices of every type.
                        if (checkSN.compareToIgnoreCase(deviceInfo.deviceSN) == 0) {
                            isHasDevice = true;
                            ZLog.d(TAG, "searchZlink2Device device.deviceSN :" + deviceInfo.deviceSN);
                            break;
                        }
                    }
                }
                RnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("discoveryDevice", isHasDevice);
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Log.d(TAG, "getConstants in");
        if (constants == null) {
            constants = new HashMap<>();
            String phoneId = ZTEHomecareSDK.getPhoneId();
            constants.put("phoneId", (phoneId != null) ? phoneId : "");
            ZLog.d(TAG, "getConstants phoneId: " + phoneId);
        }
        return constants;
    }

    /**
     * Resolves an icon URL for model in three steps. First it looks for a device in the backend's
     * full list with that model and a non-empty picture URL. Otherwise it uses the cached product
     * info, and if that cache is empty it downloads the product info and refills the cache.
     * Missing data resolves "", never a rejection.
     */
    @ReactMethod
    public void getDeviceIconUrl(String model, final Promise promise) {
        List<CompoundDeviceInfo> deviceList = AppMainBackend.getInstance().deviceListAll.getValue();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (CompoundDeviceInfo info : deviceList) {
                if (info != null && info.devHost != null) {
                    if (!TextUtils.isEmpty(info.devHost.getPictureUrl())) {
                        // The first matching device wins; a null model never matches here and
                        // falls through to the product info.
                        if (model != null && model.equals(info.basicDeviceInfo.model)) {
                            promise.resolve(info.devHost.getPictureUrl());
                            return;
                        }
                    }
                }
            }
        }

        String content = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
        // Content of two characters or fewer, such as "{}" or "[]", counts as no cache and
        // triggers the download.
        if (TextUtils.isEmpty(content) || content.length() <= 2) {
            ZLog.d("dev", "getDeviceIconUrl get data from server");
            String url = Utils.getUrlFromData(null, false, "product", null);
            // A client is built per call with 3-second connect, read and write timeouts, so an
            // unreachable server ends in onFailure and resolves "" instead of leaving the promise
            // pending.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .build();
            // The request is a POST with an empty JSON body to the URL that Utils builds for
            // "product".
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Call productInfoCall = client.newCall(request);
            ZLog.d(TAG, "getProductInfo:" + productInfoCall);
            // OkHttp runs these callbacks on its own worker thread, so the promise is settled off
            // the calling thread.
            productInfoCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    promise.resolve("");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    int code = response.code();
                    ZLog.d(TAG, "onResponse:" + call + "--code:" + code);
                    if (code == 200) {
                        String content = response.body().string();
                        // The body is saved as PRODUCT_INFO_CONTENT with PRODUCT_INFO_UPDATE_TIME,
                        // so when it is longer than two characters the next call takes the cached
                        // branch instead of downloading.
                        PreferenceUtils.setLongPreference(AppApplication.appContext, "PRODUCT_INFO_UPDATE_TIME", System.currentTimeMillis());
                        PreferenceUtils.setStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", content);
                        ProductInfo ProductInfo = Utils.getProductInfoByModel(model);
                        if (ProductInfo != null) {
                            promise.resolve(ProductInfo.iconUrl);
                        } else {
                            promise.resolve("");
                        }
                    } else {
                        // Non-200 responses close the body and resolve ""; nothing is cached, so
                        // the next call downloads again.
                        response.close();
                        promise.resolve("");
                    }
                }
            });
        } else {
            // Cached path: the model lookup needs no network call.
            ProductInfo ProductInfo = Utils.getProductInfoByModel(model);
            if (ProductInfo != null) {
                promise.resolve(ProductInfo.iconUrl);
            } else {
                promise.resolve("");
            }
        }
    }

    /**
     * Reads the device_info_guwang preference and decodes it with the AES helper, using the key
     * from the native library. Errors while reading or decoding are printed, not passed to JS; the
     * log shows only whether a value exists.
     */
    @ReactMethod
    public void getDeviceListInfo(Promise promise) {
        String res = null;
        try {
            res = PreferenceUtils.getStringPreference(AppApplication.appContext, "device_info_guwang", null);
            res = AESFactory.INSTANCE.decode(res, ZTELib.getInstence().getBlowfishKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "getDeviceListInfo: " + (res != null ? "found" : "null"));
        if (promise != null) {
            promise.resolve(res);
        }
    }

    /**
     * Looks the device up by oid through OuterInterfaceEntry and resolves its device string. A
     * missing device and a missing string reject with different messages, so JS can tell the two
     * apart.
     */
    @ReactMethod
    public void getFMDevInfo(String oid, Promise promise) {
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        if (devHost != null) {
            String devInfoGuwang = devHost.getDeviceDevString();
            ZLog.d(TAG, "getFMDevInfo: " + devInfoGuwang);
            if (devInfoGuwang != null) {
                promise.resolve(devInfoGuwang);
            } else {
                promise.reject("error", "getFMDevInfo null");
            }
        } else {
            promise.reject("error", "getFMDevInfo failed");
        }
    }

    /**
     * Resolves the family info that the backend derives from the device entry; rejects only when
     * oid is not in the full device list.
     */
    @ReactMethod
    public void getFamilyInfo(String oid, Promise promise) {
        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (compoundDeviceInfo != null) {
            String familyInfo = AppMainBackend.getInstance().getFamilyInfo(compoundDeviceInfo);
            ZLog.d(TAG, "getFamilyInfo:" + familyInfo);
            promise.resolve(familyInfo);
        } else {
            promise.reject("error", "getFamilyInfo failed due to device not found");
        }
    }

    /**
     * Resolves the message-center key from the SDK's sign-in server keys; the log records only
     * whether it exists, never its value.
     */
    @ReactMethod
    public void getMessageCenterAk(Promise promise) {
        String messageAk = ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter();
        ZLog.d(TAG, "getMessageAk: " + (messageAk != null ? "found" : "null"));
        promise.resolve(messageAk);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Prefers the phone model stored under key_phone_model. When that is empty, the model is built
     * from Build, e.g. brand "acme" and model "x1" give "ACME X1".
     */
    @ReactMethod
    public void getPhoneMarketName(Promise promise) {
        String phoneModel = PreferenceUtils.getStringPreference(AppApplication.appContext,
                "key_phone_model", "");

        if (TextUtils.isEmpty(phoneModel)) {
            ZLog.w(TAG, "getPhoneMarketName: phoneModel is empty, try to retrieve it from build");
            phoneModel = Build.BRAND.toUpperCase() + " " + Build.MODEL.toUpperCase();
        }

        ZLog.d(TAG, "getPhoneMarketName: phoneModel = " + phoneModel);
        promise.resolve(phoneModel);
    }

    /**
     * Resolves the locally saved login JSON for router oid as text; rejects with an empty message
     * when none is stored.
     */
    @ReactMethod
    public void getRouterLoginInfo(String oid, Promise promise) {
        JSONObject loginInfo = LocalPasswordManager.getInstance().getLocalPassword(oid);
        if (loginInfo != null) {
            ZLog.d(TAG, "getRouterLoginInfo: found");
            promise.resolve(loginInfo.toString());
        } else {
            ZLog.d(TAG, "getRouterLoginInfo: null");
            promise.reject("");
        }
    }

    @ReactMethod
    public void getScpServerAddress(Promise promise) {
        String url = AppMainBackend.getInstance().getGuwangServer();
        ZLog.d(TAG, "getScpServerAddress:" + url);
        promise.resolve(url);
    }

    /**
     * Picks the preference key by home system: key_server_info_scp for the new user home system,
     * key_server_info otherwise. Resolves "" when the chosen key is unset.
     */
    @ReactMethod
    public void getServerInfo(Promise promise) {
        String key = "key_server_info";
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            key = "key_server_info_scp";
        }
        String content = PreferenceUtils.getStringPreference(AppApplication.appContext, key, "");
        ZLog.d(TAG, "getServerInfo:" + content);
        promise.resolve(content);
    }

    /**
     * Resolves the RSSI of the current Wi-Fi connection in dBm, as WifiManager reports it.
     */
    @ReactMethod
    public void getWifiSignalStrength(Promise promise) {
        WifiManager wifiManager = (WifiManager) AppApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        int rssi = connectionInfo.getRssi();
        ZLog.d("wifi rssi:" + rssi);
        if (promise != null) {
            promise.resolve(rssi);
        }
    }

    /**
     * Starts the auto-scan add-device screen by implicit action; unlike the other navigation
     * methods here, the intent is not bound to a package.
     */
    @ReactMethod
    public void goToAddDeviceAcitivity() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent("com.talletia.smarthome.action.auto_scan_device");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(intent);
    }

    /**
     * Starts the INTENT_ACTION screen from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK. Resolves true once startActivity returns, and rejects with an empty
     * message if it throws.
     */
    @ReactMethod
    public void goToContactUsActivity(Promise promise) {
        try {
            Intent intent = new Intent(INTENT_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(BaseApp.Companion.getInstance().getPackageName());
            BaseApp.Companion.getInstance().startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("");
        }
    }

    /**
     * Opens the home screen with to="find" and from="rn". isPointFirst is sent as showTime and
     * pointNum as getPointNum, so the receiving screen must read those extra names.
     */
    @ReactMethod
    public void goToFindAcitivity(String pointNum, boolean isPointFirst) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("to", "find");
        intent.putExtra("from", "rn");
        intent.putExtra("showTime", isPointFirst);
        intent.putExtra("getPointNum", pointNum);
        ZLog.d(TAG, "goToFindAcitivity getPointNum =  " + pointNum);
        currentActivity.startActivity(intent);
    }

    /**
     * Same home action as goToFindAcitivity, but with to="home" and no point extras.
     */
    @ReactMethod
    public void goToHomeAcitivity() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "rn");
        intent.putExtra("to", "home");
        currentActivity.startActivity(intent);
    }

    /**
     * Opens the capture screen for a QR scan and parks the promise in mScanPromise; the
     * OnQrScanResult event resolves it later, not this method. A call while a scan is pending
     * rejects with ALREADY_ACTIVE, and a call with no current activity rejects with NO_ACTIVITY,
     * both before any state changes.
     */
    @ReactMethod
    public void goToScanActivity(String scanTip, Promise promise) {
        Log.d(TAG, "goToScanActivity: scanTip = " + scanTip + "; promise = " + promise);

        if (mScanPromise != null) {
            promise.reject("ALREADY_ACTIVE", "scan already active");
            return;
        }

        Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            promise.reject("NO_ACTIVITY", "no current activity");
            return;
        }

        boolean isHomeRn = false;
        // isHomeRn is true only when the current screen is an RNServiceActivity showing the
        // "com.talletia.smarthome.home" component. Any other screen sends false.
        if (currentActivity instanceof RNServiceActivity) {
            isHomeRn = "com.talletia.smarthome.home".equals(((RNServiceActivity) currentActivity).getComponentNameSL());
            Log.d(TAG, "goToScanActivity: isHomeRn = " + isHomeRn);
        }

        // Stored only after both checks pass, so a rejected call never blocks later scans.
        mScanPromise = promise;
        Intent intent = new Intent("com.talletia.smarthome.action.capture");
        intent.putExtra("rnScan", true);
        intent.putExtra("scanTip", scanTip);
        intent.putExtra("isHomeRn", isHomeRn);
        intent.setPackage(currentActivity.getPackageName());

        currentActivity.startActivity(intent);
    }

    /**
     * Returns quietly when there is no current activity. A failure to start the screen is only
     * logged; JS hears nothing either way, since the method takes no callback.
     */
    @ReactMethod
    public void goToWechatPushAcitivity() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            ZLog.e(TAG, "goToWechatPushAcitivity: currentActivity is null");
            return;
        }
        try {
            Intent intent = new Intent("com.talletia.smarthome.action.wechat_push_setting");
            intent.setPackage(currentActivity.getPackageName());  // 设置包名，确保Intent能被正确解析
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 添加标志以创建新的任务栈
            currentActivity.startActivity(intent);
            ZLog.d(TAG, "goToWechatPushAcitivity: started successfully");
        } catch (Exception e) {
            ZLog.e(TAG, "goToWechatPushAcitivity error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens the goods details route through ARouter. A non-empty url is passed as the url extra;
     * otherwise itemId must parse as an int, e.g. "42" becomes item_id 42. Any other itemId,
     * including null, rejects with "param error". Either route resolves null once navigation is
     * requested.
     */
    @ReactMethod
    public void goToZMallGoodsActivity(String url, String itemId, Promise promise) {
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/goods/details").withString("url", url).navigation();
        } else {
            try {
                int parsedItemId = Integer.valueOf(itemId);
                ARouter.getInstance().build("/goods/details").withInt("item_id", parsedItemId).navigation();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject("error", "param error");
                return;
            }
        }
        promise.resolve(null);
    }

    /**
     * Resolves false when there is no current activity; otherwise resolves the multi-window state
     * from CommonUiUtils.
     */
    @ReactMethod
    public void inMultiWindowMode(Promise promise) {
        Log.d(TAG, "inMultiWindowMode: start");
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            boolean inMultiWindowMode = CommonUiUtils.checkInMultiWindowMode(currentActivity);
            Log.d(TAG, "inMultiWindowMode: " + inMultiWindowMode);
            promise.resolve(inMultiWindowMode);
        } else {
            promise.resolve(false);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        EventBus.getDefault().register(this);
    }

    /**
     * Delegates to onCatalystInstanceDestroy, so both teardown paths unregister from EventBus and
     * reject a pending scan.
     */
    @Override
    public void invalidate() {
        onCatalystInstanceDestroy();
    }

    /**
     * Checks the bonded devices with the first argument true and then false; a hit in either
     * resolves true.
     */
    @ReactMethod
    public void isBondDevice(String oid, Promise promise) {
        boolean isBond = false;
        if (AppMainBackend.getInstance().getBondDeviceByOid(true, oid) != null) {
            isBond = true;
        } else if (AppMainBackend.getInstance().getBondDeviceByOid(false, oid) != null) {
            isBond = true;
        }
        ZLog.d(TAG, "isBondDevice:" + isBond);
        promise.resolve(isBond);
    }

    /**
     * Resolves the device's local-online flag, or false when oid is not in the full device list.
     */
    @ReactMethod
    public void isLocalDevice(String oid, Promise promise) {
        boolean isLocalDev = false;
        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (compoundDeviceInfo != null) {
            isLocalDev = compoundDeviceInfo.isLocalOnline();
        }
        ZLog.d(TAG, "isLocalDevice res:" + isLocalDev);
        promise.resolve(isLocalDev);
    }

    /**
     * Fixed answer: the callback always receives false, and no lookup is made.
     */
    @ReactMethod
    public void isOversea(Callback callback) {
        callback.invoke(false);
    }

    /**
     * Fixed answer: the callback always receives true.
     */
    @ReactMethod
    public void isRouterNativeLogin(Callback callback) {
        callback.invoke(true);
    }

    @ReactMethod
    public void isTablet(Promise promise) {
        promise.resolve(AppMainBackend.getInstance().isTablet());
    }

    /**
     * Resolves the inverse of rnUpdateFormalServer, so true means the RN update server is not the
     * formal one.
     */
    @ReactMethod
    public void isTestRNServer(Promise promise) {
        promise.resolve(!AppMainBackend.getInstance().rnUpdateFormalServer);
    }

    /**
     * Opens the network config wizard route with jumpType delay_discover and getDeviceFeature
     * true, passing oid, model and odm through unchanged.
     */
    @ReactMethod
    public void navigateToNetconfigActivity(String oid, String model, String odm) {
        ZLog.d(TAG, "navigateToNetconfigActivity: " + oid + "; " + model + "; " + odm);
        ARouter.getInstance().build("/confignetRouter/ConfigWizard")
                .withString("jumpType", "delay_discover")
                .withString("oid", oid)
                .withString("model", model)
                .withString("odm", odm)
                .withBoolean("getDeviceFeature", true)
                .navigation();
    }

    /**
     * Rejects a still-pending scan with DESTROYED and clears it. Once unregistered, no
     * OnQrScanResult can arrive, so without this JS would wait on the promise forever.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
        if (mScanPromise != null) {
            mScanPromise.reject("DESTROYED", "module destroyed");
            mScanPromise = null;
        }
    }

    /**
     * Forwards each long-connection message to JS as the scpLongMsg event, on the main thread.
     * sendEvent drops the message when no React instance is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScpLongMsgEvent event) {
        Log.d(TAG, "onEvent ScpLongMsgEvent token");
        sendEvent("scpLongMsg", event.getScpLongMsg());
    }

    /**
     * Takes and clears mScanPromise before resolving. A second result event then finds null and is
     * ignored, and a new goToScanActivity is allowed immediately. Results that arrive with no scan
     * pending are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnQrScanResult rsp) {
        Log.d(TAG, "onEvent OnQrScanResult");

        Promise promise = mScanPromise;
        mScanPromise = null;

        if (promise == null) return;
        Log.d(TAG, "OnQrScanResult: resultJson = " + rsp.content);

        promise.resolve(rsp.content);
    }

    /**
     * The stored value has the form userId_timestamp, e.g. "u1_1234". The callback gets true only
     * when the user id equals the current user and the timestamp is non-zero and on the same day
     * as now. An empty value, another user, or a zero or empty timestamp gives false.
     */
    @ReactMethod
    public void pointGetScanTaskStatus(Callback callback) {
        String lastTime = PreferenceUtils.getStringPreference(getCurrentActivity(), "key_point_last_scan_date", "");
        ZLog.d(TAG, "pointGetScanTaskStatus lastTime =  " + lastTime);

        long lastTimeLong = 0;
        if (TextUtils.isEmpty(lastTime)) {
            callback.invoke(false);
        } else {
            // split("_") cuts at every underscore: the first piece is compared with the current
            // user id, and the second is parsed as a long.
            String[] lastTimeStrs = lastTime.split("_");
            if (AppMainBackend.getInstance().getUserId().equals(lastTimeStrs[0])) {
                if (!TextUtils.isEmpty(lastTimeStrs[1])) {
                    lastTimeLong = Long.parseLong(lastTimeStrs[1]);
                    if (lastTimeLong == 0) {
                        callback.invoke(false);
                    } else {
                        callback.invoke(Utils.isSameDay(lastTimeLong, System.currentTimeMillis()));
                    }
                } else {
                    callback.invoke(false);
                }
            } else {
                callback.invoke(false);
            }
        }
    }

    /**
     * Same userId_timestamp check as pointGetScanTaskStatus, applied to the
     * key_point_last_use_device_date preference.
     */
    @ReactMethod
    public void pointGetUseDeviceTaskStatus(Callback callback) {
        String lastTimeStr = PreferenceUtils.getStringPreference(getCurrentActivity(), "key_point_last_use_device_date", "");
        ZLog.d(TAG, "pointGetUseDeviceTaskStatus lastTimeStr =  " + lastTimeStr);

        long lastTimeLong = 0;
        if (TextUtils.isEmpty(lastTimeStr)) {
            callback.invoke(false);
        } else {
            String[] lastTimeStrs = lastTimeStr.split("_");
            if (AppMainBackend.getInstance().getUserId().equals(lastTimeStrs[0])) {
                if (!TextUtils.isEmpty(lastTimeStrs[1])) {
                    lastTimeLong = Long.parseLong(lastTimeStrs[1]);
                    if (lastTimeLong == 0) {
                        callback.invoke(false);
                    } else {
                        callback.invoke(Utils.isSameDay(lastTimeLong, System.currentTimeMillis()));
                    }
                } else {
                    callback.invoke(false);
                }
            } else {
                callback.invoke(false);
            }
        }
    }

    /**
     * Starts a router search task with 3 tries and type 1, which posts its result to
     * FoundRouterHandler. If a search is already running, it rejects localScanPromise with
     * "scanning" instead of starting another.
     */
    public void scanGuwangRouter() {
        if (guwangRouterSearcher == null) {
            if (foundRouterHandler == null) {
                // The default Handler constructor binds it to the looper of the thread that first
                // runs this line, so result messages are handled on that thread.
                foundRouterHandler = new FoundRouterHandler();
            }
            ZLog.d(TAG, "scanGuwangRouter start");
            MessageData messageData = new MessageData();
            messageData.setHandler(foundRouterHandler);
            messageData.setTryTimes(3);
            messageData.setType(1);

            guwangRouterSearcher = new RouterSearchTask();
            guwangRouterSearcher.execute(messageData);
        } else {
            localScanPromise.reject("error", "scanning");
            ZLog.d(TAG, "scanGuwangRouter guwangRouterSearcher already exist");
        }
    }

    /**
     * Emits eventName with a string payload only while the React instance is active. Otherwise, or
     * if emitting throws, the event is dropped and only a stack trace is printed.
     */
    public void sendEvent(String eventName, String params) {
        try {
            if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                Log.d(TAG, "sendEvent: " + eventName + "---" + params);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void startLocalScan(String oid, Promise promise) {
        // The promise is stored before the search starts, so FoundRouterHandler acts on this
        // latest promise. A call made while a search is running is rejected with "scanning".
        if (guwangRouterSearcher != null) {
            promise.reject("error", "scanning");
            return;
        }
        localScanPromise = promise;
        scanGuwangRouter();
    }

    /**
     * With home support, opens the SCP rename screen through OuterInterfaceEntry with type "5" and
     * the found router's style (empty if none), then finishes the current activity. Otherwise it
     * starts the rename action with oid, guwang=true and type 5, adds model only when non-empty,
     * and leaves the current activity open.
     */
    @ReactMethod
    public void startRenameActivity(String oid, String model) {
        Activity currentActivity = getCurrentActivity();
        if (AppMainBackend.getInstance().isSupportHome()) {
            String style = "";
            CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getFoundRouterByOid(oid);
            if (compoundDeviceInfo != null) {
                style = compoundDeviceInfo.basicDeviceInfo.style;
            }

            OuterInterfaceEntry.getInstance().startRenameSCPActivity(currentActivity, oid, "5", "", "",
                    1, model, style);
            currentActivity.finish();
        } else {
            Intent intent = new Intent("com.talletia.smarthome.action.rename");
            intent.setPackage(AppApplication.appContext.getPackageName());
            intent.putExtra("oid", oid);
            intent.putExtra("guwang", true);
            intent.putExtra("type", "5");
            if (!TextUtils.isEmpty(model)) {
                intent.putExtra("model", model);
            }
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Applies status changes pushed from JS to the cached device entry for oid, in place. It does
     * nothing when params is null, oid is unknown, or odm differs from the device's odm. Only keys
     * present in params are applied.
     */
    @ReactMethod
    public void updateDeviceStatus(ReadableMap params) {
        ZLog.d(TAG, "updateDeviceStatus called");
        if (params == null) {
            return;
        }
        ZLog.d(TAG, "updateDeviceStatus params: " + params);
        String oid = params.getString("oid");
        String odm = params.getString("odm");
        CompoundDeviceInfo device = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (device == null) {
            return;
        }
        if (!device.basicDeviceInfo.odm.equals(odm)) {
            return;
        }
        // isOnline true sets state 3 and false sets state 0; without the key the state is left as
        // it was.
        if (params.hasKey("isOnline")) {
            if (params.getBoolean("isOnline")) {
                device.basicDeviceInfo.state = 3;
            } else {
                device.basicDeviceInfo.state = 0;
            }
        }

        if (device.devHost != null) {
            // updateState is called with devHost only after the shade flag is set; the privacy,
            // second shade and light fields below are written without that call.
            if (params.hasKey("isShade")) {
                ((ScpHost) device.devHost).zlink2Shade = params.getBoolean("isShade");
                device.basicDeviceInfo.updateState(device.devHost);
            }
        }

        // Privacy mode and the second shade flag apply only to camera devices whose host is a
        // ScpHost.
        if (device.devHost != null && device.devHost.isCameraDevice()) {
            if (device.devHost instanceof ScpHost) {
                if (params.hasKey("isPrivacyMode")) {
                    ((ScpHost) device.devHost).privacyMode = params.getBoolean("isPrivacyMode");
                }
                if (params.hasKey("isShade1")) {
                    ((ScpHost) device.devHost).zlink2Shade1 = params.getBoolean("isShade1");
                }
            }
        }

        // For light devices, mode arrives as an int and is stored as text, e.g. 2 becomes "2";
        // brightness is stored as the int.
        if (device.devHost != null && device.devHost.isLightDevice()) {
            if (params.hasKey("mode")) {
                ((ScpHost) device.devHost).lightModel = String.valueOf(params.getInt("mode"));
            }
            if (params.hasKey("brightness")) {
                ((ScpHost) device.devHost).brightness = params.getInt("brightness");
            }
        }
    }

    /**
     * Handles the result of the router search started by scanGuwangRouter. Any message ends the
     * current search and clears guwangRouterSearcher, so the next startLocalScan can start a fresh
     * search. A message with what == 1 resolves localScanPromise, with msg.obj read as a
     * JSONArray. Any other message rejects it.
     */
    public class FoundRouterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ZLog.d(TAG, "FoundRouterHandler:" + msg.what);
            if (guwangRouterSearcher != null) {
                guwangRouterSearcher.cancel(true);
                guwangRouterSearcher = null;
            }

            // 1: router found, the result is a JSON array
            if (msg.what == 1) {
                String res = ((JSONArray) msg.obj).toString();
                ZLog.d(TAG, "FoundRouterHandler result:" + res);
                if (localScanPromise != null) {
                    localScanPromise.resolve(res);
                }
            } else if (localScanPromise != null) {
                localScanPromise.reject("error", "not found");
            }
        }
    }
}
