package cn.com.talletia.zmail.lib.calendar

/**
 * 日历账户初始化的结果，由 ICalendarService.Callback / LaunchingCallback 回调
 */
enum class EnumAccountInit {
    SUCCESS, FAILED
}
