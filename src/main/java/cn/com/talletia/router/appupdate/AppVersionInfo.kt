/*
 * Carries a target app's description, developer, current version and the list of its past updates.
 */
package cn.com.talletia.router.appupdate

import java.io.Serializable

/**
 * Because the class is Serializable, writing it with Java serialization succeeds only if the
 * versionHistory list and its elements are serializable.
 */
data class AppVersionInfo constructor(
        /**
         * 简略介绍
         */
        val summary: String,
        /**
         * 开发单位
         */
        val developers: String,
        /**
         * 目前的软件版本信息
         */
        val versionInfo: String,
        /**
         * 目前的软件版本名字
         */
        val versionName: String,
        /**
         * 当前目标 App 的历史更新记录
         */
        val versionHistory: List<VersionInfoItem>
) : Serializable
