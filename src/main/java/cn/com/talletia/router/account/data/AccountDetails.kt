package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * 账号详情，AccountInterface 的查询结果
 */
class AccountDetails : Serializable
