/*
 * Receives callbacks from the Alibaba push SDK. Most callbacks only log their arguments or pass
 * them on to the SDK's own handling; onMessage is the one that routes payload messages. It reads
 * the shared BaseApp.isBackground flag. In the foreground every message goes to
 * PushUtils.processForegroundPushMsg. In the background the JSON content is parsed for params.cate
 * and params.action: categories 65 and 66 still go to PushUtils, and everything else becomes a
 * status-bar notification through NewMessageNotification.
 */
package com.talletia.smarthome.message;

import android.content.Context;
import android.os.Bundle;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.message.ui.NewMessageNotification;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlibabaPushReceive extends MessageReceiver {
    private final String ATAG = "AlibabaPushReceive";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        ZLog.d(ATAG, "onNotification : " +
                "  var2 : " + title +
                "  var3 : " + summary +
                "  var4 : " + extraMap);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        ZLog.d(ATAG, "onMessage :  " + "getAppId() : " + cPushMessage.getAppId() +
                "  getContent() : " + cPushMessage.getContent() +
                "  getMessageId() : " + cPushMessage.getMessageId() +
                " getTitle() : " + cPushMessage.getTitle());


        // The app's background state decides between in-app handling and posting a system
        // notification.
        if (BaseApp.isBackground) {
            ZLog.d(ATAG, "isBackground = true");
            // The -1 defaults survive when the body is not JSON or has no "params" object, so such
            // messages take the notification branch with cate and action both -1.
            String content = null;
            int cate = -1;
            int action = -1;
            JSONObject jsonObject = null;
            try {
                // If the content is not valid JSON, the exception is only printed; content stays
                // null and the notification is posted with a null body text.
                JSONObject bodyObject = new JSONObject(cPushMessage.getContent());
                jsonObject = bodyObject.optJSONObject("params");
                // optString gives an empty string when "content" is absent, so the notification
                // text is empty rather than null in that case.
                content = bodyObject.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                cate = jsonObject.optInt("cate", -1);
                action = jsonObject.optInt("action", -1);
            }
            // Categories 65 and 66 are the voice-call categories that MessageCenterController
            // titles emc_title_voice_call; they get foreground handling even while the app is in
            // the background.
            if (cate == 65 || cate == 66) {
                PushUtils.processForegroundPushMsg(cPushMessage.getContent(), cPushMessage.getTitle());
            } else {
                // The bundle carries the raw payload together with the parsed cate and action,
                // while the notification title comes from the push message itself.
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                bundle.putInt("cate", cate);
                bundle.putInt("action", action);
                bundle.putString("content",cPushMessage.getContent());
                NewMessageNotification.notify(AppApplication.appContext, cPushMessage.getTitle(), content, bundle, false, 3);
            }
        } else {
            PushUtils.processForegroundPushMsg(cPushMessage.getContent(), cPushMessage.getTitle());
        }
    }

    /**
     * Ignored: in-app notification callbacks do nothing here.
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        ZLog.d(ATAG, "onNotificationRemoved : " +
                "  var2 : " + messageId);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        ZLog.d(ATAG, "onNotificationOpened : " +
                "var2 : " + title +
                "  var3 : " + summary +
                "   var4: " + extraMap
        );
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /**
     * Defers to the SDK's default handling.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap, int openType) {
        super.onNotificationOpened(context, title, summary, extraMap, openType);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId, String title, String summary, int notificationId, String extraMap) {
        super.onNotificationRemoved(context, messageId, title, summary, notificationId, extraMap);
    }
}
