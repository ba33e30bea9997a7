package cn.com.talletia.framework.data.extension

/**
 * 三段式的trueFormSuccess&falseFormSuccess
 */
sealed class BooleanExt<out T>
