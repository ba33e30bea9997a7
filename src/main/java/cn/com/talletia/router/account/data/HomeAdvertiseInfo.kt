package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * 首页广告位信息，AccountInterface 缓存的广告列表的一项
 */
class HomeAdvertiseInfo : Serializable
