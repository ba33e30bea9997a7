package cn.com.talletia.commons.datetime

/**
 * A moment on the lunar calendar.
 */
class Lunar(val timeInMillis: Long)
