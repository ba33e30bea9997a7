package com.talletia.ztelink;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes notification builders that post to the given channel (Android 8 and later). */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationBuilderFactory {

    public static Notification.Builder create(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
