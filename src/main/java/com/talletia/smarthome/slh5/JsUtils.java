/*
 * Builds and runs the JavaScript calls that JSBridge uses to answer the page. It checks the
 * callback name, escapes the payload into a single-quoted string literal, and evaluates the call
 * on the Activity's UI thread. Result payloads are JSON holding an errcode and an optional
 * responseData. The plain form keeps responseData as a string, while the object form stores it as
 * parsed JSON when it can.
 */
package com.talletia.smarthome.slh5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class JsUtils {
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_REQUEST_FAIL = -1;
    public static final int RESULT_CODE_NETWORK_ERR = -3;
    public static final int RESULT_CODE_VALIDATE_ERR = 12;
    public static final int RESULT_CODE_DEV_OFFLINE = 11;
    public static final int RESULT_CODE_DEV_TIMEOUT = 10;
    public static final int RESULT_CODE_DEV_UNDER_CONTROL = -41;
    public static final int RESULT_CODE_NO_NETWORK = 14;

    /**
     * Accepts dotted identifiers such as "window.cb_1" and rejects anything with parentheses,
     * quotes or spaces, so only a function name can be placed before the call.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    /**
     * For example, name "app.cb" with result "it's" gives javascript:app.cb('it\'s'). An invalid
     * name returns null, which loadUrl then drops. A null result puts the text null inside the
     * quotes.
     */
    public static String getCallBackUrl(String callBackName, String result) {
        if (callBackName == null || !CALLBACK_NAME_PATTERN.matcher(callBackName).matches()) {
            return null;
        }
        return String.format("javascript:%s('%s')", callBackName, escapeJsString(result));
    }

    // Keeps the text inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, because doubling them later would also double the
        // backslashes added by the other replacements. The two Unicode line and paragraph
        // separators are escaped as well.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    public static void loadUrl(String url, WebView webView, Context context) {
        // Nothing runs without an Activity, a WebView and a non-empty url. A null url from
        // getCallBackUrl ends here silently.
        if (!(context instanceof Activity) || webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ((Activity) context).runOnUiThread(() -> evaluateJavascript(webView, url));
    }

    public static String generateResultJson(int errCode) {
        return generateResultJson(errCode, "");
    }

    /**
     * An empty responseData leaves the key out. For example, (0, "") gives {"errcode":0}.
     */
    public static String generateResultJson(int errCode, String responseData) {
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errCode);
            if (!TextUtils.isEmpty(responseData)) {
                json.put("responseData", responseData);
            }
        } catch (JSONException e) {
            return json.toString();
        }
        return json.toString();
    }

    /**
     * Tries a JSON object first, then a JSON array, then a plain string. For example, "{\"a\":1}"
     * is stored as an object, "[1,2]" as an array, and "ok" as a string.
     */
    public static String generateObjectResultJson(int errCode, String responseData) {
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errCode);
            if (!TextUtils.isEmpty(responseData)) {
                try {
                    json.put("responseData", new JSONObject(responseData));
                } catch (JSONException e) {
                    try {
                        json.put("responseData", new JSONArray(responseData));
                    } catch (JSONException e1) {
                        try {
                            json.put("responseData", responseData);
                        } catch (JSONException e2) {
                            return json.toString();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            return json.toString();
        }
        return json.toString();
    }

    public static void evaluateJavascript(WebView webView, String url) {
        webView.evaluateJavascript(url, null);
    }

    /**
     * Accepts "#RRGGBB" or "#AARRGGBB" with either letter case. Both forms are ones
     * Color.parseColor reads.
     */
    public static boolean isValidHexColor(String color) {
        if (color == null) {
            return false;
        }
        String regex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        return color.matches(regex);
    }
}
