/*
 * Hosts a React Native app inside a Fragment and forwards the Fragment's lifecycle, back presses,
 * key events, activity results and permission results to a ZTEReactDelegate. onCreate reads the
 * component name and launch options from the arguments, derives the bundle path from the appId and
 * reads the debug flag, then builds the delegate around a ReactNativeHost that is created once and
 * cached. onViewCreated loads the app only if the bundle file exists on disk. onCreate must finish
 * before any forwarding method runs, because they all dereference mReactDelegate with !!.
 */
package cn.com.talletia.rn

import android.annotation.TargetApi
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.bridge.rnpackage.PackageManager
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.base.IZTEBaseInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.infer.annotation.Assertions
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import java.io.File

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 以Fragment形式承载React Native组件，并将Fragment的生命周期方法转发给组件
 */
class ZTEReactFragment : Fragment(), PermissionAwareActivity,HomeSortableFragment {

    /**
     * Created in onCreate and used by every forwarding method, so it is non-null from onCreate
     * onward.
     */
    private var mReactDelegate: ZTEReactDelegate? = null
    /**
     * Holds one pending listener from requestPermissions; a later request replaces an earlier one.
     */
    private var mPermissionListener: PermissionListener? = null
    private var retryLiveData : LiveData<AppUpdateStatus> ?= null

    /**
     * Read from MMKV in onCreate; it picks the main module name and the developer-support flag of
     * the host.
     */
    private var isDevSupport = false
    private var localHost : ReactNativeHost ?= null

    var reactApplication : Application = BaseApp.instance
        get() = field

    /**
     * Per-app directory, external files dir + "rn/" + appId; for appId "demo" it ends in rn/demo.
     */
    private var path :String = ""
    private var appId :String = ""
    private var jsMainModulePath :String ="main.jsbundle"
    /**
     * Full bundle path, path + "/main.jsbundle"; loadApp checks that this file exists, and the
     * host hands it to React Native.
     */
    private var jsBundleFileRN: String = ""

    val TAG1 = "ZTEReactFragment"

    /**
     * Resolved through ARouter on first access only (NONE mode, so no locking); the service's
     * class name, or "null", is logged before the cast.
     */
    private val baseService : IZTEBaseInterface by lazy(LazyThreadSafetyMode.NONE) {
        val service = ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_base/zteBaseService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        service as IZTEBaseInterface
    }

    /**
     * Builds the host on first call and caches it in localHost, so later calls return the same
     * host and its instance manager.
     */
    private fun getReactNativeHost(): ReactNativeHost {
        if (localHost == null) localHost = object : ReactNativeHost(reactApplication) {
            override fun createReactInstanceManager(): ReactInstanceManager {

                ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)

                // The activity is captured when the instance manager is built, and the initial
                // state is RESUMED.
                val builder = ReactInstanceManager.builder()
                        .setApplication(reactApplication)
                        .setCurrentActivity(activity)
                        .setJSMainModulePath(jsMainModuleName)
                        .setUseDeveloperSupport(useDeveloperSupport)
                        .setRedBoxHandler(redBoxHandler)
                        .setJavaScriptExecutorFactory(javaScriptExecutorFactory)
                        .setInitialLifecycleState(LifecycleState.RESUMED)

                // Packages come from PackageManager.getRNPackages via the getPackages override
                // below.
                for (reactPackage in packages) {
                    builder.addPackage(reactPackage)
                }

                // Set up the Js bundle file if it exists.
                val jsBundleFile = jsBundleFile
                // getJSBundleFile here returns jsBundleFileRN, a non-null String, so the file path
                // set in onCreate is passed to the builder.
                if (jsBundleFile != null) {
                    builder.setJSBundleFile(jsBundleFile)
                } else {
                    builder.setBundleAssetName(Assertions.assertNotNull(bundleAssetName))
                }
                // 已在BaseApp中初始化SoLoader
                Log.d(TAG,"SoLoader already initialized in BaseApp")

                val reactInstanceManager = builder.build()

                ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
                Log.d(TAG,"createReactInstanceManager :true")
                return reactInstanceManager
            }

            override fun getJSBundleFile(): String? {
                Log.i(TAG1, "getJSBundleFile:" + jsBundleFileRN)
                return jsBundleFileRN
            }

            // Developer mode loads the "index" module from the dev server; otherwise it uses
            // jsMainModulePath, "main.jsbundle".
            override fun getJSMainModuleName(): String? {
                var jsName ="index"
                if (useDeveloperSupport)
                    Log.i(TAG1,"getJSMainModuleName:" + "index")
                else
                    jsName = jsMainModulePath
                return jsName
            }

            override fun getPackages(): List<ReactPackage> {
                return PackageManager.getRNPackages()
            }

            override fun getUseDeveloperSupport(): Boolean {
                Log.d(TAG1, "getUseDeveloperSupport:" + isDevSupport)
                return isDevSupport
            }
        }
        return localHost!!
    }

    /**
     * Requires arguments holding a component name; without them it throws below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var launchOptions: Bundle? = null

        var mainComponentName: String? = null
        if (arguments != null) {
            mainComponentName = requireArguments().getString(ARG_COMPONENT_NAME)
            launchOptions = requireArguments().getBundle(ARG_LAUNCH_OPTIONS)

            // Prints "***" when an access_token is present and null otherwise, so the token itself
            // is never logged.
            Log.d(TAG, "onCreate: " + launchOptions?.getString("access_token")?.let { "***" })
            // Builds the bundle location from the appId in the launch options, e.g. appId "demo"
            // gives <externalFiles>/rn/demo/main.jsbundle.
            appId = launchOptions?.getString(APP_ID) as String
            path = File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId).absolutePath
            jsBundleFileRN = path + File.separator + "main.jsbundle"
            Log.d(TAG1, "onCreate mainComponentName:$mainComponentName--appId:$appId--jsBundleFileRN:$jsBundleFileRN")
        }

       // The debug flag is read only while a context is attached; debug launch parameters from
       // default SharedPreferences are copied into the launch options only when they are non-empty
       // and launch options exist.
       context?.let {
            isDevSupport = MmkvUtils.getBoolean(DEBUG_ON, false)
           if(isDevSupport){
               val debugParams = PreferenceManager.getDefaultSharedPreferences(it).getString(DEBUG_LAUNCHER_PARAM, "")
               if(!TextUtils.isEmpty(debugParams) && launchOptions != null){
                   launchOptions.putString(DEBUG_LAUNCHER_PARAM,debugParams)
               }
           }
        }

        // Reached with a null name when there were no arguments or ARG_COMPONENT_NAME was missing.
        if (mainComponentName == null) {
            throw IllegalStateException("Cannot loadApp if component name is null")
        } else {
            // Needs an attached activity; the cached host from getReactNativeHost is shared with
            // the delegate.
            mReactDelegate = ZTEReactDelegate(activity!!, getReactNativeHost(), mainComponentName, launchOptions)
        }
    }

    /**
     * Returns the delegate's root view, which loadApp later fills.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mReactDelegate!!.createRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG1, "onViewCreated")
        loadApp()
    }

    /**
     * If the bundle file is missing, the delegate is not loaded; a toast is shown and the root
     * view stays empty.
     */
    private fun loadApp() {
        Log.d(TAG1, "loadApp")
        if (File(jsBundleFileRN).exists())
        {
            Log.d(TAG1, "mReactDelegate loadApp")
            mReactDelegate!!.loadApp()
        }else{
            Log.e(TAG1, "mReactDelegate loadApp no file")
            Toast.makeText(activity,R.string.app_not_found,Toast.LENGTH_SHORT).show()
        }

    }

    override fun onPageSelected() {
    }

    override fun onResume() {
        super.onResume()
        mReactDelegate!!.onHostResume()
    }

    override fun onPause() {
        super.onPause()
        mReactDelegate!!.onHostPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mReactDelegate!!.onHostDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the delegate after the Fragment's own handling.
        mReactDelegate!!.onActivityResult(requestCode, resultCode, data, true)
    }

    /**
     * Not an override; the host activity must call it and use the result to tell whether the key
     * was consumed.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return mReactDelegate!!.shouldShowDevMenuOrReload(keyCode, event)
    }

    /**
     * Also called by the host activity; it returns whatever the delegate returns.
     */
    fun onBackPressed(): Boolean {
        Log.d(TAG1, "onBackPressed")
        return mReactDelegate!!.onBackPressed()
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return activity!!.checkPermission(permission, pid, uid)
    }

    @TargetApi(23)
    override fun checkSelfPermission(permission: String): Int {
        return activity!!.checkSelfPermission(permission)
    }

    @TargetApi(23)
    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        mPermissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is cleared only when it reports it handled the result; otherwise it stays
        // for later results.
        if (mPermissionListener != null &&
                mPermissionListener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null
        }
    }

    /**
     * Read lazily from the arguments, 0 when there are no arguments.
     */
    override val index: Int by lazy { arguments?.getInt(ARG_INDEX) ?: 0 }

    /**
     * Collects the index, component name and launch options, then creates the Fragment through
     * newInstance; the getM and setM accessors change the same fields without chaining.
     */
    class Builder {
        private var index: Int = 0
        private var componentName: String? = null
        private var launchOptions: Bundle? = null

        fun setIndex(index: Int): Builder {
            this.index = index
            return this
        }

        fun setComponentName(componentName: String?): Builder {
            this.componentName = componentName
            return this
        }

        fun setLaunchOptions(launchOptions: Bundle?): Builder {
            this.launchOptions = launchOptions
            return this
        }

        fun build(): ZTEReactFragment {
            return newInstance(index, componentName, launchOptions)
        }

        fun getMComponentName(): String? {
            return componentName
        }

        fun setMComponentName(componentName: String?) {
            this.componentName = componentName
        }

        fun getMLaunchOptions(): Bundle? {
            return launchOptions
        }

        fun setMLaunchOptions(launchOptions: Bundle?) {
            this.launchOptions = launchOptions
        }
    }

    companion object {

        private val TAG = "debug_on"
        private val DEBUG_LAUNCHER_PARAM = "debug_launcher_param"
        private val DEBUG_ON = "debug_on"
        private val DEBUG_APP_ID = "debug_app_id"
        const val APP_ID = "appId"

        private val ARG_COMPONENT_NAME = "arg_component_name"
        private val ARG_LAUNCH_OPTIONS = "arg_launch_options"
        private val ARG_INDEX = "arg_index"

        /**
         * Puts all values into the arguments Bundle so that onCreate and index can read them back,
         * also after Android recreates the Fragment.
         */
        fun newInstance(index: Int, componentName: String?, launchOptions: Bundle?): ZTEReactFragment {
            val fragment = ZTEReactFragment()
            val args = Bundle()
            args.putInt(ARG_INDEX,index)
            args.putString(ARG_COMPONENT_NAME, componentName)
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions)
            fragment.arguments = args
            return fragment
        }
    }
}
