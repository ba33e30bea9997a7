/*
 * Application base that sets up key-value storage, a delegate, native library loading and ARouter
 * at startup, then tracks activities through lifecycle callbacks into shared companion state.
 * attachBaseContext creates appDelegate before onCreate, so every later lifecycle and memory
 * callback can forward to it. The activity callbacks keep a stack of class names, the resumed and
 * last paused names, and a started count that switches isBackground and notifies
 * AppStatusInterface listeners. They also attach a layout listener to each activity that reports
 * the window size. Configuration changes recompute the smallest screen side in dp and report fold
 * state when it changes.
 */
package cn.com.talletia.app.base.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.app.base.ui.listener.WindowSizeListener
import cn.com.talletia.framework.base.templates.BaseApplication
import cn.com.talletia.framework.data.logger.ZLogger
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Stack
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.min

open class BaseApp : BaseApplication() {

    /**
     * Smallest screen side in dp, used to detect size changes between configuration callbacks.
     */
    private var smallestScreenWidthDp = 0
    open lateinit var appDelegate: ApplicationDelegate //应用Application 的代理实现
    private var windowSizeListener: WindowSizeListener? = null
    open var projectSize: Int = 0
    /**
     * Keeps each created activity's layout listener so the same instance can be removed from that
     * decor view on destroy; entries hold the activity until then.
     */
    private val globalLayoutListeners: MutableMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> = LinkedHashMap()
    override fun attachBaseContext(newBase: Context) {
        System.out.println("[Start] App attachBaseContext")
        super.attachBaseContext(newBase)
        MmkvUtils.init(newBase)
        // The subclass hook runs here, before onCreate, so appDelegate is already set when any
        // later callback uses it; a null result falls back to a plain ApplicationDelegate.
        appDelegate = createAppDelegate() ?: ApplicationDelegate()
        appDelegate.attachBaseContext(this)
    }

    open fun createAppDelegate(): ApplicationDelegate?{
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        appDelegate.onConfigurationChanged(this, newConfig)
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        //以当前的屏幕宽度dp来得到其smallestScreenWidthDp
        val curDp = (min(widthPixels, heightPixels) / resources.displayMetrics.density).toInt()
        ZLogger.d("AppDelegate", "onConfigurationChanged 当前屏幕尺寸: ${widthPixels}px, ${heightPixels}px, lastDp=$smallestScreenWidthDp, curDp=$curDp")
        // Listeners fire only when the dp value differs from the last one; 600 dp or more counts
        // as spread, so 392 reports false and 673 reports true.
        if (curDp != smallestScreenWidthDp) {
            foldStateListener?.onFoldStateChanged( curDp >= 600, widthPixels, heightPixels)
            foldStateListener?.onFoldSpreaded(curDp >= 600)
        }
        smallestScreenWidthDp = curDp
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Seeded from the configuration here, while later updates use the display metrics
        // calculation above.
        smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        //使用 OpenSourceMergedSoMapping 初始化 SoLoader
        try {
            SoLoader.init(this, OpenSourceMergedSoMapping)
            ZLogger.d("BaseApp", "SoLoader initialized with OpenSourceMergedSoMapping successfully")
        } catch (e: Exception) {
            ZLogger.d("BaseApp", "SoLoader initialization failed: ${e.message}")
        }
        configLog()
        ARouter.openLog()     // 打印日志

        try {
            ARouter.init(this)
        } catch (ex: Exception) {
            // On HandlerException the cached last version code is set to -1 and init is retried
            // once, outside any try; other exception types are swallowed.
            when(ex) {
                is HandlerException -> {
                    getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putInt("LAST_VERSION_CODE", -1).apply()
                    ARouter.init(this)
                }
            }
        }
        appDelegate.onCreate(this)
        // Registered after the delegate's onCreate, so activities created earlier are not tracked.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityCreated ")
                // The same class can appear more than once when several instances exist; destroy
                // removes the first matching entry.
                activityStack.push(activity.componentName.className)
                // Runs on every layout pass of this window, reading display metrics and passing
                // width and height to the global listener if one is set.
                val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    val dm = DisplayMetrics()
                    val defaultDisplay = activity.windowManager.defaultDisplay
                    defaultDisplay.getMetrics(dm)
                    globalWindowSizeListener?.invoke(dm.widthPixels, dm.heightPixels)
                }
                activity.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
                globalLayoutListeners[activity] = globalLayoutListener

            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity.componentName.className)
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityDestroyed ")
                if(lastActivityName == activity.componentName.className){
                    lastActivityName = ""
                }
                globalLayoutListeners.remove(activity)?.let{
                    activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityPaused ")
                // The resumed name is cleared on pause; lastActivityName keeps the paused class
                // until that class is destroyed.
                currentActivityName = ""
                lastActivityName = activity.componentName.className
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }

            override fun onActivityResumed(activity: Activity) {
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityResumed ")
                currentActivityName = activity.componentName.className
                // Listeners run before currentActivity is updated, so during onActivityResume it
                // still holds its previous value.
                appStatusListeners.forEach {
                    it.onActivityResume(activity)
                }
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityStarted ")
                // The first start while in background marks the app foreground and notifies
                // listeners, e.g. count going from 0 to 1.
                mActivityCount++
                if (mActivityCount == 1 && isBackground) {
                    isBackground = false
                    ZLogger.d("AppDelegate", "isBackground = $isBackground")
                    notifyAppStatusChanged(isBackground)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                ZLogger.d("AppDelegate", "${activity.localClassName} onActivityStopped ")
                // When the count falls to zero or below, the app is marked background, the ad and
                // home flags are set and the time is recorded; this code only ever sets those
                // flags to true.
                mActivityCount--
                if (mActivityCount <= 0 && !isBackground) {
                    isBackground = true
                    isBackgroundForAd = true
                    backgroundForAdTime = System.currentTimeMillis()
                    isBackgroundForHome = true
                    ZLogger.d("AppDelegate", "isBackground = $isBackground")
                    notifyAppStatusChanged(isBackground)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    override fun onLowMemory() {
        super.onLowMemory()
        appDelegate.onLowMemory(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        appDelegate.onTerminate(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        appDelegate.onTrimMemory(this, level)
    }

    open fun configLog() { }

    companion object {
        var appInited = false

        @JvmStatic
        fun initialize() {
        }
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance : BaseApp
            private set
        @JvmName("requireInstance")
        fun getInstance(): BaseApp = instance
        /**
         * Declared nullable but reads instance, so it throws rather than returning null before
         * onCreate.
         */
        val baseAppContext : Context?
            get() = instance.applicationContext
        @JvmField
        var currentActivity: Activity? = null
        @JvmField
        val activityStack = Stack<String>()
        @JvmField
        var currentActivityName = ""
        @JvmField
        var lastActivityName = ""
        private var globalWindowSizeListener: ((Int, Int) -> Unit)? = null
        @JvmField
        var isBackground = true
        @JvmField
        var isBackgroundForAd = false
        @JvmField
        var backgroundForAdTime :Long = 0
        @JvmField
        var isBackgroundForHome = false
        var mActivityCount = 0//已启动的activity总数
        /**
         * Not deduplicated, so a listener added twice is notified twice.
         */
        private var appStatusListeners = ArrayList<AppStatusInterface>()
        @JvmStatic
        fun addAppStatusListener(listener: AppStatusInterface) {
            appStatusListeners.add(listener)
        }
        @JvmStatic
        fun checkOnResumeActivity(activityNames: List<String>): Boolean {
            if (activityNames.isEmpty()) {
                return false
            }
            if (TextUtils.isEmpty(currentActivityName)) {
                return false
            }
            activityNames.forEach {
                if (TextUtils.isEmpty(it)) {
                    return@forEach
                }
                if (currentActivityName.endsWith(it)) {
                    ZLogger.d("AppDelegate", "checkOnResumeActivity $currentActivityName ")
                    return true
                }
            }
            return false
        }

        fun hasActivity(keyword: String) : Boolean{
            ZLogger.d("BaseApp","hasActivity activityStack: $activityStack")
            // Case-insensitive substring match against every stacked class name.
            return activityStack.any {
                it.contains(keyword, true)
            }
        }

        fun isActivityOnResume(activity: String) : Boolean{

            ZLogger.d("BaseApp","isActivityOnResume: $activity; $currentActivityName")
            // False when either name is empty; otherwise a suffix match against the resumed class.
            return !TextUtils.isEmpty(activity) && !TextUtils.isEmpty(currentActivityName) && currentActivityName.endsWith(activity)
        }

        fun isActivityOnTop(activity: String): Boolean {
            if (activityStack.isEmpty()) {
                return false
            }
            // The most recently pushed entry still present in the stack.
            val topActivity = activityStack.last()
            ZLogger.d("BaseApp", "isActivityOnTop: $activity; topActivity=$topActivity")
            return !TextUtils.isEmpty(activity) && !TextUtils.isEmpty(topActivity) && topActivity.endsWith(activity)
        }

        @JvmStatic
        fun notifyAppStatusChanged(background: Boolean) {
            // Listeners are called in registration order with the new background state.
            appStatusListeners.forEach {
                it.onChange(background)
            }
        }

        @JvmStatic
        fun removeAppStatusListener(listener: AppStatusInterface) {
            appStatusListeners.remove(listener)
        }

        @JvmStatic
        fun setGlobalWindowSizeListener(listener: (Int, Int) -> Unit) {
            // Only one listener is kept; setting a new one replaces the previous.
            globalWindowSizeListener = listener
        }

        private var foldStateListener: FoldStateListener? = null
        @JvmStatic
        fun setFoldStateListener(listener: FoldStateListener) {
            // Single slot; a new listener replaces the old one.
            foldStateListener = listener
        }

        interface AppStatusInterface {
            fun onChange(background: Boolean)
            fun onActivityResume(activity: Activity)
        }

        interface FoldStateListener {
            /**
             * spreaded is true when the smallest side is at least 600 dp; fWidth and fHeight are
             * the current pixel sizes.
             */
            fun onFoldStateChanged(spreaded: Boolean, fWidth: Int, fHeight: Int)
            fun onFoldSpreaded(spreaded: Boolean)
        }
    }

}
