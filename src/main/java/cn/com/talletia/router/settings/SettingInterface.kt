/*
 * Defines the settings service that other modules reach through IBaseServiceInterface. It covers
 * settings screens, a settings fragment chosen by an integer type, cache directory registration
 * and read-only state flags such as offline mode.
 */
package cn.com.talletia.router.settings

import android.app.Activity
import android.content.Context
import cn.com.talletia.framework.base.IBaseServiceInterface
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import java.io.File
import me.yokeyword.fragmentation.ISupportFragment

interface SettingInterface : IBaseServiceInterface {
    /**
     * 日志记录接口
     * @param    tag        日志tag名称
     * @param    msg        日志消息实体
     * @param    userDes        日志消息描述
     */
    fun logDebugMsg(tag: String, msg: String, userDes: String?)

    fun getSettingsFragment(type: Int): ISupportFragment

    fun openGeneralSettingActivity(activity: Activity)

    fun openLogReportActivity(activity: Activity)

    fun openViewBigPicActivity(activity: Activity,url:String,name:String)

    fun isLocation(): Boolean

    fun registerCache(dir: File)

    /**
     * Every parameter has a default, so callers may pass nothing. block is a Postcard extension
     * lambda that is empty by default and lets callers configure the Postcard.
     */
    fun startChangePasswordActivity(
        ctx: Context? = null, callback: NavigationCallback? = null,
        block: Postcard.() -> Unit = {}
    )

    fun isOfflineMode(): Boolean

    fun startFaceSetting()

    fun isAutoLoadImage():Boolean
}
