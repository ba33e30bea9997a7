/*
 * Empty spacer view whose height is forced to the status bar height reported by
 * Utils.getStatusBarHeight, while its width is measured from the parent's spec as usual. Each
 * constructor keeps the context so that onMeasure can do this lookup.
 */
package com.talletia.homegatewayrouter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.homegatewayrouter.utils.Utils;

public class MyStateBar extends View {
    private final Context context;

    public MyStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced, with EXACTLY mode; the width spec passes unchanged to
        // View's default measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Utils.getStatusBarHeight(context),
                MeasureSpec.EXACTLY));
    }

    public MyStateBar(Context context) {
        super(context);
        this.context = context;
    }

    public MyStateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyStateBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This four-argument View constructor exists only from API 21, which the TargetApi
        // annotation marks.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
}
