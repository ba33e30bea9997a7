package com.talletia.mifavor.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the mifavor activities share: set up after the activity's onCreate, it gives the content
 * that the window's decor holds (the activity's own content view), and lets go of the activity
 * when it is destroyed.
 */
public class ActivityCommon {
    private Activity mActivity;

    public ActivityCommon(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        // The system bars follow the theme's colours until the activity sets its own.
        if (mActivity instanceof MfvActivity) {
            ((MfvActivity) mActivity).setNavigationBarColor();
        }
    }

    public void onDestroy() {
        mActivity = null;
    }

    /** The first view of the decor's content frame, or the decor itself before a content view is set. */
    public View getFromDecor() {
        if (mActivity == null) {
            return null;
        }
        View decor = mActivity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return decor;
    }
}
