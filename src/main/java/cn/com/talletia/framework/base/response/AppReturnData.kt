/*
 * Wraps a ResponseCode and derives the message, code text and success flag from it.
 */
package cn.com.talletia.framework.base.response

/**
 * 请求返回的数据的格式
 */
open class AppReturnData{

    /**
     * 返回码信息
     */
    var code: ResponseCode ?= null


    /**
     * 获取错误提示信息
     */
    fun getMessage(): String?{

        return if (code == null) "" else code?.msg
    }

    /**
     * 获取请求结果码
     */
    fun getSvcCode(): String{

        return code?.code?: ""
    }

    /**
     * 是否请求成功
     */
    fun isSuccess(): Boolean{

        // A missing code yields "" here, so it counts as failure, and success needs exactly
        // "0000".
        return ("0000" == getSvcCode())
    }

    fun getCode(): String?{

        return if (code == null) "" else code?.code
    }
}
