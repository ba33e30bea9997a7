/*
 * Provides string helpers for Base64, URL encoding and comparison, time-based ids, keyword
 * highlighting and emptiness checks. The only state is idCounter, which getUniqueStrId shares
 * across calls under the object's lock. Most helpers call isEmpty first, so null, "" or the text
 * "null" in any case is treated as missing and usually yields an empty string.
 */
package cn.com.talletia.app.base.data.api.model

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import cn.com.talletia.app.base.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * “字符串”工具类
 *
 * 工具类不负责对传入的参数合法性进行验证，需要在调用成员函数之前，自行对入参的有效性进行判断。
 */
object StringUtils {

    /**
     * 将style的color颜色值替换为colorId对应的颜色
     */
    fun replaceStyleColor(msg: String, colorId: Int): String {

        // The captured color text is replaced by the integer colorId as is, e.g. "style =
        // 'color:#f00'" with colorId 5 becomes "style='color:5'".
        return msg.replace(("style(\\s*)=(\\s*)'color:(\\S+)'").toRegex(), "style='color:$colorId'")
    }

    /**
     * Base64编码
     * @param str 字符串（必填）
     * @return 字符串（$str为空时，返回空字符串）
     */
    fun getBase64(str: String?): String? {
        // Because isEmpty is used, "NULL" returns "" just like null; NO_WRAP keeps line breaks out
        // of the output.
        var result = ""
        if (str != null && !isEmpty(str)) {
            result = String(
                Base64.encode(str.toByteArray(charset =StandardCharsets.UTF_8 ), Base64.NO_WRAP),
                StandardCharsets.UTF_8
            )
        }
        return result
    }


    /**
     * 全面的时间(yyyyMMddHHmmssSSS)
     * @return 时间串
     */
    fun getCompleteTimeStr1(): String? {
        val dt = Date(System.currentTimeMillis())
        // Uses the default locale and time zone, giving 17 digits down to the millisecond.
        val sdf =
            SimpleDateFormat("yyyyMMddHHmmssSSS")
        return sdf.format(dt)
    }

    fun getDecodeURL(url: String): String {
        return try {
            // Form decoding: '+' becomes a space and %XX sequences become UTF-8 characters; a
            // malformed sequence throws IllegalArgumentException, which is not caught here.
            URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 针对工号短码中出现的异常难题的解决方案：（删除非数字字符）|（首位、尾空格去除）
     *
     * @param cardNum
     * @return id
     */
    fun getEmployeeShortId(cardNum: String?): String? {

        // Every non-digit is removed, e.g. " A01-23 " becomes "0123".
        val numPipe: Pattern = Pattern.compile("[^0-9]")
        val matcher = numPipe.matcher(cardNum)
        var result = matcher.replaceAll("")//删除字符串中特殊字符

        //去除首位空格和tab按键空格
        result = result.trim { it <= ' ' }

        return result
    }


    /**
     * Base64解码
     * @param str 字符串（必填）
     * @return 字符串
     */
    fun getFromBase64(str: String): String {
        var result = ""
        if (!isEmpty(str)) {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException;
            // empty or "null" input returns "".
            val base64 = Base64.decode(str, Base64.NO_WRAP)
            result = String(base64, charset = StandardCharsets.UTF_8)
        }
        return result
    }


    /**
     * 将中文或其他特殊字符转换成标准的编码，并将"+"替换为"%20"
     * @param param 字符串（必填）
     * @return 字符串（$param为空时，返回空字符串）
     */
    fun getURL(param: String): String {
        var result: String
        result = ""
        if (!isEmpty(param)) {
            result = try {
                val encn = URLEncoder.encode(param, "UTF-8")
                // URLEncoder turns spaces into '+' and a literal '+' into %2B, so only spaces
                // become %20, e.g. "a b+c" gives "a%20b%2Bc".
                encn.replace(("\\+").toRegex(), "%20")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }
        return result
    }

    /**
     * Sequence number shared by getUniqueStrId; it is only read and incremented inside that
     * method's synchronized block.
     */
    var idCounter = 0
    /**
     * 获取唯一标识符
     * 同一时间生成的id中，用递增序号表示同一时间的先后顺序
     * @return 字符串
     */
    fun getUniqueStrId(): String {

        val completeTimeStr = getCompleteTimeStr1()
        synchronized(this) {
            // Appends the counter modulo 4096 as three hex digits, e.g. counter 10 gives "00a" and
            // 4106 also gives "00a", so ids from one millisecond stay distinct only across 4096
            // calls.
            return String.format(
                "%s%03x",
                completeTimeStr,
                idCounter++ % 4096
            )
        }
    }

    /**
     * 获取url里的字符串片段，用于比较
     *
     */
    fun getUrlInfo(url: String?, isCaseInsensitive: Boolean): String {
        return try {
            var uri = Uri.parse(url)
            val sb = StringBuilder()
            val host = uri.host
            var port = uri.port
            if (port < 0) {
                port = 80
            }
            val path = uri.path
            val query = uri.query
            val fragment = uri.fragment
            sb.append(host).append(":").append(port).append(path)
            if (!TextUtils.isEmpty(query)) {
                sb.append("?").append(query)
            }
            if (!TextUtils.isEmpty(fragment)) {
                sb.append("#").append(fragment)
            }
            // The result is lowercased only when isCaseInsensitive is true, so comparisons of it ignore case.
            if (isCaseInsensitive) sb.toString().lowercase(Locale.getDefault()) else sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 给text字符串中matchText关键词所在的位置添加颜色后，返回
     */
    fun highLightWithText(text: String?, searchName: String, mContext: Context): SpannableString? {
        var ss = SpannableString(text)
        // Splitting on single spaces yields empty tokens for repeated spaces; setKeyWordHighlight
        // ignores them through isEmpty.
        val tokens : Array<String> =  searchName.split(" ").toTypedArray()
        for (search in tokens) {
            ss =  setKeyWordHighlight(ss, search, ContextCompat.getColor(mContext, R.color.highlight))
        }
        return ss
    }

    /**
     * 给多个Texts中包含关键字的字符串内容设置高亮颜色
     */
    fun highLightWithTexts(texts: MutableList<String>, searchName: String, context: Context?): SpannableStringBuilder? {
        val ssbAllLans = SpannableStringBuilder()
        val stringBuilder = SpannableStringBuilder(",")

        val tokens : Array<String> =  searchName.split(" ").toTypedArray()
        for (i in 0 until texts.size) {
            var ssb = SpannableString(texts.get(i))
            for (searchKey in tokens) {
                // Because of this case-insensitive contains check, context is dereferenced only
                // when a token actually occurs in the text.
                if (texts.get(i).lowercase(Locale.getDefault()).contains(searchKey.lowercase(Locale.getDefault())) ) {
                    ssb = setKeyWordHighlight(
                            ssb,
                        searchKey, ContextCompat.getColor(context!!, R.color.highlight)
                    )
                }
            }
            // The comma goes in only once something has been appended, so an empty first text also
            // drops the comma before the next one.
            if (ssbAllLans.length > 0) {//文本之间添加分隔符
                ssbAllLans.append(stringBuilder)
            }
            ssbAllLans.append(ssb)
        }

        return ssbAllLans
    }


    /**
     *
     * 判断字符串是否为空或者“null”的字符串<br>
     * “null”表示不区分为大小写
     * @param str 待判定的字符串
     *
     */
    fun isEmpty(str: String?): Boolean {
        // The text "null" in any case, with surrounding spaces, counts as empty, but a string of
        // only spaces does not, e.g. "  " returns false.
        return TextUtils.isEmpty(str) || "null" == str!!.lowercase(Locale.getDefault()).trim { it <= ' ' }
    }


    /**
     * 检查字符串是否是网址，如果是，返回true，如果不是，返回false
     * @param url 字符串（必填）
     * @return boolean 是否是网址
     */
    fun isHttpUrl(url: String): Boolean {
        val pattern =
            "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)"
        return !isEmpty(url) && Pattern.compile(pattern.trim { it <= ' ' }).matcher(
            url.trim { it <= ' ' }.lowercase(Locale.getDefault())
        )
            .matches()
    }


    /**
     * 将关键字字符串中的所有设置了前景色，如果本行大段文字中有多处关键字字段，都会被设置
     * 设置大小写不敏感模式
     * @param text
     * @param keyword
     * @param textColor 在不设置前景色时候，使用默认色
     * @return
     */
    fun setKeyWordHighlight(text: SpannableString, keyword: String?, @ColorInt textColor: Int): SpannableString {
        if (!isEmpty(keyword)) {
            // The keyword is quoted so regex characters match literally; spans are added to the
            // passed SpannableString itself, which is also the return value.
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(text)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                text.setSpan(
                    ForegroundColorSpan(textColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return text
    }

    /**
     *
     * 去除字符串首位的空格字符
     * @param str 待处理的字符串
     *
     */
    fun trim(str: String?): String?{
        if (!isEmpty(str)) {
            // Null, empty and "null" inputs all come back as "", never null.
            return str!!.trim { it <= ' ' }
        }

        return ""
    }
}
