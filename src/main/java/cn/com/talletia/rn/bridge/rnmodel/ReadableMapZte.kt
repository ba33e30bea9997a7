package cn.com.talletia.rn.bridge.rnmodel

import android.text.TextUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator

/**
 * Wraps a ReadableMap so that an empty key, a missing key or a JS null returns the caller's
 * default instead of throwing.
 */
class ReadableMapZte(private val mReadableMap: ReadableMap) {

    public fun getBoolean(k: String, defaultValue: Boolean) : Boolean {
        if(!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(k)){
            return mReadableMap.getBoolean(k)
        }
        return  defaultValue
    }
    public fun getDouble(k: String, defaultValue: Double) : Double {
        if(!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(k)){
            return mReadableMap.getDouble(k)
        }
        return  defaultValue
    }
    public fun getInt(k: String, defaultValue: Int) : Int {
        if(!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(k)){
            return mReadableMap.getInt(k)
        }
        return  defaultValue
    }

    public fun getKeySet(): ReadableMapKeySetIterator {
        return mReadableMap.keySetIterator()
    }
    /**
     * Returns null for an empty, missing or null key. A nested map is wrapped as well.
     */
    public fun getMap(k: String): ReadableMapZte? {
        var result : ReadableMapZte? = null
        if(!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(k)){
            val map =  mReadableMap.getMap(k)
            if(map != null){
                result = ReadableMapZte(map)
            }
        }
        return result
    }
    public fun getString(k: String, v: String) : String {
        var result : String = v
        if(!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(k)){
            // If getString still returns null, the result is "" rather than v.
            result = mReadableMap.getString(k)?:""
        }
        return  result
    }

}
