/*
 * A Parcelable record of the signed-in user's profile and tenant fields, each nullable and
 * defaulting to an empty string; userNo simply returns userId.
 */
package cn.com.talletia.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 描述:账号信息
 **/
@Parcelize
class Account(

    var userId: String? = "",
    var employeeId: String? = "",
    var userName: String? = "",
    var nameEn: String? = "",
    var nameZn: String? = "",
    var departmentZh: String? = "",
    var departmentEn: String? = "",
    var userType: String? = "",
    var tenantId: String? = "",
    var tenantName: String? = "",
    var tenantNameEn: String? = "",
    var mobile: String? = "") : Parcelable {

    /**
     * 工号
     */
    val userNo: String?
        get() = userId

    /**
     * Only userId, userName, nameZn and nameEn go into the text; the other fields never appear in
     * logs built from it.
     */
    override fun toString(): String {
        return "account: $userId, userName: $userName, zn: $nameZn, cn: $nameEn"
    }


}
