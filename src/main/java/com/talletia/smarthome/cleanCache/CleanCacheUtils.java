/*
 * Adds up the file sizes under both cache folders recursively, then scales the byte total in steps
 * of 1024 and formats it to two decimals.
 */
package com.talletia.smarthome.cleanCache;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache size as the settings screen shows it: the internal and external cache folders
 * added up, in K, M or G.
 */
public class CleanCacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    private static long getFolderSize(File file) {
        // getExternalCacheDir gives null when external storage is unavailable, and that case
        // counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or denied access, and such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // For example, 1,572,864 bytes is 1536 K, which is 1.5 M, shown as "1.50M"; any total
        // below 1024 bytes is shown as "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
