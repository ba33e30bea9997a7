package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its items up to half the screen's height, then scrolls (the
 * found-device list of the scan screen).
 */
public class MaxHeightRecycleView2 extends RecyclerView {

    public MaxHeightRecycleView2(Context context) {
        super(context);
    }

    public MaxHeightRecycleView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
