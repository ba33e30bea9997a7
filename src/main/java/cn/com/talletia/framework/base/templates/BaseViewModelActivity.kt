/*
 * Activity base whose onCreate, after BaseActivity's setup, builds viewModel via createViewModel,
 * then calls initData and initViewObservable in that order, so both can use viewModel.
 */
package cn.com.talletia.framework.base.templates

import android.os.Bundle
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * Activity基类，主要用来处理ViewModel的模版
 */
abstract class BaseViewModelActivity<VM : BaseRemoteViewModel<*>> : BaseActivity() , IUICreate<VM>{

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()

        initData()
        initViewObservable()
    }

}
