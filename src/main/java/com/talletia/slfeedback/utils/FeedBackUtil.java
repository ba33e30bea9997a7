/*
 * Network and file-size helpers for feedback attachments; sizes use decimal units throughout, so 1
 * KB is 1000 bytes and the confirmation limit is 10,000,000 bytes.
 */
package com.talletia.slfeedback.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Locale;

/**
 * 反馈附件的网络状态与文件大小工具
 */
public class FeedBackUtil {

    /** 非 WLAN 下提交前需确认的附件大小 (字节) */
    public static final long MOBILE_CONFIRM_SIZE = 10L * 1000 * 1000;

    public static boolean isNetConnection(Context context) {
        return FeedBackUtils.isNetConnection(context);
    }

    /**
     * @return 0 无网络, 1 WLAN, 2 其他网络 (移动数据等)
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than WLAN, such as mobile data or Ethernet, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean fileSizeMore(long fileSize) {
        // The test is strictly greater, so exactly 10,000,000 bytes needs no confirmation.
        return fileSize > MOBILE_CONFIRM_SIZE;
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A directory or a missing file gives 0, as a null path does.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * For example, 999 gives 999B, 1536 gives 1.5KB and 2,500,000 gives 2.5MB; Locale.US keeps a
     * dot as the decimal mark in every locale.
     */
    public static String formatFileSize(long size) {
        if (size < 1000) {
            return size + "B";
        }
        if (size < 1000 * 1000) {
            return String.format(Locale.US, "%.1fKB", size / 1000f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1000f / 1000f);
    }
}
