/*
 * Base ViewModel that runs Rx work from its repository. Each perform overload subscribes on the IO
 * scheduler, delivers results or errors on the Android main thread, and records the subscription.
 * When the ViewModel is cleared, its own subscriptions are disposed and then the repository is
 * destroyed, so callbacks stop reaching a finished screen.
 */
package cn.com.talletia.framework.base.mvvm.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *
 * 功能描述:ViewModel基类，处理统一事件
 */
abstract class BaseRemoteViewModel<out R: BaseRemoteRepository<*>>(
    open val repository: R
): ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    init {
        // log下方便用于检查
        Log.e("ViewModel", "BaseViewModel init")
    }

    /**
     *  添加disposable用于取消未完成任务
     */
    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    /**
     * ViewModel销毁时取消未完成的任务，并销毁仓库
     */
    override fun onCleared() {
        super.onCleared()
        // Disposing drops any undelivered onResult or onError callbacks, and any later
        // subscription passed to addDisposable is disposed immediately.
        compositeDisposable.dispose()
        repository.onDestroy()
    }

    fun <T> perform(
        single: Single<T>,
        onResult: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A Single emits once at most, so exactly one of onResult or onError runs, and it runs on
        // the main thread.
        val disposable = single
                .subscribeOn(Schedulers.io())   //切换到子线程执行
                .observeOn(AndroidSchedulers.mainThread())  //切换回主线程进行后续操作
                .subscribe (
                        { onResult(it) },
                        { onError(it) }
                )
        addDisposable(disposable)
    }

    fun <T> perform(
        observer: Observable<T>,
        onResult: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // An Observable may call onResult many times, and completion is ignored because no
        // completion handler is passed.
        val disposable = observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onResult(it) },
                        { onError(it) }
                )
        addDisposable(disposable)
    }

    fun <T> perform(
        completable: Completable,
        onResult: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val disposable = completable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onResult() },
                { onError(it) }
            )
        addDisposable(disposable)
    }

}
