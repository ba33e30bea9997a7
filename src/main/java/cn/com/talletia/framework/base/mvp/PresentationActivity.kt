/*
 * Activity base that applies a language switch to its base context, owns a loading dialog, and
 * destroys registered Destroyables, such as presenters calling manageDestroyable, when the
 * activity is destroyed. The dialog is created in onCreate, so calling showProgress before then
 * throws on the !! dereference. Toasts are shown with the application context rather than the
 * activity.
 */
package cn.com.talletia.framework.base.mvp

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

/**
 * 描述：mvp架构的activity父类，继承BaseActivity的同时支持多个Destroyable的管理
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
open class PresentationActivity : BaseActivity() {
    var mDialog: Dialog? = null
    var destroyables: MutableList<Destroyable> = mutableListOf()

    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        if (context != null) {
            // The switched context replaces the incoming one; a null context is passed to super
            // unchanged.
            context = Languages.switchLanguage(context)
        }
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = LoadingDialog(this)
    }

    /**
     * 管理Presenter等要销毁的对象
     */
    fun manageDestroyable(destroyable: Destroyable) {
        destroyables.add(destroyable)
    }

    override fun onDestroy() {
        // Entries are destroyed in registration order, before super.onDestroy, and they stay in
        // the list afterwards.
        destroyables.forEach {
            ZLogger.d("PresentationAct", "onDestroy presenter($it) destroy")
            it?.destroy()
        }
        mDialog?.dismiss()
        super.onDestroy()
        // This runs after super.onDestroy and uses the decor view's window token.
        hideInputMethod()
    }

    /**
     * 隐藏输入法
     */
    open fun hideSoftInput(view: View?): Boolean {
        // The result is false on every path, whether or not a hide request was sent.
        if (view != null) {
            val service = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (service is InputMethodManager) {
                val inputMethodManager = service
                if (inputMethodManager.isActive) {
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    return false
                }
            }
            return false
        } else return false
    }

    /**
     * 隐藏输入法
     */
    fun hideInputMethod() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputManager is InputMethodManager) {
            if (inputManager.isActive) {
                inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
        }
    }

    fun showToast(toastStr: String) {
        Toast.makeText(application, toastStr, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes toastStrId: Int) {
        Toast.makeText(application, toastStrId, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示进度条，isCancelable决定点击外部是否可取消
     */
    fun showProgress(isCancelable: Boolean) {
        // The outside-touch flag is applied only when the dialog goes from hidden to shown; a call
        // while it is showing changes nothing.
        if (!mDialog!!.isShowing) {
            mDialog!!.setCanceledOnTouchOutside(isCancelable)
            mDialog?.show()
        }
    }

    /**
     * 隐藏进度条
     */
    @MainThread
    open fun hideDialogProgress() {
        // Once the activity is finishing or destroyed, nothing happens here, because onDestroy
        // dismisses the dialog itself.
        if (!isDestroyed && !isFinishing) {
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog?.dismiss()
            }
        }
    }
}
