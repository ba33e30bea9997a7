/*
 * Looks up ARouter provider services and starts route navigation, logging each call under the
 * "Router" tag through ZLogger. Each lookup builds a Postcard from the route path and navigates it
 * to get an instance. It then logs the class name it got, or null, and casts the instance to the
 * requested IProvider type. startNavigation instead lets the caller fill the Postcard before
 * navigating.
 */
package cn.com.talletia.framework.data.extension

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

const val TAG = "Router"

inline fun <reified T : IProvider> getRouterService(router: String): T? {
    val service = ARouter.getInstance().build(router).navigation()

    ZLogger.w(
        tag = TAG,
        msg = "[getRouterService]: $router = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}"
    )

    // T is reified, so the cast is checked: a null service returns null, and a service of another
    // type throws ClassCastException.
    return service as T?
}

inline fun <reified T : IProvider> getRouterService(
    router: String,
    callback: NavigationCallback? = null
): T? {
    val service = ARouter.getInstance().build(router).navigation(null, callback)

    ZLogger.w(
        tag = TAG,
        msg = "[getRouterService]: $router = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}"
    )

    return service as T?
}

fun <T : IProvider> getRouterService2Java(
    router: String,
    callback: NavigationCallback? = null
): T? {
    val service = ARouter.getInstance().build(router).navigation(null, callback)

    ZLogger.w(
        tag = TAG,
        msg = "2Java [getRouterService]: $router = ${service?.javaClass?.simpleName}, ${TraceUtil.of(
            6
        )}"
    )

    // T is not reified here, so the cast is unchecked, and a wrong type only fails where the
    // caller uses the result.
    return service?.run { this as T }
}


inline fun <reified T : IProvider> getRouterServiceNullable(router: String): T? {
    val service = ARouter.getInstance().build(router).navigation()

    ZLogger.w(
        tag = TAG,
        msg = "[getRouterService]: $router = ${service?.javaClass?.simpleName}, ${TraceUtil.of(
            3
        )}"
    )
    return service?.run { this as T }
}

fun startNavigation(
    router: String,
    callback: NavigationCallback? = null,
    context: Context? = null,
    withParams: Postcard.() -> Unit = {}

) {
    ZLogger.i(TAG, "[startNavigation]: $router, ${TraceUtil.of(6)}")
    // withParams runs on the Postcard before navigation, so any extras it sets travel with the
    // route.
    ARouter.getInstance().build(router).apply(withParams).navigation(context, callback)
}
