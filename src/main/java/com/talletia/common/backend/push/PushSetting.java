/*
 * Keeps the user's push-notification opt-in in step between the app and cloud endpoints, as a
 * data-sync module reached through a lazily created singleton. setPush sends the current choice
 * with a push device id to the set-pushtoken endpoint and, when home support is on, to the merge
 * endpoint. onSuccess and onError handle both replies: they store the resulting flag in curEnable,
 * backgroundPush and preferences, bind the push account, set the alias and post EventBus events. A
 * separate path reports a Firebase token and reads an accept_push flag through the
 * homecarenotification endpoints. syncing gates overlapping cloud reads, getPushFromCloud decides
 * which hasGot flag a reply sets, and tmpNubiaAlias, filled by setPush, is used by setAliasName.
 */
package com.talletia.common.backend.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.BaseDataSyncModule;
import com.talletia.common.backend.msg.OnMsgSettingStatus;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.router.alipush.AlibabaPushInterface;
import com.talletia.smarthome.router.nubiapush.INubiaPushInterface;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.AliPush;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;


public class PushSetting extends BaseDataSyncModule implements ResponseListener{

    /**
     * Serves both as the log tag and as the module name returned by getName.
     */
    private String TAG = "PushSetting";
    private final Context mContext;
    /**
     * Null means no choice is known yet; setPush(null) sends that null, and onSuccess turns a
     * still-null value into false.
     */
    private Boolean curEnable = AppMainBackend.getInstance().isSupportHome() ? true : null;
    /**
     * Set only by a set-pushtoken success that arrives while getPushFromCloud is true; reset
     * clears it so the next getPushConfigFromCloud asks again.
     */
    private boolean hasGotPushSettingsFromCloud = false;
    /**
     * Counterpart for the merge endpoint; it only matters for the read gate when isSupportHome is
     * true.
     */
    private boolean hasGot2_0PushSettingsFromCloud = false;
    /**
     * Static: true after any set-pushtoken or merge success, false after a set-pushtoken error.
     */
    public static boolean mSetPushSuccess;
    private static PushSetting pushSetting;
    private boolean getPushFromCloud = false;
    /**
     * True from setPush until a reply clears it; while true, both getPushConfig methods skip their
     * request.
     */
    private boolean syncing = false;
    /**
     * Mirrors the "background_push" preference, which is read here at construction and written
     * after every reply.
     */
    public boolean backgroundPush = false;

    public PushSetting(Context context) {
        mContext = context;
        backgroundPush = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "background_push", false);
        ZLog.d(TAG, "backgroundPush:" + backgroundPush);
    }

    @Override
    public String getName() {
        return TAG;
    }
    /**
     * Created on first call with the application context; each later call returns the same
     * instance.
     */
    public static PushSetting getInstance(){
        if (pushSetting == null) {
            pushSetting = new PushSetting(AppApplication.appContext);
        }
        return pushSetting;
    }

    /**
     * 设置推送信息
     */
    public void setPush(Boolean accept){
        // Stored before the requests go out so onError can work out backgroundPush from the choice
        // that failed.
        curEnable = accept;
        syncing = true;

        AlibabaPushInterface pushIntface = (AlibabaPushInterface) ARouter.getInstance().build("/alipush/alipushService").navigation();
        String deviceId = pushIntface.getDeviceId();
        // Falls back to the private device id when the routed push service has no id yet.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getPrivateDeviceId(mContext);
        }
        String account = AppMainBackend.getInstance().getSignInfoUserName();

        ZTEHomecareSDK.setsAliPushDeviceId(deviceId);
        ZLog.d(TAG, "setPush getDeviceId:" + deviceId + "--account:" + account + "--curEnable:" + curEnable);
        try {
            // Any exception is caught here so the merge request below is still attempted.
            HttpAdapterManger.getPushRequest().setPushSetting(curEnable, deviceId,
                    "smarthome", new ZResponse("/api/v3/userenv/set-pushtoken", false, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 手机网关2.0设置推送
        if (AppMainBackend.getInstance().isSupportHome()) {
            try {
                // The tag is the device id followed by the user name, e.g. "d1" and "amy" give
                // "d1amy"; onSuccess binds the push account with the same concatenation.
                String newAccountTag = deviceId + account;
                tmpNubiaAlias = newAccountTag;
                INubiaPushInterface nubiapushService = (INubiaPushInterface) ARouter.getInstance().build("/nubiapush/nubiapushService").navigation();
                if (nubiapushService != null) {
                    ZLog.d("PushDebug", "newAccountTag=" + newAccountTag + " regid="
                            + nubiapushService.getRegId(mContext));
                }
                // Nubia push is used only when its push service package is installed
                boolean isUseNubiaPush = Utils.isPkgInstalled(mContext, "com.talletia.dbneopush")
                        || Utils.isPkgInstalled(mContext, "cn.dradaria.dbneopush");
                HttpAdapterManger.getPushRequest().setPushSCP2Setting(curEnable, isUseNubiaPush, deviceId, newAccountTag,
                        "smarthome", new ZResponse("/api/v3/userenv/set-pushtoken/merge", false, this));

                ZLog.d(TAG, "setPush newAccountTag:" + newAccountTag + "--isUseNubiaPush:" + isUseNubiaPush);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared on every call; getPushConfigFromCloud sets it back to true after setPush(null)
        // returns, which marks the replies as cloud reads.
        getPushFromCloud = false;
    }

    /**
     * For "token" with no Firebase token yet, the report is retried once after 500 ms whether or
     * not a token has arrived; any other type is reported as "status" at once. new Handler() binds
     * to the calling thread's Looper, so this must run on a thread that has one.
     */
    public void doReportPushTokenAndStatus(final String type, final boolean acceptpush) {
        final String firebasetoken = AppMainBackend.getInstance().getFireBaseToken();

        ZLog.d("FirebaseMessagingManager", "doReportPushTokenAndStatus type: "+type+"firebaseToken:"+firebasetoken+"  acceptPush:" + acceptpush);
        curEnable = acceptpush;
        if(type.equals("token")){
            if (TextUtils.isEmpty(firebasetoken)){
                ZLog.d("FirebaseMessagingManager", "ReportFirebasePushToken firebaseToken is empty wait 500ms");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doReportPushTokenAndStatusTask("token",acceptpush);
                    }
                },500);
            }else{
                doReportPushTokenAndStatusTask("token",acceptpush);
            }

        }else{
            doReportPushTokenAndStatusTask("status",acceptpush);
        }

    }

    /**
     * Reads the token again, so a call delayed by doReportPushTokenAndStatus picks up a token that
     * arrived during the wait; a success records "key_reported_firebase_push_token" as true.
     */
    public void doReportPushTokenAndStatusTask(String type, boolean acceptpush) {
        final String firebasetoken = AppMainBackend.getInstance().getFireBaseToken();

        ZLog.d("FirebaseMessagingManager", "doReportPushTokenAndStatusTask type : "+type+" firebaseToken:"+firebasetoken+"  acceptPush:" + acceptpush);
        HttpAdapterManger.getOssxRequest().reportFireBasePushToken(AppMainBackend.getInstance().getAccountId(),
                firebasetoken, acceptpush,
                type,
                new ZResponse("/api/homecarenotification/v1/api/signin", 1, false, new ResponseListener() {
                    @Override
                    public void onError(String s, int i, String s1) {
                        ZLog.d(TAG, "ReportFirebasePushToken onError errorcode: " + i);
                        ZLog.d(TAG, "ReportFirebasePushToken onError errorMessage: " + s1);
                    }

                    @Override
                    public void onSuccess(String s, Object o) {
                        ZLog.d("FirebaseMessagingManager", "ReportFirebasePushToken onSuccess : " + o.toString());
                        PreferenceUtils.setBooleanPreference(AppApplication.appContext
                                , "key_reported_firebase_push_token", true);
                    }
                }));
    }

    /**
     * Reads the account's accept_push flag; a true value triggers a token report, and a parse
     * failure counts as a failed sync.
     */
    public void doGetPushConfigFromScpOverseas() {
        HttpAdapterManger.getOssxRequest().getFireBasePushConfig( AppMainBackend.getInstance().getAccountId(),
                new ZResponse("/api/homecarenotification/v1/api/get-accept-push", 1, false, new ResponseListener() {
                    @Override
                    public void onError(String s, int i, String s1) {
                        ZLog.d(TAG, "GetPushConfig onError errorcode: " + i);
                        ZLog.d(TAG, "GetPushConfig onError errorMessage: " + s1);
                    }

                    @Override
                    public void onSuccess(String s, Object o) {
                        try {
                            ZLog.d(TAG, "GetPushConfig onSuccess : " + o.toString());
                            // The sync is marked successful only after the result is parsed.
                            syncing = false;
                            // getJSONObject and getBoolean throw when "result" or "accept_push" is
                            // missing or of the wrong type, which lands in the catch below.
                            JSONObject data = ((JSONObject) o).getJSONObject("result");
                            curEnable = data.getBoolean("accept_push");
                            setDataSyncFailed(false);
                            hasSuccess = true;
                            // The cloud flag becomes the local background flag and is persisted
                            // before any token report.
                            backgroundPush = curEnable;
                            PreferenceUtils.setBooleanPreferenceBg(AppApplication.appContext, "background_push", backgroundPush);
                            boolean hasReportFirebase = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "key_reported_firebase_push_token", false);
                            if(backgroundPush){
                               doReportPushTokenAndStatus("token",curEnable);
                            }
                        } catch (Exception e) {
                            ZLog.d(TAG, "GetPushConfig parse error: " + e);
                            onFail();
                        }
                    }
                }));
    }

    /**
     * Same gate as getPushConfigFromCloud, but the id checked is the Firebase token with the
     * private device id as fallback, and the request is the accept_push read instead of
     * setPush(null).
     */
    public void getPushConfigFromCloudOverseas() {
        boolean hasSignInfo = AppMainBackend.getInstance().hasSignInfo();
        ZLog.d(TAG, "getPushConfigFromCloud hasGotPushSettingsFromCloud:" + hasGotPushSettingsFromCloud + "--syncing:" + syncing + "--hasSignInfo:" + hasSignInfo);
        ZLog.d(TAG, "getPushConfigFromCloud hasGot2_0PushSettingsFromCloud:" + hasGot2_0PushSettingsFromCloud + " --isSupportHome:" + AppMainBackend.getInstance().isSupportHome());
        String firebaseToken = AppMainBackend.getInstance().getFireBaseToken();
        if (TextUtils.isEmpty(firebaseToken)) {
            firebaseToken = Utils.getPrivateDeviceId(mContext);
        }
        // Requires no sync in flight, a non-empty id, sign-in info, and a missing read: the plain
        // one, or the merge one when home support is on.
        if (!syncing
                && !TextUtils.isEmpty(firebaseToken)
                && hasSignInfo
                && (
                !hasGotPushSettingsFromCloud
                || (AppMainBackend.getInstance().isSupportHome() && !hasGot2_0PushSettingsFromCloud)
        )
                    ) {
            doGetPushConfigFromScpOverseas();
            getPushFromCloud = true;
        }
    }

    public void getPushConfigFromCloud() {
        boolean hasSignInfo = AppMainBackend.getInstance().hasSignInfo();
        ZLog.d(TAG, "getPushConfigFromCloud hasGotPushSettingsFromCloud:" + hasGotPushSettingsFromCloud + "--syncing:" + syncing + "--hasSignInfo:" + hasSignInfo);
        ZLog.d(TAG, "getPushConfigFromCloud hasGot2_0PushSettingsFromCloud:" + hasGot2_0PushSettingsFromCloud + " --isSupportHome:" + AppMainBackend.getInstance().isSupportHome());

        AlibabaPushInterface pushIntface = (AlibabaPushInterface) ARouter.getInstance().build("/alipush/alipushService").navigation();
        String deviceId = pushIntface.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getPrivateDeviceId(mContext);
        }
        // E.g. with home support, a completed plain read and no merge read, the condition still
        // holds and both requests are sent again.
        if (!syncing
                && !TextUtils.isEmpty(deviceId)
                && hasSignInfo
                && (
                !hasGotPushSettingsFromCloud
                        || (AppMainBackend.getInstance().isSupportHome() && !hasGot2_0PushSettingsFromCloud)
        )
                ) {
            // Sends null as the choice; the isAcceptpush value in each reply then replaces
            // curEnable in onSuccess.
            setPush(null);
            getPushFromCloud = true;
        }
    }

    @Override
    public void onError(String apiPath, int errorCode, String msg) {
        ZLog.d(TAG, "onError errorCode:" + errorCode);
        if ("/api/v3/userenv/set-pushtoken".equals(apiPath)) {
            mSetPushSuccess = false;
            syncing = false;
            onFail();
            if (curEnable == null) {
                backgroundPush = false;
            } else {
                backgroundPush = !curEnable;
            }
        }
        PreferenceUtils.setBooleanPreferenceBg(AppApplication.appContext, "background_push", backgroundPush);
    }

    @Override
    public void onSuccess(String apiPath, Object jsonObject) {
        ZLog.d(TAG, "onSuccess api:" + apiPath + " , getPushFromCloud:" + getPushFromCloud);
        if ("/api/v3/userenv/set-pushtoken".equals(apiPath) || "/api/v3/userenv/set-pushtoken/merge".equals(apiPath)) {
            mSetPushSuccess = true;
            onSuccess();
            syncing = false;
            if (getPushFromCloud) {
                if ("/api/v3/userenv/set-pushtoken".equals(apiPath)) {
                    hasGotPushSettingsFromCloud = true;
                } else {
                    hasGot2_0PushSettingsFromCloud = true;
                }
            }
            SharedPreferences.Editor editor = mContext.getSharedPreferences("aboutPush", Context.MODE_PRIVATE).edit();
            // When the reply is not an AliPush, curEnable keeps its previous value, and a null
            // left over from a read becomes false below.
            try {
                curEnable = ((AliPush) jsonObject).isAcceptpush();
                ZLog.d(TAG, "onSuccess isAcceptpush:" + curEnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (curEnable == null) {
                curEnable = false;
            }
            editor.putBoolean("backgroundPush", curEnable);
            ZLog.d(TAG, "onSuccess curEnable:" + curEnable);
            editor.commit();
            backgroundPush = curEnable;
            AlibabaPushInterface pushIntface = (AlibabaPushInterface) ARouter.getInstance().build("/alipush/alipushService").navigation();
            // The account is bound when push is on or home support is on; with home support it is
            // bound even when push is off.
            if (backgroundPush || AppMainBackend.getInstance().isSupportHome()) {
                String deviceId = pushIntface.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Utils.getPrivateDeviceId(mContext);
                }
                pushIntface.bindAccount(deviceId+AppMainBackend.getInstance().getSignInfoUserName());
            }
            // Uses the tag that setPush stored in tmpNubiaAlias.
            setAliasName();
            // Turning push off removes the fixed tags plus the current app version name; turning
            // it on posts PushConnect(true).
            if (!curEnable) {
                pushIntface.removeTags(new String[]{"Android", "HN5", "HN1", "LOCK", Utils.getAppVersionName(AppApplication.appContext, AppApplication.appContext.getPackageName())});
            }else{
                EventBus.getDefault().post(new PushConnect(true));
            }

            PreferenceUtils.setBooleanPreferenceBg(AppApplication.appContext, "background_push", backgroundPush);
            ZLog.d(TAG, "onSuccess backgroundPush:" + backgroundPush);

            // Listeners tell the endpoints apart by key: "0" for set-pushtoken, "1" for merge.
            String key = "/api/v3/userenv/set-pushtoken".equals(apiPath) ? "0" : "1";

            EventBus.getDefault().post(new OnMsgSettingStatus(key ,backgroundPush));
        }
    }

    /**
     * Clears both read flags so the next getPushConfigFromCloud call sends its read requests
     * again.
     */
    public void reset() {
        hasGotPushSettingsFromCloud = false;
        hasGot2_0PushSettingsFromCloud = false;
    }

    @Override
    public boolean syncData(boolean first) {
        ZLog.d(TAG, "syncData:" + Boolean.toString(dataSyncFailed));
        if (super.syncData(first)) {
            setPush(curEnable);
            return true;
        }
        return false;
    }

    /**
     * Same package check that setPush uses to choose the isUseNubiaPush value.
     */
    public static boolean isNubiaPush(Context context) {
        return Utils.isPkgInstalled(context, "com.talletia.dbneopush")
    			|| Utils.isPkgInstalled(context, "cn.dradaria.dbneopush");
    }

    /**
     * Synchronized so concurrent calls compare and update lastNubiaAlias one at a time. An empty
     * alias returns at once. Otherwise the alias is set only when it differs from the last one,
     * ignoring case, and push or home support is on. lastNubiaAlias moves only when setAlias
     * returns 0, so a failed attempt is retried on the next call.
     */
    public synchronized void setAliasName() {
        ZLog.d("NubiaPushReceiver", "tmpNubiaAlias=" + tmpNubiaAlias + " lastNubiaAlias="
                + lastNubiaAlias);
        if (0 == tmpNubiaAlias.length()) {
            return;
        } else {
            // Skip when the same alias has already been set
            boolean isAntiSameAlias = lastNubiaAlias.equalsIgnoreCase(tmpNubiaAlias);
            ZLog.d(TAG, "Start set Alia name :" + isAntiSameAlias);
            if (backgroundPush || AppMainBackend.getInstance().isSupportHome()) {
                if (!isAntiSameAlias) {
                    INubiaPushInterface nubiapushService = (INubiaPushInterface) ARouter.getInstance().build("/nubiapush/nubiapushService").navigation();
                    if (nubiapushService != null) {
                        int ret = nubiapushService.setAlias(mContext, tmpNubiaAlias);
                        if (0 == ret) {
                            lastNubiaAlias = tmpNubiaAlias;
                        }
                        ZLog.d("Nubia push", "Push alias name = " + lastNubiaAlias + " ret = "
                                + ret);
                        Log.e("NubiaPushReceiver", "Push alias name = " + lastNubiaAlias + " ret = "
                                + ret);
                    }
                }
            }

        }
    }

    /**
     * Last alias that setAlias accepted; empty until the first success.
     */
    private String lastNubiaAlias = "";
    /**
     * Tag waiting to be set as the alias; written by setPush when home support is on.
     */
    private String tmpNubiaAlias = "";
}
