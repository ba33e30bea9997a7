/*
 * Works like switchMap, but also hands each value from the current inner LiveData to a cache
 * callback on an IO executor. The outer observer swaps which inner LiveData feeds the result. Each
 * inner value goes to the mediator first, then to the callback.
 */
package cn.com.talletia.framework.data.extension

import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.framework.data.utils.ThreadUtil

/**
 * 该实现是为了将switchMap后的数据进行缓存的实现
 * @param X 源数据类型
 * @param Y 转换后的数据类型
 * @param switchMapFunction 函数实例
 * @param cacheFunc 缓存回调，在IO线程中执行，比如持久化存储
 */
@MainThread
fun <X, Y> LiveData<X>.switchMapAndSyncCache(@NonNull switchMapFunction: Function<X, LiveData<Y>>,
                                             @NonNull cacheFunc: (functionValue: Y) -> Unit): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    result.addSource(this, object : Observer<X> {
        var mSource : LiveData<Y>? = null
        override fun onChanged(x: X) {
            val newLiveData = switchMapFunction.apply(x)
            // If the function returns the same inner LiveData, its existing subscription is kept
            // instead of being added again.
            if (mSource == newLiveData) return
            if (mSource != null) {
                //防止重复注册
                result.removeSource(mSource!!)
            }
            mSource = newLiveData
            // If switchMapFunction returns null, result has no inner source until a later outer
            // value returns one.
            if (mSource != null) {
                result.addSource(mSource!!, FunctionObserver(function = { dispatchValue(result, cacheFunc, it) }))
            }
        }
        /**
         * 将数值提交回调
         *
         * @param mediator 实例
         */
        private fun dispatchValue(mediator: MediatorLiveData<Y>, function: (functionValue: Y) -> Unit, y: Y) {
            // The value is set before the cache task is queued, so observers are not held up by
            // the cache write.
            mediator.value = y//设置值,所有注册都会响应
            ThreadUtil.executorIORunnable(
                { invokeCallback(function, y) }, "LiveDataExt#switchMapAndSyncCache"
            )
        }
        /**
         * 函数调用
         * @param y 值
         */
        private fun invokeCallback(function: (functionValue: Y) -> Unit, y: Y) {
            function(y)
        }
    })
    return result
}
