package cn.com.talletia.app.ztelogupload

/**
 * 上传日志uri
 */
var BASE_URL: String = ""
