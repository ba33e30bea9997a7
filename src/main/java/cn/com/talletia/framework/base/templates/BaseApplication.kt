/*
 * Keeps the running Application in a static field; reading instance before onCreate throws
 * UninitializedPropertyAccessException.
 */
package cn.com.talletia.framework.base.templates

import android.app.Application

open class BaseApplication : Application() {
    companion object {
        lateinit var instance: BaseApplication
        @JvmName("requireInstance")
        fun getInstance(): BaseApplication = instance
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
