package cn.com.talletia.account

import androidx.annotation.Keep

import cn.com.talletia.framework.data.model.ErrorCode
import cn.com.talletia.framework.data.model.IStatus

/**
 * 登录相关状态封装类
 * @property failed Boolean 是否失败
 */
@Keep
sealed class LoginStatus(val failed: Boolean = false) : IStatus {
    /**
     * 空闲状态
     */
    object Idle : LoginStatus()

    /**
     * 登录中...
     * @property msg String
     * @constructor
     */
    data class Loading(val msg: String = "") : LoginStatus()

    /**
     * 登录成功
     *
     * @param account Account?
     * @constructor
     */
    data class Success(val account: Account?) : LoginStatus()

    /**
     * 登录失败
     *
     * @param msg String?
     * @param code String?
     * @param errorCode ErrorCode
     * @constructor
     */
    data class Failed(val msg: String? = "", val code: String? = "", val errorCode: ErrorCode = ErrorCode.Failure) : LoginStatus(true)

    /**
     * 登录取消
     */
    data class Cancel(val reason: LoginReason) : LoginStatus()
}
