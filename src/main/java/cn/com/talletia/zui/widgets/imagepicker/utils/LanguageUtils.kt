/*
 * Chooses the app's Locale from a stored preference and applies it to a Context's resources.
 * getLocaleLanguage reads the saved key through MmkvUtils, passes it through
 * LanguageUtilsKt.toLanguageCode, and maps the result to Simplified Chinese or English.
 * setConfiguration calls it and writes that Locale into the Context's configuration.
 */
package cn.com.talletia.zui.widgets.imagepicker.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.Log
import androidx.core.os.ConfigurationCompat
import cn.com.talletia.android.util.MmkvUtils
import java.util.Locale

object LanguageUtils {

    /* 获取系统的语言*/
    fun getSystemLocale(): Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        ?: Locale.getDefault()

    /**
     * 获取当前设置的语言
     */
    fun getLocaleLanguage(mContext: Context): Locale {
        // The stored value defaults to "follow_system" when nothing has been saved.
        val language = LanguageUtilsKt.toLanguageCode(
            MmkvUtils.getString(
                "language",
                "follow_system",
                "language"
            )
        )
        Log.i(
            LanguageUtils::class.java.simpleName,
            "系统语言是：${Locale.getDefault()},通过configuration获取的语言是：${getSystemLocale()}")
        // Unknown codes fall back to English, so this returns only SIMPLIFIED_CHINESE or ENGLISH.
        return when (language) {
            "follow_system" -> {
                // Only the language part is compared, so zh_TW matches "zh" and also gets
                // Simplified Chinese.
                if (getSystemLocale().language == Locale.CHINA.language) {
                    Locale.SIMPLIFIED_CHINESE
                } else {
                    Locale.ENGLISH
                }
            }
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "en_US" -> Locale.ENGLISH
            else -> Locale.ENGLISH
        }
    }

    /**
     * 设置当前语言
     */
    fun setConfiguration(mContext: Context) {
        val locale: Locale = getLocaleLanguage(mContext)
        Log.i(LanguageUtils::class.java.simpleName, "setConfiguration设置语言是Success Change Language To: $locale")
        val configuration = mContext.resources.configuration

        @Suppress("DEPRECATION") val displayMetrics = mContext.resources.displayMetrics
        // Below API 24 the locale field is set directly; from API 24 setLocale is used instead.
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = locale
            mContext.resources.updateConfiguration(configuration, displayMetrics)
        } else {
            configuration.setLocale(locale)
            // The returned Context is discarded, so the updateConfiguration call on the next line
            // is what changes this Context's resources.
            mContext.createConfigurationContext(configuration)
            mContext.resources.updateConfiguration(configuration, displayMetrics)
        }
    }

}
