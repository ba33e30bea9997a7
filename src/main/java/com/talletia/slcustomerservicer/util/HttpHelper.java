/*
 * Sends signed form POSTs and extracts the server's session cookie. sendPost copies the caller's
 * parameters into RequestParams and adds a JSESSIONID cookie header when a session id is supplied.
 * It then signs the parameters with getSign, puts the result in a sign header and sends the
 * request through CommonOkHttpClient. If a response arrives, it returns the body stream and any
 * JSESSIONID from Set-Cookie in an HttpResponseEntity; if there is no response or an IOException
 * occurs, it returns null.
 */
package com.talletia.slcustomerservicer.util;

import com.talletia.common.utils.ZLog;
import com.talletia.slcustomerservicer.okhttp.CommonOkHttpClient;
import com.talletia.slcustomerservicer.request.CommonRequest;
import com.talletia.slcustomerservicer.request.RequestHeaders;
import com.talletia.slcustomerservicer.request.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    public static String TAG = "HttpHelper";

    public static final String SALT = "YOUR_SIGN_SALT";

    /**
     * Builds the signature from parameter values only, so keys play no part. The values are sorted
     * as strings, concatenated without separators, SALT is appended, and the result is hashed with
     * Md5Utils.toSha1. For example, {b=2, a=10} sorts to "10","2", so the hashed text is "102"
     * followed by SALT.
     */
    public static String getSign(RequestParams params) {
        List<String> paramsValue = new ArrayList<>();
        for (Map.Entry<String, String> item : params.urlParams.entrySet()) {
            paramsValue.add(item.getValue());
        }
        Collections.sort(paramsValue);
        StringBuffer sb = new StringBuffer();
        for (String k : paramsValue) {
            sb.append(k);
        }

        // The logged content leaves out SALT because SALT is appended only after logging.
        ZLog.d(TAG, "getSign: content = " + sb);
        sb.append(SALT);

        return Md5Utils.toSha1(sb.toString());
    }

    public static void main(String[] args) {
        System.out.println(Md5Utils.toSha1("hello"));
    }

    /**
     * Synchronized on the class, so only one sendPost call runs at a time across all threads.
     */
    public static synchronized HttpResponseEntity sendPost(String urlPath, Map<String, Object> params,
            String cookieValue, String JsessionId) {
        ZLog.e(TAG, "JsessionId is " + JsessionId);
        HttpResponseEntity httpResponseEntity = new HttpResponseEntity();

        RequestParams requestParams = new RequestParams();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values must be non-null, since each one is converted with toString.
                requestParams.put(entry.getKey(), entry.getValue().toString());
            }
        }

        RequestHeaders requestHeaders = new RequestHeaders();
        // The literal string "null" is treated like a missing id, so no cookie is sent for it.
        if (JsessionId != null && !JsessionId.equals("") && !JsessionId.equals("null")) {
            String jsessionid = "JSESSIONID=" + JsessionId;
            requestHeaders.put("Cookie", jsessionid);
            ZLog.d(TAG, "sendPost: cookie = " + JsessionId);
        }

        // The sign is computed after all parameters are added; a parameter added later would not
        // be covered by the header.
        String sign = getSign(requestParams);
        requestHeaders.put("sign", sign);

        Request request = CommonRequest.createPostRequest(urlPath, requestParams, requestHeaders);
        ZLog.d(TAG, "sendPost: request = " + request);
        try {
            Response response = CommonOkHttpClient.postAsyn(request);
            ZLog.d(TAG, "sendPost: Response response = " + response);
            if (response != null) {
                // 解析cookie
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    if (headers.name(i).equalsIgnoreCase("set-cookie")) {
                        String cookie = headers.value(i);
                        ZLog.i(TAG, cookie);
                        // Splits a header such as "JSESSIONID=abc123; Path=/" at the first '=' and
                        // the first ';', giving the name JSESSIONID and the value abc123. A header
                        // without ';' is skipped, and a later JSESSIONID header overwrites an
                        // earlier one.
                        int indexOfLean = cookie.indexOf("=");
                        int indexOfSemicolon = cookie.indexOf(";");
                        if ((indexOfLean != -1) && (indexOfSemicolon != -1)) {
                            String jsessionid = cookie.substring(indexOfLean + 1, indexOfSemicolon);
                            String cookieName = cookie.substring(0, indexOfLean);
                            if ("JSESSIONID".equals(cookieName)) {
                                httpResponseEntity.jsessionid = jsessionid;
                            }
                        }
                    }
                }
                // The open body stream passes to the caller, who must read and close it.
                httpResponseEntity.inStream = response.body().byteStream();
                return httpResponseEntity;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
