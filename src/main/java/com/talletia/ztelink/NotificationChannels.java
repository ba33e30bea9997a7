/*
 * Builds a NotificationChannel from the given id, user-visible name and importance level, and
 * applies no other settings to it.
 */
package com.talletia.ztelink;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes notification channels (Android 8 and later). */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannels {

    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
