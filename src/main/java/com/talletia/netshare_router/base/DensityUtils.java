package com.talletia.netshare_router.base;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the tree view's spacing.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
