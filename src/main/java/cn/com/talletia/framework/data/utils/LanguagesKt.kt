/*
 * Holds the shared constants for the language setting and a helper that resolves one string
 * resource in a chosen locale without switching the app's locale.
 */
@file:JvmName("LanguagesKt")

package cn.com.talletia.framework.data.utils

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

const val LANGUAGE_AUTO = "follow_system"
const val LANGUAGE_CHINESE = "zh_CN"
const val LANGUAGE_ENGLISH = "en_US"
const val LANGUAGE_BROADCAST = "com.talletia.softda.language"
const val LANGUAGE = "language"
const val TAG = "Languages"

fun Context.getStringByLocale(@StringRes resId: Int, locale: Locale): String {
    // The copy leaves the receiver's own configuration untouched; each call builds a new
    // configuration Context.
    val configuration = Configuration(this.resources.configuration)
    configuration.setLocale(locale)
    return this.createConfigurationContext(configuration).getString(resId)
}
