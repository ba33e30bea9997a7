/*
 * Holds the LiveData state of the WAN detection screen and runs detection over one of two device
 * channels. For ZLink2 devices it starts WANStatusDetect through ZLink2DeviceControl, then polls
 * the status every 3 seconds for at most about 30 queries, and fetches the device ability in
 * parallel. For other devices it enables WAN auto-detect on the current CPE device, polls the WAN
 * type every 3 seconds with no cap, and requests the router ability unless it is already known.
 * Both paths end by posting the parsed Type code, or 0 on failure, to wanDetectResult, which the
 * fragment observes. The fragment must call setIsZlink2Device and setOid before triggerDetect.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WanDetectViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * The single result channel. It holds DETECTING, 0 on any failure, or the Type code parsed
     * from the device reply. Background callbacks write it with postValue, and the fragment writes
     * it with setValue.
     */
    private MutableLiveData<Integer> wanDetectResult;

    private MutableLiveData<String> wanDetectDesc;
    private MutableLiveData<String> wanDetectDescTip;
    private MutableLiveData<Drawable> wanTypeBackground;

    /**
     * These visibility holders store android View visibility ints, which the fragment sets for the
     * current state and the layout reads.
     */
    private MutableLiveData<Integer> wanDetectSucVisible;
    private MutableLiveData<Integer> wanDetectingVisible;
    private MutableLiveData<Integer> wanDetectedVisible;

    private MutableLiveData<Integer> wanDetectErrorVisible;

    private MutableLiveData<String> wanDetectErrorTitle;
    private MutableLiveData<String> wanDetectErrorDesc;

    /**
     * These are the codes compared against wanDetectResult. The device's Type string is parsed and
     * posted unchanged, so values such as 1, 2 or 5 get no case in the fragment and show the
     * unknown-error state like 0.
     */
    public final static int UNKNOWN_ERROR = 0;
    public final static int NETWORK_ABNORMAL = 1;
    public final static int NETWORK_UNPLUGGED = 2;
    public final static int DHCP = 3;
    public final static int PPPoE = 4;
    public final static int UNSUPPORTED = 5;
    public final static int DETECTING = 16;
    private static final String TAG3 = "WanDetectViewModel";
    /**
     * A boxed Boolean that triggerDetect unboxes, so setIsZlink2Device has to run before any
     * detection.
     */
    private Boolean isZlink2Device;
    private String oid;
    /**
     * Set only by a successful GetAbility reply, and null until then. The fragment serialises
     * whatever is here when it navigates.
     */
    private RouterAbility zlink2Ability;
    /**
     * Becomes true once a CPE ability has been stored on the device, or once the device answered
     * with error code -32601. Either way getRouterAbility stops asking.
     */
    private boolean abilityLoaded = false;
    /**
     * Counts ZLink2 status queries since the last accepted start. startZlink2WanDetect resets it,
     * runZlink2Query increments it, and queryZlink2Status stops polling once it reaches 30.
     */
    private int queryCount = 0;
    /**
     * Holds the 3-second retry timers of the CPE path so that onCleared can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WanDetectViewModel(@NonNull Application application) {
        super(application);
        wanDetectResult = new MutableLiveData<>();

        wanDetectDesc = new MutableLiveData<>();
        wanDetectSucVisible = new MutableLiveData<>();

        wanDetectErrorVisible = new MutableLiveData<>();
        wanDetectingVisible = new MutableLiveData<>();
        wanDetectedVisible = new MutableLiveData<>();

        wanDetectDescTip = new MutableLiveData<>();
        wanTypeBackground = new MutableLiveData<>();

        wanDetectErrorDesc = new MutableLiveData<>();
        wanDetectErrorTitle = new MutableLiveData<>();

    }

    /**
     * Router  智能家居，触发宽带自动检测
     */
    private void startZlink2WanDetect(String oid) {
        // The payload is
        // {"services":[{"type":"propertySet","serviceName":"WANStatusDetect","params":{"Type":"-1","Status":"-1"}}]}.
        JSONObject payLoad = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("Type", "-1");
            params.put("Status", "-1");

            JSONObject service = new JSONObject();
            service.put("type", "propertySet");
            service.put("serviceName", "WANStatusDetect");
            service.put("params", params);

            JSONArray services = new JSONArray();
            services.put(service);

            payLoad.put("services", services);

            AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, payLoad.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onResult(String s) {
                    ZLog.d(TAG3, "zlink2SetWanDetect onResult :" + s);
                    try {
                        JSONObject dataJson = new JSONObject(s).getJSONObject("data");
                        dataJson.getJSONArray("services");
                        int errCode = dataJson.getJSONObject("status").getInt("errCode");
                        // errCode 0 means the device accepted the start. Resetting the counter
                        // gives this run the full polling budget.
                        if (errCode == 0) {
                            queryCount = 0;
                            runZlink2Query(oid);
                        } else {
                            // A rejected start posts 0, which the fragment shows as the
                            // unknown-error state.
                            wanDetectResult.postValue(0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        wanDetectResult.postValue(0);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    ZLog.d(TAG3, "zlink2SetWanDetect errorCode:" + i + "   errorMsg:" + s);
                    wanDetectResult.postValue(0);
                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Sends one asynchronous status query and counts it. The count rises as the request goes out,
     * not when its reply arrives.
     */
    private void runZlink2Query(String oid) {
        queryZlink2Status(oid);
        queryCount++;

    }


    /**
     * Asks the device for its ability through the DeviceInfo GetAbility method, using the oid
     * field. It runs alongside detection and never touches wanDetectResult, so a failure here is
     * only logged.
     */
    void requestZlink2Ability() {
        JSONArray services = new JSONArray();
        JSONObject params = new JSONObject();
        JSONObject payLoad = new JSONObject();
        try {
            JSONObject service = new JSONObject();
            service.put("type", "method");
            service.put("subType", "GetAbility");
            service.put("serviceName", "DeviceInfo");
            service.put("params", params);
            services.put(service);
            payLoad.put("services", services);
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, payLoad.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onResult(String s) {
                    ZLog.d(TAG3, "zlink2GetAbility onResult :" + s);
                    try {
                        JSONObject dataJson = new JSONObject(s).getJSONObject("data");
                        JSONArray objArray = dataJson.getJSONArray("services");

                        int errCode = dataJson.getJSONObject("status").getInt("errCode");
                        if (errCode == 0) {

                            // Only the params of the first service entry are mapped onto
                            // RouterAbility.
                            JSONObject routerAbilityjson = objArray.getJSONObject(0).getJSONObject("params");
                            RouterAbility routerAbility = new Gson().fromJson(routerAbilityjson.toString(), RouterAbility.class);
                            // A null Gson result leaves any ability received earlier in place.
                            if (routerAbility != null) {
                                zlink2Ability = routerAbility;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    ZLog.d(TAG3, "zlink2GetAbility errorCode:" + i + "   errorMsg:" + s);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Router  智能家居，查询
     */
    private void queryZlink2Status(String oid) {
        ZLog.d(TAG3, "zlink2Query");
        try {
            JSONArray keyArray = new JSONArray();
            JSONObject payLoad = new JSONObject();
            keyArray.put("Type");
            keyArray.put("Status");
            JSONObject service = new JSONObject();
            service.put("type", "propertyGet");
            service.put("serviceName", "WANStatusDetect");
            service.put("params", keyArray);
            JSONArray services = new JSONArray();
            services.put(service);
            payLoad.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, payLoad.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onResult(String s) {
                    ZLog.d(TAG3, "zlink2Query onResult :" + s);
                    // wantype starts at 0, so a Type that is not a number posts 0, the
                    // unknown-error code.
                    int wantype = 0;
                    try {
                        JSONObject dataJson = new JSONObject(s).getJSONObject("data");
                        JSONArray objArray = dataJson.getJSONArray("services");
                        int errCode = dataJson.getJSONObject("status").getInt("errCode");
                        if (errCode == 0) {

                            String status = objArray.getJSONObject(0).getJSONObject("params").getString("Status");
                            String type = objArray.getJSONObject(0).getJSONObject("params").getString("Type");

                            // A Status of "1" means detection has finished and Type is final. Any
                            // other status means detection is still running.
                            if ("1".equals(status)) {

                                try {
                                    wantype = Integer.valueOf(type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                wanDetectResult.postValue(wantype);
                            } else {
                                //继续查询，每3妙查询一次
                                if (queryCount < 30) {
                                    // Example: after a reset the first query brings the count to
                                    // 1. Each unfinished reply with a count below 30 waits 3
                                    // seconds and sends another query. So the reply to the 30th
                                    // query posts 0, after about 29 waits of 3 seconds, roughly 87
                                    // seconds plus round trips.
                                    Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(a -> {

                                        runZlink2Query(oid);

                                    });
                                } else {
                                    wanDetectResult.postValue(0);
                                }
                            }
                        } else {
                            wanDetectResult.postValue(0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        wanDetectResult.postValue(0);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    ZLog.d(TAG3, "zlink2Query errorCode:" + i + "   errorMsg:" + s);
                    wanDetectResult.postValue(0);
                }
            });


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    public MutableLiveData<String> getWanDetectDesc() {
        return wanDetectDesc;
    }

    public MutableLiveData<String> getWanDetectDescTip() {
        return wanDetectDescTip;
    }

    public MutableLiveData<String> getWanDetectErrorDesc() {
        return wanDetectErrorDesc;
    }

    public MutableLiveData<String> getWanDetectErrorTitle() {
        return wanDetectErrorTitle;
    }

    public MutableLiveData<Integer> getWanDetectErrorVisible() {
        return wanDetectErrorVisible;
    }

    public MutableLiveData<Integer> getWanDetectResult() {
        return wanDetectResult;
    }

    public MutableLiveData<Integer> getWanDetectSucVisible() {
        return wanDetectSucVisible;
    }

    public MutableLiveData<Integer> getWanDetectedVisible() {
        return wanDetectedVisible;
    }

    public MutableLiveData<Integer> getWanDetectingVisible() {
        return wanDetectingVisible;
    }

    public MutableLiveData<Drawable> getWanTypeBackground() {
        return wanTypeBackground;
    }

    /**
     * These setters use setValue and must run on the main thread. Callbacks in this class that may
     * run elsewhere use postValue instead.
     */
    public void setWanDetectDesc(String wanDetectDesc) {
        this.wanDetectDesc.setValue(wanDetectDesc);
    }

    public void setWanDetectDescTip(String wanDetectDescTip) {
        this.wanDetectDescTip.setValue(wanDetectDescTip);
    }

    public void setWanDetectErrorDesc(String wanDetectErrorDesc) {
        this.wanDetectErrorDesc.setValue(wanDetectErrorDesc);
    }

    public void setWanDetectErrorTitle(String wanDetectErrorTitle) {
        this.wanDetectErrorTitle.setValue(wanDetectErrorTitle);
    }

    public void setWanDetectErrorVisible(Integer wanDetectErrorVisible) {
        this.wanDetectErrorVisible.setValue(wanDetectErrorVisible);
    }

    /**
     * Setting DETECTING here makes the fragment's observer call triggerDetect.
     */
    public void setWanDetectResult(Integer wanDetectResult) {
        this.wanDetectResult.setValue(wanDetectResult);
    }

    public void setWanDetectSucVisible(Integer wanDetectSucVisible) {
        this.wanDetectSucVisible.setValue(wanDetectSucVisible);
    }

    public void setWanDetectedVisible(Integer wanDetectedVisible) {
        this.wanDetectedVisible.setValue(wanDetectedVisible);
    }

    public void setWanDetectingVisible(Integer wanDetectingVisible) {
        this.wanDetectingVisible.setValue(wanDetectingVisible);
    }

    public void setWanTypeBackground(Drawable wanTypeBackground) {
        this.wanTypeBackground.setValue(wanTypeBackground);
    }


    /**
     * Handles the reply to the CPE auto-detect enable request. It has three outcomes: retry, fail
     * with 0, or start polling.
     */
    private ZCallback enableDetectCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {

            // With no result, or a non-OK transport result, the whole triggerDetect is repeated
            // after 3 seconds with no retry limit. That repeat also calls getRouterAbility again.
            if (msg == null || ZNetResult.RESULT_TYPE.RESULT_OK != msg.resultTpe) {
                disposables.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(a -> {

                    triggerDetect();

                }));
            } else if (msg.response == null || !ZResponse.parseResponse(msg.response).getResult()) {
                wanDetectResult.postValue(0);
            } else {
                // Auto-detect is enabled, so polling of the WAN type begins.
                query();
            }
        }
    };

    /**
     * Stores the CPE router ability on the current device, or marks it as not available, so that
     * isRouterAbilityReady stops further requests.
     */
    private ZCallback abilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {

            if (msg == null || ZNetResult.RESULT_TYPE.RESULT_OK != msg.resultTpe
                    || msg.response == null || !ZResponse.parseResponse(msg.response).getResult()) {
                // Error code -32601 is treated as a final answer. Any other failure leaves
                // abilityLoaded false, so a later getRouterAbility asks again.
                if (msg != null
                        && msg.getZError() != null
                        && "-32601".equals(msg.getZError().getCode())) {
                    abilityLoaded = true;
                }
            } else {
                try {
                    RouterAbility ability = new Gson().fromJson(msg.response.getJSONObject("result").toString(), RouterAbility.class);
                    CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
                    // The flag is set only when a current device exists to hold the ability.
                    if (device != null) {
                        device.setRouterAbility(ability);
                        abilityLoaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    };

    /**
     * True when this model has already settled the ability, or when the current CPE device already
     * carries one from elsewhere.
     */
    private boolean isRouterAbilityReady() {
        return abilityLoaded
                || CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility() != null;
    }

    /**
     * Requests the router ability only while isRouterAbilityReady is false. The reply goes to
     * abilityCallback through the router work thread handler.
     */
    public void getRouterAbility() {
        if (!isRouterAbilityReady()) {
            CPEManage.getInstance().getCurrentCPEDeivce().callRouterAbility(RouterWorkThread.getInstance().getMyHandler(abilityCallback), 10, true, false);
        }
    }

    /**
     * Handles each WAN type poll on the CPE path. Every outcome except a finished Status schedules
     * another query() after 3 seconds. Unlike the ZLink2 path there is no count limit, so polling
     * stops only on Status "1" or when onCleared disposes the timers.
     */
    private ZCallback queryCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {

            int wantype = 0;
            if (msg == null || ZNetResult.RESULT_TYPE.RESULT_OK != msg.resultTpe
                    || msg.response == null || !ZResponse.parseResponse(msg.response).getResult()) {
                //3s 后重试查询
                disposables.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(a -> {

                    query();

                }));
            } else {
                JSONArray array;
                try {
                    array = msg.response.getJSONArray("result");
                    JSONArray params = array.getJSONObject(0).getJSONArray("ParamList");

                    // RouterUtils.getValue looks up the named entry in the first result's
                    // ParamList.
                    String status = RouterUtils.getValue(params, "Status");
                    if ("1".equals(status)) {

                        String type = RouterUtils.getValue(params, "Type");
                        try {
                            wantype = Integer.valueOf(type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        wanDetectResult.postValue(wantype);
                    } else {
                        //继续查询，每3妙查询一次
                        disposables.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(a -> {

                            query();

                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    disposables.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(a -> {

                        query();

                    }));
                }
            }
        }
    };

    /**
     * Sends one WAN type read to the current CPE device. queryCallback handles the reply.
     */
    public void query() {

        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWANType(null), RouterWorkThread.getInstance().getMyHandler(queryCallback));
    }

    /**
     * 手动触发wan 自动检测
     */
    public void triggerDetect() {
        // The ZLink2 path sends the start command and the ability request back to back. Both are
        // asynchronous and independent of each other.
        if (isZlink2Device) {
            startZlink2WanDetect(oid);

            requestZlink2Ability();
        } else {
            // Enables WAN auto-detect on the current CPE device. Polling starts only after
            // enableDetectCallback sees a successful reply.
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.enableWanAutoDetect(null), RouterWorkThread.getInstance().getMyHandler(enableDetectCallback), 10, false, false);
            getRouterAbility();
        }
    }

    /**
     * Returns null until requestZlink2Ability has received a successful reply.
     */
    public RouterAbility getZlink2Ability() {
        return zlink2Ability;
    }

    public void setIsZlink2Device(boolean zlink2Device) {
        isZlink2Device = zlink2Device;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels the pending 3-second retries that were added to disposables.
        disposables.dispose();
    }

}
