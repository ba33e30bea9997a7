/*
 * Signs request strings with HMAC-SHA256, hands out fixed endpoint addresses, and answers locale
 * and server-type questions. createSign reads its key through getKey on every call and encodes the
 * digest to Base64. The URL getters return fields of Const unchanged. isCNLanguage and
 * isTestServer need a Context because they read resources and the app's private preferences. No
 * method keeps state between calls.
 */
package com.talletia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mars.xlog.Log;
import com.talletia.account.R;

import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils extends AppCompatActivity {

    private static final String TAG = "Utils";

    // HMAC-SHA256 签名，结果为 Base64 编码
    public static String createSign(String param)
    {
        String result = null;
        Log.i("zteauth", "createSign ");
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // If the "key" property is absent, this line throws and the catch below swallows the
            // exception, so the method returns null; the closing log then reports false.
            String key = new String(getKey());
            String baseStr = key;
            SecretKeySpec secret_key = new SecretKeySpec(baseStr.getBytes("UTF-8"), 0, baseStr.length(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] sign_bytes = sha256_HMAC.doFinal(param.getBytes("UTF-8"));
            // From API 26 the URL-safe java.util.Base64 alphabet is used; older devices fall back
            // to Base64Utils.
            if (Build.VERSION.SDK_INT >= 26)
            {
                result = java.util.Base64.getUrlEncoder().encodeToString(sign_bytes);
            }
            else
            {
                result = Base64Utils.encode(sign_bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only whether a signature was produced is logged, never its value.
        Log.i("zteauth", "createSign = " + (result != null));
        return result;
    }

    /**
     * Builds a new Props on each call, so the key is looked up again for every signature.
     */
    private static String getKey()
    {
        Props props = new Props();
        return props.getProperty("key");
    }

    public static String getPwdLoginUrl()
    {
        return Const.pwdloginUrl;
    }

    public static String getSmsLoginUrl()
    {
        return Const.smsloginUrl;
    }

    public static String getSmsCodeUrl()
    {
        return Const.smscodeUrl;
    }

    public static String getResetPwdUrl()
    {
        return Const.resetpwdUrl;
    }

    public static String getVerifyCodeUrl()
    {
        return Const.verifycodeUrl;
    }

    public static String getZteAccountManagerUrl(Context context)
    {
        return Const.zteAccountManagerUrl;
    }


    public static String getWechatLoginUrl()
    {
        return Const.WechatLoginUrl;
    }

    public static String getWechatBindUrl()
    {
        return Const.WechatBindUrl;
    }

    public static String getWechatUnBindUrl()
    {
        return Const.WechatUnBindUrl;
    }

    public static String getLogoutAccountUrl()
    {
        return Const.LogoutAccountUrl;
    }

    public static String getAccountInfoUrl()
    {
        return Const.AccountInfoUrl;
    }

    // 获取系统语言环境，格式为 语言-国家
    private static String getLanguageEnv(Context context) {
        String res = null;
        Locale l = Locale.getDefault();
        // From API 24 the first locale of the resource configuration replaces the JVM default; a
        // zh language with CN country gives "zh-CN".
        if (Build.VERSION.SDK_INT >= 24) {
            l = context.getResources().getConfiguration().getLocales().get(0);
        }
        String language = l.getLanguage();
        String country = l.getCountry();
        res = language + "-" + country;
        Log.d(TAG, "getLanguageEnv :  " + res);
        return res;
    }

    public static boolean isCNLanguage(Context context)
    {
        getLanguageEnv(context);
        // The answer comes from the my_language string resource, which Android picks for the
        // current locale; only the exact value "zh-CN" yields true.
        String res = context.getString(R.string.my_language);
        Log.d(TAG, "getLanguageEnv res:  " + res);
        if ("zh-CN".equals(res))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isTestServer(Context context)
    {
        // Reads the private preferences file named after the package.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        int serverType;
        // 读取服务器类型，默认为0，非0表示测试服务器
        serverType = sharedPreferences.getInt("key_server_type", 0);
        Log.d(TAG, "serverType: "+serverType);
        // Any stored nonzero value, such as 2, counts as the test server; a missing key reads as 0
        // and gives false.
        return serverType != 0;
    }

    public static String getHtmlStartUrl(Context context)
    {
        return Const.HtmlStartUrl;
    }
}
