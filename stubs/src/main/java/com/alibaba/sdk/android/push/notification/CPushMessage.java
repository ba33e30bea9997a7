package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba push SDK's pass-through message (a push service, not on Maven Central and not
 * rebuilt): the message's id, app id, title and content as MessageReceiver hands them on.
 */
public class CPushMessage {
    private final String messageId;
    private final String appId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String appId, String title, String content) {
        this.messageId = messageId;
        this.appId = appId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
