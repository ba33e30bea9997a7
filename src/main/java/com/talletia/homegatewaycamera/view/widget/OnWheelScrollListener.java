package com.talletia.homegatewaycamera.view.widget;

/** Told when a {@link WheelView} starts and stops being scrolled. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
