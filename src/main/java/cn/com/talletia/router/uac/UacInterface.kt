package cn.com.talletia.router.uac

import android.app.Activity
import cn.com.talletia.framework.base.IBaseServiceInterface
import java.lang.ref.WeakReference

interface UacInterface : IBaseServiceInterface{
    fun startDomainSettingActivity()
    /**
     * 处理summit 返回结果方法
     * @param ctx [WeakReference] Activity 上下文，
     * @param responseCode [String]  summit 返回码
     * @param description [String]   summit 返回描述
     * @param   isFromLogin           [Boolean] //是否由登录流程调用
     */
    fun handleResult(ctx: WeakReference<Activity>, responseCode: String, description: String, isFromLogin: Boolean = false)
    /**
     * 获取客户端挑战码
     */
    fun getClientToken()
    /**
     * 启动Dynamic
     */
    fun startDynamicActivity()
    /**
     * 删除认证文件
     */
    fun deleteAuthFile()
}
