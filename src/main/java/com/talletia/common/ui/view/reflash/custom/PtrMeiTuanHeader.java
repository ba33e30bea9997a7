/*
 * Draws a centred filled disc whose radius follows mProgress, which the pull-to-refresh callbacks
 * set. While the layout is in its prepare status, each position change sets the progress to the
 * pull's share of the refresh offset. Refresh begin forces the disc full, reset empties it, and
 * prepare and complete leave it as it is.
 */
package com.talletia.common.ui.view.reflash.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talletia.common.R;
import com.talletia.common.ui.view.reflash.PtrFrameLayout;
import com.talletia.common.ui.view.reflash.PtrUIHandler;
import com.talletia.common.ui.view.reflash.indicator.PtrIndicator;

/**
 * The animated header: a disc that grows with the pull up to its full size at the refresh offset,
 * and stays full while the refresh runs.
 */
public class PtrMeiTuanHeader extends View implements PtrUIHandler {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public PtrMeiTuanHeader(Context context) {
        super(context);
        mPaint.setColor(ContextCompat.getColor(context, R.color.ptr_header_disc));
        setMinimumHeight(Math.round(getResources().getDisplayMetrics().density * 56));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The full radius is a third of the shorter side: on a 1080 by 168 pixel view it is 56
        // pixels, so a progress of 0.5 draws 28.
        float radius = Math.min(getWidth(), getHeight()) / 3f * mProgress;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    private void setProgress(float progress) {
        // The indicator's percent passes 1 once the pull goes beyond the refresh offset; clamping
        // keeps the disc at full size.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setProgress(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setProgress(1);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Position changes in any other status leave the disc as it is, so it stays full while
        // refreshing.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setProgress(ptrIndicator.getCurrentPercent());
        }
    }
}
