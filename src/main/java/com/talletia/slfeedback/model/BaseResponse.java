/*
 * Common fields of a server reply, the status code and its message, which the response classes
 * here extend with their own data field.
 */
package com.talletia.slfeedback.model;

/**
 * 服务器响应的公共部分: code 为 0 表示成功
 */
public class BaseResponse {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
