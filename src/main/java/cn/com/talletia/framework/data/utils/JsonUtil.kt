package cn.com.talletia.framework.data.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.reflect.Type
import kotlin.jvm.JvmOverloads

/**
 * Json工具类。
 */
class JsonUtil {

    init {
        // This blocks creating instances. All members are in the companion object and are meant to
        // be used statically.
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {

        /**
         * serializeNulls Gson
         */
        @JvmField
        val nullSerializingGson = createGson(true)

        /**
         * Gson
         */
        @JvmField
        val gson = createGson(false)

        /**
         * 获取默认的Gson, 该Gson 不会输出json对象值为null的属性。
         *
         * @return Gson
         */
        fun getGson(): Gson {
            // Passing true returns the Gson built without serializeNulls, so this default omits
            // null fields, unlike toJson, whose default writes them.
            return getGson(true)
        }

        /**
         * 根据ignoreNulls 返回 Gson。
         * @param ignoreNulls 是否忽略空值.
         *
         * @return Gson
         */

        fun getGson(ignoreNulls: Boolean): Gson {
            // ignoreNulls true selects gson, the instance created without serializeNulls.
            return if (ignoreNulls) gson else nullSerializingGson
        }

        /**
         * 将java对象转换成json格式的字符串，默认会输出json对象值为null的属性(key也会输出)。
         *
         * @param object    Java Object
         * @param serialize 是否序列化空值
         */
        @JvmOverloads
        fun toJson(`object`: Any, serialize: Boolean = true): String {
            // serialize defaults to true, so null properties are written as "key": null; pass
            // false to drop them. @JvmOverloads gives Java callers the single-argument form too.
            return (if (serialize) nullSerializingGson else gson).toJson(`object`)
        }

        /**
         * 将java对象转换成json格式的字符串，默认会输出json对象值为null的属性(key也会输出)。
         * 注意：这里指定的typeOfSrc是 泛型对象，而不是具体的对象类型, 如果不指定泛型，将会丢失类型信息。
         *
         * @param src       Object Java Object
         * @param typeOfSrc json 要转换的类型对象。
         * @param serialize 是否序列化空值
         */
        @JvmOverloads
        fun toJson(src: Any, typeOfSrc: Type, serialize: Boolean = true): String {
            // typeOfSrc carries the generic arguments that src's runtime class loses through
            // erasure, e.g. getListType(String::class.java) for a List<String>.
            return (if (serialize) nullSerializingGson else gson).toJson(src, typeOfSrc)
        }

        /**
         * 将json格式的字符串，转换成Java对象。
         * 注意：这里指定的type是 泛型对象，而不是具体的对象类型, 如果不指定泛型，将会丢失类型信息。
         *
         * @param json json字符串
         * @param type object的类型
         */

        fun <T> fromJson(json: String, type: Type): T {
            // serializeNulls only changes output, so parsing behaves the same with either Gson.
            // The cast to T is unchecked and only fails when the value is used.
            return nullSerializingGson.fromJson<T>(json, type)
        }

        /**
         * 将json格式转换成java对象。
         *
         * @param json json字符串
         * @param type object的类型
         */

        fun <T> fromJson(json: String, type: Class<T>): T {
            return nullSerializingGson.fromJson(json, type)
        }

        /**
         * 将json格式转换成java对象。
         *
         * @param reader json字符串的字符流
         * @param type   object的类型
         */

        fun <T> fromJson(reader: Reader, type: Class<T>): T {
            return nullSerializingGson.fromJson(reader, type)
        }

        /**
         * 将json格式转换成java对象。
         * 注意：这里指定的type是 泛型对象，而不是具体的对象类型, 如果不指定泛型，将会丢失类型信息。
         *
         * @param reader json字符串的字符流
         * @param type   object的类型
         */

        fun <T> fromJson(reader: Reader, type: Type): T {
            return nullSerializingGson.fromJson<T>(reader, type)
        }

        /**
         * 创建Gson
         *
         * @param serializeNulls 是否序列化空值
         */

        fun createGson(serializeNulls: Boolean): Gson {
            val gsonBuilder = GsonBuilder()
            if (serializeNulls) {
                // Without this call Gson skips properties whose value is null when writing.
                gsonBuilder.serializeNulls()
            }
            return gsonBuilder.create()
        }

        /**
         * 获取List Type
         *
         * @param type 原始类型
         */

        fun getListType(type: Type): Type {
            // For example, getListType(String::class.java) gives java.util.List<String>, which
            // fromJson can use to build typed elements.
            return TypeToken.getParameterized(MutableList::class.java, type).type
        }

        /**
         * 获取数组Type
         *
         * @param type 原始类型
         */

        fun getArrayType(type: Type): Type {
            return TypeToken.getArray(type).type
        }

        /**
         * 获取Map Type
         *
         * @param keyType   key的原始类型
         * @param valueType value的原始类型
         */

        fun getMapType(keyType: Type, valueType: Type): Type {
            return TypeToken.getParameterized(MutableMap::class.java, keyType, valueType).type
        }

        /**
         * 获取Set Type
         *
         * @param type 原始类型
         */

        fun getSetType(type: Type): Type {
            return TypeToken.getParameterized(MutableSet::class.java, type).type
        }

        /**
         * 获取自定义 Type
         *
         * @param rawType       最外层类型
         * @param typeArguments 泛型类型
         */

        fun getType(rawType: Type, vararg typeArguments: Type): Type {
            // For example, getType(Map::class.java, String::class.java, Int::class.javaObjectType)
            // gives Map<String, Integer>.
            return TypeToken.getParameterized(rawType, *typeArguments).type
        }
    }
}
