/*
 * Languages keeps the user's language choice in MMKV under the id and key "language" and turns it
 * into a Locale. A one-time import from the default SharedPreferences seeds that store, and
 * switchLanguage runs the import before its first read when isBaseApp is true. Every reader passes
 * the stored value through toLanguageKey so the old numeric values still resolve.
 * getLocaleLanguage, isChinese and isEnglish use the generic getLocale mapping. switchLanguage and
 * getLocaleLanguageWithContext add rules for two listed package names. setLocalLanType writes the
 * choice to both MMKV and the default preferences so the two stores agree.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.os.ConfigurationCompat
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.migrate.SpMigrateManager
import java.util.Locale

object Languages {
    /**
     * Reads the device-wide configuration from Resources.getSystem(), so a locale the app has
     * applied to its own resources does not change the result; if the locale list is empty it
     * falls back to Locale.getDefault().
     */
    fun getSystemLocale(): Locale {
        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        return locale ?: Locale.getDefault()
    }

    /**
     * 将默认sp文件中的数据导入到mmkv中，id为language，参考[MmkvUtils]逻辑；
     * 每个sp文件只迁移一次
     * @param context Context
     */
    fun migrateSpToMmkv(context: Context) {
        ZLogger.i(TAG, "language初始化：将sp数据转到mmkv,并删除sp保存的数据")

        // Below API 24 the name is built the same way the framework names the default preferences
        // file, so both branches point at the same file, and SpMigrateManager tracks migration per
        // file name.
        val prefName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PreferenceManager.getDefaultSharedPreferencesName(context)
        } else {
            "${context.packageName}_preferences"
        }
        // The migrated flag is set only after the import returns, so if the import throws, the
        // next call tries again instead of skipping the file for good.
        val fileMigrated = SpMigrateManager.isFileMigrated(prefName!!)
        if (!fileMigrated) {
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            MmkvUtils.importFromSharedPreferences(sp, LANGUAGE)
            SpMigrateManager.setFileMigrated(prefName, true)
        }
    }


    /**
     * 获取本地语言设置
     * @return 返回 follow_system、zh_CN、en_US 等
     */
    fun getLocalLanType(): String {
        // LANGUAGE_AUTO is passed as the fallback, so a fresh install with nothing stored follows
        // the system language.
        val rawType = MmkvUtils.getString(LANGUAGE, LANGUAGE_AUTO, LANGUAGE)
        //兼容老的用户保存的MMKV值
        val lanType = rawType.toLanguageKey()

        ZLogger.i(TAG, "---[getLocalLanType]---：lanType is $lanType (原始值：$rawType)")
        return lanType
    }

    /**
     * 兼容旧版存储值映射；旧版本以0、1、2作为存储值，映射为follow_system、zh_CN、en_US
     * @return String
     */
    fun String.toLanguageKey(): String {
        // For example, "1" becomes "zh_CN"; any other string such as "en_US", "fr" or "" is
        // returned unchanged and left to getLocale.
        return when (this) {
            "0" -> LANGUAGE_AUTO
            "1" -> LANGUAGE_CHINESE
            "2" -> LANGUAGE_ENGLISH
            else -> this
        }
    }

    /**
     * 根据本地设定，获取对应的locale
     * @param languageType 语言设置
     * @return 返回对应的locale
     */
    fun getLocale(languageType: String): Locale {
        val currentLocale = getSystemLocale()
        // Following the system gives only two results: a zh system gives SIMPLIFIED_CHINESE and
        // anything else, such as a Japanese system, gives ENGLISH. Other keys split on "_":
        // "en_US" gives Locale("en","US") and "fr" gives Locale("fr",""). A three-part key like
        // "zh_Hans_CN" takes the else branch and keeps only "zh".
        return when (languageType) {
            LANGUAGE_AUTO -> {
                if ("zh" == currentLocale.language) {
                    Locale.SIMPLIFIED_CHINESE
                } else {
                    Locale.ENGLISH
                }
            }
            else -> {
                val strings = languageType.split("_")
                if (strings.size == 2) {
                    Locale(strings[0], strings[1])
                } else {
                    Locale(strings[0], "")
                }
            }
        }
    }

    fun getLocaleLanguage(): Locale {
        val lanType = getLocalLanType()
        ZLogger.i(TAG, "系统语言是：${Locale.getDefault()},通过configuration获取的语言是：$lanType")
        return getLocale(lanType)
    }

    /**
     * 判断当前是否中文环境，方便下面业务代码
     * @return 是否中文
     */
    fun isChinese(): Boolean {
        // Locale equality compares language, country and variant. A stored "zh_CN" gives
        // Locale("zh","CN") and matches, but "zh_TW" or plain "zh" does not.
        return getLocaleLanguage() == Locale.SIMPLIFIED_CHINESE
    }

    /**
     * 判断当前是否英文环境，方便下面业务代码
     * @return 是否英文
     */
    fun isEnglish(): Boolean {
        // Only the language is compared, so a stored en_US (Locale("en","US")) and plain "en"
        // both count as English.
        return getLocaleLanguage().language == Locale.ENGLISH.language
    }

    /**
     * 设置Configuration可以切换语言，语言来源见[getLocaleLanguageWithContext]
     *
     * @param mContext 需要更新语言的Context
     */
    fun setConfiguration(mContext: Context) {
        ZLogger.i(TAG
            , "--[getLocaleLanguage]设置语言调用栈是：${TraceUtil.of(10)}")
        // Uses the package-aware resolution rather than getLocaleLanguage. It changes the
        // Context's own Configuration object and pushes it back through updateConfiguration, so it
        // changes that Resources instance and returns no new Context.
        val locale = getLocaleLanguageWithContext(mContext)
        val configuration = mContext.resources.configuration
        configuration.setLocale(locale)
        //将新的Configuration设置给Resources
        val resources = mContext.resources
        ZLogger.i(TAG, "setConfiguration设置语言是Success Change Language To: $locale")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * 设置国际化
     * @param lanType 语言类型，用于获取国际化key值
     */
    fun setLocalLanType(lanType: String) {
        ZLogger.i(TAG, "---[setLocalLanType]---：lanType is $lanType")
        // MMKV is the store every reader here uses; apply() writes the preferences copy
        // asynchronously.
        MmkvUtils.put(LANGUAGE, lanType, LANGUAGE)

        //同时写入默认sp，保持新旧一致
        val sp = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance)
        sp.edit().putString(LANGUAGE, lanType).apply()
    }

    /**
     * 根据保存的语言设置切换语言，返回应用了新配置的Context
     * @param context
     * @param isBaseApp 为true时先将sp数据迁移到mmkv
     */
    fun switchLanguage(context: Context, isBaseApp:Boolean = false): Context {
        ZLogger.i(TAG, "---[switchLanguage]---,是否来自BaseApp=$isBaseApp")
        // Importing first means the first launch after an upgrade reads a choice that was
        // previously held only in SharedPreferences.
        if (isBaseApp) {
            migrateSpToMmkv(context)
        }
        val language = MmkvUtils.getString(LANGUAGE, LANGUAGE_AUTO, LANGUAGE).toLanguageKey()
        val packageName = context.packageName
        val resources: Resources = context.resources
        val configuration = resources.configuration
        val currentLocale = configuration.locale
        ZLogger.i(TAG, "switchLanguage: mmkv保存的语言language: $language")
        // With follow-system in a non-listed app, a zh system gives SIMPLIFIED_CHINESE and, for
        // example, de-DE is kept as-is. In the two listed packages, zh becomes ENGLISH, pt-BR is
        // kept and pt-PT becomes ENGLISH. The Portuguese check cannot undo the zh result, because
        // ENGLISH has language "en".
        val locale = when (language) {
            LANGUAGE_AUTO -> {
                //当前系统支持的语种
                var locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Resources.getSystem().configuration.locales[0]
                } else Resources.getSystem().configuration.locale
                ZLogger.i(TAG, "LANGUAGE_AUTO:locale:" + locale.language + "locale.toLanguageTag" + locale.toLanguageTag())
                if ("zh" == locale.language) {
                    //默认中文，指定包名的应用除外
                    locale = if (packageName == "com.zlife.skynet" || packageName == "com.welvitor.zlife") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
                }
                // Only pt-BR is kept for these packages; pt-PT, for example, becomes English.
                // Other non-Chinese system languages are kept as-is.
                if (packageName == "com.zlife.skynet" || packageName == "com.welvitor.zlife") {
                    //指定包名的应用只保留巴西葡萄牙语，其它葡萄牙语使用英文
                    ZLogger.i(TAG, "equals(locale.toLanguageTag(1)")
                    if ("pt" == locale.language) {
                        ZLogger.i(TAG, "equals(locale.toLanguageTag(2)")
                        if (locale.toLanguageTag() != "pt-BR") {
                            ZLogger.i(TAG, "equals(locale.toLanguageTag(3)")
                            locale = Locale.ENGLISH
                        }
                    }
                }
                locale
            }
            // The stored LANGUAGE_ENGLISH key takes the else branch and becomes Locale("en","US")
            // through getLocale.
            LANGUAGE_CHINESE -> {
                //指定包名的应用除外
                if (packageName == "com.zlife.skynet" || packageName == "com.welvitor.zlife") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
            }
            else -> {
                getLocale(language)
            }
        }

        // This changes the process-wide default locale, which later Locale.getDefault() calls,
        // including the fallback in getSystemLocale, will return.
        Locale.setDefault(locale)
        ZLogger.i(TAG, "switchLanguage: Default:" + Locale.getDefault())
        // Below API 24 the passed Context's resources are updated in place and the same Context is
        // returned. On newer versions the caller must use the returned Context to see the new
        // locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        } else {   //android7.0 以上方式
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }
    }

    /**
     * 根据Context的包名获取对应的locale，可在application中使用
     */
    fun getLocaleLanguageWithContext(context: Context): Locale {
        val lanType = MmkvUtils.getString(LANGUAGE, LANGUAGE_AUTO, LANGUAGE).toLanguageKey()
        val packageName = context.packageName
        ZLogger.i(TAG, "$packageName 系统语言是：${Locale.getDefault()},通过configuration获取的语言是：$lanType")
        // Unlike switchLanguage, LANGUAGE_ENGLISH gives Locale.ENGLISH with no country, and no
        // Portuguese rule applies, so a pt-PT system stays pt-PT here.
        return when (lanType) {
            // A non-Chinese system language is kept, as switchLanguage keeps it.
            LANGUAGE_AUTO -> {
                if ("zh" == getSystemLocale().language) {
                    if (packageName == "com.zlife.skynet" || packageName == "com.welvitor.zlife") {
                        Locale.ENGLISH
                    } else {
                        Locale.SIMPLIFIED_CHINESE
                    }
                } else {
                    getSystemLocale()
                }
            }
            LANGUAGE_CHINESE -> {
                if (packageName == "com.zlife.skynet" || packageName == "com.welvitor.zlife") {
                    Locale.ENGLISH
                } else {
                    Locale.SIMPLIFIED_CHINESE
                }
            }
            LANGUAGE_ENGLISH -> {
                Locale.ENGLISH
            }
            else -> {
                getLocale(lanType)
            }
        }

    }

    /**
     * A single callback with no arguments, so an implementer has to read the new setting itself,
     * for example through getLocalLanType.
     */
    interface LanguageChangeHandler {
        fun onLanguageChanged()
    }
}
