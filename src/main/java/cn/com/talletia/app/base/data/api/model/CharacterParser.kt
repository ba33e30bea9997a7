/*
 * One shared instance, created lazily on first getInstance call. getSelling passes the string
 * through pinyin4j one char at a time, using a single lowercase, toneless format.
 */
package cn.com.talletia.app.base.data.api.model

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 汉字转拼音：getSelling 把每个汉字换成它的第一个读音（小写、无声调），其他字符原样保留
 */
class CharacterParser private constructor() {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    fun getSelling(chs: String): String {
        val sb = StringBuilder()
        for (c in chs) {
            // A lookup that throws is treated like a non-Chinese character, so that char is kept
            // and the call does not fail.
            val readings = try {
                PinyinHelper.toHanyuPinyinStringArray(c, format)
            } catch (e: Exception) {
                null
            }
            // A character with several readings takes only the first, and readings are joined with
            // no separator.
            if (readings != null && readings.isNotEmpty()) sb.append(readings[0]) else sb.append(c)
        }
        return sb.toString()
    }

    companion object {
        private val INSTANCE by lazy { CharacterParser() }

        @JvmStatic
        fun getInstance(): CharacterParser = INSTANCE
    }
}
