/*
 * Hosts a React Native mini-app opened through an ARouter route or by an external intent. initData
 * gathers the launch parameters from injected fields, JSON extras or plain extras, and builds the
 * launch Bundle. initLoad asks the app-update service for a newer plugin, and
 * handleVersionResponse or a PluginCallback call openApp once the local copy may be loaded. On
 * tablets the window is styled as a dimmed dialog that closes when tapped outside. onDestroy
 * detaches the update observers, clears the current app id sent to the plugin worker, and releases
 * the delegate a little later.
 */
package cn.com.talletia.rn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.getResourceColor
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.core.ZTEReactActivityDelegate
import cn.com.talletia.rn.core.sl.BaseSLReactActivity
import cn.com.talletia.rn.databinding.RnLoadingViewBinding
import cn.com.talletia.rn.utils.RNConstant
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.scan.cn.com.zte.rn.PluginCallback

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import com.tencent.mars.xlog.Log as XLog
import com.talletia.slui.CommonUiUtils
import com.talletia.smarthome.plugin.PluginDownloadWorker

import java.io.File

import kotlin.jvm.JvmField

@Route(path = "/cn_com_talletia_rn/rn/rnservice")
class RNServiceActivity : BaseSLReactActivity(), LifecycleOwner {

    @JvmField
    @Autowired(name = "rn_config")
    var rnConfig: RNContainerConfig? = null

    /**
     * Injected under "rn_param"; when it is still null, initData rebuilds it from intent extras
     * instead.
     */
    @JvmField
    @Autowired(name = "rn_param")
    var rnParams: RNServiceParams? = null
    private lateinit var routerService: AppUpdateInterface
    /**
     * Set only through setEnableSensor; while true, onConfigurationChanged skips resizing and
     * waits for a portrait change to release the orientation.
     */
    private var shouldEnableSensor:Boolean = false
    val TAG = "RNLog"

    private var appid = ""
    private var appName = ""
    private var appNameEn = ""
    private var appIcon = ""
    private var offline = false
    private var isDevSupport = false
    private var isTestEnv = false
    private var supportRNUpdate = true
    /**
     * Initial props handed to loadRNApp; initData may replace it with a copy of the device params,
     * so every later put must come after that replacement.
     */
    private var launchData = Bundle()
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    private var handler = Handler()
    /**
     * Kept so onDestroy can remove the observer; it stays null when no version check ran.
     */
    private var liveData: LiveData<AppUpdateStatus>? = null
    /**
     * True only when the parameters came as JSON extras, which makes OnError return a result to
     * the caller instead of showing a toast.
     */
    private var isFromOtherApp = false

    companion object {
        private const val DEBUG_ON = "debug_on"
        private const val DEBUG_APP_ID = "debug_app_id"
        private const val DEBUG_LAUNCHER_PARAM = "debug_launcher_param"

        /**
         * SL 事件追踪参数，事件类型
         */
        const val EVENT_PATH_RN = "smartlife"
        /**
         * Event id prefixes; the app id is presumably appended, as the trailing underscore
         * suggests.
         */
        const val EVENT_ID_RN_APP_LAUNCH = "RN_APP_LAUNCH_"
        const val EVENT_ID_RN_JS_WILL_LOAD = "RN_JS_WILL_LOAD_"
        const val EVENT_ID_RN_JS_DID_LOAD = "RN_JS_DID_LOAD_"
        const val EVENT_ID_RN_JS_FAIL_LOAD = "RN_JS_FAIL_LOAD_"
    }

    /**
     * Drives the update flow: the app is opened when the server reports no new version, or once a
     * download completes; intermediate states are only logged.
     */
    private val handleVersionResponse = Observer<AppUpdateStatus> {
        when (it) {
            is AppUpdateStatus.OnStart -> {
                rnLog.i(TAG,"checkNewVersion--OnStart")
            }

            is AppUpdateStatus.OnServerResponse -> {
                //服务端返回是否有新版本
                rnLog.i(TAG,"checkNewVersion--OnServerResponse--hasNewVersion:"+it.hasNewVersion)
                // When a new version exists nothing opens here; opening waits for
                // OnDownloadComplete.
                if(!it.hasNewVersion){
                    //没有新版本则直接加载
                    openApp()
                }
            }
            is AppUpdateStatus.OnDownloadStart -> {
                //开始下载
                rnLog.i(TAG,"checkNewVersion--OnDownloadStart--appId:" + it.appId + " --downloadUrl:" + it.downloadUrl)
            }

            is AppUpdateStatus.OnDownloadProgress -> {
                //下载进度
                rnLog.i(TAG,"checkNewVersion--OnDownloadProgress--totalLength:" + it.totalLength + " --currentOffset:" + it.currentOffset)
            }

            is AppUpdateStatus.OnDownloadComplete -> {
                //下载完成，开始加载
                rnLog.i(TAG,"checkNewVersion--OnDownloadComplete")
                openApp()
            }

            is AppUpdateStatus.OnSameTaskBusy -> {
                //重复下载
                rnLog.i(TAG,"checkNewVersion--OnSameTaskBusy")
                // Another download of the same plugin is running, so the delegate is marked as
                // waiting; the PluginCallback registered in initLoad then opens the app or
                // finishes.
                if(zteReactActivityDelegate!=null){
                    zteReactActivityDelegate.waitingPluginDownload = true
                }
            }

            is AppUpdateStatus.OnError -> {//与平台交互出错或者本地处理出错
                rnLog.i(TAG,"checkNewVersion--OnError")
                // Offline mode tolerates the failure and loads whatever bundle is already on disk.
                if (offline) {
                    openApp()
                } else if (isFromOtherApp) {
                    // A caller in another app receives RESULT_CODE with the error text, and finish
                    // is delayed 500 ms after the result is set.
                    val i = Intent()
                    val bundle = Bundle()
                    bundle.putString("message", getString(R.string.rn_open_error))
                    i.putExtras(bundle)
                    setResult(RNConstant.RESULT_CODE, i)
                    Handler().postDelayed({
                        finish()
                    }, 500)
                } else {
                    showToast(
                        R.string.rn_open_error
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Loads main.jsbundle from the app's own directory, e.g. appid "abc" gives <external files
     * dir>/rn/abc, and passes launchData as the initial props.
     */
    private fun openApp(){
        //开始加载
        val path = File(BaseApp.getInstance().getExternalFilesDir(null), "rn${File.separator}$appid")
        val localProjectRoot = path.absolutePath
        zteReactActivityDelegate.loadRNApp(componentNameSL, "main.jsbundle", localProjectRoot, launchData,
            appid, isDevSupport, this)
        // Records that loading started; initLoad resets this to false before each check.
        appOpened = true
    }

    /**
     * 发送当前应用id给插件管理器
     */
    private fun sendAppIdForPluginUpdate(context: Context, appId: String?) {
        // EVENT_PATH_RN is the constant "smartlife", so this branch always runs.
        if (EVENT_PATH_RN.contains("smartlife")) {
            // The work runs only with a network connection.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val data = Data.Builder()
                .putString("action", "com.talletia.smarthome.plugin.action.current.appid")
                .putString("appId", appId)
                .build()
            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(PluginDownloadWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()
            Log.d(TAG, "sendAppIdForPluginUpdate: id = " + workRequest.id)
            // The unique name carries the current time, so KEEP seldom matches an earlier request
            // and each call enqueues its own work; onDestroy sends a null appId the same way.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("com.talletia.smarthome.plugin.action.current.appid --- ${System.currentTimeMillis()}"
                    , ExistingWorkPolicy.KEEP, workRequest)
        }
    }


    private fun setTabletConfig() {
        //如为平板设备，不限制方向，以实现自动横竖屏展示
        requestedOrientation = if (CommonUiUtils.isTabletDevice() && !CommonUiUtils.isGwRN()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // This decides styling with isIsTablet, while orientation and the outside-tap listener use
        // isTabletDevice.
        if (CommonUiUtils.isIsTablet()) {
            //平板配置窗口属性
            setTheme(R.style.CustomDialogThemeRN)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.setBackgroundDrawable(getDrawable(R.drawable.rn_rounded_corners))
        } else {
            //非平板设备设置原生样式
            setTheme(R.style.AppThemeNoActionbarRN)
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // The later dark-mode choice replaces the white background set just above.
            if (CommonUiUtils.isDarkMode(this)) {
                window?.setBackgroundDrawable(
                    ColorDrawable(Color.BLACK)
                )
            } else {
                window?.setBackgroundDrawable(
                    ColorDrawable(Color.WHITE)
                )
            }
        }
    }

    /**
     * Only on tablets, where the window is shown as a dialog, does a tap released outside the
     * decor view's hit rectangle act like Back.
     */
    private fun setWindowOutsideClickListener() {
        if (!CommonUiUtils.isTabletDevice()) {
            return //非平板不设置点击事件
        }
        val dialogWindow = window
        val rootView = dialogWindow.decorView
        rootView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val rect = Rect()
                view.getHitRect(rect)
                if (!rect.contains(
                        event.x.toInt(),
                        event.y.toInt()
                    )
                ) { // 判断是否点击了dialog外部
                    onBackPressed()
                    // Consumes the touch so the tap that closes the window goes no further; other
                    // events return false and are handled as usual.
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    /**
     * 创建 ReactActivityDelegate
     *
     * @return ZTEReactActivityDelegate 对象
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // The delegate is stored in the inherited field that the rest of this class uses for
        // loading, resizing and cleanup.
        zteReactActivityDelegate = ZTEReactActivityDelegate(this)
        return zteReactActivityDelegate
    }

    override fun getMainComponentName(): String? {
        return componentNameSL
    }

    /**
     * Parameters come from one of three sources in order: ARouter injection, JSON in
     * "rn_param1"/"rn_config1", or individual extras when aRouterStartRNError reports that the
     * route start failed.
     */
    override fun initData() {
        isFromOtherApp = false
        if (rnParams == null) {
            val intent = intent
            if (intent.hasExtra("rn_param1")) {
                isFromOtherApp = true
                // Both JSON extras are unwrapped with !!, so an intent with "rn_param1" but no
                // "rn_config1" throws here.
                rnParams = JsonUtil.fromJson(intent.getStringExtra("rn_param1")!!, RNServiceParams::class.java)
                rnConfig = JsonUtil.fromJson(intent.getStringExtra("rn_config1")!!, RNContainerConfig::class.java)
            }

            if (aRouterStartRNError()) {
                val intent = intent
                // Each string extra falls back to an empty string, and supportRNUpdate defaults to
                // false in this path.
                rnParams = RNServiceParams()
                rnParams!!.appId = intent.getStringExtra("appId") ?: ""
                rnParams!!.appName = intent.getStringExtra("appName") ?: ""
                rnParams!!.componentName = intent.getStringExtra("componentName") ?: ""
                rnParams!!.rnLaunchDeviceParams = intent.getBundleExtra("rnLaunchDeviceParams")
                rnParams!!.supportRNUpdate = intent.getBooleanExtra("supportRNUpdate", false)
                rnConfig = RNContainerConfig()
                //若isTable参数存在，则覆盖为当前设备值
                if (rnParams!!.rnLaunchDeviceParams?.containsKey("isTablet") == true) {
                    rnParams!!.rnLaunchDeviceParams?.putBoolean("isTablet", CommonUiUtils.isTabletDevice())
                }
                rnLog.d(TAG,"initData intent rnLaunchDeviceParams=" + rnParams!!.rnLaunchDeviceParams)
                rnLog.d(TAG,"initData intent appid=" + rnParams!!.appId)
                rnLog.d(TAG,"initData intent componentName=" + rnParams!!.componentName)
                rnLog.d(TAG,"initData intent supportRNUpdate=" + rnParams!!.supportRNUpdate)
            }

            // Still null means no source supplied parameters, so the activity closes without
            // loading.
            if (rnParams == null) {
                rnLog.e(TAG,"参数不合法 rnParams == null")
                finish()
                return
            }
        }
        appid = rnParams!!.appId
        // Copies values into inherited fields that the base class and getMainComponentName read.
        appIdForSL = appid
        appName = rnParams!!.appName
        appNameEn = rnParams!!.appNameEn
        componentNameSL = rnParams!!.componentName
        appIcon = rnParams!!.iconUrl
        rnDeviceParam = rnParams!!.rnLaunchDeviceParams
        supportRNUpdate = rnParams!!.supportRNUpdate

        XLog.d(TAG, "initData supportRNUpdate=$supportRNUpdate")
        rnLog.d(TAG,"initData supportRNUpdate=$supportRNUpdate")
        //发送给插件管理器当前应用id
        sendAppIdForPluginUpdate(this, appid)
        val debugOn = MmkvUtils.getBoolean(DEBUG_ON, false)
        MmkvUtils.getString(DEBUG_APP_ID, "")
        // Without a config, offline, isTestEnv and isDevSupport keep their false defaults even
        // when debug mode is on.
        if (rnConfig != null) {
            offline = rnConfig!!.offline
            isTestEnv = rnConfig!!.isTestEnv
            isDevSupport = debugOn
        }
        val key = rnParams!!.paramKey
        val value = rnParams!!.paramValue
        // Example: paramKey "k", paramValue "v" and device params {isTablet=true} produce
        // launchData {isTablet=true, k=v}; the put is repeated below because launchData is
        // replaced with the copy.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            launchData.putString(key, value)
        }
        if (rnParams!!.rnLaunchDeviceParams != null) {
            launchData = Bundle(rnParams!!.rnLaunchDeviceParams)
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                launchData.putString(key, value)
            }
        }
        // In debug mode the stored launcher JSON is passed unchanged to the JS side under
        // DEBUG_LAUNCHER_PARAM.
        if (debugOn) {
            val debugJsonStr = MmkvUtils.getString(DEBUG_LAUNCHER_PARAM, "")
            if (!TextUtils.isEmpty(debugJsonStr)) {
                launchData.putString(DEBUG_LAUNCHER_PARAM, debugJsonStr)
            }
        }
    }

    /**
     * Decides how the bundle gets loaded: at once when updates are off, through a download prompt
     * when checkRnIsExist is set, or after a version check otherwise.
     */
    override fun initLoad() {
        appOpened = false
        rnLog.d(TAG,"initLoad supportRNUpdate:$supportRNUpdate")
        val versionData = AppUpdateConfig(isTestEnv, isNativeApplication = false, rnVersion = "3.01")

        // 开始检测并下载插件
        val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        // The unchecked cast throws if the route yields null or a different type; onDestroy is
        // called on the service right after it is obtained.
        routerService = service as AppUpdateInterface
        routerService.onDestroy()

        //统一处理supportRNUpdate分支
        if (supportRNUpdate) {
            //检查对应插件是否已存在
            if (launchData.getBoolean("checkRnIsExist", false)) {
                // With checkRnIsExist set, no version check and no plugin callback are set up
                // here; alertDownloadPlugin takes over.
                alertDownloadPlugin(launchData, appid)
            }else{
                // The observer is bound to this activity's lifecycle, so statuses are delivered
                // only while it is started.
                liveData = routerService.checkNewVersion(null, appid, versionData)
                (liveData as LiveData<AppUpdateStatus>).observe(this, handleVersionResponse)

                if (zteReactActivityDelegate != null) {
                    // Receives the outcome of a download this activity waited on, e.g. after
                    // OnSameTaskBusy; success opens the app, failure shows a toast and closes.
                    zteReactActivityDelegate.setCallback(object : PluginCallback {
                        override fun onEvent(appId: String, isSuccess: Boolean) {
                            rnLog.i(TAG,"download plugin success: "+isSuccess)
                            if (isSuccess) {
                                openApp()
                            } else {
                                rnLog.i(TAG,"download plugin fail")
                                showToast(R.string.rn_load_failed)
                                finish()
                            }
                        }
                    })
                }
            }
        }else{
            // Update checks are off, so the bundle on disk is loaded directly.
            openApp()
        }
    }

    override fun initView(loadingViewBinding: RnLoadingViewBinding) {
        rnLog.d(TAG,"initView:$supportRNUpdate")
        // Because EVENT_PATH_RN contains "smartlife", both branches load launch_icon, so the icon
        // is hidden in neither case; with updates off it is left untouched.
        if (supportRNUpdate) {
            if ("com.talletia.smarthome.gw" == componentNameSL) {
                //智家的图标
                GlideUtils.loadImage(this, R.drawable.launch_icon, loadingViewBinding.loadingAppIcon)
            } else {
                //第三方应用图标
                if (EVENT_PATH_RN.contains("smartlife")) {
                    GlideUtils.loadImage(this, R.drawable.launch_icon, loadingViewBinding.loadingAppIcon)
                } else {
                    loadingViewBinding.loadingAppIcon.visibility = View.GONE
                }
            }
        }

        //应用名称
        loadingViewBinding.loadingAppName.text = getString(R.string.loading_and_wait)
    }

    override fun onBackPressed() {
        rnLog.d(TAG,"onBackPressed: isTaskRoot=${isTaskRoot}")
        // As the last activity of its task, Back opens the home screen and finishes, instead of
        // running the default Back handling.
        if(isTaskRoot && EVENT_PATH_RN.contains("smartlife")){
            rnLog.d(TAG,"onBackPressed: go to HOME launcher and finish RNServiceActivity")
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }else{
            rnLog.d(TAG,"onBackPressed: delegate to super")
            super.onBackPressed()
        }
    }

    /**
     * Stores the new screen size and resizes the RN dialog on tablets unless the sensor flag is
     * set; a flagged tablet that reaches portrait has its orientation freed and the flag cleared,
     * so the next change resizes normally.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var width = resources.displayMetrics.widthPixels
        var height = resources.displayMetrics.heightPixels
        Log.d(TAG, "onConfigurationChanged: width = " + width + ", height = " + height + ", shouldEnableSensor = " + shouldEnableSensor + ", newConfig.orientation = " + newConfig.orientation)
        if (!shouldEnableSensor) {
            CommonUiUtils.setScreenSize(width, height)
        }
        if (CommonUiUtils.isTabletDevice()) {
            if (!shouldEnableSensor) {
                zteReactActivityDelegate.updateRNDialogSizeOnTablet()
            }
            if (shouldEnableSensor && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                shouldEnableSensor = false
            }
        }
    }

    /**
     * setTabletConfig runs before super.onCreate because a theme from setTheme applies only to
     * views inflated afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTabletConfig()
        super.onCreate(savedInstanceState)
        if (CommonUiUtils.isDarkMode(this)) {
            setDarkStatusBar(this)
        }
        setWindowOutsideClickListener()
    }

    override fun onDestroy() {
        rnLog.d(TAG,"onDestroy supportRNUpdate:$supportRNUpdate")

        // The delegate is finalized first, while clear is posted 300 ms later, after
        // super.onDestroy has returned.
        zteReactActivityDelegate.finalize()

        val liveData = liveData
        // 防止 liveData 没有初始化
        if (supportRNUpdate) {
            // EVENT_PATH_RN never contains "fttr", so removal depends only on liveData being set.
            if (liveData != null && !EVENT_PATH_RN.contains("fttr")) {
                liveData.removeObserver(handleVersionResponse)
                liveData.removeObservers(this)
            }
        }
        // A null appId tells the plugin worker that no app is current anymore.
        sendAppIdForPluginUpdate(this, null)
        super.onDestroy()

        handler.postDelayed({
            zteReactActivityDelegate.clear()
        }, 300)
    }

    /**
     * 设置胶囊状态
     *
     * @param type 胶囊类型，0隐藏，2全屏遮盖，其他值占位
     */
    fun setCapsuleType(type: Int) {
        // Both views are looked up on the calling thread; only the layout changes run on the UI
        // thread.
        val rootView: ReactRootView = zteReactActivityDelegate.rootView
        val titleBarView = findViewById<View>(R.id.rn_app_title_bar)

        runOnUiThread {
            when (type) {
                0 -> {
                    //隐藏
                    titleBarView.visibility = View.GONE
                    // Types 0 and 2 let the RN root fill the screen from the top; any other value
                    // shifts it down 100 px and shortens it by the same amount, e.g. a 2000 px app
                    // height gives a 1900 px root.
                    rootView.setY(0f)
                    rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                2 -> {
                    //全屏遮盖
                    titleBarView.visibility = View.VISIBLE
                    titleBarView.setBackgroundColor(getResourceColor(android.R.color.transparent)) // 在fullScreen模式，设置透明
                    rootView.setY(0f)
                    rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                else -> {
                    //占位
                    titleBarView.visibility = View.VISIBLE
                    titleBarView.setBackgroundColor(getResourceColor(android.R.color.white))
                    rootView.setY(100f)
                    rootView.layoutParams.height = DisplayUtil.getAppScreenHeight(this) - 100
                }
            }
            rootView.invalidate()
        }
    }

    /**
     * 设置深色状态栏
     * @param activity
     */
    fun setDarkStatusBar(activity: Activity) {
        // Clearing the light-status-bar appearance gives light icons, which stay readable on the
        // black bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30)
            val window: Window = activity.window
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            // 设置状态栏为深色背景
            window.statusBarColor = Color.BLACK
        } else  {
            // Android 11 以下
            val decorView: View = activity.window.decorView
            var flags: Int = decorView.systemUiVisibility
            // Removes only the light-status-bar bit and keeps every other visibility flag.
            flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            decorView.systemUiVisibility = flags
            // 设置状态栏为深色背景
            activity.window.statusBarColor = Color.BLACK
        }
    }


    /**
     * Called from outside this class to let a tablet rotate freely until it reaches portrait; see
     * onConfigurationChanged.
     */
    fun setEnableSensor(enable :Boolean){
        shouldEnableSensor = enable
    }

    /**
     * Overridden only to log each orientation request, including those made by setTabletConfig and
     * onConfigurationChanged.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
        Log.d(TAG, "setRequestedOrientation: $requestedOrientation")
    }
}
