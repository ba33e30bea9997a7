/*
 * Fixes the status type to Status; data still defaults to null.
 */
package cn.com.talletia.framework.data.model

open class BaseDataStatus<T>(status:Status, data:T? = null):BaseDataIStatus<Status, T>(status, data)
