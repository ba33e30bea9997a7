/*
 * Holds the signed-in user's account fields and converts them to and from JSON with one shared
 * Gson instance. Gson maps each non-static field by its own name, since no annotation renames any
 * of them, so renaming a field changes the JSON and stops previously stored JSON from filling it.
 * Several getters fall back between pairs of fields, such as phone and mobile or userId and uid,
 * so either field of a pair can supply the value.
 */
package com.talletia.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 用户信息
 */
public class User {
    String userName;
    String phone;
    String token;
    String email;
    String userId;
    String accountId;
    String nickname;
    String imgUrl;
    String wxOpenId;
    String wxUnionId;
    String wxNickName;
    String wxImgUrl;
    String country;
    String loginNameFlag;
    String uacAccountId;
    boolean wechatIn = false;
    boolean zteAuthed = false;
    FnAccount fnAccount;
    String mobile;
    String uid;
    /**
     * Being static, it is left out of the JSON, and one instance serves every User.
     */
    static Gson gson = new Gson();

    public String toJson() {
        return gson.toJson(this);
    }

    public static User create(String json) {
        // Keys missing from the JSON leave strings and fnAccount null and booleans false; keys
        // with no matching field are ignored.
        return gson.fromJson(json, User.class);
    }

    @Override
    public String toString() {
        // Leaves out country, loginNameFlag and uacAccountId, unlike toJson, which writes every
        // non-null field.
        return "{" +
                "userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", userId='" + userId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", wxUnionId='" + wxUnionId + '\'' +
                ", wxNickName='" + wxNickName + '\'' +
                ", wxImgUrl='" + wxImgUrl + '\'' +
                ", wechatIn=" + wechatIn +
                ", zteAuthed=" + zteAuthed +
                ", fnAccount=" + fnAccount +
                ", mobile='" + mobile + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public FnAccount getFnAccount() {
        return fnAccount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLoginNameFlag() {
        return loginNameFlag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getUacAccountId() {
        return uacAccountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLoginNameFlag(String loginNameFlag) {
        this.loginNameFlag = loginNameFlag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUacAccountId(String uacAccountId) {
        this.uacAccountId = uacAccountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWechatIn(boolean wechatIn) {
        this.wechatIn = wechatIn;
    }

    public void setZteAuth(boolean zteAuthed) {
        this.zteAuthed = zteAuthed;
    }

    public String getUserName() {
        // Falls back to getPhone when userName is null or empty, which may in turn fall back to
        // mobile, so the result can still be null.
        return TextUtils.isEmpty(userName) ? getPhone() : userName;
    }

    public String getWechatNick() {
        return wxNickName;
    }

    public String getPhone() {
        return TextUtils.isEmpty(phone) ? mobile : phone;
    }

    public String getWechatImgUrl() {
        return wxImgUrl;
    }

    public String getUserId() {
        // Only a null userId falls back to uid; an empty userId is returned as is, unlike the
        // empty checks in getPhone and getUserName.
        return userId == null ? uid : userId;
    }

    public String getOpenid() {
        return wxOpenId;
    }

    public String getUnionid() {
        return wxUnionId;
    }

    public boolean isBindAccount() {
        // True only when fnAccount exists and its username is non-empty; an fnAccount with an
        // empty username counts as not bound.
        return fnAccount != null && !TextUtils.isEmpty(fnAccount.username);
    }

    public String getFnUserName() {
        return fnAccount == null ? null : fnAccount.username;
    }

    public String getFnUid() {
        return fnAccount == null ? null : fnAccount.uid;
    }

    public String getBindedName() {
        // Returns the same value as getFnUserName.
        return fnAccount == null ? null : fnAccount.username;
    }

    public boolean isWechatIn() {
        return wechatIn;
    }

    public boolean isZteAuth() {
        return zteAuthed;
    }

    /**
     * Serialized as a nested JSON object holding username and uid.
     */
    public static class FnAccount {
        String username;
        String uid;
    }
}
