/*
 * Gives a view the same press feedback as an OnTouchListener: a down shrinks it with a 200 ms
 * ValueAnimator, and an up or cancel springs it back with a SpringAnimation on scaleX whose
 * listener copies each value to scaleY. onTouch forwards events to doClickScaleAnim, which
 * switches between the two animators. mBeforeAnimScale, read at each press, is both the shrink's
 * base and the spring's target. Moves are not tracked, so the view stays shrunk until up or
 * cancel, and each step is logged with the view id.
 */
package com.talletia.mifavor.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.talletia.extres.R;

public class ClickScaleAnimHelperListener implements View.OnTouchListener {
    private static final float DEFAULT_SCALE_MIN = 0.96f;
    private float mMinScaleSize = DEFAULT_SCALE_MIN;
    /**
     * Read once at construction and used only to tell views apart in the log.
     */
    private int mViewId;
    private View mView;
    private Context mContext;

    private static final String TAG = "ClickScaleAnimHelperPls";
    /**
     * 自身按比例变化的
     */

    private boolean mCalculateScaleByWidthHeight = false;
    private float mBeforeAnimScale = 1f;

    @Nullable
    private ValueAnimator mBigToSmallValueAnimator = null;

    @Nullable
    private SpringAnimation mSmallToBigSpringAnimation = null;

    /**
     * Set by a press and cleared by each release. A release starts the spring only while this is
     * true.
     */
    private Boolean mIsScaleBigToSmall = false;

    /**
     * @param view  click target
     */
    public ClickScaleAnimHelperListener(@NonNull View view) {
        this(view, false);
    }

    /**
     * @param view         click target
     * @param calculateScaleByWidthHeight 是否自身按比例变化，默认是 false，默认不是按比例变化
     */
    public ClickScaleAnimHelperListener(@NonNull View view, boolean calculateScaleByWidthHeight) {
        mView = view;
        mContext = view.getContext();
        mViewId = view.getId();
        // If the view were not clickable, its default handling would not consume the down. Because
        // onTouch returns false, the up or cancel that ends the press would then never arrive.
        mView.setClickable(true);
        mCalculateScaleByWidthHeight = calculateScaleByWidthHeight;
    }

    /**
     * @param target click target
     * @param scale  自定义点击缩小后的 scale
     */
    public ClickScaleAnimHelperListener(@NonNull View target, float scale) {
        this(target, false);
        mMinScaleSize = scale;
    }

    private void doClickScaleAnim(boolean isBigToSmall) {
        Log.d(TAG, mViewId + ", doClickScaleAnim isBigToSmall=" + isBigToSmall + ", mIsScaleBigToSmall=" + mIsScaleBigToSmall);
        if (isBigToSmall) {
            // Rapid presses are dropped while either animation runs. With the spring running, the
            // flag is already false, so the matching release is ignored too.
            if (mBigToSmallValueAnimator != null && mBigToSmallValueAnimator.isRunning()) {
                Log.d(TAG, mViewId + ", doClickScaleAnim click too fast return, isBigToSmall=" + isBigToSmall
                        + " mIsScaleBigToSmall=" + mIsScaleBigToSmall);
                return;
            }
            if (mSmallToBigSpringAnimation != null && mSmallToBigSpringAnimation.isRunning()) {
                Log.d(TAG, mViewId + ", doClickScaleAnim click too fast return, isBigToSmall=" + isBigToSmall
                        + " mIsScaleBigToSmall=" + mIsScaleBigToSmall);
                return;
            }

            mIsScaleBigToSmall = true;
            initBigToSmallValueAnimatorIfNeed();

            if (mBigToSmallValueAnimator != null) {
                Log.d(TAG, mViewId + ", Big To Small Value Animator start.");
                mBigToSmallValueAnimator.start();
            }

            // A running spring returned above, so only a finished one is dropped here.
            if (mSmallToBigSpringAnimation != null) {
                mSmallToBigSpringAnimation.cancel();
                mSmallToBigSpringAnimation = null;
            }
        } else {
            if (mBigToSmallValueAnimator != null && mIsScaleBigToSmall) {
                // The shrink stops at its current scale, and the spring takes over from that
                // scaleX with zero velocity.
                mBigToSmallValueAnimator.cancel();
                mBigToSmallValueAnimator = null;

                initSmallToBigSpringAnimationIfNeed();
                if (mSmallToBigSpringAnimation != null) {
                    Log.d(TAG, mViewId + ", Small To Big Spring Animator start.");
                    mSmallToBigSpringAnimation.start();
                }
            }
            mIsScaleBigToSmall = false;
        }
    }

    private void initBigToSmallValueAnimatorIfNeed() {
        int width = mView.getMeasuredWidth();
        int height = mView.getMeasuredHeight();
        mBeforeAnimScale = mView.getScaleX();
        // Larger views shrink less. With both dp values at 200, the diagonal is about 282.8, 282.8
        // / 44 is about 6.43, and (87.88 + 6.43) / 100 gives 0.943, inside the 0.90 to 0.97 clamp.
        // An unmeasured view keeps the previous factor.
        if (mCalculateScaleByWidthHeight && width != 0 && height != 0) {
            int currentBoundIntWidth = Utils.px2dp(mContext, width);
            int targetBoundIntHeight = Utils.px2dp(mContext, height);
            int currentBoundIntR = (currentBoundIntWidth * currentBoundIntWidth);
            int targetBoundIntR = (targetBoundIntHeight * targetBoundIntHeight);
            double distance = Math.sqrt(currentBoundIntR + targetBoundIntR);
            float percent = (float) ((87.88 + (distance / (50 - 6))) / 100);
            mMinScaleSize = Math.min(Math.max(percent, 0.90F), 0.97F);
        }

        Log.d(TAG, mViewId + ", initBigToSmallValueAnimatorIfNeed, mMinScaleSize = " + mMinScaleSize
                + ", mCalculateScaleByWidthHeight = " + mCalculateScaleByWidthHeight
                + ", measuredWidth = " + width + ", measuredHeight = " + height
                + ", mBeforeAnimScale = " + mBeforeAnimScale);

        // The release nulls this animator, so a new one is built for each press cycle.
        if (mBigToSmallValueAnimator == null) {
            mBigToSmallValueAnimator = ValueAnimator.ofFloat(0, 1);
            mBigToSmallValueAnimator.setInterpolator(
                    AnimationUtils.loadInterpolator(mContext, R.interpolator.easy_ease));
            mBigToSmallValueAnimator.setDuration(200);
            mBigToSmallValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();

                    // Eased progress 0 gives factor 1, and progress 1 gives mMinScaleSize. With
                    // 0.9, a view at scale 1 ends at 0.9.
                    float curScale = 1F - ((1F - mMinScaleSize) * animatedValue);

                    float targetScale = mBeforeAnimScale * curScale;
                    Log.d(TAG, mViewId + ", BigToSmall onAnimationUpdate curScale = " + targetScale
                            + ", pro = " + animatedValue + ", mMinScaleSize = " + mMinScaleSize);
                    mView.setScaleX(targetScale);
                    mView.setScaleY(targetScale);
                }

            });
        }
    }

    private void initSmallToBigSpringAnimationIfNeed() {
        if (mSmallToBigSpringAnimation == null) {
            // The spring moves only scaleX, and the listener copies it onto scaleY.
            mSmallToBigSpringAnimation = new SpringAnimation(mView, DynamicAnimation.SCALE_X, 1f);
            mSmallToBigSpringAnimation.getSpring().setStiffness(300.f);
            mSmallToBigSpringAnimation.getSpring().setDampingRatio(.72f);

            mSmallToBigSpringAnimation.setStartVelocity(0.f);
            mSmallToBigSpringAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    Log.d(TAG, mViewId + ", SmallToBig onAnimationUpdate value=" + value);
                    mView.setScaleY(value);
                }
            });
        }
        // Updated on every call so the spring returns to the scale read at the latest press, not
        // to the 1f passed above.
        mSmallToBigSpringAnimation.getSpring().setFinalPosition(mBeforeAnimScale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        Log.d(TAG, mViewId + ", onTouch action = " + action);
        // Only down, up and cancel have an effect. Moves and other actions fall through.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doClickScaleAnim(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doClickScaleAnim(false);
                break;
        }
        // Never consumes the event, so the view's own touch handling, including click detection,
        // still runs.
        return false;
    }
}
