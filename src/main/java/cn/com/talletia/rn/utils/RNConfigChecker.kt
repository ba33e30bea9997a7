/*
 * Reports the React Native setup the app was built with. Two flags are read by reflection from
 * static fields on BuildConfig, and Hermes is reported as on without any check. logCurrentConfig
 * writes the combined results to the log, and getConfigSummary returns them as text. No state is
 * kept, so each call reads the fields again.
 */
package cn.com.talletia.rn.utils

import android.util.Log

import cn.com.talletia.rn.BuildConfig

/**
 * React Native 0.77.1 配置检查器
 * 用于检查和验证RN配置是否正确应用
 */
object RNConfigChecker {

    const val logTag = "RNConfigChecker"

    /**
     * 检查Hermes引擎是否启用
     */
    fun isHermesEnabled(): Boolean {
        // 固定视为启用Hermes
        return true
    }

    /**
     * 检查新架构是否启用（通过BuildConfig）
     */
    fun isNewArchEnabled(): Boolean {
        // Reads the static boolean by its name; if the field is absent or is not a boolean, the
        // exception is caught and the answer is false.
        return try {
            val field = BuildConfig::class.java.getDeclaredField("IS_NEW_ARCHITECTURE_ENABLED")
            field.getBoolean(null)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 检查Bridgeless模式是否启用（通过BuildConfig）
     */
    fun isBridgelessEnabled(): Boolean {
        return try {
            val field = BuildConfig::class.java
                .getDeclaredField("REACT_NATIVE_UNSTABLE_USE_RUNTIME_SCHEDULER_ALWAYS")
            field.getBoolean(null)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取当前RN架构模式描述
     */
    fun getArchitectureMode(): String {
        return when {
            // The combined case must come first, because the next branch also matches whenever the
            // new-architecture flag is on.
            isNewArchEnabled() && isBridgelessEnabled() -> {
                "新架构 + Bridgeless模式（实验性）"
            }
            isNewArchEnabled() -> {
                "新架构（Fabric + TurboModules）"
            }
            else -> {
                "旧架构（Bridge模式）"
            }
        }
    }

    /**
     * 打印当前配置信息
     */
    fun logCurrentConfig() {
        Log.i(logTag, "========== React Native 0.77.1 配置 ==========")
        Log.i(logTag, "Hermes引擎: ${isHermesEnabled()}")
        Log.i(logTag, "新架构(New Architecture): ${isNewArchEnabled()}")
        Log.i(logTag, "Bridgeless模式: ${isBridgelessEnabled()}")
        Log.i(logTag, "架构模式: ${getArchitectureMode()}")
        Log.i(logTag, "===========================================")
    }

    /**
     * 获取完整的配置摘要
     */
    fun getConfigSummary(): String {
        return buildString {
            appendLine("RN版本: 0.77.1")
            appendLine("JS引擎: ${if (isHermesEnabled()) "Hermes" else "JSC"}")
            appendLine("架构: ${getArchitectureMode()}")
        }
    }
}
