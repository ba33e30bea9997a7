/*
 * Declares the calendar module's contract for opening calendar screens from a
 * CalendarLauncherConfig, initializing the account and supplying today's events as LiveData.
 * Initialization outcomes arrive as an EnumAccountInit, through Callback or the launch methods'
 * optional LaunchingCallback, which defaults to null.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

interface ICalendarService : IBaseServiceInterface {
    fun launch(context: Context?, config: CalendarLauncherConfig, launchingCallback: LaunchingCallback? = null)
    /**
     * 创建日程
     */
    fun startCreateEventActivity(context: Context?, config: CalendarLauncherConfig, launchingCallback: LaunchingCallback? = null)

    /**
     * 日程详情页
     */
    fun startEventDetailActivity(context: Context?, config: CalendarLauncherConfig, launchingCallback: LaunchingCallback? = null)

    /**
     * 是否被初始化账户。
     * 未被初始化账户。则需要调用对应初始化方法
     */
    fun isInitialAccount(): Boolean

    fun initial(calendarLauncherConfig: CalendarLauncherConfig, callback: Callback?)

    /**
     * 从集成日历获取今日日程数据
     */
    fun loadCalendarData(account:String): LiveData<CalendarData>
    /**
     * Returns nothing, so results can only reach callers through the LiveData passed in, such as
     * one from loadCalendarData.
     */
    fun loadTodayEventFromNetwork(account:String, liveData: LiveData<CalendarData>)

    fun syncCalendarData(account:String?)

    override fun onDestroy()

    interface Callback{
        fun callback(result: EnumAccountInit)
    }
    interface LaunchingCallback{
        fun accountInitSuccess(result: EnumAccountInit)
        fun accountInitFailed(result: EnumAccountInit)
    }
}
