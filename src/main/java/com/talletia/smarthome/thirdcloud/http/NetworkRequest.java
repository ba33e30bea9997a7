/*
 * Fetches the service-terms text for one of three third-party clouds over HTTP.
 * requestServiceTermsInfo checks that the cloud type is 0, 1 or 2. getServiceUrl then joins the
 * SDK's common resource base path with a per-cloud path. enqueueRequest runs the request
 * asynchronously with OkHttp and passes either the body text or an error message to a
 * ResponseCallback on an OkHttp worker thread. The returned Call can be handed to cancelRequest,
 * and one shared instance is created lazily through getInstance.
 */
package com.talletia.smarthome.thirdcloud.http;

import androidx.annotation.NonNull;

import com.talletia.common.utils.ZLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.ZTEHomecareSDK;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkRequest {
    public static final String TAG = "NetworkRequest";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    public static volatile NetworkRequest instance;

    /**
     * The same 10,000 ms limit is applied separately to connect, write and read.
     */
    public static final int TIMEOUT_MS = 10 * 1000;


    public static String getTag() {
        return TAG;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static NetworkRequest getInstance() {
        if (instance == null) {
            synchronized (NetworkRequest.class){
                if(instance == null){
                    instance = new NetworkRequest();
                }
            }
        }
        return instance;
    }

    public interface ResponseCallback {
        void onFailure(String errorMsg);
        void onResponse(String response);
    }

    /**
     * Maps 0, 1 and 2 to the three relative paths, and any other value to an empty string. For
     * example, type 1 gives the base path followed by the hisense statement path.
     */
    public final String getServiceUrl(int cloudType) {
        String baseUrl = ZTEHomecareSDK.getServerInfoUac().getCommonResourceBasePath();
        ZLog.d(TAG, "getServiceUrl, baseUrl:" + baseUrl);

        if (cloudType == 0) {
            return baseUrl + HttpConstants.GREE_COULD_SERVICE_TERMS_URL;
        } else if (cloudType == 1) {
            return baseUrl + HttpConstants.HISENSE_COULD_SERVICE_TERMS_URL;
        } else if (cloudType == 2) {
            return baseUrl + HttpConstants.MIDEA_COULD_SERVICE_TERMS_URL;
        }

        return "";
    }

    /**
     * Builds a new client for every request, with retry disabled, so a dropped connection is
     * reported once as a failure. Both callbacks arrive on an OkHttp background thread, so callers
     * that update the UI must switch threads themselves.
     */
    public final Call enqueueRequest(String httpUrl, ResponseCallback responseCallback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS,TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS,TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder().url(httpUrl).build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ZLog.d(getTag(), "onFailure:" + e.getMessage());
                if (null != responseCallback) {
                    responseCallback.onFailure(e.getMessage());
                }
            }

            @Override public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx status closes the response and reports only the status code, for
                // example "unexpected code:404". In that case onResponse is never called.
                if (!response.isSuccessful()) {
                    ZLog.w(getTag(), "onResponse, unexpected code:" + response);
                    response.close();
                    if (null != responseCallback) {
                        responseCallback.onFailure("unexpected code:" + response.code());
                    }
                    return;
                }
                if (null != response.body()) {
                    // string() reads the whole body into memory and closes it.
                    String result = response.body().string();
                    ZLog.d(getTag(), "onResponse, result:" + result);
                    if (null != responseCallback) {
                        responseCallback.onResponse(result);
                    }
                }
            }
        });

        return call;
    }

    /**
     * Null or already-cancelled calls are ignored. Cancelling an in-flight call makes OkHttp
     * deliver onFailure to the callback.
     */
    public void cancelRequest(Call call) {
        if (null == call || call.isCanceled()) {
            return;
        }

        call.cancel();
    }

    /**
     * Returns null without any callback when the type is unsupported or when building or
     * enqueueing the request throws, such as when OkHttp rejects a malformed URL.
     */
    public Call requestServiceTermsInfo(int cloudType, ResponseCallback responseCallback) {
        if (cloudType != 0 && cloudType != 1 && cloudType != 2) {
            return null;
        }

        try {
            String httpUrl = getServiceUrl(cloudType);
            ZLog.d(TAG, "requestServiceTermsInfo url:" + httpUrl);

            return enqueueRequest(httpUrl, responseCallback);
        } catch (Exception ex) {
            ZLog.e(TAG, "requestServiceTermsInfo error :" + ex.getMessage());
            return null;
        }
    }
}
