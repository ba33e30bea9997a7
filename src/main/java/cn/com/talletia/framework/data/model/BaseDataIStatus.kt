/*
 * Pairs a status with optional data, which is null when absent.
 */
package cn.com.talletia.framework.data.model

open class BaseDataIStatus<S:IStatus, T>(val status:S,
                                    val data: T?=null)
