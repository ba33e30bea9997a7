package com.talletia.homegatewaycamera.ijk.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of the home screen's camera cards (IjkPlayerVideoBigCardView extends it): a
 * player video view that the big-card helper hands its player and stream to.
 */
public class IjkVideoView extends IjkPlayerVideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
