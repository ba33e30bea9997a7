/*
 * Video view variant whose setup only stores the application context, and which runs the
 * superclass GL view attach hook after the normal attach handling and the GL detach hook before
 * the normal detach handling.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.mars.xlog.Log;

public class IjkPlayerVideoBigCardView extends IjkVideoView {
    private static final String TAG = "IjkPlayerVideoBigCardView";

    public IjkPlayerVideoBigCardView(Context context) {
        super(context);
    }

    public IjkPlayerVideoBigCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkPlayerVideoBigCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initVideoView(Context context) {
        Log.d(TAG, "initVideoView");
        // 获取上下文
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        super.glViewOnAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        // Runs in the reverse order of attach, so GL teardown happens before the view's own detach
        // handling.
        super.glViewOnDetach();
        super.onDetachedFromWindow();
    }
}
