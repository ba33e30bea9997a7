/*
 * Gson-mapped response envelope whose code object, bo payload and other block map to the JSON keys
 * named in the annotations. The accessors read through the nullable code and fall back to empty
 * strings.
 */
package cn.com.talletia.framework.base.response

import com.google.gson.annotations.SerializedName

/**
 * 功能描述: 请求返回数据的基类实体
 * @param bo 具体返回结果
 *
 */
data class BaseResponse<T>(
    @SerializedName("code")
    var code: Code? = Code(),
    @SerializedName("bo")
    var bo: T? = null,
    @SerializedName("other")
    var other: Other? = null
) {
    /**
     * 返回码信息
     */
    data class Code(
        @SerializedName("code")
        var code: String? = "",
        @SerializedName("msgId")
        var msgId: String? = "",
        @SerializedName("msg")
        var msg: String? = ""
    )

    data class Other(
        @SerializedName("message")
        var message: String? = ""
    )

    /**
     * 获取错误提示信息
     */
    fun getMessage(): String {
        return code?.msg ?: ""
    }

    /**
     * 获取请求结果码
     */
    fun getSvcCode(): String {
        return code?.code?: ""
    }

    /**
     * 是否请求成功
     */
    fun isSuccess(): Boolean {
        // If code or its code field is null, the comparison is false, so the response is treated
        // as failed.
        return code?.code == "0000"
    }
}
