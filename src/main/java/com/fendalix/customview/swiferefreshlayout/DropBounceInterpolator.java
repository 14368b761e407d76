/*
 * An interpolator that traces two parabolic hops, a tall one and then one of half the height,
 * returning zero between and after them.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {}

    public DropBounceInterpolator(Context context, AttributeSet attrs) {}

    // Formula for parabola under gravity
    @Override
    public float getInterpolation(float t) {

        float result = 0f;

        // The first arc peaks at 0.6 at t=0.125 and is 0 at t=0 and t=0.25. The second arc peaks
        // at 0.3 at t=0.625 and is 0 at t=0.5 and t=0.75. Values of t in [0.25, 0.5) or at 0.75
        // and above return 0.
        if (t < 0.25f)
            result = -38.4f * (float) Math.pow(t - 0.125, 2) + 0.6f;

        else if (t >= 0.5 && t < 0.75)
            result = -19.2f * (float) Math.pow(t - 0.625, 2) + 0.3f;

        return result;

    }
}
