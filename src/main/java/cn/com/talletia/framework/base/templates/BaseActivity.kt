/*
 * Base Activity that applies the language from Languages to its context and configuration, lays
 * content out behind a transparent status bar, and makes every content view fit system windows. It
 * lazily owns one LoadingDialog, which both showProgress overloads share with hideProgress. It
 * also owns one ActivityHandler, which forwards messages to handleMessage only while the activity
 * is alive. A one-shot queueIdle hook runs on the first main-queue idle after onCreate or on the
 * first window focus gain, whichever comes first, guarded by isQueueIdleRun. onDestroy dismisses
 * the dialog, drops pending messages and unregisters the idle handler.
 */
package cn.com.talletia.framework.base.templates

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.MainThread
import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.AppConfigUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.BaseLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.zui.widgets.dialog.LoadingDialog
import java.lang.ref.WeakReference
import me.yokeyword.fragmentation.SupportActivity

/**
 * Activity 基类：多语言、加载框、沉浸式状态栏及空闲回调
 */
open class BaseActivity : SupportActivity()  {

    /**
     * Assigned in onCreate; the handler getter also creates it lazily if it is still null.
     */
    private var mHandler: Handler? = null
    /**
     * Null until the first showProgress call, then reused; hideProgress and isProgressShowing
     * treat null as not showing.
     */
    private var mLoadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Handler() binds to the creating thread's looper, which is the main thread when it is
         * built from onCreate.
         */
        class ActivityHandler(aty: BaseActivity) : Handler() {
            /**
             * Held weakly so queued messages do not keep a destroyed activity reachable.
             */
            private val atyInstance: WeakReference<BaseActivity>?

            init {
                atyInstance = WeakReference<BaseActivity>(aty)
            }

            override fun handleMessage(msg: Message) {
                val activity = atyInstance?.get()
                // Messages that arrive after the activity is collected or finishing are dropped,
                // and the reference is cleared.
                if (activity != null && !activity.isFinishing) {
                    activity.handleMessage(msg)
                    return
                }
                atyInstance?.clear()
            }
        }
    }

    /**
     * Receives messages sent through handler; does nothing by default.
     */
    open fun handleMessage(msg: Message) {

    }

    val handler: Handler
        get() {
            if (mHandler == null)
                mHandler = ActivityHandler(this)
            return mHandler!!
        }

    /**
     * 按当前语言设置包装 Context
     */
    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed to super unchanged.
        super.attachBaseContext(newBase?.let { Languages.switchLanguage(it) })
    }

    @MainThread
    open fun showProgress() {
        if (isDestroyed || isFinishing)
            return
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        mLoadingDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    @MainThread
    open fun showProgress(cancelable: Boolean = false,loadingString: String = getString(R.string.loading_text)) {
        if (isDestroyed || isFinishing)
            return
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        mLoadingDialog?.let {
            it.setCancelable(cancelable)
            it.setCanceledOnTouchOutside(cancelable)
            it.setLoadingText(loadingString)
            // Fires only when cancelable is true and the user cancels the dialog; hideProgress
            // dismisses it without triggering this.
            it.setOnCancelListener {
                onDialogCanceled()
            }
            if (!it.isShowing){
                it.show()
            }
        }
    }

    open fun onDialogCanceled() {
        BaseLogger.d("BaseActivity", "onDialogCanceled");
    }

    /**
     * 使用接口的能力进行多语言切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reapplies the app language before super dispatches the configuration change.
        Languages.setConfiguration(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 由系统重建时重启应用
        if (savedInstanceState != null) {
            // onCreate does not return after this call, so the setup below still runs with the
            // saved state.
            AppConfigUtils.reStartApp(this)
        }
        //先来设置语言
        Languages.setConfiguration(this)
        super.onCreate(savedInstanceState)

        mHandler = ActivityHandler(this)
        // Registered on the calling thread's queue and removed in onDestroy by the same property,
        // so the instance must not be reassigned after onCreate.
        Looper.myQueue().addIdleHandler(mMessageQueueIdleHandler)

        initImmersiveTheme()
    }

    /**
     * On the first idle it returns queueIdle()'s result, which decides whether it stays
     * registered; every later idle returns false, which removes it. If onWindowFocusChanged
     * already ran the hook, the first idle just removes the handler.
     */
    open var mMessageQueueIdleHandler = MessageQueue.IdleHandler {
        BaseLogger.d(localClassName, "queueIdle()")
        if (!isQueueIdleRun) {
            isQueueIdleRun = true
            queueIdle()
        } else false
    }

    /**
     * Shared by the idle handler and onWindowFocusChanged so queueIdle runs at most once per
     * activity instance.
     */
    var isQueueIdleRun = false

    /**
     * Returning true keeps the idle handler registered, but later idles return false, so the hook
     * still runs only once.
     */
    open fun queueIdle() = false

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        BaseLogger.d(localClassName, "onWindowFocusChanged: $hasFocus ,isQueueIdleRun: $isQueueIdleRun")
        // 首次获得焦点时若空闲回调尚未执行，则在此执行
        if (!isQueueIdleRun && hasFocus) {
            isQueueIdleRun = true
            queueIdle()
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * 沉浸式效果
     */
    open fun initImmersiveTheme() {
        // The translucent-status flag is cleared and system-bar drawing is enabled, because
        // statusBarColor takes effect only in that state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 由应用绘制系统栏背景，状态栏设为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // On API 24 and above the light-status-bar flag is added so status icons draw dark; in
        // both branches the layout flags let content extend behind the status bar.
        val flag: Int =
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.N) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = flag
        window.statusBarColor = Color.TRANSPARENT
    }

    //隐藏底部虚拟按键和状态栏
    fun hideBottomUIMenu() {
        val v: View = this.window.decorView
        // Assigns rather than ORs, so the flags set by initImmersiveTheme are replaced.
        v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @MainThread
    open fun hideProgress() {
        // Does nothing on a destroyed or finishing activity; onDestroy dismisses the dialog
        // directly for that case.
        if (isDestroyed || isFinishing)
            return
        mLoadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun isProgressShowing(): Boolean {
        return mLoadingDialog?.isShowing ?: false
    }

    override fun onDestroy() {
        hideProgress()
        // hideProgress returns early while the activity is finishing, so the dialog is dismissed
        // here so that its window does not outlive the activity.
        mLoadingDialog?.dismiss()
        // Goes through the getter, so a handler is created if none exists; a null token removes
        // every pending callback and message.
        handler.removeCallbacksAndMessages(null)
        Looper.myQueue().removeIdleHandler(mMessageQueueIdleHandler)

        super.onDestroy()
    }

    fun setContentViewFitWindow(fit: Boolean) {
        (findViewById<ViewGroup>(android.R.id.content))?.let {
            // Only the first child of the content frame changes, so this takes effect only after a
            // content view is set; an empty frame is left alone.
            if (it.childCount > 0) {
                it.getChildAt(0).fitsSystemWindows = fit
            }
        }
    }

    /**
     * 重写 setContentView 自动 setContentViewFitWindow
     */
    override fun setContentView(layoutResID: Int) {
        // Each setContentView overload marks the new root as fitting system windows, so it is
        // padded clear of the status bar that initImmersiveTheme made transparent.
        super.setContentView(layoutResID)
        setContentViewFitWindow(true)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setContentViewFitWindow(true)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        setContentViewFitWindow(true)
    }

    /**
     * 跳转前记录路径，方便抓取跳转问题
     */
    override fun startActivityForResult(intent : Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // Logged after the launch, with the target component, the request code and
        // TraceUtil.of(5).
        ZLogger.d(localClassName, "startActivityForResult: ${intent.getComponent()}, $requestCode,   ${TraceUtil.of(5)}")
    }

    fun hideInput(v: View?) {
        v?.run {
            // getSystemService resolves to the activity's, since View has none; v only supplies
            // the window token.
            val im = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (im is InputMethodManager) {
                im.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    /**
     * 自定义Toast位置
     */
    @Suppress("SameParameterValue")
    open fun showLocation(context: Context, gravity: Int, message: String?) {
        // Null or empty messages show nothing; the toast is built from the application context
        // rather than the passed one.
        if (!TextUtils.isEmpty(message)) {
            val toast: Toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
