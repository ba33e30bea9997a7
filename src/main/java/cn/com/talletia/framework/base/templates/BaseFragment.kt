/*
 * Fragment base that lazily creates one LoadingDialog, shows or hides it, and forwards user
 * cancels to onDialogCanceled. The dialog is discarded in onDetach, so a reattached fragment
 * builds a new one.
 */
package cn.com.talletia.framework.base.templates

import android.app.Dialog
import cn.com.talletia.zui.widgets.dialog.LoadingDialog
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment 基类，提供加载框的显示与隐藏
 */
open class BaseFragment : SupportFragment() {

    val TAG : String = javaClass.simpleName

    private var mDialog: Dialog? = null

    open fun showProgress(cancelable: Boolean = false) {
        // Without a context no dialog is built, so the call does nothing until a dialog exists.
        if (mDialog == null && context != null) {
            mDialog = LoadingDialog(requireContext())
        }
        mDialog?.run {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            setOnCancelListener {
                onDialogCanceled()
            }
            if (!isShowing)
                show()
        }
    }


    /**
     * 该回调只有在cancelable参数为true的时候才会回调
     * 默认为返回键取消对话框
     */
    open fun onDialogCanceled() {

    }

    open fun hideProgress() {
        // Returns when the fragment is detached or no dialog was ever created.
        if (mDialog == null || (activity == null) || !isAdded)
            return
        mDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun onDetach() {
        mDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // Cleared so a dialog built on the old context is not reused after reattachment.
        mDialog = null
        super.onDetach()
    }
}
