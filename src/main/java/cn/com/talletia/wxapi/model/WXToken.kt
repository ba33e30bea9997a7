package cn.com.talletia.wxapi.model

/**
 * The WeChat server's answer to a token request; errcode 0 means access_token is valid for
 * expires_in seconds.
 */
data class WXToken(
    val access_token: String = "",
    val expires_in: Long = 0,
    val errcode: Int = 0,
    val errmsg: String = ""
)
