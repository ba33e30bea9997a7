/*
 * Turns an ApiResult into fields the app can check: the HTTP status, the decoded success body, the
 * error body parsed as JSON, or the I/O exception. The ApiResult constructor reads every field
 * once. After that the object is plain data. toString condenses it for logs.
 */
package com.talletia.slfeedback.details.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类处理反馈代码里的异常
 */

public class FeedbackResponse<RESP> {
    public final static String TAG = "FeedbackResponse";

    public int httpStatus;
    public RESP successPayload;
    public JSONObject errorBody;
    public Throwable systemException;

    /**
     * The empty state: status 0 and every field null.
     */
    public FeedbackResponse() {
        httpStatus = 0;
        successPayload = null;
        errorBody = null;
        systemException = null;
    }


    /**
     * Returns null for null input or text that is not a JSON object, and logs the parse error.
     */
    public final JSONObject parseJson(String jsonString) {
        if(jsonString == null) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch(Exception e) {
            Log.e("", TAG + "<RESP>", e);
            return null;
        }
    }

    public final JSONObject parseErrorBody(ResponseBody errorBody) {
        JSONObject errorJson = null;

        if(null != errorBody) {
            try {
                // string() reads and closes the body, so it can be consumed only once. Reading
                // errorBody elsewhere afterwards gets nothing.
                String json = errorBody.string();

                // Any path that cannot read or parse the body returns null, without throwing.
                if (TextUtils.isEmpty(json)) {
                    Log.e("ApiResponse<RESP>", "can't parse empty JSON payload!");
                } else
                    try {
                        errorJson = new JSONObject(json);
                    } catch (JSONException e) {
                        Log.e("ApiResponse<RESP>", "fail to parse JSON payload:\n" + json, e);
                    }
            } catch (IOException e) {
                Log.e("ApiResponse<RESP>", "can't parse JSON payload!");
            }
        }
        return errorJson;
    }

    public FeedbackResponse(ApiResult<RESP> res) {
        successPayload = null;
        systemException = null;
        errorBody = null;

        // A transport failure leaves httpStatus at 0, so a status of 0 means no HTTP reply
        // arrived.
        if(res.exception != null) {
            httpStatus = 0;
            successPayload = null;
            errorBody = null;
            systemException = res.exception;
        } else {
            // On a 2xx reply, body() holds the decoded payload and errorBody() is null. On other
            // codes the reverse holds, so only one of successPayload and errorBody is set.
            httpStatus = res.response.code();
            successPayload = res.response.body();
            errorBody = parseErrorBody(res.response.errorBody());
            systemException = res.exception;
        }
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    @Override
    public String toString() {
        String logOut = null;

        if(systemException != null) {
            logOut = systemException.getMessage();
        } else {
            // Example: a 404 with error body {"msg":"x"} prints "404 {"msg":"x"}". A 204 with no
            // payload prints "204 " with a trailing space.
            logOut = String.format(Locale.getDefault(),
                "%d %s",
                httpStatus,
                successPayload == null ? (errorBody == null ? "" : errorBody.toString()) : successPayload.toString()
            );
        }
        return logOut;
    }
}
