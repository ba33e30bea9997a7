/*
 * Deprecated React Native module, named "RNAppConfigManager", that gives JS environment codes plus
 * the current user's number and SSO token as module constants.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import java.util.HashMap

@Deprecated("Deprecated")
class RNAppConfigManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {

    /**
     * curEnv is fixed to the "prod" code "2". A null user number or token becomes an empty string,
     * because the map values must be non-null.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants = HashMap<String, Any>()
        constants["dev"] = "0"
        constants["beta"] = "1"
        constants["prod"] = "2"// 当前环境是什么
        constants["curEnv"] = "2"
        constants["userId"] = AccountApiUtils.getCurrUserNo()?:""
        constants["userToken"] = AccountApiUtils.getSSOToken(BaseApp.instance)?:""
        return constants
    }

    override fun getName(): String {
        return "RNAppConfigManager"
    }

    companion object {

        private const val E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST"
        const val MODULE_NAME = "RNAppConfigManager"
    }
}
