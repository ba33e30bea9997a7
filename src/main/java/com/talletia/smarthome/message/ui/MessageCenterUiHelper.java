/*
 * Two boolean rules: the reminder shows when app reminders are on but notifications are off, and
 * the footer hint needs both data and more.
 */
package com.talletia.smarthome.message.ui;

public final class MessageCenterUiHelper {

    public static boolean shouldShowNotificationReminder(boolean appReminderEnabled, boolean notificationsEnabled) {
        return appReminderEnabled && !notificationsEnabled;
    }

    public static boolean shouldShowListFooterHint(boolean hasData, boolean hasMore) {
        return hasData && hasMore;
    }
}
