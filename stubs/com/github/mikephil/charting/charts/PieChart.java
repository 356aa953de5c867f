// Stand-in for the MPAndroidChart library's PieChart (not served by any registry): a view drawing a touchable, animated pie.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Pie chart view. Slices start at the rotation angle and run clockwise, each sized by its entry's
 * share of the total. Dragging turns the pie (when rotation is enabled) and a fling keeps it turning
 * with friction; a tap highlights the slice under the finger, or clears the highlight outside the pie.
 * Sizes given to setters are in dp, hole radii in percent of the pie radius.
 */
public class PieChart extends View {

    private final float mDensity;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final int mTouchSlop;

    /**
     * This stub keeps the description but never draws it, while MPAndroidChart draws an enabled
     * description's text in a corner of the chart.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private PieData mData;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mListener;

    private boolean mUsePercentValues;
    private final float[] mExtraOffsets = new float[4];
    private float mDecelerationCoef = 0.9f;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    /** Share of each slice's sweep drawn so far; animateY runs it from 0 to 1. */
    private float mPhase = 1f;
    private ValueAnimator mAnimator;

    // Pie geometry of the last draw, used to find the slice under a tap.
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    // Touch state.
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private boolean mRotating;
    private float mTouchStartAngle;
    private float mLastTouchAngle;
    private long mLastTouchTime;
    /** Angular speed in degrees per millisecond. */
    private float mVelocity;
    private long mLastFrameTime;

    private final Runnable mDeceleration = new Runnable() {
        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            mVelocity *= mDecelerationCoef;
            mRotationAngle += mVelocity * (now - mLastFrameTime);
            mLastFrameTime = now;
            invalidate();
            if (Math.abs(mVelocity) > 0.001f) {
                postOnAnimation(this);
            }
        }
    };

    /**
     * This stub has only the constructor taking a context and attributes. MPAndroidChart's
     * PieChart also has one taking just a context and one that adds a style attribute.
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextSize(13f * mDensity);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(13f * mDensity);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLegendPaint.setColor(Color.BLACK);
        mLegendPaint.setTextSize(10f * mDensity);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f * mDensity);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** When true, values are written as their percentage of the total instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** Extra room kept free around the pie and legend, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        invalidate();
    }

    /** Share of the turning speed a fling keeps from one frame to the next (0 stops at once). */
    public void setDragDecelerationFrictionCoef(float coef) {
        // The coefficient is stored unchecked here, so a value of 1 or more keeps a fling turning
        // forever or speeds it up. MPAndroidChart clamps it to at least 0 and below 1 (0.999).
        mDecelerationCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    /** Colour of the see-through ring drawn around the hole. */
    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
        invalidate();
    }

    /** Angle in degrees, clockwise from 3 o'clock, at which the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mLabelPaint.setColor(color);
        invalidate();
    }

    public void setEntryLabelTextSize(float size) {
        mLabelPaint.setTextSize(size * mDensity);
        invalidate();
    }

    /** Grows the slices from nothing to their full size over the given time, eased by the option. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhase = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        if (total <= 0f) {
            return;
        }
        float left = getPaddingLeft() + mExtraOffsets[0] * mDensity;
        float top = getPaddingTop() + mExtraOffsets[1] * mDensity;
        float right = getWidth() - getPaddingRight() - mExtraOffsets[2] * mDensity;
        float bottom = getHeight() - getPaddingBottom() - mExtraOffsets[3] * mDensity;

        float pieBottom = bottom;
        if (mLegend.isEnabled()) {
            float legendTop = bottom - mLegend.getYOffset() * mDensity - drawLegend(null, set, left, 0f, right - left);
            drawLegend(canvas, set, left, legendTop, right - left);
            if (!mLegend.isDrawInsideEnabled()) {
                pieBottom = legendTop;
            }
        }

        float shift = set.getSelectionShift() * mDensity;
        mCenterX = (left + right) / 2f;
        mCenterY = (top + pieBottom) / 2f;
        mRadius = Math.max(0f, Math.min(right - left, pieBottom - top) / 2f - shift);
        float space = entries.size() > 1 ? set.getSliceSpace() * mDensity : 0f;
        int highlighted = mHighlight == null ? -1 : (int) mHighlight.getX();

        // Each slice is pushed out along its middle so that neighbours leave a gap of `space`.
        RectF oval = new RectF();
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f * mPhase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float push = space == 0f ? 0f
                    : Math.min(space / 2f / (float) Math.sin(Math.toRadians(sweep / 2f)), space * 2f);
            float r = mRadius + (i == highlighted ? shift : 0f);
            float cx = mCenterX + (float) Math.cos(mid) * push;
            float cy = mCenterY + (float) Math.sin(mid) * push;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        // Slices here are full wedges and the hole is painted over them, so a see-through hole
        // colour shows the slices underneath. MPAndroidChart, by default, cuts the hole out of the
        // slices, so the background behind the chart shows through instead.
        if (mDrawHole) {
            mHolePaint.setColor((mTransparentCircleColor & 0xFFFFFF) | (mTransparentCircleAlpha << 24));
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mHolePaint);
            mHolePaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mHolePaint);
        }

        // Labels and values sit in the middle of each slice's ring (or of the whole radius without hole).
        float textRadius = mDrawHole ? mRadius * (1f + mHoleRadius / 100f) / 2f : mRadius * 0.6f;
        float lineHeight = mLabelPaint.getFontSpacing();
        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getY() / total * 360f * mPhase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = mCenterX + (float) Math.cos(mid) * textRadius;
            float y = mCenterY + (float) Math.sin(mid) * textRadius;
            boolean drawValue = set.isDrawValuesEnabled();
            if (!TextUtils.isEmpty(e.getLabel())) {
                canvas.drawText(e.getLabel(), x, drawValue ? y - lineHeight / 4f : y + lineHeight / 3f, mLabelPaint);
            }
            if (drawValue) {
                String value = mUsePercentValues
                        ? mFormat.format(e.getY() / total * 100f) + " %" : mFormat.format(e.getY());
                canvas.drawText(value, x, y + lineHeight * 3f / 4f, mValuePaint);
            }
            angle += sweep;
        }

        if (mDrawCenterText && mCenterText.length() > 0) {
            int width = (int) (mDrawHole ? 2f * mRadius * mHoleRadius / 100f : 2f * mRadius);
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, Math.max(width, 1),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Lays the legend out left to right from (left, top), wrapping at maxWidth: a colour square and
     * label per slice, then the data set's label if it has one. Draws it when canvas is not null.
     *
     * @return the legend's height
     */
    private float drawLegend(Canvas canvas, PieDataSet set, float left, float top, float maxWidth) {
        float formSize = 8f * mDensity;
        float formSpace = 5f * mDensity;
        float xSpace = mLegend.getXEntrySpace() * mDensity;
        float lineHeight = Math.max(formSize, mLegendPaint.getFontSpacing());
        float lineSpace = mLegend.getYEntrySpace() * mDensity;
        List<PieEntry> entries = set.getEntries();
        float x = 0f;
        float y = 0f;
        for (int i = 0; i <= entries.size(); i++) {
            boolean title = i == entries.size();
            String label = title ? set.getLabel() : entries.get(i).getLabel();
            if (title && TextUtils.isEmpty(label)) {
                break;
            }
            float width = (title ? 0f : formSize + formSpace) + (label == null ? 0f : mLegendPaint.measureText(label));
            if (x > 0f && x + width > maxWidth) {
                x = 0f;
                y += lineHeight + lineSpace;
            }
            if (canvas != null) {
                float formLeft = left + x;
                if (!title) {
                    mSlicePaint.setColor(set.getColor(i));
                    float formTop = top + y + (lineHeight - formSize) / 2f;
                    canvas.drawRect(formLeft, formTop, formLeft + formSize, formTop + formSize, mSlicePaint);
                    formLeft += formSize + formSpace;
                }
                if (label != null) {
                    Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
                    float baseline = top + y + (lineHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
                    canvas.drawText(label, formLeft, baseline, mLegendPaint);
                }
            }
            x += width + xSpace;
        }
        return y + lineHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mDeceleration);
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mRotating = false;
                mVelocity = 0f;
                mLastTouchAngle = angleAt(x, y);
                mLastTouchTime = event.getEventTime();
                mTouchStartAngle = mLastTouchAngle - mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                    mRotating = mRotationEnabled;
                    if (mRotating && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mRotating) {
                    float a = angleAt(x, y);
                    long dt = event.getEventTime() - mLastTouchTime;
                    if (dt > 0) {
                        float delta = ((a - mLastTouchAngle) % 360f + 540f) % 360f - 180f;
                        mVelocity = delta / dt;
                    }
                    mLastTouchAngle = a;
                    mLastTouchTime = event.getEventTime();
                    mRotationAngle = a - mTouchStartAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mRotating) {
                    mLastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                    postOnAnimation(mDeceleration);
                } else if (!mMoved) {
                    // A tap on the slice that is already highlighted highlights it again and calls
                    // onValueSelected once more. In MPAndroidChart such a second tap clears the
                    // highlight and calls onNothingSelected.
                    selectAt(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    /** Highlights the slice at (x, y) and tells the listener, or clears the highlight outside the pie. */
    private void selectAt(float x, float y) {
        int index = sliceAt(x, y);
        if (index < 0) {
            mHighlight = null;
            invalidate();
            if (mListener != null) {
                mListener.onNothingSelected();
            }
            return;
        }
        PieEntry entry = mData.getDataSets().get(0).getEntries().get(index);
        mHighlight = new Highlight(index, entry.getY());
        invalidate();
        if (mListener != null) {
            mListener.onValueSelected(entry, mHighlight);
        }
    }

    private int sliceAt(float x, float y) {
        double distance = Math.hypot(x - mCenterX, y - mCenterY);
        if (distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadius / 100f)) {
            return -1;
        }
        List<PieEntry> entries = mData.getDataSets().get(0).getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        float angle = ((angleAt(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getY() / total * 360f * mPhase;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    /** Angle of (x, y) around the pie centre, clockwise from 3 o'clock, in [0, 360). */
    private float angleAt(float x, float y) {
        float a = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return a < 0f ? a + 360f : a;
    }
}
