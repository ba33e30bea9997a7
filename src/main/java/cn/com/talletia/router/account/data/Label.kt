package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * 个人标签，AccountInterface.getLabelListInfo 的一项
 */
class Label : Serializable
