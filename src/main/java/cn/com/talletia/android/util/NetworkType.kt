package cn.com.talletia.android.util

/**
 * The kind of the active network: none, Wi-Fi, mobile or another kind.
 */
enum class NetworkType {
    NONE, WIFI, MOBILE, OTHER
}
