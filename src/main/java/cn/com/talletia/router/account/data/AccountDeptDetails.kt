package cn.com.talletia.router.account.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 账号+部门信息
 *
 */
data class AccountDeptDetails(
    /**
     * 账号id
     */
    @SerializedName("id")
    var id: String = "",

    /**
     * 员工短号
     */
    @SerializedName("employeeShortId")
    var employeeShortId: String = "",

    @SerializedName("deptFullName")
    var deptFullName: String = "",

    /**
     * 中文名
     */
    @SerializedName("name")
    var name: String = "",

    /**
     * 英文名
     */
    @SerializedName("nameEn")
    var nameEn: String = "",

    /**
     * 头像
     */
    @SerializedName("headIcon")
    var headIcon: String = "",

    /**
     * 部门(英)
     */
    @SerializedName("deptFullNameEn")
    var deptFullNameEn: String = ""

):Serializable
