/*
 * Runs the network side of the last setup screen and reports through configResult with the
 * fragment's codes: 0 started, 1 success, 2 failure. config writes the prepared parameter array to
 * the current router. On success it connects to Wi-Fi, using the saved credentials when they were
 * passed or, when they were not, reading the router's WLAN parameters first through getWifiInfo.
 * Every failing reply posts 2, but success is never posted here; it is left to the inherited
 * connectWifi and the fragment's search step. configDesc and errorVisible hold text and visibility
 * for the layout.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 配置ap
 * 1、配置ap json
 * 2、连接wifi
 * 3、获取路由器列表
 */
public class ConfigApStepThreeViewModel extends AddHomecareRouterBaseViewModel {

    /**
     * The fragment writes this with setValue, while the reply handlers write it with postValue.
     */
    public MutableLiveData<Integer> configResult = new MutableLiveData<>();
    public MutableLiveData<String> configDesc = new MutableLiveData<>();
    public MutableLiveData<Integer> errorVisible = new MutableLiveData<>(View.GONE);

    public ConfigApStepThreeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads the WLAN parameter list and picks credentials from it: if "WiFi2G" equals "true" the
     * 2.4G SSID and password are used, otherwise the 5G pair. For example, WiFi2G "false" connects
     * with WiFi5GSSID and WiFi5GPassword.
     */
    private void getWifiInfo() {
        JSONArray jsonArray = RouterGetJsonApi.getWlanArray(null);
        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(
                jsonArray,
                RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult msg) {
                        if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe && msg.response != null) {
                            if (ZResponse.parseResponse(msg.response).getResult()) {
                                try {
                                    // Expects a response shaped like
                                    // {"result":[{"ParamList":[...]}]} and reads only the first
                                    // element; a missing key or element throws JSONException,
                                    // which posts 2.
                                    JSONArray json = msg.response.getJSONArray("result");
                                    json = json.getJSONObject(0).getJSONArray("ParamList");
                                    String ssid;
                                    String pwd;
                                    // Calling equals on the literal keeps a null from getValue
                                    // from throwing; null simply selects the 5G pair.
                                    if ("true".equals(RouterUtils.getValue(json, "WiFi2G"))) {
                                        ssid = RouterUtils.getValue(json, "WiFi2GSSID");
                                        pwd = RouterUtils.getValue(json, "WiFi2GPassword");
                                    } else {
                                        ssid = RouterUtils.getValue(json, "WiFi5GSSID");
                                        pwd = RouterUtils.getValue(json, "WiFi5GPassword");
                                    }
                                    connectWifi(ssid, pwd);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    configResult.postValue(2);
                                }
                                // Returning skips the failure post at the end, so a successful
                                // read posts nothing here.
                                return;
                            }
                        }
                        // Covers a null message, a type other than RESULT_OK, a null response and
                        // a parsed result of false.
                        configResult.postValue(2);
                    }
                }),
                10,
                true,
                false);
    }

    /**
     * If wifiDataInfo is set, its 2.4G fields are used, which step two filled from the chosen
     * network's ESSID and WPAPSK; if it is null, the router's WLAN settings are read first.
     */
    public void config(JSONArray jsonArray, WifiDataInfo wifiDataInfo) {
        //配置
        CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(
                jsonArray,
                RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult msg) {
                        if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe && msg.response != null) {
                            if (ZResponse.parseResponse(msg.response).getResult()) {
                                //发送成功
                                if (wifiDataInfo != null) {
                                    //连接已保存的路由器wifi
                                    connectWifi(wifiDataInfo.getSs_id_24(), wifiDataInfo.getPw_24());
                                } else {
                                    //读取当前wifi信息后再连接
                                    getWifiInfo();
                                }
                                return;
                            }
                        }
                        // Covers the same failure cases as getWifiInfo's reply handler.
                        configResult.postValue(2);
                    }
                }),
                10,
                true,
                false);
    }

    public MutableLiveData<String> getConfigDesc() {
        return configDesc;
    }

    public MutableLiveData<Integer> getConfigResult() {
        return configResult;
    }

    public MutableLiveData<Integer> getErrorVisible() {
        return errorVisible;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc.setValue(configDesc);
    }

    /**
     * Setting this triggers the fragment's observer right away on the main thread, which is how
     * retry starts the work again.
     */
    public void setConfigResult(Integer configResult) {
        this.configResult.setValue(configResult);
    }

    public void setErrorVisible(Integer errorVisible) {
        this.errorVisible.setValue(errorVisible);
    }
}
