/*
 * Holds the SDK's process-wide state in static fields: application context, listeners, account id,
 * access token, sign-in info, server info, location and device identifiers. init must run first:
 * it stores the application context, initializes ServerAPI with it and builds the user agent.
 * getRawID, getString and setDebugLog read that stored context. The getters for the access token
 * and both ServerInfo objects lazily replace null, and getPhoneId caches the first non-empty
 * identifier it finds. setAccountError is synchronized, so only one caller can switch the
 * account-error flag from false to true.
 */
package lib.zte.homecare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;

import com.tencent.mars.xlog.Log;
import com.talletia.homecare.obfuscated.ResourceHelper;

import java.util.Calendar;

import lib.zte.homecare.Log.NewLog;
import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.entity.ServerInfo;
import lib.zte.homecare.okhttp.APPExitListener;
import lib.zte.homecare.okhttp.ServerAPI;

public class ZTEHomecareSDK {

    public static String userAgent      = "";
    public static String devName        = "";

    public static boolean isChina       = true;
    /**
     * -1 marks the offset as not yet computed; init fills it only while it still holds -1, so a
     * value written earlier is kept.
     */
    public static long timeOffsetInSecond  = -1;
    public static String accountId         = "";
    /**
     * Null until set; getAccessToken turns null into an empty string, and resetResource sets it
     * back to null.
     */
    public static String accessToken       ;
    public static SigninInfo signinInfo    ;
    public static Context context          ;
    public static AppErrorListener errorListener ;
    public static APPExitListener appExitListener ;
    public static ServerInfo serverInfo    ;
    public static ServerInfo serverInfoUac ;
    public static String location;
    public static String phoneId       ;

    public static String pushDeviceId  ;

    public static boolean accountError = false;
    public static boolean responseCodeSwitch = true;//response开关

    public static boolean init(Context c, AppErrorListener listener, String dev) {
        try {
            // Stores the application context rather than c itself, so the static field does not
            // keep a shorter-lived context such as an activity. A null c throws here, and init
            // returns false.
            ZTEHomecareSDK.setContext(c.getApplicationContext());

            ServerAPI.initInstance(ZTEHomecareSDK.getContext());
            ZTEHomecareSDK.setErrorListener(listener);
            if (ZTEHomecareSDK.getTimeOffsetInSecond() == -1) {
                // ZONE_OFFSET is in milliseconds and leaves out daylight saving; e.g. UTC+8 gives
                // 28800000 ms, stored as 28800.
                timeOffsetInSecond = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000;
            }

            // The result looks like "Homecare/<versionName> (<model>;Android <release>)". If
            // getPackageInfo throws, the context, ServerAPI and listener set above stay in place
            // while init returns false.
            userAgent = "Homecare/"
                    + ZTEHomecareSDK.getContext()
                    .getPackageManager().
                            getPackageInfo(ZTEHomecareSDK.getContext()
                                    .getPackageName(), 0).versionName
                    + " ("
                    + Build.MODEL
                    + ";Android "
                    + Build.VERSION.RELEASE
                    + ")";
            accountError = false;//初始化时将accountError改为false

            devName = dev;

            return true;
        } catch (Exception e){

            e.printStackTrace();
            return false;
        }

    }


    /**
     * Clears only the sign-in state; the context, listeners, server info and device identifiers
     * are left as they are.
     */
    public static void resetResource() {
        ZTEHomecareSDK.setAccessToken(null);
        ZTEHomecareSDK.setAccountId("");
        ZTEHomecareSDK.setSigninfo(null);
    }

    public static int getRawID(String name) {
        // Depends on the context stored by init or setContext.
        return ResourceHelper.getInstance().getRawId(context, name);
    }

    public static String getString(String name) {
        return ResourceHelper.getInstance().getString(context, name);
    }

    public static boolean changeServerHost(String hostname) {
        boolean hostChanged = false;
        // Only values starting with "http:" or "https:" are accepted; e.g. "example.org" is
        // rejected, leaving the host unchanged and returning false.
        if (!TextUtils.isEmpty(hostname)) {
            if (hostname.startsWith("http:")
                    || hostname.startsWith("https:")) {
                ServerAPI.setHOSTNAME(hostname);
                hostChanged = true;
            }
        }

        return hostChanged;
    }
    /**
     * Returns false even after the new host was applied when oldHostname is empty or lacks an
     * http/https prefix.
     */
    public static boolean changeServerHost(String hostname, String oldHostname) {
        boolean hostChanged = false;
        if (!TextUtils.isEmpty(hostname)) {
            if (hostname.startsWith("http:")
                    || hostname.startsWith("https:")) {
                ServerAPI.setHOSTNAME(hostname);
                // the old hostname is only applied once the new one was accepted
                if (!TextUtils.isEmpty(oldHostname)) {
                    if (oldHostname.startsWith("http:")
                            || oldHostname.startsWith("https:")) {
                        ServerAPI.setOldHostname(oldHostname);
                        hostChanged = true;
                    }
                }
            }
        }

        return hostChanged;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getDevName() {
        return devName;
    }

    public static void setDevName(String devName1) {
        devName = devName1;
    }

    public static String getAccountId() {
        return  accountId;
    }

    public static String getAccessToken() {

        // The empty string is stored back into the field, so later direct reads see "" too.
        if (accessToken == null) {
            accessToken = "";
        }
        return accessToken;
    }

    public static SigninInfo getSigninfo() {
        return signinInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static AppErrorListener getErrorListener() {
        return errorListener;
    }

    public static ServerInfo getServerInfo() {
        // Lazy creation means the getter never returns null; after setServerInfo(null), the next
        // call starts over with a new ServerInfo.
        if (serverInfo == null) {
            serverInfo = new ServerInfo();
        }
        return serverInfo;
    }

    public static ServerInfo getServerInfoUac() {
        if (serverInfoUac == null) {
            serverInfoUac = new ServerInfo();
        }
        return serverInfoUac;
    }

    public static long getTimeOffsetInSecond(){
        return timeOffsetInSecond;
    }

    public static void setAccountId(String aid) {
        accountId = aid;
    }

    public static void setDebugLog(boolean enable) {
        // True opens NewLog file logging with the stored context; false calls debugConsoleClose.
        if (enable) {
            NewLog.debugfileopen(context, true);
        } else {
            NewLog.debugConsoleClose();
        }
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Fails only when asked to set true while the flag is already true, so among concurrent
     * callers reporting an error exactly one gets true. E.g. true gives true, a second true gives
     * false, and false resets the flag and always succeeds.
     */
    public static synchronized boolean setAccountError(boolean value) {
        //accoutError为false才允许设置
        if (value) {
            if (accountError) {
                return false;
            } else {
                accountError = value;
                return true;
            }
        } else {
            accountError = value;
            return true;
        }
    }

    public static void setSigninfo(SigninInfo signinfo) {
        signinInfo = signinfo;
    }

    public static void setContext(Context contex) {
        context = contex;
    }

    public static void setAppExitListener(APPExitListener listener) {
        appExitListener = listener;
    }

    public static APPExitListener getAppExitListener() {
        return appExitListener;
    }

    public static void setErrorListener(AppErrorListener listener) {
        errorListener = listener;
    }

    public static void setServerInfo(ServerInfo info) {
        serverInfo = info;
    }

    public static void setServerInfoUac(ServerInfo info) {
        serverInfoUac = info;
    }

    public static void setLocation(String localt) {
        location = localt;
    }

    public static String getLocation() {
        return location;
    }


    /**
     * Get device Id.
     *
     * @return Device Id
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneId() {
        // phoneId is cached only once it is non-empty, so an empty result is looked up again on
        // every call.
        if (TextUtils.isEmpty(phoneId)) {
            if (ZTEHomecareSDK.context == null) {
                // Falls back to BaseApp's application context when init has not run yet.
                ZTEHomecareSDK.context = BaseApp.Companion.getInstance().getApplicationContext();
            }
            if (ZTEHomecareSDK.context != null) {
                phoneId = Settings.Secure.getString(
                        ZTEHomecareSDK.context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Log.d("ZTEHomecareSDK", "getPhoneId: getContentResolver");
            }

            if (TextUtils.isEmpty(phoneId)) {
                Log.d("ZTEHomecareSDK", "getPhoneId: by sAliPushDeviceId");
                // pushDeviceId may itself be null or empty, and is then returned as it is.
                phoneId = pushDeviceId;
            }
        }
        Log.d("ZTEHomecareSDK", "getPhoneId: " + phoneId);
        return phoneId;
    }

    public static void setsAliPushDeviceId(String deviceId) {
        Log.d("ZTEHomecareSDK", "setsAliPushDeviceId: ");
        // Read only by getPhoneId when ANDROID_ID is empty; it never replaces a phoneId that is
        // already cached.
        pushDeviceId = deviceId;
    }

    public static boolean getResponseCodeSwitch() {
        return responseCodeSwitch;
    }

    public static void setResponseCodeSwitch(boolean responseCodeSwitch) {
        ZTEHomecareSDK.responseCodeSwitch = responseCodeSwitch;
    }
}
