package com.talletia.ztelink;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Toolbar;

/**
 * Colours of an activity's system bars and action bar. The action bar's title and overflow icon
 * are reached through the platform's action bar view when it is a Toolbar.
 */
public class ActionBarColorUtils {

    /** The navigation bar back to the theme's colour. */
    public static void setNavigationBarColor(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.navigationBarColor});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        setNavigationBarColor(activity, color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setNavigationDividerColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().setNavigationBarDividerColor(color);
        }
    }

    /** Dark status bar icons for a dark foreground colour, light icons otherwise. */
    public static void setStatusBarForeColor(Activity activity, int color) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean dark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The tab (indicator) strip of the action bar. */
    public static void setIndicatorColor(Activity activity, int color) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setStackedBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /** The tab strip, and with controlSame the action bar itself, in the colour. */
    public static void setIndicatorColor(Activity activity, boolean controlSame, boolean hasAnim, int color) {
        setIndicatorColor(activity, color);
        ActionBar actionBar = activity.getActionBar();
        if (controlSame && actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public static void setIndicatorColorChange(Activity activity, int color) {
        setIndicatorColor(activity, color);
    }

    /** The action bar's title and subtitle colour. */
    public static void setActionBarContentColor(Activity activity, int color, int second) {
        Toolbar toolbar = toolbar(activity);
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
            toolbar.setSubtitleTextColor(color);
        }
    }

    public static void setActionBarContentStaticColor(Activity activity, int color, int second) {
        setActionBarContentColor(activity, color, second);
    }

    /** The action bar's overflow (option menu) icon colour. */
    public static void setOptionMenuColor(Activity activity, int color) {
        Toolbar toolbar = toolbar(activity);
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setTint(color);
        }
    }

    /** A colour drawable colours the status bar; another drawable is drawn behind a transparent one. */
    public static void setStatusBackground(Activity activity, Drawable drawable) {
        Window window = activity.getWindow();
        if (drawable instanceof ColorDrawable) {
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
        }
    }

    private static Toolbar toolbar(Activity activity) {
        int id = activity.getResources().getIdentifier("action_bar", "id", "android");
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        return view instanceof Toolbar ? (Toolbar) view : null;
    }
}
