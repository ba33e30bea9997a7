package com.talletia.homegatewaycamera.entity;

import com.talletia.homegatewaycamera.common.base.BaseMediator;

import lib.zte.homecare.entity.DevData.Camera.Camera;

/**
 * 联网状态诊断
 */
public interface NetworkDiagn extends BaseMediator {

    /**
     * 诊断
     */
    void doDiagnose();

    /**
     * 初始化
     *
     * @param curCamera 待诊断的摄像头
     */
    void init(Camera curCamera);
}
