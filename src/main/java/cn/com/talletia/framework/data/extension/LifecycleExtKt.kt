/*
 * Reified helpers that fetch BaseRemoteViewModel subclasses from a ViewModelProvider scoped to an
 * activity or fragment, and observe LiveData for non-null values only. The activity and fragment
 * variants default to the AndroidViewModelFactory for the BaseApp instance, so
 * BaseApp.getInstance() must be usable before they run.
 */
package cn.com.talletia.framework.data.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * 从ViewModelProvider中获取指定类型的viewmodel
 */
inline fun <reified T : BaseRemoteViewModel<*>> ViewModelProvider.get(): T = get(T::class.java)

/**
 * 在当前activity创建一个一个针对Activity生命周期的viewmodel
 */
inline fun <reified T : BaseRemoteViewModel<*>> FragmentActivity.getViewModel(factory: ViewModelProvider.Factory =
                                                                                      ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.getInstance())) =
    ViewModelProvider(this, factory).get(T::class.java)

/**
 * @param data 被观察的LiveData
 * @param onChanged 值不为null时的回调
 *
 * <pre>
 * private fun getHotCardLiveData() {
 *      observeLiveData(mViewModel.getHotCardListData()) {
 *      //在此处放入观察者的回调
 *       rv_app?.adapter = hotAdapter;
 *      }
 * }
 * </pre>
 */
inline fun <T> LifecycleOwner.observeLiveData(data: LiveData<T>, crossinline onChanged: (t: T) -> Unit) {
    // The observer is bound to this owner's lifecycle, so it stops receiving values once the owner
    // is destroyed.
    data.observe(this) {
        // Any null value set on data is dropped here and never reaches onChanged.
        if (it != null) {
            onChanged(it)
        }
    }
}

/**
 * 在当前Fragment创建一个一个针对Fragment生命周期的viewmodel
 */
inline fun <reified T : BaseRemoteViewModel<*>> Fragment.getViewModel(factory: ViewModelProvider.Factory =
                                                                              ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.getInstance())) =
    ViewModelProvider(this, factory).get(T::class.java)
