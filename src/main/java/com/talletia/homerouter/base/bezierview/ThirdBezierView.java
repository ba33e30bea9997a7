package com.talletia.homerouter.base.bezierview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a third-order (cubic) Bézier curve from a start point to an end point, its two control
 * points halfway down at the start's and the end's x: the line that joins the chosen LAN port to
 * the page below it.
 */
public class ThirdBezierView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float startX, startY, endX, endY;

    public ThirdBezierView(Context context) {
        this(context, null);
    }

    public ThirdBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#2F7BEA"));
    }

    /**
     * Sets the start and the end of the curve; invalidate() draws it.
     */
    public void onSetCoordinate(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float midY = (startY + endY) / 2;
        path.reset();
        path.moveTo(startX, startY);
        path.cubicTo(startX, midY, endX, midY, endX, endY);
        canvas.drawPath(path, paint);
    }
}
