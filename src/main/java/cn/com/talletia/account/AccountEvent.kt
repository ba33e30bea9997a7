package cn.com.talletia.account

/**
 * 描述:账号事件类
 **/
data class AccountEvent(val accountStatus: AccountStatus)
