package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent view laid over the camera preview that draws a centred framing rectangle, 80
 * percent of the view's width and half its height, to show where the subject should be.
 */
public class RectOnCamera extends View {

    private Paint mPaint;
    private RectF mRect;

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#f8ad00"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        // The rectangle is set in onSizeChanged; until the first size is known it is empty and
        // nothing is drawn.
        mRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 1080 by 1920 view the half sizes are 432 and 480, so the frame spans 108 to 972
        // across and 480 to 1440 down.
        float halfWidth = w * 0.4f;
        float halfHeight = h * 0.25f;
        mRect.set(w / 2f - halfWidth, h / 2f - halfHeight, w / 2f + halfWidth, h / 2f + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mRect, mPaint);
    }
}
