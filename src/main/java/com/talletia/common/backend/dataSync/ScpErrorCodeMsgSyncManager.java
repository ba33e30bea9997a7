/*
 * Downloads a JSON of result-code messages for the device's current language and keeps it in
 * preferences under keys that end with that language code. getErrorCodeMsgInfo builds the URL from
 * the SDK's common resource base path and the language, then sends the request in the background.
 * On HTTP 200, onResponse stores the update time and the body. shouldSyncData reports whether a
 * day has passed since the stored time for the current language. Unlike ProductInfoSyncManager, it
 * keeps no sync state and does nothing on failure.
 */
package com.talletia.common.backend.dataSync;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.msg.OnReceivedProductInfoResponse;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.ZTEHomecareSDK;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ScpErrorCodeMsgSyncManager implements Callback {
    public static final String TAG = "ScpErrorCodeMsgSyncManager";
    /**
     * Both keys are prefixes, and the language code is added at the end, for example
     * "ERROR_CODE_MSG_CONTENT_" + "en".
     */
    public static final String KEY_RROR_CODE_MSG_CONTENT = "ERROR_CODE_MSG_CONTENT_";
    public static String KEY_ERROR_CODE_MSG_UPDATE_TIME = "ERROR_CODE_MSG_UPDATE_TIME_";

    public static final int HTTP_CODE_OK = 200;

    public static volatile ScpErrorCodeMsgSyncManager instance;

    public static ScpErrorCodeMsgSyncManager getInstance(){


        if (instance == null) {
            // The lock is the ProductInfoSyncManager class object, the same one that class's
            // getInstance uses.
            synchronized (ProductInfoSyncManager.class) {
                if (instance == null) {
                    instance = new ScpErrorCodeMsgSyncManager();

                }
            }
        }
        return instance;
    }

    /**
     * 86,400,000 ms, which still fits in int arithmetic.
     */
    public static final long ONE_DAY_MS = 24 * 60* 60* 1000;

    public final void saveErrorCodeMsg(String bodyContent) {
        // The language is read again here, so the content is stored under the locale set at save
        // time.
        String language = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage();//获取语言码
        String savedContent = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_RROR_CODE_MSG_CONTENT + language, "");
        if (!bodyContent.equals(savedContent)) {
            PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_RROR_CODE_MSG_CONTENT + language, bodyContent);
        }
    }
    public void getErrorCodeMsgInfo() {
        ZLog.d(TAG,"getErrorCodeMsgInfo11 ");

        String language = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage();//获取语言码
        String basePath = ZTEHomecareSDK.getServerInfo().getCommonResourceBasePath();
        // With no base path, no request is made and nothing stored changes.
        if (basePath == null || TextUtils.isEmpty(basePath)) {
            ZLog.d(TAG,"getErrorCodeMsgInfo22");
            return;
        }
        String resourceUrl = ZTEHomecareSDK.getServerInfo().getCommonResourceBasePath() + "/html/scp_result_code_for_app-" + language + ".json";
        ZLog.d(TAG,"getErrorCodeMsgInfo HOST_URL:" + resourceUrl);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS).writeTimeout(3, TimeUnit.SECONDS).build();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(resourceUrl).get().build();
        //国内post方式
        if (AppMainBackend.getInstance().isChina()) {
            request = new Request.Builder().url(resourceUrl).post(requestBody).build();
        }
        Call call = client.newCall(request);
        ZLog.d(TAG, "getErrorCodeMsgInfo:" + call);
        call.enqueue(this);
    }
    /**
     * Failures are ignored: there is no retry, no event, and the stored data stays as it was.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Posted for every response, whatever its code, using the same event type as
        // ProductInfoSyncManager.
        EventBus.getDefault().post(new OnReceivedProductInfoResponse());
        int code = response.code();
        ZLog.d(TAG,"onResponse:" + call + "--code:" + code);
        switch (code){
            case HTTP_CODE_OK:
                // ResponseBody.string() reads the whole body and closes it; other codes close the
                // response in the default branch.
                String content = response.body().string();
                String language = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage();//获取语言码
                PreferenceUtils.setLongPreference(AppApplication.appContext, KEY_ERROR_CODE_MSG_UPDATE_TIME + language, System.currentTimeMillis());
                ZLog.d(TAG,"onResponse body:" + content);
                saveErrorCodeMsg(content);
                break;
            default:
                response.close();
                break;
        }
    }

    public boolean shouldSyncData(){
        String language = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage();//获取语言码
        long lastUpdateTime = PreferenceUtils.getLongPreference(AppApplication.appContext, KEY_ERROR_CODE_MSG_UPDATE_TIME + language, 0);
        // Example: updated 23 hours ago gives false; never updated, with a stored 0, gives true.
        boolean res = System.currentTimeMillis() - lastUpdateTime >= ONE_DAY_MS || lastUpdateTime==0;
        ZLog.d(TAG,"shouldSyncData:"+res);
        return res;
    }

}
