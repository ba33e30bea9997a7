package cn.com.talletia.router.account.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 账号信息-联系方式
 *
 */
data class AccountDetailsContact(
    /**
     *  主键
     */
    @SerializedName("id")
    var id: String = "",

    /**
     * 员工短号
     */
    @SerializedName("employeeShortId")
    var employeeShortId: String = "",

    /**
     * 员工长号
     */
    @SerializedName("employeeFullId")
    var employeeFullId: String = "",

    /**
     * 信息类型
     */
    @SerializedName("infoType")
    var infoType: Int = 0,

    /**
     * 所属国家码
     */
    @SerializedName("countryCode")
    var countryCode: String = "",

    /**
     * 所属国家编号
     */
    @SerializedName("countryNum")
    var countryNum: String = "",

    /**
     * 主号码
     */
    @SerializedName("mainNumber")
    var mainNumber: String = "",

    /**
     * 中文名
     */
    @SerializedName("countryChName")
    var countryChName: String = "",

    /**
     * 英文名
     */
    @SerializedName("countryEnName")
    var countryEnName: String = "",

    /**
     * 创建时间
     */
    @SerializedName("createdDate")
    var createdDate: Long = 0L,

    /**
     * 更新时间
     */
    @SerializedName("updatedDate")
    var updatedDate: Long = 0L

):Serializable
