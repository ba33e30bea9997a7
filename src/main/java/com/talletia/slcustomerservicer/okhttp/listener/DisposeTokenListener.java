/*
 * Callbacks that a request reports to: a result, a failure reason, or an expired token.
 */
package com.talletia.slcustomerservicer.okhttp.listener;

/**
 * 请求结果回调: 成功, 失败, 令牌失效
 */
public interface DisposeTokenListener {

    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);

    void onTokenError();
}
