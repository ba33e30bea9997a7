/*
 * Serializable holder of an account id, name and account name, each null until set; toString
 * prints all three.
 */
package cn.com.talletia.router.account

import java.io.Serializable

/**
 * 账号展示数据的主信息：账号 id、姓名、账号名
 */
class MainInfo : Serializable {
    var accountId: String? = null
    var name: String? = null
    var accountName: String? = null

    override fun toString(): String = "MainInfo(accountId=$accountId, name=$name, accountName=$accountName)"
}
