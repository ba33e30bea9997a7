/*
 * Reaches the main app module's service through ARouter by its route path and forwards config and
 * module-availability queries to it. Each helper looks the service up again through getServer
 * instead of keeping a reference.
 */
package cn.com.talletia.app

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmStatic

object AppConfigApiUtils {

    const val APP_CONFIG_OBJ = "/appMain/obj"
    const val APP_MAIN_SERVICE = "/appMain/appMainService"
    const val APP_MAIN_PATH = "/appMain"

    @JvmStatic
    fun getAppConfig(isFromCache: Boolean = false): AppConfig? {
        return getServer().getAppConfig(isFromCache)
    }

    @JvmStatic
    fun getServer(): AppMainInterface {
        val service = ARouter.getInstance().build(APP_MAIN_SERVICE).navigation()
        ZLogger.w("Router", "[getRouterService]: $APP_MAIN_SERVICE = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        // If navigation returns null, this cast throws instead of returning null.
        return service as AppMainInterface
    }
    
    @JvmStatic
    fun isModuleAvailable(moduleCode: String): Boolean {
        return getServer().isModuleAvailable(moduleCode)
    }
}
