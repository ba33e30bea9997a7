package com.talletia.mifavor.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colours of the mifavor activities' menus and action modes: both take the colour of the action
 * bar's content in the activity's theme (android:textColorPrimary).
 */
public class UIUtils {

    /** Tints each menu item's icon with the theme's content colour. */
    public static void setMenuIconColor(Activity activity, Menu menu) {
        if (menu == null) {
            return;
        }
        int color = contentColor(activity);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(color);
                item.setIcon(icon);
            }
        }
    }

    /** The started action mode's bar (the window's action_mode_bar): its texts and icons in the content colour. */
    public static void customActionMode(Activity activity) {
        int id = activity.getResources().getIdentifier("action_mode_bar", "id", "android");
        View bar = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (bar != null) {
            tint(bar, contentColor(activity));
        }
    }

    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ((ImageView) view).getDrawable().mutate().setTint(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), color);
            }
        }
    }

    private static int contentColor(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        return color;
    }
}
