package cn.com.talletia.zmail.lib.calendar

import java.io.Serializable

/**
 * 日程事件对象，CalendarDetailInfo 的日程部分
 */
class CalendarEventBean : Serializable
