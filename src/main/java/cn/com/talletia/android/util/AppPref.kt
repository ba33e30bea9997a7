/*
 * Reads and writes simple settings in a private SharedPreferences file named "app", and is marked
 * deprecated in favour of MmkvUtils. Every write, remove and clear opens its own editor and calls
 * apply, so each change is visible in memory at once while the disk write happens in the
 * background. Missing keys read back as "", false or 0.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.ReplaceWith

@Deprecated("please use MmkvUtils instead")
class AppPref(context: Context) {
    companion object {
        @Deprecated(
                message = "Deprecated method",
                replaceWith = ReplaceWith(
                        expression = "MmkvUtils",
                        imports = ["cn.com.talletia.android.util.MmkvUtils"]
                )
        )
        fun newInstance(context: Context): AppPref {
            return AppPref(context)
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("app",Context.MODE_PRIVATE)

    /**
     * Returns "" for a missing key, which cannot be told apart from a stored empty string without
     * calling contains.
     */
    operator fun get(key: String): String = prefs.getString(key, "")!!

    /**
     * Reading a key with a getter of a different type than the one it was stored with throws
     * ClassCastException.
     */
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
    fun getFloat(key: String): Float = prefs.getFloat(key, 0f)
    fun getInt(key: String): Int = prefs.getInt(key, 0)
    fun getLong(key: String): Long = prefs.getLong(key, 0)

    /**
     * The put overload is chosen by the static type of value, and that type fixes which getter can
     * read the key back later.
     */
    fun put(key: String,value: String){
        prefs.edit().putString(key, value).apply()
    }

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String){
        prefs.edit().remove(key).apply()
    }

    fun clear(){
        prefs.edit().clear().apply()
    }

    fun put(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    fun put(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

}
