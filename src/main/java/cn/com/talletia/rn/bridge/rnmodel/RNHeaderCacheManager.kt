/*
 * Exposes one method to React Native JavaScript that returns the local file path of a person's
 * portrait for an employee id. It looks up the portrait service through ARouter by path and logs
 * which class answered. It then relays the service's asynchronous callback into the promise,
 * rejecting with "404" on an empty id, a missing service or a blank path.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.router.rnportrait.PortraitCallBack
import cn.com.talletia.router.rnportrait.RNPortraitInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class RNHeaderCacheManager(private val mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {

    companion object {
        const val MODULE_NAME = "RNHeaderCacheManager"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun getUserHeaderLocalPath(empId: String, promise: Promise?) {
        if (empId.isEmpty()) {
            promise?.reject("404", getString(R.string.emp_error))
            return
        }
        val service = ARouter.getInstance().build("/cn_com_talletia_app_rnportrait/RNPortraitService").navigation()
        val serviceName = service?.javaClass?.simpleName ?: "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_rnportrait/RNPortraitService = $serviceName, ${TraceUtil.of(6)}")
        // A safe cast, so a route that resolves to some other type is handled the same as no
        // service at all.
        val portraitService = service as? RNPortraitInterface
        if (portraitService == null) {
            promise?.reject("404", getString(R.string.get_header_error))
            return
        }
        portraitService.getPortraitFilePath(empId, object :PortraitCallBack{
            override fun callBack(avaterPath: String) {
                // Blank covers both empty and whitespace-only paths, and both are rejected.
                if (avaterPath.isBlank()) {
                    promise?.reject("404", getString(R.string.get_header_error))
                }else {
                    promise?.resolve(avaterPath)
                }
            }
        })

    }

}
