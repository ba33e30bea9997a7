package cn.com.talletia.router.account

import java.io.Serializable

/**
 * 账号状态信息，AccountInterface.getUserStatus 的结果
 */
class UserStatus : Serializable
