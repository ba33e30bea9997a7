/*
 * Shows and clears the app's single data-usage warning notification. One instance is kept, built
 * on the application context, and it reads the current managed device from the backend's shared
 * LiveData. Posting and cancelling use the same id, so a new warning replaces the old one in place
 * and a removal clears whichever is showing. No warning is posted while the current device has
 * mIsIdu set.
 */
package com.talletia.linkpro.backstage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;

public class AppNotificationManager {
    private static final String TAG = AppNotificationManager.class.getSimpleName();

    /**
     * On Android 8 and later a notification only appears if a channel with this id has been
     * created.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "ZTELink_Notification";

    private static final int NOTIFICATION_BASE_ID = 100;
    /**
     * One fixed id, so at most one warning exists at a time; it also serves as the PendingIntent
     * request code.
     */
    private static final int NOTIFICATION_DATA_WARNING = NOTIFICATION_BASE_ID + 1;

    private Context mAppContext;
    private NotificationManagerCompat mNotificationManager;

    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    private static AppNotificationManager sInstance;

    private AppNotificationManager(Context context) {
        mAppContext = context.getApplicationContext();
        mNotificationManager = NotificationManagerCompat.from(mAppContext);
        mManagedDevicesInfo = AppBackend.getInstance(mAppContext).mManagedDevicesInfo;
    }

    public static AppNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppNotificationManager(context);
        }

        return sInstance;
    }


    /**
     * mIsIdu is declared separately in each device subclass, so the current device is cast per
     * type; no current device or any other subtype gives false.
     */
    public boolean isIduDevice(){
        ManagedDevicesInfo devicesInfo = AppBackend.getInstance(mAppContext).mManagedDevicesInfo.getValue();
        ManagedDevice managedDevice = devicesInfo.mCurrentManagedDevice;
        if(managedDevice == null){
            return false;
        }

        if(managedDevice instanceof ManagedLocalDevice){
            return ((ManagedLocalDevice) managedDevice).mIsIdu;
        }
        else if(managedDevice instanceof ManagedRemoteDevice){
            return ((ManagedRemoteDevice) managedDevice).mIsIdu;
        }
        return false;
    }

    public void removeDataWarningNotification() {
        mNotificationManager.cancel(NOTIFICATION_DATA_WARNING);
    }

    public void sendDataWarningNotification(String usedData) {
        if(isIduDevice()){
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext, NOTIFICATION_CHANNEL_ID);

        Intent intent = new Intent(mAppContext, DeviceInfoActivity.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the newest intent data, and
        // FLAG_IMMUTABLE is needed when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mAppContext, NOTIFICATION_DATA_WARNING, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Ongoing and not auto-cancelled, so neither swiping nor tapping dismisses it; it stays
        // until cancelled by id, while onlyAlertOnce keeps repeated posts from sounding again.
        builder.setContentTitle(mAppContext.getString(R.string.data_warning_notification_title))
                .setContentText(mAppContext.getString(R.string.data_warning_notification_content, usedData))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        mNotificationManager.notify(NOTIFICATION_DATA_WARNING, builder.build());
    }
}
