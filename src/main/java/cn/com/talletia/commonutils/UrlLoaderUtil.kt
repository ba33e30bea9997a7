/*
 * Reads the bundled config.json asset once into a string map and answers lookups by key;
 * initialize must run before getValueForKey, which otherwise throws on the lateinit map.
 */
package cn.com.talletia.commonutils

import android.content.Context

import java.nio.charset.Charset

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object UrlLoaderUtil {
    private lateinit var urlMap: Map<String, String>

    @JvmStatic
    fun getValueForKey(key: String) = urlMap[key].orEmpty()

    private fun toMap(json: JSONObject): Map<String, String> {
        val result = mutableMapOf<String, String>()
        for (key in json.keys()) result[key] = json.getString(key)
        return result
    }

    fun initialize(context: Context) {
        // Repeat calls reuse the first loaded map.
        if (!UrlLoaderUtil::urlMap.isInitialized) {
            val inputStream = context.assets.open("config.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val json = JSONObject(String(buffer, Charset.forName("UTF-8")))
            urlMap = toMap(json)
        }
    }
}
