/*
 * Singleton that posts and cancels notifications selected by an integer type. handleNotifications
 * takes the NotificationManager from the first non-null context, creating a low-importance channel
 * on Android O and later. Types below 1 cancel, and positive types invoke, by reflection, the
 * private goTo method whose name sits at that index of methodNames. All posts share one cached
 * NotificationCompat.Builder, so a setting made for one notification carries into the next unless
 * it is set again.
 */
package com.talletia.linkpro.compatible;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MyNotifications {
    public static final int NOTIFICATION_CANCEL_ALL = 0;
    public static final int NOTIFICATION_CANCEL_MESSAGE = -1;
    public static final int NOTIFICATION_CANCEL_VERSION = -2;
    public static final int NOTIFICATION_CANCEL_APP_VERSION = -3;
    public static final int NOTIFICATION_CANCEL_LINK = -4;
    public static final int NOTIFICATION_CANCEL_TRAFFIC_ALERT = -5;
    public static final int NOTIFICATION_CANCEL_SHARE_DOWN = -6;
    public static final int NOTIFICATION_CANCEL_SHARE_UP = -7;
    public static final int NOTIFICATION_CANCEL_SD_DOWN = -8;
    public static final int NOTIFICATION_CANCEL_SD_UP = -9;
    public static final int NOTIFICATION_CANCEL_FOTA_UPDATE = -10;
    public static final int NOTIFICATION_CANCEL_TRAFFIC_DATA = -11;
    public static final int NOTIFICATION_MESSAGE = 1;
    public static final int NOTIFICATION_VERSION = 2;
    public static final int NOTIFICATION_APP_VERSION = 3;
    public static final int NOTIFICATION_LINK = 4;
    public static final int NOTIFICATION_TRAFFIC_ALERT = 5;
    public static final int NOTIFICATION_SHARE_DOWN = 6;
    public static final int NOTIFICATION_SHARE_UP = 7;
    public static final int NOTIFICATION_SD_DOWN = 8;
    public static final int NOTIFICATION_SD_UP = 9;
    public static final int NOTIFICATION_FOTA_UPDATE = 10;
    public static final int NOTIFICATION_TRAFFIC_DATA = 11;
    /**
     * Indexed by type: index 1 is the base id 100 for per-message ids, and each type n from 2 up
     * posts under id n minus 2, e.g. NOTIFICATION_VERSION (2) uses id 0.
     */
    private static final int[] notifyId = {-1, 100, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Index equals notification type, so the array order must stay aligned with the NOTIFICATION_
     * constants; index 0 is never dispatched.
     */
    private static final String[] methodNames = {"", "goToMessage", "goToVersion",
            "goToAppVersion", "goToLink", "goToTraffic", "goToShareDown",
            "goToShareUp", "goToSDDown", "goToSDUp", "goToFota", "goToTrafficData"};
    private static MyNotifications instance;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;
    private int textColor;
    /**
     * Captured once at construction and used as the when time of every progress notification, so
     * updates keep a fixed timestamp.
     */
    private long TimeData;
    private static String CHANNEL_ID = "channel_ztelink";
    private static String CHANNEL_NAME = "ZTELink";
    /**
     * Keyed by integer; clearMessageNotifications assumes message notifications were posted under
     * consecutive ids starting at 100.
     */
    private Map<Integer, MyNotifacationData> _messageNotification = null;

    public static synchronized MyNotifications getInstance() {
        if (null == instance) {
            instance = new MyNotifications();
        }
        return instance;
    }

    private MyNotifications() {
        _messageNotification = new HashMap<>();
        TimeData = System.currentTimeMillis();
    }

    private void clearNotifications() {
        clearMessageNotifications();
        try {
            // cancelAll is guarded so that a failure there is only printed.
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearMessageNotifications() {
        for (int i = 0; i < _messageNotification.size(); i++) {
            // Cancels ids 100 through 100 plus size minus 1; with three entries that is 100, 101
            // and 102.
            mNotificationManager.cancel(notifyId[1] + i);
        }
        _messageNotification.clear();
    }

    private void clearNotifications(int notifyType) {
        if (notifyType == 0) {
            clearNotifications();
        } else {
            // Receives a positive index from handleNotifications, e.g. NOTIFICATION_CANCEL_SD_UP
            // (-9) becomes 9 and cancels notifyId[9], id 7.
            mNotificationManager.cancel(notifyId[notifyType]);
        }
    }

    private boolean isDownTask(int notifyType) {
        return (notifyType == NOTIFICATION_SHARE_DOWN || notifyType == NOTIFICATION_SD_DOWN);
    }

    private int containPhoneNumber(String phoneNumber) {
        for (Integer value : _messageNotification.keySet()) {
            // Returns the first key whose stored number matches, or -1 when none does.
            if (_messageNotification.get(value).number.equals(phoneNumber)) {
                return value;
            }
        }
        return -1;
    }

    private void goToShareDown(Context context, NotificationsData mNotificationsData) {
    }

    private void goToShareUp(Context context, NotificationsData mNotificationsData) {
    }

    private void goToVersion(Context context, NotificationsData mNotificationsData) {
        NotificationCompat.Builder mBuilder = initTextNotify(context, mNotificationsData);
        // The request code equals the notification id, and reposting under the same id replaces
        // the earlier version notice.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyId[NOTIFICATION_VERSION], new Intent()
                , Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notify = mBuilder.build();
        mNotificationManager.notify(notifyId[NOTIFICATION_VERSION], notify);
    }

    private int getKey(Map<String, Notification> notifications) {
        for (Integer value : _messageNotification.keySet()) {
            if (_messageNotification.get(value).equals(notifications)) {
                return value;
            }
        }
        return -1;
    }

    private void goToAppVersion(Context context, NotificationsData data) {
    }

    // Dispatches to the goTo* method named for the notification type via reflection
    private void handMethod(int notifyType, Context context, NotificationsData mNotificationsData) {
        // notifyType must be at most 11; a larger value throws ArrayIndexOutOfBoundsException
        // here, outside the try.
        String methodName = methodNames[notifyType];
        Class[] paramTypes = {Context.class, NotificationsData.class};

        try {
            // Lookup needs an exact (Context, NotificationsData) signature declared on this class;
            // a missing method or an exception in the invoked method is caught and printed.
            Method method = getClass().getDeclaredMethod(methodName, paramTypes);
            Object[] param = {context, mNotificationsData};
            method.invoke(this, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NotificationCompat.Builder initTextNotify(Context context, NotificationsData mNotificationsData) {
        NotificationCompat.Builder mbuilder;
        String key;
        // Title takes priority; a null or empty title falls back to the phone number.
        if (mNotificationsData.getTitle() != null && !mNotificationsData.getTitle().equals("")) {
            key = mNotificationsData.getTitle();
        } else {
            key = mNotificationsData.getPhoneNumber();
        }
        mbuilder = createBuilder(context);
        mbuilder.setContentTitle(key)
                .setContentText(mNotificationsData.getMessage())
                .setWhen(System.currentTimeMillis())
                .setTicker(mNotificationsData.getTicker()).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(mNotificationsData.getIcon());
        return mbuilder;
    }

    /**
     * The builder is built once with the first context seen; later contexts are ignored and the
     * same instance is returned and mutated.
     */
    private NotificationCompat.Builder createBuilder(Context context) {
        NotificationCompat.Builder mBuilder;
        if (this.builder == null) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= 26) {
                mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }
            return this.builder = mBuilder;
        }
        return this.builder;
    }


    private void sendProgressNotify(Context context, NotificationsData mNotificationsData,
                                    int notifyType, @Nullable PendingIntent pendingIntent) {
        // Long arithmetic truncates, e.g. id 37 and time 200 give 3700/200 = 18; time must be
        // non-zero or the division throws ArithmeticException.
        int progress = (int) (mNotificationsData.getId() * 100 / mNotificationsData.getTime());
        if (progress == 100) {
            // At 100 percent the notification is cancelled through the negative type, e.g. type 6
            // becomes -6, which cancels notifyId[6], the same id 4 used for posting.
            handleNotifications(-notifyType, context, null);
            return;
        }
        String title = progress + "%";
        NotificationCompat.Builder builder = createBuilder(context);
        NotificationCompat.Builder mBuilder = builder
                .setContentTitle(mNotificationsData.getTitle())
                .setContentText(title).setWhen(TimeData).setProgress(100, progress, false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true).setSmallIcon(mNotificationsData.getIcon());
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }
        Notification notify = mBuilder.build();
        mNotificationManager.notify(notifyId[notifyType], notify);
    }

    public void handleNotifications(int notifyType, Context context, NotificationsData mNotificationsData) {
        // With no manager yet and no context there is no way to obtain one, so the call does
        // nothing.
        if (mNotificationManager == null && context == null) {
            return;
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                mNotificationChannel.enableLights(false);
                mNotificationChannel.setShowBadge(false);
                mNotificationChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
        // Zero cancels everything and a negative type cancels the notification of its positive
        // counterpart.
        if (notifyType < 1) {
            clearNotifications(-notifyType);
        } else {
            handMethod(notifyType, context, mNotificationsData);
        }

    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MyNotifications.
     */
    public class MyNotifacationData {
        String number;
        Notification notification;

        public MyNotifacationData(String number, Notification notification) {
            this.number = number;
            this.notification = notification;
        }
    }


}
