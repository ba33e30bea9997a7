/*
 * Resolves colors, color state lists and drawables, optionally forcing night-mode resources
 * whatever the current system setting. When localNight is true, each call wraps the context with
 * of(), which copies the configuration, replaces its night bits with UI_MODE_NIGHT_YES, and
 * creates a configuration context from the copy. Otherwise the given context is used as is.
 */
package com.talletia.slui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class LocalNight {

    public static int color(
            @NonNull Context context,
            @ColorRes int resId,
            boolean localNight) {
        Context wrapped = localNight ? of(context) : context;
        return ContextCompat.getColor(wrapped, resId);
    }

    public static ColorStateList colorStateList(
            @NonNull Context context,
            @ColorRes int resId,
            boolean localNight) {
        Context wrapped = localNight ? of(context) : context;
        return ContextCompat.getColorStateList(wrapped, resId);
    }

    public static Drawable drawable(
            @NonNull Context context,
            @DrawableRes int resId,
            boolean localNight) {
            Context wrapped = localNight ? of(context) : context;
        return ContextCompat.getDrawable(wrapped, resId);
    }

    public static Context of(@NonNull Context context) {
        // Clear Night mode flags and set to Night mode
        Configuration nightCfg = new Configuration(context.getResources().getConfiguration());
        // Clearing the whole night mask first replaces a NIGHT_NO or NIGHT_UNDEFINED value instead
        // of OR-ing over it; the other uiMode bits, such as the UI type, are kept.
        nightCfg.uiMode = (nightCfg.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        // A new configuration context is created on every call.
        return context.createConfigurationContext(nightCfg);
    }
}
