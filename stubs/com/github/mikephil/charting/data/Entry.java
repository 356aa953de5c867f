// Stand-in for the MPAndroidChart library's Entry (not served by any registry): one value of a chart.
package com.github.mikephil.charting.data;

/**
 * This stub keeps only y; the library's Entry also holds x.
 */
public class Entry {

    private final float mY;

    public Entry(float y) {
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
