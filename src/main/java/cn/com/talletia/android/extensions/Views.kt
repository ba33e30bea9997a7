/*
 * Debounces clicks by keeping the last click's elapsedRealtime in the view's tag under key and
 * dropping clicks that come within intervalMs of it.
 */
package cn.com.talletia.android.extensions

import android.os.SystemClock
import android.util.Log
import android.view.View

/**
 * 防抖动点击，默认350ms
 * @param block 点击事件回调
 * @param intervalMs 时间间隔
 * @param key 防抖点击的key
 */
fun View.debounceClick(block: () -> Unit,  intervalMs: Int = 350, key: Int = Int.MIN_VALUE) {
    setOnClickListener { performDebouncedClick(key, block, intervalMs, it) }
}

private fun performDebouncedClick(key: Int, block: () -> Unit, intervalMs: Int, it: View) {
    val lastClickTime = it.getTag(key)
    if (lastClickTime == null) {
        it.setTag(key, SystemClock.elapsedRealtime())
        block()
        return
    }
    if (lastClickTime !is Long) {
        Log.w("ViewsExt", "view tag key $key is used for other purpose, debounce click is not functioning.")
        return
    }
    // The stored time is refreshed even for dropped clicks, so steady tapping faster than
    // intervalMs keeps the block from running.
    it.setTag(key, SystemClock.elapsedRealtime())
    if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) {
        return
    }
    block()
}
