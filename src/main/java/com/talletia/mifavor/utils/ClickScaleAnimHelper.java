/*
 * Gives a view press feedback from touch events the caller forwards: a press shrinks the view and
 * a release springs it back. dispatchTouchEvent turns a down into doClickScaleAnim(true), and a
 * move that has travelled, an up or a cancel into doClickScaleAnim(false). That method hands off
 * between a 200 ms ValueAnimator that scales both axes down and a SpringAnimation on scaleX whose
 * listener copies each value to scaleY. mInitScale, read at each press, is both the base of the
 * shrink and the target of the spring.
 */
package com.talletia.mifavor.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.talletia.extres.R;

public class ClickScaleAnimHelper {
    /**
     * Smallest factor of the starting scale that the shrink reaches. In size-based mode, each
     * press overwrites it while the view has a measured size.
     */
    public float mMinScaleSize = DEFAULT_SCALE_MIN;
    public View mTargetView;
    public String mViewTag;
    public Context mContext;

    public static final String TAG = "ClickScaleAnimHelper";
    protected static final boolean DEBUG = false;
    public float mLastTouchRawX;
    public float mLastTouchRawY;
    // 按下到抬起之间的偏移量
    public float mTotalDeltaX;
    public float mTotalDeltaY;

    public static final float DEFAULT_SCALE_MIN = 0.96f;
    /**
     * 自身按比例变化的
     */

    public boolean mShouldCalculateScaleByWidthHeight = false;
    /**
     * scaleX read when a press starts. The shrink multiplies it, and the spring returns to it.
     */
    public float mInitScale = 1f;

    @Nullable
    public ValueAnimator mBigToSmallValueAnimator = null;

    @Nullable
    public SpringAnimation mSmallToBigSpringAnimation = null;

    /**
     * Set by a press and cleared by each release. A release starts the spring only while this is
     * true and a shrink animator exists.
     */
    public Boolean isScaleBigToSmall = false;

    /**
     * @param target click target
     * @param tag    log tag
     */
    public ClickScaleAnimHelper(@NonNull View target, String tag) {
        this(target, tag, false);
    }

    /**
     * @param target         click target
     * @param tag            log tag
     * @param scaleForWidthH 是否自身按比例变化，默认是 false，默认不是按比例变化
     */
    public ClickScaleAnimHelper(@NonNull View target, String tag, boolean scaleForWidthH) {
        mTargetView = target;
        mContext = target.getContext();
        mViewTag = tag;
        // A clickable view consumes the down event in its default touch handling, so it keeps
        // getting the rest of the gesture.
        mTargetView.setClickable(true);
        mShouldCalculateScaleByWidthHeight = scaleForWidthH;
    }

    /**
     * @param target click target
     * @param tag    log tag
     * @param scale  自定义点击缩小后的 scale
     */
    public ClickScaleAnimHelper(@NonNull View target, String tag, float scale) {
        this(target, tag, false);
        // Size-based mode is off here, so no press replaces this custom value.
        mMinScaleSize = scale;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        boolean shouldReturn = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchRawX = event.getRawX();
                mLastTouchRawY = event.getRawY();
                mTotalDeltaX = 0;
                mTotalDeltaY = 0;
                doClickScaleAnim(true);
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always release. Because deltas add up from the press, once
                // movement is seen every later move also calls the release, which then does
                // nothing since the animator is already null.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mTotalDeltaX += Math.abs(event.getRawX() - mLastTouchRawX);
                    mTotalDeltaY += Math.abs(event.getRawY() - mLastTouchRawY);
                    // a move only releases the press once the finger has actually moved
                    if (mTotalDeltaX != 0 || mTotalDeltaY != 0) {
                        shouldReturn = false;
                    }
                } else {
                    shouldReturn = false;
                }
                // Saved before the early break so the next move measures only its own step.
                mLastTouchRawX = event.getRawX();
                mLastTouchRawY = event.getRawY();
                if (shouldReturn) {
                    break;
                }
                doClickScaleAnim(false);
                break;

            default:
                break;
        }
    }

    public final void doClickScaleAnim(boolean isDown) {
        if (isDown) {
            // A press that arrives while either animation runs is ignored. If the spring is the
            // one running, isScaleBigToSmall is already false, so the matching release does
            // nothing either.
            if (mBigToSmallValueAnimator != null && mBigToSmallValueAnimator.isRunning()) {
                return;
            }
            if (mSmallToBigSpringAnimation != null && mSmallToBigSpringAnimation.isRunning()) {
                return;
            }

            isScaleBigToSmall = true;
            initBigToSmallValueAnimatorIfNeed();

            if (mBigToSmallValueAnimator != null) {
                mBigToSmallValueAnimator.start();
            }

            // Only a finished spring can reach here, since a running one returned above. Dropping
            // it makes the next release build a new one.
            if (mSmallToBigSpringAnimation != null) {
                mSmallToBigSpringAnimation.cancel();
                mSmallToBigSpringAnimation = null;
            }
        } else {
            // Cancelling leaves the view at whatever scale the shrink reached. The spring then
            // starts from that scaleX with zero velocity.
            if (mBigToSmallValueAnimator != null && isScaleBigToSmall) {
                mBigToSmallValueAnimator.cancel();
                mBigToSmallValueAnimator = null;

                initSmallToBigSpringAnimationIfNeed();
                if (mSmallToBigSpringAnimation != null) {
                    mSmallToBigSpringAnimation.start();
                }
            }
            isScaleBigToSmall = false;
        }
    }


    public final void initBigToSmallValueAnimatorIfNeed() {
        int width = mTargetView.getMeasuredWidth();
        int height = mTargetView.getMeasuredHeight();
        mInitScale = mTargetView.getScaleX();
        // The diagonal of the size from Utils.px2dp sets the shrink, so a larger view shrinks
        // less. With both values at 100, the diagonal is about 141.4, 141.4 / 44 is about 3.21,
        // and (87.88 + 3.21) / 100 gives 0.911. The clamp gives 0.90 for diagonals below about
        // 93.3 and 0.97 above about 401.3.
        if (mShouldCalculateScaleByWidthHeight && width != 0 && height != 0) {
            int currentBoundIntWidth = Utils.px2dp(mContext, width);
            int targetBoundIntHeight = Utils.px2dp(mContext, height);
            int currentBoundIntR = (currentBoundIntWidth * currentBoundIntWidth);
            int targetBoundIntR = (targetBoundIntHeight * targetBoundIntHeight);
            double distance = Math.sqrt(currentBoundIntR + targetBoundIntR);
            float percent = (float) ((87.88 + (distance / (50 - 6))) / 100);
            mMinScaleSize = Math.min(Math.max(percent, 0.90F), 0.97F);
        }

        // The release sets this to null, so each new press cycle builds a fresh animator.
        if (mBigToSmallValueAnimator == null) {
            mBigToSmallValueAnimator = ValueAnimator.ofFloat(0, 1);
            mBigToSmallValueAnimator.setInterpolator(AnimationUtils.loadInterpolator(mContext,R.interpolator.easy_ease));
            mBigToSmallValueAnimator.setDuration(200);
            mBigToSmallValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();

                    // Maps the eased progress 0..1 to a factor running from 1 down to
                    // mMinScaleSize. With 0.96 at progress 0.5, 1 - 0.04 * 0.5 = 0.98, which is
                    // then multiplied by mInitScale.
                    float curScale = 1F - ((1F - mMinScaleSize) * animatedValue);
                    float targetScale = mInitScale * curScale;
                    mTargetView.setScaleX(targetScale);
                    mTargetView.setScaleY(targetScale);
                }


            });
        }
    }

    public final void initSmallToBigSpringAnimationIfNeed() {
        if (mSmallToBigSpringAnimation == null) {
            // The spring drives only scaleX. Its listener mirrors each value onto scaleY so both
            // axes stay equal.
            mSmallToBigSpringAnimation = new SpringAnimation(mTargetView, DynamicAnimation.SCALE_X, 1f);
            // A damping ratio below 1 lets the return overshoot slightly before it settles.
            mSmallToBigSpringAnimation.getSpring().setStiffness(300.f);
            mSmallToBigSpringAnimation.getSpring().setDampingRatio(.72f);

            mSmallToBigSpringAnimation.setStartVelocity(0.f);
            mSmallToBigSpringAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    mTargetView.setScaleY(value);
                }
            });
        }
        // Set on every call, not only when built, so the target is the scale read at the latest
        // press rather than the 1f given at construction.
        mSmallToBigSpringAnimation.getSpring().setFinalPosition(mInitScale);
    }
}
