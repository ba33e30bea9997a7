/*
 * Runs a React Native container activity. It supplies its own ReactNativeHost, loads an app bundle
 * from a per-app directory, and builds the capsule menu, title bar and tablet window frame around
 * it. loadRNApp is the entry point: it stores the module path, bundle path, app id and launch
 * options that the lazily built host reads later, then either starts the React application and
 * wires the frame through prepareFrame, or queues a forced download and closes. A native JS crash
 * deletes the bundle directory and finishes the activity once, tracked by isFinished. Reflection
 * writes private React Native fields so the superclass and instance manager use this class's
 * values.
 */
package cn.com.talletia.rn.core

import android.app.Application
import android.content.Intent
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.RNServiceActivity
import cn.com.talletia.rn.activities.AppDetailActivity
import cn.com.talletia.rn.activities.RNAboutActivity
import cn.com.talletia.rn.bridge.rnpackage.PackageManager
import cn.com.talletia.rn.utils.RNConstant
import cn.com.talletia.router.appupdate.RNConfig
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.scan.cn.com.zte.rn.PluginCallback

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.facebook.infer.annotation.Assertions
import com.facebook.jni.CppException
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactDelegate
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JSExceptionHandler
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.talletia.slui.CommonUiUtils
import com.talletia.smarthome.plugin.PluginDownloadWorker

import java.io.File

/**
 * Passes null as the main component name to the superclass; createDelegate fills that name in
 * later by reflection.
 */
open class  ZTEReactActivityDelegate(private val activity: BaseReactActivity) : ReactActivityDelegate(activity, null) {
    /**
     * Application handed to the host and to the instance manager builder.
     */
    var reactApplication: Application = BaseApp.getInstance()
    private var launchOptions: Bundle? = null
    private var reactNativeHost: ReactNativeHost? = null
    /**
     * Chosen per load in loadRNApp; the host reads it on each getUseDeveloperSupport call, so it
     * must be set before the instance manager is built.
     */
    private var useDeveloperSupport = false
    /**
     * These lateinit paths and the app id are assigned only in loadRNApp. Any host override that
     * reads them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var jsMainModulePath: String
    private lateinit var jsBundleDirectory: String
    private lateinit var jsBundleFileRN: String
    private lateinit var appId: String
    private val logTag = "RNLog"
    /**
     * Assigned in loadRNApp only after the bundle check passes, which is why finalize tests
     * isInitialized.
     */
    lateinit var rootView: ReactRootView
    private var defaultBackButtonImpl: DefaultHardwareBackBtnHandler? = null
    /**
     * Becomes true after the first native JS crash closes the activity; later exceptions are then
     * neither handled nor rethrown.
     */
    private var isFinished = false
    /**
     * Set once by the layout listener in prepareFrame after it shifts the title bar, so the shift
     * happens at most once and a repeat prepareFrame call stops before re-wiring the views.
     */
    private var keyboardOffsetApplied = false
    private var isMyApp = false
    var waitingPluginDownload = false

    /**
     * Uses reflection to write the private mMainComponentName and mReactDelegate fields of the
     * direct superclass, so the superclass's lifecycle and back handling run against this
     * component name and this host. The ReactDelegate is built with the launch options as they are
     * at call time.
     */
    fun createDelegate(mainComponentName: String){
        val mainComponentNameField = javaClass.superclass?.getDeclaredField("mMainComponentName")
        mainComponentNameField?.isAccessible = true
        mainComponentNameField?.set(this, mainComponentName)
        // The anonymous ReactDelegate sends root view creation back to this delegate's
        // createRootView instead of its own default.
        val reactDelegate = object : ReactDelegate(getPlainActivity(), getReactNativeHost(), mainComponentName, getLaunchOptions()) {
            override fun createRootView(): ReactRootView? {
                return this@ZTEReactActivityDelegate.createRootView()
            }

        }

        val reactDelegateField = javaClass.superclass?.getDeclaredField("mReactDelegate")
        reactDelegateField?.isAccessible = true
        reactDelegateField?.set(this, reactDelegate)
    }

    /**
     * Forwards a plugin download result to the callback from setCallback; it does nothing if no
     * callback is set.
     */
    fun checkPluginFinish(appId: String, isSuccess: Boolean) {
        pluginCallback?.onEvent(appId, isSuccess)
    }


    /**
     * Releases the host and drops it, so the next getReactNativeHost call builds a fresh host and
     * instance manager.
     */
    fun clear(){
        Log.d(logTag, "clear")

        reactNativeHost?.clear()
        reactNativeHost = null
    }

    /**
     * Unmounts the React application from the root view, if loadRNApp got as far as assigning it.
     */
    fun finalize() {
        Log.d(logTag, "unmountReactApplication")

        // rootview has not been initialized
        if (::rootView.isInitialized) {
            rootView.unmountReactApplication()
        }
    }


    public override fun getLaunchOptions(): Bundle? {
        return launchOptions
    }

    /**
     * Builds the host lazily, only once, until clear() drops it. Its overrides read this
     * delegate's fields on each call, not at construction, so values set by loadRNApp before the
     * instance manager is first requested are the ones used.
     */
    override fun getReactNativeHost(): ReactNativeHost? {
        if (reactNativeHost == null) {
            reactNativeHost = object : ReactNativeHost(reactApplication) {

                override fun getUseDeveloperSupport(): Boolean {
                    Log.i(logTag, "getUseDeveloperSupport:${this@ZTEReactActivityDelegate.useDeveloperSupport}")
                    return this@ZTEReactActivityDelegate.useDeveloperSupport
                }

                override fun getPackages(): List<ReactPackage> {
                    return PackageManager.getRNPackages()
                }

                // Returns "index" under developer support, otherwise the module path from
                // loadRNApp.
                override fun getJSMainModuleName(): String {

                    return if (getUseDeveloperSupport()) {
                        Log.i(logTag, "getJSMainModuleName:index")
                        "index"
                    } else {
                        Log.i(logTag, "getJSMainModuleName:$jsMainModulePath")
                        jsMainModulePath
                    }
                }

                override fun getJSBundleFile(): String? {
                    Log.i(logTag, "getJSBundleFile:$jsBundleFileRN")
                    return jsBundleFileRN
                }

                // Builds the instance manager with this delegate's JS exception handler, the
                // current activity and an initial RESUMED state. It loads the bundle from the file
                // path given by getJSBundleFile and falls back to the asset name only when that
                // path is null.
                override fun createReactInstanceManager(): ReactInstanceManager {
                    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
                    val builder = ReactInstanceManager.builder()
                        .setJSExceptionHandler(getJSException())
                        .setApplication(reactApplication)
                        .setCurrentActivity(activity)
                        .setJSMainModulePath(jsMainModuleName)
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                        .setInitialLifecycleState(LifecycleState.RESUMED)

                    // Packages come from the shared PackageManager list, the same one getPackages
                    // returns.
                    for (reactPackage in getPackages()) {
                        builder.addPackage(reactPackage as ReactPackage)
                    }

                    val jsBundleFile = getJSBundleFile()
                    if (jsBundleFile != null) {
                        builder.setJSBundleFile(jsBundleFile)
                    } else {
                        builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()))
                    }

                    Log.d(logTag, "SoLoader start Enable_Hermes:true")
                    Log.d(logTag, "SoLoader already initialized in BaseApp")

                    val instanceManager = builder.build()
                    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
                    return instanceManager
                }

                // Wraps handleJSException in the JSExceptionHandler functional interface for the
                // builder.
                fun getJSException(): JSExceptionHandler{
                    fun handleJSException(e: Exception) {
                        Log.e(logTag, "getJSException: $jsBundleDirectory isFinished: $isFinished \n${android.util.Log.getStackTraceString(e)}")
                        // Only the first failure is acted on. A CppException deletes the whole
                        // bundle directory, so the next launch cannot reuse a bundle that crashed
                        // the native runtime. Any other exception is rethrown.
                        if (!isFinished) {
                            if (e is CppException) {
                                FileUtil.deleteDirectory(jsBundleDirectory)
                                activity.showToast(R.string.rn_load_failed)
                                activity.finish()
                                isFinished = true
                            } else {
                                throw e
                            }
                        }
                    }
                    return JSExceptionHandler {
                        handleJSException(it)
                    }
                }

            }
        }

        return reactNativeHost
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    /**
     * Does not call super.onCreate, so the superclass's own app loading is skipped here; only the
     * activity's bindView runs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        activity.bindView()
    }

    /**
     * Reads capsuleType from rn/<appId>/app.json under the external files directory. A missing
     * file leaves CAPSULE_TYPE_NONE, which hides the title bar. It must run after rootView is
     * assigned, because it adds a layout listener to it.
     */
    fun prepareFrame() {
        var capsuleType = RNConstant.CAPSULE_TYPE_NONE
        val rnConfigFile = File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn" + File.separator + appId), "app.json")
        if (rnConfigFile.exists()) {
            val appConfigStr = rnConfigFile.readText()
            capsuleType = Gson().fromJson(appConfigStr, RNConfig::class.java).capsuleType
        }

        if (keyboardOffsetApplied) return
        // Requires the activity to be an RNServiceActivity with non-null rnParams; the name shown
        // depends on the device language.
        val appName = if (Languages.isChinese()) (activity as RNServiceActivity).rnParams!!.appName else (activity as RNServiceActivity).rnParams!!.appNameEn
        val rnMask = activity.findViewById<View>(R.id.rn_app_mask)
        val appMenu = activity.findViewById<View>(R.id.rn_app_menu)
        val rnTitleBar = activity.findViewById<View>(R.id.rn_app_title_bar)
        rnTitleBar.visibility = if (capsuleType == RNConstant.CAPSULE_TYPE_NONE) View.GONE else View.VISIBLE
        // Moves the title bar down once by the root view's growth. With left 0, a jump from 1200
        // to 2000 (800 > 2000/3 ≈ 666) is ignored. A change from 1800 to 2000 shifts the bar by
        // 200 and sets the flag. The first layout, from oldBottom 0, never shifts it.
        rootView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom - oldBottom > (bottom - left) / 3) {
                return@addOnLayoutChangeListener
            }
            if (!keyboardOffsetApplied) {
                if (bottom > oldBottom) {
                    if (oldBottom != 0) {
                        rnTitleBar.y = rnTitleBar.y + (bottom - oldBottom)
                        keyboardOffsetApplied = true
                    }
                }
            }
        }
        // Refreshes the add-to-favourites label before showing the mask and menu, so the label
        // matches isMyApp at that moment.
        activity.findViewById<ImageButton>(R.id.capsule_more).setOnClickListener { _ ->
            updateAddToFavTitle()
            rnMask.visibility = View.VISIBLE
            appMenu.visibility = View.VISIBLE
        }
        activity.findViewById<ImageButton>(R.id.capsule_close).setOnClickListener {
            ARouter.getInstance().build("/main/home").navigation(activity)
        }

        // Tapping the dimmed mask closes the menu, the same as the cancel button.
        rnMask.setOnClickListener {
            appMenu.visibility = View.GONE
            rnMask.visibility = View.GONE
        }
        val rnMenuTitle = activity.findViewById<TextView>(R.id.rn_app_menu_title)
        rnMenuTitle.text = appName

        // Loads the app icon into a 60×60 target and sets it as the left drawable of the menu
        // title, with an arrow on the right. onLoadCleared does nothing, so the last icon stays in
        // place.
        Glide.with(activity).load((activity as RNServiceActivity).rnParams!!.iconUrl)
                .into(object : CustomTarget<Drawable>(60, 60) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        rnMenuTitle.setCompoundDrawablesWithIntrinsicBounds(resource,
                            null,
                            AppCompatResources.getDrawable(activity, R.drawable.setting_status_arrow),
                            null
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })


        // Opens the app detail screen with the app id, the version code, the name, the component,
        // the icon and isMyApp. Only the mask is hidden here.
        rnMenuTitle.setOnClickListener { view ->
            rnMask.visibility = View.GONE
            val intent = Intent(activity, AppDetailActivity::class.java)
            intent.putExtra("APPID", appId)

            var versionCode = 0
            val appConfigFile = File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn" + File.separator + appId), "app.json")
            if (appConfigFile.exists()) {
                try {
                    val gson = Gson()
                    val appConfig = gson.fromJson(appConfigFile.readText(), RNConfig::class.java)
                    // versionCode is chosen from app.json. With minSdkVer "2.9" it stays 0,
                    // because 2.9 < 3.01. With "3.5", null, empty or non-numeric it takes the
                    // config's versionCode. A read or parse failure is swallowed and leaves 0.
                    if (appConfig.minSdkVer?.length != 0 && appConfig.minSdkVer?.toDoubleOrNull() != null
                            && "3.01".toDoubleOrNull() != null) {
                        if (appConfig.minSdkVer!!.toDouble()!! < "3.01".toDouble()) {
                            versionCode = 0
                        } else {
                            versionCode = appConfig.versionCode
                        }
                    } else {
                        versionCode = appConfig.versionCode
                    }
                } catch (e: Exception) {
                }

            }
            intent.putExtra("VERSIONCODE", versionCode)
            intent.putExtra("APPNAME", if (Languages.isChinese()) appName else (activity as RNServiceActivity).rnParams!!.appNameEn)
            intent.putExtra("KEY_APP_COMPONENT", (activity as RNServiceActivity).rnParams!!.componentName)
            intent.putExtra("APPLOGO", (activity as RNServiceActivity).rnParams!!.iconUrl)
            intent.putExtra("APP_IS_MYAPP", isMyApp)
            activity.startActivity(intent)
        }

        activity.findViewById<Button>(R.id.rn_app_menu_cancel).setOnClickListener {
            appMenu.visibility = View.GONE
            rnMask.visibility = View.GONE
        }

        // Starts a fixed RN app through the router's RN service, passing appData {"type":"new"}.
        // The service must implement RNContainerInterface or the cast throws.
        activity.findViewById<ImageButton>(R.id.rn_fault_report).setOnClickListener {
            rnMask.visibility = View.GONE
            val pamam = RNServiceParams()
            pamam.componentName = "com.talletia.shotrn"
            pamam.appId = "A03448"
            pamam.paramKey = "appData"
            val jsonObject = JSONObject()
            jsonObject.put("type", "new")
            pamam.paramValue = jsonObject.toString()
            val rnService = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${rnService?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
            (rnService as RNContainerInterface).startRNServiceActivity(pamam)
        }

        activity.findViewById<ImageButton>(R.id.rn_about).setOnClickListener {
            rnMask.visibility = View.GONE
            val intent = Intent(activity, RNAboutActivity::class.java)
            intent.putExtra("APPID", appId)

            // Same versionCode rule as the detail screen: minSdkVer below 3.01 gives 0, otherwise
            // the config value, and any failure leaves 0.
            var versionCode = 0
            val appConfigFile = File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn" + File.separator + appId), "app.json")
            if (appConfigFile.exists()) {
                try {
                    val gson = Gson()
                    val appConfig = gson.fromJson(appConfigFile.readText(), RNConfig::class.java)
                    if (appConfig.minSdkVer?.length != 0 && appConfig.minSdkVer?.toDoubleOrNull() != null
                            && "3.01".toDoubleOrNull() != null) {
                        if (appConfig.minSdkVer!!.toDouble()!! < "3.01".toDouble()) {
                            versionCode = 0
                        } else {
                            versionCode = appConfig.versionCode
                        }
                    } else {
                        versionCode = appConfig.versionCode
                    }
                } catch (e: Exception) {
                }

            }
            intent.putExtra("VERSIONCODE", versionCode)
            intent.putExtra("APPNAME", appName)
            intent.putExtra("APPLOGO", (activity as RNServiceActivity).rnParams!!.iconUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns quietly when the layout has no favourites label; otherwise picks the remove or add
     * text from isMyApp.
     */
    fun updateAddToFavTitle() {
        val tvAddToFav = activity.findViewById<TextView>(R.id.rn_add_to_fav_title)
        if (tvAddToFav == null) {
            return
        }
        if (isMyApp) {
            tvAddToFav.text = getString(R.string.remove_from_my_app)
        } else {
            tvAddToFav.text = getString(R.string.set_to_my_app)
        }
    }

    /**
     * Only on tablets: resizes the window to the pixel size from CommonUiUtils and centres it,
     * then gives the root layout a rounded background. The views must already exist, which is why
     * loadRNApp calls this right after setContentView.
     */
    fun updateRNDialogSizeOnTablet() {
        if (!CommonUiUtils.isIsTablet())
            return
        val rnWindowSize = CommonUiUtils.getRnWindowSizeInPixels()
        activity.window.apply {
            attributes = attributes.apply {
                this.width = rnWindowSize.first
                this.height = rnWindowSize.second
                this.gravity = Gravity.CENTER
            }
            Log.d(logTag, "updateRNDialogSizeOnTablet: ${attributes.width}; ${attributes.height}")
            val rootLayoutChild0 = (activity.findViewById(R.id.rn_root_layout) as FrameLayout).apply {
                setBackgroundResource(R.drawable.rn_rounded_corners)
            }
            // Falls back to the root layout's first child when no rn_root_view id is found, but
            // only if that child is a ReactRootView; otherwise nothing is clipped.
            var rootViewTarget = activity.findViewById(R.id.rn_root_view) as FrameLayout?
            if (rootViewTarget == null) {
                val rootChild0 = rootLayoutChild0.getChildAt(0)
                if (rootChild0 is ReactRootView) {
                    rootViewTarget = rootChild0
                } else {
                    Log.d(logTag, "updateRNDialogSizeOnTablet: child0 is not ReactRootView")
                }
            }
            rootViewTarget?.apply {
                // Clipping to a rounded outline, sized from the view on every call, keeps the
                // React content inside the rounded corners as the view resizes.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            activity.resources.getDimension(R.dimen.rn_bg_corners_on_tablet)
                        )
                    }
                }
                clipToOutline = true
            }
        }
    }

    // 创建rn container，
    // 设置rn code

    fun loadRNApp(mainComponentName: String, jsMainModulePath: String, jsBundleFile: String, launchOptions: Bundle?, appId: String,
                  useDeveloperSupport: Boolean, defaultBackButtonImpl: DefaultHardwareBackBtnHandler) {

        this.launchOptions = launchOptions
        this.jsMainModulePath = jsMainModulePath
        this.jsBundleDirectory = jsBundleFile
        this.jsBundleFileRN = jsBundleFile + File.separator + "main.jsbundle"
        this.appId = appId

        this.useDeveloperSupport = useDeveloperSupport
        this.defaultBackButtonImpl = defaultBackButtonImpl
        Log.d(logTag, "loadRNApp mainComponentName:$mainComponentName--jsBundleFileRN:$jsBundleFileRN")

        // An empty component name or a missing bundle file deletes the directory, queues a forced
        // download and finishes the activity. On this path launchOptions must be non-null, because
        // deviceId is read from it.
        if (TextUtils.isEmpty(mainComponentName)
            || TextUtils.isEmpty(jsBundleFileRN)
            || !(File(jsBundleFileRN).exists())
        ) {
            Log.i(logTag, "loadRNApp error:$jsBundleFileRN")
            FileUtil.deleteDirectory(jsBundleFile)
            if ("smartlife".contains("smartlife")) {
                noExistRnToForceUpdate(appId, launchOptions!!.getString("deviceId", ""))
            }
            activity.finish()
            return
        }


        activity.setContentView(R.layout.rn_container)
        updateRNDialogSizeOnTablet()
        // The root view comes from the inflated rn_container layout. Asking the host for its
        // instance manager here builds that manager on first use.
        rootView = getPlainActivity().findViewById<ReactRootView>(R.id.rn_root_view)
        (rootView as ReactRootView).startReactApplication(
            getReactNativeHost()?.reactInstanceManager,
            mainComponentName,
            getLaunchOptions())

        // Runs after rootView is assigned and the app has started, since prepareFrame attaches a
        // listener to rootView.
        prepareFrame()

        // Reflection sets the instance manager's private fallback back handler to the one passed
        // in. If that fails, the stack trace is printed and loading goes on.
        try {
            val m = ReactInstanceManager::class.java.getDeclaredField("mDefaultBackButtonImpl")
            m.isAccessible = true
            m.set(getReactNativeHost()?.reactInstanceManager, defaultBackButtonImpl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Queues a one-time PluginDownloadWorker job with the force-update action, the app id and the
     * device id as rnOid.
     */
    fun noExistRnToForceUpdate(appId: String, deviceId: String){
        // 强制更新时需要有网络连接
        val pluginDownloadWorkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val builder = Data.Builder()
        builder.putString("action", "com.talletia.smarthome.plugin.action.single.rn.force.update")
        builder.putString("appId", appId)
        builder.putString("rnOid", deviceId)

        val request = OneTimeWorkRequest.Builder(PluginDownloadWorker::class.java)
                .setConstraints(pluginDownloadWorkConstraints)
                .setInputData(builder.build())
                .build()
        Log.d("ReactActivityDelegate", "loadRNApp: id = ${request.id}")
        // The timestamp suffix makes each name unique, so KEEP never merges two calls and each
        // call queues its own job.
        val uniqueWorkName = "com.talletia.smarthome.plugin.action.single.rn.force.update" + " --- " + System.currentTimeMillis()
        WorkManager.getInstance(getContext()).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Stored by setCallback and used only by checkPluginFinish.
     */
    private var pluginCallback: PluginCallback? = null
    fun setCallback(callback: PluginCallback) {
        Log.d(logTag, "setCallback: $callback")
        pluginCallback = callback
    }
}
