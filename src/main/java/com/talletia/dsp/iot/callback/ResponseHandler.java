package com.talletia.dsp.iot.callback;

public interface ResponseHandler {
    /**
     * Success code; a failed request reaches onFail with its error code.
     */
    int RESULT_SUCCESS = 0;

    /**
     * 成功回调
     * @param response 响应内容
     */
    void onSuccess(String response);

    /**
     * 错误代码
     * @param errorCode 代码
     */
    void onFail(int errorCode);
}
