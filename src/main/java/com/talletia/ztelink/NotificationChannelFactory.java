/*
 * Passes the channel's id, name and importance on to NotificationChannels.create and returns the
 * channel it gives back, on Android 8 or later.
 */
package com.talletia.ztelink;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes notification channels (Android 8 and later). */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelFactory {

    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return NotificationChannels.create(channelId, channelName, importance);
    }
}
