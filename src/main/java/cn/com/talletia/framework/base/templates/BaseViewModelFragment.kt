/*
 * A fragment base that builds its view model in onCreate through createViewModel. It then runs
 * initData and initViewObservable each time its view is created.
 */
package cn.com.talletia.framework.base.templates

import android.os.Bundle
import android.view.View
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * Fragment基类，主要用来处理ViewModel的模版
 */
abstract class BaseViewModelFragment<VM : BaseRemoteViewModel<*>> : BaseFragment(), IUICreate<VM> {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any view callback, so initData and initViewObservable can rely on viewModel.
        viewModel = createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the fragment comes back from the back stack
        // with a new view.
        initData()
        initViewObservable()
    }
}
