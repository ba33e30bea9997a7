/*
 * A singleton facade that finds the calendar module's service with ARouter at
 * "/zmcalendar/service" and forwards calls to it. Most entry points first check the app
 * configuration for the code "schedule", and they return quietly when it is off or when no service
 * is registered. todayEventLiveData is shared state: loadTodayEventFromNetwork hands it to the
 * service to fill, and onDestroy resets it. initial runs on a background executor, while launch
 * and the start methods call the service on the caller's thread.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ThreadUtil

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 日历模块对外提供的接口类
 */
object CalendarApiUtils {
    const val MODULE_NAME = "/zmcalendar"
    const val MAIN_SERVICE = "$MODULE_NAME/service"
    const val MODULE_TAG = "CalApp"
    const val MODULE_CODE_CALENDAR = "schedule"
    const val EXTRA_CAL_REQ="schedule_bis_model"
    /**
     * Outlives any single screen, so observers keep getting what the service posts until onDestroy
     * replaces it with an empty value.
     */
    val todayEventLiveData = MutableLiveData<CalendarData>()


    /**
     * Looks up the service again on each call and returns null when navigation yields nothing. A
     * provider that is not an ICalendarService makes the cast throw.
     */
    fun getService(): ICalendarService? {
        return ARouter.getInstance().build(MAIN_SERVICE).navigation()?.let {
            it as ICalendarService
        }
    }


    fun initial(config: CalendarLauncherConfig, callback: ICalendarService.Callback) {
        if (!isModuleAvailable()){
            return
        }
        // Moves initialization off the calling thread, so its result reaches the caller only
        // through callback.
        ThreadUtil.getExecutor().execute {
            getService()?.initial(config, callback)
        }
    }

    fun isModuleAvailable(): Boolean {
        val moduleAvailable = AppConfigApiUtils.isModuleAvailable(MODULE_CODE_CALENDAR)
        if (!moduleAvailable) {
            ZLogger.i(MODULE_TAG, "isModuleAvailable(false)不进行 ")
        }
        return moduleAvailable
    }
    fun launch(context: Context?, config: CalendarLauncherConfig, callback: ICalendarService.LaunchingCallback?=null) {
        if (!isModuleAvailable()){
            return
        }
        getService()?.launch(context,config,callback)
    }

    /**
     * Unlike launch, this does not check module availability. When the service is missing or the
     * account is empty, it returns a new LiveData that nothing ever posts to.
     */
    fun loadCalendarData(accountNo: String): LiveData<CalendarData> {
        if (getService() == null) {
            ZLogger.w(MODULE_TAG, "loadCalendarList: server Null ")
            return MutableLiveData()
        }
        if (accountNo.isEmpty()) {
            ZLogger.w(MODULE_TAG, "loadCalendarList: account Null ")
            return MutableLiveData()
        }
        return getService()!!.loadCalendarData(accountNo)
    }

    fun loadTodayEventFromNetwork(accountNo: String){
        if (getService() == null) {
            ZLogger.w(MODULE_TAG, "loadCalendarList: server Null ")
            return
        }
        if (accountNo.isEmpty()) {
            ZLogger.w(MODULE_TAG, "loadCalendarList: account Null ")
            return
        }

        // The service writes into the shared todayEventLiveData instead of returning a LiveData,
        // so anyone observing that field sees the result.
        return getService()!!.loadTodayEventFromNetwork(accountNo,todayEventLiveData)
    }

    fun onDestroy() {
        // clear today's events
        todayEventLiveData.postValue(CalendarData(6401, arrayListOf()))
        getService()?.onDestroy()
    }

    /**
     * 新建日程
     */
    fun startCreateEventActivity(context: Context?, config: CalendarLauncherConfig, callback: ICalendarService.LaunchingCallback?=null) {
        if (!isModuleAvailable()){
            return
        }
        getService()?.startCreateEventActivity(context,config,callback)
    }
    /**
     * 预览日程
     */
    fun startEventDetailActivity(context: Context?, config: CalendarLauncherConfig,callback: ICalendarService.LaunchingCallback?=null) {
        if (!isModuleAvailable()){
            return
        }
        getService()?.startEventDetailActivity(context,config,callback)
    }

    /**
     * No availability check is made here, and a null s is passed through unchanged.
     */
    fun syncCalendarData(s: String?) {
        getService()?.syncCalendarData(s)
    }
}
