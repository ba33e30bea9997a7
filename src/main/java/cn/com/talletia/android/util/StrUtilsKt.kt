/*
 * Provides string helpers for Android UI text: URL encoding, decoding and checks, HTML escaping
 * and inline color rewriting, digit-based splitting of an employee id, and keyword highlighting.
 * The highlight functions all rest on the SpannableString overload of setKeyWordHighlight, which
 * colors every case-insensitive literal match of one keyword. highlightKeyword and
 * highlightKeywordInList split a space-separated keyword string and apply each word in turn, with
 * the color read from R.color.highlight. Every function is top-level and keeps no state, and the
 * JvmName sets the class name that Java callers use.
 */
@file:JvmName("StrUtilsKt")

package cn.com.talletia.android.util

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import cn.com.talletia.android.R
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * 替换html <p></p> 中的 color 色值为 #00ABFF
 * Replace the color value with #00ABFF
 *
 * @param html 需要被替换的html<p></p>
 * @return 替换后的html<p></p>
 */
fun replaceStyleColor(html: String): String {
    // Whitespace is allowed around the equals sign and any non-space color value inside single
    // quotes is taken, so style = 'color:red' becomes style='color:#00ABFF'; double-quoted
    // attributes do not match.
    val regex = Regex("style(\\s*)=(\\s*)'color:(\\S+)'")
    return html.replace(regex, "style='color:#00ABFF'")
}

/**
 * 对字符串中的HTML字符进行转义
 */
fun escapeHtml(ret: String?): String {
    val decodeRet = ret
    // A null input yields an empty string, never null.
    if (decodeRet != null) {
        return Html.escapeHtml(decodeRet) ?: ""
    } else {
        return ""
    }
}

/**
 * utf-8解码操作
 *
 * @param str utf-8编码的字符串
 * @return utf-8解码的字符串
 */
fun getDecodeURL(str: String): String {
    var ret = ""
    try {
        // Plus signs decode to spaces as well as %20, so "a%20b+c" gives "a b c"; if the charset
        // is unsupported the initial empty string is returned.
        ret = URLDecoder.decode(str, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return ret
}

/**
 * 获得Url的域名
 */
@Throws(URISyntaxException::class)
fun getDomainOfUrl(url: String): String {
    var domain = URI(url).host ?: throw URISyntaxException(url, "No host in URL")
    if (domain.startsWith("www.")) {
        domain = domain.substring(4)
    }
    return domain
}

/**
 * 筛选出员工名字段
 * @param createBy 完整的员工id
 * @return 去除多余字符串后的员工名
 */
fun getEmployeeName(createBy: String): String {
    // Every digit is removed before trimming, so "abc 1024" gives "abc".
    return createBy.replace("[0-9]".toRegex(), "").trim { it <= ' ' }
}

/**
 * 获取员工的简短id
 * @param createBy 完整的员工id
 * @return 去除多余字符串后的员工简短id
 */
fun getEmployeeShortId(createBy: String): String {
    val isNum = "[^0-9]+"
    // Every non-digit run is removed, so "abc 1024" gives "1024".
    return createBy.replace(isNum.toRegex(), "").trim { it <= ' ' }
}

/**
 * utf-8编码操作
 *
 * @param str 需要编码的字符串
 * @return utf-8编码的字符串
 */
fun getURLEncodedStr(str: String): String {
    var ret = ""
    // Empty input returns "" without encoding.
    if (!TextUtils.isEmpty(str)) {
        try {
            ret = URLEncoder.encode(str, "UTF-8")
            // URLEncoder turns spaces into "+", and this turns them into "%20", so "a b" gives
            // "a%20b"; a literal plus was already encoded as %2B and is untouched.
            ret = ret.replace("\\+".toRegex(), "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }
    return ret
}

/**
 * 关键字高亮显示
 */
fun highlightKeyword(text: String, keyword: String, mContext: Context): SpannableString {
    var spanStr: SpannableString? = null
    spanStr = SpannableString(text)
    // Splitting "foo  bar" gives "foo", "", "bar"; the inner empty word is harmless because
    // setKeyWordHighlight skips empty keywords.
    val strs = keyword.split(" ".toRegex()).dropLastWhile {
        it.isEmpty()
    }.toTypedArray()
    for (str in strs) {
        // Each pass adds spans to the same SpannableString, so the matches of all words
        // accumulate.
        spanStr = setKeyWordHighlight(
            spanStr!!, str,
            ContextCompat.getColor(mContext, R.color.highlight)
        )
    }
    return spanStr!!
}

/**
 * 将列表连起来显示并将其中关键字高亮显示
 * @param prefix 内容前的前缀字符串
 * @param texts 要被连起来的列表
 * @param keyword 关键字
 * @return 列表连起来之后的SpannableStringBuilder
 */
fun highlightKeywordInList(
    prefix: String,
    texts: List<String>, keyword: String, mContext: Context
): SpannableStringBuilder {
    val ssb = SpannableStringBuilder(prefix)
    val split = SpannableStringBuilder(",")
    val strs = keyword.split(" ".toRegex()).dropLastWhile {
        it.isEmpty()
    }.toTypedArray()
    val lastIndex = texts.size
    for (i in 0 until lastIndex) {
        val item = texts[i]
        var spanItem: SpannableString? = null
        spanItem = SpannableString(item)
        for (str in strs) {
            // Uses the default locale to prefilter items; the highlight pattern itself is
            // case-insensitive.
            if (item.toLowerCase().contains(str.toLowerCase())) {
                spanItem = setKeyWordHighlight(
                    spanItem!!, str,
                    ContextCompat.getColor(mContext, R.color.highlight)
                )
            }
        }
        // Puts a comma before every item but the first, so prefix "X: " with "a","b" gives "X:
        // a,b"; an empty list leaves only the prefix.
        if (i != 0) {
            ssb.append(split)
        }
        ssb.append(spanItem)
    }
    return ssb
}

/**
 * 判断字符串经HTML转义后是否保持不变
 * @param text 判定的源字符串
 * @return 转义前后是否相同
 */
fun isHtmlText(text: String): Boolean {
    // True only when escaping changes nothing, so "abc" gives true and "a<b" gives false.
    val escapedExpr = Html.escapeHtml(text) as String?
    return escapedExpr == text
}

/**
 * 判断字符串（去除首尾空白并转为小写后）是否为一个 URL
 * @param str 待判断的字符串
 * @return 是否为一个 URL
 */
fun isUrl(str: String): Boolean {
    if (TextUtils.isEmpty(str)) return false

    val urlPattern = Pattern.compile(
        ""
        + "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)" // 服务的协议（http、https、ftp、rtsp、mms）
        + "|(^(www\\.)[^\\s]+)" // 允许以 WWW 开头
    )

    return urlPattern.matcher(str.trim { it <= ' ' }.toLowerCase()).matches()
}

/**
 * 给匹配到的全部字符串加上指定颜色
 *
 * @param content 需要处理的字符串
 * @param keyword 用来匹配的字符串
 * @param color 将匹配的字符串染成的颜色
 * @return 处理后的SpannableString
 */
fun setKeyWordHighlight(
    content: String,
    keyword: String,
    @ColorInt color: Int
): SpannableString {
    var spanStr: SpannableString? = null
    spanStr = SpannableString(content)
    return setKeyWordHighlight(spanStr, keyword, color)
}

/**
 * 处理将null当做字符串的特殊情况
 *
 * @param str 原字符串
 * @return 处理后的字符串
 */
fun stringHandleNullStr(str: String?): String? {
    var s: String? = null
    if (str != null) {
        // The check uses a trimmed lowercase copy but returns the original, so " NULL " gives "",
        // while "abc " and null come back unchanged.
        s = str.trim().lowercase(Locale.ENGLISH)
    }
    if ("null" == s) {
        return ""
    }
    return str
}

/**
 * 给匹配到的全部字符串加上指定颜色
 *
 * @param s 需要处理的SpannableString
 * @param keyword 用来匹配的字符串
 * @param color 将匹配的字符串染成的颜色
 * @return 处理后的SpannableString
 */
fun setKeyWordHighlight(
    s: SpannableString,
    keyword: String, @ColorInt color: Int
): SpannableString {
    if (!TextUtils.isEmpty(keyword)) {
        // Pattern.quote makes "a.b" match only that literal text. find resumes after each match,
        // so matches never overlap. The spans are added to s in place, and text typed later at
        // their edges stays uncolored.
        val p = Pattern.compile(
            Pattern.quote(keyword),
            Pattern.CASE_INSENSITIVE
        )
        val m = p.matcher(s)
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            s.setSpan(
                ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return s
}
