/*
 * Holds one Retrofit instance for the feedback backend and a cache of service proxies built from
 * it, keyed by interface. init stores the config and builds Retrofit through updateApiInstance;
 * getApi then returns the cached proxy or creates and caches one. createApi throws
 * IllegalStateException while no Retrofit has been built, so init must come first. Each request
 * passes through an OkHttp client that adds the current token and logging.
 */
package com.talletia.slfeedback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.details.common.IFeedbackConfig;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Feedback_REST {

    public static final String TAG = "Feedback_REST";
    public static final long TIMEOUT_MS = 10000;
    public static Feedback_REST instance;
    public IFeedbackConfig config;
    public HashMap<Class, Object> apiCache = new HashMap<>();
    public Retrofit retrofit;

    public static Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read on every request, so a new token applies without rebuilding the
        // client.
        String token = AppMainBackend.getInstance().getToken();
        // A null or empty token leaves the request as it was, with no Authorization header added.
        if (!TextUtils.isEmpty(token)) {
            // header replaces any Authorization value the request already carried.
            Request build = request.newBuilder().header("Authorization", token).build();
            return chain.proceed(build);
        }
        return chain.proceed(request);
    }

    public static Feedback_REST self() {
        synchronized (Feedback_REST.class) {
            if (instance == null) {
                instance = new Feedback_REST();
            }
            return instance;
        }
    }

    public final synchronized <T> T createApi(Class<T> clazz) {
        if (retrofit == null) {
            throw new IllegalStateException("not init");
        }
        T result = retrofit.create(clazz);
        ZLog.i(TAG, "addApi for " + clazz.getName());
        apiCache.put(clazz, result);
        return result;
    }

    public final Retrofit buildRetrofit(IFeedbackConfig config) {

        OkHttpClient.Builder builder = AbstractRestCore.createHttpClient(TIMEOUT_MS, true);

        // Interceptors run in the order added, so the token is already on the request that the
        // logging step sees.
        builder.addInterceptor(Feedback_REST::addAuthHeader);
        AbstractRestCore.addLoggingInterceptor(builder);
        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();


        // Dates are read and written as year-month-day, a literal T, then hour:minute:second, with
        // no zone or fraction.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss")
                .setPrettyPrinting()
                .create();
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(gsonConverterFactory);

        // Retrofit tries converter factories in the order they were added, so this one comes after
        // Gson.
        retrofitBuilder.addConverterFactory(new EnumConverterFactory());

        retrofitBuilder.client(okHttpClient);

        retrofitBuilder.baseUrl(config.getAccuEndpoint());
        ZLog.d(TAG, "Feedback server:" + config.getAccuEndpoint());
        return retrofitBuilder.build();
    }

    public synchronized <T> T getApi(Class<T> clazz) {
        Object object = apiCache.get(clazz);
        // The cast holds because createApi stores each proxy under the interface it implements.
        return object == null ? createApi(clazz) : (T) object;
    }

    public void init(IFeedbackConfig _config) {
        ZLog.i(TAG, "init");
        config = _config;
        updateApiInstance();
    }


    public void updateApiInstance() {
        if (config == null) {
            // With no config yet, the current Retrofit and cache are left as they are.
            return;
        }
        ZLog.i(TAG, "updateApiInstance");
        retrofit = buildRetrofit(config);

        // Clearing the cache makes later getApi calls build proxies from the new Retrofit rather
        // than return ones tied to the old endpoint.
        apiCache.clear();
    }
}
