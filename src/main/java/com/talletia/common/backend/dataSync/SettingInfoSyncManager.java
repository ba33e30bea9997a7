/*
 * Fetches app-wide settings and a per-user ad-message switch from the server, and answers feature
 * queries from the cached settings. initAppSetting requests every setting. onSuccess stores the
 * response's "result" object as a JSON string under KEY_SETTING_INFO and posts
 * UpdateHomeTabStatusMsg. Every query re-reads that string through getSettingInfoValue, so answers
 * follow the last successful response until clear empties it. getMallAdSwitchStatus requests the
 * ad switch, whose answer goes to a boolean preference and an OnMsgSettingStatus event. Request
 * errors are only logged.
 */
package com.talletia.common.backend.dataSync;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.framework.data.utils.Languages;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.OnMsgSettingStatus;
import com.talletia.common.backend.msg.UpdateHomeTabStatusMsg;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.Arrays;
import java.util.List;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingInfoSyncManager implements ResponseListener {

    public static final String TAG = "SettingInfoSyncManager";

    public static volatile SettingInfoSyncManager instance;
    /**
     * Preference key holding the whole settings JSON; the keys below are looked up as fields
     * inside it when passed to getSettingInfoValue or isSupportFeature.
     */
    public static final String KEY_SETTING_INFO = "key_setting_info";
    public static final String KEY_CUSTOMER_SERVICE = "key_customer_service";
    public static final String KEY_FMC_RN_INIT = "fmc_rn_init";
    public static final String KEY_FMC_WEB_INIT = "fmc_web_init";
    public static final String KEY_NON_EMALL_DEVICE = "key_non_emall_device";
    public static final String KEY_SSL_SWITCH = "key_ssl_switch";
    public static final String KEY_SCENE = "key_scene";
    public static final String KEY_ASYNC_RTSP_SWITCH = "key_async_rtsp_switch";
    public static final String KEY_TRACK_SEND_STRATEGY = "track_send_strategy";
    public static final String KEY_DISCOVER = "discover";



    public static final String KEY_THIRD_CLOUD_USER_DEVICE = "third_cloud_user_device";



    /**
     * 广告消息key
     */
    public static final String KEY_AD_MSG_SWITCH = "adMsgSwitch";


    public static SettingInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (SettingInfoSyncManager.class) {
                if (instance == null) {
                    instance = new SettingInfoSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty string reads as "no settings", so every lookup returns "" and every feature check
     * is false until the next fetch.
     */
    public void clear() {
        PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_SETTING_INFO, "");
    }

    public void initAppSetting() {
        // The first argument of getAppConfig is this stored value, or the new server host when the
        // stored value is empty.
        String customerServiceId = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_setting_info_url", "");
        if (TextUtils.isEmpty(customerServiceId)) {
            customerServiceId = AppMainBackend.getInstance().getNewServerHost();
        }
        HttpAdapterManger.getOssxRequest().getAppConfig(customerServiceId, Languages.INSTANCE.getLocaleLanguage().toString(),
                ALL,  "", new ZResponse("/api/scpv2/appnorth/get-settings-info", false, this));
    }

    /**
     * Used both as the request scope in initAppSetting and as the wildcard value in the FMC lists.
     */
    public static final String ALL = "all";

    /**
     * Boolean.parseBoolean accepts only "true", ignoring case, so "1" or "" gives false. KEY_SCENE
     * ignores the server value and returns the local key_scene_switch. KEY_DISCOVER is true if
     * either the local switch or the server says so. Example: server "true", local switch false
     * gives true for discover but false for scene.
     */
    public boolean isSupportFeature(String key) {
        String value = getSettingInfoValue(key);
        boolean support = Boolean.parseBoolean(value);
        if (KEY_SCENE.equals(key)) {
            boolean switchScene = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "key_scene_switch", false);
            return switchScene;
        } else if (KEY_DISCOVER.equals(key)) {
            boolean switchDiscover = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "key_discover_switch", false);
            return  switchDiscover || support;
        }
        return support;
    }

    /**
     * The value is "all" or a comma list matched exactly, with no trimming. Example: "a, b" holds
     * "a" and " b", so feature "a" gives true and "b" gives false. An empty or missing value gives
     * false.
     */
    public boolean isSupportFmcRn(String feature) {
        String value = getSettingInfoValue(KEY_FMC_RN_INIT);
        if (!TextUtils.isEmpty(value)) {
            if (ALL.equals(value)) {
                return true;
            }
            List<String> list = Arrays.asList(value.split(","));
            if (list.contains(feature)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as isSupportFmcRn, applied to the KEY_FMC_WEB_INIT list.
     */
    public boolean isSupportWebRn(String feature) {
        String value = getSettingInfoValue(KEY_FMC_WEB_INIT);
        if (!TextUtils.isEmpty(value)) {
            if (ALL.equals(value)) {
                return true;
            }
            List<String> list = Arrays.asList(value.split(","));
            if (list.contains(feature)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does not consult settings: it counts leading devices whose devHost purchase channel is
     * "offline" and stops at the first that is not. Example: three devices with the second not
     * offline gives count 1 and false. A null or empty list gives false.
     */
    public boolean isAllNonEMallDeviceForScpUser(List<CompoundDeviceInfo> deviceInfos) {
        boolean result = false;
        int count = 0;
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            for (CompoundDeviceInfo info : deviceInfos) {
                DevHost devHost = info.devHost;
                if (devHost != null && "offline".equals(devHost.getPurchaseChannel())) {
                    count++;
                } else {
                    break;
                }
            }
            result = count == deviceInfos.size();
        }
        ZLog.d(TAG, "isAllNonEMallDeviceForScpUser:" + result + "--offline:" + count);
        return result;
    }

    public void getMallAdSwitchStatus() {
        // Sends nothing unless this is the new user home system and the login token is ready;
        // callers get no callback in those cases.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
                ZLog.d(TAG, "getMallAdSwitchStatus skip: app login/token not ready");
                return;
            }
            HttpAdapterManger.getOssxRequest().getUserSettingsInfo(Languages.INSTANCE.getLocaleLanguage().toString(), KEY_AD_MSG_SWITCH,
                    new ZResponse("/api/scpv2/appnorth/get-user-settings-info", false, this));
        }
    }

    /**
     * Compares device models with the comma list under KEY_NON_EMALL_DEVICE and stops at the first
     * unlisted model. Example: list "m1,m2" with models m1 and m3 gives allIn 1 of 2, so false.
     * Any exception, such as a null basicDeviceInfo, is caught and also gives false.
     */
    public boolean isAllNonEMallDevice(List<CompoundDeviceInfo> deviceInfos) {
        boolean result = false;
        try {
            String settingInfoValue = getSettingInfoValue(KEY_NON_EMALL_DEVICE);
            if (!TextUtils.isEmpty(settingInfoValue) && deviceInfos != null && !deviceInfos.isEmpty()) {
                int allIn = 0;
                String[] split = settingInfoValue.split(",");
                if (split != null && split.length >= 1) {
                    for (CompoundDeviceInfo info : deviceInfos) {
                        if (isModelInList(info.basicDeviceInfo.model, split)) {
                            allIn++;
                        } else {
                            break;
                        }
                    }
                }
                result = allIn > 0 && allIn == deviceInfos.size();
                ZLog.d(TAG, "isAllNonEMallDevice allIn:" + allIn + "--result:" + result + "--settingInfoValue:" + settingInfoValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "isAllNonEMallDevice result:" + result);
        return result;
    }

    /**
     * An exact, case-sensitive match against each entry; a null model never matches.
     */
    public final boolean isModelInList(String model, String[] deviceArray) {
        boolean deviceIn = false;
        for (int j = 0; j < deviceArray.length; j++) {
            if (model != null && model.equals(deviceArray[j])) {
                deviceIn = true;
                break;
            }
        }
        Log.d(TAG, "isAllNonEMallDevice isModelInArray model:" + model + "--in:" + deviceIn);
        return deviceIn;
    }

    /**
     * Parses the cached string on every call. An empty cache, a missing key or malformed JSON all
     * give "". A non-string field is returned as the text getString produces, so boolean true
     * becomes "true".
     */
    public String getSettingInfoValue(String key) {
        String settingInfo = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_SETTING_INFO, "");
        com.tencent.mars.xlog.Log.d(TAG, "isSupportFeature: " + settingInfo);
        if (!TextUtils.isEmpty(settingInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(settingInfo);
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void onError(String url, int errorCode, String errorMsg) {
        com.tencent.mars.xlog.Log.d(TAG, url + ":onError" + errorCode + ":" + errorMsg);
    }

    @Override
    public void onSuccess(String url, Object object) {
        ZLog.d(TAG, "onSuccess:" + url + "; o = " + object);
        // Starts as an empty object. A response without a "result" object is ignored, so the
        // previous settings stay in place.
        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = (JSONObject) object;
            result = jsonObject.getJSONObject("result");
            com.tencent.mars.xlog.Log.d(TAG, "get setting info onSuccess:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if ("/api/scpv2/appnorth/get-settings-info".equals(url)) {
            // The whole cache is replaced, so keys missing from the new response drop out of later
            // lookups.
            PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_SETTING_INFO, result.toString());
            EventBus.getDefault().post(new UpdateHomeTabStatusMsg());
        } else if ("/api/scpv2/appnorth/get-user-settings-info".equals(url)) {
            try {
                // "1" or an empty value counts as open, and any other value, such as "0", as
                // closed. A missing field throws here and is caught, so neither the preference nor
                // the event is written.
                boolean isOpen = result.getString(KEY_AD_MSG_SWITCH).equals("1") || result.getString(KEY_AD_MSG_SWITCH).equals("") ? true : false;
                PreferenceUtils.setBooleanPreference(AppApplication.appContext, KEY_AD_MSG_SWITCH, isOpen);
                EventBus.getDefault().post(new OnMsgSettingStatus("2", isOpen));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
