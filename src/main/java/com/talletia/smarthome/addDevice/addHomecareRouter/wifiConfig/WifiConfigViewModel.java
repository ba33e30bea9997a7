/*
 * Holds the state of a screen for editing the 2.4G and 5G Wi-Fi names and passwords, a web
 * password and a scheduled-upgrade flag, and exposes each value, error, strength badge and
 * visibility switch as LiveData. getWifiInfo and getTimerUpgrade load the current values from the
 * device along one of two paths chosen by isZlink2Device: JSON propertyGet commands sent to the
 * device named by oid, or parameter requests through the current CPE device answered by ZCallback
 * handlers. Both paths write their results with postValue, and a reply that reports failure leaves
 * the values as they were. The TextWatchers store the user's edits, show per-field errors and
 * password strength, and each one ends by updating nextClickable, in most cases by calling
 * nextClickable(), which re-validates every field. setOid and setIsZlink2Device must run before
 * the load methods, because isZlink2Device starts null and is unboxed there.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;
import com.talletia.smarthome.router.utils.SLRouterUtils;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values reach this class from two sides. Watchers and setters run on the main thread and use
 * setValue, while device replies arrive in callbacks and use postValue, which LiveData accepts
 * from any thread.
 */
public class WifiConfigViewModel extends AddHomecareRouterBaseViewModel {

    /**
     * Log tag for the ZLog.d lines in the ZLink2 request callbacks.
     */
    public static final String TAG5 = "WifiConfigViewModel";

    /**
     * Starts false and becomes true only when a reply carries EnableSync equal to "1". While it is
     * true, nextClickable() skips every 5G SSID and 5G password check.
     */
    public MutableLiveData<Boolean> dualFrequencyEnable = new MutableLiveData<>(false);
    /**
     * A visibility pair for the view that starts as GONE and VISIBLE; in this class it changes
     * only through its setter.
     */
    public MutableLiveData<Integer> dualFrequencyOn = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> dualFrequencyOff = new MutableLiveData<>(View.VISIBLE);
    public MutableLiveData<String> wifiSSIDName = new MutableLiveData<>();
    public MutableLiveData<String> wifiPwd = new MutableLiveData<>();
    public MutableLiveData<Boolean> wifiPwdVisible = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GSSIDName = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GPwd = new MutableLiveData<>();
    public MutableLiveData<Boolean> wifi5GPwdVisible = new MutableLiveData<>();
    /**
     * While false, the web password is validated on its own, both in nextClickable() and in
     * webPwdWatcher. While true, those checks are skipped and its error stays hidden.
     */
    public MutableLiveData<Boolean> isRelateWifiPwd = new MutableLiveData<>(false);
    /**
     * Starts true and is overwritten only by a successful TimerEnable reply. On the CPE path, a
     * device whose ability does not report timer upgrade is never asked, so the value stays true.
     */
    public MutableLiveData<Boolean> isAutoUpgradeIdleTime = new MutableLiveData<>(true);
    public MutableLiveData<Integer> autoUpgradeVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> webPwd = new MutableLiveData<>();
    public MutableLiveData<Integer> webPwdLayoutVisible = new MutableLiveData<>();
    /**
     * Holds one of HIGH, MIDDLE or LOW and starts at 1, which is MIDDLE. A power reply whose
     * PowerUpEnable and TxPower match none of the three known pairs leaves the current level
     * unchanged.
     */
    public MutableLiveData<Integer> RSSIStatus = new MutableLiveData<>(1);

    /**
     * The Next control starts at half opacity and not clickable. Each text watcher recomputes
     * nextClickable after an edit.
     */
    public MutableLiveData<Float> nextAlpha = new MutableLiveData<>(0.5f);
    public MutableLiveData<Boolean> nextClickable = new MutableLiveData<>(false);

    /**
     * Signal levels used for RSSIStatus. A lower number means a stronger setting, so HIGH is 0 and
     * LOW is 2.
     */
    public static final int HIGH = 0;
    public static final int MIDDLE = 1;
    public static final int LOW = 2;

    /**
     * These drawables are built in the field initializers through the base class's getDrawable, so
     * the base constructor must already have run. Every password toggle starts with the closed-eye
     * image and changes only through its setter.
     */
    public MutableLiveData<Drawable> commonWifiPwdVisibleImg = new MutableLiveData<>(getDrawable(R.drawable.hrouter_img_home_eye_close));
    public MutableLiveData<Drawable> wifi2GPwdVisibleImg = new MutableLiveData<>(getDrawable(R.drawable.hrouter_img_home_eye_close));
    public MutableLiveData<Drawable> wifi5GPwdVisibleImg = new MutableLiveData<>(getDrawable(R.drawable.hrouter_img_home_eye_close));
    public MutableLiveData<Drawable> webPwdVisibleImg = new MutableLiveData<>(getDrawable(R.drawable.hrouter_img_home_eye_close));
    public MutableLiveData<Drawable> webPwd5GVisibleImg = new MutableLiveData<>(getDrawable(R.drawable.hrouter_img_home_eye_close));
    public MutableLiveData<Boolean> commonWifiPwdVisibleStatus = new MutableLiveData<>(false);

    /**
     * The password strength badge for each band stays GONE until a password passes the length and
     * ASCII checks. The text, colour and background are then set together from one strength level.
     */
    public MutableLiveData<Integer> wifi2GPwdStrVisibleStatus = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> wifi5GPwdStrVisibleStatus = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> wifi2GPwdStrText = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GPwdStrText = new MutableLiveData<>();
    public MutableLiveData<Integer> wifi2GPwdStrTextColor = new MutableLiveData<>();
    public MutableLiveData<Integer> wifi5GPwdStrTextColor = new MutableLiveData<>();
    public MutableLiveData<Drawable> wifi2GPwdStrBg = new MutableLiveData<>();
    public MutableLiveData<Drawable> wifi5GPwdStrBg = new MutableLiveData<>();

    public MutableLiveData<Boolean> wifi2GPwdVisibleStatus = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> wifi5GPwdVisibleStatus = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> webPwdVisibleStatus = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> webPwd5GVisibleStatus = new MutableLiveData<>(false);

    /**
     * Each error has a visibility flag and a text. The watchers hide their own flag before
     * re-checking, while nextClickable() only ever raises flags, so an error shown by
     * nextClickable() stays until that field's watcher runs again.
     */
    public MutableLiveData<Integer> wifi2GPwdErrorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> wifi5GPwdErrorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> wifi2GErrorValue = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GErrorValue = new MutableLiveData<>();

    public MutableLiveData<Integer> wifi2GSSIDErrorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> wifi5GSSIDErrorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> wifi2GSSIDErrorValue = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GSSIDErrorValue = new MutableLiveData<>();

    public MutableLiveData<Integer> webPWDErrorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> webPWDErrorValue = new MutableLiveData<>();

    public MutableLiveData<String> wifi2GPwdErrorValue = new MutableLiveData<>();

    /**
     * Raw WiFi2G and WiFi5G values copied from the load replies. These are plain fields, not
     * LiveData, so nothing is notified when a reply changes them, and they may be written from
     * callback threads.
     */
    public String wifi2G = "";
    public String wifi5G = "";
    public String instance2G = "";
    public String instance5G = "";

    /**
     * The device id passed as the target of every sendCmdFromLocal call here. It must be set
     * before any zlink2 method runs.
     */
    public String oid;
    /**
     * A boxed flag that stays null until setIsZlink2Device is called. getTimerUpgrade and
     * getWifiInfo unbox it to choose their path, so calling either one first throws
     * NullPointerException.
     */
    public Boolean isZlink2Device;

    public WifiConfigViewModel(@NonNull Application application) {
        super(application);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setIsZlink2Device(boolean val) {
        isZlink2Device = val;
    }

    public MutableLiveData<Boolean> getDualFrequencyEnable() {
        return dualFrequencyEnable;
    }

    /**
     * Like every setter in this class, it uses setValue, which LiveData allows only on the main
     * thread. Code that runs in reply callbacks must post values instead.
     */
    public void setDualFrequencyEnable(Boolean dualFrequencyEnable) {
        this.dualFrequencyEnable.setValue(dualFrequencyEnable);
    }

    public MutableLiveData<Integer> getDualFrequencyOn() {
        return dualFrequencyOn;
    }

    public void setDualFrequencyOn(Integer dualFrequencyOn) {
        this.dualFrequencyOn.setValue(dualFrequencyOn);
    }

    public MutableLiveData<Integer> getDualFrequencyOff() {
        return dualFrequencyOff;
    }

    public void setDualFrequencyOff(Integer dualFrequencyOff) {
        this.dualFrequencyOff.setValue(dualFrequencyOff);
    }

    public void setWifiSSIDName(String wifiSSIDName) {
        this.wifiSSIDName.setValue(wifiSSIDName);
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd.setValue(wifiPwd);
    }

    public void setWifiPwdVisible(Boolean wifiPwdVisible) {
        this.wifiPwdVisible.setValue(wifiPwdVisible);
    }

    public void setWifi5GSSIDName(String wifi5GSSIDName) {
        this.wifi5GSSIDName.setValue(wifi5GSSIDName);
    }

    public void setWifi5GPwd(String wifi5GPwd) {
        this.wifi5GPwd.setValue(wifi5GPwd);
    }

    public void setWifi5GPwdVisible(Boolean wifi5GPwdVisible) {
        this.wifi5GPwdVisible.setValue(wifi5GPwdVisible);
    }

    public void setIsRelateWifiPwd(Boolean isRelateWifiPwd) {
        this.isRelateWifiPwd.setValue(isRelateWifiPwd);
    }

    public void setIsAutoUpgradeIdleTime(Boolean isAutoUpgradeIdleTime) {
        this.isAutoUpgradeIdleTime.setValue(isAutoUpgradeIdleTime);
    }

    public void setAutoUpgradeVisible(Integer autoUpgradeVisible) {
        this.autoUpgradeVisible.setValue(autoUpgradeVisible);
    }

    public MutableLiveData<Boolean> getIsAutoUpgradeIdleTime() {
        return isAutoUpgradeIdleTime;
    }

    public MutableLiveData<Integer> getAutoUpgradeVisible() {
        return autoUpgradeVisible;
    }

    public void setWebPwd(String webPwd) {
        this.webPwd.setValue(webPwd);
    }

    public void setWebPwdLayoutVisible(Integer webPwdLayoutVisible) {
        this.webPwdLayoutVisible.setValue(webPwdLayoutVisible);
    }

    public MutableLiveData<Integer> getRSSIStatus() {
        return RSSIStatus;
    }

    public void setRSSIStatus(Integer RSSIStatus) {
        this.RSSIStatus.setValue(RSSIStatus);
    }

    public MutableLiveData<Float> getNextAlpha() {
        return nextAlpha;
    }

    public void setNextAlpha(Float nextAlpha) {
        this.nextAlpha.setValue(nextAlpha);
    }

    public MutableLiveData<Boolean> getNextClickable() {
        return nextClickable;
    }

    public void setNextClickable(Boolean nextClickable) {
        this.nextClickable.setValue(nextClickable);
    }

    public MutableLiveData<Drawable> getCommonWifiPwdVisibleImg() {
        return commonWifiPwdVisibleImg;
    }

    public void setCommonWifiPwdVisibleImg(Drawable commonWifiPwdVisibleImg) {
        this.commonWifiPwdVisibleImg.setValue(commonWifiPwdVisibleImg);
    }

    public MutableLiveData<Boolean> getCommonWifiPwdVisibleStatus() {
        return commonWifiPwdVisibleStatus;
    }

    public void setCommonWifiPwdVisibleStatus(Boolean commonWifiPwdVisibleStatus) {
        this.commonWifiPwdVisibleStatus.setValue(commonWifiPwdVisibleStatus);
    }

    public MutableLiveData<Integer> getWifi2GPwdStrVisibleStatus() {
        return wifi2GPwdStrVisibleStatus;
    }

    public void setWifi2GPwdStrVisibleStatus(Integer wifi2GPwdStrVisibleStatus) {
        this.wifi2GPwdStrVisibleStatus.setValue(wifi2GPwdStrVisibleStatus);
    }

    public MutableLiveData<Integer> getWifi5GPwdStrVisibleStatus() {
        return wifi5GPwdStrVisibleStatus;
    }

    public void setWifi5GPwdStrVisibleStatus(Integer wifi5GPwdStrVisibleStatus) {
        this.wifi5GPwdStrVisibleStatus.setValue(wifi5GPwdStrVisibleStatus);
    }

    public MutableLiveData<String> getWifi2GPwdStrText() {
        return wifi2GPwdStrText;
    }

    public void setWifi2GPwdStrText(String wifi2GPwdStrText) {
        this.wifi2GPwdStrText.setValue(wifi2GPwdStrText);
    }

    public MutableLiveData<String> getWifi5GPwdStrText() {
        return wifi5GPwdStrText;
    }

    public void setWifi5GPwdStrText(String wifi5GPwdStrText) {
        this.wifi5GPwdStrText.setValue(wifi5GPwdStrText);
    }

    public MutableLiveData<Integer> getWifi2GPwdStrTextColor() {
        return wifi2GPwdStrTextColor;
    }

    public void setWifi2GPwdStrTextColor(Integer wifi2GPwdStrTextColor) {
        this.wifi2GPwdStrTextColor.setValue(wifi2GPwdStrTextColor);
    }

    public MutableLiveData<Integer> getWifi5GPwdStrTextColor() {
        return wifi5GPwdStrTextColor;
    }

    public void setWifi5GPwdStrTextColor(Integer wifi5GPwdStrTextColor) {
        this.wifi5GPwdStrTextColor.setValue(wifi5GPwdStrTextColor);
    }

    public MutableLiveData<Drawable> getWifi2GPwdStrBg() {
        return wifi2GPwdStrBg;
    }

    public void setWifi2GPwdStrBg(Drawable wifi2GPwdStrBg) {
        this.wifi2GPwdStrBg.setValue(wifi2GPwdStrBg);
    }

    public MutableLiveData<Drawable> getWifi5GPwdStrBg() {
        return wifi5GPwdStrBg;
    }

    public void setWifi5GPwdStrBg(Drawable wifi5GPwdStrBg) {
        this.wifi5GPwdStrBg.setValue(wifi5GPwdStrBg);
    }

    public MutableLiveData<Drawable> getWifi2GPwdVisibleImg() {
        return wifi2GPwdVisibleImg;
    }

    public void setWifi2GPwdVisibleImg(Drawable wifi2GPwdVisibleImg) {
        this.wifi2GPwdVisibleImg.setValue(wifi2GPwdVisibleImg);
    }

    public MutableLiveData<Drawable> getWifi5GPwdVisibleImg() {
        return wifi5GPwdVisibleImg;
    }

    public void setWifi5GPwdVisibleImg(Drawable wifi5GPwdVisibleImg) {
        this.wifi5GPwdVisibleImg.setValue(wifi5GPwdVisibleImg);
    }

    public MutableLiveData<Boolean> getWifi2GPwdVisibleStatus() {
        return wifi2GPwdVisibleStatus;
    }

    public void setWifi2GPwdVisibleStatus(Boolean wifi2GPwdVisibleStatus) {
        this.wifi2GPwdVisibleStatus.setValue(wifi2GPwdVisibleStatus);
    }

    public MutableLiveData<Boolean> getWifi5GPwdVisibleStatus() {
        return wifi5GPwdVisibleStatus;
    }

    public void setWifi5GPwdVisibleStatus(Boolean wifi5GPwdVisibleStatus) {
        this.wifi5GPwdVisibleStatus.setValue(wifi5GPwdVisibleStatus);
    }

    public MutableLiveData<Drawable> getWebPwdVisibleImg() {
        return webPwdVisibleImg;
    }

    public void setWebPwdVisibleImg(Drawable webPwdVisibleImg) {
        this.webPwdVisibleImg.setValue(webPwdVisibleImg);
    }

    public MutableLiveData<Boolean> getWebPwdVisibleStatus() {
        return webPwdVisibleStatus;
    }

    public void setWebPwdVisibleStatus(Boolean webPwdVisibleStatus) {
        this.webPwdVisibleStatus.setValue(webPwdVisibleStatus);
    }

    public MutableLiveData<Drawable> getWebPwd5GVisibleImg() {
        return webPwd5GVisibleImg;
    }

    public void setWebPwd5GVisibleImg(Drawable webPwd5GVisibleImg) {
        this.webPwd5GVisibleImg.setValue(webPwd5GVisibleImg);
    }

    public MutableLiveData<Boolean> getWebPwd5GVisibleStatus() {
        return webPwd5GVisibleStatus;
    }

    public void setWebPwd5GVisibleStatus(Boolean webPwd5GVisibleStatus) {
        this.webPwd5GVisibleStatus.setValue(webPwd5GVisibleStatus);
    }

    public MutableLiveData<Integer> getWifi2GPwdErrorVisible() {
        return wifi2GPwdErrorVisible;
    }

    public void setWifi2GPwdErrorVisible(Integer wifi2GPwdErrorVisible) {
        this.wifi2GPwdErrorVisible.setValue(wifi2GPwdErrorVisible);
    }

    public MutableLiveData<Integer> getWifi5GPwdErrorVisible() {
        return wifi5GPwdErrorVisible;
    }

    public void setWifi5GPwdErrorVisible(Integer wifi5GPwdErrorVisible) {
        this.wifi5GPwdErrorVisible.setValue(wifi5GPwdErrorVisible);
    }

    public MutableLiveData<String> getWifi2GErrorValue() {
        return wifi2GErrorValue;
    }

    public void setWifi2GErrorValue(String wifi2GErrorValue) {
        this.wifi2GErrorValue.setValue(wifi2GErrorValue);
    }

    public MutableLiveData<String> getWifi5GErrorValue() {
        return wifi5GErrorValue;
    }

    public void setWifi5GErrorValue(String wifi5GErrorValue) {
        this.wifi5GErrorValue.setValue(wifi5GErrorValue);
    }

    public MutableLiveData<Integer> getWifi2GSSIDErrorVisible() {
        return wifi2GSSIDErrorVisible;
    }

    public void setWifi2GSSIDErrorVisible(Integer wifi2GSSIDErrorVisible) {
        this.wifi2GSSIDErrorVisible.setValue(wifi2GSSIDErrorVisible);
    }

    public MutableLiveData<Integer> getWifi5GSSIDErrorVisible() {
        return wifi5GSSIDErrorVisible;
    }

    public void setWifi5GSSIDErrorVisible(Integer wifi5GSSIDErrorVisible) {
        this.wifi5GSSIDErrorVisible.setValue(wifi5GSSIDErrorVisible);
    }

    public MutableLiveData<String> getWifi2GSSIDErrorValue() {
        return wifi2GSSIDErrorValue;
    }

    public void setWifi2GSSIDErrorValue(String wifi2GSSIDErrorValue) {
        this.wifi2GSSIDErrorValue.setValue(wifi2GSSIDErrorValue);
    }

    public MutableLiveData<String> getWifi5GSSIDErrorValue() {
        return wifi5GSSIDErrorValue;
    }

    public void setWifi5GSSIDErrorValue(String wifi5GSSIDErrorValue) {
        this.wifi5GSSIDErrorValue.setValue(wifi5GSSIDErrorValue);
    }

    public MutableLiveData<Integer> getWebPWDErrorVisible() {
        return webPWDErrorVisible;
    }

    public void setWebPWDErrorVisible(Integer webPWDErrorVisible) {
        this.webPWDErrorVisible.setValue(webPWDErrorVisible);
    }

    public MutableLiveData<String> getWebPWDErrorValue() {
        return webPWDErrorValue;
    }

    public void setWebPWDErrorValue(String webPWDErrorValue) {
        this.webPWDErrorValue.setValue(webPWDErrorValue);
    }

    public MutableLiveData<String> getWifiSSIDName() {
        return wifiSSIDName;
    }

    public MutableLiveData<String> getWifiPwd() {
        return wifiPwd;
    }

    public MutableLiveData<Boolean> getWifiPwdVisible() {
        return wifiPwdVisible;
    }

    public MutableLiveData<String> getWifi5GSSIDName() {
        return wifi5GSSIDName;
    }

    public MutableLiveData<String> getWifi5GPwd() {
        return wifi5GPwd;
    }

    public MutableLiveData<Boolean> getWifi5GPwdVisible() {
        return wifi5GPwdVisible;
    }

    public MutableLiveData<Boolean> getIsRelateWifiPwd() {
        return isRelateWifiPwd;
    }

    public MutableLiveData<String> getWebPwd() {
        return webPwd;
    }

    public MutableLiveData<Integer> getWebPwdLayoutVisible() {
        return webPwdLayoutVisible;
    }

    /**
     * Reads whether timed upgrade is enabled and stores the answer in isAutoUpgradeIdleTime. The
     * call returns at once, and the value arrives later from the callback on either path.
     */
    public void getTimerUpgrade() {
        if (isZlink2Device) {
            try {
                // Builds
                // {"services":[{"type":"propertyGet","serviceName":"ScheduledUpgrade","params":["TimerEnable"]}]},
                // the same request shape that the other zlink2 methods use with their own service
                // and parameter names.
                JSONArray getParam = new JSONArray();
                JSONObject serviceParam = new JSONObject();
                JSONObject params = new JSONObject();
                JSONArray services = new JSONArray();

                getParam.put("TimerEnable");

                serviceParam.put("type", "propertyGet");
                serviceParam.put("serviceName", "ScheduledUpgrade");
                serviceParam.put("params", getParam);

                services.put(serviceParam);
                params.put("services", services);
                // The reply is handled in the anonymous Zlink2Callback. Errors are only logged, so
                // a failed request leaves isAutoUpgradeIdleTime at its current value.
                ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, params.toString(), "propertyGet", new Zlink2Callback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ZLog.d(TAG5, "getTimerUpgrade " + "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onResult(String data) {
                        ZLog.d(TAG5, "getTimerUpgrade onResult :" + data);
                        try {
                            // The expected reply carries data.services[0].params.TimerEnable and
                            // data.status.errCode. A nonzero errCode or a malformed reply leaves
                            // isAutoUpgradeIdleTime as it was.
                            JSONObject dataJson = new JSONObject(data).getJSONObject("data");
                            JSONArray services = dataJson.getJSONArray("services");
                            JSONObject status = dataJson.getJSONObject("status");
                            int errCode = status.getInt("errCode");
                            if (errCode == 0) {
                                JSONObject serviceObj = services.getJSONObject(0);
                                JSONObject params = serviceObj.getJSONObject("params");
                                String timerEnable = params.getString("TimerEnable");

                                // Compares case-insensitively with "true", so "TRUE" gives true,
                                // while "1" or any other text gives false.
                                isAutoUpgradeIdleTime.postValue("true".equalsIgnoreCase(timerEnable));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                // This catch is needed because org.json's put declares the checked JSONException.
                // The request is not sent if building it throws.
                e.printStackTrace();
            }
        } else {
            // Assumes that a current CPE device is already selected in CPEManage. Its
            // RouterAbility decides whether the timer request is made at all.
            RouterAbility discoverRouterInfo = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
            // Sends the request only when the ability reports exactly 1. A null ability or any
            // other value sends nothing.
            if (discoverRouterInfo != null && 1 == discoverRouterInfo.getTimerUpgrade()) {
                // Uses the RouterGetJsonApi class from the homerouter base package, not the one
                // imported at the top. The reply goes to timerUpgradeCallback through the
                // RouterWorkThread handler.
                CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(
                        com.talletia.homerouter.base.business.RouterGetJsonApi.getTimerUpgrade(null),
                        RouterWorkThread.getInstance().getMyHandler(timerUpgradeCallback));
            }
        }
    }

    /**
     * Handles the CPE timer reply. Any failure, whether a null message, a result type other than
     * OK, no response, a response that parses as unsuccessful or a parse exception, leaves
     * isAutoUpgradeIdleTime as it was.
     */
    public ZCallback timerUpgradeCallback = new ZCallback() {
        
        @Override
        public void handleMessage(ZNetResult msg) {
            if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe &&
                    msg.response != null &&
                    ZResponse.parseResponse(msg.response).getResult()) {

                try {
                    // The value is read from result[0].ParamList, a list that RouterUtils.getValue
                    // searches by parameter name.
                    JSONArray param = msg.response
                            .getJSONArray("result")
                            .getJSONObject(0)
                            .getJSONArray("ParamList");

                    String timerEnabler = RouterUtils.getValue(param, "TimerEnable");

                    // Uses the same case-insensitive "true" test as the zlink2 path, so both paths
                    // turn the same reply text into the same flag.
                    isAutoUpgradeIdleTime.postValue("true".equalsIgnoreCase(timerEnabler));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Loads the SSIDs, passwords, dual-band flag and power level. On the zlink2 path, three
     * independent requests are sent, and their replies may arrive in any order.
     */
    public void getWifiInfo() {
        if (isZlink2Device) {
            zlink2GetWifi();
            zlink2GetPower();
            zlink2GetWlanDualBand();
        } else {
            RouterAbility ability = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
            // When the device supports dual-band sync (ability value 1), the WLAN config request
            // is made from dualBandCallback after the sync reply. Otherwise it is made here at
            // once.
            if (ability != null && ability.getDualBandSync() == 1) {
                CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWlanDualBand(null), RouterWorkThread.getInstance().getMyHandler(dualBandCallback));
            } else {
                loadWlanConfig();
            }
            // The power request runs on both CPE branches and does not wait for either WLAN
            // request.
            loadWlanPowerInfo();
        }
    }

    /**
     * Handles the CPE dual-band reply. On success, EnableSync "1" (compared case-insensitively)
     * sets dualFrequencyEnable to true and any other value sets it to false.
     */
    public ZCallback dualBandCallback = new ZCallback() {
        
        @Override
        public void handleMessage(ZNetResult msg) {
            if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe &&
                    msg.response != null &&
                    ZResponse.parseResponse(msg.response).getResult()) {
                try {
                    JSONArray param = msg.response
                            .getJSONArray("result")
                            .getJSONObject(0)
                            .getJSONArray("ParamList");
                    String enableSync = RouterUtils.getValue(param, "EnableSync");
                    dualFrequencyEnable.postValue("1".equalsIgnoreCase(enableSync));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sits outside the success check, so the WLAN config is requested even when the sync
            // reply fails. The sync flag is then left as it was.
            loadWlanConfig();
        }
    };

    /**
     * Requests the CPE WLAN parameters and copies the 2.4G and 5G SSIDs and passwords into the
     * LiveData fields. A failed reply changes nothing.
     */
    public final void loadWlanConfig(){
        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWlanArray(null), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {

            @Override
            public void handleMessage(ZNetResult msg) {
                // These are the same four success conditions that the other ZCallback handlers in
                // this class use.
                if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe &&
                        msg.response != null &&
                        ZResponse.parseResponse(msg.response).getResult()) {
                    try {
                        JSONArray param = msg.response
                                .getJSONArray("result")
                                .getJSONObject(0)
                                .getJSONArray("ParamList");
                        
                        // wifi2G and wifi5G are plain fields. The four LiveData fields below are
                        // posted, so the view learns of them on a later main-thread pass.
                        wifi2G = RouterUtils.getValue(param, "WiFi2G");
                        wifi5G = RouterUtils.getValue(param, "WiFi5G");
                        wifiSSIDName.postValue(RouterUtils.getValue(param, "WiFi2GSSID"));
                        wifiPwd.postValue(RouterUtils.getValue(param, "WiFi2GPassword"));

                        wifi5GSSIDName.postValue(RouterUtils.getValue(param, "WiFi5GSSID"));
                        wifi5GPwd.postValue(RouterUtils.getValue(param, "WiFi5GPassword"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }), 10, true, false);
    }
    
    public final void loadWlanPowerInfo(){
        // The WLAN manager answers asynchronously with itself and a support status, and both are
        // handed to updateRssiStatus.
        CPEBusinessAdapterAdapter.getWlanManage().tryGetWLANPowerInfo((manage, status) -> updateRssiStatus(manage, status));
    }

    /**
     * Reads EnableSync from the device's BandSteering service and sets dualFrequencyEnable to true
     * only when the value is "1".
     */
    public void zlink2GetWlanDualBand() {
        JSONArray getParam = new JSONArray();
        JSONObject params = new JSONObject();
        try {
            getParam.put("EnableSync");

            JSONObject serviceParam = new JSONObject();
            serviceParam.put("type", "propertyGet");
            serviceParam.put("serviceName", "BandSteering");
            serviceParam.put("params", getParam);

            JSONArray services = new JSONArray();
            services.put(serviceParam);
            params.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, params.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG5, "zlink2GetWlanDualBand " + "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onResult(String data) {
                    ZLog.d(TAG5, "zlink2GetWlanDualBand onResult :" + data);

                    try {
                        // A reply is used only if data.status.errCode is 0. The value is read from
                        // data.services[0].params, and a missing key throws JSONException, which
                        // is caught, so nothing is changed.
                        JSONObject dataJson = new JSONObject(data).getJSONObject("data");
                        JSONArray services = dataJson.getJSONArray("services");
                        JSONObject status = dataJson.getJSONObject("status");
                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject serviceObj = services.getJSONObject(0);
                            JSONObject params = serviceObj.getJSONObject("params");
                            String enableSync = params.getString("EnableSync");

                            dualFrequencyEnable.postValue("1".equalsIgnoreCase(enableSync));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the 2.4G and 5G settings from the WiFi-Basic service. On errCode 0 it copies the raw
     * WiFi2G and WiFi5G values and posts both bands' SSIDs and passwords.
     */
    public void zlink2GetWifi() {
        JSONArray getParam = new JSONArray();
        JSONObject params = new JSONObject();

        try {
            getParam.put("WiFi2G");
            getParam.put("WiFi2GEnable");
            getParam.put("WiFi2GSSID");
            getParam.put("WiFi2GPassword");
            getParam.put("WiFi2GPowerUpEnable");
            getParam.put("WiFi5G");
            getParam.put("WiFi5GEnable");
            getParam.put("WiFi5GSSID");
            getParam.put("WiFi5GPassword");

            JSONObject serviceParam = new JSONObject();
            serviceParam.put("type", "propertyGet");
            serviceParam.put("serviceName", "WiFi-Basic");
            serviceParam.put("params", getParam);

            JSONArray services = new JSONArray();
            services.put(serviceParam);
            params.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, params.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG5, "zlink2GetWifi " + "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onResult(String data) {
                    // The response carries the Wi-Fi passwords, so its content is not logged
                    ZLog.d(TAG5, "zlink2GetWifi onResult");

                    try {
                        JSONObject dataJson = new JSONObject(data).getJSONObject("data");
                        JSONArray services = dataJson.getJSONArray("services");
                        JSONObject status = dataJson.getJSONObject("status");
                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {
                            // Reads one key at a time from services[0].params. A missing key stops
                            // at the JSONException after the earlier values are already set; for
                            // example, without WiFi5GSSID, both raw fields and the 2.4G SSID and
                            // password are updated, but the 5G pair is not.
                            wifi2G = services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi2G");
                            wifi5G = services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi5G");
                            wifiSSIDName.postValue(services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi2GSSID"));
                            wifiPwd.postValue(services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi2GPassword"));

                            wifi5GSSIDName.postValue(services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi5GSSID"));
                            wifi5GPwd.postValue(services
                                    .getJSONObject(0)
                                    .getJSONObject("params")
                                    .getString("WiFi5GPassword"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the radio settings from the WiFi-Radio service and turns the first RadioAbility entry
     * into an RSSIStatus level.
     */
    public final void zlink2GetPower() {
        try {
            JSONArray getParam = new JSONArray();
            JSONObject params = new JSONObject();

            getParam.put("RadioAbility");
            getParam.put("RadioAbilityLength");

            JSONObject serviceParam = new JSONObject();
            serviceParam.put("type", "propertyGet");
            serviceParam.put("serviceName", "WiFi-Radio");
            serviceParam.put("params", getParam);

            JSONArray services = new JSONArray();
            services.put(serviceParam);
            params.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, params.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG5, "zlink2GetPower " + "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onResult(String data) {
                    ZLog.d(TAG5, "zlink2GetPower onResult :" + data);

                    try {
                        JSONObject dataJson = new JSONObject(data).getJSONObject("data");
                        JSONArray services = dataJson.getJSONArray("services");
                        JSONObject status = dataJson.getJSONObject("status");
                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {
                            JSONArray radioAbility = services.getJSONObject(0).getJSONObject("params").getJSONArray("RadioAbility");
                            if (radioAbility != null) {
                                // Only element 0 of RadioAbility is read, and an empty array
                                // throws JSONException, which the catch below absorbs.
                                String powerUpEnable = radioAbility.getJSONObject(0).getString("PowerUpEnable");
                                String txPower = radioAbility.getJSONObject(0).getString("TxPower");
                                // PowerUpEnable is compared case-insensitively and TxPower
                                // exactly. For example, "FALSE" with "5" gives LOW, "false" with
                                // "1" gives MIDDLE, and "true" with "1" gives HIGH, while "true"
                                // with "5" changes nothing.
                                if (powerUpEnable.equalsIgnoreCase("false") && "5".equals(txPower)) {
                                    RSSIStatus.postValue(LOW);
                                } else if (powerUpEnable.equalsIgnoreCase("false") && "1".equals(txPower)) {
                                    RSSIStatus.postValue(MIDDLE);
                                } else if (powerUpEnable.equalsIgnoreCase("true") && "1".equals(txPower)) {
                                    RSSIStatus.postValue(HIGH);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called by loadWlanPowerInfo's callback. It applies the same three-way mapping as
     * zlink2GetPower, but reads a boolean PowerUpEnable and the TxPower string from the manager's
     * m_WlanPower.
     */
    public final void updateRssiStatus(CPEWLANManage manage, int status){
        // Acts only when the status is SUPPORT and the power configuration is present. An
        // unsupported device or a missing configuration leaves RSSIStatus unchanged.
        if(status == RouterToolStatus.SUPPORT && manage != null && manage.m_WlanPower != null){
            CPEWLANManage.T_WLANPowerCfg cfg = manage.m_WlanPower;
            if (cfg.PowerUpEnable == false && "5".equals(cfg.TxPower)) {
                RSSIStatus.postValue(LOW);
            } else if (cfg.PowerUpEnable == false && "1".equals(cfg.TxPower)) {
                RSSIStatus.postValue(MIDDLE);
            } else if (cfg.PowerUpEnable == true && "1".equals(cfg.TxPower)) {
                RSSIStatus.postValue(HIGH);
            }
        }
    }

    /**
     * Returns true when every char is printable ASCII, from space (0x20) to tilde (0x7E). An empty
     * string returns true, so callers check length or emptiness first; for example, a tab or "é"
     * makes it return false.
     */
    public boolean isASCII(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates every field at once and returns true only when the SSIDs and passwords, and the
     * web password when it applies, all pass. It raises an error on each failing field as a side
     * effect, so an edit in one field can reveal errors on fields the user has not touched.
     */
    public boolean nextClickable() {
        boolean isWifiSSIDCorrect = true;
        boolean isWifiPwdCorrect = true;
        // All four lengths are measured up front, even when the 5G checks below are skipped. The
        // limits are counted in the units that ZUtil.getLengthStringToByte returns.
        int wifiSSIDLength = ZUtil.getLengthStringToByte(wifiSSIDName.getValue());
        int wifiPwdLength = ZUtil.getLengthStringToByte(wifiPwd.getValue());
        int wifi5GSSIDLength = ZUtil.getLengthStringToByte(wifi5GSSIDName.getValue());
        int wifi5GPwdLength = ZUtil.getLengthStringToByte(wifi5GPwd.getValue());
        // An SSID passes when its measured length is between 1 and 32. A length of 0 gets the SSID
        // tip, and a length of 33 or more gets the length message.
        if (wifiSSIDLength == 0) {
            isWifiSSIDCorrect = false;
            wifi2GSSIDErrorVisible.setValue(View.VISIBLE);
            wifi2GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_ssid_error_tip));
        } else if (wifiSSIDLength > 32) {
            isWifiSSIDCorrect = false;
            wifi2GSSIDErrorVisible.setValue(View.VISIBLE);
            wifi2GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
        }

        // The order of checks decides the message: over 63 first, then under 8, then non-ASCII.
        // For example, a length of 7 shows the short-password tip, 64 shows the length message,
        // and a 10-char password containing "é" shows the ASCII tip.
        if (wifiPwdLength > 63) {
            isWifiPwdCorrect = false;
            wifi2GPwdErrorVisible.setValue(View.VISIBLE);
            wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
        } else if (wifiPwdLength < 8) {
            isWifiPwdCorrect = false;
            wifi2GPwdErrorVisible.setValue(View.VISIBLE);
            wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_error_tip));
        } else if(!isASCII(wifiPwd.getValue())) {
            isWifiPwdCorrect = false;
            wifi2GPwdErrorVisible.setValue(View.VISIBLE);
            wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_asciierror_tip));
        }

        // Unboxes the flag, which starts false, so this never sees null unless a caller sets it to
        // null. The 5G fields follow the same rules as the 2.4G ones.
        if (!dualFrequencyEnable.getValue()) {
            if (wifi5GSSIDLength == 0) {
                isWifiSSIDCorrect = false;
                wifi5GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi5GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_ssid_error_tip));
            } else if (wifi5GSSIDLength > 32) {
                isWifiSSIDCorrect = false;
                wifi5GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi5GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
            }
            if (wifi5GPwdLength > 63) {
                isWifiPwdCorrect = false;
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
            } else if (wifi5GPwdLength < 8) {
                isWifiPwdCorrect = false;
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_error_tip));
            } else if(!isASCII(wifi5GPwd.getValue())) {
                isWifiPwdCorrect = false;
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_asciierror_tip));
            }

        }

        // A web password failure clears isWifiPwdCorrect, so it blocks Next just as a Wi-Fi
        // password error does. An empty value is tested before the ASCII check because isASCII
        // would accept an empty string.
        if (!isRelateWifiPwd.getValue()) {
            if(TextUtils.isEmpty(webPwd.getValue())) {
                isWifiPwdCorrect = false;
                webPWDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hr_add_controller_web_pwd_error_tip));
                webPWDErrorVisible.setValue(View.VISIBLE);
            } else if (!isASCII(webPwd.getValue())) {
                isWifiPwdCorrect = false;
                webPWDErrorVisible.setValue(View.VISIBLE);
                webPWDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_curpass_ascii));
            }
        }

        // Errors found above stay raised whatever is returned. Callers store this result in the
        // nextClickable LiveData.
        return isWifiSSIDCorrect && isWifiPwdCorrect;
    }

    /**
     * Does not toggle dualFrequencyEnable itself. While the flag still reads false and a 2.4G SSID
     * exists, it refreshes the 5G SSID from it; the null check matters because buildWifi5GSsid
     * reads the string's length.
     */
    public void dualFrequencyOnClick() {
        if (!dualFrequencyEnable.getValue() && wifiSSIDName.getValue() != null) {
            setWifi5GSSIDName(buildWifi5GSsid(wifiSSIDName.getValue()));
        }
    }

    /**
     * Keeps wifiSSIDName in step with the 2.4G SSID field, reports length errors on every edit,
     * and rewrites the 5G SSID from the new name.
     */
    public TextWatcher wifiSSIDNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The error is hidden first and then raised again below if it still applies, so a
            // fixed name clears its error on the same edit.
            wifi2GSSIDErrorVisible.setValue(View.GONE);

            int wifiSSIDLength = ZUtil.getLengthStringToByte(editable.toString());

            if (wifiSSIDLength > 32) {
                wifi2GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi2GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
            } else if(wifiSSIDLength == 0) {
                wifi2GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi2GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_ssid_error_tip));
            }

            // Stores the text and regenerates the 5G SSID only when the text differs from the
            // stored value. Any real change of the 2.4G name therefore overwrites a 5G name edited
            // by hand, whatever dualFrequencyEnable says.
            if (!editable.toString().equals(wifiSSIDName.getValue())) {
                wifiSSIDName.setValue(editable.toString());
                setWifi5GSSIDName(buildWifi5GSsid(wifiSSIDName.getValue()));
            }

            // Runs the full check, which also re-raises errors on the other fields.
            nextClickable.setValue(nextClickable());
        }
    };

    /**
     * Validates the 2.4G password on each edit, shows the strength badge only for a valid
     * password, stores the text, and recomputes Next.
     */
    public TextWatcher wifiPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both the error and the strength badge are hidden first, so an invalid password never
            // keeps an old strength shown.
            wifi2GPwdErrorVisible.setValue(View.GONE);
            wifi2GPwdStrVisibleStatus.setValue(View.GONE);

            int wifiPwdLength = ZUtil.getLengthStringToByte(editable.toString());

            if (wifiPwdLength > 63) {
                wifi2GPwdErrorVisible.setValue(View.VISIBLE);
                wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
            } else if (wifiPwdLength < 8) {
                wifi2GPwdErrorVisible.setValue(View.VISIBLE);
                wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_error_tip));
            } else if (!isASCII(editable.toString())){
                wifi2GPwdErrorVisible.setValue(View.VISIBLE);
                wifi2GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_asciierror_tip));
            } else {
                // The strength badge is computed only after the length and ASCII checks pass.
                // Level 0 shows red and low, level 1 shows blue and medium, and any other value
                // shows green and high.
                int level = SLRouterUtils.checkPasswordStrength(editable.toString());
                wifi2GPwdStrVisibleStatus.setValue(View.VISIBLE);
                if (level == 0) {
                    wifi2GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_red));
                    wifi2GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_low));
                    wifi2GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_low_text_color));
                } else if (level == 1) {
                    wifi2GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_blue));
                    wifi2GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_mid));
                    wifi2GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_mid_text_color));
                } else {
                    wifi2GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_green));
                    wifi2GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_high));
                    wifi2GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_high_text_color));
                }
            }

            // Stored after validation and before nextClickable(), because that method reads
            // wifiPwd.getValue() and would otherwise check the previous text.
            if (!editable.toString().equals(wifiPwd.getValue())) {
                wifiPwd.setValue(editable.toString());
            }

            nextClickable.setValue(nextClickable());
        }
    };

    /**
     * Validates and stores the 5G SSID. Unlike the 2.4G watcher, it stores the text before
     * checking, and it forces Next off on a length error without running the full check.
     */
    public TextWatcher wifi5GSSIDNameWatcher = new TextWatcher() {
        @Override    
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            wifi5GSSIDErrorVisible.setValue(View.GONE);

            int wifi5GSSIDLength = ZUtil.getLengthStringToByte(editable.toString());

            // The store comes before the checks so that the early returns below still keep the
            // edited text.
            if (!editable.toString().equals(wifi5GSSIDName.getValue())) {
                wifi5GSSIDName.setValue(editable.toString());
            }

            if (wifi5GSSIDLength > 32) {
                wifi5GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi5GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
                // On a length error this returns after storing the text, and Next is forced off
                // without running the full check.
                nextClickable.setValue(false);
                return;
            } else if (wifi5GSSIDLength == 0) {
                wifi5GSSIDErrorVisible.setValue(View.VISIBLE);
                wifi5GSSIDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_ssid_error_tip));
                nextClickable.setValue(false);
                return;
            }

            // Only a 5G SSID of length 1 to 32 reaches the full check, which then re-checks every
            // other field as well.
            nextClickable.setValue(nextClickable());
        }
    };

    /**
     * Follows the same rules as the 2.4G password watcher, applied to the 5G password, its badge
     * and its error fields.
     */
    public TextWatcher wifi5GPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Hiding the error and the badge first keeps them from showing results of the previous
            // text.
            wifi5GPwdErrorVisible.setValue(View.GONE);
            wifi5GPwdStrVisibleStatus.setValue(View.GONE);

            int wifi5GPwdLength = ZUtil.getLengthStringToByte(editable.toString());

            if (wifi5GPwdLength > 63) {
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_numberwords));
            } else if (wifi5GPwdLength < 8) {
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_error_tip));
            } else if (!isASCII(editable.toString())) {
                wifi5GPwdErrorVisible.setValue(View.VISIBLE);
                wifi5GErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_wifi_pwd_asciierror_tip));
            } else {
                // Maps strength levels 0, 1 and others to the same red, blue and green badges that
                // the 2.4G watcher uses.
                int level = SLRouterUtils.checkPasswordStrength(editable.toString());
                wifi5GPwdStrVisibleStatus.setValue(View.VISIBLE);
                if (level == 0) {
                    wifi5GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_red));
                    wifi5GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_low));
                    wifi5GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_low_text_color));
                } else if (level == 1) {
                    wifi5GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_blue));
                    wifi5GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_mid));
                    wifi5GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_mid_text_color));
                } else {
                    wifi5GPwdStrBg.setValue(getDrawable(com.talletia.smarthome.R.drawable.bg_password_green));
                    wifi5GPwdStrText.setValue(getString(com.talletia.smarthome.R.string.pwd_str_high));
                    wifi5GPwdStrTextColor.setValue(getColor(com.talletia.smarthome.R.color.pwd_str_high_text_color));
                }
            }


            // Stored before nextClickable() runs, for the same reason as in the 2.4G watcher.
            if (!editable.toString().equals(wifi5GPwd.getValue())) {
                wifi5GPwd.setValue(editable.toString());
            }

            nextClickable.setValue(nextClickable());
        }
    };

    /**
     * Validates and stores the web password. The text is stored even when isRelateWifiPwd makes
     * the checks skip it.
     */
    public TextWatcher webPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            webPWDErrorVisible.setValue(View.GONE);

            int webPwdLength = ZUtil.getLengthStringToByte(editable.toString());

            // With isRelateWifiPwd true, no web password error is raised here, and the error
            // hidden above stays hidden.
            if (!isRelateWifiPwd.getValue()) {
                if (TextUtils.isEmpty(editable.toString())) {
                    webPWDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hr_add_controller_web_pwd_error_tip));
                    webPWDErrorVisible.setValue(View.VISIBLE);
                } else if (webPwdLength > 256) {
                    webPWDErrorVisible.setValue(View.VISIBLE);
                    webPWDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hr_add_controller_web_pwd_error_tip));
                } else if (!isASCII(editable.toString())) {
                    webPWDErrorVisible.setValue(View.VISIBLE);
                    webPWDErrorValue.setValue(getString(com.talletia.smarthome.R.string.hrouter_string_curpass_ascii));
                }
            }

            // Stored before the full check, so nextClickable() sees the new web password.
            if (!editable.toString().equals(webPwd.getValue())) {
                webPwd.setValue(editable.toString());
            }

            nextClickable.setValue(nextClickable());
        }
    };


    // Shortens the 2.4G SSID until it plus the "_5G" suffix fits into 32 bytes
    public final String buildWifi5GSsid(String wifiSSIDName) {
        // Works on a copy of the reference. Callers must pass a non-null name, and an empty name
        // skips the loop and yields just "_5G".
        String strBuf = wifiSSIDName;
        int len = ZUtil.getLengthStringToByte(strBuf);
        int chLen = strBuf.length();
        // Trims only when the name plus the 3-byte suffix exceeds 32. For example, a name
        // measuring 30 gives 33, so the loop cuts one char and measures 29, and 29 + 3 = 32 stops
        // it.
        if (len + 3 > 32) {
            while (chLen > 0) {
                try {
                    chLen--;
                    // A char outside isValidXmlChar's ranges, such as the low half of a surrogate
                    // pair, is dropped together with the char before it, so a pair is removed as a
                    // unit.
                    if (!isValidXmlChar(strBuf.charAt(chLen))) {
                        chLen--;
                        strBuf = strBuf.substring(0, chLen);
                    } else {
                        strBuf = strBuf.substring(0, chLen);
                    }
                    // The shortened string is measured again after each cut, so a multi-unit char
                    // may free more than one unit of length at once.
                    len = ZUtil.getLengthStringToByte(strBuf);
                    if (len + 3 <= 32) {
                        break;
                    }
                    // Keeps chLen equal to the current string's length before the next cut.
                    chLen = strBuf.length();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }

            }
        }
        // The suffix is appended after trimming in every case, so a name that was short enough is
        // returned unchanged plus "_5G".
        return strBuf += "_5G";
    }

    /**
     * Accepts 0, tab, line feed, carriage return, and the ranges 0x20–0xD7FF and 0xE000–0xFFFD.
     * Every UTF-16 surrogate unit from 0xD800 to 0xDFFF is rejected, as are 0xFFFE and 0xFFFF.
     */
    public static boolean isValidXmlChar(char c) {
        return c == 0x0000 ||
                c == 0x0009 ||
                c == 0x000A ||
                c == 0x000D ||
                c >= 0x0020 && c <= 0xD7FF ||
                c >= 0xE000 && c <= 0xFFFD ||
                c >= 0x10000 && c <= 0x10FFFF;
    }
}
