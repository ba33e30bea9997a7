/*
 * Obtains and caches the mall access token that CartCountService needs. getAccessToken returns a
 * stored token when it is non-empty and younger than TOKEN_VALID_MILLIS. Otherwise it runs
 * fetchTokenFromServer on a single background thread, which exchanges the account token from
 * AppMainBackend for a mall token in up to MAX_RETRY_COUNT blocking attempts, then posts the
 * result, possibly null, to the main thread. The token and its save time live in the MMKV store
 * STORE_NAME, the same store CartCountService uses. The singleton also registers a logout hook
 * that clears them.
 */
package com.talletia.smarthome.ui.home.zmall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.talletia.android.util.MmkvUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.utils.ZLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MallTokenManager {
    public static final String LOG_TAG = "MallTokenManager";
    public static final String STORE_NAME = "zte_mall";
    public static final String KEY_ACCESS_TOKEN = "mall_access_token";
    public static final String KEY_ACCESS_TOKEN_SAVE_TIME = "mall_access_token_save_time";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    public static final long TOKEN_VALID_MILLIS = 7L * 24 * 60 * 60 * 1000; // 7天
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * After a failed attempt number N that is not the last, fetchTokenFromServer sleeps
     * RETRY_DELAYS_MILLIS[N] before trying again.
     */
    public static final long[] RETRY_DELAYS_MILLIS = {1000L, 2000L, 4000L}; // 1s, 2s, 4s

    public static volatile MallTokenManager instance;
    public final OkHttpClient httpClient;
    public final Handler mainHandler;
    public final ExecutorService executor;

    public MallTokenManager() {
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // With one worker thread, concurrent getAccessToken calls that find no valid cache run
        // their fetches one after another, not in parallel; each still makes its own requests.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static MallTokenManager getInstance() {
        if (instance == null) {
            synchronized (MallTokenManager.class) {
                if (instance == null) {
                    instance = new MallTokenManager();
                    // Registration happens inside the lock, right after the instance is created,
                    // so it runs when the singleton first comes into existence.
                    registerLogoutListener();
                }
            }
        }
        return instance;
    }

    public static boolean logoutListenerRegistered = false;

    /**
     * The static flag turns repeated calls into no-ops; the Runnable goes through getInstance, so
     * a logout clears the current singleton's stored token and save time.
     */
    public static void registerLogoutListener() {
        if (logoutListenerRegistered) {
            return;
        }
        logoutListenerRegistered = true;
        LoginDataManager.setOnLogoutRunnable(new Runnable() {
            @Override
            public void run() {
                MallTokenManager.getInstance().clearAccessToken();
            }
        });
    }

    /**
     * 获取 accessToken 回调接口
     */
    public interface AccessTokenCallback {
        void onResult(@Nullable String accessToken);
    }

    /**
     * 从服务器重新获取 accessToken（耗时操作，不要在主线程调用）
     *
     * @return accessToken，失败返回 null
     */
    @Nullable
    public final String fetchTokenFromServer() {
        // Without an account token there is nothing to exchange, so it returns null at once, with
        // no request and no retry.
        String token = AppMainBackend.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ZLog.w(LOG_TAG, "Acme账号 token 为空，无法获取商城 accessToken");
            return null;
        }

        String baseUrl = AppMainBackend.getInstance().isTestEnv
                ? "https://te3.shop.example/topapi"
                : "https://www.shop.example/topapi";
        String url = baseUrl + "?v=v1&format=json&method=user.login.smarthome.tknlogin&appid=YOUR_APP_ID&token=" + token;

        // Trace: errorcode 1 on every attempt sleeps 1000 ms after attempt 0 and 2000 ms after
        // attempt 1; attempt 2 then fails and the loop ends with null after about 3 s plus request
        // time.
        for (int retry = 0; retry < MAX_RETRY_COUNT; retry++) {
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                // The 15-second timeouts set in the constructor bound each attempt.
                Response response = httpClient.newCall(request).execute();

                ResponseBody body = response.body();
                // A null body skips the backoff, so the next attempt starts immediately.
                if (body != null) {
                    String respStr = body.string();
                    JSONObject jsonObject = new JSONObject(respStr);
                    int errorCode = jsonObject.optInt("errorcode", -1);
                    // With errorcode 0 but no data or an empty accessToken, the attempt also falls
                    // through without sleeping and the next one starts at once.
                    if (errorCode == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            String accessToken = dataObj.optString("accessToken", "");
                            if (!TextUtils.isEmpty(accessToken)) {
                                // The token is saved before returning, so later getAccessToken
                                // calls within seven days are served from the cache.
                                saveAccessToken(accessToken);
                                return accessToken;
                            }
                        }
                    } else {
                        ZLog.w(LOG_TAG, "获取 accessToken 接口 errorcode=" + errorCode);
                        if (retry < MAX_RETRY_COUNT - 1) {
                            Thread.sleep(RETRY_DELAYS_MILLIS[retry]);
                        }
                    }
                }
            } catch (Exception e) {
                // This catches both network IOExceptions and JSON parse errors, and both wait the
                // same backoff as an errorcode failure.
                ZLog.e(LOG_TAG, "获取 accessToken 异常, retry=" + retry + e.getMessage());
                if (retry < MAX_RETRY_COUNT - 1) {
                    try {
                        Thread.sleep(RETRY_DELAYS_MILLIS[retry]);
                    } catch (InterruptedException interrupted) {
                        // An interrupt during the backoff restores the thread's interrupt flag and
                        // abandons all remaining attempts.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 清除已缓存的 accessToken，登出时调用
     */
    public void clearAccessToken() {
        try {
            // The save time is removed too, so getCachedAccessToken and isAccessTokenValid both
            // fail their saveTime > 0 check afterwards.
            MmkvUtils.INSTANCE.remove(KEY_ACCESS_TOKEN, STORE_NAME, null);
            MmkvUtils.INSTANCE.remove(KEY_ACCESS_TOKEN_SAVE_TIME, STORE_NAME, null);
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "清除 accessToken 异常" + e.getMessage());
        }
    }

    public final void saveAccessToken(String accessToken) {
        try {
            MmkvUtils.INSTANCE.put(KEY_ACCESS_TOKEN, accessToken, STORE_NAME, null);
            MmkvUtils.INSTANCE.put(KEY_ACCESS_TOKEN_SAVE_TIME, System.currentTimeMillis(), STORE_NAME, null);
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "保存 accessToken 异常" + e.getMessage());
        }
    }

    /**
     * 异步获取 accessToken。
     * 如果已缓存且未过期（7天内），直接在主线程回调返回；
     * 如果未获取或已过期，在后台线程重新获取，然后在主线程回调。
     */
    public void getAccessToken(@Nullable final AccessTokenCallback callback) {
        if (callback == null) {
            return;
        }

        // A non-empty value here has already passed the expiry check, so an expired token takes
        // the server path below.
        String cachedToken = getCachedAccessToken();
        if (!TextUtils.isEmpty(cachedToken)) {
            // Even the cached result is posted rather than called directly, so the callback always
            // runs later on the main thread, never inside this call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(cachedToken);
                }
            });
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String token = fetchTokenFromServer();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // token is null when every attempt fails or no account token exists;
                        // CartCountService treats that as empty and reports its cached count.
                        callback.onResult(token);
                    }
                });
            }
        });
    }

    /**
     * 读取缓存中的 accessToken（如果有效）
     *
     * @return 缓存中的 accessToken，如果不存在或已过期返回 null
     */
    @Nullable
    public String getCachedAccessToken() {
        try {
            String token = MmkvUtils.INSTANCE.getString(KEY_ACCESS_TOKEN, "", STORE_NAME, null);
            long saveTime = MmkvUtils.INSTANCE.getLong(KEY_ACCESS_TOKEN_SAVE_TIME, 0L, STORE_NAME, null);

            // 0 is the default when no save time was stored, so a token without a save time is
            // never returned.
            if (!TextUtils.isEmpty(token) && saveTime > 0) {
                long currentTime = System.currentTimeMillis();
                // Example: a token saved 6 days ago has an age of 518,400,000 ms, which is under
                // 604,800,000, so it is returned. At exactly 7 days the comparison is false and
                // null comes back.
                if ((currentTime - saveTime) < TOKEN_VALID_MILLIS) {
                    return token;
                }
            }
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "读取 accessToken 缓存异常" + e.getMessage());
        }
        return null;
    }

    /**
     * 缓存的 accessToken 是否有效（未过期）
     */
    public boolean isAccessTokenValid() {
        try {
            String token = MmkvUtils.INSTANCE.getString(KEY_ACCESS_TOKEN, "", STORE_NAME, null);
            long saveTime = MmkvUtils.INSTANCE.getLong(KEY_ACCESS_TOKEN_SAVE_TIME, 0L, STORE_NAME, null);

            if (!TextUtils.isEmpty(token) && saveTime > 0) {
                return (System.currentTimeMillis() - saveTime) < TOKEN_VALID_MILLIS;
            }
        } catch (Exception e) {
            ZLog.e(LOG_TAG, "检查 accessToken 有效异常" + e.getMessage());
        }
        return false;
    }
}
