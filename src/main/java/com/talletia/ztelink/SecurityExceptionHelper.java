package com.talletia.ztelink;

import android.app.RecoverableSecurityException;
import android.os.Build;

/** Tells a SecurityException that the user can clear by granting access (Android 10 and later). */
public class SecurityExceptionHelper {

    public static boolean isRecoverable(SecurityException e) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException;
    }
}
