/*
 * Callback returning a version string with a result code, where 0 means success and -1 means
 * failure.
 */
package com.talletia.dsp.netconfig.callback;

public interface NetConfigVersionCallback {
    int RESULT_CODE_SUCCESS = 0;
    int RESULT_CODE_FAILURE = -1;
    void onNetConfigVersionResult(int errorCode, String version);
}
