/*
 * Draws a circular countdown ring made of three parts. A thin grey full circle sits underneath, a
 * blue arc shrinks clockwise from the top as progress rises, and a small blue dot marks the arc's
 * trailing end. All sizes are fixed in dp and converted once by setPaint(), which every
 * constructor calls. setProgress stores a fraction and invalidates, and onDraw rebuilds the arc
 * and the dot position from that value.
 */
package com.talletia.linkpro.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talletia.linkpro.R;

public class CustomWpsProgress extends View {

    private int progressWidth;
    private int defaultCircleStrokeWidth;
    private float smallCircleRadius;
    private int defaultCircleRadius;
    private Paint defaulePaint;  // 非 progressBar 画笔
    private Paint circlePaint; // 滑动的迪克圆画笔
    private Paint progressPaint; // progressBar画笔

    private float mProgress;
    private float currentAngle;

    private Context mContext;

    public CustomWpsProgress(Context context) {
        super(context);
        mContext = context;
        setPaint();
    }

    private void setPaint() {
        progressWidth = dip2px(2);
        defaultCircleStrokeWidth = dip2px(2);
        smallCircleRadius = this.dip2px(4);
        // The ring radius is fixed at 104dp, independent of the view's measured size.
        defaultCircleRadius = this.dip2px(104);

        defaulePaint = new Paint();
        defaulePaint.setAntiAlias(true);
        defaulePaint.setStrokeWidth(this.dip2px(1));
        defaulePaint.setStyle(Paint.Style.STROKE);
        defaulePaint.setColor(mContext.getResources().getColor(R.color.black_12));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(this.dip2px(4));
        circlePaint.setColor(mContext.getResources().getColor(R.color.wps_progress_blue));
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(this.dip2px(2));
        progressPaint.setColor(mContext.getResources().getColor(R.color.wps_progress_blue));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 4dp gives 11.0 + 0.5, which becomes 11,
        // and 104dp gives 286.5, which becomes 286.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifting by the dot radius (4dp) beyond the padding keeps the dot, which rides on the
        // ring's edge, from being clipped at the top and left.
        canvas.translate(this.getPaddingLeft() + dip2px(4), this.getPaddingTop() + dip2px(4));
        canvas.drawCircle(defaultCircleRadius, defaultCircleRadius, defaultCircleRadius, defaulePaint);

        // The sweep is the part that remains: progress 0 sweeps 360 degrees, 0.25 sweeps 270, and
        // 1 sweeps nothing. The arc starts at -90 degrees, the top, and runs clockwise.
        currentAngle = 360 - mProgress * 360;
        //圆弧
        RectF oval = new RectF(0, 0, (defaultCircleRadius * 2), (defaultCircleRadius * 2));
        //绘制圆弧
        canvas.drawArc(oval, -90, currentAngle, false, progressPaint);

        // The dot sits where the arc ends, measured clockwise from the top: x = r + r·sin and y =
        // r − r·cos. At progress 0.25 the angle is 270 degrees, which gives x = 0 and y = r. That
        // is the leftmost point of the ring, where a 270-degree clockwise sweep from the top
        // stops.
        double angle = (float) Math.abs(currentAngle * Math.PI / 180);
        float cx = (float) Math.abs(defaultCircleRadius + Math.sin(angle) * defaultCircleRadius);
        float cy = (float) Math.abs(defaultCircleRadius - Math.cos(angle) * defaultCircleRadius);
        canvas.drawCircle(cx, cy, smallCircleRadius, circlePaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Expects a fraction where 1 means complete. The value is not clamped.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public CustomWpsProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setPaint();
    }

    public CustomWpsProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setPaint();
    }
}
