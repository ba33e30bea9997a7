/*
 * Fetches sign-info from one or two server endpoints, stores each response's "result" JSON in
 * preferences under "sign_info" or "sign_info_uac", and reports the outcome through the base sync
 * module's onSuccess() and onFail(). syncData picks the requests by region, build flag, login type
 * and whether the user is on the new home system; responses come back through this class's
 * ResponseListener callbacks, told apart by their path string. The volatile flags SHCP_return and
 * SCP_return record which of the two paired responses has arrived, and syncData presets SCP_return
 * to true when no SCP request is sent, so the paired outcome is reported once both are true. The
 * uploadPhoneId flag marks a run started by uploadPhoneId(), which stops results being forwarded
 * to LoginDataManager or published to signInfoData.
 */
package com.talletia.common.backend.push;

import android.text.TextUtils;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.dataSync.BaseDataSyncModule;
import com.talletia.common.backend.guwang.AppErrorListener;
import com.talletia.common.backend.msg.OnHomeDataGet;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignInfoRepository extends BaseDataSyncModule implements ResponseListener {
    private static final String TAG = "SignInfoRepository";
    private static SignInfoRepository instance;

    /**
     * Set true once a "/api/signInfo" or "/api/signInfoUac" response has been handled in the
     * paired flow, whether it succeeded or failed.
     */
    private volatile boolean SHCP_return;
    /**
     * Set true once a "/api/signInfoSCP" or "/api/signInfoSCPUac" response has been handled, or
     * preset by syncData when that request is not sent.
     */
    private volatile boolean SCP_return;

    /**
     * True during a run started by uploadPhoneId(); cleared when the run's error arrives or when
     * both paired responses are in.
     */
    private boolean uploadPhoneId = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SignInfoRepository getInstance() {
        if (instance == null) {
            instance = new SignInfoRepository();
        }
        return instance;
    }

    /**
     * Clears the cached value for the path's group and marks that half as returned, so a failed
     * half still counts toward completion. For example, a new user's "/api/signInfo" fails:
     * "sign_info" becomes empty and SHCP_return true, but nothing is reported until the SCP
     * response arrives. A path outside both groups sets no flag.
     */
    private void onFail(String path) {
        if("/api/signInfoSCP".equals(path) || "/api/signInfoSCPUac".equals(path)){
            PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "sign_info_uac", "");
            SCP_return = true;
        }else if("/api/signInfo".equals(path) || "/api/signInfoUac".equals(path)){
            PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "sign_info", "");
            SHCP_return = true;
        }
        if ((SHCP_return && SCP_return)) {
            ZLog.d(TAG, "onFail: signInfo");
            onFail();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onError(String s, int i, String s1) {
        ZLog.d(TAG, "onError s:"+s+"--i:"+i);
        if(!uploadPhoneId ){
            if(("/api/signInfoSCP".equals(s) || "/api/signInfoSCPUac".equals(s)) && LoginDataManager.getInstance().getUpdateListener() != null) {
                LoginDataManager.getInstance().onError(s, i, s1);
            }
        }
        if (AppErrorListener.isAccountError(i)) {
            AppMainBackend.getInstance().onAccountError(i, s1);
        }
        onFail(s);

        // On the new home system, a pending new-login home or device fetch is ended by clearing
        // both flags and posting OnHomeDataGet.
        if(AppMainBackend.getInstance().isNewUserHomeSystem() && (AppMainBackend.getInstance().isNewLoginGettingDeviceData() || AppMainBackend.getInstance().isNewLoginGettingHomeData())){
            AppMainBackend.getInstance().setNewLoginGettingHomeData(false);
            AppMainBackend.getInstance().setNewLoginGettingDeviceData(false);
            EventBus.getDefault().post(new OnHomeDataGet());
        }
        // Cleared on any error, even when the other paired response is still outstanding.
        uploadPhoneId = false;
    }

    @Override
    public void onSuccess(String s, Object o) {
        // The cast runs outside the try block, so a non-JSONObject result throws here; a null
        // result passes and is handled as a failure below.
        JSONObject object = (JSONObject) o;
        ZLog.d(TAG, "onSuccess:" + object + " api = "+s+"--uploadPhoneId:"+uploadPhoneId);
        // Paired flow: "/api/signInfoUac" joins it only for China on the newer build; otherwise it
        // takes the single-response branch further down.
        if ("/api/signInfo".equals(s) || "/api/signInfoSCP".equals(s) || "/api/signInfoSCPUac".equals(s)
                || ("/api/signInfoUac".equals(s) && AppMainBackend.getInstance().isChina() && !AppMainBackend.getInstance().buildOldVersion)) {
            if (object != null) {
                try {
                    // A missing "result" key throws JSONException, caught below and treated as a
                    // failure of this path.
                    JSONObject resultObject = object.getJSONObject("result");
                    if ("/api/signInfoSCP".equals(s) || "/api/signInfoSCPUac".equals(s)) {
                        PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "sign_info_uac", resultObject.toString());
                        SCP_return = true;
                        if (LoginDataManager.getInstance().getUpdateListener() != null) {
                            if(!uploadPhoneId ){
                                LoginDataManager.getInstance().onSuccess(s, o);
                            }
                        }
                    } else if ("/api/signInfo".equals(s) || "/api/signInfoUac".equals(s)) {
                        PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "sign_info", resultObject.toString());
                        SHCP_return = true;
                    }

                    // Runs only after both halves are in; if one half failed earlier, its
                    // preference was cleared, so the check below falls to onFail().
                    if ((SHCP_return && SCP_return)) {
                        String signinfo = PreferenceUtils.getStringPreference(AppApplication.appContext, "sign_info", null);
                        String signinfoUac = PreferenceUtils.getStringPreference(AppApplication.appContext, "sign_info_uac", null);
                        // "sign_info" must be non-empty, while "sign_info_uac" is required only on
                        // the new home system. Example: an old-system user has SCP_return preset
                        // true, so a stale empty "sign_info_uac" does not block success.
                        if (!TextUtils.isEmpty(signinfo) && (!AppMainBackend.getInstance().isNewUserHomeSystem() || !TextUtils.isEmpty(signinfoUac))) {
                            ZLog.d(TAG, "onSuccess: signInfo");
                            onSuccess();
                            if (AppMainBackend.getInstance().isChina()) {
                                PreferenceUtils.setBooleanPreference(AppApplication.appContext,
                                        "phone_id_uploaded", true);
                                ZLog.d(TAG,"onSuccess: PHONE_ID_UPLOADED:"+PreferenceUtils.getBooleanPreference(AppApplication.appContext,
                                        "phone_id_uploaded", false));
                            }

                            // Runs started by uploadPhoneId() do not publish the value.
                            if(!uploadPhoneId ) {
                                AppMainBackend.getInstance().signInfoData.setValue(signinfo);
                            }
                        } else {
                            onFail();
                        }
                        // Cleared only after both halves are handled, so the first of two
                        // responses leaves the flag in place.
                        uploadPhoneId = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Records the failure against this path's half, clearing its cache and setting
                    // its flag.
                    onFail(s);
                }
            } else {
                onFail(s);
            }
        } else if ("/api/signInfoUac".equals(s)) {
            if (object != null) {
                try {
                    JSONObject resultObject = object.getJSONObject("result");
                    onSuccess();
                    PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "sign_info", resultObject.toString());

                    if (AppMainBackend.getInstance().isChina()) {
                        ZLog.d(TAG,"onSuccess: PHONE_ID_UPLOADED");
                        PreferenceUtils.setBooleanPreference(AppApplication.appContext,
                                "phone_id_uploaded", true);
                    }
                    if(!uploadPhoneId ) {
                        AppMainBackend.getInstance().signInfoData.setValue(resultObject.toString());
                    }
                    uploadPhoneId = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures here go straight to the base onFail(), without clearing "sign_info"
                    // or touching the flags.
                    onFail();
                }
            } else {
                onFail();
            }
        }
    }

    /**
     * Reports success to the base module, then clears both flags so the next paired run waits for
     * fresh responses.
     */
    public void reset(){
        onSuccess();
        SHCP_return = false;
        SCP_return = false;
    }

    @Override
    public boolean syncData(boolean forceSync) {
        ZLog.d(TAG, "syncData dataSyncFailed:"+dataSyncFailed+"--forFail:"+forceSync);
        // The base class decides whether a sync is due; when it says no, no request is sent and
        // false is returned.
        boolean needSyncData = super.syncData(forceSync);
        if (needSyncData) {
            ZLog.d(TAG,"ssyncData 11");
            ZTEHomecareSDK.setAccountError(false);
            ZLog.d(TAG, "signInfo token:" + ZTEHomecareSDK.getAccessToken());
            if (AppMainBackend.getInstance().isChina()) {
                // Every China branch sends a signInfo request, so its half always starts as not
                // yet returned.
                SHCP_return = false;
                if (AppMainBackend.getInstance().buildOldVersion) {
                    // The old build sends only one request, so the SCP half is marked done in
                    // advance.
                    SCP_return = true;
                    if(AppMainBackend.getInstance().uacAccountLoggedIn ) {
                        HttpAdapterManger.getOssxRequest().signInfoUac("YOUR_CLIENT_SECRET",
                                AppMainBackend.getInstance().getUacAccountId(), AppMainBackend.getInstance().getToken(), "0001",
                                new ZResponse("/api/signInfoUac", 1, this));
                    }else {
                        HttpAdapterManger.getOssxRequest().signInfoChina("YOUR_CLIENT_SECRET",
                                AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getToken(),
                                new ZResponse("/api/signInfo", 1, this));
                    }
                } else {
                    boolean isNewUser = AppMainBackend.getInstance().isNewUserHomeSystem();
                    // The SCP half is preset only when no SCP request follows; e.g. isNewUser
                    // false gives SCP_return true, and one response completes the run.
                    SCP_return = !isNewUser;
                    String oldHost = AppMainBackend.getInstance().getOldServerHost();
                    if (AppMainBackend.getInstance().uacAccountLoggedIn) {
                        // New users send "scpv2" and true, others an empty string and false.
                        HttpAdapterManger.getOssxRequest().signInfoUac(oldHost, "YOUR_CLIENT_SECRET",
                                AppMainBackend.getInstance().getUacAccountId(), AppMainBackend.getInstance().getToken(),
                                isNewUser ? "scpv2" : "", isNewUser,"0001",
                                new ZResponse("/api/signInfoUac", 1, this));
                    }else{
                        HttpAdapterManger.getOssxRequest().signInfo(oldHost, "YOUR_CLIENT_SECRET",
                                AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getToken(),
                                isNewUser ? "scpv2" : "", isNewUser,
                                new ZResponse("/api/signInfo", 1, this));
                    }
                    ZLog.d(TAG, "syncData: isNewUser = " + isNewUser);
                    // New users also query the new host: UAC logins use the SCPUac path, others
                    // the SCP path with the SDK location.
                    if (isNewUser) {
                        String newHost = AppMainBackend.getInstance().getNewServerHost();
                        if (AppMainBackend.getInstance().uacAccountLoggedIn) {
                            HttpAdapterManger.getOssxRequest().signInfoSCP2Uac(newHost, "YOUR_CLIENT_SECRET",
                                    AppMainBackend.getInstance().getUacAccountId(), AppMainBackend.getInstance().getToken(),
                                    "0001", new ZResponse("/api/signInfoSCPUac", 1, this));
                        } else {
                            String location = ZTEHomecareSDK.getLocation();
                            // A null or empty location is sent as an empty string.
                            if (TextUtils.isEmpty(location)) {
                                location = "";
                            }
                            ZLog.d(TAG, "location = " + location);
                            HttpAdapterManger.getOssxRequest().signInfoSCP2(newHost, "YOUR_CLIENT_SECRET",
                                    AppMainBackend.getInstance().getUserId(),
                                    AppMainBackend.getInstance().getToken(), location,
                                    new ZResponse("/api/signInfoSCP", 1, this));
                        }
                    }
                }
            } else {
                // 国际版
                SHCP_return = false;
                // Only one request is made internationally; its "/api/signInfoUac" path goes to
                // the single-response branch because isChina() is false.
                SCP_return = true;
                // SCP accounts send no request here, yet the method still returns true.
                if(!AppMainBackend.getInstance().isSCPAccount()) {
                    HttpAdapterManger.getOssxRequest().signInfo("YOUR_CLIENT_SECRET",
                            AppMainBackend.getInstance().getAccountId(),
                            AppMainBackend.getInstance().getToken(),
                            AppMainBackend.getInstance().getAccountCountry(),
                            new ZResponse("/api/signInfoUac", 1, this));
                }
            }
            // Returns true whenever the base allowed the sync, whether or not a request was
            // actually sent.
            return true;
        } else {
            return false;
        }
    }

    public void uploadPhoneId(){
        uploadPhoneId = true;
        // If the base declines the sync, uploadPhoneId stays true until a later run clears it.
        syncData(false);
    }
}
