/*
 * Sends form requests for the customer-service module through one shared OkHttp client, whose
 * connect, read and write timeouts are each 30 seconds; each call blocks the calling thread until
 * the response arrives.
 */
package com.talletia.slcustomerservicer.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在线客服模块共用的 okhttp 客户端
 */
public class CommonOkHttpClient {

    private static final int TIME_OUT = 30;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    /** 在调用线程上发出请求并返回响应 (调用方在后台线程上调用) */
    public static Response postAsyn(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
