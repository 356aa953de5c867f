// Stand-in for the MPAndroidChart library's Legend (not served by any registry): placement and spacing of the chart legend.
package com.github.mikephil.charting.components;

/**
 * Legend settings. The legend lists one colour square and label per slice in a row that wraps,
 * placed at the bottom left of the chart (the only placement the alignment and orientation
 * options offer); distances are in dp.
 */
public class Legend extends ComponentBase {

    /**
     * This stub offers only BOTTOM; MPAndroidChart's Legend also has TOP and CENTER.
     */
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    /**
     * MPAndroidChart also has CENTER and RIGHT here.
     */
    public enum LegendHorizontalAlignment {
        LEFT
    }

    /**
     * MPAndroidChart also has VERTICAL here.
     */
    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace;
    private float mYOffset = 3f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    /** When false the chart keeps the legend's room free of the pie; when true the legend overlays it. */
    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    /** Horizontal gap between two legend entries. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Vertical gap between two wrapped legend lines. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }

    /** Distance between the legend and the bottom edge of the chart's content. */
    public void setYOffset(float offset) {
        mYOffset = offset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
