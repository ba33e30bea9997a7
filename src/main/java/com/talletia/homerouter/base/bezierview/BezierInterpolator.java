/*
 * Eases animation time along a one-dimensional cubic Bézier curve running from 0 to 1, shaped by
 * two control values.
 */
package com.talletia.homerouter.base.bezierview;

import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    float p1;
    float p2;

    public BezierInterpolator(float mp1,float mp2){
        p1 = mp1;
        p2 = mp2;
    }

    @Override
    public float getInterpolation(float t) {
        float ta = 0f;
        float tb = 3f * p1;
        float tc = 3f * p2;
        float td = 1f;
        // At t=0 it returns 0 and at t=1 it returns 1. At t=0.5 it gives 0.375·p1 + 0.375·p2 +
        // 0.125.
        return ta * (1-t) * (1-t) * (1-t)
                + tb * t * (1-t) * (1-t)
                + tc * t * t * (1-t)
                + td * t * t * t;
    }
}
