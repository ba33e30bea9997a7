/*
 * Static helpers shared by the SDK, centred on building request query strings. Each getQuery
 * variant first passes the caller's map through getBaseMap, which adds client, timezone, locale,
 * timestamp and device fields. It then URL-encodes the entries as key=value pairs joined by '&'.
 * getQuery2 and getQuery4 also add the access token and, when signed in, the user id, then append
 * a signature from ZTELib over the path and the finished query. Other helpers wrap AES and SHA
 * work, logging, files and activity starts. getContext caches the SDK context in a static field.
 */
package lib.zte.homecare.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.talletia.app.base.sl.PreferenceUtils;
import cn.com.talletia.framework.data.utils.Languages;

import com.tencent.mars.xlog.Log;
import com.talletia.homecare.obfuscated.ByteConverter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.znative.ZTELib;

public class Utils {
    /**
     * Filled lazily by getContext from ZTEHomecareSDK; null until the first call.
     */
    private static Context context;
    /**
     * Split point used by logd.
     */
    private static final int CHUNK_SIZE = 4000;
    /**
     * Maps an oid to the value sent as localtz; getBaseMap uses an entry only when both the
     * request's oid and the stored value are non-empty, otherwise it sends the SDK offset in
     * seconds.
     */
    public static HashMap<String, String> timezoneOffset = new HashMap<>();

    /**
     * notifyAll may only be called by a thread holding the object's monitor, hence the
     * synchronized block; it wakes every thread waiting on lockObject.
     */
    public static void DownlooadNotify(Object lockObject) {
        synchronized (lockObject) {
            lockObject.notifyAll();
        }
    }

    /**
     * Null is ignored and a failing close is only logged, so this can run in finally blocks even
     * when the stream was never opened.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.logd("Utils", e.toString());
            }
        }
    }

    /**
     * Copies in 1 KB blocks and logs errors instead of throwing, so after a failure the
     * destination may be partial or absent; closeStream in finally skips whichever stream was
     * never created.
     */
    public static void copyFromAssets(Context context, String srcAssetInputName, String desFilePath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        AssetManager assetManager = context.getAssets();
        try {
            inputStream = assetManager.open(srcAssetInputName);
            outputStream = new FileOutputStream(desFilePath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            LogUtils.logd("Utils", e.toString());
        } finally {
            closeStream(inputStream);
            closeStream(outputStream);
        }
    }

    /**
     * Reverses encrypt: Base64-decodes the text, decrypts with the same key bytes and
     * transformation, and reads the bytes as UTF-8; decoding, padding or key errors propagate to
     * the caller.
     */
    public static String decrypt(String value) throws Exception {
        SecretKeySpec sKey = new SecretKeySpec(ZTELib.getInstence().getAesTV().getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(ZTELib.getInstence().getOnlyAes());
        cipher.init(Cipher.DECRYPT_MODE, sKey);
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "utf-8");
    }

    /**
     * A missing file is left alone, and any exception is printed rather than thrown.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absolute difference below 1e-6 counts as equal; for example 0.1 + 0.2 and 0.3 differ by
     * about 5.6e-17 and compare equal.
     */
    public static boolean doubleIsEqual(double a, double b) {
        double EPSINON_DOUBLE = 0.000001d;
        return Math.abs(a - b) < EPSINON_DOUBLE;
    }

    /**
     * Key bytes come from getAesTV().getBytes() and the cipher transformation from getOnlyAes(),
     * both from ZTELib; the ciphertext is returned as Base64 with DEFAULT flags, which decrypt
     * reverses.
     */
    public static String encrypt(String value) throws Exception {
        SecretKeySpec sKey = new SecretKeySpec(ZTELib.getInstence().getAesTV().getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(ZTELib.getInstence().getOnlyAes());
        cipher.init(Cipher.ENCRYPT_MODE, sKey);
        return Base64.encodeToString(cipher.doFinal(value.getBytes()), Base64.DEFAULT);
    }

    /**
     * b is unboxed before the subtraction, so a null b throws NullPointerException; the difference
     * is computed in float and then compared with the 1e-6 threshold.
     */
    public static boolean floatIsEqual(float a, Float b) {
        double EPSINON_FLOAT = 0.000001d;
        return Math.abs(a - b) < EPSINON_FLOAT;
    }

    /**
     * Writes into and returns the caller's own map, so the fields it sets replace any the caller
     * supplied, except apptype, which keeps a caller value and defaults to "3" otherwise.
     */
    private static Map<String, String> getBaseMap(Map<String, String> mapValue) {
        mapValue.put("clientid", ZTELib.getInstence().getClientID());
        String oid_g = mapValue.get("oid");
        if (!TextUtils.isEmpty(oid_g) && !TextUtils.isEmpty(timezoneOffset.get(oid_g))) {
            mapValue.put("localtz", timezoneOffset.get(oid_g));
        } else {
            mapValue.put("localtz", ZTEHomecareSDK.getTimeOffsetInSecond() + "");
        }
        mapValue.put("osname", "android");
        if (!mapValue.containsKey("apptype")) {
            mapValue.put("apptype", "3");
        }

        String appLanguageType = Languages.INSTANCE.getLocalLanType();
        Locale os_locale;
        if ("follow_system".equals(appLanguageType)) {// 当前选中跟随系统
            Configuration configuration = Resources.getSystem().getConfiguration();
            // API 24 introduced the locale list, whose first entry is the primary system language;
            // older versions expose only the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                os_locale = configuration.getLocales().get(0); // 获取系统语言
            } else {
                os_locale = configuration.locale;
            }
        } else {
            os_locale = Languages.INSTANCE.getLocale(appLanguageType);
        }
        // A null from Languages falls back to the JVM default locale, so the calls below never see
        // null.
        if (os_locale == null) {
            os_locale = Locale.getDefault();
        }
        String country = os_locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            country = "_" + country;
        }
        String language = os_locale.getLanguage();

        Log.d("getBaseMap", "appLanguageType: " + appLanguageType+", language: "+ language + ", locale: "+ os_locale);
        // Any Chinese language is sent with _CN whatever its region: zh_TW becomes "zh_CN", while
        // en_US stays "en_US" and a bare "fr" with no country stays "fr".
        if ("zh".equalsIgnoreCase(language)) {
            country = "_CN";
        }
        mapValue.put("locale", (TextUtils.isEmpty(language) ? "" : language) + country);
        mapValue.put("_ts", "" + System.currentTimeMillis());
        // Device name precedence: the saved phone-model preference, then the SDK's device name,
        // then BRAND-MODEL with spaces removed, e.g. brand "A B" and model "C 1" give "AB-C1".
        String deviceName = PreferenceUtils.getStringPreference(getContext(), "key_phone_model", "");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = ZTEHomecareSDK.getDevName();
        }

        if (TextUtils.isEmpty(deviceName)) {
            String mBrand = Build.BRAND;
            if (mBrand == null) {
                mBrand = "";
            }
            String mModelNumber = Build.MODEL;
            if (mModelNumber == null) {
                mModelNumber = "";
            }
            mBrand = mBrand.replace(" ", "");
            mModelNumber = mModelNumber.replace(" ", "");
            deviceName = mBrand + "-" + mModelNumber;
        }

        mapValue.put("udev", deviceName);
        return mapValue;
    }

    private static Context getContext() {
        if (context == null) {
            context = ZTEHomecareSDK.getContext();
        }
        return context;
    }

    /**
     * A null Random yields 0 instead of throwing; getLongRan does the same for longs.
     */
    public static int getIntRan(Random random) {
        if (random == null) {
            return 0;
        }
        return random.nextInt();
    }

    /**
     * The lookbehind with \G matches just after each run of 250 characters since the previous
     * split, so a 600-character line without line breaks becomes pieces of 250, 250 and 100.
     */
    public static String[] getLogSplit(String log) {
        return log.split("(?<=\\G.{250})");
    }

    public static long getLongRan(Random random) {
        if (random == null) {
            return 0;
        }
        return random.nextLong();
    }

    /**
     * Pairs follow the map's iteration order; substring(1) drops the '&' written before the first
     * pair, and the builder is never empty because getBaseMap always adds entries.
     */
    public static String getQuery1(Map<String, String> mapValue) {
        mapValue = getBaseMap(mapValue);
        StringBuilder response = new StringBuilder();
        for (Map.Entry<String, String> entry : mapValue.entrySet()) {
            try {
                Log.d("bindUser1:" + entry.getKey(), entry.getValue());
                response.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return response.toString().substring(1);
    }

    public static String getQuery2(String path, String secretKey, Map<String, String> mapValue) {
        mapValue = getBaseMap(mapValue);
        // _token and, when a sign-in exists, uid are added before encoding, so both are part of
        // the signed text.
        mapValue.put("_token", ZTEHomecareSDK.getAccessToken());
        if (ZTEHomecareSDK.getSigninfo() != null) {
            mapValue.put("uid", ZTEHomecareSDK.getSigninfo().getUser().getUid());
        }
        StringBuilder response = new StringBuilder();
        for (Map.Entry<String, String> entry : mapValue.entrySet()) {
            try {
                // the access token is not written to the log
                Log.d("bindUser2:" + entry.getKey(), "_token".equals(entry.getKey()) ? "***" : entry.getValue());
                response.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String query = response.toString().substring(1);
        // Mode 0 signs path + "?" + query with no extra value; the signature is appended
        // afterwards and so is not itself signed, and any change in the order or encoding of the
        // pairs changes the signed text.
        query += "&_signature=" + ZTELib.getInstence().getSignation(0, path + "?" + query, null, secretKey);
        return query;
    }

    public static String getQuery3(Map<String, String> mapValue) {
        mapValue = getBaseMap(mapValue);
        // Here the token goes under access_token, and neither uid nor a signature is added.
        mapValue.put("access_token", ZTEHomecareSDK.getAccessToken());
        StringBuilder response = new StringBuilder();

        for (Map.Entry<String, String> entry : mapValue.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Null keys or values are logged and skipped instead of reaching URLEncoder.encode.
            if (key == null || value == null) {
                Log.d("bindUser3:", "Skipping null param: key=" + key);
                continue;
            }

            try {
                // the access token is not written to the log
                Log.d("bindUser3:" + entry.getKey(), "access_token".equals(entry.getKey()) ? "***" : entry.getValue());
                response.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response.toString().substring(1);
    }

    public static String getQuery4(String path, String secretKey, String extra, Map<String, String> mapValue) {
        mapValue = getBaseMap(mapValue);
        mapValue.put("_token", ZTEHomecareSDK.getAccessToken());
        if (ZTEHomecareSDK.getSigninfo() != null) {
            mapValue.put("uid", ZTEHomecareSDK.getSigninfo().getUser().getUid());
        }
        StringBuilder response = new StringBuilder();
        for (Map.Entry<String, String> entry : mapValue.entrySet()) {
            try {
                // the access token is not written to the log
                Log.d("bindUser4:" + entry.getKey(), "_token".equals(entry.getKey()) ? "***" : entry.getValue());
                response.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String query = response.toString().substring(1);
        // Same scheme as getQuery2, but mode 1 and the caller's extra value are passed to
        // getSignation.
        query += "&_signature=" + ZTELib.getInstence().getSignation(1, path + "?" + query, extra,
                secretKey);
        return query;
    }

    public static String getVersionName() {
        String strVersionName = "";
        try {
            // getContext() runs first and fills the static context field, which is then read
            // directly for getPackageName(); any failure leaves the result as "".
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                strVersionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersionName;
    }

    // 长日志分段输出
    public static void logd(String tag, String msg) {
        try {
            // Splits only once: a 9000-character message is logged as 4000 characters and then the
            // remaining 5000 in one call.
            if (msg.length() > CHUNK_SIZE) {
                LogUtils.logd(tag, msg.substring(0, CHUNK_SIZE));
                LogUtils.logd(tag, msg.substring(CHUNK_SIZE));
            } else {
                LogUtils.logd(tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String pattern(byte[] value) {
        try {
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(value);
            byte[] b = messageDigest.digest();
            BigInteger bigInt = new BigInteger(1, b);
            // The width is twice the digest length, 40 hex digits for SHA-1's 20 bytes, so leading
            // zero bytes that BigInteger drops return as padding zeros; any exception yields "".
            return String.format((Locale) null, "%0" + (b.length << 1) + "x", bigInt).toLowerCase();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Two rounds: the hash of password + email is rendered as a string by ByteConverter, and that
     * string + verifyCode is hashed and rendered again; a null from either getShaBytes call makes
     * the result "".
     */
    public static String pwEncrypt(String userPwd, String email, String verifyCode) {
        byte[] firstShaBytes = ZTELib.getInstence().getShaBytes(userPwd + email);
        if (firstShaBytes == null) {
            return "";
        }
        String firstHash = ByteConverter.bytesToString(firstShaBytes, false);
        byte[] secondShaBytes = ZTELib.getInstence().getShaBytes(firstHash + verifyCode);
        if (secondShaBytes == null) {
            return "";
        }
        return ByteConverter.bytesToString(secondShaBytes, false);
    }

    /**
     * Creates or overwrites fileName in ftpDir; the stream is closed even when the write fails,
     * and exceptions reach the caller.
     */
    public static void saveFile(String ftpDir, String fileName, byte[] byteStream) throws Exception {
        File fileHeader = new File(ftpDir, fileName);
        FileOutputStream outputStream = new FileOutputStream(fileHeader);
        try {
            outputStream.write(byteStream);
        } finally {
            outputStream.close();
        }
    }

    /**
     * A null activity or intent makes the call a no-op rather than an error, as in the other
     * startActivity overloads.
     */
    public static void startActivity(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, Intent intent, int requestCode) {
        if (act == null || intent == null) {
            return;
        }
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Null and empty both count as "", so strcatStrings(null, "x") returns "x".
     */
    public static String strcatStrings(String a, String b) {
        StringBuilder builder = new StringBuilder();
        builder.append(TextUtils.isEmpty(a) ? "" : a);
        builder.append(TextUtils.isEmpty(b) ? "" : b);
        return builder.toString();
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment, Intent intent) {
        if (fragment == null || intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
