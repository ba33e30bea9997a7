/*
 * Forces the frame's height to 9/16 of the width it is offered, using integer division: a 1080px
 * width gives 607px.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayArea16To9 extends FrameLayout {
    public VideoPlayArea16To9(Context context) {
        super(context);
    }

    public VideoPlayArea16To9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayArea16To9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int hight = widthSize * 9 / 16;
        // EXACTLY fixes the height whatever mode the parent asked for, while the width spec passes
        // through unchanged.
        hight = MeasureSpec.makeMeasureSpec(hight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hight);
    }

}
