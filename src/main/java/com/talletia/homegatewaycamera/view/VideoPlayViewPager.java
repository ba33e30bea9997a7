/*
 * Asks every registered PlayState on every touch event. If any one reports playing or full screen,
 * the pager neither intercepts nor handles the touch. The page's own views then get the gesture,
 * and no swipe starts.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A view pager that holds still under the finger while a page's video plays or fills the screen. */
public class VideoPlayViewPager extends ViewPager {
    /**
     * States are only ever added, so each one keeps being polled for as long as the pager lives.
     */
    private final List<PlayState> playStates = new ArrayList<>();

    public interface PlayState {
        boolean isPlaying();

        boolean isFullScreen();
    }

    public VideoPlayViewPager(Context context) {
        super(context);
    }

    public VideoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPlayState(PlayState state) {
        playStates.add(state);
    }

    private boolean playing() {
        for (PlayState state : playStates) {
            if (state.isPlaying() || state.isFullScreen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (playing()) {
            return false;
        }
        // An IllegalArgumentException from the stock intercept is treated as "not intercepted".
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit: while playing, the stock handler is never called, so no drag begins.
        return !playing() && super.onTouchEvent(ev);
    }
}
