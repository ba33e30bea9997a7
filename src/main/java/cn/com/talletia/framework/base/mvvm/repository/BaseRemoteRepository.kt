/*
 * Base repository holding one remote data source and a CompositeDisposable that collects
 * subscriptions. onDestroy tears down the data source first, then disposes any pending
 * subscriptions, so subclasses register their work through addDisposable.
 */
package cn.com.talletia.framework.base.mvvm.repository

import androidx.annotation.CallSuper
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * desc   : 仅远程数据的仓库基类
 */

abstract class BaseRemoteRepository<out DSR: BaseDataSource>(
    open val remoteDataSource: DSR
): IRepository {

    lateinit var compositeDisposable: CompositeDisposable

    init {
        if (!::compositeDisposable.isInitialized)
            compositeDisposable = CompositeDisposable()
    }

    /**
     * If the composite is already disposed, RxJava disposes the given item at once and this
     * returns false.
     */
    fun addDisposable(disposable: Disposable): Boolean = this.compositeDisposable.add(disposable)

    @CallSuper
    override fun onDestroy() {
        // 销毁远程数据源，并取消尚未完成的订阅
        remoteDataSource.onDestroy()
        if (::compositeDisposable.isInitialized && !compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }
}
