/*
 * Process-wide singleton that turns a stop-service event into navigation. init sets the notice
 * activity class, and pages register Subscribers. observe asks each subscriber in turn until one
 * returns Show, then starts the notice activity from that Activity with the URL. Nothing happens
 * before init or while there are no subscribers.
 */
package cn.com.talletia.framework.data.utils

import android.app.Activity
import android.content.Intent

/**
 *@Description 停服观察者，提供订阅停服事件消息，订阅者所在activity接收到停服code后，跳转到通告页
 */
class StopServerObserver private constructor() {
    companion object {
        fun get() = SingletonHolder.getObserver()
    }
    object SingletonHolder {
        private val observer = StopServerObserver()
        fun getObserver() = observer
    }

    private var targetActivity: Class<out Activity>? = null
    private val subscribers = HashSet<Subscriber>()
    fun init(cls: Class<out Activity>) {
        this.targetActivity = cls
    }

    fun match (code: String): Boolean {
        return code == "A001"
    }

    /**
     * register, unregister and observe share this object's lock, so the set cannot change during
     * iteration; observe runs on the calling thread, which for StopServerInterceptor is the thread
     * running the request.
     */
    @Synchronized
    fun observe (info: StopServerInfo){
        if (targetActivity == null) {
            BaseLogger.i("StopServerObserver", "target == null")
            return
        }
        if (subscribers.isEmpty()) {
            BaseLogger.i("StopServerObserver", "subscribers.isEmpty() == true")
            return
        }
        // HashSet order is unspecified; the first Show ends the loop even when its activity is
        // finishing or the URL is empty.
        for (subscriber in subscribers) {
            val result = subscriber.onSubscribe(info)
            if (result is SubscriberResult.Show) {
                val activity = result.act
                if (!activity.isFinishing and !activity.isDestroyed) {
                    val url = info.noticePageUrl
                    if (url.isNotEmpty()) {
                        val intent = Intent(activity, targetActivity)
                        intent.putExtra("url", url)
                        activity.startActivity(intent)
                    }
                }
                break
            } else {
               BaseLogger.i("StopServerObserver", "appId(${info.appId}) not match, ")
            }
        }
    }

    @Synchronized
    fun register(subscriber: Subscriber) {
        subscribers.add(subscriber)
    }

    @Synchronized
    fun unregister(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }
}
