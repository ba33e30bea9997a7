/*
 * Wraps WeChat authorization in an activity-result flow. startWechatAuth verifies that the
 * app-wide IWXAPI from SmartLifeApp is present and WeChat is installed, then launches
 * WXEntryActivity.startWXAuth with a request code. The calling activity later passes its
 * onActivityResult arguments to handleAuthCallback, which maps them to success, failure or
 * cancellation on WechatAuthCallback, reading the authorization code from the EXTRA_WECHAT_CODE
 * extra. The request code used to start and to handle must match; the overloads without one both
 * use REQUEST_CODE_WECHAT_AUTH.
 */
package com.talletia.smarthome.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.SmartLifeApp;
import com.talletia.smarthome.wxapi.WXEntryActivity;

/**
 * 微信授权登录辅助类
 * 封装微信授权登录的核心逻辑，供各个ActivityForResult直接调用
 * 
 */
public class WechatAuthHelper {
    public static final String WECHAT_AUTH_TAG = "WechatAuthHelper";
    
    /**
     * 微信授权回调接口
     */
    public interface WechatAuthCallback {
        /**
         * 授权成功
         * @param code 授权码
         */
        void onAuthSuccess(@NonNull String code);
        
        /**
         * 授权失败
         * @param errorMsg 错误信息
         */
        void onAuthFailed(@NonNull String errorMsg);
        
        /**
         * 用户取消授权
         */
        void onAuthCanceled();
    }
    
    /**
     * WXEntryActivity返回的Intent中code的key
     */
    public static final String EXTRA_WECHAT_CODE = "code";
    
    /**
     * 默认请求码
     */
    public static final int REQUEST_CODE_WECHAT_AUTH = 4097;
    
    /**
     * 检查微信是否已安装
     * @return true表示已安装，false表示未安装
     */
    public static boolean checkWechatInstalled() {
        // A missing shared API object returns false, which callers cannot tell apart from WeChat
        // not being installed.
        IWXAPI sApi = SmartLifeApp.Companion.getSApi();
        if (sApi == null) {
            ZLog.e(WECHAT_AUTH_TAG, "checkWechatInstalled: sApi is null");
            return false;
        }
        boolean installed = sApi.isWXAppInstalled();
        ZLog.d(WECHAT_AUTH_TAG, "checkWechatInstalled: " + installed);
        return installed;
    }
    
    /**
     * 启动微信授权
     * @param activity 当前Activity（用于startActivityForResult）
     */
    public static boolean startWechatAuth(@NonNull Activity activity) {
        // Pairs with the handleAuthCallback overload that also defaults to
        // REQUEST_CODE_WECHAT_AUTH.
        return startWechatAuth(activity, REQUEST_CODE_WECHAT_AUTH);
    }
    
    /**
     * 启动微信授权
     * @param activity 当前Activity（用于startActivityForResult）
     * @param requestCode 请求码
     * @return true表示启动成功，false表示启动失败
     */
    public static boolean startWechatAuth(@NonNull Activity activity, int requestCode) {
        IWXAPI sApi = SmartLifeApp.Companion.getSApi();
        if (sApi == null) {
            ZLog.e(WECHAT_AUTH_TAG, "startWechatAuth: sApi is null");
            return false;
        }
        if (!sApi.isWXAppInstalled()) {
            ZLog.e(WECHAT_AUTH_TAG, "startWechatAuth: WeChat is not installed");
            return false;
        }
        
        // Any exception from launching is logged and turned into false instead of propagating to
        // the caller.
        try {
            WXEntryActivity.startWXAuth(activity, requestCode);
            ZLog.d(WECHAT_AUTH_TAG, "startWechatAuth: success, requestCode=" + requestCode);
            return true;
        } catch (Exception e) {
            ZLog.e(WECHAT_AUTH_TAG, "startWechatAuth: exception=" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 处理微信授权回调结果
     * @param requestCode 请求码（用于校验）
     * @param resultCode 结果码
     * @param data Intent数据
     * @param callback 授权回调
     * @return true表示处理了该回调，false表示不是该回调
     */
    public static boolean handleAuthCallback(
            int requestCode,
            int resultCode,
            @Nullable Intent data,
            @NonNull WechatAuthCallback callback) {
        // Must be paired with a start call that used the default request code, otherwise every
        // result is ignored.
        return handleAuthCallback(requestCode, resultCode, data, callback, REQUEST_CODE_WECHAT_AUTH);
    }
    
    /**
     * 处理微信授权回调结果
     * @param requestCode 请求码（用于校验）
     * @param resultCode 结果码
     * @param data Intent数据
     * @param callback 授权回调
     * @param expectedRequestCode 期望的请求码
     * @return true表示处理了该回调，false表示不是该回调
     */
    public static boolean handleAuthCallback(
            int requestCode,
            int resultCode,
            @Nullable Intent data,
            @NonNull WechatAuthCallback callback,
            int expectedRequestCode) {
        // Returns false without calling back, so the activity can route results of other requests
        // elsewhere.
        if (requestCode != expectedRequestCode) {
            return false;
        }
        
        // Cancellation is checked first, so RESULT_CANCELED wins even if the Intent carries a
        // code.
        if (resultCode == Activity.RESULT_CANCELED) {
            ZLog.d(WECHAT_AUTH_TAG, "handleAuthCallback: user canceled");
            callback.onAuthCanceled();
            return true;
        }
        
        // Success needs RESULT_OK, a non-null Intent and the code extra; e.g. RESULT_OK with code
        // "abc" calls onAuthSuccess("abc"), while the extra present but empty calls
        // onAuthFailed("授权码为空").
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_WECHAT_CODE)) {
            String code = data.getStringExtra(EXTRA_WECHAT_CODE);
            if (!TextUtils.isEmpty(code)) {
                ZLog.d(WECHAT_AUTH_TAG, "handleAuthCallback: success");
                callback.onAuthSuccess(code);
                return true;
            } else {
                ZLog.e(WECHAT_AUTH_TAG, "handleAuthCallback: code is empty");
                callback.onAuthFailed("授权码为空");
                return true;
            }
        }
        
        // Every other result for this request, such as RESULT_OK without the extra or a custom
        // result code, ends in onAuthFailed and still returns true because the request was
        // handled.
        ZLog.e(WECHAT_AUTH_TAG, "handleAuthCallback: failed, resultCode=" + resultCode);
        callback.onAuthFailed("授权失败");
        return true;
    }
}
