/*
 * Gates person-detection messages. handlePersonDetected returns early unless shouldHandle passes,
 * and shouldHandle depends only on the shared static BaseApp.isBackground flag.
 */
package com.talletia.smarthome.message;

import android.content.Context;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.common.utils.ZLog;

import java.util.UUID;

public class PersonHomeHandler {

    private static final String PERSON_HOME_TEXT = "\u6253\u5f00\u8003\u62c9\u667a\u80fd\u706f\uff0c\u6253\u5f00\u7a7a\u8c03";
    private static final String TAG = "PersonHomeHandler";
    private static final long TOPIC_ID = 9999L;

    /**
     * 处理人员检测消息，app在后台时跳过
     */
    public static void handlePersonDetected(Context context, String info) {
        if (!shouldHandle()) {
            ZLog.d(TAG, "skip person detection: not meet conditions (foreground or overseas)");
            return;
        }

        long timestamp = System.currentTimeMillis();
        String reportId = UUID.randomUUID().toString();
    }

    /**
     * 需要判断app是否已经在前台
     * @return app在前台时返回true
     */
    private static boolean shouldHandle() {
        // The flag is read when the method is called, so the result follows the app's current
        // background state; background means skip.
        if (BaseApp.isBackground) {
            ZLog.d(TAG, "app is in background, skip");
            return false;
        }
        return true;
    }
}
