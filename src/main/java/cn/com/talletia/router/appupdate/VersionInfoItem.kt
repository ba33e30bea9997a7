package cn.com.talletia.router.appupdate

import java.io.Serializable

/**
 *版本信息
 */
data class VersionInfoItem(
    val id:String,
    val versionName:String,
    val publishDate:String,
    val versionInfo:String,
):Serializable
