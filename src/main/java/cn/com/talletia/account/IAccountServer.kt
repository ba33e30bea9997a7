/*
 * Defines the account service contract that AccountApiUtils resolves through the router: login and
 * logout, encryption of content, the current account and its status both as plain values and as
 * LiveData, and re-login checks that report their outcome to a callback.
 */
package cn.com.talletia.account

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.framework.base.templates.BaseApplication

/**
 * 描述:账号服务类
 **/
interface IAccountServer : IBaseServiceInterface {

    /**
     * With no arguments it logs out using the application instance and NORMAL as the reason.
     */
    fun logout(context: Context = BaseApplication.getInstance(), reason: LoginReason = LoginReason.NORMAL) : Boolean

    fun login(context: Context, account: String, password: String)

    fun encrypt(content: String?): String

    fun decrypt(content: String?): String

    fun getEncPassWord(): String?

    fun saveLoginInfo(account: String, password: String)

    /**
     * refresh defaults to false.
     */
    fun getCurrentAccount(refresh: Boolean = false): Account?

    fun getCurrentUserId(refresh: Boolean = false): String?

    fun getTenantId(): String?

    fun getSSOToken(context: Context): String?

    fun ssoRenewal(context: Context)

    fun getAccountStatus(): AccountStatus?

    fun liveAccountStatus(): LiveData<AccountStatus>

    fun liveCurrentAccount(): LiveData<Account>

    fun checkAndReLogin(context: Context)

    fun checkAndReLogin(context: Context, withPrivacy: Boolean, callback: ReLoginCallback?)

    fun check(context: Context)

    fun judgeFirstLogin(context: Context)





    /**
     * Each of these methods reports a different re-login outcome.
     */
    interface ReLoginCallback {
        fun success(token: String?, account: String)
        fun failure(errorCode: String?, msg: String?)
        fun httpError()
        fun error(t: Throwable?)
    }

    /***
     * log to account application.
     */
    fun loggerInfo(msg: String)

}
