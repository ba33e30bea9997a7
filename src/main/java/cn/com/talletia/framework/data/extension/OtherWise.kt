package cn.com.talletia.framework.data.extension

/**
 * 业务层不满足条件时的处理
 */
object OtherWise : BooleanExt<Nothing>()
