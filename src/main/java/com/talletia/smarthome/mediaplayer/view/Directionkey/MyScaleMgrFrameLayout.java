/*
 * Turns touches on the first child of a frame into zoom, pan and playback-speed actions.
 * Two-finger events feed a ScaleGestureDetector that keeps a clamped scale and reports each step
 * to an OnScaleListener. Single-finger drags feed a ViewDragHelper whose clamp callbacks move the
 * child by rewriting its layout margins. At scale 1, a horizontal single-finger swipe calls
 * VideoPlayControl quickSpeed or slowSpeed on release. The intercept path, onTouchEvent and the
 * detector callbacks share isOnePoint, lastX, scale and preScale, and interception depends on how
 * long ago the last down was.
 */
package com.talletia.smarthome.mediaplayer.view.Directionkey;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.mediaplayer.R;
import com.talletia.smarthome.mediaplayer.common.Utils;

import org.videolan.medialibrary.interfaces.VideoPlayControl;

public class MyScaleMgrFrameLayout extends FrameLayout {
    private static final String TAG=MyScaleMgrFrameLayout.class.getSimpleName();
    private boolean isScalable;
    private boolean isDragable;
    private boolean isSlideable;
    /**
     * Pixel step added to the released child's left position in the direction of horizontal fling
     * velocity, and the base of the vertical step; the attribute default is 300.
     */
    private int slideRangeX;
    private int marginLeft;
    /**
     * Scale pushed in through changeSurfaceScale; while it is nonzero, the next pinch starts from
     * it instead of preScale, and onScaleEnd sets it back to 0.
     */
    private float changeScale;

    private float minScale;
    private float maxScale;

    /**
     * Factor applied to the child's width to get the size used for drag ranges and clamping; at
     * 1.0, a child as wide as this layout has a range of 0 and cannot pan.
     */
    private float visibleWPct = 1.0f;
    private float visibleHPct = 1.0f;
    private VideoPlayControl controlListener;
   float lastX;
   /**
    * Wall-clock time of the last down seen by the intercept path, compared against the 150 ms and
    * 500 ms limits.
    */
   private long firstPressTime;
    public void resetScale() {
        // onViewReleased never stores this value, because it clamps left to at most 0.
        marginLeft=Integer.MAX_VALUE;
        scale =minScale;
        preScale=scale;
    }

    public interface OnScaleListener{
        void onScaleChange(float preScale, float nextScale, float centerX, float centerY);
    }

    private OnScaleListener mListener;
    private float scale;
    /**
     * Scale reached by the previous onScale step; each new step multiplies it by the detector's
     * factor.
     */
    private volatile float preScale;
    private ScaleGestureDetector mScaleGestureDetector;
    private ViewDragHelper mDragHelper;
    private int mTouchSlop;


    public MyScaleMgrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    /**
     * Attributes must be read before init(context), because that call seeds scale and preScale
     * from minScale.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyScaleMgrFrameLayout);
        isScalable=typedArray.getBoolean( R.styleable.MyScaleMgrFrameLayout_scaleable,false);
        minScale=typedArray.getFloat(R.styleable.MyScaleMgrFrameLayout_minScale,1.0f);
        maxScale =typedArray.getFloat(R.styleable.MyScaleMgrFrameLayout_maxScale,4.0f);
        isDragable=typedArray.getBoolean(R.styleable.MyScaleMgrFrameLayout_dragable,false);
        isSlideable=typedArray.getBoolean(R.styleable.MyScaleMgrFrameLayout_dragSlideable,true);
        slideRangeX =typedArray.getInt(R.styleable.MyScaleMgrFrameLayout_dragSlideRangeX,300);
        typedArray.recycle();
        init(context);
    }
// 是否响应移动消息
    boolean isOnePoint=true;
    private boolean shouldInterceptTouchEvent(MotionEvent ev) {
        // Every event goes to the drag helper, so it tracks the pointer from the down onward even
        // while this layout is not yet intercepting.
        mDragHelper.shouldInterceptTouchEvent(ev);
        int action = ev.getActionMasked();
        int pointNum=ev.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                long currTime = System.currentTimeMillis();
                // A move 100 ms after the down stays with the child; at 200 ms this layout takes
                // the gesture.
                if (currTime - firstPressTime < 150
                ) {
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN:
            {
                firstPressTime = System.currentTimeMillis();
                lastX=ev.getX();
                isOnePoint=true;
                return false;
            }
            case  MotionEvent.ACTION_POINTER_DOWN:
            {
                long currTime = System.currentTimeMillis();
                if ( currTime - firstPressTime < 150
                ) {
                    return false;
                }

                return true;
            }
            case MotionEvent.ACTION_UP:
            { lastX=0;
                 isOnePoint=true;
                long currTime = System.currentTimeMillis();
                // A tap released within 500 ms of its down is left to the child, and a longer
                // press is intercepted.
                if (
                        currTime - firstPressTime < 500
                ) {

                    return false;
                }
                return true;
            }

        }
        // Any other masked action, such as ACTION_POINTER_UP or ACTION_CANCEL, is intercepted.
        return true;

    }

    /**
     * The scale is stored for the next onScaleBegin, and then the current scale and marginLeft are
     * reset.
     */
    public void changeSurfaceScale(float scale) {
        this.changeScale =scale;
        resetScale();
        Log.d(TAG, "doubleClick: "+scale+" preScale: "+this.preScale);
    }

    @Override
    public void computeScroll() {
        // While the drag helper still has a settle animation running, another frame is requested
        // so that it keeps advancing.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(MyScaleMgrFrameLayout.this);
        }
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public float getVisibleHPct() {
        return visibleHPct;
    }

    public float getVisibleWPct() {
        return visibleWPct;
    }

    public boolean isDragable() {
        return isDragable;
    }

    public boolean isDragging(){
        return mDragHelper.getViewDragState()== ViewDragHelper.STATE_DRAGGING;
    }

    public boolean isScalable() {
        return isScalable;
    }

    public boolean isSlideable() {
        return isSlideable;
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While a control listener is set and the gesture has one finger, touches in the bottom
        // 40dp strip keep the FrameLayout default interception.
        if(isOnePoint&&controlListener!=null&&ev.getY()>getHeight()- Utils.dip2px(40)){
            return super.onInterceptTouchEvent(ev);
        }
        super.onInterceptTouchEvent(ev);
        return shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action=event.getActionMasked();
        int pointNum=event.getPointerCount();
        try {
            // A second finger going down or up marks the gesture as multi-finger until the next
            // down or up resets the flag.
            if(
                    (MotionEvent.ACTION_POINTER_DOWN ==  action || MotionEvent.ACTION_POINTER_UP ==  action)
            ){
                isOnePoint=false;
            }
            switch (action){
                case MotionEvent.ACTION_DOWN:
                {
                    lastX=event.getX();
                    isOnePoint=true;
                    return true;
                }
                case MotionEvent.ACTION_UP:
                {
                    mDragHelper.processTouchEvent(event);
                    // horizontal single-finger swipe at normal scale changes playback speed
                    if(Utils.floatIsEqual(scale,1.f)&&(isOnePoint)&&controlListener!=null){
                         // With a slop of 24 px, a down at x 100 and an up at x 130 gives +30,
                         // which exceeds the slop and is positive, so quickSpeed runs.
                         if(Math.abs(event.getX() - lastX)>mTouchSlop){
                                 if(event.getX() - lastX>0){
                                     controlListener.quickSpeed();
                                 }
                                 else {
                                     controlListener.slowSpeed();
                                 }

                         }

                    }
                    lastX=0;
                    isOnePoint=true;
                    return true;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case  MotionEvent.ACTION_POINTER_DOWN:
                case   MotionEvent.ACTION_MOVE:{
                    // Multi-pointer events reach only the scale detector, never the drag helper.
                    if(pointNum>1){
                        mScaleGestureDetector.onTouchEvent(event);
                        return false;
                    }
                    // Once a second finger has touched, the finger left over does not drag the
                    // child.
                    if(!isOnePoint){
                        return false;
                    }

                    mDragHelper.processTouchEvent(event);
                    return true;
                }

            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void setDragable(boolean dragable) {
        isDragable = dragable;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setScalable(boolean scalable) {
        isScalable = scalable;
    }

    public void setScaleListener(OnScaleListener listener){
        try {
            mListener=listener;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void setSlideable(boolean slideable) {
        isSlideable = slideable;
    }

    public void setVideoPlayControlListener(VideoPlayControl controlListener) {
        this.controlListener = controlListener;
    }

    public void setVisibleHPct(float visibleHPct) {
        this.visibleHPct = visibleHPct;
    }

    public void setVisibleWPct(float visibleWPct) {
        this.visibleWPct = visibleWPct;
    }

    /**
     * No attributes are read here, so minScale, maxScale and slideRangeX keep their field default
     * of 0, and isSlideable stays false.
     */
    public MyScaleMgrFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public MyScaleMgrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context) {
        Log.d("lgwell","init");
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        scale=minScale;
        preScale=scale;
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // With preScale 3.8 and a factor of 1.2, the raw value is 4.56, which the maxScale
                // default of 4 clamps to 4.
                scale =preScale*detector.getScaleFactor() ;
                scale=Math.max(minScale, Math.min(scale, maxScale));
                mListener.onScaleChange(preScale, scale, detector.getFocusX(), detector.getFocusY());
                preScale=scale;
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if(!Utils.floatIsEqual(changeScale,0)){
                    preScale=changeScale;
                }
                // Returning false makes the detector ignore the pinch, so no onScale calls follow.
                return isScalable;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
              changeScale=0;
                preScale=scale;

            }
        });
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child can be captured, and only while dragging is enabled.
                return child==getChildAt(0)&& isDragable;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int paddingAll = (int) (child.getWidth() * visibleWPct);
                if (lp != null) {
                    // The margin is kept between the parent width minus the scaled width and 0;
                    // with a parent 1000 wide and a scaled width of 2000, left -1500 becomes -1000
                    // and left 200 becomes 0.
                    lp.leftMargin = Math.max(getWidth() - paddingAll, Math.min(left, 0));
                    child.setLayoutParams(lp);
                }
                // Returning 0 stops the helper from offsetting the child, so the margin change is
                // the only horizontal move.
                return 0;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int paddingAll = (int) (child.getHeight() * visibleHPct);
                // If the scaled height fits, the child is centred: a parent 800 high with a child
                // 600 high leaves 200, so the top margin is 100. Otherwise the margin is clamped
                // the same way as the left margin.
                lp.topMargin=getHeight() - paddingAll >= 0 ?(getHeight() - paddingAll)/2: Math.max(getHeight() - paddingAll, Math.min(top, 0));
                child.setLayoutParams(lp);
                return 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range of 0 on an axis keeps ViewDragHelper from starting a drag along that
                // axis.
                return Math.abs((int) (child.getWidth() * visibleWPct) - getWidth());
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return Math.abs((int) (child.getHeight() * visibleHPct) - getHeight());
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {

                if(!isSlideable){
                    return;
                }
                int left = releasedChild.getLeft();
                int top=releasedChild.getTop();
                int xPaddingAll = (int) (releasedChild.getWidth() * visibleWPct);
                int yPaddingAll = (int) (releasedChild.getHeight() * visibleHPct);
                if (xvel < 0) {
                    left = left - slideRangeX;
                } else if (xvel > 0) {
                    left = left + slideRangeX;
                }
                if (yvel < 0) {
                    // The vertical step is scaled by the width-to-height ratio using integer math;
                    // with step 300, width 2000 and height 1000, it is 600.
                    top = top - slideRangeX*xPaddingAll/yPaddingAll;
                } else if (yvel > 0) {
                    top = top  + slideRangeX*xPaddingAll/yPaddingAll;
                }
                left = Math.max(getWidth() - xPaddingAll, Math.min(left, 0));
                top=Math.max(getHeight() - yPaddingAll, Math.min(top, 0));
                // Only the clamped horizontal result is stored; nothing here writes top back to
                // the child.
                marginLeft=left;
                invalidate();
            }
        });
        // Tracking is enabled for touches that begin at the left edge of this layout.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }
}
