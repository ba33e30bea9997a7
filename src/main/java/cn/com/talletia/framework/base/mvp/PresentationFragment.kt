/*
 * Fragment base that destroys registered Destroyables in onDestroyView, tying presenters to the
 * view lifecycle rather than the fragment's. It forwards toasts and progress display to the host
 * activity. Toasts are dropped silently when no activity is attached. Progress calls are forwarded
 * only when the host is a PresentationActivity.
 */
package cn.com.talletia.framework.base.mvp

import android.widget.Toast
import androidx.annotation.StringRes
import cn.com.talletia.framework.base.templates.BaseFragment

/**
 * 描述：mvp架构的fragment父类，继承BaseFragment的同时管理多个Destroyable
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
open class PresentationFragment : BaseFragment() {

    var destroyables: MutableList<Destroyable> = mutableListOf()

    /**
     * 管理Presenter等要销毁的对象
     */
    fun manageDestroyable(destroyable: Destroyable) {
        destroyables.add(destroyable)
    }

    override fun onDestroyView() {
        // The list is not cleared here, so if the view is recreated, older entries are destroyed
        // again alongside new ones.
        destroyables.forEach {
            it.destroy()
        }
        super.onDestroyView()
    }

    fun showToast(toastStr: String) {
        val act = activity
        act ?: return
        Toast.makeText(act.application, toastStr, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes toastStrId: Int) {
        val act = activity
        act ?: return
        Toast.makeText(act.application, toastStrId, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示进度条
     */
    fun showProgress() {
        if(activity != null && activity is PresentationActivity){
            (activity as PresentationActivity).showProgress()
        }
    }

    fun hideTProgress() {
        if(activity != null && activity is PresentationActivity){
            (activity as PresentationActivity).hideProgress()
        }
    }
}
