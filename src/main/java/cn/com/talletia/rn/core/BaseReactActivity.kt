/*
 * Hosts a React Native screen whose app id comes from the launching Intent. onCreate either calls
 * initData() or lets ARouter inject fields, then starts the React delegate, reads the app id with
 * getAppid(), styles the status bar and runs init(). init() finishes the activity when the id is
 * unsafe and otherwise calls initLoad(). The id is read from "rn_param1" when that extra is
 * present, else from "appId" or "rn_param" depending on aRouterStartRNError(). onNewIntent repeats
 * the lookup and rebuilds the screen in place only when the id changes, while subclasses supply
 * the work through initData, initView and initLoad.
 */
package cn.com.talletia.rn.core

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.rn.R
import cn.com.talletia.rn.RNServiceActivity
import cn.com.talletia.rn.databinding.RnLoadingViewBinding
import cn.com.talletia.router.rn.RNServiceParams
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 * @Description : RN Activity的管理类
 */
open class BaseReactActivity : ReactActivity() {

    private lateinit var loadingViewBinding: RnLoadingViewBinding
    private lateinit var appid: String
    lateinit var zteReactActivityDelegate: ZTEReactActivityDelegate

    var appIdForSL = ""
    var componentNameSL = ""

    /**
     * Only the first matching source is tried, so a bad "rn_param1" does not fall back to the
     * other extras. The result is an empty string when there is no Intent, when the chosen source
     * fails validation or when parsing throws; init() then rejects that empty id through
     * sanitizeAppId and finishes the activity.
     */
    private fun getAppid(): String {

        var appId = ""
        val intent = intent
        if (intent != null) {
            try {
                var intent0 = ""
                // RnContanierService sets this extra when it launches with a caller Activity, and
                // it holds RNServiceParams serialized as a JSON string.
                if (intent.hasExtra("rn_param1")) {
                    val rawInput = intent.getStringExtra("rn_param1")
                    if (!validateJsonInput(rawInput)) {
                        ZLogger.w(TAG, "Invalid JSON input from ZMAIL_KEY")
                        return ""
                    }
                    intent0 = rawInput ?: ""

                    val rnServiceParams: RNServiceParams =
                        JSON.parseObject(intent0, RNServiceParams::class.java)
                    appId = rnServiceParams.appId ?:""
                } else if (aRouterStartRNError()) {
                    val extraAppId = intent.getStringExtra("appId")
                    if (extraAppId.isNullOrBlank()){
                        ZLogger.w(TAG, "AppId is null or blank")
                        return ""
                    }
                    appId = extraAppId
                } else {
                    // This extra is filled by ARouter navigation, whose withObject stores the
                    // params as a JSON string.
                    intent0 = intent.getStringExtra("rn_param") ?: ""
                    if (!validateJsonInput(intent0)) {
                        ZLogger.w(TAG, "Invalid JSON input from PARAM_KEY")
                        return ""
                    }
                    val rnServiceParams: RNServiceParams =
                        JSON.parseObject(intent0, RNServiceParams::class.java)
                    appId = rnServiceParams.appId ?: ""
                }
            } catch (e: JSONException) {
                ZLogger.w(TAG, "json parse is exception ,message is " + e.message)
            } catch (e: Exception) {
                ZLogger.w(TAG, "unexpected exception: " + e.message)
            }
        }
        return appId
    }

    /**
     * 检测APPID安全性
     * @param rawInput 原始输入字符串
     * @return 合法的appID，非法时返回null
     */
    private fun sanitizeAppId(rawInput: String?): String? {
        if (rawInput.isNullOrEmpty()) {
            ZLogger.w(TAG, "AppId is null or empty")
            return null
        }
        // 验证无危险字符
        if (rawInput.matches(".*[./\\\\].*".toRegex())) {
            ZLogger.w(TAG, "AppId contains path traversal characters: $rawInput")
            return null
        }
        // 验证只包含字母数字下划线连字符
        if (!rawInput.matches("^[a-zA-Z0-9_-]+$".toRegex())) {
            ZLogger.w(TAG, "AppId contains invalid characters: $rawInput")
            return null
        }

        // Only non-empty ids made of ASCII letters, digits, '_' and '-' reach this line. For
        // example, "my-app_01" passes, while "a b" fails on the space.
        return rawInput
    }

    /**
     * 验证JSON输入安全性
     * @param rawInput JSON输入字符串
     * @return 字符串是否合法
     */
    private fun validateJsonInput(rawInput: String?): Boolean {
        if (rawInput.isNullOrBlank()) {
            return false
        }

        // 检查input大小
        if (rawInput.length > 524288) { // 512KB
            ZLogger.w(TAG, "JSON input too large: ${rawInput.length} bytes")
            return false
        }

        // 保证是正确的JSON格式
        val trimmed = rawInput.trim()
        // Only the first non-blank character is checked, so "{oops" passes here and then fails
        // later in JSON.parseObject, where getAppid catches the error.
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            ZLogger.w(TAG, "Invalid JSON format")
            return false
        }
        return true
    }

    /**
     * 用来判断是否允许直接通过Intent拿参数
     * @return true是直接拿
     */
    open fun aRouterStartRNError(): Boolean {
        // The literal always contains itself, so this returns true unless a subclass overrides it.
        // True means onCreate and onNewIntent call initData() instead of ARouter injection, and
        // getAppid reads the "appId" extra.
        return "smartlife".contains("smartlife")
    }

    open fun initData() {

    }

    open fun initView(loadingViewBinding: RnLoadingViewBinding) {

    }

    /**
     * onNewIntent calls this to reset the screen to the loading layout before it runs init()
     * again.
     */
    fun bindView() {
        loadingViewBinding = DataBindingUtil.setContentView(
            this,
            R.layout.rn_loading_view
        )
    }

    /**
     * ReactActivity obtains its delegate through this method, and the typed reference lets
     * onCreate and onNewIntent call createDelegate, finalize and clear on it.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        zteReactActivityDelegate = ZTEReactActivityDelegate(this)
        return zteReactActivityDelegate
    }

    open fun init() {
        // initData() is skipped when aRouterStartRNError() is true, because onCreate and
        // onNewIntent already called it before reaching this point.
        if (!aRouterStartRNError()){
            initData()
        }
        // loadingViewBinding must already have been set by bindView(), or this lateinit access
        // throws UninitializedPropertyAccessException.
        initView(loadingViewBinding)
        // The id from getAppid() has to pass sanitizeAppId, so an empty or rejected id ends the
        // activity before initLoad() runs.
        val sanitizedAppId = sanitizeAppId(appid)
        if (sanitizedAppId != null) {
            appid = sanitizedAppId
            initLoad()
        } else {
            ZLogger.w(TAG, "Invalid appId detected, potential path traversal attempt: $appid")
            finish()
        }
    }

    /**
     * stateBar 透明
     */
    open fun initImmersiveTheme() {
        // Clearing translucency and drawing system bar backgrounds lets the statusBarColor set
        // below take effect.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // set status text dark
        val uiVisibility =window.decorView.systemUiVisibility
        // The light-status-bar flag gives dark icons on the white bar, but it is added only on
        // Android N and later, so older versions keep their current icon style.
        window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            uiVisibility
        }
        window.statusBarColor = Color.WHITE

    }

    open fun initLoad() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (aRouterStartRNError()){
            initData()
        }else{
            ARouter.getInstance().inject(this)
        }
        super.onCreate(null)

        // 类型转换安全检查
        if (this is RNServiceActivity){
            val rnParams = rnParams
            checkNotNull(rnParams)
            zteReactActivityDelegate.createDelegate(rnParams.componentName)
        }
        appid = getAppid()
        ZLogger.d(TAG, "--[onCreate]--- appid is $appid")
        initImmersiveTheme()
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (aRouterStartRNError()){
            initData()
        }else{
            ARouter.getInstance().inject(this)
        }
        val appid = getAppid()
        ZLogger.d(TAG, "--[onNewIntent]--- appid is $appid")
        //如果新的appId与当前RNActivity的appId相同则直接返回，否则重新加载页面 而不重新建立RNActivity
        if (appid == this.appid) {
            return
        }
        this.appid = appid
        bindView()
        zteReactActivityDelegate.finalize()
        zteReactActivityDelegate.clear()
        init()
    }

    open fun alertDownloadPlugin(launchData: Bundle, appid: String) {}


    fun setContentViewFitWindow(isFit: Boolean) {
        // Returns without change when the content container is missing, and only the first child's
        // fitsSystemWindows is set.
        val mContentViewGroup = findViewById<ViewGroup>(android.R.id.content) ?: return
        val childAt = mContentViewGroup.getChildAt(0)
        childAt?.fitsSystemWindows = isFit

    }

    fun showToast(@StringRes resId: Int) {
        val toast = getString(resId)
        showToast(toast)
    }

    fun showToast(toast: String) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val TAG = "BaseReactActivity"
    }


}
