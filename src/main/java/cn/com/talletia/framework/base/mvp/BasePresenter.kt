/*
 * Base presenter that tracks RxJava subscriptions and releases them when it is destroyed. On
 * construction it registers itself with its view through manageDestroyable, so the view's teardown
 * can call destroy. destroy disposes every tracked subscription and drops the view reference. Each
 * perform overload applies a scheduler transformer, subscribes, and records the resulting
 * Disposable. By default the transformer subscribes on the io scheduler and observes on the main
 * thread. addDisposable first prunes entries that are already disposed, so finished work does not
 * pile up in the list.
 */
package cn.com.talletia.framework.base.mvp

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

/**
 * 描述：mvp基类，presenter层需要继承该类的实现
 */
abstract class BasePresenter<V : ContractView>(
        var view: V?
) : Destroyable {

    /**
     * Taken from the runtime subclass, so each concrete presenter gets its own tag.
     */
    internal val TAG: String = this::class.java.simpleName
    private val disposables = LinkedList<Disposable>()

    init {
        // With a null view nothing is registered here.
        view?.manageDestroyable(this)
    }

    fun addDisposable(disposable: Disposable) {
        @Suppress("ChangeToOperator")
        removeDisposed()
        synchronized(this) {
            disposables.add(disposable)
        }
    }

    override fun destroy() {
        // Subscriptions are disposed before the view reference is cleared.
        disposeAllObservers()
        view = null
    }

    @Synchronized
    fun disposeAllObservers() {
        for (disposable in disposables) {
            // Entries that are already disposed are skipped, and clear empties the list, so later
            // addDisposable calls start fresh.
            if (!disposable.isDisposed) disposable.dispose()
        }
        disposables.clear()
    }

    @Synchronized
    fun removeDisposed() {
        val iterator = disposables.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isDisposed) iterator.remove()
        }
    }

    fun <T> perform(single: Single<T>,
                    observer: DisposableSingleObserver<T>,
                    schedulerTransformer: SingleTransformer<T, T> = SingleTransformer<T, T> { observable: Single<T> ->
                        @Suppress("USELESS_CAST")
                        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) as Single<T>
                    }) {
        @Suppress("RemoveSingleExpressionStringTemplate")
        single.compose(schedulerTransformer).subscribe(observer)
        // A DisposableSingleObserver is itself the Disposable, so the observer is tracked
        // directly.
        addDisposable(observer)
    }

    fun <T> perform(observable: Observable<T>,
                    observer: DisposableObserver<T>,
                    schedulerTransformer: ObservableTransformer<T, T> = ObservableTransformer<T, T> {
                        @Suppress("USELESS_CAST")
                        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) as Observable<T>
                    }) {
        @Suppress("RemoveSingleExpressionStringTemplate")
        observable.compose(schedulerTransformer).subscribe(observer)
        addDisposable(observer)
    }

    fun <T> perform(single: Single<T>,
                    onResult: (result: T) -> Unit,
                    onError: (throwable: Throwable) -> Unit,
                    schedulerTransformer: SingleTransformer<T, T> = SingleTransformer<T, T> {
                        @Suppress("USELESS_CAST")
                        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) as Single<T>
                    }) {
        @Suppress("RemoveSingleExpressionStringTemplate")
        val disposable = single.compose(schedulerTransformer)
                .subscribe({ onResult(it) }, { onError(it) })
        addDisposable(disposable)
    }

    fun perform(completable: Completable,
                observer: DisposableCompletableObserver,
                schedulerTransformer: CompletableTransformer = CompletableTransformer {
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }) {
        @Suppress("RemoveSingleExpressionStringTemplate")
        completable.compose(schedulerTransformer).subscribe(observer)
        addDisposable(observer)
    }

}
