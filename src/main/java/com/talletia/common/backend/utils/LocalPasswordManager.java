/*
 * Tracks failed local-password attempts per router id and keeps that router's web login
 * credentials in app preferences. Each failure raises a persisted counter. At five failures the
 * lock start time is saved both in preferences and in the in-memory expireTimes map, and a delayed
 * Handler message later runs removeExpiredFailRecords, which posts OnErrorPasswordExpire and wipes
 * the records once five minutes have passed. canLocalLogin reads that map to decide whether login
 * is allowed, and initPassData reloads a saved lock start after a restart. Credentials are stored
 * as encrypted JSON, and reads fall back to an older Blowfish-encrypted key.
 */
package com.talletia.common.backend.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import cn.com.talletia.android.util.AESFactory;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.msg.OnErrorPasswordExpire;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.BlowfishECB;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LocalPasswordManager {

    public static final String TAG = "LocalPasswordManager";
    /**
     * Preference key prefixes, each concatenated with a router id; KEY_ROUTER_WEB_PASSWORD holds
     * the older Blowfish form of the credentials and the AES variant holds the current form.
     */
    public static final String KEY_ROUTER_WEB_PASSWORD = "ROUTER_WEB";
    public static final String KEY_ROUTER_WEB_PASSWORD_AES = "ROUTER_WEB_AES";
    public static final String KEY_FAIL_COUNT = "fail_count";
    /**
     * The value under this prefix is the time the lock started, not when it ends; expiry is that
     * time plus LOCK_DURATION_MILLIS.
     */
    public static final String KEY_FAIL_EXPIRE_TIME = "fail_expire_time";
    /**
     * Used without a router id, so the auto-login choice is one flag for all routers.
     */
    public static final String KEY_AUTOLOGIN_CHECK = "auto_login_check";
    // 最大失败次数
    public static final int MAX_PASSWORD_RETRY_COUNT = 5;
    // 尝试允许的冷却时间
    public static final int LOCK_DURATION_MILLIS = 5 * 60 * 1000;
    // 一分钟
    public static final int ONE_MINUTE_MILLIS = 60 * 1000;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object.
     */
    public static volatile LocalPasswordManager instance;
    /**
     * Router id to lock start time in milliseconds; only ids that reached MAX_PASSWORD_RETRY_COUNT
     * failures, or were restored by initPassData, are present.
     */
    public HashMap<String, Long> expireTimes = new HashMap<>();
    // 后台失败次数过期检测
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.what is not inspected, so every delivered message runs the purge.
            removeExpiredFailRecords();
        }
    };
    // 后台失败次数过期检测标识符
    public final static int MSG_CHECK_EXPIRE = 0x1;

    public static LocalPasswordManager getInstance() {
        if (instance == null) {
            synchronized (LocalPasswordManager.class) {
                if (instance == null) {
                    instance = new LocalPasswordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rounds up so a partial minute still counts: 61 gives 2, 120 gives 2, 0 gives 0.
     */
    public static int getRemainMinutes(int remainSeconds) {
        int minutes = remainSeconds /60;
        if(remainSeconds % 60 !=0 ){
            minutes = minutes +1;
        }
        return minutes;
    }

    /**
     * 将秒数格式化为 分钟:秒
     */
    public static String getRemainTime(int remainSeconds) {
        // Seconds below ten are zero-padded, so 125 gives "2:05" and 60 gives "1:00".
        int minutes = remainSeconds / 60;
        int seconds = remainSeconds % 60;
        String second = "";
        if (seconds >= 0 && seconds < 10) {
            second = "0" + seconds;
        }else {
            second = seconds +"";
        }
        String sec = minutes + ":" + second;
        return sec;
    }

    public final void removeExpiredFailRecords() {
        // Keys are collected first and handled in a second loop because clearFailCount removes
        // from expireTimes, and removing during the entry-set iteration would throw
        // ConcurrentModificationException.
        ArrayList<String> toRemove = new ArrayList<>();
        // 遍历过期集合，对于已经过期的记录
        for (Map.Entry<String, Long> entry : expireTimes.entrySet()) {
            Long time = entry.getValue();
            // 在LOCK时间段后过期数据
            if (System.currentTimeMillis() - time >= LOCK_DURATION_MILLIS) {
                toRemove.add(entry.getKey());
            }
        }
        for (String s : toRemove) {
            ZLog.d(TAG, "checkFailTime toRemove:" + s);
            // The event is posted before the records are wiped, once per expired id.
            EventBus.getDefault().post(new OnErrorPasswordExpire(s));
            clearFailCount(s);
        }
    }

    /**
     * 增加尝试错误次数,以当前时间点为过期时间
     */
    public void addFailCount(String originalId) {
        // A missing counter reads as 0, so the first failure stores 1 and the fifth stores 5,
        // which triggers the lock.
        int countToSave = PreferenceUtils.getIntPreference(AppApplication.appContext, KEY_FAIL_COUNT +
                originalId, 0) +
                1;
        PreferenceUtils.setIntPreference(AppApplication.appContext, KEY_FAIL_COUNT + originalId, countToSave);
        // 超过尝试上限
        if (countToSave >= MAX_PASSWORD_RETRY_COUNT) {
            PreferenceUtils.setLongPreference(AppApplication.appContext, KEY_FAIL_EXPIRE_TIME + originalId,
                    System.currentTimeMillis());
            expireTimes.put(originalId, System.currentTimeMillis());
            scheduleExpiryCheck(LOCK_DURATION_MILLIS);
        }
        ZLog.d(TAG, "addFailCount new count:" + countToSave);
    }

    /**
     * 清除尝试错误次数
     */
    public void clearFailCount(String originalId) {
        ZLog.d(TAG, "clearFailCount:" + originalId);
        // Persisted count, persisted lock time and in-memory entry all go, so getFailCount then
        // returns -1.
        PreferenceUtils.removeKey(AppApplication.appContext, KEY_FAIL_COUNT + originalId);
        PreferenceUtils.removeKey(AppApplication.appContext, KEY_FAIL_EXPIRE_TIME + originalId);
        expireTimes.remove(originalId);
    }

    /**
     * 获取尝试错误次数
     */
    public int getFailCount(String originalId) {
        // The default -1 lets callers tell "no record" apart from any stored count.
        int count = PreferenceUtils.getIntPreference(AppApplication.appContext, KEY_FAIL_COUNT +
                originalId, -1);
        ZLog.d(TAG, "getFailCount:" + count);
        return count;
    }

    /**
     * 返回当前是否可以进行本地密码重试,以及剩余秒数
     *
     * @return 如果可以重试，则 true,剩余秒数
     */
    public Pair<Boolean, Integer> canLocalLogin(String originalId) {
        // 移除有效期已经过的存储数据，这些数据中如果失败次数不足也不进行存储，不影响
        removeExpiredFailRecords();
        int remain = 0;
        boolean canLogin = true;
        // 如果包含key,则有可能处于限制中
        if (expireTimes.containsKey(originalId)) {
            // Example: a lock that started 120000 ms ago is below 300000, so login is refused;
            // remain then becomes 300000 - 120000 = 180000 and is divided down to 180 seconds.
            long expire = expireTimes.get(originalId);
            remain = (int) (System.currentTimeMillis() - expire);
            // 禁制时长未到，不允许进行本地用户密码登录
            if (remain < LOCK_DURATION_MILLIS) {
                canLogin = false;
            }
        }
        // When login is allowed this value is not divided, so with no entry it is 300000.
        remain =  (LOCK_DURATION_MILLIS - (int) remain);
        if(!canLogin){
            remain = remain / 1000;
        }
        removeExpiredFailRecords();
        ZLog.d(TAG, "canLocalLogin can:" + canLogin +
                "--remain:" + remain);
        return new Pair<>(canLogin, remain);
    }

    /**
     * @param originalId 路由器ID
     */
    public void clearLocalPassword(String originalId) {
        // Both the current AES entry and the older entry for this router are set to null.
        PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD + originalId, null);
        PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD_AES + originalId,
                null);
        ZLog.d(TAG, "clearLocalPassword:" + originalId);
    }

    /**
     * 保存路由器网页本地登录用户名密码
     *
     * @param originalId 路由器ID
     * @param username   路由器网页本地登录用户名
     * @param password   路由器网页本地登录密码
     */
    public void saveLocalPassword(String originalId, String username, String password) {
        try {
            // Only the AES form is written; the older KEY_ROUTER_WEB_PASSWORD entry is left as is,
            // and getLocalPassword prefers this AES entry whenever it is non-empty.
            JSONObject json = new JSONObject();
            json.put("userName", username);
            json.put("password", password);
            String dataJson = json.toString();
            String data = AESFactory.INSTANCE.encode(dataJson, ZTELib.getInstence().getBlowfishKey());
            PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD_AES +
                    originalId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取路由器网页本地登录用户名密码
     *
     * @param originalId 路由器ID
     * @return JSONObject {userName:XXXX, password:XXXX}
     */
    public JSONObject getLocalPassword(String originalId) {
        JSONObject json = null;
        try {
            String oldPwd = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD +
                    originalId, null);
            String newPwd = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD_AES +
                    originalId, null);
            // The AES entry wins when present; otherwise the older entry is decrypted with
            // BlowfishECB using the same key.
            String storedPwd = TextUtils.isEmpty(newPwd) ? oldPwd : newPwd;
            ZLog.d(TAG, "getLocalPassword: aes = " + !TextUtils.isEmpty(newPwd));
            String decrypted;
            if (!TextUtils.isEmpty(newPwd)) {
                decrypted = AESFactory.INSTANCE.decode(storedPwd, ZTELib.getInstence().getBlowfishKey());
            } else {
                decrypted = new BlowfishECB(ZTELib.getInstence().getBlowfishKey()).decrypt(storedPwd);
            }
            // An empty decrypted string, like any exception caught below, leaves json null, so
            // callers must handle a null result.
            if (!TextUtils.isEmpty(decrypted)) {
                json = new JSONObject(decrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 读取是否勾选自动登录
     */
    public boolean isAutoLoginCheck() {
        return PreferenceUtils.getBooleanPreference(AppApplication.appContext, KEY_AUTOLOGIN_CHECK, false);
    }

    /**
     * 保存是否勾选自动登录
     */
    public void setAutoLoginCheck(boolean checked) {
        PreferenceUtils.setBooleanPreferenceBg(AppApplication.appContext, KEY_AUTOLOGIN_CHECK, checked);
    }

    /**
     * Each call queues another MSG_CHECK_EXPIRE message; earlier pending messages are not
     * replaced, and each one runs a full purge when it fires.
     */
    public final void scheduleExpiryCheck(int delay) {
        handler.sendEmptyMessageDelayed(MSG_CHECK_EXPIRE, delay);
    }

    /**
     *  APP初始化后 读取失效的时间
     *  查看是否原用户需要重新加入计时内
     */
    public void initPassData(String userName) {
        ZLog.d(TAG, "initPassData");
        // Expired records are purged from preferences first, so only a lock still inside its five
        // minutes is restored.
        removeExpiredPreferenceKeys();
        if(!expireTimes.containsKey(userName)){
            if(PreferenceUtils.containsKey(AppApplication.appContext,KEY_FAIL_EXPIRE_TIME +userName)){
                long time = PreferenceUtils.getLongPreference(AppApplication.appContext, KEY_FAIL_EXPIRE_TIME + userName,LOCK_DURATION_MILLIS+1);
                // The restored entry is later cleared by removeExpiredFailRecords, which
                // canLocalLogin runs on each call.
                expireTimes.put(userName,time);
                ZLog.d(TAG, "initPassData add:" + userName);
            }
        }
    }

    /**
     *  从存储中移除已过期的失败时间记录
     */
    public final void removeExpiredPreferenceKeys(){
        // Scans every stored preference, so stale locks of any router id are dropped, not just
        // this user's.
        Map<String, ?> allValues = PreferenceUtils.getKeys(AppApplication.appContext);
        List<String> keysToRemove = new ArrayList<>();
        for (Map.Entry<String, ?> entry : allValues.entrySet()) {
            String key = entry.getKey();
            if(key !=null && key.startsWith(KEY_FAIL_EXPIRE_TIME)){
                // Values under the expire prefix are written by addFailCount through
                // setLongPreference; a value of another type would throw ClassCastException here.
                Long savedTime = (Long) entry.getValue();
                long now = System.currentTimeMillis();
                if(now -  savedTime>=LOCK_DURATION_MILLIS){
                    keysToRemove.add(entry.getKey());
                    ZLog.d(TAG, "initPassData remove:" + entry.getKey());
                }
            }
        }
        if(!keysToRemove.isEmpty()){
            for (String key : keysToRemove) {
                PreferenceUtils.removeKey(AppApplication.appContext, key);
                // The matching counter key comes from swapping prefixes: KEY_FAIL_EXPIRE_TIME plus
                // an id becomes KEY_FAIL_COUNT plus that id. Unlike removeExpiredFailRecords, this
                // posts no event and leaves expireTimes untouched.
                PreferenceUtils.removeKey(AppApplication.appContext,
                        KEY_FAIL_COUNT + key.substring(KEY_FAIL_EXPIRE_TIME.length()));
                ZLog.d(TAG, "initPassData real remove:" + key);
            }
        }
    }
}
