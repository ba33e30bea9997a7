package cn.com.talletia.router.appupdate

import androidx.fragment.app.FragmentActivity
import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The overseas app-update service: checks for a new version of the app from activity.
 */
interface UpdateOverseasInterface : IBaseServiceInterface {
    fun checkUpdate(activity: FragmentActivity, isManualCheck: Boolean)
}
