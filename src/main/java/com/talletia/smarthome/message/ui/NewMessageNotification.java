/*
 * Builds and posts system notifications for incoming push messages, and keeps the static counters
 * that decide which notification slot each message takes. notify reads type, cate and action from
 * the extras and picks a target id through shouldIncreaseNotifyId and the priority checks. It then
 * builds a PendingIntent according to type and takes channel data from the push service fetched
 * through ARouter. On Android O and later it creates the channel first, then builds the
 * notification and hands it to showNotification. notifyId, priorityNotifyId and lastVibrateTime
 * are static state that every notify call changes without locking; cancel and willNote read
 * notifyId.
 */
package com.talletia.smarthome.message.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.MessageCenterController;
import com.talletia.smarthome.router.alipush.AlibabaPushInterface;
import com.talletia.ztelink.NotificationChannels;

/**
 * NewMessage Notification.
 */

public class NewMessageNotification {
    /**
     * Serves both as the log tag and as the notification tag, so showNotification and cancel
     * address the same (tag, id) pairs.
     */
    public final static String NOTIFY_TAG = "NewMessage";

    /**
     * Highest id handed out so far. It starts at 1 and is only ever incremented here, and every
     * posted id is at most this value, so cancel's loop covers them all.
     */
    public static int notifyId = 1;
    /**
     * Id of the last notification posted for an important action. It stays -1 until the first one,
     * and notify checks it with > 0 before reusing it.
     */
    public static int priorityNotifyId = -1;
    /**
     * Epoch millis of the last non-priority notification that was allowed to vibrate. The O path
     * and the pre-O path both read and update it.
     */
    public static long lastVibrateTime = 0;
    /**
     * Minimum gap of 30,000 ms between vibrations of non-priority notifications.
     */
    private static final int VIBRATE_INTERVAL = 30 * 1000;

    public static boolean isImportantAction(int action) {
        return (action == 6510) || (action == 6610);
    }

    public static boolean isPriorityCate(int cate) {
        return (cate == 65) || (cate == 66);
    }

    /**
     * 显示Notification
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void showNotification(Context context, Notification nf, int id) {
        // Posting under NOTIFY_TAG means an id that notify reuses replaces the earlier
        // notification instead of adding a second one.
        NotificationManager notificationManger = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(NOTIFY_TAG, "notify notify");
        notificationManger.notify(NOTIFY_TAG, id, nf);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(Context context) {
        NotificationManager notificationManger = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels ids 1 through notifyId under NOTIFY_TAG. With notifyId at 3 this cancels ids 1,
        // 2 and 3, which also covers priority ids because they are taken from notifyId.
        for (int id = 1; id <= notifyId; id++) {
            notificationManger.cancel(NOTIFY_TAG, id);
        }
    }

    /**
     * True only when both the category and the action are in their priority sets. For example,
     * cate 65 with action 6610 is true, while cate 65 with any other action is false.
     */
    public static boolean isPriorityMessage(int cate, int action) {
        return isPriorityCate(cate) && isImportantAction(action);
    }

    /**
     * 发出一条信息
     *
     * @param pushSDKTest 应用是否在运行
     * @param backgroudIm 通知渠道的重要性
     */
    public static void notify(Context context, String title, String content, Bundle extras, boolean pushSDKTest,
                              int backgroudIm) {
        ZLog.d(NOTIFY_TAG, "notify --title:" + title + "--content:" + content + "--isAppRun:" + pushSDKTest);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.launch_icon);
        String ticker = context.getResources().getString(R.string.ticker_new_message);
        // Missing keys fall back to a null type and 0 for cate and action. That routes the message
        // to the last intent branch and the normal channel.
        String type = extras.getString("type", null);
        int cat = extras.getInt("cate", 0);
        int action = extras.getInt("action", 0);

        // Example: with notifyId at 1, a message with cate 65 and action 6510 raises it to 2 and
        // sets priorityNotifyId to 2. A following cate 65, action 0 message does not raise it and
        // reuses id 2. A cate 10 message after that gets id 3.
        if (shouldIncreaseNotifyId(cat, action)) {
            notifyId ++;
            if (isImportantAction(action)) {
                priorityNotifyId = notifyId;
            }
        }

        // Other messages of a priority category reuse the id of the last priority notification
        int targetId = notifyId;
        // Before any important action has been seen, priorityNotifyId is -1, so these messages
        // fall back to the current notifyId and overwrite whatever notification holds it.
        if (isPriorityCate(cat) && !isImportantAction(action) && priorityNotifyId > 0) {
            targetId = priorityNotifyId;
        }

        ZLog.d(NOTIFY_TAG, "notify: notifyId = " + notifyId
                + "; cate = " + cat
                + "; action = " + action
                + "; id = " + targetId);

        // Intent
        Intent intent = null;
        PendingIntent pendingIntent = null;
        // Types 1, 2 and 3, or any non-zero pushClickAction, go to a broadcast receiver. Type 4
        // opens an activity carrying only the content text. Anything else resolves an activity
        // through MessageCenterController.
        if (("1".equals(type))
                || ("2".equals(type))
                || ("3".equals(type))
                || (0 != extras.getInt("pushClickAction", 0))) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), "com.talletia.smarthome.message.PushMessageInterReceiver"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("param", extras);
            // The data URI carries the target id so that intents differ per id. PendingIntent
            // matching compares data but not extras, and the request code is always
            // R.string.app_name, so without this every notification would share one PendingIntent
            // whose extras FLAG_UPDATE_CURRENT overwrites.
            intent.setData(Uri.parse(String.valueOf(targetId)));
            // Records the current notifyId under slAliNotifyId. When a priority-category message
            // reuses an older id, this value differs from targetId.
            extras.putInt("slAliNotifyId", notifyId);
            pendingIntent = PendingIntent.getBroadcast(context, R.string.app_name, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("4".equals(type)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.welvitor.homecare.activity.ThirdNoticeActivity"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("content", extras.getString("content", ""));
            intent.setData(Uri.parse(String.valueOf(targetId)));
            extras.putInt("slAliNotifyId", notifyId);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            ZLog.e(NOTIFY_TAG, "PUSH_TYPE_BACKGROUND ThirdNoticeActivity");
        } else {
            // When pushSDKTest is false, isRun is set to false and the advert intent is preferred
            // whenever MessageCenterController returns one. When it is true, the splash intent is
            // always used.
            if (!pushSDKTest) {
                extras.putBoolean("isRun", pushSDKTest);
                intent = MessageCenterController.getJumpIntentForNotification(context, extras);
                Intent jumpIntent = MessageCenterController.getJumpIntentForADVERT(context, extras);
                if (jumpIntent != null) {
                    intent = jumpIntent;
                }
            } else {
                intent = MessageCenterController.getJumpIntentForSplashActivity(context, extras);
            }

            intent.setData(Uri.parse(String.valueOf(targetId)));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String channelId;
        String channelName;
        String channelDescription;
        AlibabaPushInterface alibabaPushInterface = (AlibabaPushInterface) ARouter
                .getInstance().build("/alipush/alipushService").navigation();
        // Only the first six entries are read. Indices 0 to 2 give the normal channel's id, name
        // and description, and indices 3 to 5 give the same for the important-action channel.
        String[] channelInfo = alibabaPushInterface.getChannelInfo();
        if (isImportantAction(action)) {
            channelId = channelInfo[3];
            channelName = channelInfo[4];
            channelDescription = channelInfo[5];
        } else {
            channelId = channelInfo[0];
            channelName = channelInfo[1];
            channelDescription = channelInfo[2];
        }

        ZLog.d("todo5353-notify", "notify:"
                + " channelId = " + channelId
                + "; channelName = " + channelName
                + "; channelDescription = " + channelDescription);
        // On O and later, sound, vibration and lights are set on the channel. The builder's own
        // vibration settings are applied only in the pre-O branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = NotificationChannels.create(channelId,
                    channelName, backgroudIm);

            // A custom call tone is set on the channel only for important actions, and only when
            // the push service's device check passes.
            if (isImportantAction(action) && alibabaPushInterface.isXiaomiDevice()) {
                mChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + context.getPackageName() + "/" + R.raw.one_tap_call_tone),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
            }

            mChannel.setDescription(channelDescription);

            long[] vibrationParam;
            if (isPriorityMessage(cat, action)) {
                // Patterns are read as delay, on, off, on in ms. The priority pattern starts at
                // once, buzzes 500, pauses 100 and buzzes 500; the other waits 100, buzzes 100 and
                // pauses 200.
                vibrationParam = new long[]{0, 500, 100, 500};
            } else {
                vibrationParam = new long[]{100, 100, 200};
            }
            mChannel.setVibrationPattern(vibrationParam);
            boolean vibrate;
            if (isPriorityMessage(cat, action)) {
                vibrate = true;
            } else {
                long now = System.currentTimeMillis();
                // Example: with lastVibrateTime at 0 and now at 20,000, 20,000 < 30,000, so there
                // is no vibration and the stamp stays. At 31,000 it vibrates and the stamp moves
                // to 31,000.
                vibrate = now - lastVibrateTime >= VIBRATE_INTERVAL;
                if (vibrate) {
                    lastVibrateTime = now;
                }
            }
            mChannel.enableVibration(vibrate);
            // VISIBILITY_SECRET keeps these notifications off the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            nm.createNotificationChannel(mChannel);
        }

        // The LED is on for 3000 ms and off for 3000 ms, and setAutoCancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setLights(Color.RED, 3000, 3000)
                .setSmallIcon(R.drawable.launch_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker(ticker).setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isPriorityMessage(cat, action) && alibabaPushInterface.isXiaomiDevice()) {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + context.getPackageName() + "/" + R.raw.one_tap_call_tone),
                        AudioManager.STREAM_NOTIFICATION);
            } else if (action == 6010) {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + "com.welvitor.homecare" + "/" + R.raw.interactive));
            } else {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + "com.welvitor.homecare" + "/" + R.raw.default_sound));
            }
            if (isPriorityMessage(cat, action)) {
                mBuilder.setVibrate(new long[] {0, 500, 100, 500});
            } else {
                // Uses the same 30 s throttle as the O path. When the throttle blocks, no
                // vibration pattern is set at all.
                long now = System.currentTimeMillis();
                boolean vibrate = now - lastVibrateTime >= VIBRATE_INTERVAL;
                if (vibrate) {
                    lastVibrateTime = now;
                    mBuilder.setVibrate(new long[] {0, 200, 100, 200});
                }
            }
        } else if (!isPriorityMessage(cat, action)) {
            if (action == 6010) {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + "com.welvitor.homecare" + "/" + R.raw.interactive));
            } else {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + "com.welvitor.homecare" + "/" + R.raw.default_sound));
            }
        }

        Notification nf = mBuilder.build();
        ZLog.d(NOTIFY_TAG, "notify: id = " + targetId);
        showNotification(context, nf, targetId);
    }

    /**
     * will notify new message;
     * @return
     */
    public static int willNote(Boolean newMessage) {
        // Predicts the id the next notify would use: true gives notifyId + 1 and false gives the
        // current notifyId, so willNote(true) with notifyId at 4 returns 5. newMessage must not be
        // null, because it is unboxed.
        return (newMessage == true) ? notifyId +1 : notifyId;
    }

    /**
     * 是否需要增加 notifyId
     * @param cat
     * @param action
     * @return
     */
    public static boolean shouldIncreaseNotifyId(int cat, int action) {
        // Same as !isPriorityCate(cat) || isImportantAction(action). Only a priority category
        // paired with an unimportant action, such as cate 66 with action 0, keeps the current id.
        return (cat != 65
                && cat != 66)
                || (action == 6510
                || action == 6610);
    }
}
