package cn.com.talletia.android.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import cn.com.talletia.android.util.mmkv.IMmkv
import cn.com.talletia.android.util.mmkv.MmkvImpl
import com.tencent.mmkv.MMKV

/**
 * Every helper builds its IMmkv from its own fileName and cryptKey, so a read should pass the same
 * pair the matching write used.
 */
object MmkvUtils {

    /**
     * 获取一个 IMMKV 实现类
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getIMMKV(fileName: String = "", cryptKey: String? = null) : IMmkv {
        // A new MmkvImpl is built on every call; nothing is cached in this object.
        return MmkvImpl(fileName, cryptKey)
    }

    /**
     * MMKV has to be initialized before any other helper here is used. Returns the MMKV root
     * directory path.
     */
    fun init(context: Context) : String {
        return MMKV.initialize(context)
    }

    /** 查询是否存在对应的键值对
     * @param key                kv键
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun hasKey(key: String, fileName: String = "", cryptKey: String? = null)  : Boolean{
        return getIMMKV(fileName, cryptKey).hasKey(key)
    }

    /** MMKV 存入 String 类型
     * @param key                kv键
     * @param value              MMKV 支持的 String 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: String, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** MMKV 存入 Parcelable 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Parcelable 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Parcelable, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** 获取MMKV存储的 String 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getString(key: String, defaultValue: String = "", fileName: String = "", cryptKey: String? = null): String {
        return getIMMKV(fileName, cryptKey).getString(key, defaultValue)
    }

    /** MMKV 存入 Set<String> 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Set<String> 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun putStringSet(
        key: String,
        value: Set<String>,
        fileName: String = "",
        cryptKey: String? = null
    ): Boolean {
        return getIMMKV(fileName, cryptKey).putStringSet(key, value)
    }

    /** 获取MMKV存储的 Set<String> 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getStringSet(
        key: String,
        defaultValue: Set<String>,
        fileName: String = "",
        cryptKey: String? = null
    ): Set<String> {
        // Unlike the other getters, fileName and cryptKey go to getStringSet itself as well as to
        // getIMMKV.
        return getIMMKV(fileName, cryptKey).getStringSet(key, defaultValue, fileName, cryptKey)
    }

    /** MMKV 存入 Int 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Int 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Int, fileName: String = "", cryptKey: String? = null) {
       getIMMKV(fileName, cryptKey).put(key, value)
    }
    /** 获取MMKV存储的 Int 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getInt(key: String, defaultValue: Int = 0, fileName: String = "", cryptKey: String? = null) : Int{
        return getIMMKV(fileName, cryptKey).getInt(key, defaultValue)
    }

    /** MMKV 存入 Long 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Long 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Long, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** 获取MMKV存储的 Long 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getLong(key: String, defaultValue: Long = 0, fileName: String = "", cryptKey: String? = null) : Long{
        return getIMMKV(fileName, cryptKey).getLong(key, defaultValue)
    }

    /** MMKV 存入 Float 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Float 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Float, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** 获取MMKV存储的 Float 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getFloat(key: String, defaultValue: Float = 0f, fileName: String = "", cryptKey: String? = null) : Float{
        return getIMMKV(fileName, cryptKey).getFloat(key, defaultValue)
    }

    /** MMKV 存入 Boolean 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Boolean 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Boolean, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** 获取MMKV存储的 Boolean 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getBoolean(key: String, defaultValue: Boolean = false, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).getBoolean(key, defaultValue)
    }

    /** MMKV 存入 Double 类型
     * @param key                kv键
     * @param value              MMKV 支持的 Double 类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun put(key: String, value: Double, fileName: String = "", cryptKey: String? = null) : Boolean{
        return getIMMKV(fileName, cryptKey).put(key, value)
    }

    /** 获取MMKV存储的 Double 类型
     * @param key                kv键
     * @param defaultValue       如Key找不到对应值，返回 defaultValue
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun getDouble(key: String, defaultValue: Double = 0.0, fileName: String = "", cryptKey: String? = null) : Double{
        return getIMMKV(fileName, cryptKey).getDouble(key, defaultValue)
    }

    /** 获取MMKV存储的 Parcelable 类型
     * @param key                kv键
     * @param clazz              MMKV value 的Class类型
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>, fileName: String = "", cryptKey: String? = null) : T?{
        return getIMMKV(fileName, cryptKey).getParcelable(key, clazz) as T?
    }

    /** 获取整个MMKV的总大小
     * @param fileName           一个可选的自定义路径去存储文件
     */
    fun getTotalSize(fileName: String = ""): Long {
        // No cryptKey is passed, so the instance is built with a null cryptKey.
        return getIMMKV(fileName).getTotalSize()
    }

    /** 移除对应 fileName 目录MMKV文件的内容
     * @param fileName           一个可选的自定义路径去存储文件
     */
    fun clearAll(fileName: String = "") {
        // Built with a null cryptKey; fileName is also handed to clearAll itself.
        getIMMKV(fileName).clearAll(fileName)
    }

    /** 从SharedPreferences存储的内容导入MMKV，仅导入支持的数据类型
     * @param preferences        数据源的SharedPreferences
     * @param fileName           一个可选的自定义路径去存储文件
     */
    fun importFromSharedPreferences(preferences: SharedPreferences, fileName: String = "")  {
        // Built with a null cryptKey, whatever key other calls use for this fileName.
        getIMMKV(fileName).importFromSharedPreferences(preferences)
    }

    /** 从SharedPreferences存储的内容导入MMKV，仅导入支持的数据类型，并移除数据源的内容
     * @param preferences        数据源的SharedPreferences
     * @param fileName           一个可选的自定义路径去存储文件
     */
    fun importFromSharedPreferencesAndClear(preferences: SharedPreferences, fileName: String = "")  {
        // The import has to run before the clear below, or the source would already be empty.
        importFromSharedPreferences(preferences, fileName)
        // This clears every entry, including those of types the import skipped, so those values
        // are lost. apply() writes to disk asynchronously.
        preferences.edit().clear().apply()
    }

    /** 移除MMKV存储指定key的内容
     * @param key                kv键
     * @param fileName           一个可选的自定义路径去存储文件
     * @param cryptKey           一个可选的秘钥去存储敏感信息
     */
    fun removeValueForKey(key: String,fileName: String = "", cryptKey: String? = null) {
        getIMMKV(fileName, cryptKey).removeValueForKey(key)
    }

    /** 移除MMKV存储指定key的内容
     * @param key                kv键
     */
    fun remove(key: String, fileName: String = "", cryptKey: String? = null)  {
        getIMMKV(fileName, cryptKey).remove(key)
    }

    /**
     * JvmStatic and this one-argument overload let Java call MmkvUtils.getString(key) directly,
     * since Java cannot use Kotlin default arguments. Reads the default file with no cryptKey and
     * returns "" when the key is missing.
     */
    @JvmStatic
    fun getString(key : String):String{
        return getIMMKV().getString(key,"")
    }
}
