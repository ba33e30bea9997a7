package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers for telling the user about a rejected input.
 */
public class UIUtils {

    /** Shows the message briefly at the bottom of the screen. */
    public static void showErrorMessage(int messageId, Context context) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
