/*
 * Wraps MmkvUtils key-value storage spread over three named files: a common file for booleans and
 * user-scoped strings, a default file for general strings and ints, and a separate file for the
 * SSO login address. The init block migrates the common and default SharedPreferences files
 * through SpMigrateManager when the object is first initialised, so migration runs before any
 * method here reads or writes. Each accessor names its target file and passes straight through to
 * MmkvUtils.
 */
package cn.com.talletia.framework.data.utils

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.migrate.SpMigrateManager
import kotlin.jvm.JvmStatic

/**
 * baseMMkvUtil
 *
 */
object BaseMMkvUtil {
    const val baseTag = "ZTEBase"

    const val iCenter_Common_SP = "iCenter_Common_SP"

    /** 默认存储[SharedPreferences]的名称 */
    const val DEFAULT_SHARED_PREF_FILE_NAME = "zte_kotlin_local_shared_file"

    init {
        SpMigrateManager.migrateSpFile(iCenter_Common_SP)
        SpMigrateManager.migrateSpFile(DEFAULT_SHARED_PREF_FILE_NAME)
    }

    @JvmStatic
    fun addOrModify(
        fileName: String,
        key: String,
        value: String
    ): Boolean {
        return MmkvUtils.put(key, value, fileName)
    }

    @JvmStatic
    fun addOrModifyInt(
        key: String,
        value: Int
    ): Boolean {
        // The int writers return true whatever MmkvUtils.put reports, whereas addOrModify returns
        // that result.
        MmkvUtils.put(key, value, DEFAULT_SHARED_PREF_FILE_NAME)
        return true
    }

    @JvmStatic
    fun addOrModifyInt(
        fileName: String,
        key: String,
        value: Int
    ): Boolean {
        MmkvUtils.put(key, value, fileName)
        return true
    }

    @JvmStatic
    fun getBooleanConfig(
        key: String,
        defValue: Boolean
    ): Boolean {
        // Booleans read and written here use the common file, not the default file used by the
        // string config methods.
        return MmkvUtils.getBoolean(key, defValue, iCenter_Common_SP)
    }

    @JvmStatic
    fun getInt(
        fileName: String,
        key: String,
        value: Int
    ): Int {
        return MmkvUtils.getInt(key, value, fileName)
    }

    @JvmStatic
    fun getString(
        fileName: String,
        key: String,
        defValue: String
    ): String {
        return MmkvUtils.getString(key, defValue, fileName)
    }

    /**
     * 获取SSO认证地址
     *
     * @return SSO认证地址
     */
    @JvmStatic
    fun getSSOAuthLoginIp(): String? {
        // The SSO address is kept in its own file "ssoAuthLoginAddressSP" under the key
        // "ssoAuthLoginIp"; with nothing stored, the empty default comes back.
        return  getString("ssoAuthLoginAddressSP", "ssoAuthLoginIp", "")
    }


    @JvmStatic
    fun getStringConfig(
        key: String,
        defValue: String
    ): String? {
        return getString(DEFAULT_SHARED_PREF_FILE_NAME, key, defValue)
    }

    @JvmStatic
    fun getStringUserIdConfig(
        key: String,
        defValue: String
    ): String? {
        // Reads from the common file, so a key written with setStringConfig, which goes to the
        // default file, is not visible here.
        return getString(iCenter_Common_SP, key, defValue)
    }

    @JvmStatic
    fun setBooleanConfig(
        key: String,
        value: Boolean
    ) {
        MmkvUtils.put(key, value, iCenter_Common_SP)
    }

    @JvmStatic
    fun setStringConfig(
        key: String,
        value: String
    ) {
        addOrModify(DEFAULT_SHARED_PREF_FILE_NAME, key, value)
    }

}
