package cn.com.talletia.wxapi.model

/**
 * The WeChat server's answer to a ticket request; errcode 0 means ticket is valid for expires_in
 * seconds.
 */
data class WXTicket(
    val ticket: String = "",
    val expires_in: Long = 0,
    val errcode: Int = 0,
    val errmsg: String = ""
)
