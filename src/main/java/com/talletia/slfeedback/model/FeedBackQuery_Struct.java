/*
 * A plain request body for looking up feedback, carrying the app id together with a feedback id or
 * an account; toString prints all three fields and shows unset ones as null.
 */
package com.talletia.slfeedback.model;

/**
 * 检索反馈的请求体: 按 id 或按帐号检索
 */
public class FeedBackQuery_Struct {

    private String appid;

    private String id;

    private String account;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "FeedBackQuery_Struct{appid='" + appid + "', id='" + id + "', account='" + account + "'}";
    }
}
