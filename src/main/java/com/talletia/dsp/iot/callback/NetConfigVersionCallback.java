/*
 * Delivers one version query outcome: a result code and a version string in a single call.
 */
package com.talletia.dsp.iot.callback;

/**
 * IoT-Net-Config版本查询结果回调
 */
public interface NetConfigVersionCallback {
    /**
     * 结果码，0 成功，-1 失败
     */
    int RESULT_CODE_SUCCESS = 0;
    int RESULT_CODE_FAILURE = -1;


    /**
     * 版本查询结果返回
     *
     */
    void  onNetConfigVersionResult(int resultCode,String strVersion);

}
