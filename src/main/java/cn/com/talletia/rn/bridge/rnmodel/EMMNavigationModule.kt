/*
 * React Native module, registered as "EMMNavigationManager", that lets JS leave the RN screen.
 * goToMain checks the simple class name of the current activity. For RN or document pages it
 * finishes that activity; if it is the RN page at the root of its task, it also sends the user to
 * the launcher. In every other case, including no activity or an empty name, it routes to
 * "/main/home" through ARouter.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Intent
import cn.com.talletia.framework.data.logger.ZLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The context must be non-null because of the `!!` passed to the base class; the later null-safe
 * calls never see null.
 */
class EMMNavigationModule(private val reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    private val moduleName = "EMMNavigationManager"
    /**
     * These are matched by substring against the class's simple name, so subclasses or classes
     * with longer names that contain them also match.
     */
    private val rnActivityName = "RNServiceActivity"
    private val docPreviewActivityName = "RnPreviewActivity"
    private val docFolderActivityName = "RnDocumentActivity"

    override fun getName(): String {
        return moduleName
    }

    /**
     * @function : 跳转到原生的 HomeActivity
     */
    @ReactMethod
    fun goToMain() {
        var currentActivity: Activity? = null
        reactContext?.apply {
            currentActivity = reactContext.currentActivity
            currentActivity?.apply {
                val activityName = javaClass.simpleName
                ZLogger.d(moduleName, "--[currentActivity is ]--$activityName")
                if (activityName.isNotEmpty()) {
                    // 此处是判断，当 act 不属于 RN 页面时（从别的页面进入到 RN 主页）,需要跳入 HomePage
                    if (activityName.contains(rnActivityName) || activityName.contains(docPreviewActivityName) || activityName.contains(docFolderActivityName)) {
                        // 此处是判断，从主页签面进入到 RN 主页，需要跳到主页
                        if ("smartlife".contains("smartlife") && activityName.contains(rnActivityName) && isTaskRoot) {
                            // The launcher intent is posted to the UI thread, while finish() below
                            // runs on the thread that called the module.
                            runOnUiThread {
                                ZLogger.d(moduleName, "--[go to HOME launcher][smartlife]--")
                                val intent = Intent(Intent.ACTION_MAIN)
                                // Home action 携带 HOME category，并设置 FLAG_ACTIVITY_NEW_TASK
                                intent.addCategory(Intent.CATEGORY_HOME)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }

                            finish()
                            return
                        }

                        // A non-root RN or document page is simply finished, which reveals
                        // whatever activity lies beneath it.
                        finish()
                        return
                    }
                }

            }
        }


        // Reached when there is no current activity, its name is empty, or it is not one of the
        // three RN or document pages.
        ZLogger.d(moduleName, "--[跳转回HomeAcitivity]--")
        ARouter.getInstance().build("/main/home").navigation(reactContext)


    }

    /**
     * 带回调的示例
     */
    @ReactMethod
    fun rnCallNativeFromCallback(msg: String, callback: Callback) {
        // The callback is called at once with no arguments, whatever msg holds.
        callback.invoke()
    }

}
