/*
 * An exception that holds a failure's integer code and a message of any type, both fixed at
 * construction and read back through getters.
 */
package com.talletia.slcustomerservicer.okhttp.listener;

/**
 * 请求失败的原因: 错误码 (见 RmCallback) 和错误信息
 */
public class OkHttpException extends Exception {

    private final int ecode;

    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
