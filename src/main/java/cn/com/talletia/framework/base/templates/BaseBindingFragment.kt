/*
 * Fragment base that inflates its view from dataBindingLayout through DataBinding in onCreateView
 * and returns the binding root as the fragment's view.
 */
package cn.com.talletia.framework.base.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * Fragment中DataBinding初始化
 */
abstract class BaseBindingFragment<BD: ViewDataBinding, VM: BaseRemoteViewModel<*>> : BaseViewModelFragment<VM>() {
    lateinit var binding: BD

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, dataBindingLayout(), container, false)
        // Bound to the view's lifecycle rather than the fragment's, so bound LiveData stops
        // updating once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check is needed because onDestroy can run when onCreateView was never called and
        // binding was never set.
        if (this::binding.isInitialized)
            binding.unbind()
    }

    @LayoutRes
    abstract fun dataBindingLayout(): Int

}
