package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * 员工号/员工长号转换
 *
 */
data class AccountConvertResult(
    /**
     * 员工短号
     */
    var employeeShortId: String = ""
):Serializable
