/*
 * Draws a circular countdown: a full ring plus an arc that grows clockwise from the top, redrawn
 * by a Handler every 200 ms. setEndTime sets the per-tick angle from a duration in seconds and
 * starts the ticks, and skip stops them. setShowLeft swaps which colour goes to the ring and which
 * to the arc, and raises the stroke from 2 to 6 px.
 */
package com.talletia.smarthome.ui.wiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.smarthome.R;

public class CountdownView extends View {
    private int strokeWidth = 2;
    private int mRadius = 40;
    private final Paint mPaint;
    private float sweepAngle;
    private float intervalAngle;
    private final int interval = 200;
    private final Handler handle;
    /**
     * When true the ring is smartconfig_blue and the arc countdown_bg at 6 px; otherwise the
     * colours swap at 2 px. It is read only in onDraw, so it takes effect on the next redraw.
     */
    private boolean bShowLeft;

    public CountdownView(Context context) {
        super(context);
        mPaint = new Paint();
        handle = new Handler();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        handle = new Handler();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        handle = new Handler();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
        handle = new Handler();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bShowLeft) {
            canvas.drawColor(getResources().getColor(R.color.transparent));
            strokeWidth = 6;
            mPaint.setColor(getResources().getColor(R.color.smartconfig_blue));
        } else {
            canvas.drawColor(getResources().getColor(R.color.transparent));
            strokeWidth = 2;
            mPaint.setColor(getResources().getColor(R.color.countdown_bg));
        }

        // Shrinks the radius by one stroke width so the stroke stays inside the view's width: a
        // 100 px view with a 6 px stroke gets radius 44.
        mRadius = (getWidth() - strokeWidth * 2) / 2;

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mPaint);

        if (bShowLeft) {
            mPaint.setColor(getResources().getColor(R.color.countdown_bg));
        } else {
            mPaint.setColor(getResources().getColor(R.color.smartconfig_blue));
        }
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);
        RectF rectF = new RectF(
                getWidth() / 2 - mRadius,
                getHeight() / 2 - mRadius,
                getWidth() / 2 + mRadius,
                getHeight() / 2 + mRadius);
        // A start angle of -90 degrees is 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, mPaint);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEndTime(int time) {
        if (time <= 0) {
            time = 1;
        }
        // Degrees per 200 ms tick, so the arc reaches 360 after time seconds: 72000 / (time *
        // 1000) is 72 / time. For example, time 10 gives 7.2 degrees per tick and 50 ticks in 10
        // s; 0 or less is treated as 1 second.
        this.intervalAngle = 72000.0f / (time * 1000);
        // Each call starts another refresh chain; skip removes every pending post of refresh.
        handle.postDelayed(refresh, interval);
    }

    public void setShowLeft() {
        this.bShowLeft = true;
    }

    public void skip() {
        handle.removeCallbacks(refresh);
    }

    public final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the sweep passes a full circle; sweepAngle is never reset,
            // so each view counts down once.
            if (sweepAngle > 360) {
                return;
            }
            // The redraw runs after this tick's increment, so it shows the new angle.
            invalidate();
            sweepAngle += intervalAngle;
            handle.postDelayed(this, interval);
        }
    };

}
