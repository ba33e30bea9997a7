/*
 * Turns OkHttp responses into calls on a DisposeTokenListener on the Android main thread. The
 * listener and the target data class are copied from a DisposeTokenDataHandle at construction.
 * onFailure and onResponse run on OkHttp's thread, and both post their work to a main-looper
 * Handler, so listener methods run on the UI thread. dispatchResult reads the body text and
 * chooses between success, token error and one of the negative error codes.
 */
package com.talletia.slcustomerservicer.okhttp.response;

import android.os.Handler;
import android.os.Looper;

import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenDataHandle;
import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenListener;
import com.talletia.slcustomerservicer.okhttp.listener.OkHttpException;
import com.talletia.slcustomerservicer.util.ResponseEntityToModule;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class RmCallback implements Callback {
    /**
     * These negative codes go into OkHttpException so the listener can tell kinds of failure
     * apart; NETWORK_ERROR covers both transport failures and a null result.
     */
    public final static int NETWORK_ERROR = -1; //network error
    public final static int JSON_ERROR = -2; //json exception error
    public final static int OTHER_ERROR = -3; //other exception error
    public final static int RESULT_FALSE = -4; //service side return result false
    protected final String RESULT_CODE = "result";
    protected final String RESULT_CODE_VALUE = "true";
    protected final String RESULT_CODE_VALUE2 = "1";
    /**
     * A result value of "830" goes to onTokenError, not to success or failure.
     */
    protected final String RESULT_CODE_TOKEN_ERROR = "830";
    protected final String RESULT_BODY = "body";
    protected final String ERROR_MSG = "emsg";
    protected final String EMPTY_MSG = "";
    public DisposeTokenListener listener;
    public Class<?> dataClass;
    public Handler handler;

    public RmCallback(DisposeTokenDataHandle disposeTokenDataHandle) {
        this.listener = disposeTokenDataHandle.mListener;
        this.dataClass = disposeTokenDataHandle.mClass;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new OkHttpException(NETWORK_ERROR, e));
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the body on the OkHttp thread, so it is read once here before the post.
        // The HTTP status is not checked, so any body reaches dispatchResult.
        final String body = response.body().string();
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchResult(body);
            }
        });
    }


    public final void dispatchResult(Object o) {
        if (o == null) {
            listener.onFailure(new OkHttpException(NETWORK_ERROR, EMPTY_MSG));
            return;
        }
        String responseStr = String.valueOf(o);
        // A top-level JSON array is passed on as raw text and skips the result and dataClass
        // handling.
        if (responseStr.startsWith("[")) {
            listener.onSuccess(responseStr);
            return;
        }
        JSONObject result = null;
        try {
            result = new JSONObject(responseStr);
            // Without a result node the whole object is the payload. With a dataClass other than
            // String, {"id":3} is parsed into that class, and a null parse gives JSON_ERROR.
            if (!result.has(RESULT_CODE)) {//did not has result node return directly
                if (dataClass != null && dataClass != String.class) {
                    Object json = ResponseEntityToModule.parseJsonObjectToModule(result, dataClass);
                    if (json == null) {
                        listener.onFailure(new OkHttpException(JSON_ERROR, EMPTY_MSG));
                        return;
                    }
                    listener.onSuccess(json);
                } else {
                    listener.onSuccess(responseStr);
                }
                return;
            }
            // optString turns a JSON true into "true" and a 1 into "1", so both the boolean and
            // the numeric success forms match below.
            String code = result.optString(RESULT_CODE);
            if (RESULT_CODE_TOKEN_ERROR.equals(code)) {//token error
                listener.onTokenError();
            } else if (RESULT_CODE_VALUE.equals(code) || RESULT_CODE_VALUE2.equals(code)) {//successful result, data is in the body node
                if (!result.has(RESULT_BODY)) {
                    listener.onSuccess(responseStr);
                    return;
                }
                // For {"result":"1","body":{"id":3}}, optString yields the body as text, which is
                // then parsed again as an object. A body that is not an object throws and ends in
                // the catch as JSON_ERROR.
                String body = result.optString(RESULT_BODY);
                if (dataClass != null && dataClass != String.class) {
                    Object obj = ResponseEntityToModule.parseJsonObjectToModule(new JSONObject(body), dataClass);
                    if (obj == null) {
                        listener.onFailure(new OkHttpException(JSON_ERROR, EMPTY_MSG));
                        return;
                    }
                    listener.onSuccess(obj);
                } else {
                    listener.onSuccess(body);
                }

            } else {
                //The return result is false
                listener.onFailure(new OkHttpException(RESULT_FALSE, code));
            }
        } catch (Exception e) {
            // Any exception in the try, including one thrown by a listener call, is reported as
            // JSON_ERROR with the exception message.
            listener.onFailure(new OkHttpException(JSON_ERROR, e.getMessage()));
            e.printStackTrace();
        }

    }
}
