package com.talletia.homerouter.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.talletia.common.ui.AppApplication;
import com.talletia.homerouter.ui.view.QRCodeAlertDialog;

/**
 * Small helpers of the home-router screens: the clipboard, dp to pixels, string resources and the
 * QR code of a Wi-Fi network.
 */
public class Utils {

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyTextClip(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String resToString(int resId) {
        return AppApplication.appContext.getString(resId);
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) throws WriterException {
        return QRCodeAlertDialog.createQRCodeBitmap(content, width, height, characterSet, errorCorrection, margin, colorBlack, colorWhite);
    }
}
