/*
 * Treats a camera as encrypted only when it has an encrypt setting whose protocol version is above
 * zero, and reports that as method 2, otherwise 0; a null camera or setting counts as unencrypted.
 */
package com.talletia.slcamerabase.utils;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraEncryptSetting;

/**
 * 摄像头加密结构辅助类
 */

public class CameraEncryptHelper {


    /**
     * 获取摄像头加密方式
     *
     * @param camera
     * @return
     */
    public static int getCameraEncryptMethod(Camera camera) {
        if (camera == null) {
            return 0;
        }

        return isEncryptCamera(camera)?2:0;
    }


    /**
     * 是否加密摄像头
     *
     * @param camera
     * @return
     */
    public static boolean isEncryptCamera(Camera camera) {
        if (camera == null) {
            return false;
        }

        CameraEncryptSetting encryptSetting = camera.getEncryptSetting();

        return (null != encryptSetting && encryptSetting.getEncryptprotocolver() > 0);
    }
}
