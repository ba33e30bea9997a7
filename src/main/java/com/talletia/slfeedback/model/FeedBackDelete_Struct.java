/*
 * Plain bean holding an app id, an account, a phone and an array of ids, with no checks in any
 * setter.
 */
package com.talletia.slfeedback.model;

import java.util.Arrays;

public class FeedBackDelete_Struct {


    private String account;

    private String appid;

    private String []ids;

    private String phone;

    public String getAccount() {
        return account;
    }

    public String getAppid() {
        return appid;
    }

    public String[] getIds() {
        return ids;
    }

    public String getPhone() {
        return phone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Stores the caller's array itself, so later changes to that array also show up here and in
     * toString.
     */
    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }



    /**
     * Arrays.toString prints the ids' contents, or "null" when no array is set.
     */
    @Override
    public String toString() {
        return "FeedBackDelete_Struct{appid='" + appid + "', ids=" + Arrays.toString(ids) + ", account='" + account + "', phone='" + phone+ "'}";
    }
}
