/*
 * Gives a host app access to an external account component and a set of HTTPS account calls. It
 * binds over AIDL to a remote service in package org.zx.AuthComp to read the signed-in user and
 * avatar. It starts that package's OAuth activity, or falls back to an in-app HTML login screen,
 * and sends requests for password, SMS and WeChat login, password reset, account info, logout and
 * token checks. The bound service, app context and bound flag are static, so every instance shares
 * one connection; startService must have connected before the service-backed getters return data.
 * Launched screens report back only when the host forwards onActivityResult, which then calls the
 * AuthListener.
 */
package com.talletia.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.account.AuthListener;
import com.talletia.account.ZTEAuthHtml;
import com.talletia.account.ZTEManagerHtml;
import com.talletia.utils.Const;
import com.talletia.utils.HttpsGet;
import com.talletia.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.zx.AuthComp.IMyService;

public class AuthUtilImpl {
    /**
     * Same value as the action literal that the auth overloads and isApiSupported build their
     * intents from.
     */
    public static final String OAUTH_ACTION = "org.zx.AuthComp.Oauth";
    public static final String AuthComp = "org.zx.AuthComp";
    /**
     * Sent as the "appid" parameter or extra on every request and intent, and included in each
     * signed string.
     */
    public String appId;
    /**
     * Held weakly so this helper does not keep the calling Activity alive; getActivity returns
     * null once it is collected or release clears it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Receives onActivityResult outcomes; set only by the listener-taking auth overloads and
     * openWebManager, and cleared by release.
     */
    public AuthListener listener;
    /**
     * Static and shared by all instances; stays null until onServiceConnected runs, which happens
     * asynchronously after bindService, so calls made right after startService can still see null.
     */
    public static IMyService service;
    /**
     * True from the bindService call until a connect, disconnect or unbind resets it; together
     * with service it stops startService from binding twice while a connection is pending.
     */
    public static boolean serviceBound = false;
    /**
     * Application context recorded by startService, the auth overloads and
     * checkAccountAppIsinstall; isCNLanguage reads it.
     */
    public static Context appContext;
    /**
     * Context that bindService was called on, kept so unbindServiceStatic unbinds through the same
     * context; null when nothing is bound.
     */
    private static Context boundContext;

    public AuthUtilImpl(String appId) {
        Log.i("zteauth", "V1.4.161226");
        this.appId = appId;
    }


    public static IMyService getService() {

        return service;
    }

    /**
     * Each static setter returns the value it stores.
     */
    public static IMyService setService(IMyService service) {
        AuthUtilImpl.service = service;
        return service;
    }

    public static Context setAppContext(Context appContext) {
        AuthUtilImpl.appContext = appContext;
        return appContext;
    }

    public static boolean setServiceBound(boolean serviceBound) {
        AuthUtilImpl.serviceBound = serviceBound;
        return serviceBound;
    }

    /**
     * One callback object shared by every instance; the same object must be passed to both
     * bindService and unbindService for the unbind to match.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the typed AIDL proxy.
            setService(IMyService.Stub.asInterface(service));
            Log.i("zteauth", "绑定成功");
            Log.i("zteauth", "myService: " + getService());
            // Clears the pending-bind flag now that service is non-null; from here, isServiceAlive
            // alone keeps startService from rebinding.
            setServiceBound(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the remote process goes away; with the proxy and flag cleared, the next
            // startService passes its guard and binds again.
            setService(null);
            setAppContext(null);
            setServiceBound(false);
            Log.i("zteauth", "绑定断开");
        }
    };

    /**
     * Reports only whether a proxy is held, not whether the remote side still answers.
     */
    public static boolean isServiceAlive() {
        Log.i("zteauth", "isServiceAlive : " + (service != null));
        return service == null ? false : true;
    }


    /**
     * Static so that release on any instance can tear down the shared binding; it does nothing
     * when boundContext is null, so a second call is harmless.
     */
    public static void unbindServiceStatic() {
        if (null != boundContext) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered; the catch lets the reset below still run.
                boundContext.unbindService(serviceConnection);
                Log.i("zteauth", "into unbindService");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing all three fields puts the class back in its unbound state for a later
            // startService.
            boundContext = null;
            setService(null);
            setServiceBound(false);

        }
    }

    /**
     * Binds at most once at a time: it skips while a proxy exists or a bind is pending. Example:
     * two calls in a row, where the first sets serviceBound to true and the second sees it and
     * returns.
     */
    public void startService(Context context) {
        if (!isServiceAlive() && !serviceBound) {
            Log.i("zteauth", "startService " + service);
            try {
                // bindService rejects implicit service intents on current platform levels, so the
                // target package is set explicitly.
                Intent intent = new Intent("org.zx.AuthComp.IMyService");
                intent.setPackage("org.zx.AuthComp");
                // Binding through the application context ties the connection to the process
                // rather than to an Activity that may be destroyed.
                context = context.getApplicationContext();
                // BIND_AUTO_CREATE creates the remote service if needed; the proxy arrives later
                // on the main thread through serviceConnection.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                appContext = context;
                boundContext = context;
                serviceBound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unbindService() {
        unbindServiceStatic();
    }

    /**
     * Null when no Activity was stored, it was garbage-collected, or release ran.
     */
    public final Activity getActivity() {
        return this.activityRef != null ? (Activity) this.activityRef.get() : null;
    }

    /**
     * Asks the bound service for a ready-made intent, tags it with this app id as "invoker" and
     * starts it with request code 2001, which onActivityResult does not handle; if the service is
     * not connected, the exception is caught and nothing starts.
     */
    public void startAccountManagerActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        try {
            Log.i("zteauth", " startAccountManagerActivity");
            Bundle bundle = service.startAccountManagerActivity();
            Intent intent = (Intent) bundle.getParcelable("intent");
            intent.putExtra("invoker", this.appId);
            activity.startActivityForResult(intent, 2001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service's user string, or null when the service is not connected or the remote
     * call fails.
     */
    public String getAuthUser() {
        String userData = null;
        try {
            userData = service.getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("zteauth", " getAuthUser " + userData);
        return userData;
    }

    /**
     * Null when the service is not connected or the remote call fails.
     */
    public Bitmap getUserImage() {
        Bitmap bmp = null;
        Log.i("zteauth", " getUserImage");
        try {
            bmp = service.getUserImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmp;
    }


    /**
     * Checks service for null first, then returns true only when the service reports a non-null
     * user; a failing remote call gives false.
     */
    public boolean isAccountOn() {
        String userData = null;
        try {
            Log.i("zteauth", " isAccountOn");
            Log.i("zteauth", "myService: " + service);
            if (null != service) {
                userData = service.getUser();
            }
            Log.i("zteauth", " userData :" + userData);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return userData != null;
    }

    /**
     * Sends appid and token in the query to the logout URL; the response is not read, and any
     * failure is rethrown as IOException carrying the original message.
     */
    public void logout(boolean sync, String token) throws IOException {
        Log.w("zteauth", "logout");
        try {
            String url = Utils.getLogoutAccountUrl();

            Log.i("zteauth", "AccountInfoURL: " + url);

            url += "?appid=" + appId + "&token=" + token;
            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            // Headers must be set on the connection before request() sends it.
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            getCard.request();

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

    }

    /**
     * Posts a signed password login. It returns the body on HTTP 200, {"status":N} for any other
     * HTTP status, or {"exception_status":-99} when an exception is thrown before a status is
     * read. Example: a 401 reply gives {"status":401}.
     */
    public String pwdLogin(boolean sync, String user, String pass, long time) {
        Log.i("zteauth", "pwdLogin ");
        int status = -99;
        String resp = null;
        String url = Utils.getPwdLoginUrl();
        Log.i("zteauth", "pwdLoginURL: " + url);

        try {
            // The string to sign lists parameters in alphabetical key order with raw values; the
            // signature is computed over this exact form.
            String str = "appid=" + appId + "&pwd=" + pass + "&timestamp=" + time + "&username=" + user;
            String sign = URLEncoder.encode(Utils.createSign(str), "UTF-8");

            // 签名
            str = "appid=" + appId + "&pwd=" + URLEncoder.encode(pass, "UTF-8") + "&timestamp=" + time
                    + "&username=" + URLEncoder.encode(user, "UTF-8") + "&sign=" + sign;

            // The sent query carries user and password URL-encoded, while the signature above was
            // computed over their raw values.
            url += str;

            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            // HttpURLConnection throws ProtocolException if the method is changed after
            // connecting, so this must come before request().
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                resp = statusJson(getCard.getStatus());
            }
            // Recording any real status, including non-200, keeps the -99 check below from
            // replacing the status JSON.
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status is still -99 only if an exception was thrown before the assignment above.
        if (status == -99)
            resp = exceptionJson(status);
        return resp;
    }

    /**
     * Builds the JSON by concatenation, which is enough for an int. Example: 404 gives
     * {"status":404}.
     */
    public final String statusJson(int status) {
        return "{\"status\":" + status + "}";
    }

    /**
     * Same signing, request and return rules as pwdLogin; only the password is URL-encoded in the
     * sent query, while phone and code go in as given.
     */
    public String resetPassword(boolean sync, String phoneNum, String verifyCode, String pass, long time) {
        Log.i("zteauth", "resetPassword ");
        int status = -99;
        String resp = null;
        try {
            String str = "appid=" + appId + "&phone=" + phoneNum + "&pwd=" + pass + "&smscode=" + verifyCode + "&timestamp=" + time;
            String sign = URLEncoder.encode(Utils.createSign(str), "UTF-8");

            // 签名
            str = "appid=" + appId + "&phone=" + phoneNum + "&pwd=" + URLEncoder.encode(pass, "UTF-8") + "&smscode=" + verifyCode
                    + "&timestamp=" + time + "&sign=" + sign;

            String url = Utils.getResetPwdUrl() + str;

            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                Log.w("zteauth", "resetPassword Status:" + getCard.getStatus());
                resp = statusJson(getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == -99)
            resp = exceptionJson(status);
        return resp;
    }

    /**
     * Wraps a status as {"exception_status":N}. Example: -99 gives {"exception_status":-99}. It
     * returns null only if JSONObject.put throws.
     */
    public final String exceptionJson(int status) {
        String resp = null;
        try {
            JSONObject ret = new JSONObject();
            ret.put("exception_status", status);
            resp = ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * SMS-code login. It appends the signature to the same string that was signed, so the signed
     * values and the sent values match exactly. Return rules are as in pwdLogin.
     */
    public String smsLogin(boolean sync, String phoneNum, String verifyCode, long time) {
        Log.i("zteauth", "smsLogin ");
        int status = -99;
        String resp = null;
        try {
            String str = "appid=" + appId + "&phone=" + phoneNum + "&smscode=" + verifyCode + "&timestamp=" + time;
            String sign = URLEncoder.encode(Utils.createSign(str), "UTF-8");

            // 签名
            str += "&sign=" + sign;

            String url = Utils.getSmsLoginUrl() + str;

            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                resp = statusJson(getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == -99)
            resp = exceptionJson(status);
        return resp;
    }

    /**
     * Checks an SMS code of the given type; signing, request and return rules match smsLogin.
     */
    public String verifySmscode(boolean sync, String phoneNum, String verifyCode, String verifySmsType, long time) {
        Log.i("zteauth", "verifySmscode");
        int status = -99;
        String resp = null;
        try {
            String str = "appid=" + appId + "&phone=" + phoneNum + "&smscode=" + verifyCode +
                    "&timestamp=" + time + "&type=" + verifySmsType;
            String sign = URLEncoder.encode(Utils.createSign(str), "UTF-8");

            // 签名
            str += "&sign=" + sign;

            String url = Utils.getVerifyCodeUrl() + str;

            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setRequestMethod("POST");

            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                resp = statusJson(getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == -99)
            resp = exceptionJson(status);
        return resp;
    }

    /**
     * Requests an SMS code of the given type; return rules match pwdLogin.
     */
    public String sendSmscode(boolean sync, String phoneNum, String sendSmsType, long time) {
        String resp = null;
        Log.i("zteauth", "sendSmscode");
        int status = -99;
        String url = Utils.getSmsCodeUrl();
        try {
            String str = "appid=" + appId + "&phone=" + phoneNum + "&timestamp=" + time + "&type=" + sendSmsType;
            String sign = URLEncoder.encode(Utils.createSign(str), "UTF-8");

            // 签名
            str += "&sign=" + sign;

            url += str;

            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            HttpURLConnection conn = getCard.getConn();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setRequestMethod("POST");

            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                resp = statusJson(getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == -99)
            resp = exceptionJson(status);
        return resp;
    }

    /**
     * Overload without WeChat ids.
     */
    public String getAccountInfo(boolean sync, String token) throws IOException {
        return getAccountInfo(sync, token, null, null);
    }

    /**
     * On HTTP 200 it parses the body: code 0 with a data object returns only that object's JSON,
     * and any other body with a code returns the whole body. A 200 body without a code falls
     * through to {"exception_status":-99}, and a non-200 reply gives {"exception_status":<HTTP
     * status>}. Example: {"code":0,"data":{"n":1}} returns {"n":1}.
     */
    public String getAccountInfo(boolean sync, String token, String wxOpenId, String wxUnionId) throws IOException {
        int status = -99;
        String url = Utils.getAccountInfoUrl();
        Log.i("zteauth", "AccountInfoURL: " + url);
        try {
            String param = "appid=" + appId + "&token=" + token;
            // WeChat ids are added only as a pair; if either is null, both are left out.
            if (wxOpenId != null && wxUnionId != null) {
                param = param + "&wxopenid=" + wxOpenId + "&wxunionid=" + wxUnionId;
            }

            url += param;
            Properties _header = new Properties();
            HttpsGet getCard = new HttpsGet(url, _header);
            getCard.request();
            Log.i("zteauth", "getAccountInfo status: " + getCard.getStatus());


            if (200 == getCard.getStatus()) {
                // A 200 body that is not JSON throws here and is caught; status stays -99 because
                // it is set only on the non-200 path.
                JSONObject json = new JSONObject(getCard.getResp());
                if (json.optInt("code", -1) == 0 && json.optJSONObject("data") != null) {
                    Log.i("zteauth", "getAccountInfo success");
                    return json.getJSONObject("data").toString();
                } else if (json.has("code")) {
                    Log.i("zteauth", "getAccountInfo fail with code " + json.optInt("code", -1));
                    return getCard.getResp();
                }
            } else {
                status = getCard.getStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exceptionJson(status);
    }

    /**
     * Starts the external OAuth activity with request code 1212 when that action resolves in the
     * target package; otherwise it opens the in-app HTML screen without a title. This overload
     * leaves listener unchanged, so results reach only a listener set earlier.
     */
    public void auth(Activity activity) throws Exception {
        Log.i("zteauth", "auth V1.4.161226");
        this.activityRef = new WeakReference<Activity>(activity);
        appContext = activity.getApplicationContext();
        Intent intent = new Intent("org.zx.AuthComp.Oauth");
        intent.setPackage("org.zx.AuthComp");
        intent.putExtra("appid", this.appId);
        intent.putExtra("packageName", activity.getPackageName());
        // resolveActivity returns null when no installed activity matches, which selects the
        // fallback.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 1212);
        } else {
            startHtmlAuth(activity, false);
        }
    }

    /**
     * Chooses by whether the package is installed rather than by whether the action resolves;
     * forceHtml bypasses the external app and shows the title in the HTML screen.
     */
    public void auth(Activity activity, AuthListener listener, boolean forceHtml) throws Exception {
        this.listener = listener;
        this.activityRef = new WeakReference(activity);
        appContext = activity.getApplicationContext();
        Log.i("zteauth", "auth V1.4.161226 listener:" + listener);
        Intent intent = new Intent("org.zx.AuthComp.Oauth");
        intent.setPackage("org.zx.AuthComp");
        intent.putExtra("appid", this.appId);
        intent.putExtra("packageName", activity.getPackageName());
        // If the package is installed but has no matching activity, startActivityForResult throws
        // ActivityNotFoundException, which reaches the caller.
        if (!forceHtml && this.checkAccountAppIsinstall("org.zx.AuthComp", activity)) {
            activity.startActivityForResult(intent, 1212);
        } else {
            startHtmlAuth(activity, forceHtml);
        }
    }

    /**
     * Also passes the app name and, when given, a thumbnail of the app icon.
     */
    public void auth(Activity activity, String appName, Bitmap appBm, AuthListener listener) {
        this.listener = listener;
        this.activityRef = new WeakReference(activity);
        appContext = activity.getApplicationContext();
        Log.i("zteauth", "auth V1.4.161226 listener:" + listener);
        Intent intent = new Intent("org.zx.AuthComp.Oauth");
        intent.setPackage("org.zx.AuthComp");
        intent.putExtra("appid", this.appId);
        intent.putExtra("packageName", activity.getPackageName());
        intent.putExtra("appName", appName);
        if (appBm != null) {
            // Each side is capped at 100 px, and extractThumbnail scales and center-crops to that
            // size. Example: 300x150 becomes 100x100, and 80x200 becomes 80x100.
            int l = Math.min(appBm.getWidth(), 100);
            int w = Math.min(appBm.getHeight(), 100);
            Bitmap bm = ThumbnailUtils.extractThumbnail(appBm, l, w);
            Bundle bundle = new Bundle();
            bundle.putParcelable("appIcon", bm);
            intent.putExtras(bundle);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 1212);
        } else {
            startHtmlAuth(activity, false);
        }
    }

    /**
     * Returns false only if starting the manager screen throws; the outcome arrives later through
     * onActivityResult with request code 1214.
     */
    public boolean openWebManager(String token, Activity activity, AuthListener listener) {
        this.listener = listener;
        this.activityRef = new WeakReference(activity);
        Log.i("zteauth", "openWebManager V1.4.161226 listener:" + listener);
        try {
            startHtmlManager(token, activity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Opens ZTEManagerHtml inside this app through an explicit component, passing appid and token.
     */
    public final void startHtmlManager(String token, Activity activity) {
        Log.i("zteauth", "startHtmlManager");
        Intent intent = new Intent(activity, ZTEManagerHtml.class);
        intent.putExtra("appid", appId);
        intent.putExtra("token", token);
        activity.startActivityForResult(intent, 1214);
    }

    /**
     * HTML login fallback; it uses the same request code 1212 as the external app, so
     * onActivityResult treats both results alike.
     */
    public final void startHtmlAuth(Activity activity, boolean forceHtml) {
        Intent intent = new Intent(activity, ZTEAuthHtml.class);
        intent.putExtra("appid", appId);
        String model = Build.MODEL;
        // A null model is replaced by an empty string, so the extra is never null.
        intent.putExtra("model", model == null ? "" : model);
        intent.putExtra("imei", getImei(activity));
        intent.putExtra("showTitle", forceHtml);
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, 1212);
    }

    public final String getImei(Activity activity) {
        appContext = activity.getApplicationContext();
        return "";
    }

    public final String getNetErrorMsg(int code) {
        return "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
    }

    /**
     * Returns true when the package manager knows the package; otherwise getApplicationInfo throws
     * NameNotFoundException, which is caught and gives false. A null or empty name returns false
     * without a lookup.
     */
    public boolean checkAccountAppIsinstall(String packageName, Context context) {
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getApplicationInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * WeChat login with an auth code. It returns the body only on HTTP 200; otherwise it returns
     * {"exception_status":N} with the HTTP status, or -99 after an exception. Example: a 500 reply
     * gives {"exception_status":500}.
     */
    public String startWechatLogin(boolean sync, String code) throws IOException {
        Log.w("zteauth", "startWechatLogin");
        int status = -99;
        String resp = null;

        try {
            String url = Utils.getWechatLoginUrl()
                    + "appid=" + appId + "&code=" + code;

            HttpsGet getCard = new HttpsGet(url, new Properties());
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                Log.w("zteauth", "startWechatLogin Status:" + getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
        }
        if (status != 200) {
            resp = exceptionJson(status);
        }
        return resp;
    }

    /**
     * Returns a fixed constant; context is not used.
     */
    public String getVersionDownloadUrl(Context context) throws Exception {
        return Const.UpdateUrl;
    }

    /**
     * Binds WeChat to the phone. A complete openId and unionId pair takes precedence, and code is
     * sent only when that pair is incomplete. Return rules match startWechatLogin.
     */
    public String bindWechat(boolean sync, String phone, String token, String openId, String unionId, String code) throws IOException {
        int status = -99;
        String resp = null;

        try {
            String url = Utils.getWechatBindUrl()
                    + "appid=" + appId + "&phone=" + phone + "&token=" + token;

            if (openId != null && unionId != null) {
                url = url + "&openid=" + openId + "&unionid=" + unionId;
            } else if (code != null) {
                url = url + "&code=" + code;
            }
            HttpsGet getCard = new HttpsGet(url, new Properties());
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                Log.w("zteauth", "bindWechat Status:" + getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != 200) {
            resp = exceptionJson(status);
        }
        return resp;
    }

    /**
     * Return rules match startWechatLogin.
     */
    public String unbindWechat(boolean sync, String phone, String token) throws IOException {
        Log.w("zteauth", "unbindWechat: " + phone);
        int status = -99;
        String resp = null;

        try {
            String url = Utils.getWechatUnBindUrl()
                    + "appid=" + appId + "&phone=" + phone + "&token=" + token;

            HttpsGet getCard = new HttpsGet(url, new Properties());
            HttpsGet res = getCard.request();
            if (res.getStatus() == 200) {
                resp = getCard.getResp();
            } else {
                Log.w("zteauth", "unbindWechat Status:" + getCard.getStatus());
            }
            status = getCard.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != 200) {
            resp = exceptionJson(status);
        }
        return resp;
    }

    /**
     * True only on HTTP 200 and false for any other status; failures during the request become
     * IOException.
     */
    public boolean checkToken(String token, String nonce, String timestamp) throws IOException {
        try {
            HttpsGet getCard = new HttpsGet(
                    Const.CheckTokenUrl + "nonce=" + nonce + "&timestamp=" + timestamp + "&appid=" + appId + "&token=" + token, new Properties());
            getCard.request();

            Log.i("zteauth", "status: " + getCard.getStatus());

            if (200 == getCard.getStatus()) {
                return true;
            } else {
                Log.i("zteauth", "resp: " + getCard.getResp());
            }
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        return false;
    }

    /**
     * The same resolution check that auth(Activity) uses before launching.
     */
    public boolean isApiSupported(Context context) {
        Intent intent = new Intent("org.zx.AuthComp.Oauth");
        intent.setPackage("org.zx.AuthComp");
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Acts only on request codes 1212 and 1214, and only when a listener is set. RESULT_OK with an
     * access_token on 1212 reports success, and every other RESULT_OK, including any 1214 result,
     * reports an error. RESULT_CANCELED reports a cancel, and other result codes are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("zteauth", "onActivityResult " + requestCode + " resultCode:" + resultCode + " data:" + data);
        if ((requestCode == 1212 || requestCode == 1214)
                && this.listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                String token;
                if (requestCode == 1212 && data != null) {
                    token = data.getStringExtra("access_token");
                    String user = data.getStringExtra("encUser");
                    Activity ac = getActivity();
                    if (user != null && ac != null) {
                        //将用户加入到SharedPreferences
                        SharedPreferences sp = ac.getSharedPreferences("zte", Context.MODE_PRIVATE);
                        // commit writes synchronously; the user is stored under key "user" in
                        // private prefs "zte" even when the token turns out to be missing.
                        sp.edit().putString("user", user).commit();
                    }
                    if (token != null) {
                        this.listener.onZTEAuthSuccess(token);
                        return;
                    }
                }
                // Defaults to 4 when data is null or carries no error_code.
                int errCode = data != null ? data.getIntExtra("error_code", 4) : 4;
                // The token variable is reused here to hold the error message.
                token = data != null ? data.getStringExtra("error_msg") : null;
                Log.i("zteauth", "onActivityResult errCode:" + errCode + " errMsg:" + token);

                this.listener.onZTEAuthError(errCode, token);
            } else if (resultCode == 0) {
                Log.i("zteauth", "onActivityResult RESULT_CANCELED");
                this.listener.onZTEAuthCancel();
            } else {
                Log.i("zteauth", "onActivityResult return");
            }
        } else {
            Log.i("zteauth", "onActivityResult return listener:" + listener);
        }

    }

    /**
     * Drops the listener and Activity, unbinds the shared service and clears the static context;
     * because those fields are static, other instances lose the connection too.
     */
    public void release() {
        this.listener = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        unbindService();
        appContext = null;
    }

    /**
     * Returns "&lang=en" only when a context is known and Utils.isCNLanguage is false; a null
     * context gives an empty string.
     */
    public final String isCNLanguage() {
        return appContext != null && !Utils.isCNLanguage(appContext.getApplicationContext()) ? "&lang=en" : "";
    }

}
