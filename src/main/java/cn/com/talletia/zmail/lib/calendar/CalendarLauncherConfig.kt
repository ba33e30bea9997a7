package cn.com.talletia.zmail.lib.calendar

import java.io.Serializable

/**
 * 启动日历模块页面（日程、新建、详情、初始化账户）的参数
 */
class CalendarLauncherConfig : Serializable
