/*
 * Gathers the Wi-Fi details of the router's APs into a LiveData list for the second step of
 * AP-mode setup. getAp asks the current CPE device for its AP instance list. wifiInfoCallback then
 * sends one Wi-Fi info query for each returned AP identifier. Each reply reaches apListCallback,
 * which keeps only APs with a non-empty ESSID and appends their parameter array through setApList.
 * apList and pendingApList are the state these steps share, and the list grows as replies come in.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置AP模式向导第二步ViewModel
 */
public class ConfigApStepTwoViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * AP列表
     */
    public MutableLiveData<List<JSONArray>> apList = new MutableLiveData<>();

    /**
     * 最近一次提交给apList的列表
     */
    private List<JSONArray> pendingApList;

    public ConfigApStepTwoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取AP
     */
    public void getAp()
    {
        // Starts the chain: the reply to the list call goes to wifiInfoCallback through the router
        // work thread's handler.
        CPEManage.getInstance().getCurrentCPEDeivce().callListInstMethod("Device.ListAp",RouterWorkThread.getInstance().getMyHandler(wifiInfoCallback));
    }

    public MutableLiveData<List<JSONArray>> getApList() {
        return apList;
    }

    /**
     * Appends one AP's parameter array and posts the result. It builds on pendingApList rather
     * than apList.getValue(), because postValue delivers later. If two replies arrive before the
     * first post is dispatched, getValue() would still return the old list and the first AP would
     * be lost; with pendingApList the second call sees [A] and posts [A, B]. synchronized stops
     * two callers from reading the same pendingApList. A fresh list is made each time, so a list
     * already posted is not changed. pendingApList is kept across getAp calls, so new entries are
     * added after earlier ones.
     */
    public synchronized void setApList(JSONArray jsonArray) {
        List<JSONArray> value = pendingApList != null ? pendingApList : apList.getValue();
        value = value == null ? new ArrayList<>() : new ArrayList<>(value);
        value.add(jsonArray);
        pendingApList = value;
        apList.postValue(value);
    }

    /**
     * AP实例列表的CallBack，逐个查询AP的WiFi信息
     */
    public ZCallback wifiInfoCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // Only a transport-level success whose body ZResponse also parses as successful goes
            // on; anything else is dropped silently and apList stays unchanged.
            if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe){
                JSONObject response = result.response;
                if (response == null || !ZResponse.parseResponse(response).getResult()) {
                    return;
                }
                try {
                    // The result is read as an array of AP identifiers. An empty array sends no
                    // queries, and a malformed body is only logged by the catch below.
                    JSONArray ApList = result.response.getJSONArray("result");
                    int length = ApList.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            String ApOID = ApList.getString(i);
                            CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWifiInfo(ApOID,null),RouterWorkThread.getInstance().getMyHandler(apListCallback));
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * AP的CallBack
     */
    public ZCallback apListCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe) {
                JSONObject response = result.response;
                if (response == null || !ZResponse.parseResponse(response).getResult()) {
                    return;
                }
                try {
                    // Only the first result entry's parameter list is used, and an entry whose
                    // ESSID value is empty is not added.
                    JSONArray APInfoList = result.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                    String ssidValue = RouterUtils.getValue(APInfoList, "ESSID");
                    if(!TextUtils.isEmpty(ssidValue)){
                        setApList(APInfoList);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
