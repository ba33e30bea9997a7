package cn.com.talletia.app

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The app's main service at AppConfigApiUtils.APP_MAIN_SERVICE: its configuration and which
 * modules it offers.
 */
interface AppMainInterface : IBaseServiceInterface {
    fun getAppConfig(isFromCache: Boolean): AppConfig?
    fun isModuleAvailable(moduleCode: String): Boolean
}
