/*
 * Holds the route paths and intent keys for the account screens and offers static helpers that
 * look up the IAccountServer through ARouter and forward calls to it. Every helper resolves the
 * service again on each call, so when no service is registered at ACCOUNT_SERVER each one returns
 * null, or does nothing, instead of failing. The navigate2 helpers log, build a Postcard for their
 * path, let the caller change it, then navigate.
 */
package cn.com.talletia.account

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 描述:账号访问接口
 **/
object AccountApiUtils {

    /**
     * Account screens and the service share this group, so their paths begin "/account", for
     * example "/account/server".
     */
    private const val GROUP = "/account"
    /**
     * The home screen is in its own group, so APP_MAIN_UI is "/main/home", not under "/account".
     */
    private const val GROUP_MAIN = "/main"

    const val ACCOUNT_SERVER = GROUP + "/server"
    const val ACCOUNT_UI_LOGIN = GROUP + "/accountLogin"
    const val ACCOUNT_UI_FORGET_PWD = GROUP + "/accountForgetPwd"
    const val ACCOUNT_UI_LOGIN_PRIVACY = GROUP + "/accountLoginPrivacy"

    const val ACCOUNT_LOGIN_INIT_ACCOUNT = "Account"
    const val ACCOUNT_LOGIN_INIT = GROUP + "/accountInitial"
    private const val TAG = "AccountApiUtils"

    const val APP_MAIN_UI = GROUP_MAIN + "/home"

    const val KICK_OUT_NOTIFY = "cn.com.talletia.kick.out.notify"


    /**
     * 标识是否从登出界面来跳转登录界面
     */
    const val FROM_LOGINACTIVITY_DATAKEY = "isFromLogin"
    /**
     * 固定值，用来标识从schemeurl唤起时，从loginActivity中返回传递的uri数据
     */
    const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"

    const val ISLANUCHER = "isLanucher"

    /**
     * 标识：重登录提示
     */
    const val RE_LOGIN_TIPS = "loginTips"

    /**
     * navigation() with no context returns the object registered at ACCOUNT_SERVER; the apply
     * block logs its class name, or null, before the cast, and an object of any other type makes
     * the cast throw ClassCastException.
     */
    @JvmStatic
    fun getServer(): IAccountServer? =
        ARouter.getInstance().build(ACCOUNT_SERVER).navigation().apply {
            val className = this?.javaClass?.simpleName
            ZLogger.w("Router", "[getRouterService]: $ACCOUNT_SERVER = $className, ${TraceUtil.of(3)}")
        } as IAccountServer?

    @JvmStatic
    fun getTenantId(): String? {
        return getServer()?.getTenantId()
    }

    @JvmStatic
    fun getCurrAccount(refresh: Boolean = false): Account? {
        return getServer()?.getCurrentAccount(refresh)
    }

    @JvmStatic
    fun getCurrUserNo(refresh: Boolean = false): String? {
        return getServer()?.getCurrentUserId(refresh)
    }

    /**
     * withParams runs on the Postcard before navigation, so callers can add extras; the default
     * empty lambda sends none.
     */
    @JvmStatic
    fun navigate2Login(
        context: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        getServer()?.loggerInfo("navigate2Login: $context, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_LOGIN, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_LOGIN).apply(withParams).navigation(context, callback)
    }


    @JvmStatic
    fun navigate2Privacy(
        context: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        getServer()?.loggerInfo("navigate2Privacy: $context, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_LOGIN_PRIVACY, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_LOGIN_PRIVACY).apply(withParams).navigation(context, callback)
    }


    @JvmStatic
    fun navigate2Home(
        context: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        getServer()?.loggerInfo("navigate2Home: $context, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $APP_MAIN_UI, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(APP_MAIN_UI).apply(withParams).navigation(context, callback)
    }


    @JvmStatic
    fun navigate2ForgetPwd(
        context: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        getServer()?.loggerInfo("navigate2ForgetPwd: $context, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_FORGET_PWD, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_FORGET_PWD).apply(withParams).navigation(context, callback)
    }



    /**
     * getServer is called twice here, so each logout does two lookups and writes two lookup log
     * lines; a missing service gives null, not false.
     */
    @JvmStatic
    fun logout(
            context: Context,
            reason: LoginReason = LoginReason.NORMAL): Boolean? {
        getServer()?.loggerInfo("logout: $context, ${TraceUtil.of(3)}")
        return getServer()?.logout(context, reason)
    }

    fun encrypt(content: String?): String? {
        return getServer()?.encrypt(content)
    }

    @JvmStatic
    fun decrypt(content: String?): String? {
        return getServer()?.decrypt(content)
    }

    @JvmStatic
    fun getEncPassword(): String? {
        return getServer()?.getEncPassWord()
    }

    /**
     * Returns the same value as getEncPassword, since both call getEncPassWord.
     */
    @JvmStatic
    fun getPassword(): String? {
        return getServer()?.getEncPassWord()
    }

    @JvmStatic
    fun getSSOToken(context: Context): String? {
        return  getServer()?.getSSOToken(context)
    }

    /**
     * An exact string match: "/main/home" gives true, while "/main/home/" or
     * "/account/accountLogin" give false.
     */
    @JvmStatic
    fun isNavigateHomePath(path: String):Boolean{
        return APP_MAIN_UI == path
    }


}
