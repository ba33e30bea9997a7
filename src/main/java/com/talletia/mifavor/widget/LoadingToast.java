/*
 * Shows a text view as an overlay window through WindowManager for a set time, like a toast, using
 * one shared instance. makeText inflates the loading layout, writes the text into its
 * android.R.id.message view and stores it on the instance. show then posts showRunnable, which
 * adds that view to the window, and schedules hideRunnable, which removes it after duration
 * milliseconds. attachedView records what is currently in the window, so addView and removeView
 * stay paired and at most one view per instance is added at a time. All adding and removing runs
 * on the Handler's thread.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.extres.R;

public class LoadingToast {
    public static final String TAG = "LoadingToast";

    /**
     * Durations are in milliseconds and are used as the delay before hideRunnable in show.
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_INDEFINITE = 10000;

    public static LoadingToast instance = null;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the instance,
     * which must have a Looper; show, cancel and both runnables run there.
     */
    public final Handler handler = new Handler();

    public WindowManager windowManager;
    public Context context;
    /**
     * view is the view to show next; attachedView is the one currently added to the window, or
     * null.
     */
    public View view;
    public View attachedView;

    public int duration;
    public int gravity;
    public int xOffset;
    public int yOffset;
    public float horizontalMargin;
    public float verticalMargin;

    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static void runShow(LoadingToast toast) {
        toast.addView();
    }

    public static void runHide(LoadingToast toast) {
        toast.removeView();
    }

    public final Runnable showRunnable = new Runnable() {
        public void run() {
            runShow(LoadingToast.this);
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        public void run() {
            runHide(LoadingToast.this);
        }
    };

    public LoadingToast(Context context) {
        this.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        this.context = context;
        this.initLayoutParams(context);
    }

    public static LoadingToast getInstance(Context context) {
        // getInstance stores the application context rather than the caller's context.
        context = context.getApplicationContext();

        if (instance == null) {
            instance = new LoadingToast(context);
        }

        return instance;
    }

    public static LoadingToast makeText(Context context, CharSequence text, int duration) {
        context = context.getApplicationContext();
        LoadingToast result = getInstance(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.transient_notification_loading_toast, null);
        TextView tv = v.findViewById(android.R.id.message);
        tv.setText(text);
        result.setView(v);
        result.view = v;
        result.duration = duration;
        return result;
    }

    public final void removeView() {
        if (attachedView != null){
            if (attachedView.getParent() != null) {
                windowManager.removeViewImmediate(attachedView);
            }

            attachedView = null;
        }
    }

    public void cancel() {
        // Drops the scheduled hide and posts one now, so the view goes away after any work already
        // queued on the handler.
        handler.removeCallbacks(hideRunnable);
        handler.post(hideRunnable);
    }

    public final void addView() {
        // Showing the same view again does nothing; a different view first replaces the one in the
        // window.
        if (attachedView != view) {
            removeView();
            attachedView = view;

            final Configuration config = attachedView.getContext().getResources().getConfiguration();
            // Resolves START and END into LEFT or RIGHT for the current layout direction before
            // the fill checks below.
            int absGravity = Gravity.getAbsoluteGravity(gravity, config.getLayoutDirection());

            layoutParams.gravity = absGravity;
            if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                layoutParams.horizontalWeight = 1.0f;
            }
            if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                layoutParams.verticalWeight = 1.0f;
            }

            layoutParams.x = xOffset;
            layoutParams.y = yOffset;
            layoutParams.verticalMargin = verticalMargin;
            layoutParams.horizontalMargin = horizontalMargin;

            try {
                // A failed add is only logged; attachedView still points at the view, and
                // removeView then skips the window call because the view has no parent.
                windowManager.addView(attachedView, layoutParams);
            } catch (Exception e) {
                Log.i(TAG, "Exception :" + e);
            }
        }
    }

    public final void initLayoutParams(Context context) {
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;

        // Touches outside the window pass through, the window never takes focus, and the screen
        // stays on while it is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_LoadingToast_ZTE;

        // From API 26, applications must use TYPE_APPLICATION_OVERLAY for overlay windows; earlier
        // releases use the system overlay type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }

        layoutParams.setTitle("Toast");

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        yOffset = 0;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getGravity() {
        return this.gravity;
    }

    public float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    public float getVerticalMargin() {
        return this.verticalMargin;
    }

    public View getView() {
        return this.view;
    }

    public int getXOffset() {
        return this.xOffset;
    }

    public int getYOffset() {
        return this.yOffset;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The new gravity and offsets take effect on the next addView that attaches a different view.
     */
    public void setGravity(int gravity, int x, int y) {
        this.gravity = gravity;
        this.xOffset = x;
        this.yOffset = y;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    public void setText(int resId) {
    this.setText(context.getText(resId));
    }

    public void setText(CharSequence s) {
        // Throws unless a view holding an android.R.id.message child was set.
        if (this.view == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        } else {
            TextView tv = this.view.findViewById(android.R.id.message);
            if (tv == null) {
                throw new RuntimeException("This Toast was not created with Toast.makeText()");
            } else {
                tv.setText(s);
            }
        }
    }

    public void setView(View view) {
        this.view = view;
    }

    public void show() {
        // Each call restarts the timer: a pending hide is cancelled and a new one is posted, so
        // with LENGTH_LONG the view is removed 3500 ms after the last show.
        handler.post(showRunnable);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, (long)(this.duration));
    }
}
