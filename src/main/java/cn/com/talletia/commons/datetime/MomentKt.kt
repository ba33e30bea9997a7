@file:JvmName("MomentKt")

package cn.com.talletia.commons.datetime

import java.util.Calendar
import java.util.Date

/**
 * Wraps this Calendar itself, so later changes to it change the Moment.
 */
fun Calendar.toMoment() = Moment(this)

/**
 * 从 Date 创建 Moment
 */
fun Date.toMoment() = Moment(this)
