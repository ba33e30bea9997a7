/*
 * Holds the options for one update check; by default it is a non-test, patch-enabled, native setup
 * with RN version 3.01.
 */
package cn.com.talletia.router.appupdate

data class AppUpdateConfig constructor(
        ///是否是测试环境
        val isTestEnv: Boolean = false,
        //是否启用增量更新
        val usePatch: Boolean = true,
        //是否为原生应用
        val isNativeApplication: Boolean = true,
        //RN 版本号，默认为 3.01
        val rnVersion: String = "3.01"
)
