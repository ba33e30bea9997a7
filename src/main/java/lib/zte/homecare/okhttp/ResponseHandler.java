/*
 * Turns the OkHttp callbacks for one request into calls on that request's ZResponse listener and
 * on the SDK-wide error listener. onFailure and onResponse classify the exception or parse the
 * body into a JSONObject, then post handleFailure or handleResponse to the main looper.
 * handleResponse checks the HTTP status and the JSON "status" field. It sends "ok" replies to
 * dispatchResult and error codes to notifyError, showing toasts through showErrorToast where the
 * code allows. dispatchResult stores token, sign-in or server info in ZTEHomecareSDK for the
 * matching APIs, then hands the listener either the raw JSON or a Gson object of listType.
 */
package lib.zte.homecare.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.ui.BaseApp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLHandshakeException;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.Log.NewLog;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.entity.ServerInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：http请求返回处理类ResponseHandler
 */
public class ResponseHandler implements Callback {

    public final static String TAG = ResponseHandler.class.getSimpleName();
    /**
     * Request path taken from the ZResponse at construction, or "" when none was given; every
     * routing check below compares against it.
     */
    public String api;
    public ZResponse response;
    public Context context;
    /**
     * Bound to the main looper so that the toasts and listener callbacks posted from onFailure and
     * onResponse run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When non-null and the flavour is not 1, dispatchResult parses the reply with Gson into this
     * type instead of passing the JSONObject.
     */
    public Type listType;
    /** The access token that the request went with (read as it is made, just before it is sent). */
    private final String sentToken = ZTEHomecareSDK.getAccessToken();

    public ResponseHandler(ZResponse response) {
        api = response != null ? response.getApi() : "";
        this.response = response;
        // The context is read from the SDK, not passed in.
        context = ZTEHomecareSDK.getContext();
    }


    /**
     * Writes the message back onto the ZResponse so the caller can read it later through
     * getErrorString; it does nothing when there is no ZResponse.
     */
    public final void recordErrorString(String errorString) {
        try {
            if (response != null) response.setErrorString(errorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleFailure(String errorText, int statusErrorCode) {
        // The toast for transport failures depends on the SDK's global response-code switch, but
        // the error is always reported.
        if (ZTEHomecareSDK.getResponseCodeSwitch()) {
            showErrorToast(errorText);
        }
        Log.d(TAG, "onFailure final errorText=" + errorText);
        notifyError(statusErrorCode, errorText);
    }

    public final void handleResponse(okhttp3.Response okResponse, JSONObject json) {
        // A non-2xx reply is reported as code -1 with an empty message and no toast, whatever the
        // body held.
        if (!okResponse.isSuccessful()) {
            Log.d(TAG,"onResponse code="+okResponse.code()+ " , msg="+okResponse.message());
            notifyError(-1, "");
            return;
        }

        // Reached when the body was empty, unreadable or not a JSON object, because onResponse
        // then leaves json null.
        if (json == null) {
            showErrorToast(ZTEHomecareSDK.getString("zhsdk_http_data_error"));
            notifyError(-1, "");
            return;
        }

        if (NewLog.isbConsole()) {
            LogUtils.logd(TAG, " ========= dump \"" + api + "\" start ========= ");
            String contents = "";
            try {
                contents = json.toString(2);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            // Logcat truncates long lines, so the dump is split into 4000-char pieces; for
            // example, 9000 chars log as 0–3999, 4000–7999 and 8000–8999.
            if (contents.length() > 4000) {
                for (int i = 0; i < contents.length(); i += 4000) {
                    if (i + 4000 < contents.length()) {
                        LogUtils.logd(TAG, "\n" + contents.substring(i, i + 4000));
                    } else {
                        LogUtils.logd(TAG, "\n" + contents.substring(i));
                    }
                }
            } else {
                LogUtils.logd(TAG, "\n" + contents);
            }


            LogUtils.logd(TAG, " ========== dump \"" + api + "\" end ========= ");
        }

        // Only the token endpoint replies without a "status" field; for any other api such a reply
        // reaches neither listener.
        if (!json.has("status")) {
            if ("/oauth/token".equalsIgnoreCase(api)) {
                try {
                    if(json.has("error")) {
                        String errorDesc = "";
                        if(json.has("error_description")) {
                            errorDesc = json.getString("error_description");
                        }
                        // An empty or missing error_description falls back to the generic
                        // data-error text.
                        errorDesc = errorDesc.equals("") ? ZTEHomecareSDK.getString("zhsdk_http_data_error") : errorDesc;
                        recordErrorString(errorDesc);
                        showErrorToast(errorDesc);
                        notifyError(-1, "");
                        return;
                    }
                    // Wraps the bare token reply as {"status":"ok","result":...}, which is the
                    // shape dispatchResult expects when it reads result.access_token.
                    JSONObject object = new JSONObject();
                    object.put("result", json);
                    object.put("status", "ok");
                    dispatchResult(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                String statusString = json.getString("status");
                if ( statusString.equals("ok")) {
                    dispatchResult(json);
                } else if (statusString.equals("error")) {
                    Log.d(TAG,"statusString.equals(\"error\")");
                    String errorMsg = json.getJSONObject("error").getString("message");
                    int statusErrorCode = json.getJSONObject("error").getInt("code");
                    // Codes 9100 and 9101 notify first and then reset SDK resources, and they
                    // return before recordErrorString. Only 9101 with a non-empty message shows a
                    // toast.
                    if (statusErrorCode == 9101 || statusErrorCode == 9100) {
                        notifyError(statusErrorCode, errorMsg);
                        ZTEHomecareSDK.resetResource();
                        if (statusErrorCode == 9101) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                showErrorToast(errorMsg);
                            }
                        }
                        return;
                    } else if (statusErrorCode == 9102) {
                        // An empty access token means resources were already reset, so later 9102
                        // replies return silently, as do those of requests sent without a token (a
                        // sign-in may have set one since). The first 9102 resets resources, then
                        // goes on to record and notify without a toast.
                        if (TextUtils.isEmpty(sentToken) || TextUtils.isEmpty(ZTEHomecareSDK.getAccessToken())) {
                            //拦截过期及之后的请求
                            return;
                        } else {
                            //清理缓存数据
                            ZTEHomecareSDK.resetResource();
                        }
                    } else if (statusErrorCode == 1000) { // 用户已存在
                        if (TextUtils.isEmpty(errorMsg)) {
                            ZTEHomecareSDK.getString("zhsdk_http_user_already_exist");
                        }
                        // Code 1000 is treated as success, so the listener gets onSuccess with the
                        // error JSON instead of onError.
                        dispatchResult(json);
                        return;
                    }

                    // Decides only whether a toast is shown. A 2001 reply from the public-camera
                    // api and the listed codes stay silent, and 1007 is silent only for
                    // /oauth/token. Every other code toasts its message, or the generic text when
                    // the message is empty.
                    if (statusErrorCode == 2001 && "/api/v3/vsquare/get-pubcam".equals(api)) {
                    } else if (statusErrorCode == 9102 || statusErrorCode == 1101 ||
                            statusErrorCode == 2021
                            || (statusErrorCode == 1007 && api.equals("/oauth/token"))
                            || statusErrorCode == 30007
                            || statusErrorCode == 1030
                            || statusErrorCode == 1045 
                    ) {
                        // 这些返回码不toast提示
                    } else {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = ZTEHomecareSDK.getString("zhsdk_http_data_error");
                        }
                        showErrorToast(errorMsg);
                    }
                    // Each error code that has not returned above, including the first 9102, is
                    // recorded and reported with its server code.
                    recordErrorString(errorMsg);
                    notifyError(statusErrorCode, errorMsg);
                }
            } catch (Exception e) {
                // A missing "error" object, or a non-integer code, ends up here and is reported as
                // -1 with an empty message.
                e.printStackTrace();
                notifyError(-1, "");
            }
        }
    }

    /**
     * A toast needs a ZResponse that allows tips and an app in the foreground. It is skipped while
     * one of the two named activities is resumed. Exceptions are swallowed, so a toast never
     * breaks the handling.
     */
    public final void showErrorToast(String errorText) {
        try {
            if (response != null
                    && response.isAutoShowErrorTips()
                    && !BaseApp.isBackground) {

                if (!BaseApp.checkOnResumeActivity(
                        new ArrayList<>(Arrays.asList("AddHomecareRouterActivity", "RNServiceActivity")))){
                    Toast.makeText(ZTEHomecareSDK.getContext(), errorText, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The per-request listener is called first and the SDK-wide listener second. The global one is
     * skipped for /api/signout, and an exception in the first does not stop the second.
     */
    public final void notifyError(int statusErrorCode, String errorString) {
        try {
            if (response != null && response.getListener() != null) {
                response.getListener().onError(api, statusErrorCode, errorString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ZTEHomecareSDK.getErrorListener() != null) {
            if (!api.equals("/api/signout")) {
                ZTEHomecareSDK.getErrorListener().onError(api, statusErrorCode, errorString);
            }
        }
    }

    /**
     * Only a timeout gets its own text; every other exception falls back to the network-error text
     * below. The code stays -1 except for an unknown host on the user-home-system api, which gives
     * -2 so callers can tell that case apart.
     */
    @Override public void onFailure(@NonNull Call okCall, @NonNull IOException e) {
        Log.d(TAG, "onFailure api="+api);
        String errorText = "";
        int responseCode = -1;
        if (e instanceof SocketTimeoutException) {
            Log.e(TAG, "Socket timeout: " + e.getMessage());
            errorText = ZTEHomecareSDK.getString("zhsdk_http_response_timeouterror");
            Log.d(TAG, "onFailure errorText=" + errorText);
        } else if (e instanceof UnknownHostException) {
            Log.e(TAG, "Unknown host: " + e.getMessage());
            if ("/api/scpv2/appnorth/user-home-system".equals(api)) {
                responseCode = -2;
            }
        } else if (e instanceof ConnectException) {
            Log.e(TAG, "Connection refused: " + e.getMessage());
        } else if (e instanceof SSLHandshakeException) {
            Log.e(TAG, "SSL handshake failed: " + e.getMessage());
        } else if (e instanceof ProtocolException) {
            Log.e(TAG, "Protocol error: " + e.getMessage());
        } else {
            Log.e(TAG, "I/O error: " + e.getMessage());
        }
        if (TextUtils.isEmpty(errorText)) {
            errorText = ZTEHomecareSDK.getString("zhsdk_http_response_networkerror");
        }
        final String finalErrorText = errorText;
        final int finalResponseCode = responseCode;
        // Handling is posted to the main thread because handleFailure may show a toast and call
        // listeners.
        mainHandler.post(() -> {
            handleFailure(finalErrorText, finalResponseCode);
        });
    }

    /**
     * The body is read and parsed on the calling thread inside try-with-resources, so it is closed
     * before the posted handler runs. That handler uses only the status fields of okResponse and
     * the already parsed JSON.
     */
    @Override public void onResponse(@NonNull Call okCall, @NonNull okhttp3.Response okResponse) throws IOException {
        try (ResponseBody responseBody = okResponse.body()) {
            Log.d(TAG,"onResponse api="+api);
            JSONObject jsonObject = null;
            if (okResponse.isSuccessful()) {
                String string;
                try {
                    string = responseBody.string();
                    try {
                        // A body that is not a JSON object leaves jsonObject null, and
                        // handleResponse reports that as a data error.
                        jsonObject = new JSONObject(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final JSONObject finalJsonObject = jsonObject;
            mainHandler.post(() -> {
                handleResponse(okResponse, finalJsonObject);
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(-1, "");
        }
    }

    /**
     * Applies side effects keyed on the api first: storing the access token, parsing SigninInfo,
     * resetting resources on sign-out, or parsing ServerInfo. Only then does it call the listener,
     * so the listener sees the updated SDK state.
     */
    public final void dispatchResult(JSONObject json) {
        if (api.equals("/oauth/token")) {
            try {
                ZTEHomecareSDK.setAccessToken(json.getJSONObject("result").getString("access_token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (api.equals("/api/signin")) {
            try {
                JSONObject resultObject = json.getJSONObject("result");
                Gson gson = new Gson();
                Type ttype = new TypeToken<SigninInfo>() {
                }.getType();
                SigninInfo signinInfo = gson.fromJson(resultObject.toString(), ttype);
                ZTEHomecareSDK.setSigninfo(signinInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (api.equals("/api/signout")) {
            ZTEHomecareSDK.resetResource();
        } else if (api.equals("/api/server-info")) {
            try {
                JSONObject resultObject = json.getJSONObject("result");
                Gson gson = new Gson();
                Type ttype = new TypeToken<ServerInfo>() {
                }.getType();
                ServerInfo serverInfo = gson.fromJson(resultObject.toString(), ttype);
                ZTEHomecareSDK.setServerInfo(serverInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response != null && response.getListener() != null) {
            // Flavour 1 (UNTREATED) or an unset listType delivers the whole JSON reply unchanged.
            if (response.getFlavour() == 1 || getListType() == null) {
                response.getListener().onSuccess(api, json);
            } else {
                try {
                    if(json.has("result")) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        // For bind-camera the typed object is built from result.ability; when that
                        // key is missing the listener gets onSuccess with null.
                        if (api.equals("/api/bind-camera")) {
                            if(jsonObject.has("ability")) {
                                jsonObject = jsonObject.getJSONObject("ability");
                            } else {
                                response.getListener().onSuccess(api, null);
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        Type listType = getListType();
                        Object obj = gson.fromJson(jsonObject.toString(), listType);
                        response.getListener().onSuccess(api, obj);
                    } else {
                        // Without a "result" key, the whole reply is parsed into listType.
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(json.toString(), getListType());
                        response.getListener().onSuccess(api, obj);
                    }

                } catch (JSONException e) {
                    // A JSON access failure here turns into onError -1, so the listener receives
                    // no success for this reply.
                    e.printStackTrace();
                    notifyError(-1, "");
                }
            }
        }
    }

    /**
     * Read by dispatchResult on each success; it is null unless setListType was called before the
     * reply arrived.
     */
    public Type getListType() {
        return listType;
    }

    public void setListType(Type listType) {
        this.listType = listType;
    }
}
