/*
 * Asks an update server whether a newer build of the running app exists and turns the answer into
 * an UpdateApkInfo. getUpdateApkInfo drives the whole flow. buildRequestStr wraps a description of
 * this app in a one-element JSON array. sendRequest then POSTs it, up to three times, over a
 * connection from createConnection that carries device, display, SIM country, timestamp and token
 * headers. parseResponse maps the reply to a retState code plus version details. Preferences pick
 * the server URL, and when autoUpdate is set, a successful reply also records the date of the last
 * automatic check.
 */
package com.talletia.smarthome.download.update;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.MyDate;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdaterNew {

    public static final String TAG = "UpdaterNew";
    /**
     * Counts attempts, not retries: the loop in sendRequest runs the request at most three times
     * in total.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public final Context context;
    /**
     * This is the server's result.resultCode for "nothing to do"; parseResponse reports it as
     * retState 0 without reading the data array.
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * Applied separately to connecting and to reading, so one attempt can wait on each in turn.
     */
    public static final int TIMEOUT_MS = 10000;//10s超时间
    public static final int HTTP_OK = HttpURLConnection.HTTP_OK;
    /**
     * When true, each check that gets HTTP 200 stores the current date as the time of the last
     * automatic check.
     */
    public final boolean autoUpdate;

    public UpdaterNew(Context context, boolean autoUpdate) {
        this.context = context;
        this.autoUpdate = autoUpdate;
        ZLog.d(TAG, "UpdateNew Create");
    }

    /**
     * 将InputStream读取成String
     */
    public static String readStream(InputStream in) {
        InputStreamReader reader;
        StringBuilder resultBuf = new StringBuilder();
        BufferedReader buf = null;
        String line;
        try {
            reader = new InputStreamReader(in , StandardCharsets.UTF_8);
            buf = new BufferedReader(reader);
            while ((line = buf.readLine()) != null) {
                // Line terminators are normalized: every line, the last one included, gets "\r\n",
                // so a body "a\nb" comes back as "a\r\nb\r\n".
                resultBuf.append(line).append("\r\n");
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            closeInputStream(in);
            closeReader(buf);
        }
        return resultBuf.toString();
    }

    /**
     * Prepares a POST connection but sends nothing; traffic starts when the caller asks for its
     * output stream. The caller must write exactly the bytes passed here, since Content-Length is
     * taken from body.length.
     */
    public final HttpURLConnection createConnection(byte[] body) throws IOException {
        String url;
        // The "update_test" preference selects the test server. It defaults to false, which means
        // production. The "key_update_test_url" / "key_update_url" preferences name another server.
        boolean testVersion = PreferenceUtils.getBooleanPreference(context, "update_test", false);
        ZLog.d(TAG, "getConnectionInfo testServer:" + testVersion);
        if(testVersion) {
            url = PreferenceUtils.getStringPreference(context, "key_update_test_url", "https://update-test.example/AppUpgradeServer/api/singleUpdate");
        } else {
            url = PreferenceUtils.getStringPreference(context, "key_update_url", "https://update.example/AppUpgradeServer/api/singleUpdate");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL( url).openConnection();

        //分辨率
        int width;
        int height;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        height = point.y;
        width = point.x;
        // Height comes first, so a 1080x2340 portrait screen gives "2340*1080". Display.getSize
        // reports the area available to the app, which can be smaller than the physical panel.
        String dpi = String.format(Locale.US,"%d*%d", height, width);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        connection.setRequestProperty("Content-Length", String.valueOf(body.length));
        // The app version headers are fixed zeros, and the token below is built from the same
        // fixed values; the installed app's real version travels in the JSON body.
        connection.setRequestProperty("version", "0.0.0");
        connection.setRequestProperty("versioncode", "" + 0);
        String imei = Utils.getPrivateDeviceId(context);
        connection.setRequestProperty("imei", imei);
        connection.setRequestProperty("systemVersion", android.os.Build.VERSION.RELEASE);
        String device = Build.PRODUCT;
        connection.setRequestProperty("device", device);
        connection.setRequestProperty("externalDevice", Build.MODEL);
        connection.setRequestProperty("dpi", dpi);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code is lower-cased with a fixed locale, so "US" becomes "us"
        // whatever the device language.
        String locale = tm.getSimCountryIso().toLowerCase(Locale.US);
        connection.setRequestProperty("clientLocale", locale);

        // The pattern gives 17 digits down to the millisecond, and this one string feeds both the
        // timestamp header and the token.
        String timeString = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        connection.setRequestProperty("timestamp", timeString);
        // The token is computed from the same device, imei, version, version code and timestamp
        // values sent as headers, so changing any of those headers means changing its token input
        // too.
        String token = RequestTokenGen.getRequestToken(device, imei, "0.0.0", "" + 0, timeString);
        connection.setRequestProperty("token", token);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Accepts null so it can run in sendRequest's finally block even when no connection was made.
     */
    public final void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Like the other close helpers, this ignores null and only logs a failure to close, so cleanup
     * never throws.
     */
    public static void closeReader(BufferedReader reader) {
        if(null != reader) {
            try {
                reader.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is a JSON array holding one ZTEJSONObject for the running app, such as
     * [{"pkgName":...}]. Any failure is logged and null is returned.
     */
    public final String buildRequestStr() {
        String result = null;
        try {
            ZTEJSONObject appJson = new ZTEJSONObject(context, null);
            JSONArray appArray = new JSONArray();
            appArray.put(appJson);
            ZLog.d(TAG, "getRequestStr-app:" + appJson.toString());
            result = appArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "getRequestStr result=" + result);
        return result;
    }

    /**
     * Returns the response body of the first attempt that gets HTTP 200, or null if all attempts
     * fail. Each attempt builds a new connection, and attempts follow each other at once with no
     * delay.
     */
    public final String sendRequest(String requestStr) {
        HttpURLConnection connection = null;
        String resultString = null;
        int retryCount = 0;
        OutputStream out = null;
        // Post-increment means the check sees 0, 1 and 2, so the body runs at most three times.
        while (retryCount++ < MAX_RETRY_COUNT) {
            try {
                // Encoding on every attempt keeps the written bytes and the Content-Length header
                // in step.
                byte[] requestStrByte = requestStr.getBytes(StandardCharsets.UTF_8);
                connection = createConnection(requestStrByte);
                out = connection.getOutputStream();
                out.write(requestStrByte);
                out.flush();
                int responseCode = connection.getResponseCode();
                ZLog.d(TAG, "ResponseCode:" + responseCode);
                // Any other status, such as 500, is not treated as an error. resultString stays
                // null and the loop goes on to the next attempt.
                if (responseCode == HTTP_OK) {
                    resultString = readStream(connection.getInputStream());
                    if (autoUpdate) {
                        //保存上次自动检查更新的时间
                        UpdatePrefences.getPreferences(context.getApplicationContext()).setLastTimeAutoUpdateDate(MyDate.getCurrentDate());
                    }
                    ZLog.d(TAG, "getRespondStr ret : %s" + resultString);
                    break;
                }
            } catch (IOException ioe) {
                ZLog.e(TAG, "Exception e");
                ioe.printStackTrace();
            } finally {
                closeConnection(connection);
                closeOutputStream(out);
            }
        }
        ZLog.d(TAG, "getRespondStr resultString:" + resultString);
        return resultString;
    }

    /**
     * Does the whole check in one blocking call: build, send, parse. The returned object is never
     * null and always has a retState.
     */
    public UpdateApkInfo getUpdateApkInfo() {
        ZLog.d(TAG, "getUpdateApkInfo");
        String res = sendRequest(buildRequestStr());
        return parseResponse(res);
    }

    /**
     * Maps the reply to retState. An empty or null body gives -3. Malformed JSON, a missing field
     * or another app's package name gives -1. A negative resultCode gives -2. A resultCode of 0,
     * or no newer version, gives 0. A newer version gives 1 with its details filled in.
     */
    public final UpdateApkInfo parseResponse(String respondStr) {
        UpdateApkInfo apkInfo = new UpdateApkInfo();
        if (TextUtils.isEmpty(respondStr)) {
            apkInfo.retState = -3;
            return apkInfo;
        }
        JSONObject allJsonObject;
        try {
            allJsonObject = new JSONObject(respondStr);
            JSONObject result = allJsonObject.getJSONObject("result");
            int resultCode = result.getInt("resultCode");
            ZLog.d(TAG, "parseRespondStr-resultCode:" + resultCode);
            // Only a positive resultCode goes on to read "data"; zero and negative codes return
            // here.
            if (resultCode == RESULT_SUCCESS) {
                apkInfo.retState = 0;
                return apkInfo;
            } else if (resultCode < 0) {
                apkInfo.retState = -2;
                return apkInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            apkInfo.retState = -1;
            return apkInfo;
        }
        try {
            JSONArray array = allJsonObject.getJSONArray("data");
            // Only the first element is examined; an empty array throws JSONException and yields
            // -1.
            JSONObject jsonObject = (JSONObject) array.get(0);
            if(!context.getPackageName().equalsIgnoreCase(jsonObject.getString("pkgName"))) {
                apkInfo.retState = -1;
                return apkInfo;
            }
            int versionCode = jsonObject.getInt("versionCode");
            // For example, with installed versionCode 12, a server value of 15 gives retState 1,
            // while 12 or 11 gives 0.
            if (versionCode > (int) Utils.getAppVersionCode(context, context.getPackageName())) {
                apkInfo.retState = 1;
                apkInfo.versionCode = versionCode;
                apkInfo.versionName = jsonObject.getString("version");
                apkInfo.url = jsonObject.getString("downloadURL");
                apkInfo.size = jsonObject.getLong("apkSize");
                apkInfo.feature = jsonObject.getString("releaseNotes");
                // The server flag is inverted: isNotificationInstall false marks a forced update.
                apkInfo.isForceUpdate = !jsonObject.getBoolean("isNotificationInstall");
            } else {
                apkInfo.retState = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            apkInfo.retState = -1;
        }
        return apkInfo;
    }
}
