// Stand-in for the MPAndroidChart library's Easing (not served by any registry): easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Only EaseInOutQuad is defined in this stub, out of the library's many easing options.
 */
public class Easing {

    /** Easing curves; each one maps the elapsed fraction of an animation to its progress. */
    public enum EasingOption implements TimeInterpolator {
        /** Quadratic ease in for the first half, quadratic ease out for the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
            }
        }
    }
}
