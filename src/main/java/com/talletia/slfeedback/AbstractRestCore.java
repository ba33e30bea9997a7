/*
 * Static helpers that set up OkHttp client builders for REST calls: createHttpClient fixes the
 * protocol and timeouts, and addLoggingInterceptor sends body-level logs to ZLog under "RestCore".
 * Both return the builder they were given, so they can be chained, and the interceptor has to be
 * added before build() to take effect.
 */
package com.talletia.slfeedback;

import com.talletia.common.utils.ZLog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * REST 访问公共类
 */
public abstract class AbstractRestCore {
    /**
     * The T separator is quoted as a literal, and the pattern has no zone or fractional seconds.
     */
    protected static final String DEFAULT_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    /**
     * Connect timeout in milliseconds (10 seconds), shared by every builder; the read timeout
     * comes from the caller.
     */
    protected static final long CONNECT_TIMEOUT = 10000;

    public static final int INVALID_APPLICATION_CODE = -1;
    public static final int INVALID_HTTP_CODE = 0;

    /**
     * 设置 okhttp3 访问请求的公共参数
     */
    public static
    OkHttpClient.Builder createHttpClient(long readReqTimeout, boolean retry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Limiting the list to HTTP/1.1 keeps OkHttp from negotiating HTTP/2.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(readReqTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(retry);
        return builder;
    }

    /**
     * 日志跟踪的的内容
     */
    public static OkHttpClient.Builder addLoggingInterceptor(final OkHttpClient.Builder builder) {
        ExtendedHttpLoggingInterceptor loggingInterceptor = new ExtendedHttpLoggingInterceptor();
        loggingInterceptor.setLevel(ExtendedHttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.addLogger(new ExtendedHttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                ZLog.d("RestCore", message);
            }
        });
        builder.addInterceptor(loggingInterceptor);
        return builder;
    }
}
