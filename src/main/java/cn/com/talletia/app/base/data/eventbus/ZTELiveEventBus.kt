/*
 * Routes app events through LiveEventBus. Typed calls use the event's class as the channel, and
 * keyed calls use a string key plus a class. The inline reified functions turn T into
 * T::class.java at each call site, so observers and posters meet only when they name the same
 * class, or the same key and class. Typed overloads require T to extend LiveEvent, while keyed
 * ones accept any non-null type.
 */
package cn.com.talletia.app.base.data.eventbus

import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent
import com.jeremyliao.liveeventbus.core.Observable

/**
 * 项目实现数据通道，基于LiveEventBus进行改造
 * 类型：单例类
 * 作用：提供数据通道
 */
object ZTELiveEventBus {

    @JvmStatic
    inline fun <reified T : LiveEvent> get(): Observable<T> {
        return LiveEventBus.get(T::class.java)
    }

    @JvmStatic
    inline fun <reified T : LiveEvent> observeForever(observer: Observer<T>) {
        LiveEventBus.get(T::class.java).observeForever(observer)
    }

    inline fun <reified T : LiveEvent> observe(@NonNull owner: LifecycleOwner, @NonNull observer: Observer<T>) {
        LiveEventBus.get(T::class.java).observe(owner, observer)
    }

    inline fun <reified T : LiveEvent> post(event: T) {
        LiveEventBus.get(T::class.java).post(event)
    }

    inline fun <reified T : LiveEvent> postAcrossApp(event: T) {
        LiveEventBus.get(T::class.java).postAcrossApp(event)
    }

    inline fun <reified T : Any> observe(key: String, @NonNull owner: LifecycleOwner, @NonNull observer: Observer<T>) {
        LiveEventBus.get(key, T::class.java).observe(owner, observer)
    }

    inline fun <reified T : Any> observeForever(key: String, observer: Observer<T>) {
        LiveEventBus.get(key, T::class.java).observeForever(observer)
    }

    /**
     * Takes the class as an argument instead of a reified T, for callers that hold only a Class
     * object.
     */
    @JvmStatic
    fun <T : LiveEvent> get(clz: Class<T>): Observable<T> {
        return LiveEventBus.get(clz)
    }

    @JvmStatic
    inline fun <reified T : Any> get(key: String): Observable<T> {
        return LiveEventBus.get(key, T::class.java)
    }
}
