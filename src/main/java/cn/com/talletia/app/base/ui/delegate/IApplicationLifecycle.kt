/*
 * Defines the lifecycle callbacks an application module can receive. Every method except
 * getCurrentModule has an empty default, so implementers override only the events they need.
 */
package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.res.Configuration

interface IApplicationLifecycle {

    fun attachBaseContext(base: Application) {}

    fun onAppInit(base: Application) {}

    fun onCreate(base:Application){}

    fun onTerminate(base: Application) {}

    fun onLowMemory(base: Application) {}

    fun onTrimMemory(base: Application, level: Int) {}

    fun onConfigurationChanged(base: Application, newConfig: Configuration?) {}

    fun onChangeLanguage(base: Application){}

    fun onVersionChanged(oldVersionCode: Long, newVersionCode: Long){}

    fun startObserve(base: Application){}

    fun onLogout(base: Application){}

    fun onUserLogin(base: Application){}

    /**
     * The only abstract member; ApplicationDelegate records its result during attachBaseContext
     * and later dispatches through it.
     */
    fun getCurrentModule(): Module
}
