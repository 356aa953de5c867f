/*
 * Draws an animated bar display of 18 vertical gradient bars, giving each a new random height on
 * every frame and redrawing about every 300 ms. The display density read from the hosting Activity
 * scales the fixed offsets. onSizeChanged derives the bar width from the view size, and onDraw
 * picks a gradient for each pair of bars, then positions and sizes each bar. No level is passed
 * in; the heights come only from Math.random.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class VolumeView extends View
{
    private int mWidth;
    private int mRectWidth;
    private int mRectHeight;
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mRectCount;
    private double mRandom;
    private Context mContext;
    private int offset = 5;
    private float desityValue;
    DisplayMetrics dm = new DisplayMetrics();

    public VolumeView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws; its default display's density
        // scales the pixel offsets used in onDraw.
        Activity mActivity = (Activity) context;
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        desityValue = dm.density;
        initView();
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Activity mActivity = (Activity) context;
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        desityValue = dm.density;
        initView();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Activity mActivity = (Activity) context;
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        desityValue = dm.density;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        // Used only to divide the width in onSizeChanged; onDraw draws 18 bars regardless of this
        // count.
        mRectCount = 12;
    }

    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mWidth = getWidth();
        mRectHeight = getHeight();
        // Example: a 600 px wide view gives (int)(600 * 0.60 / 12) = 30 px.
        mRectWidth = (int) (mWidth * 0.60 / mRectCount);
        // onDraw replaces this shader before drawing any bar, because its first branch always
        // matches i = 0.
        mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight,
                new int[]{0x22FFFFFF, 0x8854BF6B},
                new float[]{0.5f, 1.0f}, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts the whole drawing left by 20 density units, which is 40 px at density 2.
        canvas.translate(-1*desityValue*20, 0);
        for (int i = 0; i < 18; ++i) {
            int test = i + 1;
            // Bars come in pairs that share one gradient end color, and pairs 8 and 9 reuse the
            // colors of pairs 1 and 2. Each gradient spans one bar width by the full height, stays
            // on the first color up to the midpoint, and is rebuilt on every frame.
            if ((test <= 2) && (test >= 1)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0x00, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 4) && (test >= 3)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0x7D, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 6) && (test >= 5)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0xFF, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 8) && (test >= 7)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0x00, 0xFF, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 10) && (test >= 9)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0x00, 0x00, 0xFF)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 12) && (test >= 11)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0x00, 0xFF, 0xFF)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 14) && (test >= 13)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0x00, 0xFF)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 16) && (test >= 15)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0x00, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            } else if ((test <= 18) && (test >= 17)) {
                mLinearGradient = new LinearGradient(0, 0, mRectWidth, mRectHeight, new int[]{0x22FFFFFF, Color.argb(0x88, 0xFF, 0x7D, 0x00)}, new float[]{0.5f, 1.0f}, TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
            }
            mRandom = Math.random();
            // This is the bar's top edge: a random fraction of the height, raised by 5 density
            // units, with any result under 5 px replaced by 10 density units. Example with height
            // 100 and density 2: random 0.3 gives 30 - 10 = 20, and random 0.1 gives 0, which
            // becomes 20. The bottom edge stays fixed, so a larger random value gives a shorter
            // bar.
            float cuttentHeight = (float) (mRectHeight * mRandom);
            cuttentHeight = cuttentHeight - desityValue * 5;
            if (cuttentHeight < 5.0) {
                cuttentHeight = desityValue * 10;
            }
            // Bars start at 27.5% of the width and step by half a bar width, which is less than
            // each bar's drawn width, so neighbours overlap. Example with width 600, bar width 30
            // and density 2: bar 0 spans 183 to 204, and bar 1 spans 198 to 219.
            canvas.drawRect(
                    (float) ((mWidth * 0.55 / 2) + mRectWidth * i * 0.5 + desityValue * 8 + 2),
                    cuttentHeight,
                    (float) ((mWidth * 0.55 / 2) + mRectWidth * i * 0.5 + mRectWidth * 1.3),
                    mRectHeight - desityValue * 5,
                    mPaint);
        }
        // Schedules the next frame, so the bars are redrawn with new random heights about every
        // 300 ms.
        postInvalidateDelayed(300);
    }
}
