/*
 * Keeps the app's account session: it logs users in and out through the auth helpers zteAuthUtil
 * and uacAuthUtil, stores the logged-in User and the last login name encrypted in the
 * "account_config" preferences, and reads them back at startup. Blocking auth calls run in
 * UserTask on the AsyncTask thread pool. Each entry method sets lastAction and currentTask, and
 * onPostExecute branches on that action string to parse the JSON reply and report through the
 * static LoginDataManagerListener. HTTP requests made through HttpAdapterManger come back to
 * onSuccess/onError keyed by API path. Those replies drive a home-system check
 * (checkUserTypeSuccess, zteLinkChecked, homeSystem) that resolveUserHomeSystem turns into a
 * system switch, a sign-info request, a migration request or a migrate-dialog event. State is
 * shared through a process-wide singleton and the static listener, currentUser and logoutRunnable
 * fields.
 */
package com.talletia.common.backend.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.com.talletia.android.util.AESFactory;
import cn.com.talletia.framework.data.utils.Languages;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.account.AuthListener;
import com.talletia.account.ZTEAuthUtil;
import com.talletia.common.Analytics;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.msg.OnShowMigrateMsg;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.Encrypt;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.User;
import com.talletia.common.utils.ZLog;
import com.talletia.uac.account.UacAuthUtil;
import com.talletia.uac.account.utils.AesUtils;
import com.talletia.utils.Utils;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.talletia.ztelink.reserved.utils.StringUtils;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.DevHostsNew;

import java.security.Key;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.Login.Challenage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login/logout/user data manager.
 *
 * <ul>
 * <li>Save a user as current user in the shared preference.
 * <li>Login or logout for the current user.
 * </ul>
 */
public class LoginDataManager implements ResponseListener {
    public static final String TAG = "LoginDataManager";
    /**
     * Static, so it is shared by every instance. setLoginDataManagerListener replaces it only when
     * no UserTask is in flight or when called with finish=true.
     */
    public static LoginDataManagerListener listener;
    /**
     * Lazily created by both getInstance overloads under the class lock.
     */
    public static LoginDataManager instance = null;
    /**
     * parseUserInfo and refreshAccount set this to null first and then fill it from User.create.
     * initAccount puts a blank User here when nothing can be read from the preferences.
     */
    public static User currentUser;
    public static final String AUTH_LOGIN_ACTION = "com.talletia.smarthome.action.authLogin";
    public static final String LOCAL_LOGIN_ACTION = "com.talletia.smarthome.action.LocalLogin";
    public static final String FIRST_IN_KEY = "account_fisrtin";
    public static final String ZTE_UNREGISTER_ACTION = "com.talletia.smarthome.action.zteunregister";
    public static final String ZTE_MANAGER_ACTION = "com.talletia.smarthome.action.ztemanager";
    public static final String UAC_REGISTER_ACTION = "com.talletia.smarthome.action.uacregister";
    public static final String MOVE_DEVICES_ACTION = "com.talletia.smarthome.action.movedevices";
    /**
     * Key of the older stored-user format: Base64 text decrypted with cryptKey. readUser falls
     * back to it only when CONFIG_USER_AES is empty, and clearUserInfo removes both keys.
     */
    public static final String ACCOUNT_USER_KEY = "account_user";
    public static final String CONFIG_USER_AES = "account_user_aes";
    public static final String UAC_ACCOUNT_ID_KEY = "uac_account_id";
    public static final String ACCOUNT_CONFIG_PREFS = "account_config";
    /**
     * Older plain-key saved name. readLoginInfo reads it only when SAVED_NAME_AES_KEY is absent,
     * then deletes it, so it is read at most once.
     */
    public static final String SAVED_NAME_KEY = "saved_name";
    public static final String SAVED_NAME_AES_KEY = "saved_name_aes";
    /**
     * Reported by the "getinfo_only" task when the fetched user already carries a unionid.
     */
    public static final int ERROR_CODE_BINDED = 1012;
    /**
     * handleWechatLogin passes this code on with the reply's data JSON as the description, but
     * only when that data holds a non-empty openid.
     */
    public static final int ERROR_CODE_WX_NO_EXIST = 1011;
    public static final int ERROR_CODE_NETWORK = -99;
    public static final int ERROR_USER_HOME_UNKNOWN = -1004;
    /**
     * isTokenExpired compares the reply's "code" text against this number written out as a string.
     */
    public static final int ERROR_ACCOUNT_NOT_REGISTER_UAC = 7005;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. needUserHomeCheck asks the server again only when the
     * last recorded check is older than this.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Migration type values sent to migrateUserToSCP. With MIGRATE_RESERVE a success only stores a
     * per-phone reserve flag; any other value switches the user to the new home system.
     */
    public static final String MIGRATE_NOW = "0";
    public static final String MIGRATE_RESERVE = "1";
    /**
     * Set by parseMoveList from the reply's past token, or by setMoveList from the current session
     * token. moveDevices sends it with the move request.
     */
    public String moveToken = null;
    /**
     * Holds the reply's "data" text. parseErrorData sets it and parseResultCode clears it;
     * sendSmscode reads it right after both calls.
     */
    public String responseData = null;
    /**
     * When true, a home-system reply only accepts the values 0 and 1, and the reserve/tip
     * preference handling for system 1 is skipped.
     */
    public boolean onlyCheck = false;
    /**
     * Raw text of the last reply given to parseResultCode, returned by getResult.
     */
    public String lastResult;
    public final Context appContext = AppApplication.appContext;
    /**
     * Set to true by every UserTask constructor and back to false in onPostExecute or by a
     * finishing listener change.
     */
    public boolean taskRunning = false;
    public SharedPreferences prefs = null;
    /**
     * When false, the auth-service methods (isAccountOn, isServiceAlive, checkServiceStatus) skip
     * the service and report false or true without touching it.
     */
    public boolean zDevice = false;
    public ZTEAuthUtil zteAuthUtil = null;
    public UacAuthUtil uacAuthUtil = null;
    /**
     * Action string of the operation in progress. onSuccess/onError use it to pick the follow-up
     * request after a challenge reply.
     */
    public String lastAction = null;
    /**
     * Default -1. parseErrorData fills it from "status" or "exception_status", and it is used as
     * the fallback failure code.
     */
    public int lastErrorCode;
    public UserTask currentTask;
    public String savedName;
    /**
     * Derived once in the constructor and used only to read the older Base64-encrypted user and
     * saved-name formats.
     */
    public Key cryptKey;
    public List<DevHost> moveList;
    /**
     * When set, home-system results go through this listener and migrations are requested directly
     * instead of showing a dialog.
     */
    public UpdateListener updateListener;
    public boolean testServer;
    public String migrateType;
    /**
     * Home-system code from the server. resolveUserHomeSystem handles 1, 2, 3 to 5, 6, and
     * anything else as separate cases.
     */
    public int homeSystem;
    /**
     * This flag and zteLinkChecked must both be true before resolveUserHomeSystem acts. Each async
     * reply sets its own flag and then calls it, so whichever reply comes last does the work.
     */
    public boolean checkUserTypeSuccess;
    public int zteLinkSize;
    public boolean zteLinkChecked;
    /**
     * Static hook that logout runs before clearing state. Exceptions it throws are logged and do
     * not stop the logout.
     */
    public static Runnable logoutRunnable;

    /**
     * The steps run in this order: listener, device check, auth helpers, preferences, and last
     * cryptKey. If Encrypt.toKey throws a RuntimeException, it is printed and cryptKey stays null.
     */
    public LoginDataManager(LoginDataManagerListener listener) {
        setLoginDataManagerListener(listener);
        zDevice = AccountUtils.isZDevice(appContext);
        initAuthUtils();
        initPrefs();
        try {
            cryptKey = Encrypt.toKey(ZTELib.getInstence().getBlowfishKey().getBytes());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the helpers only in the China configuration, so outside it both stay null. It only
     * fills missing fields, so callers can run it again before each use, including after release()
     * has cleared zteAuthUtil.
     */
    private void initAuthUtils() {
        if (AppMainBackend.getInstance().isChina()) {
            if (zteAuthUtil == null) {
                zteAuthUtil = new ZTEAuthUtil("YOUR_APP_ID", appContext);
            }
            if (uacAuthUtil == null) {
                uacAuthUtil = new UacAuthUtil();
            }
        }
    }

    /**
     * The first call creates the instance with a null listener; later calls return that same
     * instance.
     */
    public static synchronized LoginDataManager getInstance() {
        if (instance == null) {
            ZLog.d(TAG, "getInstance new LoginDataManager listener null");
            instance = new LoginDataManager(null);
        }

        return instance;
    }

    /**
     * On an existing instance the listener is set with finish=true, which also clears taskRunning,
     * so it replaces the listener even while a task is marked running.
     */
    public static synchronized LoginDataManager getInstance(LoginDataManagerListener listener) {
        if (instance == null) {
            instance = new LoginDataManager(listener);
        } else {
            instance.setLoginDataManagerListener(listener, true);
        }
        return instance;
    }

    public static User getUser() {
        return currentUser;
    }

    public static void setOnLogoutRunnable(Runnable runnable) {
        logoutRunnable = runnable;
    }

    /**
     * Returns null for null input, for a reply that has a "code" field (treated as an error
     * reply), and when parsing throws.
     */
    public static User parsUser(String result) {
        User user = null;
        ZLog.i(TAG, "parsUser ");
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                if (resp.has("code")) {
                    ZLog.e(TAG, "get user failed error " + resp.getInt("code"));
                } else {
                    user = User.create(result);
                    ZLog.e(TAG, "parsUser user create ");
                }
            } catch (Exception e) {
                ZLog.e(TAG, "parsUser Exception " + e.getMessage());
            }
        }
        return user;
    }

    public void setLoginDataManagerListener(LoginDataManagerListener listener) {
        setLoginDataManagerListener(listener, false);
    }

    /**
     * With finish=false and a task running, the call does nothing, so results still reach the
     * listener that started the task. Any applied change also resets taskRunning to false.
     */
    public void setLoginDataManagerListener(LoginDataManagerListener listener, boolean finish) {
        ZLog.d(TAG, "setLoginDataManagerListener: " + taskRunning + ": " + listener);
        if (finish || !taskRunning) {
            ZLog.d(TAG, "setLoginDataManagerListener done");
            LoginDataManager.listener = listener;
            taskRunning = false;
        }
    }

    public final void fail(int error) {
        notifyFailed(error, null);
    }

    public final void fail() {
        notifyFailed(0, null);
    }

    /**
     * Exceptions thrown by the listener are printed, not passed up to the caller.
     */
    public final void notifyFailed(int error, String desc) {
        ZLog.d(TAG, "doOnFailed: " + LoginDataManager.listener);
        try {
            if (getLoginDataManagerListener() != null) {
                LoginDataManager.listener.onFailed(error, desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds the auth service before calling the listener, on every success path including
     * logout.
     */
    public final void notifySucceed(String result) {
        ZLog.d(TAG, "doOnsucceed: " + LoginDataManager.listener);
        unbindAuthService();
        try {
            if (getLoginDataManagerListener() != null) {
                ZLog.d(TAG, "doOnsucceed: getLoginDataManagerListener() != null");
                LoginDataManager.listener.onSucceed(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every other preference access goes through the prefs field
     * this fills.
     */
    public final SharedPreferences initPrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(ACCOUNT_CONFIG_PREFS, 0);
        }
        return prefs;
    }

    /**
     * save logined account info
     */
    public void saveLoginInfo(String saveName, String uacAccountId) {
        // Stores the name encrypted with AESFactory and the uacAccountId as plain text. An empty
        // name skips all storage, but savedName is still set to it.
        ZLog.e(TAG, "saveLoginInfo: " + saveName + "--uacAccountId:" + uacAccountId);
        savedName = saveName;
        if (!TextUtils.isEmpty(saveName)) {
            try {
                String aesStr = AESFactory.INSTANCE.encode(savedName, ZTELib.getInstence().getBlowfishKey());
                prefs.edit().putString(SAVED_NAME_AES_KEY, aesStr).commit();
                prefs.edit().putString(UAC_ACCOUNT_ID_KEY, uacAccountId).commit();
                // An id of one character or less counts as no UAC login. For example, "7" sets the
                // flag to false, while "12" sets it to true.
                if (!TextUtils.isEmpty(uacAccountId) && uacAccountId.length() > 1) {
                    AppMainBackend.setUacAccountLoggedIn(true);
                } else {
                    AppMainBackend.setUacAccountLoggedIn(false);
                }

            } catch (Exception e) {
                ZLog.w(TAG, "saveLoginInfo save Exception " + e.getMessage());
            }
        }
    }

    /**
     * Brings the cached user's zteAuth flag in line with the auth service. It only runs for a
     * logged-in app on a zDevice. isAccountOn can return false just because it had to start the
     * service, which this method treats like a logged-out account.
     */
    public void checkAuth() {
        if (!AppMainBackend.getInstance().isAppLogin() || !zDevice) {
            return;
        }
        ZLog.d(TAG, "checkAuth");
        User user = AppMainBackend.getInstance().getCacheUser();
        boolean oldAuth = user.isZteAuth();
        String oldName = AppMainBackend.getInstance().getUserName();
        boolean newAuth = false;

        // The account state changed. If the user was authorized before, clear the auth account and
        // the flag. If not, set the flag only when the service's mobile number matches the cached
        // user name.
        if (oldAuth != isAccountOn()) {
            if (oldAuth) {
                AppMainBackend.getInstance().setAuthAccount(null);
                AppMainBackend.getInstance().getCacheUser().setZteAuth(false);
                saveUser(AppMainBackend.getInstance().getCacheUser());
                newAuth = false;
                ZLog.d(TAG, "ZteAuth changed " + newAuth);
            } else {
                parseAuthAccount();
                if (oldName != null && oldName.equals(AppMainBackend.getInstance().getAuthAccount())) {
                    AppMainBackend.getInstance().getCacheUser().setZteAuth(true);
                    saveUser(AppMainBackend.getInstance().getCacheUser());
                    newAuth = true;
                    ZLog.d(TAG, "ZteAuth changed " + newAuth);
                }
            }
        } else {
            // Same state, but with the account on: the service may now hold a different mobile
            // number, in which case the flag is cleared.
            if (isAccountOn()) {
                parseAuthAccount();
                if (oldName != null && !oldName.equals(AppMainBackend.getInstance().getAuthAccount())) {
                    AppMainBackend.getInstance().getCacheUser().setZteAuth(false);
                    saveUser(AppMainBackend.getInstance().getCacheUser());
                    newAuth = false;
                    ZLog.d(TAG, "ZteAuth changed " + newAuth);
                }
            }
        }
    }

    /**
     * Resets both outputs, then takes the first field found in the order data, status,
     * exception_status. For example, {"status":5} gives lastErrorCode 5 and a null responseData.
     * JSON that cannot be parsed leaves -1 and null.
     */
    public final void parseErrorData(String result) {
        responseData = null;
        lastErrorCode = -1;
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                if (resp.has("data")) {
                    responseData = resp.optString("data");
                } else if (resp.has("status")) {
                    lastErrorCode = resp.optInt("status");
                } else if (resp.has("exception_status")) {
                    lastErrorCode = resp.optInt("exception_status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "code" wins over "status". A missing or non-numeric value, an empty string or bad JSON all
     * give -1. For example, {"code":0} returns 0, and {"status":"x"} returns -1.
     */
    public final int parseResultCode(String result) {
        int retCode = -1;
        responseData = null;
        lastResult = result;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resp = new JSONObject(result);
                if (resp.has("code")) {
                    retCode = resp.optInt("code", -1);
                } else {
                    retCode = resp.optInt("status", -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    // Localized "reason" text of a failed response, null when the code is empty or "0000"
    public final String parseReasonMessage(String result) {
        String reason = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resp = new JSONObject(result);
                String code = null;
                if (resp.has("code")) {
                    code = resp.optString("code", "");
                }
                if (!TextUtils.isEmpty(code) && !code.equals("0000")) {
                    // getJSONObject throws when "reason" is missing. The catch below handles it
                    // and leaves reason null.
                    JSONObject reasonJson = resp.getJSONObject("reason");
                    // The locale picks which reason text is returned, e.g. a reason object
                    // {"zh_CN":..,"en_US":..} gives the en_US text on a non-Chinese locale.
                    String lang = Utils.isCNLanguage(appContext) ? "zh_CN" : "en_US";
                    reason = reasonJson.optString(lang);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reason;
    }

    /**
     * optString turns a numeric code into text, so both {"code":7005} and {"code":"7005"} return
     * true. Null input or bad JSON returns false.
     */
    public boolean isTokenExpired(String result) {
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                String code = resp.optString("code", "");
                ZLog.i("zteauth", "parseToken code = " + code);
                if (code.equals(String.valueOf(ERROR_ACCOUNT_NOT_REGISTER_UAC))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns data.token, or null when data or token is missing. The token is decrypted with
     * AesUtils.aesGcmDecrypt only for the "pwdLogin" action while isUacAccount is set. action must
     * not be null.
     */
    public String parseToken(String result, String action) {
        String token = null;
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                JSONObject data = resp.optJSONObject("data");
                int code = resp.optInt("code", -1);
                ZLog.i("zteauth", "parseToken code = " + code);
                if (data != null && data.has("token")) {
                    ZLog.i("zteauth", "parseToken success");
                    if (action.equals("pwdLogin") && AppMainBackend.getInstance().isUacAccount) {
                        token = AesUtils.aesGcmDecrypt(data.optString("token"));
                    } else {
                        token = data.optString("token");
                    }

                    ZLog.i("zteauth", "parseToken token empty: " + TextUtils.isEmpty(token));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Returns data.accountId or null. The action argument does not change the result.
     */
    public String parseAccountId(String result, String action) {
        String AccountId = null;
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                JSONObject data = resp.optJSONObject("data");
                int code = resp.optInt("code", -1);
                ZLog.i("zteauth", "parseToken code = " + code);
                if (data != null && data.has("accountId")) {
                    AccountId = data.optString("accountId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return AccountId;
    }

    /**
     * Runs a "getinfo_only" task. Its result succeeds only when the fetched user has no unionid;
     * otherwise it fails with ERROR_CODE_BINDED.
     */
    public void getAccountData(String token) {
        ZLog.e(TAG, "getAccountData : getinfo_only");
        initAuthUtils();
        lastAction = "getinfo_only";
        currentTask = new UserTask(token, lastAction);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The reply is turned by parsetreatyRE into a "field|...|token" success payload that
     * addInfoUcs can take directly.
     */
    public void getInfoUcsBatch(String token) {
        lastAction = "getInfoUcsBatch";
        currentTask = new UserTask(token, lastAction);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // fields and token joined by "|", the token is the last part
    public void addInfoUcs(String fieldsAndToken) {
        lastAction = "addInfoUcs";
        // Example: "a|b|tok" gives fields [a, b] and token "tok". A string with no "|" gives no
        // fields and uses the whole string as the token.
        String[] parts = fieldsAndToken.split("\\|");
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < parts.length - 1; i++) {
            fields.add(parts[i]);
        }
        UserTask task = new UserTask(parts[parts.length - 1], lastAction);
        currentTask = task;
        task.addInfoUcs = fields;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchAccountData(String token, boolean autoUpdate) {
        fetchAccountData(token, null, null, autoUpdate);
    }

    /**
     * A non-null unionid passes openid and unionid to the account-info request. refreshAccount
     * then marks the user as wechatIn because unionId is non-null.
     */
    public void fetchAccountData(String token, String openid, String unionid, boolean autoUpdate) {
        initAuthUtils();
        ZLog.e(TAG, "refreshAccount with openid");
        lastAction = "getinfo";
        currentTask = new UserTask(token, lastAction);
        if (unionid != null) {
            //bind wechat
            currentTask.setParam(null, openid, unionid, null);
        }
        currentTask.setAutoUpdate(autoUpdate);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns an account-info reply into the current user and saves it. In the China configuration
     * it may also start the home-system check before reporting success. Without a user it fails
     * with lastErrorCode.
     */
    public final void refreshAccount(String result, String token, String unionid, boolean autoUpdate) {
        ZLog.e(TAG, "refreshAccount in:" + result + ", token empty= " + TextUtils.isEmpty(token));
        currentUser = null;
        String msg = "";
        if (result != null) {
            msg = parseUserInfo(result);
        }
        updateUserInfo(token, unionid, msg, autoUpdate);
        if (currentUser != null) {
            if (AppMainBackend.getInstance().isChina()) {
                //Go on checking user home system
                if (!AppMainBackend.getInstance().buildOldVersion && AppMainBackend.getInstance().isNewLogin() && AppMainBackend.getInstance().isWaitUpdateSignInfo) {
                    //get zte link device count first, then continue checking user home system
                    if (!AppMainBackend.getInstance().supportCloudTerminal) {
                        // Two async checks run side by side: the device count from
                        // getBondDevicesFromZTEAccount and the home-system request below. Each one
                        // sets its own flag and calls resolveUserHomeSystem, which does nothing
                        // until both are done.
                        zteLinkChecked = false;
                        zteLinkSize = 0;
                        DeviceManagerEntry.getInstance(appContext).getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<ZteLinkDevice>>() {

                            @Override
                            public void onSuccess(List<ZteLinkDevice> zteLinkDevices) {
                                ZLog.d(TAG, "getDeviceFromZteLink onSuccess");
                                // A null or empty list counts as 0 devices. A failed lookup also
                                // counts as 0 but still marks the check as done, so the
                                // home-system result is not blocked.
                                zteLinkSize = zteLinkDevices != null && !zteLinkDevices.isEmpty() ? zteLinkDevices.size() : 0;
                                zteLinkChecked = true;
                                resolveUserHomeSystem();
                            }

                            @Override
                            public void onFailure() {
                                ZLog.d(TAG, "getDeviceFromZteLink onFailure");
                                zteLinkSize = 0;
                                zteLinkChecked = true;
                                resolveUserHomeSystem();
                            }
                        });
                    } else {
                        // With cloud-terminal support the device count is not fetched and is
                        // treated as already known and zero.
                        zteLinkChecked = true;
                        zteLinkSize = 0;
                    }
                    // Reset before the request so that a result left over from an earlier check
                    // cannot satisfy resolveUserHomeSystem.
                    checkUserTypeSuccess = false;
                    homeSystem = 0;
                    String supportCloudTerminal = "";
                    if (AppMainBackend.getInstance().supportCloudTerminal) {
                        supportCloudTerminal = "cloudComputing";
                    }
                    // The reply comes back to onSuccess/onError under the path
                    // "/api/scpv2/appnorth/user-home-system".
                    HttpAdapterManger.getOssxRequest().getUserHomeSystem(AppMainBackend.getInstance().getNewServerHost(), AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getPhone(), supportCloudTerminal
                            , new ZResponse("/api/scpv2/appnorth/user-home-system", 1, this));
                } else {
                    // Without a pending sign-info update, the stored home system is loaded and
                    // success is reported at once.
                    AppMainBackend.getInstance().initUserHomeSystem();
                    notifySucceed(null);
                }
            } else {
                notifySucceed(null);
            }
        } else {
            ZLog.e(TAG, "refreshAccount msg: " + msg);
            // lastErrorCode is whatever the task's onPostExecute parsed. It stays -1 when the
            // reply carried no status.
            fail(lastErrorCode);
        }
    }

    /**
     * Returns the reply's "msg" for an error reply, which has a "code" field, and an empty string
     * otherwise. On success the stored uac_account_id is copied into the new user.
     */
    public final String parseUserInfo(String result) {
        currentUser = null;
        String desc = "";
        try {
            JSONObject resp = new JSONObject(result);
            if (resp.has("code")) {
                ZLog.e(TAG, "parseUser failed error " + resp.getInt("code"));
                desc = resp.optString("msg");
            } else {
                currentUser = User.create(result);
                ZLog.e(TAG, "parseUser user create ：" + "Uac_account_id: " + prefs.getString("uac_account_id", ""));
                currentUser.setUacAccountId(prefs.getString("uac_account_id", ""));
                ZLog.e(TAG, "parseUser user create ");
            }
        } catch (Exception e) {
            ZLog.e(TAG, "parseUser Exception " + e.getMessage());
        }
        return desc;
    }

    /**
     * Saves only a user that has a user name, adding the token and a wechatIn flag based on
     * whether unionid is non-null. The toast appears only for updates the user started. The bind
     * credentials are cleared in every case.
     */
    public void updateUserInfo(String token, String unionid, String err, boolean isAutoUpdate) {
        ZLog.e(TAG, "updateUserInfo : " + currentUser);
        if (currentUser != null && currentUser.getUserName() != null) {
            currentUser.setToken(token);
            currentUser.setWechatIn(unionid != null);
            saveCurrentUser();
        } else if (!isAutoUpdate) {
            Toast.makeText(appContext, appContext.getString(R.string.no_get_userinfo) + ":" + err, Toast.LENGTH_SHORT).show();
        }
        clearBindFields();
    }

    public final void clearBindFields() {
        bindPhone = null;
        bindCredential = null;
    }

    /**
     * A failure while marking auth is logged, and the user is still saved.
     */
    public final void saveCurrentUser() {
        try {
            markZteAuth(currentUser);
        } catch (Exception e) {
            ZLog.w(TAG, "addUser save Exception " + e.getMessage());
        }
        saveUser(currentUser);

    }

    /**
     * Can only set the flag to true, when the service's mobile number equals the user name. It
     * never clears it; checkAuth handles clearing.
     */
    public final void markZteAuth(User user) {
        if (user == null) {
            return;
        }
        if (isAccountOn() && user.getUserName().equals(AppMainBackend.getInstance().getAuthAccount())) {
            user.setZteAuth(true);
            ZLog.e(TAG, "zte Auth account: " + user.isZteAuth());
        }
    }

    /**
     * Skips users without a user name. The JSON is AES-encrypted into CONFIG_USER_AES. Only after
     * a successful write are the login flags and the cache updated.
     */
    public void saveUser(User user) {
        ZLog.e(TAG, "saveUser: ");
        if (user == null) {
            return;
        }
        if (user.getUserName() == null) {
            return;
        }
        boolean ret = false;
        try {
            String userInfo = user.toJson();
            String str = AESFactory.INSTANCE.encode(userInfo, ZTELib.getInstence().getBlowfishKey());
            prefs.edit().putString(CONFIG_USER_AES, str).commit();
            // The country property is recorded only outside the China configuration.
            if (!AppMainBackend.getInstance().isChina()) {
                Analytics.setUserProperty("country", user.getCountry());
            }
            ret = true;
            ZLog.w(TAG, "addUser suc");
        } catch (Exception e) {
            ZLog.w(TAG, "addUser save Exception " + e.getMessage());
        }
        if (ret) {
            // Checked before setUserCache below. A save made while not logged in marks a new
            // login, and in China builds that are not the old version it also marks the sign-info
            // update as pending.
            if (!AppMainBackend.getInstance().isAppLogin()) {
                AppMainBackend.getInstance().setNewLogin(true);
                if (AppMainBackend.getInstance().isChina() && !AppMainBackend.getInstance().buildOldVersion) {
                    AppMainBackend.getInstance().isWaitUpdateSignInfo = true;
                }
            }
            AppMainBackend.getInstance().setUserCache(user);
        }
    }

    public void logout() {
        logout(true);
    }

    /**
     * A null token means there is no session, and nothing happens. Otherwise the order is: hook,
     * optional server logout, local clears, an optional background auth logout, and success posted
     * last.
     */
    public void logout(boolean request) {
        String token = AppMainBackend.getInstance().mToken.getValue();
        ZLog.w(TAG, "logout, token empty = " + TextUtils.isEmpty(token));
        if (token == null) {
            return;
        }
        if (logoutRunnable != null) {
            try {
                logoutRunnable.run();
            } catch (Exception e) {
                ZLog.w(TAG, "onLogout runnable error: " + e.getMessage());
            }
        }
        // The server-side logout is sent only for users on the new home system.
        if (AppMainBackend.getInstance().isAppLoginForRequest() && AppMainBackend.getInstance().isNewUserHomeSystem()) {
            HttpAdapterManger.getOssxRequest().LogOut(AppMainBackend.getInstance().getUserId(), Languages.INSTANCE.getLocaleLanguage().toString(), new ZResponse("/api/scpv2/appnorth/logout", null));
        }
        // The reserve flag is stored per phone number. It is removed before clearUserInfo while
        // the phone number can still be read.
        PreferenceUtils.removeKey(appContext, "key_reserve_" + AppMainBackend.getInstance().getPhone());
        clearUserInfo();
        ZTEHomecareSDK.resetResource();
        AppMainBackend.getInstance().setUserCache(null);
        // Passing false skips the background logout through zteAuthUtil, but local state is
        // cleared either way.
        if (request) {
            initAuthUtils();
            try {
                lastAction = "logout";
                currentTask = new UserTask(token, lastAction);
                currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                ZLog.w(TAG, "logout Exception " + e.getMessage());
            }
        }
        // A zero delay still queues the callback on the main looper, so the listener hears of
        // success only after the current main-thread message returns.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifySucceed(null);
            }
        }, 0);
    }

    /**
     * A UAC-logged-in session opens the page through uacAuthUtil with the user and UAC account
     * ids. Otherwise zteAuthUtil opens it with the caller's AuthListener.
     */
    public boolean openWebManager(String sign, Activity activity, AuthListener authListener) {
        initAuthUtils();
        boolean ret;
        if (AppMainBackend.getInstance().uacAccountLoggedIn) {
            ZLog.i(TAG, "uacAccount openWebManager:" + AppMainBackend.getInstance().getUserId());
            ret = uacAuthUtil.openWebManager(LoginServerUtil.isTestServer(), AppMainBackend.getInstance().getUserId()
                    , sign, AppMainBackend.getInstance().getUacAccountId(), activity);
        } else {
            ZLog.i(TAG, "zteAccount openWebManager");
            ret = zteAuthUtil.openWebManager(sign, activity, authListener);
        }
        ZLog.i(TAG, "openWebManager ret = " + ret);
        return ret;
    }

    /**
     * Removes the stored user in both formats and the UAC account id. The saved login name is
     * kept.
     */
    public final void clearUserInfo() {
        try {
            prefs.edit().remove(ACCOUNT_USER_KEY).commit();
            prefs.edit().remove(CONFIG_USER_AES).commit();
            prefs.edit().remove(UAC_ACCOUNT_ID_KEY).commit();
            ZLog.w(TAG, "clearUserInfo ");
        } catch (Exception e) {
            ZLog.w(TAG, "logout Exception " + e.getMessage());
        }
    }

    /**
     * True until setFisrtIn has stored FIRST_IN_KEY.
     */
    public boolean getFisrtInStatus() {
        return !prefs.getBoolean(FIRST_IN_KEY, false);
    }

    public void setFisrtIn() {
        prefs.edit().putBoolean(FIRST_IN_KEY, true).commit();
    }

    /**
     * Always false on a device that is not a zDevice. If the service is not alive, it is started
     * and this call returns false, so callers may need to ask again later.
     */
    public boolean isAccountOn() {
        boolean ret = false;
        if (zDevice) {
            initAuthUtils();
            if (isServiceAlive()) {
                ret = zteAuthUtil.isAccountOn();
            } else {
                startAuthService();
            }
            ZLog.d(TAG, "isAccountOn " + ret);
        }
        return ret;
    }

    /**
     * False on devices that are not zDevices; otherwise it asks zteAuthUtil directly.
     */
    public boolean isServiceAlive() {
        boolean ret = false;
        if (zDevice) {
            initAuthUtils();
            ret = zteAuthUtil.isServiceAlive();
            ZLog.w(TAG, "isServiceAlive " + ret);
        }
        return ret;
    }

    /**
     * Used by isAccountOn and checkServiceStatus when they find the service not alive.
     */
    public final void startAuthService() {
        ZLog.i(TAG, "startService");
        initAuthUtils();
        zteAuthUtil.startService(appContext);
    }

    /**
     * Skipped on devices that are not zDevices and after release() has cleared zteAuthUtil.
     */
    public final void unbindAuthService() {
        if (zDevice && zteAuthUtil != null) {
            zteAuthUtil.unbindService();
        }
    }

    /**
     * Startup order: read the stored user, refresh the auth account, then either clear the
     * sign-info preferences and use a blank user, or start auto login. China builds then load the
     * saved login name.
     */
    public void initAccount() {
        try {
            currentUser = readUser();
        } catch (Exception e) {
            ZLog.e(TAG, "initAccount e:" + e);
        }

        if (AppMainBackend.getInstance().isChina() && zDevice) {
            checkZteAuthStatus();
        }

        if (currentUser == null) {
            PreferenceUtils.setStringPreference(appContext, "sign_info", "");
            PreferenceUtils.setStringPreference(appContext, "sign_info_uac", "");
            currentUser = new User();
        } else {
            ZLog.d(TAG, "initAccount user:" + currentUser.toString());
            startAutoLogin();
        }

        if (AppMainBackend.getInstance().isChina()) {
            readLoginInfo();
        }
    }

    /**
     * Prefers the AES entry. The older entry is Base64-decoded and decrypted with cryptKey. A
     * failure clears the user cache, shows the re-login toast and returns null.
     */
    public final User readUser() {
        User ret = null;
        String settingsOrigin = prefs.getString(ACCOUNT_USER_KEY, null);
        String s = prefs.getString(CONFIG_USER_AES, null);

        boolean aes = !TextUtils.isEmpty(s);
        String res;
        res = aes ? s : settingsOrigin;
        ZLog.d(TAG, "readUser oldInfo:" + settingsOrigin + "--newInfo:" + s + "--res:" + res + "--aes:" + aes);
        if (res == null) {
            ZLog.w(TAG, "no user info");
        } else {
            String user;
            try {

                if (aes) {
                    user = AESFactory.INSTANCE.decode(res, ZTELib.getInstence().getBlowfishKey());
                } else {
                    byte[] decodeRet = Base64.decode(res.getBytes(), Base64.DEFAULT);
                    byte[] decryptRet = Encrypt.decrypt(decodeRet, cryptKey);
                    user = new String(decryptRet, "UTF-8");
                }
                final User savedUser = User.create(user);
                ret = savedUser;
            } catch (Exception e) {
                ZLog.w(TAG, "parse user Exception " + e.getMessage());
                AppMainBackend.getInstance().setUserCache(null);
                Toast.makeText(appContext, appContext.getString(R.string.re_login), Toast.LENGTH_SHORT).show();
            }
            ZLog.w(TAG, "loadUser out " + (ret == null ? "null" : ret.toString()));
        }
        return ret;
    }

    /**
     * If the service had to be started, the account is read once, 400 ms later on the main thread.
     * No further retry is made.
     */
    public final void checkZteAuthStatus() {
        ZLog.w(TAG, "checkZTEAuthStatus");
        if (!checkServiceStatus()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parseAuthAccount();
                }
            }, 400);
        } else {
            parseAuthAccount();
        }
    }

    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A stored token restores the session; an empty one logs out with the listener cleared.
     * Example in China: old home system, reserve flag false and needUserHomeCheck false gives no
     * update. Either flag true sets isWaitUpdateSignInfo and starts the home-system request.
     */
    public final void startAutoLogin() {
        ZLog.d(TAG, "startAutoLogin");
        if (!TextUtils.isEmpty(currentUser.getToken())) {
            boolean update;
            if (AppMainBackend.getInstance().isChina()) {
                boolean newUserHomeSystem = AppMainBackend.getInstance().isNewUserHomeSystem();
                update = !newUserHomeSystem;
                if (!newUserHomeSystem) {
                    boolean reserve = PreferenceUtils.getBooleanPreference(appContext, "key_reserve_" + currentUser.getPhone(), false);
                    ZLog.d(TAG, "startAutoLogin: " + currentUser.getPhone() + " reserve: " + reserve);
                    if (!reserve && !needUserHomeCheck()) {
                        update = false;
                    } else {
                        update = true;
                    }
                }
                ZLog.d(TAG, "startAutoLogin: update = " + update);
                if (update) {
                    AppMainBackend.getInstance().isWaitUpdateSignInfo = true;
                }
            } else {
                update = false;
            }
            AppMainBackend.getInstance().setUserCache(currentUser);
            if (AppMainBackend.getInstance().isChina() && update) {
                // No device count is fetched here, so that flag is set to done and only the
                // home-system reply is awaited.
                zteLinkChecked = true;
                zteLinkSize = 0;
                checkUserTypeSuccess = false;
                homeSystem = 0;
                String supportCloudTerminal = "";
                if (AppMainBackend.getInstance().supportCloudTerminal) {
                    supportCloudTerminal = "cloudComputing";
                }
                HttpAdapterManger.getOssxRequest().getUserHomeSystem(AppMainBackend.getInstance().getNewServerHost(), AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getPhone(), supportCloudTerminal
                        , new ZResponse("/api/scpv2/appnorth/user-home-system", 1, this));
            }
        } else {
            setLoginDataManagerListener(null);
            logout();
        }
    }

    /**
     * For builds that are not the old version, it returns true when more than a day has passed
     * since the last check. For example, a check 2 days ago gives true, and one 3 hours ago gives
     * false. Old-version builds start from true. Either way, local ZTE link data turns a true
     * result into false.
     */
    public final boolean needUserHomeCheck() {
        boolean needUserHomeSystem = !AppMainBackend.getInstance().buildOldVersion;
        if (!AppMainBackend.getInstance().buildOldVersion) {
            long lastCheckTime = PreferenceUtils.getLongPreference(appContext, "get_user_home_system_time", 0);
            if (System.currentTimeMillis() - lastCheckTime > ONE_DAY_MILLIS) {
                ZLog.d(TAG, "checkUserHomeSystem: ");
                needUserHomeSystem = true;
            } else {
                needUserHomeSystem = false;
            }
        }
        if (needUserHomeSystem) {
            needUserHomeSystem = !DeviceInfoRepository.getInstance().haveLocalZteLinkData();
        }
        return needUserHomeSystem;
    }

    /**
     * Returns false only on a zDevice whose service is not alive, after starting the service.
     */
    public boolean checkServiceStatus() {
        if (zDevice) {
            initAuthUtils();
            if (!isServiceAlive()) {
                startAuthService();
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the service's "mobile" field as the auth account. Parse errors and a missing field
     * leave the previous value as it was.
     */
    public void parseAuthAccount() {
        ZLog.w(TAG, "parseAuthAccount");
        if (isAccountOn()) {
            try {
                JSONObject accountJson = new JSONObject(zteAuthUtil.getAuthUser());
                ZLog.d(TAG, "parseAuthAccount getAuthUser: " + accountJson.toString());
                if (accountJson.has("mobile")) {
                    AppMainBackend.getInstance().setAuthAccount(accountJson.optString("mobile"));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only zteAuthUtil is released. initAuthUtils will create a new one on the next use.
     */
    public void release() {
        ZLog.d(TAG, "release");
        if (zteAuthUtil != null) {
            zteAuthUtil.release();
            zteAuthUtil = null;
        }

    }

    /**
     * Calls the three-argument auth. If it does not throw, the UAC login flag is cleared.
     */
    public boolean startMobleLogin(Activity activity, AuthListener authListener) {
        initAuthUtils();
        boolean ret = true;
        try {
            zteAuthUtil.auth(activity, authListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        if (ret) {
            AppMainBackend.setUacAccountLoggedIn(false);
        }
        ZLog.i(TAG, "startAuthLogin ret = " + ret);
        return ret;
    }

    public boolean startAuthLogin(Activity activity, AuthListener authListener) {
        initAuthUtils();
        boolean ret = true;
        try {
            zteAuthUtil.auth(activity, authListener);

        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        ZLog.i(TAG, "startAuthLogin ret = " + ret);
        return ret;
    }

    public boolean startUnRegisterHtml(String sign, Activity activity, AuthListener authListener) {
        initAuthUtils();
        boolean ret = true;
        try {
            zteAuthUtil.unregisterAccount(sign, activity, authListener);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        ZLog.i(TAG, "startUnRegisterHtml " + ret);
        return ret;
    }

    /**
     * zteAuthUtil must already exist here, since this method does not call initAuthUtils.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZLog.i(TAG, "onActivityResult " + resultCode);
        zteAuthUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setPackage limits the intent to activities of this app.
     */
    public void startAuthLoginEntry(Activity activity, int requestCode) {
        ZLog.d(TAG, "startAuthLogin");
        Intent intent = new Intent(AUTH_LOGIN_ACTION);
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startZteAccountManager(Activity activity) {
        ZLog.d(TAG, "startZteAccountManager");
        initAuthUtils();
        zteAuthUtil.startAccountManagerActivity(activity);
    }

    /**
     * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public void startOtherUnRegister() {
        ZLog.d(TAG, "startOtherUnRegister");
        Intent intent = new Intent(ZTE_UNREGISTER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppApplication.appContext.getPackageName());
        appContext.startActivity(intent);
    }

    public void startWebManager(Activity activity, int requestCode) {
        ZLog.d(TAG, "startWebManager");
        Intent intent = new Intent(ZTE_MANAGER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(AppApplication.appContext.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The URL given to the page comes from the test/production server choice.
     */
    public void startRegisterWebManager(Activity activity, int requestCode) {
        ZLog.d(TAG, "startRegisterWebManager");
        Intent intent = new Intent(UAC_REGISTER_ACTION);
        intent.putExtra("url", com.talletia.uac.account.utils.Utils.getAccountRegisterBaseUrl(LoginServerUtil.isTestServer()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(AppApplication.appContext.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    public void startMoveACtivity() {
        ZLog.d(TAG, "startMoveACtivity");
        Intent intent = new Intent(MOVE_DEVICES_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.putExtra("firstIn", true);
        appContext.startActivity(intent);
    }

    public void startLoginEntry() {
        startLoginEntry(false);
    }

    /**
     * Without a data connection, only a toast is shown. SCP accounts go to the React Native login;
     * others open the sign-in screen with the bind device id and the guwang flag.
     */
    public void startLoginEntryWithBind(String bindDeviceId, boolean isGuwang) {
        ZLog.d(TAG, "startLoginEntry");
        if (BackendUtils.isDataConnectionOpen(appContext)) {
            if (AppMainBackend.getInstance().isSCPAccount()) {
                RnPluginUtils.startSCPAccountRN("login");
            } else {
                Intent intent = new Intent("com.talletia.smarthome.action.signin");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goHomeAfterLogin", false);
                intent.putExtra("bindDeviceId", bindDeviceId);
                intent.putExtra("guwang", isGuwang);
                appContext.startActivity(intent);
            }
        } else {
            Toast.makeText(appContext, R.string.cloud_net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * China builds use the local login screen. Elsewhere SCP accounts go to the React Native login
     * and return early; others open the sign-in screen.
     */
    public void startLoginEntry(boolean goHomeAfterLogin) {
        ZLog.d(TAG, "startLoginEntry");
        if (BackendUtils.isDataConnectionOpen(appContext)) {
            Intent intent;
            if (AppMainBackend.getInstance().isChina()) {
                intent = new Intent(LOCAL_LOGIN_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                if (AppMainBackend.getInstance().isSCPAccount()) {
                    RnPluginUtils.startSCPAccountRN("login");
                    return;
                } else {
                    intent = new Intent("com.talletia.smarthome.action.signin");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            intent.setPackage(AppApplication.appContext.getPackageName());

            intent.putExtra("goHomeAfterLogin", goHomeAfterLogin);
            appContext.startActivity(intent);
        } else {
            Toast.makeText(appContext, R.string.cloud_net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same entry as startAuthLoginEntry, with login_for_wx set.
     */
    public void startMobileLoginForWX(Activity activity, int requestCode) {
        ZLog.d(TAG, "startMobileLoginForWX");
        Intent intent = new Intent(AUTH_LOGIN_ACTION);
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("login_for_wx", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A session that is not a new login and is moving from another system first clears the account
     * info. Success is reported only for a new login.
     */
    public void setNewUserSystem() {
        boolean state = AppMainBackend.getInstance().isNewLogin();
        if (!state && AppMainBackend.getInstance().getUserHomeSystem() != 1) {
            AppMainBackend.getInstance().clearAccountInfo();
        }
        AppMainBackend.getInstance().setUserHomeSystem(1);
        if (state) {
            notifySucceed(null);
        }
    }

    /**
     * A new login is set to system 0; otherwise the current value is written back unchanged.
     * Success is reported only for a new login.
     */
    public void resetOldUserSystem() {
        boolean state = AppMainBackend.getInstance().isNewLogin();
        int userHomeSystem = state ? 0 : AppMainBackend.getInstance().getUserHomeSystem();
        AppMainBackend.getInstance().setUserHomeSystem(userHomeSystem);
        if (state) {
            notifySucceed(null);
        }
    }

    public void requestMigrateUserToSCP() {
        requestMigrateUserToSCP(MIGRATE_NOW);
    }

    /**
     * The result comes back to onSuccess/onError under "/api/scpv2/appnorth/user-migrate", where
     * migrateType decides between reserve and switch.
     */
    public void requestMigrateUserToSCP(String type) {
        ZLog.d(TAG, "requestMigrateUserToSCP: migrateType = " + migrateType);
        migrateType = type;
        HttpAdapterManger.getOssxRequest().migrateUserToSCP(AppMainBackend.getInstance().getToken(),
                AppMainBackend.getInstance().getUserId(), "YOUR_APP_ID",
                AppMainBackend.getInstance().getPhone(), migrateType, new ZResponse("/api/scpv2/appnorth/user-migrate", 1, this));
    }

    /**
     * Forwards every error to updateListener first, then acts on the API path.
     */
    @Override
    public void onError(String api, int errorCode, String errMsg) {
        ZLog.d(TAG, "onError: " + api + " /errorcode: " + errorCode + " /errMsg: " + errMsg);
        if (updateListener != null) {
            updateListener.onError(api, errorCode, errMsg);
        }
        if (AppMainBackend.getInstance().isChina() && "/api/scpv2/appnorth/user-migrate".equals(api)) {
            // A failed reserve only posts a type-3 message. A failed migration posts type 1 and
            // falls back to the old system, showing a toast only when no updateListener is set.
            if (MIGRATE_RESERVE.equals(migrateType)) {
                EventBus.getDefault().post(new OnShowMigrateMsg(3, appContext.getString(R.string.migrate_reserve_faild)));
                migrateType = null;
            } else {
                //Not migrate
                EventBus.getDefault().post(new OnShowMigrateMsg(1));
                if (updateListener == null) {
                    Toast.makeText(appContext, appContext.getString(R.string.migrate_faild_toast), Toast.LENGTH_SHORT).show();
                }
                resetOldUserSystem();
            }
        } else if (AppMainBackend.getInstance().isChina() && "/api/scpv2/appnorth/user-home-system".equals(api)) {
            if (AppMainBackend.getInstance().isNewLogin()) {
                // On a new login, error -2 fails the login, clears the listener and logs out.
                if (-2 == errorCode) {
                    checkUserTypeSuccess = true;
                    lastAction = null;
                    fail();
                    setLoginDataManagerListener(null, true);
                    logout();
                    return;
                }
                // For any other error on a new login, a preference records that the check failed.
                PreferenceUtils.setBooleanPreference(appContext, "key_check_user_home_system_failed", true);
            }

            // Other home-system errors count as home system 0, so resolveUserHomeSystem falls back
            // to the old system or asks for migration.
            checkUserTypeSuccess = true;
            homeSystem = 0;
            resolveUserHomeSystem();
        } else if ("/api/signInfo".equals(api) || "/api/signInfoUac".equals(api)) {
            // A failed sign-info request is also treated as home system 0.
            checkUserTypeSuccess = true;
            homeSystem = 0;
            resolveUserHomeSystem();
        } else {
            // Any other API error clears lastAction and reports failure code 0.
            lastAction = null;
            fail();
        }
    }

    /**
     * Example: 3 linked devices and homeSystem 4 resets to the old system. 0 devices and
     * homeSystem 4 with no updateListener posts a migrate dialog event instead.
     */
    public final void resolveUserHomeSystem() {
        if (!checkUserTypeSuccess || !zteLinkChecked) {
            ZLog.e(TAG, "parseUserHomeSystem: !checkUserTypeSuccess || !checkZteLinkSuccess");
            return;
        }
        // Linked devices keep the user on the old system unless the server already reports system
        // 1.
        if (zteLinkSize > 0 && homeSystem != 1) {
            ZLog.d(TAG, "parseUserHomeSystem: zteLinkSize > 0, resetOldUserSystem");
            resetOldUserSystem();
            return;
        }
        ZLog.d(TAG, "user-home-system: " + homeSystem + "--updateListener:" + updateListener + "; onlyCheck = " + onlyCheck);
        if (homeSystem == 1) {
            // On a full check, a stored reserve flag is used up and both new-user tips are turned
            // on.
            if (!onlyCheck && PreferenceUtils.getBooleanPreference(appContext, "key_reserve_" + AppMainBackend.getInstance().getPhone(), false)) {
                PreferenceUtils.removeKey(appContext, "key_reserve_" + AppMainBackend.getInstance().getPhone());
                PreferenceUtils.setBooleanPreference(appContext, "new_user_show_tip1", true);
                PreferenceUtils.setBooleanPreference(appContext, "new_user_show_tip2", true);
            }
            if (onlyCheck) {
                onlyCheck = false;
            }
            setNewUserSystem();
            if (updateListener != null) {
                updateListener.onSuccess();
            }
        } else if (homeSystem == 2) {
            String host = AppMainBackend.getInstance().getOldServerHost();
            // System 2 first requests sign info. Its success in onSuccess then starts the
            // migration.
            HttpAdapterManger.getOssxRequest().signInfo(host, "YOUR_APP_ID", AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getToken(), "scpv2", false, new ZResponse("/api/signInfo", 1, this));
        } else if (homeSystem == 3 || homeSystem == 4 || homeSystem == 5) {
            if (updateListener != null) {
                requestMigrateUserToSCP();
            } else {
                // Without an updateListener, the dialog flag and the original system code are
                // stored before the type-0 event is posted.
                AppMainBackend.getInstance().shouldShowMigrateDialog = true;
                OnShowMigrateMsg migrateMsg = new OnShowMigrateMsg(0);
                AppMainBackend.getInstance().homeSystemOrigin = homeSystem;
                EventBus.getDefault().post(migrateMsg);
            }
        } else if (homeSystem == 6) {
            if (updateListener != null) {
                requestMigrateUserToSCP();
            } else {
                // System 6 without a listener stores the reserve flag for this phone and stays on
                // the old system.
                PreferenceUtils.setBooleanPreference(appContext, "key_reserve_" + AppMainBackend.getInstance().getPhone(), true);
                resetOldUserSystem();
            }
        } else {
            if (updateListener != null) {
                requestMigrateUserToSCP();
            } else {
                if (onlyCheck) {
                    onlyCheck = false;
                }
                resetOldUserSystem();
            }
        }
    }

    /**
     * Handles replies by API path. A challenge reply continues a bind or move login. Home-system
     * and migrate replies move the home-system flow forward.
     */
    @Override
    public void onSuccess(String api, Object response) {
        ZLog.d(TAG, "onSuccess: " + api);

        if (api.equals("/api/challenge")) {
            try {
                Challenage challenage = (Challenage) response;
                String salt = challenage.getSalt();
                String nonce = challenage.getNonce();

                // A challenge reply without salt or nonce fails. The toast appears only for a move
                // login.
                if (salt == null || nonce == null) {
                    fail();
                    if ("move_login".equals(lastAction)) {
                        Toast.makeText(appContext, appContext.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                ZLog.d(TAG, "checkEmpty: "
                        + TextUtils.isEmpty(bindPhone) + "/"
                        + TextUtils.isEmpty(AppMainBackend.getInstance().getUserName()) + "/"
                        + TextUtils.isEmpty("YOUR_APP_ID"));
                // lastAction, set by startBind or startMoveLogin, picks which request uses the
                // salt and nonce.
                if ("bind".equals(lastAction)) {
                    HttpAdapterManger.getOssxRequest().bindUser(bindPhone, bindCredential,
                            salt, nonce, "YOUR_APP_ID", AppMainBackend.getInstance().getUserName(),
                            new ZResponse("/api/bindUser", 1, this));
                } else if ("move_login".equals(lastAction)) {
                    HttpAdapterManger.getOssxRequest().listSHCPHosts(bindPhone, bindCredential,
                            salt, nonce, new ZResponse("/api/list-SHCP-hosts", 1, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail();
            }
            // Cleared after every challenge reply, including failures, so a second challenge reply
            // does nothing.
            lastAction = null;

        } else if (api.equals("/api/bindUser")) {
            ZLog.d(TAG, "BindUser suc goto fetchAccountData");
            // After a bind, the account is fetched again with the current token and reported
            // through refreshAccount.
            fetchAccountData(AppMainBackend.getInstance().mToken.getValue(), false);
        } else if ("/api/list-SHCP-hosts".equals(api)) {
            parseMoveList(response);
        } else if ("/api/move-device".equals(api)) {
            notifySucceed(null);
        } else if ("/api/scpv2/appnorth/user-home-system".equals(api)) {
            ZLog.d(TAG, "onSuccess: GetHomeSystemUrl = " + response);
            if (response != null) {
                try {
                    JSONObject result = ((JSONObject) response).getJSONObject("result");
                    homeSystem = result.getInt("homeSystem");
                } catch (JSONException e) {
                    homeSystem = 0;
                    e.printStackTrace();
                }
            } else {
                homeSystem = 0;
            }

            // Example: a reply of 3 during a plain check becomes 0. A full check keeps 3 and
            // records the check time that needUserHomeCheck compares against.
            if (onlyCheck) {
                // only 0 and 1 are taken over on a plain check
                if (homeSystem != 1 && homeSystem != 0) {
                    homeSystem = 0;
                }
                PreferenceUtils.setBooleanPreference(appContext, "key_check_user_home_system_failed", false);
            } else {
                PreferenceUtils.setLongPreference(appContext, "get_user_home_system_time", System.currentTimeMillis());
            }

            checkUserTypeSuccess = true;
            resolveUserHomeSystem();

        } else if ("/api/scpv2/appnorth/user-migrate".equals(api)) {
            ZLog.d(TAG, "onSuccess: api = " + api + "; " + response + "--homeSystem:" + homeSystem);
            // A reserve stores the per-phone flag and posts a type-2 message. Other types turn on
            // the tips and switch to the new system.
            if (MIGRATE_RESERVE.equals(migrateType)) {
                EventBus.getDefault().post(new OnShowMigrateMsg(2, appContext.getString(R.string.migrate_reserve_success)));
                PreferenceUtils.setBooleanPreference(appContext, "key_reserve_" + AppMainBackend.getInstance().getPhone(), true);
                migrateType = null;
            } else {
                PreferenceUtils.setBooleanPreference(appContext, "new_user_show_tip1", true);
                PreferenceUtils.setBooleanPreference(appContext, "new_user_show_tip2", true);
                // The success event and toast are skipped for system 2, which came through sign
                // info, and when an updateListener is set.
                if (homeSystem != 2 && updateListener == null) {
                    EventBus.getDefault().post(new OnShowMigrateMsg(1));
                    Toast.makeText(appContext, appContext.getString(R.string.migrate_ok_toast), Toast.LENGTH_SHORT).show();
                }
                setNewUserSystem();
                if (updateListener != null) {
                    ZLog.d(TAG, "onSuccess start wait siginInfo uac");
                }
            }
        } else if ("/api/signInfo".equals(api) || "/api/signInfoUac".equals(api)) {
            // Sign info succeeded, so the migration is now requested with MIGRATE_NOW.
            requestMigrateUserToSCP();
        } else if ("/api/signInfoSCP".equals(api) || "/api/signInfoSCPUac".equals(api)) {
            if (updateListener != null) {
                updateListener.onSuccess();
            }
        }
    }

    /**
     * moveList is filled only when the reply has a past token. Parse failures leave it null, and
     * success is still reported.
     */
    public void parseMoveList(Object response) {
        moveList = null;
        try {
            JSONObject result = ((JSONObject) response).getJSONObject("result");
            String listStr = result.toString();
            ZLog.d(TAG, "parseMoveList: " + listStr);
            Gson gson = new Gson();
            DevHostsNew newHosts = gson.fromJson(listStr, DevHostsNew.class);
            moveToken = newHosts.getPastToken();
            ZLog.d(TAG, "parse tokenFromPastAPP: " + moveToken);
            if (moveToken != null) {
                moveList = newHosts.getDevHosts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "parseMoveList size = " + (moveList == null ? 0 : moveList.size()));
        notifySucceed(null);
    }

    // "fromArea" of every entry in other.result with isSign == 2, when bo.code is "0000"
    public List<String> parsetreatyRE(String result) {
        List<String> areas = new ArrayList<>();
        try {
            JSONObject resp = new JSONObject(result);
            if (!resp.has("bo") || resp.isNull("bo")) {
                return areas;
            }
            JSONObject bo = resp.getJSONObject("bo");
            if (bo.has("code") && "0000".equals(bo.optString("code")) && resp.has("other")
                    && !resp.isNull("other")) {
                JSONObject other = resp.getJSONObject("other");
                if (other.has("result") && !other.isNull("result")) {
                    JSONArray items = other.getJSONArray("result");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (item.has("isSign") && item.getInt("isSign") == 2 && item.has("fromArea")) {
                            areas.add(item.getString("fromArea"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("\u89e3\u6790JSON\u65f6\u53d1\u751f\u9519\u8bef: " + e.getMessage());
            e.printStackTrace();
        }
        return areas;
    }

    public List<DevHost> getMoveList() {
        ZLog.d(TAG, "getMoveList: " + moveList);
        return moveList;
    }

    /**
     * The current session token becomes the move token.
     */
    public void setMoveList(List<DevHost> hosts) {
        ZLog.d(TAG, "setMoveList: " + hosts);
        moveList = hosts;
        moveToken = AppMainBackend.getInstance().getToken();
    }

    public void clearMoveList() {
        ZLog.d(TAG, "clearMoveList");
        moveList = null;
        moveToken = null;
    }

    /**
     * Clears the account error flag and sends moveToken. The reply in onSuccess reports success.
     */
    public void moveDevices() {
        ZTEHomecareSDK.setAccountError(false);
        lastAction = "moving";
        ZLog.d(TAG, "moveDevices: " + moveToken);
        HttpAdapterManger.getOssxRequest().moveDevice(moveToken, new ZResponse("/api/move-device", 1, this));
    }

    public String bindPhone;
    public String bindCredential;

    /**
     * Credentials are kept in fields until the challenge reply. bindUser then uses them, and
     * updateUserInfo clears them.
     */
    public void startBind(String username, String pwd) {
        ZTEHomecareSDK.setAccountError(false);
        bindPhone = username;
        bindCredential = pwd;
        lastAction = "bind";

        HttpAdapterManger.getOssxRequest().challenge(bindPhone, "login", new ZResponse("/api/challenge", this));
    }

    /**
     * The challenge reply leads to a hosts-list request, and parseMoveList reports the outcome.
     */
    public void startMoveLogin(String username, String pwd) {
        ZTEHomecareSDK.setAccountError(false);
        lastAction = "move_login";
        bindPhone = username;
        bindCredential = pwd;
        ZLog.d(TAG, "startMoveLogin: " + bindPhone);
        HttpAdapterManger.getOssxRequest().challenge(bindPhone, "login", new ZResponse("/api/challenge", this));
    }

    /**
     * Without a phone and a token nothing is sent and no listener is called.
     */
    public void bindWechat(String phone, String token, String openId, String unionId, String code) {
        if (phone == null || token == null) {
            ZLog.i(TAG, "bindWechat param error");
            return;
        }
        ZLog.i(TAG, "bindWechat  with " + (openId != null ? "openid" : "code"));
        initAuthUtils();
        lastAction = "bind_wx";
        currentTask = new UserTask(token, lastAction);
        currentTask.setParam(phone, openId, unionId, code);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void unbindWechat(String phone, String token) {
        initAuthUtils();
        lastAction = "unbind_wx";
        currentTask = new UserTask(token, lastAction);
        currentTask.setParam(phone, null, null, null);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ZLog.i(TAG, "unbindWechat ");
    }

    /**
     * No token is needed. handleWechatLogin turns the reply into the success payload.
     */
    public void startWechatLogin(String code) {
        initAuthUtils();
        lastAction = "wxLogin";
        currentTask = new UserTask(null, lastAction);
        currentTask.setParam(null, null, null, code);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ZLog.i(TAG, "startWechatLogin ");
    }

    /**
     * The reply goes to the "pwdLogin" branch, which saves the name and account id when a token
     * comes back.
     */
    public void pwdLogin(String userName, String pwd) {
        lastAction = "pwdLogin";
        currentTask = new UserTask(null, lastAction);
        currentTask.name = userName;
        currentTask.pwd = pwd;
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void smsLogin(String phone, String smscode, String pwd) {
        lastAction = "smsLogin";
        currentTask = new UserTask(null, lastAction);
        currentTask.phone = phone;
        currentTask.smscode = smscode;
        currentTask.pwd = pwd;
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the "resetPwd" action with an account id. doInBackground uses that id only on the UAC
     * path.
     */
    public void uacResetPwd(String phone, String accountId, String pwd) {
        lastAction = "resetPwd";
        currentTask = new UserTask(null, lastAction);
        currentTask.phone = phone;
        currentTask.accountId = accountId;
        currentTask.pwd = pwd;
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void resetPwd(String phone, String smscode, String pwd) {
        lastAction = "resetPwd";
        currentTask = new UserTask(null, lastAction);
        currentTask.phone = phone;
        currentTask.smscode = smscode;
        currentTask.pwd = pwd;
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void verifyCode(String phone, String smscode, String type, String businessKey) {
        lastAction = "verifyCode";
        currentTask = new UserTask(null, lastAction);
        currentTask.phone = phone;
        currentTask.smscode = smscode;
        currentTask.businessKey = businessKey;
        currentTask.type = type;
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the calling thread. Example: code 1010 with data "30" returns 1010 + 30 + 1000 =
     * 2040; data "0" or no data returns 1010.
     */
    public int sendSmscode(boolean isph, String account, String type, String businessKey, String userId) {
        String result;
        if (AppMainBackend.getInstance().isUacAccount) {
            result = uacAuthUtil.sendSmscode(isph, account, type, businessKey, userId);
        } else {
            long timemillis = System.currentTimeMillis();
            result = zteAuthUtil.sendSmscode(isph, account, type, timemillis);
        }
        int errorCode = parseResultCode(result);
        parseErrorData(result);
        if (errorCode == 1010 && responseData != null && !"0".equals(responseData)) {
            return errorCode + Integer.parseInt(responseData) + 1000;
        }
        ZLog.d(TAG, "sendSmscode = " + result);
        return errorCode;
    }

    /**
     * Runs on the calling thread. It fills responseData and lastErrorCode and returns the raw
     * reply.
     */
    public String verifyAccount(boolean isph, String account) {
        String ret;
        ret = uacAuthUtil.verifyAccount(isph, account);
        parseErrorData(ret);
        ZLog.d(TAG, "verifyAccount = " + ret);

        return ret;
    }

    /**
     * Runs on the calling thread and fills lastResult, responseData and lastErrorCode from the
     * reply.
     */
    public String getRsaKey(boolean getPublickey) {
        String ret;
        ret = uacAuthUtil.getRsaKey(getPublickey);
        parseResultCode(ret);
        parseErrorData(ret);
        ZLog.d(TAG, "getRsaKey = " + ret);
        return ret;
    }

    /**
     * One background auth request. curstatus, taken from lastAction, picks the call in
     * doInBackground and the handling in onPostExecute. Only the fields that action reads need to
     * be set.
     */
    public class UserTask extends AsyncTask<Void, Void, String> {
        String token;
        String curstatus;
        String phone;
        String smscode;
        String pwd;
        String accountId;
        String name;
        String type;
        String businessKey;
        List<String> addInfoUcs;
        String openId;
        String unionId;
        String code;
        String uacAccountId;
        boolean autoUpdate = false;

        /**
         * Building a task already marks one as running, which blocks listener changes until
         * onPostExecute.
         */
        public UserTask(String token, String curstatus) {
            this.token = token;
            this.curstatus = curstatus;
            taskRunning = true;
        }

        public void setAutoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
        }

        public void setParam(String phone, String openId, String unionId, String code) {
            this.openId = openId;
            this.phone = phone;
            this.code = code;
            this.unionId = unionId;

        }

        public void setUacAccountId(String uacAccountId) {
            this.uacAccountId = uacAccountId;
        }


        @Override
        public String doInBackground(Void... params) {
            ZLog.i(TAG, "doInBackground " + curstatus);
            testServer = LoginServerUtil.isTestServer();
            String result = null;
            try {
                if ("bind_wx".equals(curstatus)) {
                    result = zteAuthUtil.bindWechat(testServer, phone, token, openId, unionId, code);
                } else if ("unbind_wx".equals(curstatus)) {
                    result = zteAuthUtil.unbindWechat(testServer, phone, token);
                } else if ("wxLogin".equals(curstatus)) {
                    result = zteAuthUtil.startWechatLogin(testServer, code);
                } else if ("getinfo".equals(curstatus) || "getinfo_only".equals(curstatus)) {
                    result = zteAuthUtil.getAccountInfo(testServer, token, openId, unionId);
                } else if ("logout".equals(curstatus)) {
                    zteAuthUtil.logout(testServer, token);
                } else if ("smsLogin".equals(curstatus)) {
                    if (AppMainBackend.getInstance().isUacAccount) {
                        ZLog.i(TAG, "smsLogin uac");
                        result = uacAuthUtil.smsLogin(testServer, phone, smscode, pwd);
                    } else {
                        long timemillis = System.currentTimeMillis();
                        result = zteAuthUtil.smsLogin(testServer, phone, smscode, timemillis);
                    }
                } else if ("pwdLogin".equals(curstatus)) {
                    if (AppMainBackend.getInstance().isUacAccount) {
                        result = uacAuthUtil.pwdLogin(testServer, name, pwd);
                    } else {
                        long timemillis = System.currentTimeMillis();
                        // The non-UAC path sends the MD5 of the password along with the current
                        // time.
                        result = zteAuthUtil.pwdLogin(testServer, name, StringUtils.getMD5(pwd), timemillis);
                    }
                } else if ("resetPwd".equals(curstatus)) {
                    if (AppMainBackend.getInstance().isUacAccount) {
                        result = uacAuthUtil.resetPassword(testServer, accountId, pwd);
                    } else {
                        long timemillis = System.currentTimeMillis();
                        result = zteAuthUtil.resetPassword(testServer, phone, smscode, pwd, timemillis);
                    }
                } else if ("verifyCode".equals(curstatus)) {
                    if (AppMainBackend.getInstance().isUacAccount) {
                        result = uacAuthUtil.verifySmscode(testServer, phone, smscode, type, businessKey);
                    } else {
                        long timemillis = System.currentTimeMillis();
                        result = zteAuthUtil.verifySmscode(testServer, phone, smscode, type, timemillis);
                    }
                } else if ("getInfoUcsBatch".equals(curstatus)) {
                    // Both UCS actions use the UAC account id stored by saveLoginInfo, or an empty
                    // id if none was stored.
                    String AccountId = prefs.getString("uac_account_id", "");
                    result = uacAuthUtil.getInfoUcsBatch(testServer, token, AccountId);
                } else if ("addInfoUcs".equals(curstatus)) {
                    String AccountId = prefs.getString("uac_account_id", "");
                    result = uacAuthUtil.addInfoUcs(testServer, token, AccountId, addInfoUcs);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ZLog.e(TAG, "ExchangeTokenTask Exception=" + e.toString());
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. desc comes from the localized reason for UAC actions other
            // than the two UCS ones. taskRunning is cleared before dispatch, so callbacks can
            // change the listener.
            ZLog.e(TAG, "onPostExecute [" + curstatus + "] " + result);
            String desc = null;
            if (AppMainBackend.getInstance().isUacAccount && !("getInfoUcsBatch".equals(curstatus)) & !("addInfoUcs".equals(curstatus))) {
                desc = parseReasonMessage(result);
            }
            lastErrorCode = -1;
            int err = parseResultCode(result);
            if (err != 0) {
                parseErrorData(result);
            }
            taskRunning = false;
            if ("unbind".equals(curstatus)) {
                if (result != null && err == 0) {
                    fetchAccountData(token, false);
                } else {
                    fail(lastErrorCode);
                }
            } else if ("getinfo".equals(curstatus)) {
                refreshAccount(result, token, unionId, autoUpdate);
            } else if ("getinfo_only".equals(curstatus)) {
                if (result != null) {
                    parseUserInfo(result);
                    if (getUser() != null) {
                        User user = getUser();
                        if (TextUtils.isEmpty(user.getUnionid())) {
                            ZLog.e(TAG, "getinfo_only suc");
                            notifySucceed(result);
                        } else {
                            ZLog.e(TAG, "getinfo_only fail binded other");
                            notifyFailed(ERROR_CODE_BINDED, null);
                        }
                        return;
                    }
                }
                ZLog.e(TAG, "onPostExecute getinfo_only doOnFailed");
                fail(lastErrorCode);
            } else if ("wxLogin".equals(curstatus)) {
                handleWechatLogin(result);
            } else if ("bind_wx".equals(curstatus)) {
                ZLog.d(TAG, "bind_wx = " + result);
                ZLog.d(TAG, "bind_wx = " + err);

                if (err == 0) {
                    notifySucceed(token);
                } else {
                    // err is -1 when neither code nor a numeric status exists. Then lastErrorCode,
                    // e.g. from {"exception_status":500}, gives 500.
                    notifyFailed(err != -1 ? err : lastErrorCode, null);
                }
            } else if ("unbind_wx".equals(curstatus)) {
                ZLog.i("zteauth", "unbind_wx = " + result);
                if (err == 0) {
                    notifySucceed(null);
                } else {
                    notifyFailed(err != -1 ? err : lastErrorCode, null);
                }
            } else if ("smsLogin".equals(curstatus)) {
                String unionId = null;
                // A 7005 reply on a UAC account fails with that code and the reason text before
                // any token is looked for.
                if (AppMainBackend.getInstance().isUacAccount && isTokenExpired(result)) {
                    notifyFailed(ERROR_ACCOUNT_NOT_REGISTER_UAC, desc);
                    return;
                }
                unionId = parseToken(result, "smsLogin");
                if (!TextUtils.isEmpty(unionId)) {
                    // The account id is looked up with the "pwdLogin" action for SMS logins too.
                    // The phone number is saved as the login name.
                    String AccountId = parseAccountId(result, "pwdLogin");
                    saveLoginInfo(phone, AccountId);
                    notifySucceed(unionId);
                } else {
                    notifyFailed(err != -1 ? err : lastErrorCode, desc);
                }
            } else if ("pwdLogin".equals(curstatus)) {
                String unionId = null;
                unionId = parseToken(result, "pwdLogin");
                if (!TextUtils.isEmpty(unionId)) {
                    String AccountId = parseAccountId(result, "pwdLogin");
                    saveLoginInfo(name, AccountId);
                    notifySucceed(unionId);
                } else {
                    notifyFailed(err != -1 ? err : lastErrorCode, desc);
                }
            } else if ("resetPwd".equals(curstatus)) {
                if (err == 0) {
                    notifySucceed(null);
                } else {
                    notifyFailed(err != -1 ? err : lastErrorCode, desc);
                }
            } else if ("verifyCode".equals(curstatus)) {
                if (err == 0) {
                    notifySucceed(null);
                } else {
                    notifyFailed(err != -1 ? err : lastErrorCode, desc);
                }
            } else if ("getInfoUcsBatch".equals(curstatus)) {
                // Example: areas [A, B] with token t gives "A|B|t". With no areas only the token
                // is returned, still as a success.
                List<String> UacFields = parsetreatyRE(result);
                if (UacFields != null && UacFields.size() > 0) {
                    String fields = String.join("|", UacFields);
                    fields = fields + "|" + token;
                    notifySucceed(fields);
                } else {
                    notifySucceed(token);
                }
            } else if ("addInfoUcs".equals(curstatus)) {
                notifySucceed(token);
            }
        }
    }

    /**
     * A success payload has the form token[token@openid]openid[openid@unionid]unionid. Any reply
     * with data clears the UAC login flag.
     */
    public final void handleWechatLogin(String result) {
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                JSONObject data = resp.optJSONObject("data");
                int code = resp.optInt("code", -1);
                ZLog.i("zteauth", "WechatLogin code = " + code);
                if (data != null) {
                    AppMainBackend.setUacAccountLoggedIn(false);
                    ZLog.i("zteauth", "startWechatLogin success");
                    if (code == 0) {
                        String token = data.optString("token");

                        if (!TextUtils.isEmpty(token)) {
                            notifySucceed(token + "[token@openid]" + data.optString("openid")
                                    + "[openid@unionid]" + data.optString("unionid"));

                            return;
                        }
                    }
                    // Code 1011 with an openid passes the data JSON to the listener as the
                    // description.
                    if (code == ERROR_CODE_WX_NO_EXIST && !TextUtils.isEmpty(data.optString("openid"))) {
                        notifyFailed(code, data.toString());
                        return;
                    }
                    ZLog.i("zteauth", "WechatLogin 异常data " + data.toString());
                } else {
                    ZLog.i("zteauth", "WechatLogin error " + result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every path that does not return reports lastErrorCode. It is -1 unless onPostExecute
        // parsed a status.
        fail(lastErrorCode);
    }

    /**
     * Shape of the older saved-name JSON read by readLoginInfo. Only name is read from it.
     */
    public class HisInfo {
        public String name;
        public String pwd = "";

        public HisInfo(String name, String pwd) {
            this.name = name;
        }

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Prefers the AES entry. The older entry is decrypted with cryptKey, parsed as HisInfo and
     * removed from the preferences. Failures leave savedName null.
     */
    public final void readLoginInfo() {
        savedName = null;
        ZLog.w(TAG, "readLoginInfo in");

        String s = prefs.getString(SAVED_NAME_AES_KEY, null);
        boolean aes = true;
        if (s == null) {
            aes = false;
            s = prefs.getString(SAVED_NAME_KEY, null);
            if (s != null) {
                prefs.edit().remove(SAVED_NAME_KEY).commit();
            }
        }
        ZLog.d(TAG, "readLoginInfo s:" + s);
        if (s != null) {
            try {
                if (aes) {
                    savedName = AESFactory.INSTANCE.decode(s, ZTELib.getInstence().getBlowfishKey());
                } else {
                    byte[] decodeRet = Base64.decode(s.getBytes(), Base64.DEFAULT);
                    byte[] decryptRet = Encrypt.decrypt(decodeRet, cryptKey);
                    String jsonStr = new String(decryptRet, "UTF-8");
                    Gson gson = new Gson();
                    HisInfo info = gson.fromJson(jsonStr, HisInfo.class);
                    savedName = info.name;
                }
            } catch (Exception e) {
                ZLog.w(TAG, "readLoginInfo " + e.getMessage());
            }
        }
        ZLog.w(TAG, "readLoginInfo out --aes:" + aes);
    }

    public String getSavedInfo() {
        if (savedName != null) {
            ZLog.e(TAG, "getSavedInfo: " + savedName);
        } else {
            ZLog.e(TAG, "getSavedInfo: null");
        }
        return savedName;
    }

    public String getResult() {
        return lastResult;
    }

    public String getData() {
        return responseData;
    }

    public LoginDataManagerListener getLoginDataManagerListener() {
        ZLog.d(TAG, "getLoginDataManagerListener: " + listener);
        return listener;
    }

    public Bitmap getZteUserImage() {
        Bitmap b = null;
        initAuthUtils();
        try {
            b = zteAuthUtil.getUserImage();
        } catch (Exception e) {

        }
        ZLog.e(TAG, "getZteUserImage  " + b);
        return b;
    }

    public void startCheckAndUpdate(UpdateListener updateListener) {
        startCheckAndUpdate(updateListener, false);
    }

    /**
     * A logged-in new login loses its new flag. The check always sets isWaitUpdateSignInfo, skips
     * the device count and resets the result flags before asking for the home system.
     */
    public void startCheckAndUpdate(UpdateListener updateListener, boolean onlycheck) {
        this.updateListener = updateListener;
        this.onlyCheck = onlycheck;
        ZLog.d(TAG, "startCheckAndUpdate");
        if (AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isNewLogin()) {
            AppMainBackend.getInstance().setNewLogin(false);
        }
        AppMainBackend.getInstance().isWaitUpdateSignInfo = true;
        zteLinkChecked = true;
        zteLinkSize = 0;
        checkUserTypeSuccess = false;
        homeSystem = 0;
        String supportCloudTerminal = "";
        if (AppMainBackend.getInstance().supportCloudTerminal) {
            supportCloudTerminal = "cloudComputing";
        }
        HttpAdapterManger.getOssxRequest().getUserHomeSystem(AppMainBackend.getInstance().getNewServerHost(), AppMainBackend.getInstance().getUserId(), AppMainBackend.getInstance().getPhone(), supportCloudTerminal
                , new ZResponse("/api/scpv2/appnorth/user-home-system", 1, this));
    }

    public void setOnlyCheck(boolean check) {
        onlyCheck = check;
    }

    public boolean isOnlyCheck() {
        ZLog.d(TAG, "isOnlyCheck: " + onlyCheck);
        return onlyCheck;
    }

    public void resetUpdateListener() {
        updateListener = null;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    /**
     * Results of the async operations. onSucceed may get null, a token, or a packed string such as
     * the WeChat or UCS payloads.
     */
    public interface LoginDataManagerListener {
        void onSucceed(String result);

        void onFailed(int errorCode, String desc);
    }
}
