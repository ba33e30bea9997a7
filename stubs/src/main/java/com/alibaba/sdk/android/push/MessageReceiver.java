package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for the Alibaba push SDK's receiver (a push service, not on Maven Central and not rebuilt): the
 * broadcasts it is sent reach the app's subclass as callbacks. An intent with "content" is a pass-through
 * message (with "messageId", "appId", "title"); one with only "title"/"summary" is a notification. No push
 * service runs here, so only broadcasts that the app or a test sends arrive.
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("content")) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), intent.getStringExtra("appId"),
                    intent.getStringExtra("title"), intent.getStringExtra("content")));
        } else if (intent.hasExtra("title") || intent.hasExtra("summary")) {
            onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), null);
        }
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
            int openType, String openActivity, String openUrl) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap, int openType) {
    }

    public void onNotificationRemoved(Context context, String messageId, String title, String summary,
            int notificationId, String extraMap) {
    }
}
