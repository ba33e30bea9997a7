/*
 * Carries multi-WAN settings as plain strings: one flag plus, for each of two external links, a
 * PPPoE username, password and dial mode.
 */
package com.talletia.ztelink.bean.network;

/**
 * Has only the implicit no-argument constructor, so every field is null until its setter runs; no
 * setter checks or converts its value.
 */
public class MultiWanSetingBean {

    /**
     * A single string shared by both links rather than one per link, stored and returned
     * unchanged.
     */
    private String mwan_flag;
    private String mwan_wanlan1_pppoe_username;//外网1用户名
    private String mwan_wanlan1_pppoe_password;//外网1密码
    private String mwan_wanlan1_user_mode;//外网1拨号模式
    private String mwan_wanlan2_pppoe_username;//外网2用户名
    private String mwan_wanlan2_pppoe_password;//外网2密码
    private String mwan_wanlan2_user_mode;//外网2拨号模式

    /**
     * Getters return the stored reference as is, including null for anything never set.
     */
    public String getMwan_flag() {
        return mwan_flag;
    }

    public String getMwan_wanlan1_pppoe_password() {
        return mwan_wanlan1_pppoe_password;
    }

    public String getMwan_wanlan1_pppoe_username() {
        return mwan_wanlan1_pppoe_username;
    }

    public String getMwan_wanlan1_user_mode() {
        return mwan_wanlan1_user_mode;
    }

    public String getMwan_wanlan2_pppoe_password() {
        return mwan_wanlan2_pppoe_password;
    }

    public String getMwan_wanlan2_pppoe_username() {
        return mwan_wanlan2_pppoe_username;
    }

    public String getMwan_wanlan2_user_mode() {
        return mwan_wanlan2_user_mode;
    }

    /**
     * Setters overwrite without comparing to the old value, so setting the same field twice keeps
     * only the last value.
     */
    public void setMwan_flag(String mwan_flag) {
        this.mwan_flag = mwan_flag;
    }

    public void setMwan_wanlan1_pppoe_password(String mwan_wanlan1_pppoe_password) {
        this.mwan_wanlan1_pppoe_password = mwan_wanlan1_pppoe_password;
    }

    public void setMwan_wanlan1_pppoe_username(String mwan_wanlan1_pppoe_username) {
        this.mwan_wanlan1_pppoe_username = mwan_wanlan1_pppoe_username;
    }

    public void setMwan_wanlan1_user_mode(String mwan_wanlan1_user_mode) {
        this.mwan_wanlan1_user_mode = mwan_wanlan1_user_mode;
    }

    public void setMwan_wanlan2_pppoe_password(String mwan_wanlan2_pppoe_password) {
        this.mwan_wanlan2_pppoe_password = mwan_wanlan2_pppoe_password;
    }

    public void setMwan_wanlan2_pppoe_username(String mwan_wanlan2_pppoe_username) {
        this.mwan_wanlan2_pppoe_username = mwan_wanlan2_pppoe_username;
    }

    public void setMwan_wanlan2_user_mode(String mwan_wanlan2_user_mode) {
        this.mwan_wanlan2_user_mode = mwan_wanlan2_user_mode;
    }
}
