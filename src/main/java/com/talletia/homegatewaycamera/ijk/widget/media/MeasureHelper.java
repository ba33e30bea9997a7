/*
 * Keeps the video's size, sample aspect, rotation and aspect mode for a render view and turns a
 * pair of measure specs into a size that the view reads back through getMeasuredWidth and
 * getMeasuredHeight. The setters only store values. Nothing is recomputed until doMyMeasure runs,
 * so a change takes effect at the next measure call.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.view.View;

/**
 * Measures a render view for its video: in AR_ASPECT_FIT_PARENT the largest size inside the given
 * specs that keeps the video's display aspect (sample aspect ratio and a 90/270 rotation counted);
 * any other mode takes the specs as they are.
 */
public final class MeasureHelper {
    private final View view;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    /**
     * Starts in fit-parent mode until setAspectRatio changes it.
     */
    private int mCurrentAspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        mVideoRotationDegree = videoRotationDegree;
    }

    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    /**
     * Only the sizes of the specs are used; their modes matter only to tell UNSPECIFIED from the
     * rest.
     */
    public void doMyMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // An unknown or zero video size skips the fit and keeps the spec sizes as they are.
        if (mCurrentAspectRatio == IRenderView.AR_ASPECT_FIT_PARENT && mVideoWidth > 0 && mVideoHeight > 0) {
            double videoAspect = (double) mVideoWidth / mVideoHeight;
            if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                // The sample aspect corrects for non-square pixels: 720x576 with SAR 16/15 gives
                // 1.25 × 16/15 ≈ 1.333.
                videoAspect = videoAspect * mVideoSarNum / mVideoSarDen;
            }
            if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                // A 90 or 270 degree turn swaps width and height, so the aspect inverts: 16/9
                // becomes 0.5625.
                videoAspect = 1 / videoAspect;
            }
            boolean widthFree = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED;
            boolean heightFree = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED;
            // Width is kept when height is free or the box is no wider than the video: a box of
            // 1080x1920 with aspect 16/9 gives 0.5625 ≤ 1.778, so height = round(1080 / 1.778) =
            // 608.
            if (heightFree || (!widthFree && (double) width / height <= videoAspect)) {
                height = (int) Math.round(width / videoAspect);
            } else {
                // Otherwise height is kept: a box of 1920x800 with aspect 16/9 gives 2.4 > 1.778,
                // so width = round(800 × 1.778) = 1422.
                width = (int) Math.round(height * videoAspect);
            }
        }
        // Without a fit these are the raw spec sizes.
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }
}
