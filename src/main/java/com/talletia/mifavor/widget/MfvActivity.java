package com.talletia.mifavor.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A mifavor activity: its bottom bar, the colours of its system bars and action bar, and the view
 * that its window's decor holds.
 */
public interface MfvActivity extends IBottomBar {
    View getFromDecor();

    void setNavigationBarColor();

    void setNavigationBarColor(int color);

    void setNavigationDividerColor(int color);

    void setStatusBarForeColor(int color);

    void setIndicatorColor(int color);

    void setIndicatorColor(boolean isPhoneTab, boolean isForceTranslucent, int color);

    void setActionBarContentColor(int contentColor, int iconColor);

    void setOptionMenuColor(int color);

    void setStatusBackground(Drawable statusBarBackground);

    void setIndicatorColorChange(int color);

    void setActionBarContentStaticColor(int contentColor, int iconColor);
}
