/*
 * String helpers for parsing URL query parameters, checking for all-digit strings, and joining
 * lists or arrays with a separator.
 */
package cn.com.talletia.commons

fun getUrlParams(str: String?): Map<String, String> {
    val result = HashMap<String, String>()
    if (str.isNullOrEmpty()) {
        return result
    }
    try {
        // With no '?', lastIndexOf gives -1 and pos is 0, so the whole string is parsed. For
        // "u?x=1&y=&z=2=3", y is skipped and z maps to 2; a repeated key keeps its last value.
        val pos = str.lastIndexOf("?") + 1
        val keyValues = str.substring(pos).split("&".toRegex()).dropLastWhile { it.isEmpty() }

        keyValues.forEach {
            val keyValue = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }
            if (keyValue.size >= 2) {
                result[keyValue[0]] = keyValue[1]
            }
        }
    } catch (ignore: Exception) {
        ignore.printStackTrace()
    }
    return result
}

fun isAllDigit(str: String): Boolean {

    if (str.isEmpty()) {
        return false
    }
    return Regex("^\\d+\$").matches(str)
}

fun joinString(list: List<String>?, joinStr: String): String {
    val sb = StringBuffer()

    list?.let {
        with(it) {
            val len = size
            for (idx in 0 until len) {
                sb.append(it[idx])
                if (idx < len - 1) {
                    sb.append(joinStr)
                }
            }
        }
    }

    return sb.toString()
}


fun joinString(nameArry: Array<String>?, joinStr: String): String {
    val resultBuffer = StringBuffer()
    if (nameArry != null && nameArry.isNotEmpty()) {
        for (name in nameArry) {
            // Each name gets a leading separator, then the first one is removed: [a, b] with ","
            // gives ",a,b" and then "a,b".
            resultBuffer.append(joinStr).append(name)
        }
        // drop the leading separator
        resultBuffer.delete(0, joinStr.length)
    }
    return resultBuffer.toString()
}
