/*
 * Gives React Native JavaScript the signed-in user's identity and SSO token, and opens a native
 * personal info screen, through the module "RNUserInfoManager". readSSOInfo collects profile
 * fields from AccountApiUtils, then asks the account server to check or renew the login and
 * settles the promise from whichever callback fires. Its failures go through reject, which
 * resolves instead of rejecting, so JS reads code "1001" with a msg. readSSOInfoByCallback returns
 * the stored user number and token without any check, and showNameCard routes through ARouter to
 * the account service.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.annotation.SuppressLint
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.BaseMMkvUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.rnLog
import cn.com.talletia.router.account.AccountInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException

class RNUserInfoManager(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return moduleName
    }

    private val moduleName: String = "RNUserInfoManager"


    @ReactMethod
    @SuppressLint("CheckResult")
    fun readSSOInfo(promise: Promise) {
        // result is the outer envelope and data is its payload. A missing user number becomes an
        // empty string, while a null account leaves the name and department fields null.
        val result = Arguments.createMap()
        val data = Arguments.createMap()
        val userId = AccountApiUtils.getCurrUserNo()?:""
        val account = AccountApiUtils.getCurrAccount()
        val userName = account?.nameZn
        val userNamEn = account?.nameEn
        val groupName = account?.departmentZh
        val groupNameEn = account?.departmentEn
        val accountName = BaseMMkvUtil.getStringConfig("current_account", "")



        data.putString("userId", userId)
        data.putString("name", userName)
        data.putString("nameEn", userNamEn)
        data.putString("deptName", groupName)
        data.putString("deptNameEn", groupNameEn)
        data.putString("accountName", accountName)
        val accountServer: IAccountServer? = AccountApiUtils.getServer()
        if (accountServer == null) {
            reject(promise, "accountServer is null")
            return
        }

        // Once a server is found, the result is only settled inside these callbacks. data is
        // filled before the call and gets the token only on success.
        accountServer?.checkAndReLogin(BaseApp.getInstance(), false, object : IAccountServer.ReLoginCallback {
            override fun success(ssoToken: String?, userNo: String) {
                data.putString("token", ssoToken)
                result.putString("msg", BaseApp.getInstance().getString(R.string.str_success))
                result.putString("code", "1000")
                result.putMap("data", data)
                // the result carries the SSO token, so only the code is logged
                rnLog.d(moduleName, "readSSOInfo-->" + result.getString("code"))
                promise.resolve(result)
            }

            override fun failure(code: String?, msg: String?) {
                reject(promise, msg)

            }

            // httpError and error both go to reject, with fixed text or with the throwable's
            // message, which may be null.
            override fun httpError() {
                reject(promise, "httpError")
            }

            override fun error(throwable: Throwable?) {
                reject(promise, throwable?.message)
            }
        })

    }


    @ReactMethod
    fun readSSOInfoByCallback(callback: Callback) {
        // Reads the stored token directly, with no re-login check, and uses empty strings for
        // nulls; the callback gets null in its first slot and the map in its second.
        val userId = AccountApiUtils.getCurrUserNo()?:""
        val token = AccountApiUtils.getSSOToken(BaseApp.getInstance())?:""
        val result: WritableMap = Arguments.createMap()
        result.putString("token", token)
        result.putString("userId", userId)
        callback.invoke(null,result)
    }

    /**
     * Settles through resolve and not promise.reject, with code "1001" as a string and a msg that
     * may be null, so JS must check code to detect failure.
     */
    fun reject(promise: Promise, msg: String?) {
        val result = Arguments.createMap()
        result.putString("msg", msg)
        result.putString("code", "1001")
        promise.resolve(result)
    }

    /**
     * 显示名片
     */
    @ReactMethod
    fun showNameCard(param: ReadableMap,promise: Promise) {
        // The ReadableMap goes to a HashMap and then through Gson into a JsonObject, before the
        // try, so a failure here is not turned into a rejection. Numbers arrive as Double, so a
        // numeric employeeNo of 12345 becomes "12345.0".
        val data = param.toHashMap()
        val jsonData = Gson().toJson(data)
        val json = Gson().fromJson(jsonData, JsonObject::class.java)
        try {
            val service = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
            val serviceName = if (service != null) service.javaClass.simpleName else "null"
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = $serviceName, ${TraceUtil.of(6)}")
            val accountService = service as AccountInterface
            val activity = reactContext.currentActivity!!
            // Throws when employeeNo is absent or null, as do the cast on a null service and the
            // !! with no Activity; the catch rejects the promise with the exception.
            val userNo = json["employeeNo"].asString

            accountService.showPersonalInfo(activity, userNo, 1008)

            val result = Arguments.createMap()
            // Unlike readSSOInfo, code here is an int and data is an empty string.
            result.putInt("code", 1000)
            result.putString("msg", "success")
            result.putString("data", "")
            promise.resolve(result)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }
}
