package com.talletia.homegatewayrouter.manager;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of an activity: once tinting is enabled, setStatusBarTintResource gives
 * the bar the colour of a resource.
 */
public class SystemBarTintManager {

    private final Window window;
    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
