package cn.com.talletia.android.util

import java.util.regex.Pattern

object RegexUtils {

    /**
     * Determine whether the string is all Chinese characters
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isChineseChars(input: CharSequence): Boolean {
        return isMatch(RegexConstants.REGEX_ZH, input)
    }

    /**
     * 15-bit ID number verification
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isIDCard15(input: CharSequence): Boolean {
        return isMatch(RegexConstants.REGEX_ID_CARD15, input)
    }

    /**
     * 18-bit ID number verification
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isIDCard18(input: CharSequence): Boolean {
        return isMatch(RegexConstants.REGEX_ID_CARD18, input)
    }

    /**
     * An employee number is a string of 8 digits with a prefix of 0 or 1, or a string of 10 digits
     *
     * @param str The string that needs to be matched
     * @return true is valid string, otherwise return false
     */
    fun isLikeShortEmpId(str:CharSequence): Boolean {
        // The first pattern takes 8 chars, the second 10 digits. "01234567" and "1234567890" both
        // match; "123456789" matches neither.
        return isMatch("[10]\\d{7}", str) || isMatch("\\d{10}", str)
    }


    /**
     * Determine whether the string is similar to the domestic mobile phone number
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isLikeZhMobileNumber(input: CharSequence): Boolean {
        return isMatch(RegexConstants.PROBABLY_ZH_MOBILE_NUMBER_PATTERN, input)
    }


    /**
     * Determine whether the string is similar to a domestic landline number
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isLikeZhPhoneNumber(input: CharSequence): Boolean {
        return isMatch(RegexConstants.PROBABLY_ZH_TELPHONE_NUMBER_PATTERN, input)
    }

    /**
     * Whether to determine the similar url of http or https
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isLikeHttpUrl(input: CharSequence): Boolean {
        return isMatch(RegexConstants.REGEX_HTTP_URL, input)
    }

    /**
     * Determine if the string is in line with the email format
     *
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isEmail(input: CharSequence): Boolean {
        return isMatch(RegexConstants.REGEX_EMAIL, input)
    }

    /**
     * Determine whether the string matches the regular
     *
     * @param regex regex
     * @param input input
     * @return `true`: yes<br></br> `false`: no
     */
    fun isMatch(regex: String, input: CharSequence?): Boolean {
        // Null or empty input is false even for a regex that accepts "". Pattern.matches must
        // match the whole input, not a part of it.
        return input != null && input.isNotEmpty() && Pattern.matches(regex, input)
    }

    /**
     * regex.compile().matcher(input).replaceAll(replacement)
     *
     * @param input       input
     * @param regex       regex
     * @param replacement replace string
     * @return the replaced string
     */
    fun getReplaceAll(input: String?, regex: String, replacement: String): String {
        // The regex is compiled on every call. "$" and "\" in the replacement are read as group
        // references and escapes.
        return if (input == null) "" else Pattern.compile(regex).matcher(input).replaceAll(replacement)
    }

    /**
     * regex.compile().matcher(input).replaceFirst(replacement)
     *
     * @param input       input
     * @param regex       regex
     * @param replacement string after replace
     * @return string after replaced
     */
    fun getReplaceFirst(input: String?, regex: String, replacement: String): String {
        return if (input == null) "" else Pattern.compile(regex).matcher(input).replaceFirst(replacement)
    }

    /**
     * Split the text by the regular expression, dropping trailing empty segments
     *
     * @param input The string to split; if input is null, an empty array is returned
     * @param regex The regular expression used for splitting
     * @return The array of segments after splitting
     */
    fun getSplits(input: String?, regex: String): Array<String> {
        // Kotlin split keeps trailing empty segments, so they are dropped here. "a,b,," split on
        // "," gives [a, b]; ",a" keeps its leading "" and gives ["", a]; "" gives an empty array.
        return input?.split(regex.toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                ?: arrayOf()
    }

    /**
     * Collect all matches of regex found in input
     *
     * @param regex regex
     * @param input input
     * @return the matched strings, empty if input is null
     */
    fun getMatches(regex: String, input: CharSequence?): List<String> {
		// A null input gives an empty list, not an error.
		if (input == null) {
			return emptyList()
		}
		val matches: MutableList<String> = ArrayList()
		val m = Pattern.compile(regex).matcher(input)
		// Each find resumes after the previous match, so matches never overlap. "\\d+" on "a12b3"
		// gives [12, 3].
		while (m.find()) {
			matches.add(m.group())
		}
		return matches
	}
}
