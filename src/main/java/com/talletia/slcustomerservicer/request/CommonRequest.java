/*
 * Builds a form-encoded POST request: every parameter entry becomes a form field and every header
 * entry becomes an added header, and a null params or headers object leaves that part empty.
 */
package com.talletia.slcustomerservicer.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 由参数和请求头生成 okhttp 请求
 */
public class CommonRequest {

    public static Request createPostRequest(String url, RequestParams params, RequestHeaders headers) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // When params is null, an empty form body is still posted.
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
