/*
 * Wraps an AuthUtilImpl created per instance and forwards its account calls to it: service start
 * and binding, authorization through an Activity, SMS and password login, password reset, WeChat
 * binding, token checks and logout. The constructor starts the account service only when the
 * package org.zx.AuthComp is installed and the service is not already alive. Liveness and global
 * unbinding are static on AuthUtilImpl, so every instance sees the same service state. The
 * String-returning SMS, password and WeChat calls catch any exception, print it and return null,
 * so callers must treat null as failure. After release() no other instance method may be used.
 */
package com.talletia.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mars.xlog.Log;
import com.talletia.impl.AuthUtilImpl;

import java.io.IOException;

public class ZTEAuthUtil {

    public static final String TAG = "ZTEAuthUtil";
    /**
     * Per-instance delegate; release() sets it to null, after which forwarding methods dereference
     * null and either throw NullPointerException or, in the try/catch wrappers, print it and
     * return null.
     */
    public AuthUtilImpl authUtilImpl;

    /**
     * 解绑全局唯一的服务
     */
    public static void unbindGlobalService() {
        // Static, so it acts on the service shared by all instances rather than on this instance's
        // delegate, unlike unbindService().
        AuthUtilImpl.unbindServiceStatic();
    }

    /*
        sid:appID
        context:获取系统账号service需要
     */
    public ZTEAuthUtil(String sid, Context context) {
        // Must be assigned first, because checkAccountAppIsinstall and startService below both go
        // through this delegate.
        this.authUtilImpl = new AuthUtilImpl(sid);
        boolean checkAccountAppIsinstall = this.authUtilImpl.checkAccountAppIsinstall("org.zx.AuthComp",context);
        // Liveness comes from a static check shared by all instances, so a service already started
        // by an earlier instance is not started again.
        if (checkAccountAppIsinstall && !isServiceAlive()){
            Log.d(TAG,"into ZTEAuthUtil constructor");
            this.startService(context);
        }
        Log.d(TAG,"out of ZTEAuthUtil constructor");
    }

    /**
     * isServiceAlive
     * @return boolean
     */
    public boolean isServiceAlive() {
        return AuthUtilImpl.isServiceAlive();
    }

    /**
     * Unlike the login calls, an IOException from the delegate reaches the caller here and in the
     * four-argument overload.
     */
    public String getAccountInfo(boolean foregroundMode, String reqRand) throws IOException {
        Log.i(TAG, "getAccountInfo : " + reqRand);
        return this.authUtilImpl.getAccountInfo(foregroundMode,reqRand);
    }

    public String getAccountInfo(boolean foregroundMode, String reqRand, String openid, String token) throws IOException{
        // Only openid is logged; the token is passed on but not written to the log.
        Log.i(TAG, "getAccountInfo openid: " + openid);
        return this.authUtilImpl.getAccountInfo(foregroundMode,reqRand, openid, token);
    }

    @Deprecated
    public void auth(Activity context) throws Exception {
        // Exceptions from the delegate propagate to the caller, unlike the listener overloads
        // below.
        this.authUtilImpl.auth(context);
    }

    /**
     * Fixes needRedirect to false; any exception is printed and dropped despite the throws clause,
     * so the caller never sees one from this overload.
     */
    public void auth(Activity context,AuthListener authListener) throws Exception {
        try {
            this.authUtilImpl.auth(context, authListener,false);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void auth(Activity context,AuthListener authListener,boolean needRedirect) throws Exception {
        try {
            this.authUtilImpl.auth(context, authListener,needRedirect);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same swallowing as the other listener overloads; name and icon go to the delegate unchanged.
     */
    public void auth(Activity context, String appName, Bitmap appIcon, AuthListener authListener) throws Exception {
        try {
            this.authUtilImpl.auth(context, appName, appIcon, authListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean isAccountOn(){
        return this.authUtilImpl.isAccountOn();
    }

    public String getAuthUser(){
        return this.authUtilImpl.getAuthUser();
    }

    /**
     * 获取用户头像
     * @return Bitmap
     */
    public Bitmap getUserImage(){
        return this.authUtilImpl.getUserImage();
    }

    /**
     * 启动服务
     * @param context
     */
    public void startService(Context context){
        this.authUtilImpl.startService(context);
    }

    public void unbindService(){
        this.authUtilImpl.unbindService();
    }

    /**
     * A second call finds the field null and does nothing, so calling release twice is harmless.
     */
    public void release(){
        if (null != authUtilImpl) {
            authUtilImpl.release();
            authUtilImpl = null;
        }
    }

    /**
     * 获取版本下载URL
     * @param activity activity
     * @throws Exception exception
     */
    @Deprecated
    public String getVersionDownloadUrl(Context activity) throws Exception {
        return this.authUtilImpl.getVersionDownloadUrl(activity);
    }

    /**
     * 请求发送短信验证码
     * @param mobile mobile
     * @param countryCode countrycode
     */
    public String sendSmscode(boolean foregroundMode, String mobile, String countryCode, long timeout) {
        Log.i(TAG, "sendSmscode");
        // Stays null when the delegate throws, so a null return means either a failure or a null
        // reply from the delegate.
        String relust = null;
        try {
            relust = this.authUtilImpl.sendSmscode(foregroundMode, mobile, countryCode,timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 请求验证用户输入的短信验证码
     * @param mobile mobile
     * @param countryCode countryCode
     * @param smscode smscode
     */
    public String verifySmscode(boolean foregroundMode, String mobile, String countryCode
            , String smscode, long timeout) {
        Log.i(TAG, "verifySmscode");
        String relust = null;
        try {
            relust = this.authUtilImpl.verifySmscode(foregroundMode, mobile, countryCode, smscode,timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 验证用户密码
     * @param uid 用户id
     * @param pwd 用户密码
     * @param timeout timeout
     */
    public String pwdLogin(boolean foregroundMode, String uid, String pwd, long timeout) {
        Log.i(TAG, "pwdLogin");
        String relust = null;
        try {
            // Password and uid go to the delegate as given; only the method name is logged, not
            // the credentials.
            relust = this.authUtilImpl.pwdLogin(foregroundMode, uid, pwd,timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 短信验证码登录
     * @param mobile 用户手机号
     * @param smscode smscode
     * @param timeout timeout
     */
    public String smsLogin(boolean foregroundMode, String mobile, String smscode, long timeout) {
        Log.i(TAG, "smsLogin");
        String relust = null;
        try {
            relust = this.authUtilImpl.smsLogin(foregroundMode, mobile, smscode, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 设置新密码pwd
     * @param accessToken accessToken
     * @param pwd String
     * @param passwordType String
     */
    public String resetPassword(boolean foregroundMode, String accessToken, String pwd
            , String passwordType, long timeout) {
        Log.i(TAG, "resetPassword");
        String relust = null;
        try {
            // On failure the caller gets null and cannot tell a rejected reset from an exception.
            relust = this.authUtilImpl.resetPassword(foregroundMode, accessToken, pwd, passwordType,timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * token有效性检验方法
     */
    public boolean checkToken(String token, String sid, String sso) throws IOException {
        // Not wrapped: an IOException reaches the caller, as in getAccountInfo.
        return this.authUtilImpl.checkToken(token, sid, sso);
    }
    /**
     * 启动微信登录账号
     * @param foregroundMode boolean
     */
    public String startWechatLogin(boolean foregroundMode, String isGetAuth) {
        Log.i(TAG, "startWechatLogin");
        String relust = null;
        try {
            relust = this.authUtilImpl.startWechatLogin(foregroundMode, isGetAuth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 绑定微信账号
     */
    public String bindWechat(boolean foregroundMode, String deviceId, String accessToken, String otpTicket, String access_token, String deviceType) {
        Log.i(TAG, "bindWechat");
        String relust = null;
        try {
            // Both accessToken and access_token are forwarded, in this order, as separate
            // arguments.
            relust = this.authUtilImpl.bindWechat(foregroundMode, deviceId, accessToken, otpTicket, access_token, deviceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    /**
     * 解绑微信账号
     */
    public String unbindWechat(boolean foregroundMode, String accessToken, String pwd) {
        Log.i(TAG, "unbindWechat");
        String relust = null;
        try {
            relust = this.authUtilImpl.unbindWechat(foregroundMode, accessToken, pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relust;
    }

    public void unregisterAccount(String userName, Activity context, AuthListener authListener) {
    }

    /**
     * 系统账号管理页面
     * @param activity activity
     */
    public void startAccountManagerActivity(Activity activity) {
        this.authUtilImpl.startAccountManagerActivity(activity);
    }

    public void logout(boolean foregroundMode, String accessToken) {
        Log.i(TAG,"logout");
        try
        {
            // The logout result is not returned and exceptions are swallowed, so the caller cannot
            // tell whether it reached the delegate.
            this.authUtilImpl.logout(foregroundMode,accessToken);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * 启动web版中心
     */
    public boolean openWebManager(String token, Activity activity, AuthListener listener) {
        Log.i(TAG,"openZteManager");
        // Returns the delegate's boolean directly; exceptions are not caught here.
        return this.authUtilImpl.openWebManager(token, activity, listener);
    }

    /**
     * 当前SDK是否支持新API调用方式
     */
    @Deprecated
    public boolean isApiSupported(Context context) {
        return this.authUtilImpl.isApiSupported(context);
    }

    /**
     * 提供给caller传递startActivityForResult结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Callers forward their own Activity result here so the delegate can finish flows it
            // started with startActivityForResult; exceptions are printed and dropped.
            this.authUtilImpl.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
