/*
 * Defines the security module's contract. Device checks report through LiveData<DeviceCheckResult>
 * and forced-out checks through LiveData<Boolean>. It also offers login-time and device-ID helpers
 * and string encrypt/decrypt, using either the implementation's own key or a key and IV passed in
 * by the caller.
 */
package cn.com.talletia.router.security

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 安全模块对外接口，安全模块提供实现
 */
interface SecurityInterface: IBaseServiceInterface {

    /**
     * ========================设备校验功能=====================================
     */
    fun encryptCheckDevice(activity: Activity, data: String, extra: String? = ""):LiveData<DeviceCheckResult>
    /**
     * Takes no payload, unlike encryptCheckDevice; the result arrives later, so callers must
     * observe the returned LiveData.
     */
    fun checkDevice(activity: Activity):LiveData<DeviceCheckResult>

    // 判断是否需要设备校验
    fun needCheckDeviceId(activity: Activity):Boolean
    // 保存登录时间
    fun saveLoginTime(context: Context)

    // 获取设备ID
    fun getDeviceId(context: Context): String

    // 设备校验完成通知
    fun deviceCheckCompleted(success: Boolean)
    // 登出或超时退出校验
    fun checkForceOut(context: Context, waitSeconds: Int): LiveData<Boolean>


    /**
     * ========================加密校验=====================================
     */


    // 加密
    fun encrypt(data: String): String
    /**
     * Overload with an explicit key and iv; the one-argument form takes no key, so its key comes
     * from the implementation.
     */
    fun encrypt(data: String, key: String, iv: String): String
    // 解密
    fun decrypt(data: String): String
    /**
     * Pairs with the three-argument encrypt, so the same key and iv are needed to get the text
     * back.
     */
    fun decrypt(data: String, key: String, iv: String): String

}
