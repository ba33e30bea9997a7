/*
 * Reads the running app's own version, metadata and installed APK path through the PackageManager,
 * and restarts the app. Version lookups fall back to 0 or an empty string when the package manager
 * or its package info is null, and metadata lookups return an empty string when the lookup throws.
 */
package cn.com.talletia.framework.data.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import cn.com.talletia.app.base.ui.BaseApp
import java.io.File

fun Context.getAppCurVersionCode(): Int = packageManager?.getPackageInfo(packageName, 0)?.versionCode ?: 0

fun Context.getAppCurVersionName(): String = packageManager?.getPackageInfo(packageName, 0)?.versionName ?: ""

fun Context.getCurrentApkFile() = File(applicationInfo.sourceDir)

fun getMetaData(key: String): String? {
    return try {
        val ai = BaseApp.getInstance().packageManager.getApplicationInfo(
            BaseApp.getInstance().packageName, PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest declares no meta-data at all, so the call throws and
        // the catch returns the empty string; a key that is absent from a non-null bundle returns
        // null instead.
        ai.metaData.getString(key)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}


fun reStartApp(activity: Activity) {
    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
    // makeRestartActivityTask clears the existing task and starts the launcher activity as the
    // root of a new one, and exit(0) then ends the whole process.
    activity.startActivity(Intent.makeRestartActivityTask(intent?.component))
    Runtime.getRuntime().exit(0)
    activity.finish()
}
