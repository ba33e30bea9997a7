package com.talletia.dsp.iot.callback;

/**
 * 设备版本信息查询回调接口
 */
public interface DeviceInfoCallback {

    /**
     *  成功回调
     * @param infoResult 设备信息
     */
    void onSuccess(String infoResult);

    /**
     *  错误处理
     * @param code 状态码
     */
    void onFail(int code);
}
