/*
 * Supplies app configuration helpers: a fixed account type that the internal-build check compares
 * against, a flavor name read from the application's manifest meta-data with a fallback default,
 * and a restart that launches the launcher activity in a fresh task and then exits the process.
 */
package cn.com.talletia.commonutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * App 配置相关工具类
 */
object AppConfigUtils {
    /**
     * 获取账号头类型
     */
    fun getAccountType(): String? {
        // Because this value is constant, isTypeInternal always returns true.
        return "1"
    }

    /**
     * 获取flavor环境
     */
    fun getFlavorInfo(mContext: Context) : String {
        var mFlavorsName = "default_flavor"
        try {
            val appInfo = mContext.applicationInfo
            // metaData is null when the manifest declares none, and the resulting
            // NullPointerException is caught below, leaving the default name.
            val appMetaData = mContext.packageManager.getApplicationInfo(appInfo.packageName, PackageManager.GET_META_DATA).metaData
            mFlavorsName = appMetaData.getString("CURRENT_FLAVOR", "default_flavor")    //当前使用环境 meta-data
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        
        return mFlavorsName
    }

    /**
     * 当前app是否内部版
     */
    fun isTypeInternal(): Boolean = getAccountType() == "1"

    /**
     * Activity 重启
     */
    fun reStartApp(activity: Activity) {
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        activity.startActivity(Intent.makeRestartActivityTask(launch?.component))
        Runtime.getRuntime().exit(0)
        activity.finish()
    }
}
