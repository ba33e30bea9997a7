/*
 * Wraps a React Native ReadableMap so that reads fall back to a default instead of failing. Each
 * typed getter returns the stored value only when the key is non-empty, present and not null, and
 * otherwise returns the caller's default. getMap wraps a nested map the same way, and returns null
 * when there is none, so chained reads need null checks.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.text.TextUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator

class ReadableMapZte(private val mReadableMap: ReadableMap) {

    public fun getBoolean(key: String, defaultValue: Boolean) : Boolean {
        if(!TextUtils.isEmpty(key) && mReadableMap.hasKey(key) && !mReadableMap.isNull(key)){
            return mReadableMap.getBoolean(key)
        }
        return  defaultValue
    }
    public fun getDouble(key: String, defaultValue: Double) : Double {
        if(!TextUtils.isEmpty(key) && mReadableMap.hasKey(key) && !mReadableMap.isNull(key)){
            return mReadableMap.getDouble(key)
        }
        return  defaultValue
    }
    public fun getInt(key: String, defaultValue: Int) : Int {
        if(!TextUtils.isEmpty(key) && mReadableMap.hasKey(key) && !mReadableMap.isNull(key)){
            return mReadableMap.getInt(key)
        }
        return  defaultValue
    }

    /**
     * Iterates the wrapped map's raw keys, so keys whose values are null are included.
     */
    public fun getKeySet(): ReadableMapKeySetIterator {
        return mReadableMap.keySetIterator()
    }
    public fun getMap(key: String): ReadableMapZte? {
        var result : ReadableMapZte? = null
        // An empty key, an absent key and a null value all give null.
        if(!TextUtils.isEmpty(key) && mReadableMap.hasKey(key) && !mReadableMap.isNull(key)){
            val map =  mReadableMap.getMap(key)
            if(map != null){
                result = ReadableMapZte(map)
            }
        }
        return result
    }
    public fun getString(key: String, defaultValue: String) : String {
        var result : String = defaultValue
        if(!TextUtils.isEmpty(key) && mReadableMap.hasKey(key) && !mReadableMap.isNull(key)){
            // If getString still returns null, the result is "" rather than defaultValue.
            result = mReadableMap.getString(key)?:""
        }
        return  result
    }

}
