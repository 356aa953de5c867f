// Stand-in for the MPAndroidChart library's Highlight (not served by any registry): which value of a chart is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;

    /** @param x index of the selected entry (for a pie, the slice), @param y its value */
    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
