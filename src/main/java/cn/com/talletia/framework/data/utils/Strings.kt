/*
 * URL-decodes the receiver as UTF-8, returning an empty string when decoding throws.
 */
package cn.com.talletia.framework.data.utils

import java.net.URLDecoder

fun String.decode(): String {
	var query = ""
	try {
		query = URLDecoder.decode(this, "UTF-8")
	} catch (e: Exception) {
	}
	return query
}
