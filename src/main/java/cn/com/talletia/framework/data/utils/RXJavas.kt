/*
 * Reusable RxJava 2 transformers, applied with compose, that move subscription work onto the io
 * scheduler; schedulerC, F, O and S deliver results on the Android main thread for Completable,
 * Flowable, Observable and Single.
 */
package cn.com.talletia.framework.data.utils

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程调度：io线程执行，主线程回调
 */
fun schedulerC(): CompletableTransformer = CompletableTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> schedulerF(): FlowableTransformer<T, T> = FlowableTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> schedulerO(): ObservableTransformer<T, T> = ObservableTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> schedulerS(): SingleTransformer<T, T> = SingleTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * 线程调度：io线程执行，单线程回调
 */
fun <T> schedulerSingle(): SingleTransformer<T, T> = SingleTransformer {
    // Results arrive on the shared single-thread scheduler, so callbacks run in order off the main
    // thread and must not touch views.
    it.subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
}
