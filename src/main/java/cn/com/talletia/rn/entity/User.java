/*
 * Holds a user profile that is parsed from JSON and written back to JSON through one shared Gson
 * instance, with the field names serving as the JSON keys. The getters handle alternate keys:
 * phone falls back to mobile, userId falls back to uid, and userName falls back to the resolved
 * phone. The nested FnAccount supplies the bound account's username and uid. Setters change only
 * local fields, and toJson serializes the current state, so renaming a field changes the JSON
 * format in both directions.
 */
package cn.com.talletia.rn.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class User {
    /**
     * Gson skips static fields by default, so this shared instance never appears in toJson output.
     */
    static Gson gson = new Gson();
    boolean wechatIn = false;
    boolean zteAuthed = false;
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
    FnAccount fnAccount;
    String mobile;
    String uid;
    String loginNameFlag;
    String country;
    /**
     * Gson.fromJson returns null for a null or empty string, so callers must check the result.
     * Keys missing from the JSON leave fields at their defaults; for example, wechatIn stays
     * false.
     */
    static public User create(String json) {
        return gson.fromJson(json, User.class);
    }

    @Override
    public String toString() {
        // Lists most fields for logging, but leaves out loginNameFlag and country.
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

    public String getBindedName() {
        // Returns the same value as getFnUserName, and null whenever no fnAccount object was
        // parsed.
        return fnAccount == null ? null : fnAccount.username;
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

    public String getFnUid() {
        return fnAccount == null ? null : fnAccount.uid;
    }

    public String getFnUserName() {
        return fnAccount == null ? null : fnAccount.username;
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

    public String getOpenid() {
        return wxOpenId;
    }

    public String getPhone() {
        // Uses isEmpty, so both null and "" fall back. For example, phone "" with mobile "m1"
        // yields "m1".
        return TextUtils.isEmpty(phone)?mobile:phone;
    }

    public String getToken() {
        return token;
    }

    public String getUnionid() {
        return wxUnionId;
    }

    public String getUserId() {
        // Checks only for null, so an empty userId is returned as it is rather than falling back
        // to uid.
        return userId == null ? uid : userId;
    }

    public String getUserName() {
        // Chains through getPhone, so the order is userName, then phone, then mobile. If all three
        // are empty, the result is mobile's value, whether that is null or "".
        return TextUtils.isEmpty(userName) ? getPhone() : userName;
    }

    public String getWechatImgUrl() {
        return wxImgUrl;
    }

    public String getWechatNick() {
        return wxNickName;
    }

    public boolean isBindAccount() {
        // An FnAccount with a null or empty username counts as unbound, even if its uid is set.
        return fnAccount != null && !TextUtils.isEmpty(fnAccount.username);
    }

    public boolean isWechatIn() {
        return wechatIn;
    }

    public boolean isZteAuth() {
        return zteAuthed;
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

    public void setLoginNameFlag(String loginNameFlag) {
        this.loginNameFlag = loginNameFlag;
    }

    public void setToken(String token) {
        this.token = token;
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

    public void setZteAuth(boolean zteAuth) {
        this.zteAuthed = zteAuth;
    }

    public String toJson() {
        // Gson omits null fields by default, so unset values are left out of the JSON instead of
        // written as null.
        return gson.toJson(this);
    }

    /**
     * Nested account read from the "fnAccount" key, with fields mapped to the "username" and "uid"
     * keys.
     */
    public static class FnAccount {
        String username;
        String uid;
    }
}
