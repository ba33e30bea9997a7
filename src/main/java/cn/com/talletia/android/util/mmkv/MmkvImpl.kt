/*
 * Adapts the IMmkv contract to Tencent's MMKV key-value store. Each method opens the store named
 * by a file name and optional crypt key through openMmkv and hands the call straight to the
 * matching MMKV method, so no store handle is cached. An empty file name selects MMKV's default
 * store. MMKV needs init to have run once before any store is opened.
 */
package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import android.text.TextUtils

import com.tencent.mmkv.MMKV

class MmkvImpl(val fileName:String, private val cryptKey : String? = null): IMmkv{
    
    /**
     * An empty name opens the default store, any other name opens the store with that ID, both in
     * single-process mode; the !! throws if MMKV returns null.
     */
    private fun openMmkv(fileName : String, cryptKey: String? = null): MMKV{
        return if (TextUtils.isEmpty(fileName)) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        }else{
            MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        }
    }
    
    /**
     * Acts on the store named by the argument, not this instance's fileName, and opens it without
     * cryptKey; with the interface default "" it clears the default store.
     */
    override fun clearAll(fileName: String) {
        openMmkv(fileName).clearAll()
    }
    
    
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return openMmkv(this.fileName, this.cryptKey).decodeBool(key, defaultValue)
    }
    
    override fun getDouble(key: String, defaultValue: Double): Double {
        return openMmkv(this.fileName, this.cryptKey).decodeDouble(key, defaultValue)
    }
    
    override fun getFloat(key: String, defaultValue: Float): Float {
        return openMmkv(this.fileName, this.cryptKey).decodeFloat(key, defaultValue)
    }
    
    override fun getInt(key: String, defaultValue: Int): Int {
        return openMmkv(this.fileName, this.cryptKey).decodeInt(key, defaultValue)
    }
    
    override fun getLong(key: String, defaultValue: Long): Long {
        return openMmkv(this.fileName, this.cryptKey).decodeLong(key, defaultValue)
    }
    
    override fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable? {
        return openMmkv(this.fileName, this.cryptKey).decodeParcelable(key, clazz)
    }
    
    /**
     * decodeString returns a nullable String, so the cast throws if MMKV hands back null.
     */
    override fun getString(key: String, defaultValue: String): String {
        return openMmkv(this.fileName, this.cryptKey).decodeString(key, defaultValue) as String
    }
    
    /**
     * Unlike the other getters, this reads from the fileName and cryptKey passed in, so one
     * instance can read a set from any store.
     */
    override fun getStringSet(
        key: String,
        defaultValue: Set<String>,
        fileName: String,
        cryptKey: String?
    ): Set<String> {
        return openMmkv(fileName, cryptKey).decodeStringSet(key, defaultValue) as Set<String>
    }
    
    /**
     * Like clearAll, measures the store named by the argument and opens it without this instance's
     * cryptKey.
     */
    override fun getTotalSize(fileName: String): Long {
        return openMmkv(fileName).totalSize()
    }
    
    override fun hasKey(key: String): Boolean {
        return openMmkv(this.fileName, this.cryptKey).containsKey(key)
    }
    
    override fun importFromSharedPreferences(preferences: SharedPreferences) {
        openMmkv(this.fileName, this.cryptKey).importFromSharedPreferences(preferences)
    }

    /**
     * Returns MMKV's root directory; run it once before any other method, since opening a store
     * needs it.
     */
    override fun init(context: Context):String{
        return MMKV.initialize(context)
    }

    override fun put(key: String, value: String): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
    
    override fun putStringSet(key: String, value: Set<String>): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
    
    /**
     * Both removal methods delete the key from this instance's store.
     */
    override fun remove(key: String) {
        openMmkv(this.fileName, this.cryptKey).remove(key)
    }
    
    override fun removeValueForKey(key: String) {
        openMmkv(this.fileName, this.cryptKey).removeValueForKey(key)
    }
    
    override fun put(key: String, value: Boolean): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
    
    override fun put(key: String, value: Float): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
    
    override fun put(key: String, value: Long): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
    
    override fun put(key: String, value: Parcelable): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Double): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Int): Boolean {
        return openMmkv(this.fileName, this.cryptKey).encode(key, value)
    }
}
