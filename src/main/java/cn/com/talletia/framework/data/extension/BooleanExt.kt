package cn.com.talletia.framework.data.extension

/**
 * 三段式的trueFormSuccess&falseFormSuccess
 * Success (Java) passes null to this constructor, so the class is abstract rather than sealed.
 */
abstract class BooleanExt<out T>(@Suppress("UNUSED_PARAMETER") marker: Any? = null)
