package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

/**
 * Key-value store contract. Every getter returns its defaultValue when the key is absent, and
 * every put reports whether the write succeeded. An empty fileName selects the default store
 * rather than a named one. getStringSet, clearAll and getTotalSize name their own file, so they
 * can reach a store other than the one the implementation was built for. All other keyed calls act
 * on that built-in store. remove and removeValueForKey each delete a single key.
 */
interface IMmkv {

    /**
     * 获取fileName对应存储的总大小
     * @param fileName 文件名，为空时使用默认存储
     */
    fun getTotalSize(fileName: String = ""): Long

    /**
     * 获取key对应的Int值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     */
    fun getInt(key: String, defaultValue: Int = 0): Int

    /**
     * 根据key请求double值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     * @return double
     */
    fun getDouble(key: String, defaultValue: Double = 0.0): Double

    /**
     * 获取key对应的Float值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     */
    fun getFloat(key: String, defaultValue: Float = 0f): Float

    /**
     * 获取key对应的Long值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     */
    fun getLong(key: String, defaultValue: Long = 0L): Long

    /**
     * 根据key请求对应的Boolean值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     * @return Boolean
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    /**
     * 根据key查询对应的String值
     * @param key 键
     * @param defaultValue key对应的值不存在时，返回的默认值
     * @return String
     */
    fun getString(key: String, defaultValue: String = ""): String

    /**
     * 从指定文件中查询key对应的String集合
     * @return Set<String>
     */
    fun getStringSet(key: String, defaultValue: Set<String>,
                     fileName: String,
                     cryptKey: String?): Set<String>

    /**
     * 根据key查询对应的Parcelable值
     * @param key 键
     * @return Parcelable?
     */
    @Suppress("AVOID_GENERIC_USAGE")
    fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable?


    /**
     * 从SharedPreferences导入数据
     */
    fun importFromSharedPreferences(preferences: SharedPreferences)


    /**
     * 移除key对应的存储值
     */
    fun removeValueForKey(key: String)

    /**
     * 判断是否存储了key键对应的值
     */
    fun hasKey(key: String): Boolean

    /**
     * 根据key和value对应存储一个Int类型的数据
     * @param key 键
     * @param value 待存值
     */
    @Suppress("AVOID_PRIMITIVE")
    fun put(key: String, value: Int): Boolean

    /**
     * 根据key和value存储一个Double类型的数据
     * @param key 键
     * @param value 待存值
     */
    @Suppress("AVOID_PRIMITIVE")
    fun put(key: String, value: Double): Boolean


    /**
     * 根据key和value存储一个Float类型的数据
     * @param key 键
     * @param value 待存值
     */
    @Suppress("AVOID_PRIMITIVE")
    fun put(key: String, value: Float): Boolean

    /**
     * 根据key和value存储一个Long类型的数据
     * @param key 键
     * @param value 待存值
     */
    @Suppress("AVOID_PRIMITIVE")
    fun put(key: String, value: Long): Boolean

    /**
     * 根据key和value存储一个Boolean类型的数据
     * @param key 键
     * @param value 待存值
     */
    @Suppress("AVOID_PRIMITIVE")
    fun put(key: String, value: Boolean): Boolean

    /**
     * 根据key和value存储一个String类型的数据
     * @param key 键
     * @param value 待存值
     */
    fun put(key: String, value: String): Boolean

    /**
     * @param key String
     * @param value Set<String>
     */
    fun putStringSet(key: String, value: Set<String>): Boolean

    /**
     * @param key 键
     * @param value 待存的Parcelable值
     */
    fun put(key: String, value: Parcelable): Boolean

    /**
     * 清空所有数据
     */
    fun clearAll(fileName: String = "")

    /**
     * 移除key对应的存储值
     */
    fun remove(key: String)


    /**
     * 初始化Mmkv
     */
    fun init(context: Context): String

}
