package cn.com.talletia.router.account

import java.io.Serializable

/**
 * ExtendInfo.detail 的一项：信息展示顺序
 */
class ExtendDetail : Serializable
