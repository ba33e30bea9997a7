/*
 * Passes application lifecycle events on to the module lifecycles declared in the manifest.
 * attachBaseContext must run first: it finds them through ManifestParser, records each one's
 * Module and forwards the call. Every later callback goes through that recorded list in the same
 * order. onCreate also compares the stored version code with the installed one and reports a
 * change to each module.
 */
package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger

open class ApplicationDelegate : IApplicationLifecycle {

    /**
     * 所有的App代理
     */
    var appModules: MutableList<Module> = ArrayList()


    override fun attachBaseContext(base: Application) {
        for (lifecycle in ManifestParser(base).parseFromMetaData()){
            appModules.add(lifecycle.getCurrentModule())
            ZLogger.d("AppDelegate","[Start] attachBaseContext $lifecycle")
            lifecycle.attachBaseContext(base)
        }
        ZLogger.i("AppDelegate","[Start] attachBaseContext completed")
    }


    override fun getCurrentModule(): Module = Module(this)

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        appModules.forEach { module ->
            module.lifecycle.onConfigurationChanged(base, newConfig)
        }
    }

    override fun onCreate(base: Application) {
        ZLogger.i("AppDelegate","[Start] onCreate onAppInit(base) completed")
        // A missing stored value reads as 0, so on a first launch every module gets
        // onVersionChanged(0, current).
        val oldVersionCode = MmkvUtils.getLong("key_version_code", 0L)
        val newVersionCode = AppUtils.appVersionCode(base)
        if (oldVersionCode != newVersionCode){
            // The new code is saved before the module loop, so the change is reported only in this
            // launch.
            MmkvUtils.put("key_version_code", newVersionCode)
        }
        // Each module runs onAppInit, onCreate, startObserve and, when the version differs,
        // onVersionChanged before the next module starts.
        appModules.forEach { module ->
            ZLogger.d("AppDelegate","[Start] onCreate ${module.lifecycle}.onAppInit(base")
            module.lifecycle.onAppInit(base)
            module.lifecycle.onCreate(base)
            module.lifecycle.startObserve(base)
            if (oldVersionCode != newVersionCode){
                module.lifecycle.onVersionChanged(oldVersionCode, newVersionCode)
            }
        }

    }

    override fun onLowMemory(base: Application) {
        appModules.forEach { module ->
            module.lifecycle.onLowMemory(base)
        }
    }

    override fun onTerminate(base: Application) {
        appModules.forEach { module ->
            module.lifecycle.onTerminate(base)
        }
    }

    override fun onTrimMemory(base: Application, level: Int) {
        appModules.forEach { module ->
            module.lifecycle.onTrimMemory(base, level)
        }
    }

    /**
     * Empty hooks for subclasses to override; this class does nothing here.
     */
    open fun reloadHome(context: Context, vararg holdCanonicalActs: String) {

    }

    open fun reloadLogin(context: Context, vararg holdCanonicalActs: String) {

    }

    open fun reloadHomeForMessage(context: Context, messageId: String?) {

    }

}
