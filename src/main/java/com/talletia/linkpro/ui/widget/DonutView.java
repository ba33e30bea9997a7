/*
 * Draws a gauge-style donut: a 270-degree track starting at 135 degrees, a gradient arc for the
 * remaining share, a small core circle with a triangular pointer, a warning tick, and centred text
 * for usage, client count, connection state or an offline notice. onDraw calls drawDonut first,
 * because it stores the centre, ring size and core size that the text methods, onTouchEvent and
 * updateMyDataPlan read later. drawClientDeviceCount then stores the bottom anchor that
 * updateMyDataPlan uses to move the external "my data plan" button. The view also reads shared
 * AppBackend LiveData (remote status, data plan, router state) on every draw. In connection-state
 * mode, a ValueAnimator spins a gradient ring.
 */
package com.talletia.linkpro.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;

import java.util.Locale;

public class DonutView extends View {
    /**
     * Compared with the value of mRemoteDeviceStatus; together with the remote-device check, it
     * switches every draw method into the offline layout.
     */
    private static final String ON_LINE_STATUE_OFFLINE = "offline";
    /**
     * Initial degree of arc start point to start drawing the donut
     */
    private static final int ARC_START = 135;
    /**
     * Arc degree to reach final end point
     */
    private static final int ARC_SWEEP_ANGLE = 270;
    /**
     * Share of view width and height used by the donut content
     */
    private static final float CONTENT_HORIZONTAL_WEIGHT = 0.8f;
    /**
     * The horizontal and vertical weights are applied separately, so the donut box is the smaller
     * of 0.8 of the width and 0.9 of the height.
     */
    private static final float CONTENT_VERTICAL_WEIGHT = 0.9f;
    /**
     * Length of the warning divider relative to the stroke width
     */
    private static final float WARNING_DIVIDER_LENGTH = 1.3f;
    /**
     * Values for setMode; drawUsageInfo picks byte or hour strings from them.
     */
    public static final int MODE_DATA_USAGE = 0;
    public static final int MODE_TIME_USAGE = 1;
    private final static String TAG = "DonutView";
    /**
     * Read once in the constructor. A language ending in "de" selects smaller usage fonts, and
     * when the data limit is off it also selects a larger ring frame and shifted text.
     */
    Locale mLocale;
    String mLanguage;
    /**
     * Color of donut background
     */
    private int mBackgroundColor;
    /**
     * Stroke width of donut
     */
    private float mStrokeWidth;
    /**
     * Percent of consumed data
     */
    private double mPercent;
    /**
     * Warning percent of consumed data showing as a line on the donut view
     */
    private double mWarningPercent = 0.9f;
    /**
     * Background paint
     */
    private Paint mBackgroundCircle;
    /**
     * Background circle paint in core circle
     */
    private Paint mBackgroundCoreCircle;
    /**
     * White, centred text paint at the display-style font size, built in the constructor.
     */
    private Paint mDisplayStylePaint;
    /**
     * Consumed circle arc paint
     */
    private Paint mConsumedCircle;
    /**
     * Indicator paint in core circle
     */
    private Paint mCoreIndicator;
    /**
     * Warning divider paint
     */
    private Paint mWarningDivider;
    /**
     * Also draws the unit string under the value and the no-SIM unit text, so the label and the
     * unit share one size.
     */
    private Paint mUsageLabelPaint;
    /**
     * drawOfflineDevice changes its text size; drawUsageInfo sets the size again on each of its
     * runs.
     */
    private Paint mUsageValuePaint;
    /**
     * Paint to draw label of client device count
      */
    private Paint mClientDeviceCountPaint;
    /**
     * Draws the connected/disconnected text used in connection-state mode.
     */
    private Paint mConnectionStatePaint;
    /**
     * Paint to draw network connected animation effect
     */
    private Paint mNetworkConnectedBackgroundCircle;
    /**
     * Stops for the consumed-arc SweepGradient and for the colour-peek bitmap. The first and last
     * colours are the same, so there is no visible seam where the sweep wraps at 0/360 degrees.
     */
    private int[] mGradientColors;
    private float[] mGradientPositions;
    /**
     * Colours for the rotating ring shown while the network is connected; it also starts and ends
     * on the same colour so the rotation shows no seam.
     */
    private int[] mNetworkConnectedBackgroundGradientColors;
    private float[] mNetworkConnectedBackgroundGradientPositions;
    /**
     * Display mode of donut view, including data usage or time usage currently.
     * Default to {@link #MODE_DATA_USAGE}
     */
    private int mMode = MODE_DATA_USAGE;
    /**
     * Current data volume or time used, decided by {@link #mMode}
     */
    private long mUsedBytes;
    /**
     * Divided by 3600 and shown in hours, so it is read as seconds; used only when drawUsageInfo
     * picks the time strings.
     */
    private long mUsedTime;
    /**
     * Limit of data volume or time this donut view displays
     */
    private long mLimitedSize;
    /**
     * Donut view will display used data format if set it to false
     * <br> If set it to true, will display free data
     */
    private boolean mDataLimitEnable;
    /**
     * Whether donut view shows data usage, otherwise it shows network connection state.
     */
    private boolean mDataUsageMode;
    private String mUsedValueString;
    private String mUsedUnitString;
    private String mFreeValueString;
    private String mFreeUnitString;
    /**
     * X coordinate of donut view center point
     */
    private float mDonutCenterX;
    /**
     * Y coordinate of donut view center point
     */
    private float mDonutCenterY;
    /**
     * Height of donut view consumed circle and background circle frame.
     */
    private float mConsumedCircleSize;
    /**
     * Size of donut view core circle
     */
    private float mCoreSize;
    /**
     * X, Y indicate the bottom center of the client device count text, which uses to place
     * the "my data plan" button under it
     */
    private float mBottomCenterX;
    /**
     * Written by drawClientDeviceCount in view coordinates and read by updateMyDataPlan later in
     * the same onDraw.
     */
    private float mBottomCenterY;
    /**
     * Bitmap of the consumed circle gradient, used to peek the core indicator color
     */
    private Bitmap mColorPeekBitmap;
    /**
     * Color of donut indicator in core circle
     */
    private int mCoreIndicatorColor;
    /**
     * View of "my data plan" button.
     */
    private View mMyDataPlanButton;
    /**
     * Animator used to draw network connection animation
     */
    private ValueAnimator mAnimator;
    /**
     * Chooses between the plain and the rotating ring in connection-state mode, and decides
     * whether onAttachedToWindow restarts the animator.
     */
    private boolean mNetworkConnected = false;
    /**
     * Latest animator value in degrees (0 to 360), applied as a canvas rotation around the donut
     * centre.
     */
    float mRotationAnimationDegrees = 0;
    /**
     * Count of connected client devices
     */
    private int mClientDeviceCount = 0;
    /**
     * Shared remote-device status from AppBackend, assigned only in the attribute constructor.
     * Every draw path calls getValue() on it and compares the result with "offline", so it must be
     * set and hold a value before the first draw.
     */
    public MutableLiveData<String> mRemoteDeviceStatus;
    /**
     * Alpha of the background circle in core circle, 0x3d.
     */
    private static final int CORE_CIRCLE_BACKGROUND_ALPHA = 61;
    /**
     * Only calls super. The paints, gradients, animator and status LiveData are all created in the
     * attribute constructor.
     */
    public DonutView(Context context) {
        super(context);
    }
    /**
     * Reads the styled attributes and builds every paint, gradient and the rotation animator. The
     * attributes give the track colour (default colorPrimary), the stroke width and the initial
     * percent (default 0).
     */
    public DonutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /* Must add this line for custom ondraw */
        setWillNotDraw(false);
        if( attrs != null ){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DonutView);
            this.mBackgroundColor = typedArray.getColor(R.styleable.DonutView_backgroundColor,
                    context.getResources().getColor(R.color.colorPrimary));
            // mStrokeWidth is still 0 at this point, so a missing strokeWidth attribute gives a
            // zero-width stroke for every paint that copies it below.
            this.mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.DonutView_strokeWidth,
                    (int) this.mStrokeWidth);
            this.mPercent = typedArray.getFloat(R.styleable.DonutView_percent, 0);
            typedArray.recycle();
            mRemoteDeviceStatus = AppBackend.getInstance(context).mRemoteDeviceStatus;
        }
        mGradientColors = new int[] {
                context.getResources().getColor(R.color.colorDonutViewConsumedMediumTwo),
                context.getResources().getColor(R.color.colorDonutViewConsumedEnd),
                context.getResources().getColor(R.color.colorDonutViewConsumedStart),
                context.getResources().getColor(R.color.colorDonutViewConsumedMediumOne),
                context.getResources().getColor(R.color.colorDonutViewConsumedMediumTwo),
        };
        // Gradient positions as fractions of the full turn, measured clockwise from the 3 o'clock
        // direction: 0.125 is 45 degrees, 0.375 is 135 degrees and 0.75 is 270 degrees.
        mGradientPositions = new float[]{0, 0.125f, 0.375f, 0.75f, 1};
        // Initialize the background paint object
        this.mBackgroundCircle = new Paint();
        this.mBackgroundCircle.setAntiAlias(true);
        this.mBackgroundCircle.setStrokeCap(Paint.Cap.ROUND);
        this.mBackgroundCircle.setStyle(Paint.Style.STROKE);
        this.mBackgroundCircle.setStrokeWidth(this.mStrokeWidth);
        this.mBackgroundCircle.setColor(this.mBackgroundColor);

        this.mBackgroundCoreCircle = new Paint();
        this.mBackgroundCoreCircle.setAntiAlias(true);
        this.mBackgroundCoreCircle.setStrokeCap(Paint.Cap.ROUND);
        this.mBackgroundCoreCircle.setStyle(Paint.Style.STROKE);
        // Half the main stroke width, because the core ring is drawn thinner than the outer track.
        this.mBackgroundCoreCircle.setStrokeWidth(this.mStrokeWidth / 2f);
        this.mBackgroundCoreCircle.setColor(this.mBackgroundColor);

        // Initialize network connected background circle paint object
        this.mNetworkConnectedBackgroundCircle = new Paint();
        this.mNetworkConnectedBackgroundCircle.setAntiAlias(true);
        this.mNetworkConnectedBackgroundCircle.setStrokeCap(Paint.Cap.ROUND);
        this.mNetworkConnectedBackgroundCircle.setStyle(Paint.Style.STROKE);
        this.mNetworkConnectedBackgroundCircle.setStrokeWidth(this.mStrokeWidth);

        // Initialize display style paint object
        this.mDisplayStylePaint = new Paint();
        this.mDisplayStylePaint.setAntiAlias(true);
        this.mDisplayStylePaint.setTextSize(getResources().getDimension(
                R.dimen.donut_view_display_style_font_size));
        this.mDisplayStylePaint.setColor(Color.WHITE);
        this.mDisplayStylePaint.setTextAlign(Paint.Align.CENTER);

        mNetworkConnectedBackgroundGradientColors = new int[] {
                context.getResources().getColor(R.color.colorDonutViewNetworkConnectedBackgroundMedium),
                context.getResources().getColor(R.color.colorDonutViewNetworkConnectedBackgroundStart),
                context.getResources().getColor(R.color.colorDonutViewNetworkConnectedBackgroundEnd),
                context.getResources().getColor(R.color.colorDonutViewNetworkConnectedBackgroundMedium),
        };
        mNetworkConnectedBackgroundGradientPositions = new float[]{0, 0.25f, 0.75f, 1};

        // Initiate donut view network connected background track animation
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(4000);
        mAnimator.addUpdateListener(animation -> {
            mRotationAnimationDegrees = (Float) (animation.getAnimatedValue());
            invalidate();
        });

        // Initialize the consumed circle paint object
        this.mConsumedCircle = new Paint();
        this.mConsumedCircle.setAntiAlias(true);
        this.mConsumedCircle.setStrokeCap(Paint.Cap.ROUND);
        this.mConsumedCircle.setStyle(Paint.Style.STROKE);
        this.mConsumedCircle.setStrokeWidth(this.mStrokeWidth);

        // Initialize core indicator paint object
        this.mCoreIndicator = new Paint();
        this.mCoreIndicator.setAntiAlias(true);
        this.mCoreIndicator.setStrokeCap(Paint.Cap.BUTT);
        this.mCoreIndicator.setStyle(Paint.Style.FILL);
        // mCoreIndicatorColor is still 0 here; drawDonut sets the real colour on every draw from
        // peekCoreIndicatorColor.
        this.mCoreIndicator.setColor(mCoreIndicatorColor);

        // Initialize warning divider paint object
        this.mWarningDivider = new Paint();
        this.mWarningDivider.setAntiAlias(true);
        this.mWarningDivider.setStrokeCap(Paint.Cap.BUTT);//Cap.BUTT不包含线宽的一半，Cap.ROUND圆角矩形包含部分线宽
        this.mWarningDivider.setStyle(Paint.Style.FILL);
        this.mWarningDivider.setColor(context.getResources().getColor(
                R.color.colorDonutViewWarningDivider));
        this.mWarningDivider.setStrokeWidth(context.getResources().getDimensionPixelSize(
                R.dimen.donut_view_warning_divider_width));

        // Uses the locale of the configuration at construction time; a later locale change does
        // not update these fonts.
        mLocale = context.getResources().getConfiguration().locale;
        mLanguage = mLocale.getLanguage();
        // A language code ending in "de" gets the smaller label size; the paint is otherwise the
        // same in both branches.
        if ( mLanguage!=null && mLanguage.endsWith("de") ){
            mUsageLabelPaint = new Paint();
            mUsageLabelPaint.setAntiAlias(true);
            mUsageLabelPaint.setTextSize(getResources().getDimension(
                    R.dimen.donut_view_used_label_font_small_size));
            mUsageLabelPaint.setColor(Color.WHITE);
            mUsageLabelPaint.setTextAlign(Paint.Align.CENTER);
        }else{
            mUsageLabelPaint = new Paint();
            mUsageLabelPaint.setAntiAlias(true);
            mUsageLabelPaint.setTextSize(getResources().getDimension(
                    R.dimen.donut_view_used_label_font_size));
            mUsageLabelPaint.setColor(Color.WHITE);
            mUsageLabelPaint.setTextAlign(Paint.Align.CENTER);
        }

        mUsageValuePaint = new Paint();
        mUsageValuePaint.setAntiAlias(true);
        // Same language rule for the value paint, matching the size that drawUsageInfo sets again
        // after measuring.
        if ( mLanguage!=null && mLanguage.endsWith("de") ){
            mUsageValuePaint.setTextSize(getResources().getDimension(
                    R.dimen.donut_view_used_value_font_small_size));
        }else{
            mUsageValuePaint.setTextSize(getResources().getDimension(
                    R.dimen.donut_view_used_value_font_size));
        }
        mUsageValuePaint.setColor(Color.WHITE);
        mUsageValuePaint.setTextAlign(Paint.Align.CENTER);

        mClientDeviceCountPaint = new Paint();
        mClientDeviceCountPaint.setAntiAlias(true);
        mClientDeviceCountPaint.setColor(getResources().getColor(R.color.black_58));
        mClientDeviceCountPaint.setTextAlign(Paint.Align.CENTER);
        mClientDeviceCountPaint.setTextSize(getResources().getDimension(
                R.dimen.donut_view_client_device_count_font_size));

        mConnectionStatePaint = new Paint();
        mConnectionStatePaint.setAntiAlias(true);
        mConnectionStatePaint.setColor(getResources().getColor(R.color.black));
        mConnectionStatePaint.setTextAlign(Paint.Align.CENTER);
        mConnectionStatePaint.setTextSize(getResources().getDimension(
                R.dimen.donut_view_connection_state_font_size));

        // Makes the view clickable, so View.onTouchEvent accepts the gesture and this view
        // receives the ACTION_UP that opens the data plan button.
        setClickable(true);
    }
    /**
     * Builds the connected-client text from mClientDeviceCount. For an offline remote device it
     * shows "--" plus an offline suffix, or nothing at all in connection-state mode.
     */
    private void drawClientDeviceCount(Canvas canvas) {
        String clientDeviceString = getResources().getString(
                R.string.device_info_connected_device_count, mClientDeviceCount);
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE)) {
            clientDeviceString =  "--" + getResources().getString(R.string.device_info_connected_device_count_offline);
            if (!mDataUsageMode) {
                clientDeviceString = "";
            }
        }
        Rect bounds = new Rect();
        mClientDeviceCountPaint.getTextBounds(clientDeviceString, 0, clientDeviceString.length(), bounds);
        float clientDeviceTextBaseX = mDonutCenterX;
        Paint.FontMetricsInt fm = mClientDeviceCountPaint.getFontMetricsInt();
        // Offset that vertically centres the text on a given y. For example, with top -40 and
        // bottom 10 it is 40 - 25 = 15, so the glyphs span from y-25 to y+25.
        int baseLine = -fm.top - ( (fm.bottom - fm.top) / 2 );
        // In data-usage mode the text is centred a quarter of (core + ring size) below the centre.
        // For example, with a core of 200 and a ring of 400 it sits 150 px down, halfway between
        // the core edge (100) and the ring (200).
        float clientDeviceTextBaseY = mDonutCenterY + (mCoreSize + mConsumedCircleSize) / 4f;
        if (!mDataUsageMode) {
            // In connection-state mode the text sits half a font height below the centre, just
            // under the connection-state line.
            clientDeviceTextBaseY = mDonutCenterY + (fm.bottom - fm.top) / 2 + 0;
        }
        // For ODU devices nothing is drawn, but the bottom anchor below is still updated, so the
        // data plan button keeps its position.
        if (!isOduDevice()) {
            canvas.drawText(clientDeviceString, clientDeviceTextBaseX, clientDeviceTextBaseY +
                    baseLine, mClientDeviceCountPaint);
        }
        mBottomCenterX = mDonutCenterX;
        // Anchor at the bottom of the measured text, used to place the "my data plan" button;
        // bounds is measured even when the text is not drawn.
        mBottomCenterY = clientDeviceTextBaseY + bounds.height() / 2;
    }
    /**
     * Draw donut view elements, include background circle, consumed circle, core circle,
     * core indicator and warning divider
     */
    private void drawDonut(Canvas canvas) {
        // The canvas size is used here, so the layout follows the size of whatever canvas onDraw
        // receives.
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();

        // Initialize start and end point of the main donut view
        float startX = viewWidth * CONTENT_HORIZONTAL_WEIGHT;
        // startX and endX first hold the content width (0.8 of the width) and the content height
        // (0.9 of the height); the branches below turn them into a square box of the smaller side.
        float endX = viewHeight * CONTENT_VERTICAL_WEIGHT;

        float startY = 0, endY = viewHeight * CONTENT_VERTICAL_WEIGHT;
        // Example: a 1000x600 view gives 800 > 540, so startX = 130, endX = 670, startY = 0 and
        // endY = 540, which is a 540-pixel square.
        if (startX > endX) { // Center horizontally when content width is larger than content height
            startX = (startX - endX) / 2;
            startY = 0;
            endX = viewHeight * CONTENT_VERTICAL_WEIGHT + startX;
            endY = viewHeight * CONTENT_VERTICAL_WEIGHT;
        } else if (startX < endX) { // Center vertically
            startY = (endY - startX) / 2;
            startX = 0;
            endX = viewWidth * CONTENT_HORIZONTAL_WEIGHT;
            endY = viewWidth * CONTENT_HORIZONTAL_WEIGHT + startY;
        } else {
            startX = 0;
        }

        // Remote devices take the limit switch from the backend data plan on every draw, which
        // replaces whatever setDataLimitEnable stored.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mDataLimitEnable = AppBackend.getInstance(getContext())
                    .mDataPlanInfo.getValue().mTrafficLimitSwitch;
        }
        // Adds half the horizontal margin on each side and the whole vertical margin at the top.
        // In the 1000x600 example, x becomes 230..770 and y becomes 60..600. The German no-limit
        // layout enlarges the box by a further 38 px on every side.
        if( mLanguage!=null && mLanguage.endsWith("de") && !mDataLimitEnable ){
            startX = startX + (viewWidth - viewWidth * CONTENT_HORIZONTAL_WEIGHT) / 2f - 38;
            startY = startY + (viewHeight - viewHeight * CONTENT_VERTICAL_WEIGHT) - 38;
            endX   = endX   + (viewWidth - viewWidth * CONTENT_HORIZONTAL_WEIGHT) / 2f + 38;
            endY   = endY   + (viewHeight - viewHeight * CONTENT_VERTICAL_WEIGHT)  + 38;
        }else{
            startX = startX + (viewWidth - viewWidth * CONTENT_HORIZONTAL_WEIGHT) / 2f;
            startY = startY + (viewHeight - viewHeight * CONTENT_VERTICAL_WEIGHT);
            endX   = endX   + (viewWidth - viewWidth * CONTENT_HORIZONTAL_WEIGHT) / 2f;
            endY   = endY   + (viewHeight - viewHeight * CONTENT_VERTICAL_WEIGHT);
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        int xxhdpi = 0;
        // On screens whose density is exactly 4.0, the ring frame grows by 20 px on each side.
        if (density == 4.0) {
            xxhdpi = 20;
        }
        // Insets the box by one full stroke width so the stroke, which is centred on the path,
        // stays inside the box.
        RectF donutFrame = new RectF(startX + this.mStrokeWidth - xxhdpi, startY + this.mStrokeWidth - xxhdpi,
                    endX - this.mStrokeWidth + xxhdpi, endY - this.mStrokeWidth + xxhdpi);
        mConsumedCircleSize = donutFrame.height();
        mDonutCenterX = (donutFrame.left + donutFrame.right) / 2f;
        mDonutCenterY = (donutFrame.top + donutFrame.bottom) / 2f;

        // Centred on the donut so that colour depends only on angle. The arc runs clockwise from
        // 135 degrees (lower left) to 45 degrees (lower right) and picks up the gradient stops
        // along the way.
        SweepGradient mConsumedCircleGradient = new SweepGradient(mDonutCenterX, mDonutCenterY,
                                                                 mGradientColors, mGradientPositions);
        mConsumedCircle.setShader(mConsumedCircleGradient);

        // Connection-state mode, except for an offline remote device: only the full 360-degree
        // ring is drawn, then the method returns. The core, pointer and mCoreSize are not updated,
        // so mCoreSize keeps its value from an earlier data-usage draw.
        if ((!mDataUsageMode) && (!mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE) || !Utils.isTypeOfCurrentManagedDeviceRemote(getContext()))) {
            if (!mNetworkConnected) {
                // Draw background circle with arc length 360 degree starting from ARC_START
                canvas.drawArc(donutFrame, ARC_START, 360, false, this.mBackgroundCircle);
            } else {
                SweepGradient mNetworkConnectedBackgroundGradient =
                        new SweepGradient(mDonutCenterX, mDonutCenterY,
                            mNetworkConnectedBackgroundGradientColors, mNetworkConnectedBackgroundGradientPositions);
                mNetworkConnectedBackgroundCircle.setShader(mNetworkConnectedBackgroundGradient);
                // save and restore keep the animated rotation limited to this ring, so later text
                // is not rotated.
                canvas.save();
                canvas.rotate(mRotationAnimationDegrees, mDonutCenterX, mDonutCenterY);
                canvas.drawArc(donutFrame, ARC_START, 360, false, this.mNetworkConnectedBackgroundCircle);
                canvas.restore();
            }
            return;
        }

        // Without a SIM, the percent and the limit flag are overwritten in the fields themselves
        // and stay changed after this draw. The pointer then aims at 135 + 135 = 270 degrees,
        // which is straight up.
        if (isNoSimCard()) {
            mPercent = 0.5f; // no sim card, default percent
            mDataLimitEnable = true;
            mConsumedCircle.setColor(0xFF0000FF);
        }
        // An offline remote device gets neither the track nor the consumed arc.
        if ( !(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE))) ) {
            // Draw background circle with arc length 270 degree starting from ARC_START
            canvas.drawArc(donutFrame, ARC_START, ARC_SWEEP_ANGLE, false, this.mBackgroundCircle);
            // The coloured arc shows the remaining share. For example, mPercent 0.25 gives 0.75 x
            // 270 = 202.5 degrees, drawn clockwise from 135 degrees. mPercent is expected to lie
            // in 0..1.
            if (mDataLimitEnable && (!isNoSimCard())) {
                // Draw consumed circle for the remaining percent
                float degree = (float) (1 -
                        mPercent) * ARC_SWEEP_ANGLE;
                canvas.drawArc(donutFrame, ARC_START, degree, false, mConsumedCircle);
            }
        }

        // Calculate core indicator point location
        float widthCenter = (donutFrame.right - donutFrame.left) / 2;
        float heightCenter = (donutFrame.bottom - donutFrame.top) / 2;

        // Draw core circle for donut
        float coreXOffset = widthCenter / 2;
        float coreYOffset = (density == 4.0) ? 25 : 0;
        float coreXOffset2 = heightCenter / 2;

        RectF coreCircleFrame = new RectF(donutFrame.left + coreXOffset - coreYOffset,
                donutFrame.top + coreXOffset2 - coreYOffset,
                donutFrame.right - coreXOffset + coreYOffset,
                donutFrame.bottom - coreXOffset2 + coreYOffset);

        // Read by drawUsageInfo for text padding, by drawClientDeviceCount for placement, and by
        // onTouchEvent as the tap radius.
        mCoreSize = coreCircleFrame.height();

        // Samples the gradient at the pointer's angle, so the core matches the colour at the end
        // of the arc. The core ring reuses that RGB with alpha 0x3d; for example, 0xFF2196F3
        // becomes 0x3D2196F3.
        mCoreIndicatorColor = peekCoreIndicatorColor();
        mCoreIndicator.setColor(mCoreIndicatorColor);

        mBackgroundCoreCircle.setColor(CORE_CIRCLE_BACKGROUND_ALPHA << 24 |
                mCoreIndicatorColor & 0x00FFFFFF);

        // Offline remote: a black core ring and a grey core fill, with no pointer or warning tick.
        if ((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE)))) {
            mBackgroundCoreCircle.setColor(0xFF000000);
            mCoreIndicator.setColor(0xFF888888);
        } else if (mDataLimitEnable){
            // Pointer triangle: its tip lies at 0.75 of the radius along the arc-end angle, and
            // its base corners lie at 0.5 of the radius, 10 degrees either side. Since the core
            // radius is also about 0.5, the base touches the core edge and the tip sticks out
            // toward the ring.
            float degree = (float) (1 -
                    mPercent) * ARC_SWEEP_ANGLE;
            degree = degree + ARC_START;
            // Draw main triangle of indicator in core circle
            Path indicatorPath = new Path();
            double pathStartX = widthCenter * 0.75 * Math.cos(degree * Math.PI / 180) + mDonutCenterX;
            double pathStartY = heightCenter * 0.75 * Math.sin(degree * Math.PI / 180) + mDonutCenterY;
            indicatorPath.moveTo((float) pathStartX, (float) pathStartY);
            double pathPoint2X = widthCenter * 0.5 * Math.cos((degree - 10) * Math.PI / 180) + mDonutCenterX;
            double pathPoint2Y = heightCenter * 0.5 * Math.sin((degree - 10) * Math.PI / 180) + mDonutCenterY;
            indicatorPath.lineTo((float) pathPoint2X, (float) pathPoint2Y);

            double pathEndX = widthCenter * 0.5 * Math.cos((degree + 10) * Math.PI / 180) + mDonutCenterX;
            double pathEndY = heightCenter * 0.5 * Math.sin((degree + 10) * Math.PI / 180) + mDonutCenterY;
            indicatorPath.lineTo((float) pathEndX, (float) pathEndY);
            indicatorPath.close();
            canvas.drawPath(indicatorPath, mCoreIndicator);

            // The tick sits at (1 - mWarningPercent) x 270 + 135 degrees; the default 0.9 gives
            // 162 degrees. It spans 1.3 stroke widths, centred on the ring path.
            if (!isNoSimCard()) {
                // Draw warning divide line
                double warningDegree = ((1 - mWarningPercent) * ARC_SWEEP_ANGLE + ARC_START) * Math.PI / 180;
                float warningPointX = (float) Math.cos(warningDegree) *
                        (donutFrame.width() * 0.5f - this.mStrokeWidth * WARNING_DIVIDER_LENGTH / 2) + mDonutCenterX;
                float warningPointY = (float) Math.sin(warningDegree) *
                        (donutFrame.width() * 0.5f - this.mStrokeWidth * WARNING_DIVIDER_LENGTH / 2) + mDonutCenterY;
                float warningEndPointX = (float) Math.cos(warningDegree) *
                        (donutFrame.width() * 0.5f + this.mStrokeWidth * WARNING_DIVIDER_LENGTH / 2) + mDonutCenterX;
                float warningEndPointY = (float) Math.sin(warningDegree) *
                        (donutFrame.width() * 0.5f + this.mStrokeWidth * WARNING_DIVIDER_LENGTH / 2) + mDonutCenterY;
                canvas.drawLine(warningPointX, warningPointY, warningEndPointX, warningEndPointY, mWarningDivider);
            }
        }

        // Draw content final
        canvas.drawArc(coreCircleFrame, ARC_START, 360, false, mBackgroundCoreCircle);
        canvas.drawArc(coreCircleFrame, ARC_START, 360, false, mCoreIndicator);
    }
    /**
     * Draws the connected/disconnected text only in connection-state mode and not for an offline
     * remote device.
     */
    private void drawNetworkConnectionState(Canvas canvas) {
        if ((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE))) || mDataUsageMode) {
            return;
        }
        if ((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE)))) {
            return;
        }
        String connectionState = this.getContext().getString(mNetworkConnected ? R.string.device_info_network_connected :
                R.string.device_info_network_disconnected);
        float connectionStateBaseX = mDonutCenterX;
        Paint.FontMetricsInt fm = mConnectionStatePaint.getFontMetricsInt();
        int baseLine = -fm.top - ( (fm.bottom - fm.top) / 2 );
        // Subtracting half the font height places the text's middle half a font height above the
        // centre, so it stacks above the client-count line drawn below the centre.
        float connectionStateBaseY = mDonutCenterY - (fm.bottom - fm.top) / 2 + baseLine;
        canvas.drawText(connectionState, connectionStateBaseX, connectionStateBaseY, mConnectionStatePaint);
    }
    /**
     * For an offline remote device, draws the offline notice centred on the donut using the value
     * paint at label size.
     */
    private void drawOfflineDevice(Canvas canvas) {
        if ((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE)))) {
            String deviceOffline = this.getContext().getString(R.string.device_offline);
            mUsageValuePaint.setTextSize(getResources().getDimension(R.dimen.donut_view_used_label_font_size));
            Rect bounds = new Rect();
            mUsageValuePaint.getTextBounds(deviceOffline, 0, deviceOffline.length(), bounds);
            float offlineTextBaseX = mDonutCenterX;
            Paint.FontMetricsInt fm = mUsageValuePaint.getFontMetricsInt();
            int baseLine = -fm.top - ( (fm.bottom - fm.top) / 2 );
            float offlineTextBaseY = mDonutCenterY + baseLine;
            canvas.drawText(deviceOffline, offlineTextBaseX, offlineTextBaseY, mUsageValuePaint);
        }
    }
    /**
     * Draws the three-line usage text in the core: the label above, the value in the middle and
     * the unit below. It runs only in data-usage mode and not for an offline remote device.
     */
    private void drawUsageInfo(Canvas canvas) {
        if ((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && (mRemoteDeviceStatus.getValue().equals(ON_LINE_STATUE_OFFLINE)))) {
            return;
        }
        if (!mDataUsageMode) {
            return;
        }

        RouterRunningStateInfo routerRunningStateInfo =
                AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue();

        // Check display style of data usage based on display mode
        if (mMode != MODE_DATA_USAGE) {
            if (routerRunningStateInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ) {
                getUsedBytesString();
                getFreeBytesString();
            } else if (mMode == MODE_TIME_USAGE ||
                       routerRunningStateInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.TIME) {
                getUsedTimeString();
                getFreeTimeString();
            }
        } else {
            getUsedBytesString();
            getFreeBytesString();
        }

        Rect used = new Rect();
        String usedLabel;

        // Same remote override as in drawDonut, so the label follows the backend's limit switch.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mDataLimitEnable = AppBackend.getInstance(getContext())
                    .mDataPlanInfo.getValue().mTrafficLimitSwitch;
        }
        // With a limit, the view shows what is left ("free"); without one, it shows the amount
        // used.
        if (mDataLimitEnable) {
            usedLabel = getResources().getString(R.string.device_info_free_label);
        } else {
            usedLabel = getResources().getString(R.string.device_info_used_label);
        }

        mUsageLabelPaint.getTextBounds(usedLabel, 0, usedLabel.length(), used);

        String mUsageValueString = mDataLimitEnable ? mFreeValueString : mUsedValueString;
        String mUsageUnitString = mDataLimitEnable ? mFreeUnitString : mUsedUnitString;
        // Any value containing '-' is shown as "0.0".
        if(mUsageValueString.contains("-")) {//"-"/"/"/"--"
            mUsageValueString = "0.0";
        }

        // Only the first five characters are kept, without a trailing point. For example,
        // "1023.4" becomes "1023".
        if (mUsageValueString.length()>5) {
            mUsageValueString =  mUsageValueString.substring(0, mUsageValueString.charAt(4) == '.' ? 4 : 5);
        }

        Rect usageData = new Rect();
        mUsageValuePaint.getTextBounds(mUsageValueString,
                0, mUsageValueString.length(), usageData);
        Rect usageUnit = new Rect();
        mUsageLabelPaint.getTextBounds(mUsageUnitString, 0,
                mUsageUnitString.length(), usageUnit);

        // The metrics are taken before the value size is set again just below, so they reflect the
        // paint's size as it was on entry.
        Paint.FontMetricsInt usedLabelFm = mUsageLabelPaint.getFontMetricsInt();
        Paint.FontMetricsInt usedValueFm = mUsageValuePaint.getFontMetricsInt();
        if ( mLanguage!=null && mLanguage.endsWith("de") ){
            mUsageValuePaint.setTextSize(getResources().getDimension(R.dimen.donut_view_used_value_font_small_size));
        }else{
            mUsageValuePaint.setTextSize(getResources().getDimension(R.dimen.donut_view_used_value_font_size));
        }
        int usedValueBaseline = -usedValueFm.top - ((usedValueFm.bottom
                - usedValueFm.top) / 2);
        int usedUnitBaseline = -usedLabelFm.top - ((usedLabelFm.bottom - usedLabelFm.top) / 2);
        // Splits the core height left over after the three text heights into quarters for the
        // gaps. For example, a core of 200 with heights 20, 60 and 20 gives (200 - 100) / 4 = 25
        // px; negative results are clamped to 0.
        float usedLabelPadding = (mCoreSize - used.height() - usageData.height() - usageUnit.height()) / 4f;
        if (usedLabelPadding < 0) {
            usedLabelPadding = 0;
        }
        // No SIM: the line drawable is decoded on every draw and drawn left of the centre by the
        // unit's width, with the unit text below it.
        if (isNoSimCard()) {
            canvas.drawBitmap(getBitmapFromDrawable(getContext(), R.drawable.ic_line),
                    mDonutCenterX - usageUnit.width() - 5, mDonutCenterY, mUsageValuePaint);
            canvas.drawText(mUsageUnitString, mDonutCenterX,
                    mDonutCenterY + usageData.height() / 2 + usedLabelPadding +
                            usageUnit.height() / 2 + usedUnitBaseline, mUsageLabelPaint);
       } else if (mLanguage!=null && mLanguage.endsWith("de") && !mDataLimitEnable){
           // German without a limit: the value and unit move down 8 px and the label moves down 10
           // px, to match the enlarged ring frame.
           canvas.drawText(mUsageValueString, mDonutCenterX,
                   mDonutCenterY + usedValueBaseline + 8, mUsageValuePaint);
           canvas.drawText(mUsageUnitString, mDonutCenterX,
                   mDonutCenterY + usageData.height() / 2 + usedLabelPadding +
                           usageUnit.height() / 2 + usedUnitBaseline + 8, mUsageLabelPaint);
           canvas.drawText(usedLabel, mDonutCenterX,
                   mDonutCenterY - usageData.height() / 2 - usedLabelPadding -
                           used.height() / 2 + usedUnitBaseline + 10, mUsageLabelPaint);
       } else {
            // The value is centred on the donut centre; the label goes above and the unit below,
            // each one padding away from the value.
            canvas.drawText(mUsageValueString, mDonutCenterX,
                    mDonutCenterY + usedValueBaseline, mUsageValuePaint);
            canvas.drawText(mUsageUnitString, mDonutCenterX,
                    mDonutCenterY + usageData.height() / 2 + usedLabelPadding +
                            usageUnit.height() / 2 + usedUnitBaseline, mUsageLabelPaint);
            canvas.drawText(usedLabel, mDonutCenterX,
                    mDonutCenterY - usageData.height() / 2 - usedLabelPadding -
                            used.height() / 2 + usedUnitBaseline, mUsageLabelPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order matters: drawDonut computes the geometry the later steps read, and
        // drawClientDeviceCount sets the anchor that updateMyDataPlan uses.
        super.onDraw(canvas);
        drawDonut(canvas);
        drawUsageInfo(canvas);
        drawOfflineDevice(canvas);
        drawClientDeviceCount(canvas);
        drawNetworkConnectionState(canvas);
        updateMyDataPlan();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin only when connected and not already running; onDetachedFromWindow
        // cancels it.
        if (mAnimator != null && mNetworkConnected && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP, a tap is consumed without any action when there is no SIM. In data-usage
        // mode with a button set, a lift within the core radius forwards a click to the button.
        // Every other event goes to View's normal click handling.
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isNoSimCard()) {
                return true;
            }
            if (!mDataUsageMode || mMyDataPlanButton == null) {
                return super.onTouchEvent(event);
            }
            // Euclidean distance from the donut centre. For example, a lift 60 px right and 80 px
            // below the centre is 100 px away and hits a core of size 200.
            double distance = Math.sqrt((x - mDonutCenterX) * (x - mDonutCenterX)
                    + (y - mDonutCenterY) * (y - mDonutCenterY));
            if (distance <= mCoreSize / 2) {
                mMyDataPlanButton.performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void setBackgroundColor(@ColorRes int backgroundColor) {
        // The value goes straight to Paint.setColor, so it is used as a colour value. Only the
        // track paint changes; the View's own background is left as is because super is not
        // called.
        this.mBackgroundColor = backgroundColor;
        this.mBackgroundCircle.setColor(backgroundColor);
        this.invalidate();
    }
    public void setClientDeviceCount(int count) {
        mClientDeviceCount = count;
        invalidate();
    }
    public void setDataLimitEnable(boolean enabled) {
        mDataLimitEnable = enabled;
        invalidate();
    }
    public void setDataUsageMode(boolean dataUsageMode) {
        mDataUsageMode = dataUsageMode;
        invalidate();
    }
    public void setLimitedSize(long size) {
        mLimitedSize = size;
        invalidate();
    }
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }
    public void setMyDataPlanButton(View view) {
        mMyDataPlanButton = view;
        invalidate();
    }
    /**
     * Starts or cancels the spin but does not invalidate itself; only running animator frames
     * trigger redraws.
     */
    public void setNetworkConnected(boolean networkConnected) {
        mNetworkConnected = networkConnected;
        if (mNetworkConnected) {
            mAnimator.start();
        } else {
            mAnimator.cancel();
        }
    }
    public void setPercent(double percent) {
        this.mPercent = percent;
        invalidate();
    }
    public void setUsedBytes(long bytes) {
        mUsedBytes = bytes;
        invalidate();
    }
    public void setUsedTime(long time) {
        mUsedTime = time;
        invalidate();
    }
    /**
     * No invalidate here, so the new tick position appears on the next redraw.
     */
    public void setWarningPercent(double warningPercent) {
        this.mWarningPercent = warningPercent;
    }
    public View getMyDataPlanButton() {
        return mMyDataPlanButton;
    }
    public boolean getNetworkConnected() {
        return mNetworkConnected;
    }
    public double getPercent() {
        return this.mPercent;
    }
    public double getWarningPercent() {
        return mWarningPercent;
    }
    /**
     * Remaining bytes, clamped at 0 so overuse shows as zero. For example, a 5 GB limit with 6 GB
     * used gives 0. Utils.getBytesString supplies the value in element 0 and the unit in element
     * 1.
     */
    private void getFreeBytesString() {
        long freeBytes = Math.max(mLimitedSize - mUsedBytes, 0);
        String[] dataStrings = Utils.getBytesString(getContext(), freeBytes);
        mFreeValueString = dataStrings[0];
        mFreeUnitString = dataStrings[1];
    }
    private void getFreeTimeString() {
        long usedHour = Math.max(mLimitedSize - mUsedTime, 0);
        // Seconds to hours with one decimal, using String.format's default locale. For example,
        // 5400 s gives "1.5", or "1,5" in locales that use a decimal comma.
        mFreeValueString = String.format("%.1f", ((float) usedHour) / 3600f);
        mFreeUnitString = getResources().getString(R.string.time_unit_hour);
    }
    private void getUsedBytesString() {
        String[] dataStrings = Utils.getBytesString(getContext(), mUsedBytes);
        mUsedValueString = dataStrings[0];
        mUsedUnitString = dataStrings[1];
    }
    private void getUsedTimeString() {
        mUsedValueString = String.format("%.1f", ((float) mUsedTime) / 3600f);
        mUsedUnitString = getResources().getString(R.string.time_unit_hour);
    }
    /**
     * Get processed core circle indicator color at calculated
     * position.
     *
     * @return Processed indicator color of core circle
     */
    private int peekCoreIndicatorColor() {
        // The sample bitmap is drawn once: a 100x100 oval painted with the same sweep gradient,
        // centred at (50, 50). Later calls only read a pixel from it.
        if (mColorPeekBitmap == null) {
            mColorPeekBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(mColorPeekBitmap);
            RectF peekRect = new RectF(0, 0, 100, 100);
            Paint colorPeekPaint = new Paint();

            SweepGradient mConsumedCircleGradient = new SweepGradient(50, 50,
                    mGradientColors, mGradientPositions);
            colorPeekPaint.setShader(mConsumedCircleGradient);

            bitmapCanvas.drawOval(peekRect, colorPeekPaint);
        }
        // Same angle as the end of the consumed arc, so the sampled colour matches the arc tip.
        double peekDegrees = (float) (1 - mPercent) * ARC_SWEEP_ANGLE + ARC_START;
        peekDegrees = peekDegrees * Math.PI / 180.0;

        // Samples at radius 25 inside the oval. For example, mPercent 0 gives 405 degrees, which
        // is 45 degrees, and the point (67, 67); mPercent 1 gives 135 degrees and the point (32,
        // 67).
        int peekPointX = (int) (100.0 * Math.cos(peekDegrees) / 4.0 + 50.0);
        int peekPointY = (int) (100.0 * Math.sin(peekDegrees) / 4.0 + 50.0);
        return mColorPeekBitmap.getPixel(peekPointX, peekPointY);
    }

    /**
     * Moves the external button through translation so that it is centred under the client-count
     * text, a third of its height below the anchor. The anchor is converted from this view's
     * coordinates by adding getLeft() and getTop().
     */
    private void updateMyDataPlan() {
        if (!mDataUsageMode) {
            return;
        }
        if (mMyDataPlanButton == null) {
            return;
        }
        int width = mMyDataPlanButton.getWidth();
        int height = mMyDataPlanButton.getHeight();
        // Example: an anchor at (300, 500), this view at left 0 and top 100, and a 200x60 button
        // give a target of (200, 620). The translation is the target minus the button's layout
        // position.
        float targetX = mBottomCenterX + this.getLeft() - width / 2;
        float targetY = mBottomCenterY + getTop() + height / 3;
        mMyDataPlanButton.setTranslationX(targetX - mMyDataPlanButton.getLeft());
        mMyDataPlanButton.setTranslationY(targetY - mMyDataPlanButton.getTop());
    }
    @NonNull
    public Bitmap getBitmapFromDrawable(@NonNull final Context context, @DrawableRes final int drawableId) {
        final Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
    /**
     * True when the backend router state reports the modem SIM as undetected; it is checked
     * several times per draw and on every ACTION_UP.
     */
    public boolean isNoSimCard() {
        RouterRunningStateInfo mRouterRunningStateInfo = AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue();
        return mRouterRunningStateInfo.mModemStatus == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED;
    }
    /**
     * Returns the ODU flag of the current managed device, whether local or remote; with no device,
     * or any other device type, it returns false.
     */
    public boolean isOduDevice() {
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null){
            return false;
        }
        if (device instanceof ManagedLocalDevice){
            return ((ManagedLocalDevice) device).mIsOdu;
        }
        else if (device instanceof ManagedRemoteDevice){
            return ((ManagedRemoteDevice) device).mIsOdu;
        }
        return false;
    }
}
