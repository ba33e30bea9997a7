/*
 * Activity base that sets its content through DataBinding: BaseViewModelActivity.onCreate creates
 * the view model, then initData inflates dataBindingLayout here before initViewObservable runs.
 */
package cn.com.talletia.framework.base.templates

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * Activity中DataBinding初始化
 */
abstract class BaseBindingActivity<BD: ViewDataBinding, VM: BaseRemoteViewModel<*>> : BaseViewModelActivity<VM>() {
    lateinit var binding: BD

    @CallSuper
    override fun initData() {
        // Overrides must call super first so that binding is set before it is used.
        initBinding();
    }

    @LayoutRes
    abstract fun dataBindingLayout(): Int

    /**
     * 初始化Binding
     */
    open fun initBinding() {
        binding = DataBindingUtil.setContentView(this, dataBindingLayout())
        binding.lifecycleOwner = this
    }


}
