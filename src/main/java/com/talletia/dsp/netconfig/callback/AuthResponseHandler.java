/*
 * Callback reporting whether an authentication step succeeded or failed with a code.
 */
package com.talletia.dsp.netconfig.callback;

public interface AuthResponseHandler {
    int RESULT_SUCCESS = 0;
    void onSuccess();
    void onFail(int errorCode);
}
