/*
 * Keeps a product information JSON in preferences and refreshes it from a server. Every
 * getInstance call first copies the bundled asset into preferences when nothing is stored yet or
 * when Utils.compareProductInfoVersion says the asset is newer. syncData runs the base checks and
 * then the time check in shouldSyncData, and only after both does getProductInfo send the request.
 * The OkHttp callbacks mark success or failure on the base class and post EventBus events. On HTTP
 * 200 they store the update time and the body, and the new-info event is posted only when the body
 * differs from the stored one.
 */
package com.talletia.common.backend.dataSync;

import android.content.Context;
import android.content.res.AssetManager;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.msg.OnReceivedNewProductInfo;
import com.talletia.common.backend.msg.OnReceivedProductInfoFailure;
import com.talletia.common.backend.msg.OnReceivedProductInfoResponse;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProductInfoSyncManager extends BaseDataSyncModule implements Callback {
    private static final String TAG = "ProductInfoSyncManager";
    public static final String KEY_PRODUCT_INFO_CONTENT = "PRODUCT_INFO_CONTENT";
    public static final String KEY_UPDATE_TIME = "PRODUCT_INFO_UPDATE_TIME";
    /**
     * Read once, when the instance is created. The stored preference is inverted: a stored true
     * makes this false.
     */
    public static Boolean useFormalEnv = true;
    /**
     * Lets the first sync in the China setup ignore the time check once for this instance.
     */
    private boolean first = true;

    private static final int HTTP_CODE_OK = 200;

    /**
     * 600000 ms is ten minutes, used in the China setup; HOUR1 is one hour, used everywhere else.
     */
    private static final long MINUTE = 600000;
    private static final long HOUR1 = 3600000;

    private static volatile ProductInfoSyncManager instance;
    public static ProductInfoSyncManager getInstance(){

        //本地无产品信息或预置信息版本更新时，使用预置的产品信息
        checkAndSetDefaultProductsInfo();

        if (instance == null) {
            synchronized (ProductInfoSyncManager.class) {
                if (instance == null) {
                    instance = new ProductInfoSyncManager();
                    if (PreferenceUtils.containsKey(BaseApp.Companion.getInstance(), "product_info_server")) {
                        useFormalEnv = !PreferenceUtils.getBooleanPreference(BaseApp.Companion.getInstance(), "product_info_server", !useFormalEnv);
                    }
                    ZLog.d(TAG, "ProductInfoSyncManager getInstance:" + useFormalEnv);
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    private static void checkAndSetDefaultProductsInfo() {

        // The asset text is compared with the stored copy, and the asset is copied over when the
        // stored copy is empty or older.
        String preseProductsInfo = getDataFromAssetManager(AppApplication.appContext, "custom" + File.separator + "PresetProductInfo.json");
        String localProductsInfo =
                PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_PRODUCT_INFO_CONTENT, "");

        //如果preseProductsInfo是预置比本地信息更新的版本，则拷贝预置的产品信息到本地
        if (localProductsInfo == null || localProductsInfo.length() <= 0
                || Utils.compareProductInfoVersion(preseProductsInfo, localProductsInfo)) {
            ZLog.d(TAG, "Set Default Products");
            PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_PRODUCT_INFO_CONTENT, preseProductsInfo);
        }
    }

    /**
     * Joins the lines with no line breaks between them. Returns null if the asset cannot be opened
     * or read.
     */
    public static String getDataFromAssetManager(Context context, String productInfoFilename) {
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(productInfoFilename);
            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line = null;
            StringBuilder jsonBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            bufferedReader.close();
            isr.close();
            return jsonBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stored copy is only rewritten, and listeners only told, when the downloaded body differs
     * from it.
     */
    private void updateResult(String bodyContent) {
        String savedContent = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_PRODUCT_INFO_CONTENT, "");
        if (!bodyContent.equals(savedContent)) {
            PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_PRODUCT_INFO_CONTENT, bodyContent);
            EventBus.getDefault().post(new OnReceivedNewProductInfo(bodyContent));
        }
    }

    /**
     * With empty content stored, the next getInstance copies the bundled asset in again.
     */
    public void clearLastStorage() {
        PreferenceUtils.setStringPreference(AppApplication.appContext, KEY_PRODUCT_INFO_CONTENT, "");
    }

    /**
     * The overseas setup sends a GET to the help server path. The China setup gets its URL from
     * Utils.getUrlFromData and sends a POST with an empty JSON body. Each call builds a new client
     * with 3-second timeouts, and enqueue runs the request on a background thread and reports back
     * through this class's callbacks.
     */
    public void getProductInfo() {
        ZLog.d(TAG,"Get ProductInfo");
        //海外
        String hostUrl = "https://" + AppMainBackend.getInstance().getHelpServerUrl() + "/iui/scpiui/smarthome/config/products/PresetProductInfo.json";
        //国内
        if (AppMainBackend.getInstance().isChina()) {
            hostUrl = Utils.getUrlFromData(AppApplication.appContext, useFormalEnv, "product", null);
        }
        ZLog.d(TAG,"Get ProductInfo HOST_URL: " + hostUrl);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS).writeTimeout(3, TimeUnit.SECONDS).build();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(hostUrl).get().build();
        //国内post方式
        if (AppMainBackend.getInstance().isChina()) {
            request = new Request.Builder().url(hostUrl).post(requestBody).build();
        }
        Call call = client.newCall(request);
        ZLog.d(TAG,"getProductInfo HOST_URL:"+hostUrl);
        ZLog.d(TAG, "getProductInfo:" + call);
        call.enqueue(this);
    }
    @Override
    public void onFailure(Call call, IOException e) {
        ZLog.d(TAG,"onFailure:" + call);
        // A network failure counts toward the failure run, so the base class may ask for a retry.
        onFail();
        EventBus.getDefault().post(new OnReceivedProductInfoFailure());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP response counts as a success, whatever its code; only a 200 stores the body and
        // the update time.
        onSuccess();
        EventBus.getDefault().post(new OnReceivedProductInfoResponse());
        int code = response.code();
        ZLog.d(TAG,"onResponse:" + call + "--code:" + code);
        switch (code){
            case HTTP_CODE_OK:
                String content = response.body().string();
                PreferenceUtils.setLongPreference(AppApplication.appContext, KEY_UPDATE_TIME, System.currentTimeMillis());
                ZLog.d(TAG,"onResponse body:" + content);
                updateResult(content);
                break;
        }
        response.close();
    }

    /**
     * The wait is ten minutes in the China setup and one hour elsewhere, measured from the last
     * 200 response. Overseas, it returns true once the wait has passed. In China the first call
     * for an instance returns true anyway; after that the wait applies. Example: in China, 5
     * minutes after an update and not the first call, it returns false. A stored time of 0 always
     * passes.
     */
    public boolean shouldSyncData(){
        long timeInterval = 0;
        if (AppMainBackend.getInstance().isChina()) {
            timeInterval = MINUTE;
        } else {
            timeInterval = HOUR1;
        }
        long lastUpdateTime = PreferenceUtils.getLongPreference(AppApplication.appContext, KEY_UPDATE_TIME, 0);
        boolean nearest = System.currentTimeMillis() - lastUpdateTime < timeInterval;
        if (!AppMainBackend.getInstance().isChina()) {
            boolean res = !nearest;
            ZLog.d(TAG,"shouldSyncData:"+res);
            return res;
        }
        if (nearest && !first) {
            ZLog.d(TAG, "shouldSyncData:" + false);
            return false;
        }
        first = false;
        ZLog.d(TAG, "shouldSyncData:" + true);
        return true;
    }

    @Override
    public boolean syncData(boolean isAutomatic) {
        ZLog.d(TAG,"syncData:"+ this.dataSyncFailed);
        // The base call has already set syncing to true if it returned true.
        boolean result = super.syncData(isAutomatic);
        if (result) {
            // A request is sent only when both the base checks and the interval check allow it;
            // otherwise the module stops counting as syncing, as no answer will clear it.
            if (shouldSyncData()) {
                getProductInfo();
            } else {
                syncing = false;
                result = false;
            }
        }
        return result;
    }
}
