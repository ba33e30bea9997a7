/*
 * Declares the account module's service contract, extending IBaseServiceInterface. Lookups come in
 * reactive form (Maybe or Single) or as plain nullable synchronous getters, and the
 * showPersonalInfo overloads open a profile page from a Context or an Activity. Advertise data has
 * a fetch call taking a page identifier and a separate getter for the cached list.
 */
package cn.com.talletia.router.account

import android.app.Activity
import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.account.data.AccountDeptDetails
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import cn.com.talletia.router.account.data.Label

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * des:账号模块暴露的类
 * 1. 获取账号状态信息
 * 2. 跳转到个人信息页面
 */
interface AccountInterface: IBaseServiceInterface {

    /**
     * The Maybe may complete without a value, so callers must handle the empty case as well as
     * success and error.
     */
    fun getUserStatus(accountId: String?):Maybe<UserStatus>

    /**
     * The id list is nullable and the result is one Single holding the whole list, not one
     * emission per id.
     */
    fun getUserListInfo(userIds: List<String>?):Single<List<UserStatus>>

    /**
     * Returns synchronously with a nullable result, unlike the Single-based getAccountDetails
     * overloads.
     */
    fun getAccountDetail(accountId: String? = null):AccountDeptDetails?

    fun getCurrentAccount():AccountDetails?

    fun getAccountDetails(accountId:String? = null, needDetail: Boolean = false): Single<AccountDetails>

    /**
     * Batch form that takes a non-null id list and answers with a single list.
     */
    fun getAccountDetails(accountIds:List<String>): Single<List<AccountDetails>>

    /**
     * This overload takes the user name and department name from the caller along with the
     * optional id.
     */
    fun showPersonalInfo(context: Context, accountId: String? = null, username:String?, deptname:String?)

    /**
     * The Activity overload adds a requestCode, defaulting to -1, so a caller can ask for a result
     * back.
     */
    fun showPersonalInfo(activity: Activity, accountId: String? = null, requestCode :Int = -1)

    fun showPersonalInfo(context: Context, accountId: String? = null)

    // 显示个人标签列表页
    fun showPersonalLabelList(context: Context)

    /**
     * find home advertise info
     * @param context  使用页面上下文
     * @param appHomepageModulePositionName  当前调用的页面的标识
     */
    fun getHomeAdvertiseList(context:Context,appHomepageModulePositionName:String)

    /**
     * 获取缓存的广告位信息
     */
    fun getCacheAdvertiseList():List<HomeAdvertiseInfo>?


    fun getLabelListInfo(accountId: String?): Single<List<Label>>


    /**
     * 获取转换后的账号
     * @param uniqueAccount 要处理的账号
     * @param accountType 账号的类型 mdmcode信工号等...
     */
    fun convertAccount(uniqueAccount:String,accountType:String):Maybe<String>


    /**
     * 获取用户展示数据
     */
    fun getAccountDisplayDetails(accountId: String? = null):Maybe<AccountDisplayDetails>

}
