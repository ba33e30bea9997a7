package cn.com.talletia.zmail.lib.calendar

import java.io.Serializable

/**
 * 日程提醒参数对象
 * @param RBeforeTime 间隔时间
 * @param RBeforeType 间隔时间类型(分钟，小时等)
 * @param REDate 提醒截至时间
 * @param RSDate 提醒起始时间
 * @param RET 结束类型
 * @param RStatus 状态
 * @param RTime 提醒时间
 * @param RType 提醒类型
 * @param intervalType 循环提醒方式
 */
data class CalendarRemindBean(
    var RBeforeTime: String? = null,
    var RBeforeType: String? = null,
    var REDate: String? = null,
    var RSDate: String? = null,
    var RET: String? = null,
    var RStatus: String? = null,
    var RTime: String? = null,
    var RType: String? = null,
    var intervalType: String? = null) : Serializable
