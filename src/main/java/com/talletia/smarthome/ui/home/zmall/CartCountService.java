/*
 * Fetches the shopping-cart item count from the mall's cart.count endpoint and caches the last
 * good value in the MMKV store STORE_NAME. A caller's callback first waits for an access token
 * from MallTokenManager. An empty token, a network error, a missing body, a nonzero errorcode,
 * missing data or a parse error each end in onFailure with the cached count. A good response saves
 * the count and its save time before onSuccess. OkHttp answers on its own threads, so results are
 * posted through mainHandler to the main thread.
 */
package com.talletia.smarthome.ui.home.zmall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.util.MmkvUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CartCountService {
    public static final String LOG_TAG = "CartCountService";
    public static final String STORE_NAME = "zte_mall";
    public static final String KEY_CART_COUNT = "cart_count";
    public static final String KEY_LAST_UPDATE_TIME = "cart_count_last_update_time";
    /**
     * Double-checked locking in getInstance relies on this being volatile, so another thread never
     * sees a partly built instance.
     */
    public static volatile CartCountService instance;
    public final OkHttpClient httpClient;
    public final Handler mainHandler;

    public CartCountService() {
        this.httpClient = new OkHttpClient();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CartCountService getInstance() {
        if (instance == null) {
            synchronized (CartCountService.class) {
                if (instance == null) {
                    instance = new CartCountService();
                }
            }
        }
        return instance;
    }

    /**
     * 查询  cart.count 接口获取购物车数量。
     * 返回: data.number 为购物车数量
     */
    public void getCartCount(@Nullable final CartCountCallback callback) {
        // A null callback returns at once, without fetching a token or making a request, so
        // nothing is cached either.
        if (callback == null) {
            return;
        }

        // MallTokenManager posts this token callback to the main thread, so requestCartCount
        // starts from there; enqueue keeps the network work off it.
        MallTokenManager.getInstance().getAccessToken(accessToken -> {
            if (TextUtils.isEmpty(accessToken)) {
                int cachedCount = getCachedCartCount();
                callback.onFailure(cachedCount);
                return;
            }

            requestCartCount(accessToken, callback);
        });
    }

    /**
     * 刷新购物车数量
     */
    public void refreshCartCount() {
        // Fire-and-forget refresh: both outcomes are only logged, and the lasting effect is the
        // saveCartCount that requestCartCount performs on success.
        getCartCount(new CartCountCallback() {
            @Override
            public void onSuccess(int count) {
                ZLog.d(LOG_TAG, "refreshCartCount onSuccess count=" + count);
            }

            @Override
            public void onFailure(int cachedCount) {
                ZLog.d(LOG_TAG, "refreshCartCount onFailure cachedCount=" + cachedCount);
            }
        });
    }

    /**
     * The base URL depends on the backend's test-environment flag, and the token is appended as a
     * query parameter.
     */
    public final void requestCartCount(String accessToken, final CartCountCallback callback) {
        String baseUrl = AppMainBackend.getInstance().isTestEnv
                ? "https://te3.shop.example/topapi"
                : "https://www.shop.example/topapi";
        String url = baseUrl + "?v=v1&format=json&method=cart.count&accessToken=" + accessToken;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ZLog.e(LOG_TAG, "cart.count 请求失败" + e.getMessage());
                int cachedCount = getCachedCartCount();
                // The cache is read here on the OkHttp thread before posting, so the callback gets
                // the value as it was when the failure happened.
                mainHandler.post(() -> callback.onFailure(cachedCount));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    int cachedCount = getCachedCartCount();
                    mainHandler.post(() -> callback.onFailure(cachedCount));
                    return;
                }

                // OkHttp's string() reads the whole body and closes it, so it can be called only
                // once per response.
                String respStr = body.string();
                ZLog.e(LOG_TAG, "doGetCartCount response = " + respStr);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    // A missing errorcode defaults to -1, so a response without it counts as a
                    // failure just like any nonzero code.
                    int errorCode = jsonObject.optInt("errorcode", -1);
                    if (errorCode != 0) {
                        int cachedCount = getCachedCartCount();
                        mainHandler.post(() -> callback.onFailure(cachedCount));
                        return;
                    }
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        // Unlike the other failure branches, the cache is read inside the posted
                        // lambda, so here it is read on the main thread.
                        mainHandler.post(() -> callback.onFailure(getCachedCartCount()));
                        return;
                    }
                    // A missing number yields 0, which still counts as success and overwrites the
                    // cache; for example, data of {} saves 0 and reports onSuccess(0).
                    int count = dataObj.optInt("number", 0);
                    saveCartCount(count);
                    mainHandler.post(() -> callback.onSuccess(count));
                } catch (Exception e) {
                    ZLog.e(LOG_TAG, "解析 cart.count 响应异常" + e.getMessage());
                    int cachedCount = getCachedCartCount();
                    mainHandler.post(() -> callback.onFailure(cachedCount));
                }
            }
        });
    }

    /**
     * Exceptions are logged and swallowed, so a cache write never stops the success callback from
     * being posted.
     */
    public final void saveCartCount(int count) {
        try {
            MmkvUtils.INSTANCE.put(KEY_CART_COUNT, count, STORE_NAME, null);
            MmkvUtils.INSTANCE.put(KEY_LAST_UPDATE_TIME, System.currentTimeMillis(), STORE_NAME, null);
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "保存购物车数量异常" + e.getMessage());
        }
    }

    /**
     * Returns 0 both when nothing was stored yet and when the read throws, so callers cannot tell
     * an empty cart from an absent cache.
     */
    public int getCachedCartCount() {
        try {
            return MmkvUtils.INSTANCE.getInt(KEY_CART_COUNT, 0, STORE_NAME, null);
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "读取购物车数量缓存异常" + e.getMessage());
            return 0;
        }
    }

    /**
     * onFailure still carries a count (the last saved value or 0), so the UI has a number to show
     * when the request fails.
     */
    public interface CartCountCallback {
        void onSuccess(int count);
        void onFailure(int cachedCount);
    }
}
