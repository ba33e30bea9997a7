package cn.com.talletia.android.util

/**
 * The patterns that RegexUtils matches input against.
 */
object RegexConstants {
    /** one or more Chinese characters and nothing else */
    const val REGEX_ZH = "^[\\u4e00-\\u9fa5]+$"
    /** a 15-digit ID card number */
    const val REGEX_ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}$"
    /** an 18-digit ID card number, its last place a digit or X */
    const val REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}([0-9Xx])$"
    /** eleven digits starting with 1 */
    const val PROBABLY_ZH_MOBILE_NUMBER_PATTERN = "^1\\d{10}$"
    /** a fixed-line number: an optional area code of 3 or 4 digits, then 7 or 8 digits */
    const val PROBABLY_ZH_TELPHONE_NUMBER_PATTERN = "^(0\\d{2,3}-?)?\\d{7,8}$"
    /** an http or https address */
    const val REGEX_HTTP_URL = "^(http|https)://[^\\s]+$"
    /** an e-mail address */
    const val REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
}
