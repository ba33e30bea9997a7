/*
 * Animates a target view opening and closing by driving its layout height, while a trigger view
 * rotates between 0 and -180 degrees. toggleTargetView is the entry point. It starts the rotation,
 * then either records the current height and collapses, or measures the natural height if none is
 * known yet and expands. These steps share the open flag, mExpandedHeight and the optional
 * listener. The listener hears true when an expand starts and false when a collapse ends.
 */
package com.talletia.linkpro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class ViewExpandAnimator {
    private View mTargetView;
    private View mTriggerView;
    private boolean isExpand = true;
    private int mExpandedHeight;
    private ViewExpandListener mViewExpandListener;

    public ViewExpandAnimator(View targetView, View triggerView, ViewExpandListener listener) {
        mTargetView = targetView;
        mTriggerView = triggerView;
        mViewExpandListener = listener;
    }

    /**
     * Each frame writes the animated value into the view's height. On end or cancel the height
     * goes back to WRAP_CONTENT so the view can resize with its content afterwards.
     */
    private ValueAnimator createUpdateAnimator(View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        });

        return valueAnimator;
    }

    private void expandTargetView() {
        ValueAnimator valueAnimator = createUpdateAnimator(mTargetView, 0, mExpandedHeight);
        valueAnimator.start();
        mTargetView.setVisibility(View.VISIBLE);
        isExpand = true;
        if (mViewExpandListener != null) {
            mViewExpandListener.animatorListener(true);
        }

    }

    private void hideTargetView() {
        ValueAnimator upAnimator = createUpdateAnimator(mTargetView, mExpandedHeight, 0);
        // This listener is added after createUpdateAnimator's own, so on end the height is first
        // reset to WRAP_CONTENT and then the view is set to GONE, keeping it from reappearing at
        // full size.
        upAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTargetView.setVisibility(View.GONE);
                isExpand = false;
                if (mViewExpandListener != null) {
                    mViewExpandListener.animatorListener(false);
                }
            }
        });
        upAnimator.start();

    }

    private void rotateTriggerView() {
        ValueAnimator animator;
        // Direction is picked from visibility before toggleTargetView changes it: a visible target
        // is about to collapse, so the trigger turns 0 to -180.
        if (mTargetView.getVisibility() == View.VISIBLE) {
            animator = ValueAnimator.ofFloat(0, -180);
        } else {
            animator = ValueAnimator.ofFloat(-180, 0);

        }
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorAction -> {
            float angle = (float) animatorAction.getAnimatedValue();
            mTriggerView.setRotation(angle);

        });
        animator.start();

    }

    public boolean isExpand() { return isExpand; }

    public void setView(View targetView, View triggerView) {
        mTargetView = targetView;
        mTriggerView = triggerView;
    }

    public void toggleTargetView() {
        // Must run before the branch below, since expandTargetView sets VISIBLE and would flip the
        // rotation direction.
        rotateTriggerView();
        if (mTargetView.getVisibility() == View.VISIBLE) {
            // The height is captured when collapsing. An expand before any collapse measures the
            // view to find it.
            mExpandedHeight = mTargetView.getHeight();
            hideTargetView();
        } else {
            if (mExpandedHeight == 0) {
                // Measures with the parent's width as an upper bound and no height limit, giving
                // the natural height; a 1080 px wide parent yields an AT_MOST 1080 width spec.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(
                        ((View) mTargetView.getParent()).getWidth(), View.MeasureSpec.AT_MOST);
                mTargetView.measure(widthSpec,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mExpandedHeight = mTargetView.getMeasuredHeight();
            }
            expandTargetView();
        }
    }

    public interface ViewExpandListener {
        void animatorListener(boolean isExpand);
    }

}
