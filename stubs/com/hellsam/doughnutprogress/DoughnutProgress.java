// Stand-in for the DoughnutProgress library's DoughnutProgress (not served by any registry): a spinning ring shown while something is in progress.
package com.hellsam.doughnutprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A doughnut: a faint ring with a bright arc that fades out along its tail and turns around the
 * ring for as long as the view is drawn. The ring fills the smaller side of the view.
 */
public class DoughnutProgress extends View {

    /** Time for one full turn, in milliseconds. */
    private static final long TURN_DURATION = 1200;
    private static final int ARC_COLOR = 0xFF36B0F8;

    private final Paint ringPaint;
    private final Paint arcPaint;
    private final RectF ringBounds = new RectF();

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x3336B0F8);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float thickness = size / 10;
        ringPaint.setStrokeWidth(thickness);
        arcPaint.setStrokeWidth(thickness);
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - thickness) / 2;
        ringBounds.set(cx - r, cy - r, cx + r, cy + r);
        // Transparent at the arc's tail, full colour at its head.
        arcPaint.setShader(new SweepGradient(cx, cy, new int[] {0x0036B0F8, ARC_COLOR}, new float[] {0f, 0.75f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ringBounds.isEmpty()) {
            return;
        }
        canvas.drawOval(ringBounds, ringPaint);
        float angle = (SystemClock.uptimeMillis() % TURN_DURATION) * 360f / TURN_DURATION;
        canvas.save();
        canvas.rotate(angle, ringBounds.centerX(), ringBounds.centerY());
        canvas.drawArc(ringBounds, 0, 270, false, arcPaint);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
