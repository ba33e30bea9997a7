/*
 * Shows an animated GIF resource by decoding it into an android.graphics.Movie and drawing the
 * frame for the current time. When nothing decodes, it falls back to the normal image drawing. The
 * resource comes from android:src or android:background in XML, or from setBackgroundResource, and
 * both paths go through init(). Playback advances only while setAnimation(true) is on, because
 * each animated draw calls invalidate() to request the next one. Optional settings stop playback
 * after one loop, or fire a listener once a set time has passed since the first drawn frame.
 */
package com.talletia.linkpro.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends AppCompatImageView {
    private static final int DEFAULT_DURATION = 1000;
    private Movie mMovie;
    private long mMovieStart = 0;
    private int mOriginalLayerType = -1;
    private boolean mIsAnimation = false;
    private boolean mIsOver = false;
    private boolean mDisplayOnlyOnce = false;
    private int mCriticalTime = -1;
    private OnGifPlayOverListener mListener;

    @SuppressLint({"NewApi", "WrongConstant"})
    private void init(int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(resourceId);
        } catch (Resources.NotFoundException e) {
            // Not a file resource (for example a color, or no resource); no movie is loaded.
        }
        try {
            mMovieStart = 0;
            mIsOver = false;
            mMovie = null == inputStream ? null : Movie.decodeStream(inputStream);
            if (null == mMovie) {
                if (-1 != mOriginalLayerType) {
                    setLayerType(mOriginalLayerType, null);
                }
            } else {
                if (-1 == mOriginalLayerType) {
                    mOriginalLayerType = getLayerType();
                }
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:src is preferred, and android:background is read only when src has no resource
        // id. With neither, no movie is loaded.
        int backgroundId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (backgroundId == 0) {
            backgroundId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        }
        if (backgroundId == 0) {
            return;
        }
        init(backgroundId);
    }

    public void displayOnce(boolean displayOnlyOnce) {
        mDisplayOnlyOnce = displayOnlyOnce;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == mMovie) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A value of 0 marks "not started", so the first draw after init() becomes time zero of
        // playback.
        if (0 == mMovieStart) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A duration of 0 is replaced by 1000 ms, so the modulo below never divides by zero.
        if (0 == duration) {
            duration = DEFAULT_DURATION;
        }
        // A negative critical time means it is unset, so it is replaced by one loop's duration. By
        // default the listener therefore fires after the first full loop.
        if (0 > mCriticalTime) {
            mCriticalTime = duration;
        }
        // mIsOver is set only when a listener exists, so a listener attached late is still told
        // afterwards. Once told, it is not called again until init() resets the flag.
        if (!mIsOver && now - mMovieStart >= mCriticalTime) {
            if (null != mListener) {
                mIsOver = true;
                mListener.onPlayOver();
            }
        }
        // This is the position inside the current loop; with duration 800 and 2000 ms elapsed,
        // relTime is 400.
        int relTime = (int) ((now - mMovieStart) % duration);
        mMovie.setTime(relTime);
        // After one full loop in display-once mode, the last frame is pinned and invalidate() is
        // not called, so the view stops redrawing itself.
        if (mDisplayOnlyOnce && now - mMovieStart >= duration) {
            mIsAnimation = false;
            mMovie.setTime(duration);
            mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        } else if (mIsAnimation) {
            mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == mMovie) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With a movie loaded, the view measures exactly to the GIF's pixel size regardless of
            // the parent's measure specs.
            setMeasuredDimension(mMovie.width(), mMovie.height());
        }
    }

    public void setAnimation(boolean IsAnimation) {
        mIsAnimation = IsAnimation;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Passing a new resource restarts playback from the first frame.
        init(resid);
    }

    public void setCriticalTime(int criticalTime) {
        mCriticalTime = criticalTime;
    }

    public void setOnGifPlayOverListener(OnGifPlayOverListener listener) {
        mListener = listener;
    }

    public interface OnGifPlayOverListener {
        public void onPlayOver();
    }

}
