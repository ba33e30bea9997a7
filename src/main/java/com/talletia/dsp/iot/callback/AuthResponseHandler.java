/*
 * Callback for an authentication outcome, where 0 is the success code.
 */
package com.talletia.dsp.iot.callback;

public interface AuthResponseHandler {
    int RESULT_SUCCESS = 0;

    void onSuccess();

    /**
     * @param errorCode   错误码
     */
    void onFail(int errorCode);
}
