package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A bar as tall as the system status bar, standing in its place at the top of a screen. */
public class MyStateBar extends View {
    public MyStateBar(Context context) {
        super(context);
    }

    public MyStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = getResources().getDimensionPixelSize(id);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
