/*
 * Implements ARouter's SerializationService with Gson and registers it under a route path so
 * ARouter can use it for JSON conversion.
 */
package cn.com.talletia.router.services

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

@Route(path = "/ztebase/json")
class JsonServiceImpl :SerializationService {
    /**
     * Assigned only in init, so calling any conversion before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson
    override fun init(context: Context?) {
        gson = GsonBuilder() .create()
    }

    override fun <T : Any?> json2Object(text: String?, clazz: Class<T>?): T {
        return gson.fromJson(text, clazz)

    }

    override fun object2Json(instance: Any?): String {
        return gson.toJson(instance)

    }

    /**
     * Takes a Type rather than a Class, so generic targets such as List<Foo> keep their element
     * type.
     */
    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T {

        return gson.fromJson(input, clazz)

    }
}
