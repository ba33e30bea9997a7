/*
 * Sizes the frame's height to 3/4 of the width it is offered, capped at the screen width read
 * through the application context.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.WindowUtil;

public class VideoPlayArea4To3 extends FrameLayout {
    public VideoPlayArea4To3(Context context) {
        super(context);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 gives 810; a width of 2000 gives 1500, which is cut to a 1080 screen
        // width, and the frame is then no longer 4:3.
        int hight = widthSize * 3 / 4;
        int screenWidth = WindowUtil.getInstance().getScreenWidth(AppApplication.appContext);
        if (hight > screenWidth) {
            hight = screenWidth;
        }
        // EXACTLY fixes the height whatever mode the parent asked for.
        hight = MeasureSpec.makeMeasureSpec(hight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hight);
    }
}
