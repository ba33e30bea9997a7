/*
 * Hands out view animations that are built once and then reused. Each getter creates its static
 * ScaleAnimation or RotateAnimation on first use, sets the requested duration and returns that
 * same object every time. So all callers share one instance per kind, and a later call changes the
 * duration seen by earlier holders. The no-argument variants pass 500 ms. setClickAnimation
 * instead builds a new property animator on each call and runs a callback when it ends.
 */
package com.talletia.homegatewaycamera.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class AnimUtils {
	
	private static ScaleAnimation scaleAnim1;
	private static RotateAnimation rotateAnim1;
	private static ScaleAnimation scaleAnim2;
	private static ScaleAnimation scaleAnim3;
	private static ScaleAnimation scaleAnim4;
	private static ScaleAnimation scaleAnim5;
	private static ScaleAnimation scaleAnim6;
	private static ScaleAnimation scaleAnim7;
	private static ScaleAnimation scaleAnim8;
	
	public static synchronized ScaleAnimation scaleAnimZoomCenter() {
		return scaleAnimZoomCenter(500);
	}
	
	/**
	 * Spins from 0 to 359 degrees about the view's centre at a steady speed and repeats without
	 * end; the duration is the time for one turn.
	 */
	public static synchronized RotateAnimation rotateAnimCenter(long duration) {
		if (rotateAnim1 == null) {
			rotateAnim1 = new RotateAnimation(0, 359, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim1.setInterpolator(new LinearInterpolator());
			rotateAnim1.setRepeatCount(RotateAnimation.INFINITE);
		}
		rotateAnim1.setDuration(duration);
		return rotateAnim1;
	}
	
	/**
	 * Grows from nothing to full size on both axes about the centre; the overshoot interpolator
	 * makes it pass full size briefly before settling.
	 */
	public static synchronized ScaleAnimation scaleAnimZoomCenter(long duration) {
		if (scaleAnim1 == null) {
			scaleAnim1 = new ScaleAnimation(0, 1, 0, 1, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim1.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim1.setDuration(duration);
		return scaleAnim1;
	}
	
	public static synchronized ScaleAnimation scaleAnimZoomH() {
		return scaleAnimZoomH(500);
	}
	
	/**
	 * Only X scales, from 0 to 1 about the horizontal centre; the vertical pivot has no effect
	 * because Y stays at 1.
	 */
	public static synchronized ScaleAnimation scaleAnimZoomH(long duration) {
		if (scaleAnim2 == null) {
			scaleAnim2 = new ScaleAnimation(0,1,1,1, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 1.0f);
			scaleAnim2.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim2.setDuration(duration);
		return scaleAnim2;
	}
	
	public static synchronized ScaleAnimation scaleAnimZoomV() {
		return scaleAnimZoomV(500);
	}
	
	/**
	 * Only Y scales, from 0 to 1 about the vertical centre; the horizontal pivot has no effect
	 * because X stays at 1.
	 */
	public static synchronized ScaleAnimation scaleAnimZoomV(long duration) {
		if (scaleAnim3 == null) {
			scaleAnim3 = new ScaleAnimation(1, 1, 0, 1, 
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim3.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim3.setDuration(duration);
		return scaleAnim3;
	}
	
	public static synchronized ScaleAnimation scaleAnimPopR() {
		return scaleAnimPopR(500);
	}
	
	/**
	 * X pivots on the left edge, so the view grows out to the right.
	 */
	public static synchronized ScaleAnimation scaleAnimPopR(long duration) {
		if (scaleAnim4 == null) {
			scaleAnim4 = new ScaleAnimation(0, 1, 1, 1, 
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f);
			scaleAnim4.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim4.setDuration(duration);
		return scaleAnim4;
	}
	
	public static synchronized ScaleAnimation scaleAnimPopL() {
		return scaleAnimPopL(500);
	}
	
	/**
	 * X pivots on the right edge, so the view grows out to the left.
	 */
	public static synchronized ScaleAnimation scaleAnimPopL(long duration) {
		if (scaleAnim5 == null) {
			scaleAnim5 = new ScaleAnimation(0, 1, 1, 1, 
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f);
			scaleAnim5.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim5.setDuration(duration);
		return scaleAnim5;
	}
	
	public static synchronized ScaleAnimation scaleAnimPopUp() {
		return scaleAnimPopUp(500);
	}
	
	/**
	 * Y pivots on the bottom edge, so the view grows upward.
	 */
	public static synchronized ScaleAnimation scaleAnimPopUp(long duration) {
		if (scaleAnim6 == null) {
			scaleAnim6 = new ScaleAnimation(1, 1, 0, 1, 
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f);
			scaleAnim6.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim6.setDuration(duration);
		return scaleAnim6;
	}
	
	public static synchronized ScaleAnimation scaleAnimPopDown() {
		return scaleAnimPopDown(500);
	}
	
	/**
	 * Y pivots on the top edge, so the view grows downward.
	 */
	public static synchronized ScaleAnimation scaleAnimPopDown(long duration) {
		if (scaleAnim7 == null) {
			scaleAnim7 = new ScaleAnimation(1, 1, 0, 1, 
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f);
			scaleAnim7.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim7.setDuration(duration);
		return scaleAnim7;
	}

	public static synchronized ScaleAnimation scaleAnimZoomCenterOvershoot() {
		return scaleAnimZoomCenterOvershoot(500);
	}

	/**
	 * Starts at 80 percent, not 0, so the view only swells slightly about its centre, with the
	 * overshoot, rather than growing from nothing.
	 */
	public static synchronized ScaleAnimation scaleAnimZoomCenterOvershoot(long duration){
		if (scaleAnim8 == null) {
			scaleAnim8 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim8.setInterpolator(new OvershootInterpolator());
		}
		scaleAnim8.setDuration(duration);
		return scaleAnim8;
	}

	public interface AnimationEndResponse{
		public void animationEndAfterClick();
	}

	/**
	 * Alpha and both scales dip from 1.0 to 0.8 and back over 200 ms; the callback runs once the
	 * animator reports its end, and a null response is allowed.
	 */
	public static void setClickAnimation(View view, final AnimationEndResponse response){
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				view,
				PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.8f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f));
		objectAnimator.setDuration(200);
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (response != null) {
					response.animationEndAfterClick();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		objectAnimator.start();
	}
}
