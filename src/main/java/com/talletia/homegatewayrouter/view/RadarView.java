/*
 * Draws a radar dial: two outline rings, a filled inner disc with a light border and five fixed
 * dots, plus a sweep gradient while scanning. startRadar posts mRunnable, which advances degrees,
 * rotates the shared matrix, reports the angle to the callback, invalidates and reposts itself
 * every 30 ms while isRadaring holds. onDraw applies the matrix to a new SweepGradient and then
 * resets it. onMeasure supplies the width and height whose halves are the centre. Attach and
 * detach pause and resume the loop.
 */
package com.talletia.homegatewayrouter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talletia.homegatewayrouter.R;

public class RadarView extends RelativeLayout {

    private int screenX = -1, screenY = -1;

    private int width, height, maxRadius;

    private final Paint mPaintLine = new Paint();

    private int mLineColor = 0xCCA1A1A1;

    private final Paint mPaintSolid = new Paint();

    private int mGradientColor = 0x33FFFFFF;

    private final Paint mPaintInside = new Paint();

    private int mInsideColor = 0xFF00AAEE;

    private final Paint mPaintInsideLine = new Paint();

    private final int mInsideColorLine = 0x99FFFFFF;

    private final Paint mPaintPoint = new Paint();

    private int mPointColor = 0;

    private int mPointRadius = 2;

    private int mLineWidth = 1;

    private boolean isRadaring;

    private Matrix matrix = null;

    private Shader mShader;

    /**
     * Current sweep angle. It is never wrapped, so after 400 ticks from startRadar the callback
     * receives 400, not 40.
     */
    private int degrees = 90;

    private final Handler mHandler = new Handler();

    public interface OnRadarViewCallback {
        void onProcess(int angle);
    }

    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            degrees++;
            // onDraw resets the matrix after every frame, so this rotation gives the absolute
            // angle rather than adding to the previous one.
            matrix.postRotate(degrees, width / 2, height / 2);
            if (radarViewCallback != null) {
                radarViewCallback.onProcess(degrees);
            }
            invalidate();
            if (isRadaring) {
                // One degree per 30 ms means a full turn takes about 10.8 s, plus drawing time.
                mHandler.postDelayed(mRunnable, 30);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A non-null background drawable also clears the ViewGroup's will-not-draw flag, so onDraw
        // is called.
        setBackgroundResource(R.color.transparent);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // In the layout editor the paints keep their defaults and matrix stays null; onDraw only
        // touches matrix while isRadaring is true.
        if (isInEditMode()) { // return if in edit mode
            return;
        }
        // Outside edit mode a null attrs throws, so the view has to be inflated with XML
        // attributes.
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view");
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        mGradientColor = ta.getColor(R.styleable.RadarView_rv_gradientColor, getResources().getColor(R.color.gradientcolor));
        mInsideColor = ta.getColor(R.styleable.RadarView_rv_insideColor, getResources().getColor(R.color.bluecolor));
        // Dimensions are cast to int, so fractional pixels are dropped.
        maxRadius = (int) ta.getDimension(R.styleable.RadarView_rv_radiusWidth, getResources().getDimension(R.dimen.radar_radius));
        mPointRadius = (int) ta.getDimension(R.styleable.RadarView_rv_pointRadiusWidth, getResources().getDimension(R.dimen.radar_point_radius));
        mPointColor = ta.getColor(R.styleable.RadarView_rv_pointColor, getResources().getColor(R.color.black));
        // Read as a plain integer, not a dimension, so it is a raw pixel stroke width.
        mLineWidth = ta.getInt(R.styleable.RadarView_rv_lineWidth, 1); //width
        mLineColor = ta.getColor(R.styleable.RadarView_rv_lineColor, getResources().getColor(R.color.linecolor));
        ta.recycle();
        mPaintLine.setColor(mLineColor);
        mPaintLine.setStrokeWidth(mLineWidth);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setDither(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintSolid.setAntiAlias(true);
        mPaintSolid.setStyle(Paint.Style.FILL);
        mPaintSolid.setDither(true);
        mPaintInside.setColor(mInsideColor);
        mPaintInside.setAntiAlias(true);
        mPaintInside.setStyle(Paint.Style.FILL);
        mPaintInside.setDither(true);
        mPaintPoint.setColor(mPointColor);
        mPaintPoint.setAntiAlias(true);
        mPaintPoint.setStyle(Paint.Style.FILL);
        mPaintPoint.setDither(true);
        mPaintInsideLine.setColor(mInsideColorLine);
        mPaintInsideLine.setStrokeWidth(2);
        mPaintInsideLine.setAntiAlias(true);
        mPaintInsideLine.setStyle(Paint.Style.STROKE);
        mPaintInsideLine.setDither(true);
        matrix = new Matrix();
    }

    public OnRadarViewCallback getRadarViewCallback() {
        return radarViewCallback;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (screenX < 0) {
            int[] locations = new int[2];
            this.getLocationOnScreen(locations);
            screenX = locations[0];
            screenY = locations[1];
        }
        // With maxRadius 100 the radii come out as 100, 75, 58 for the filled disc (integer
        // division of 700 by 12), and 60 for its border.
        canvas.drawCircle(width / 2, height / 2, maxRadius, mPaintLine);
        canvas.drawCircle(width / 2, height / 2, maxRadius * 3 / 4, mPaintLine);
        canvas.drawCircle(width / 2, height / 2, maxRadius * 7 / 12, mPaintInside);
        canvas.drawCircle(width / 2, height / 2, maxRadius * 7 / 12 + 2, mPaintInsideLine);

        double sqrt2 = Math.sqrt(2);
        // maxRadius/sqrt2 puts these dots at 45 degrees on the outer ring: with a 300x300 view and
        // radius 100 they land near (79, 220) and (79, 79). The third sits 20 px inside the bottom
        // of the ring, at (150, 230).
        canvas.drawCircle((int) (width / 2 - maxRadius / sqrt2), (int) (height / 2 + maxRadius / sqrt2), mPointRadius, mPaintPoint);
        canvas.drawCircle((int) (width / 2 - maxRadius / sqrt2), (int) (height / 2 - maxRadius / sqrt2), mPointRadius, mPaintPoint);
        canvas.drawCircle(width / 2, (int) (height / 2 + maxRadius - 20.0), mPointRadius, mPaintPoint);

        double sqrt3 = Math.sqrt(3);
        // This dot sits on the 3/4 ring at 60 degrees above the horizontal: 75/2 = 37.5 and
        // 75*sqrt3/2 ≈ 65 give about (187, 85). The next one lands at about (236, 190), 10 px
        // below 30 degrees on the outer ring.
        canvas.drawCircle((int) (width / 2 + maxRadius * 3 / 4 / 2.0), (int) (height / 2 - maxRadius * 3 / 4 * sqrt3 / 2.0), mPointRadius, mPaintPoint);
        canvas.drawCircle((int) (width / 2 + sqrt3 * maxRadius / 2.0), (int) (height / 2 + maxRadius / 2.0 - 10), mPointRadius, mPaintPoint);
        if (isRadaring) {
            // With null positions the three colours are spread evenly around the circle. The first
            // two thirds stay transparent and the last third fades into mGradientColor, giving the
            // trailing beam.
            mShader = new SweepGradient(width / 2, height / 2, new int[]{0, 0, mGradientColor}, null);
            mShader.setLocalMatrix(matrix);
            mPaintSolid.setShader(mShader);
            canvas.drawCircle(width / 2, height / 2, maxRadius, mPaintSolid);
            // Reset so the runnable's next postRotate starts from the identity.
            matrix.reset();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the measured size is kept; the centre is taken from it on each draw.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    private OnRadarViewCallback radarViewCallback;

    public void setRadarViewCallback(OnRadarViewCallback callback) {
        this.radarViewCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRadaring) {
            // Removing first keeps a single copy of the runnable queued; two copies would double
            // the sweep speed.
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isRadaring is left unchanged, so reattaching resumes the sweep.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    public void startRadar() {
        degrees = 0;
        isRadaring = true;
        mHandler.post(mRunnable);
    }

    public void stopRadar() {
        isRadaring = false;
        mHandler.removeCallbacks(mRunnable);
        // Redraws once so the sweep gradient disappears.
        invalidate();
    }

}
