package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress out of 100 and shows the number in
 * its middle, as the score of a finished dubbing.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private Paint paint;
    private RectF oval;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        oval = new RectF();
    }

    /**
     * Sets the progress, clamped to 0..100. Safe to call from a worker thread: the ring is
     * redrawn through postInvalidate.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // The ring is a twelfth of the width, at least 2 px. On a 240 px view it is 20 px, giving
        // a radius of 120 - 10 = 110, so the stroke stays inside the view.
        float ringWidth = Math.max(2, getWidth() / 12f);
        float radius = center - ringWidth / 2;

        // The one paint is shared, so style, width and colour are set again before each part is
        // drawn.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawCircle(center, getHeight() / 2f, radius, paint);

        paint.setColor(Color.parseColor("#f8ad00"));
        oval.set(center - radius, getHeight() / 2f - radius, center + radius, getHeight() / 2f + radius);
        // -90 starts the arc at the top; a progress of 75 sweeps 360 * 75 / 100 = 270 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius * 0.8f);
        String text = String.valueOf(progress);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text is drawn from its baseline; subtracting half of ascent plus descent centres the
        // glyphs on the ring's middle.
        canvas.drawText(text, center - textWidth / 2, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
