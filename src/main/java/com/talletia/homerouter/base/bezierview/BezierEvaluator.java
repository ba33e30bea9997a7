/*
 * Animates a PointF along a cubic Bézier curve whose ends come from the animator and whose two
 * inner control points are set in the constructor.
 */
package com.talletia.homerouter.base.bezierview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    PointF mPointF1;
    PointF mPointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2){
        mPointF1 = pointF1;
        mPointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF p0, PointF p3) {
        PointF pointF = new PointF();
        // At t=0 the result is p0 and at t=1 it is p3. At t=0.5 each coordinate is (p0 + 3·p1 +
        // 3·p2 + p3) / 8.
        pointF.x = p0.x * (1-t) * (1-t) * (1-t) +  3 * mPointF1.x * t * (1-t) * (1-t) + 3 * mPointF2.x * t * t * (1-t)+ p3.x * t * t * t;
        pointF.y = p0.y * (1-t) * (1-t) * (1-t) +  3 * mPointF1.y * t * (1-t) * (1-t) + 3 * mPointF2.y * t * t * (1-t)+ p3.y * t * t * t;
        return pointF;
    }
}
