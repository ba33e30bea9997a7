package cn.com.talletia.account

import cn.com.talletia.framework.data.model.BaseDataIStatus

/**
 * 描述:账号状态类
 **/
class AccountStatus(
    status: LoginStatus, account: Account? = null) : BaseDataIStatus<LoginStatus, Account>(status, account)
