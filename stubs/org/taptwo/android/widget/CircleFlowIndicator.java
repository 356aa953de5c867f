// Stand-in for the ViewFlow library's CircleFlowIndicator (not served by any registry): a row of circles marking the page a ViewFlow shows.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per item of the attached {@link ViewFlow}; the circle of the current item is filled,
 * the others are outlined.
 */
public class CircleFlowIndicator extends View {

    private ViewFlow viewFlow;
    private int currentPosition;
    private final float radius;
    private final float spacing;
    private final Paint activePaint;
    private final Paint inactivePaint;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius, spacing and colours are fixed here and the AttributeSet is not read, unlike the
        // library's indicator, which takes them from the layout's attributes.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 6 * density;
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(density);
        inactivePaint.setColor(0xFFFFFFFF);
    }

    void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    /**
     * The filled circle moves only when the page changes, unlike the library's indicator, which
     * follows the scroll while pages move.
     */
    void onSwitched(int position) {
        currentPosition = position;
        invalidate();
    }

    private int circleCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = circleCount();
        float stroke = inactivePaint.getStrokeWidth();
        int width = (int) Math.ceil(count * (2 * radius + stroke) + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + stroke) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = circleCount();
        if (count == 0) {
            return;
        }
        float stroke = inactivePaint.getStrokeWidth();
        float step = 2 * radius + stroke + spacing;
        float cy = getPaddingTop() + radius + stroke / 2;
        int current = currentPosition % count;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius + stroke / 2 + i * step;
            canvas.drawCircle(cx, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
