/*
 * Generic result holder with an int status, a payload of type T and a message, all public and
 * mutable.
 */
package com.talletia.impl;

public class Resp<T> {
    public int status;
    public T resp;
    public String msg;

    public String getMsg() {
        return msg;
    }

    public T getResp() {
        return resp;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResp(T resp) {
        this.resp = resp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves status at 0 and both references null.
     */
    public Resp() {
    }

    /**
     * Leaves msg null; the three-argument constructor sets it.
     */
    public Resp(int status, T params) {
        this.status = status;
        this.resp = params;
    }

    public Resp(int status, T params, String msg) {
        this.status = status;
        this.resp = params;
        this.msg = msg;
    }
}
