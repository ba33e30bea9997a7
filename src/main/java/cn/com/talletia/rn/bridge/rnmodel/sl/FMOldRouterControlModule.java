/*
 * Bridges React Native calls to a router device over its command channel and its MQTT connection
 * details. sendCmdMessage and sendCmdMessageFromLocal take a new id, send the JS data through
 * CPERnDevice with a handler built around onGetDataCallback, and keep the JS callback in
 * promiseArray under that id. When a reply arrives, the handler wraps its type and response as
 * JSON and hands it to feedback, which fires and drops the matching callback. changeMQTT and
 * changeMQTTNew find a Router for an oid, create the current CPEDevice if none exists, refresh its
 * connection fields and mark it as not in LAN.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.zlink2devicemodule.CookieExpireDevicesManager;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPERnDevice;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

import org.json.JSONObject;

public class FMOldRouterControlModule extends ReactContextBaseJavaModule {

    private static final String TAG = "FMOldRouterControlModule";

    /**
     * 命令主键ID
     */
    private static Integer id = new Integer(0);

    /**
     * 获取发送命令id
     */
    private static synchronized Integer getId() {
        // Ids run from 1 to 16777216 and then wrap: after 16777216 is returned, the next call sees
        // id above 0xFFFFFF, sets it to 0 and returns 1. The counter is static, so every instance
        // of the module shares it under the class lock.
        if (id > 0xFFFFFF) {//递增到16777216时归零
            id = 0;
        }
        return ++id;
    }

    /**
     * Runs for each reply the router work thread delivers to callBackHandler, and turns it into a
     * JS callback call via feedback.
     */
    private ZCallback onGetDataCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {
            ZLog.d(TAG, "handleMessage:" + msg);
            //feedback error
            if (msg == null) {
                Log.e(TAG, "handleMessage null:" + promiseArray);
                // A null reply has no id, so every pending callback gets the error, not just one.
                feedbackAllError("unknown error");
                return;
            }
            // Stays -1 if an exception occurs before msg.getId() runs; ids start at 1, so feedback
            // then finds no callback and only logs.
            int id = -1;
            try {
                JSONObject jo = new JSONObject();
                jo.put("RESULT_TYPE", msg.resultTpe.name());
                ZLog.d(TAG, "handleMessage RESULT_TYPE:" + msg.resultTpe.name());
                jo.put("result", msg.response);
                ZLog.d(TAG, "handleMessage response:" + msg.response);
                id = msg.getId();
                ZLog.d(TAG, "handleMessage return:" + id + "--response:" + msg.response);
                CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                // The LAN cookie is cleared and the device marked expired only when a current CPE
                // device exists.
                if (isCookieExpire(msg.response) && cpe != null) {
                    cpe.setLanCookie("");
                    CookieExpireDevicesManager.getInstance().setExpireDevice(cpe.getOid());
                }
                // The JS side gets a JSON string holding RESULT_TYPE (the enum name) and result
                // (the raw response).
                feedback(id, jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes feedback pass "unknown error" as the error argument.
                feedback(id, null);
            }
        }

    };

    /**
     * Returns true only when the response holds an "error" object whose code is -32009. A missing
     * code reads as 0 through optInt. A non-object "error" throws inside the try and gives false.
     */
    private boolean isCookieExpire(JSONObject response) {
        boolean isExpire = false;
        if (response != null) {
            try {
                if (response.has("error")) {
                    JSONObject jo = response.getJSONObject("error");
                    int code = jo.optInt("code");
                    isExpire = code == -32009;
                    Log.e(TAG, "isCookieExpire:" + code + "--res:" + isExpire);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExpire;
    }

    public FMOldRouterControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Created on the first send and then reused by both send methods, so all replies come back
     * through onGetDataCallback.
     */
    Handler callBackHandler = null;

    /**
     * promise
     */
    SparseArray<Callback> promiseArray = new SparseArray<Callback>();

    @Override
    public String getName() {
        return TAG;
    }


    /**
     * 将消息回传给RN层
     *
     * @param id
     * @param result
     */
    synchronized private void feedback(int id, String result) {
        // Runs under the same lock as the put in the send methods. A reply that arrives right away
        // therefore waits until its callback is stored.
        Callback p = promiseArray.get(id);
        if (p == null) {
            Log.e(TAG, "feedback p null");
            return;
        }
        if (result != null) {
            // Success passes null as the error argument and the JSON string as the second
            // argument.
            p.invoke(null, result);
        } else {
            p.invoke("unknown error");
        }
        // Removing the entry means a later reply with the same id finds nothing. Each callback
        // then fires at most once.
        promiseArray.remove(id);
    }

    /**
     * 将网络错误直接执行失败回调
     *
     * @param error
     */
    synchronized private void feedbackAllError(String error) {
        Log.e(TAG, "feedbackAllError:" + promiseArray);
        // Fails every pending command with the same error, then empties the map.
        for (int i = 0; i < promiseArray.size(); i++) {
            Callback p = promiseArray.valueAt(i);
            p.invoke(error, null);
        }
        promiseArray.clear();
    }

    @ReactMethod
    public void sendCmdMessage(String data, Callback promise) {
        try {
            // The id is taken before sending so the reply can be matched back to this callback.
            Integer id = getId();
            ZLog.d(TAG, "sendCmdMessage:" + data + "--id:" + id);
            if (callBackHandler == null) {
                callBackHandler = RouterWorkThread.getInstance().getMyHandler(onGetDataCallback);
            }
            synchronized (this) {
                // The callback is stored only if the send was accepted; a refused send gets its
                // error at once and is never tracked.
                if (CPERnDevice.getInstance().sendCmdMessage(id, data, callBackHandler)) {
                    promiseArray.put(id, promise);
                } else {
                    promise.invoke("unknown error");
                }
            }
        } catch (Exception e) {
            promise.invoke("sendCmdMessage Error");
        }
    }

    @ReactMethod
    public void sendCmdMessageFromLocal(String data, Callback promise) {
        try {
            Integer id = getId();
            ZLog.d(TAG, "sendCmdMessage:" + data + "--id:" + id);
            if (callBackHandler == null) {
                callBackHandler = RouterWorkThread.getInstance().getMyHandler(onGetDataCallback);
            }
            synchronized (this) {
                // Same flow as sendCmdMessage, except that true is passed as an extra argument to
                // CPERnDevice.
                if (CPERnDevice.getInstance().sendCmdMessage(id, data, callBackHandler, true)) {
                    promiseArray.put(id, promise);
                } else {
                    promise.invoke("unknown error");
                }
            }
        } catch (Exception e) {
            promise.invoke("sendCmdMessage Error");
        }
    }

    /**
     * 刷新下数据
     */
    @ReactMethod
    public void updateDeviceListFromCloud(Promise promise) {
        // Resolves straight away with null, without waiting for the fetch started here to finish.
        AppMainBackend.getInstance().getGuWangData(0, null);
        ZLog.e(TAG, "updateDeviceListFromCloud");
        promise.resolve(null);
    }

    @ReactMethod
    public void changeMQTT(String oid, Promise promise) {
        ZLog.e(TAG, "changeMQTT oid:" + oid);
        try {
            //更新mqtt信息
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost == null) {
                // The promise is rejected when no device host matches the oid.
                promise.reject("can not find devHost");
                return;
            }
            Router router = (Router) devHost.getResideUserData();
            if (router == null) {
                ZLog.e(TAG, "changeMQTT router" + router);
                // After rejecting, the host's data is refreshed, so a later call may find router
                // details.
                promise.reject("no devDetail exception");
                devHost.dataReflash();
                return;
            }
            CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
            // A new bound CPEDevice is built from the router only when there is no current one. An
            // existing device is reused and only updated below.
            if (cpe == null) {
                ZBindDevInfo zBindDevInfo = new ZBindDevInfo(router.getOid(), router.getTopic(),
                        router.getHostname(), router.getConnector().getAcckey(), router.getConnector().getUrl());
                cpe = new CPEDevice(zBindDevInfo);
                cpe.setBind(true);
                CPEManage.getInstance().setCurrentCPEDevice(cpe);
                ZLog.e(TAG, "changeMQTT cpe create:" + cpe);
            }
            // Connection key, URL, oid and topic all come from this router, whether the CPE device
            // was just created or already existed.
            cpe.upDataFromMasterSubRouter(router.getConnector().getAcckey(),
                    router.getConnector().getUrl(),
                    router.getOid(),
                    router.getTopic());
            // The device is marked as not in LAN before the promise resolves with true.
            cpe.setInLAN(false);
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e(TAG, "changeMQTT Exception");
            // Any exception, including a router without a connector, rejects with an empty
            // message.
            promise.reject("");
        }

    }

    /*
    用RN传入的设备详情更新MQTT信息
     */
    @ReactMethod
    public void changeMQTTNew(String oid, String devDetail, Promise promise) {

        ZLog.e(TAG, "changeMQTTNew oid:" + oid + "--devDetail:" + devDetail);
        try {
            Router router = null;
            // When devDetail is empty, router stays null here and the router stored on the device
            // host is used instead.
            if (!TextUtils.isEmpty(devDetail)) {
                Gson mGson = new Gson();
                router = mGson.fromJson(devDetail, new TypeToken<Router>() {
                }.getType());
            }
            //更新mqtt信息
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost != null) {
                if (router != null) {
                    // The router parsed from RN replaces the one stored on the host, so later
                    // changeMQTT calls for this oid read it.
                    devHost.setResideUserData(router);
                    ZLog.e(TAG, "changeMQTT setResideUserData");
                } else {
                    router = (Router) devHost.getResideUserData();
                }

            } else {
                ZLog.e(TAG, "changeMQTT can not find devHost");
            }
            // Fails only when there is neither parsed detail nor a stored router. A missing host
            // alone does not fail the call if devDetail parsed.
            if (router == null) {
                ZLog.e(TAG, "return changeMQTT null router" + router);
                promise.reject("no devDetail exception");
                if (devHost != null) {
                    devHost.dataReflash();
                }   //路由器List 数据重走一遍
                return;
            }
            CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpe == null) {
                ZBindDevInfo zBindDevInfo = new ZBindDevInfo(router.getOid(), router.getTopic(),
                        router.getHostname(), router.getConnector().getAcckey(), router.getConnector().getUrl());
                cpe = new CPEDevice(zBindDevInfo);
                cpe.setBind(true);
                CPEManage.getInstance().setCurrentCPEDevice(cpe);
                ZLog.e(TAG, "changeMQTT cpe create:" + cpe);
            }
            ZLog.e(TAG, "upDataFromMasterSubRouter" + router);
            // From here the flow is the same as in changeMQTT, using whichever router was chosen
            // above.
            cpe.upDataFromMasterSubRouter(router.getConnector().getAcckey(),
                    router.getConnector().getUrl(),
                    router.getOid(),
                    router.getTopic());
            cpe.setInLAN(false);
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e(TAG, "changeMQTT Exception");
            // A parse failure in Gson ends up here too and rejects with an empty message.
            promise.reject("");
        }

    }
}
