/*
 * Subscriber reply to observe: Show supplies the Activity to navigate from; Ignore declines.
 */
package cn.com.talletia.framework.data.utils

import android.app.Activity

sealed class SubscriberResult {
    class Ignore(val msg: String = ""): SubscriberResult()
    class Show(val act: Activity): SubscriberResult()
}
