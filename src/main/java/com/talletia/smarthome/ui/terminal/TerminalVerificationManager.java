/*
 * Keeps a ten-minute window after a successful terminal verification, during which the
 * verification code can be skipped, by storing the success time in milliseconds under one
 * preference key. recordVerificationSuccess writes the current time.
 * isWithinVerificationFreePeriod and getRemainingFreeTime read that time back and compare it with
 * the clock. clearVerificationRecord writes 0, which both readers treat the same as no record.
 */
package com.talletia.smarthome.ui.terminal;

import android.content.Context;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.ZLog;

/**
 * 终端设置免验证码管理类
 */
public class TerminalVerificationManager {
    public static final String TAG = "TerminalVerificationManager";
    
    // SharedPreferences存储的key
    public static final String LAST_VERIFICATION_TIME_KEY = "terminal_last_verification_time";
    
    // 免验证时间段：10分钟（毫秒）
    public static final long FREE_PERIOD_MILLIS = 10 * 60 * 1000; // 10分钟 = 600000毫秒
    
    /**
     * 记录验证成功的时间
     */
    public static void recordVerificationSuccess(Context context) {
        long currentTime = System.currentTimeMillis();
        PreferenceUtils.setLongPreference(context, LAST_VERIFICATION_TIME_KEY, currentTime);
        ZLog.d(TAG, "recordVerificationSuccess: 记录验证成功时间=" + currentTime);
    }
    
    /**
     * 检查是否在10分钟免验证时间段内
     * @return true-在免验证时间段内，false-不在免验证时间段内
     */
    public static boolean isWithinVerificationFreePeriod(Context context) {
        long lastVerificationTime = PreferenceUtils.getLongPreference(context, LAST_VERIFICATION_TIME_KEY, 0);
        
        // Covers both a missing key (read with default 0) and a record cleared to 0.
        if (lastVerificationTime <= 0) {
            // 从未验证过，需要弹验证码
            ZLog.d(TAG, "isWithinVerificationFreePeriod: 从未验证过，需要验证码");
            return false;
        }
        
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastVerificationTime;
        
        // Strictly less than, so exactly 600000 ms after the success the window is already closed.
        // A clock set earlier than the stored time gives a negative difference, which counts as
        // inside.
        boolean withinPeriod = timeDifference < FREE_PERIOD_MILLIS;
        
        ZLog.d(TAG, "isWithinVerificationFreePeriod: lastTime=" + lastVerificationTime + 
                ", currentTime=" + currentTime + ", elapsedTime=" + timeDifference + "ms" +
                ", withinPeriod=" + withinPeriod);
        
        return withinPeriod;
    }
    
    /**
     * 清除验证记录
     */
    public static void clearVerificationRecord(Context context) {
        PreferenceUtils.setLongPreference(context, LAST_VERIFICATION_TIME_KEY, 0);
        ZLog.d(TAG, "clearVerificationRecord: 清除验证记录");
    }
    
    /**
     * 获取距离免验证时间段结束的剩余时间（秒）
     * @return 剩余时间，如果已过则返回0
     */
    public static long getRemainingFreeTime(Context context) {
        long lastVerificationTime = PreferenceUtils.getLongPreference(context, LAST_VERIFICATION_TIME_KEY, 0);
        
        if (lastVerificationTime <= 0) {
            return 0;
        }
        
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastVerificationTime;
        long remainingTime = FREE_PERIOD_MILLIS - elapsedTime;
        
        // Integer division truncates, so 599500 ms elapsed leaves 500 ms and returns 0 while
        // isWithinVerificationFreePeriod still answers true; 400000 ms elapsed returns 200.
        return remainingTime > 0 ? remainingTime / 1000 : 0; // 返回秒数
    }
}
