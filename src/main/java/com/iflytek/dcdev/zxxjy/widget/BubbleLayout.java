/*
 * Full-view animation: a vertical gradient background with bitmaps labelled by characters that
 * rise from the bottom centre and drift sideways. A background thread, started on the first
 * onDraw, adds bubbles at random intervals to the synchronized bubbles list. Each onDraw moves
 * every bubble by its speeds, removes those reaching the top, draws the rest, and calls invalidate
 * to request the next frame. isPause is shared between the threads: onDraw clears it, the
 * overridden invalidate sets it, and the thread adds bubbles only while it is false. setActvity
 * must run before a "科" bubble climbs above y 300, because mExplosionField is used there.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import tyrantgit.explosionfield.ExplosionField;

public class BubbleLayout extends View {

    ExplosionField mExplosionField;

    private Context mContext;
    private int width;
    private int height;
    /**
     * Synchronized because the spawn thread adds bubbles while the UI thread copies, removes and
     * replaces entries.
     */
    private List<Bubble> bubbles = Collections.synchronizedList(new ArrayList<Bubble>());
    private Random random = new Random();
    private boolean starting = false;
    private boolean isPause = false;
    private Thread spawnThread;

    //泡泡上显示的字
    String[] useHan = {"科", "大", "讯", "科", "中", "科", "声", "科", "语", "科", "基", "科"};
    /**
     * temp is also the image passed to explode. Each constructor sets rect to a box of the
     * bitmap's size with its left edge at the horizontal screen middle and its top at y 300.
     */
    private Bitmap temp;//泡泡及爆破效果使用的图片


    /**
     * All three constructors do the same setup: screen width, text paint, the decoded bitmap and
     * the fixed explosion rect.
     */
    public BubbleLayout(Context context) {
        super(context);
        paint2 = new Paint();
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqiu);
        rect = new Rect(screenWidth / 2, 300, screenWidth / 2 + temp.getWidth(), 300 + temp.getHeight());
    }

    /**
     * Attaches the explosion overlay to the activity window. onDraw calls mExplosionField when a
     * "科" bubble rises high enough.
     */
    public void setActvity(Activity activity) {
        mExplosionField = ExplosionField.attach2Window(activity);
    }

    public BubbleLayout(Context context, AttributeSet set) {
        super(context, set);
        screenWidth = ScreenUtils.getScreenWidth(context);
        paint2 = new Paint();
        mContext = context;
        temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqiu);
        rect = new Rect(screenWidth / 2, 300, screenWidth / 2 + temp.getWidth(), 300 + temp.getHeight());
    }

    public BubbleLayout(Context context, AttributeSet set, int defstyle) {
        super(context, set, defstyle);
        screenWidth = ScreenUtils.getScreenWidth(context);

        paint2 = new Paint();
        mContext = context;
        temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqiu);
        rect = new Rect(screenWidth / 2, 300, screenWidth / 2 + temp.getWidth(), 300 + temp.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared at the start of each frame; the invalidate call at the end of onDraw sets it
        // again.
        isPause = false;
        width = getWidth();
        height = getHeight();
        // The spawn thread is started on the first draw after attaching, once width and height are
        // known; onDetachedFromWindow stops it.
        if (!starting) {
            starting = true;
            spawnThread = new Thread() {
                @Override
                public void run() {
                    while (!isInterrupted()) {
                        if (!isPause) {

                            try {
                                // nextInt(3) yields 0, 1 or 2, so the thread waits 0, 1200 or 2400
                                // ms before each bubble.
                                Thread.sleep(random.nextInt(3) * 1200);
                            } catch (InterruptedException e) {
                                // An interrupt during sleep ends the thread. The isInterrupted
                                // loop check catches interrupts that arrive outside sleep.
                                return;
                            }
                            Bubble bubble = new Bubble();
                            // useHan has 12 entries and 6 of them are "科", so about half the
                            // bubbles carry the character that triggers the explosion in onDraw.
                            int num = random.nextInt(useHan.length);
                            bubble.setShow(useHan[num]);
                            // The radius loop retries nextInt(30) until it is nonzero, giving 1 to
                            // 29. The radius only clamps x; the drawn size is the bitmap's own
                            // size.
                            float radius = 0;
                            float speedy = 0;
                            float speedx = 0;

                            while (radius == 0)
                                radius = random.nextInt(30);
                            // Starts in [0, 7); values below 1 are redrawn from [0, 5) until they
                            // reach 1, so the final speed lies in [1, 7).
                            speedy = random.nextFloat() * 7;
                            while (speedy < 1)
                                speedy = random.nextFloat() * 5;
                            bubble.setRadius((int) radius);
                            bubble.setSpeedY(speedy);
                            // Every bubble starts at the bottom edge, horizontally centred, using
                            // the width and height read at the start of onDraw.
                            bubble.setX(width / 2);
                            bubble.setY(height);

                            while (speedx == 0)
                                speedx = random.nextFloat() - 0.5f;
                            // speedx is drawn from [-0.5, 0.5) excluding 0 and then doubled to
                            // [-1, 1). For example, 0.3 becomes 0.6 px per frame to the right.
                            speedx = speedx * 2;
                            bubble.setSpeedX(speedx);
                            bubbles.add(bubble);
                        }
                    }
                }

            };
            spawnThread.start();
        }
        Paint paint = new Paint();
        // The three-colour gradient spans the full height and is rebuilt on every frame.
        Shader mShader = new LinearGradient(0, 0, 0, height,
                new int[]{getResources().getColor(R.color.blue_bright), getResources().getColor(R.color.blue_light), getResources().getColor(R.color.blue_dark)},
                null, TileMode.REPEAT); // 一个材质,打造出一个线性梯度沿著一条线。
        paint.setShader(mShader);

        canvas.drawRect(0, 0, width, height, paint);

        paint.reset();
        paint.setAntiAlias(false);
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(33);
        // Iterates a copy because the spawn thread adds to bubbles concurrently and removal
        // happens inside the loop; bubbles is synchronized so the copy and the add do not clash.
        List<Bubble> list = new ArrayList<>(bubbles);
        Iterator<Bubble> iterator = list.iterator();
        Bubble bubble;
        while (iterator.hasNext()) {
            bubble = iterator.next();
            // A bubble whose next step would reach y <= 0 is removed without being drawn. For
            // example, at y 5 with speed 6, 5 - 6 = -1, so it is dropped.
            if (bubble.getY() - bubble.getSpeedY() <= 0) {
                bubbles.remove(bubble);
                continue;

            }
            // The loop walks a copy, so the bubble's index is looked up in the live list before
            // set writes it back there.
            int index = bubbles.indexOf(bubble);
            // Keeps x in [radius, width - radius]. For example, with width 1080 and radius 20, x
            // 1075 plus speed 0.8 is clamped to 1060.
            if (bubble.getX() + bubble.getSpeedX() <= bubble.getRadius())
                bubble.setX(bubble.getRadius());
            else if (bubble.getX() + bubble.getSpeedX() >= width
                    - bubble.getRadius())
                bubble.setX(width - bubble.getRadius());
            else
                bubble.setX(bubble.getX() + bubble.getSpeedX());
            bubble.setY(bubble.getY() - bubble.getSpeedY());
            bubbles.set(index, bubble);


            float radius = bubble.getRadius();
            // Both offsets place the label 19 dp right of and below the bitmap's top-left corner.
            int dp2px = DensityUtils.dp2px(mContext, 19);
            int dp2px1 = DensityUtils.dp2px(mContext, 19);
            canvas.drawBitmap(temp, bubble.getX(), bubble.getY(), paint);

            //如果固定到了某个地方 爆破效果
            if ("科".equals(bubble.getShow()) && bubble.getY() < 300) {
                mExplosionField.explode(temp, rect, 300, 200);
            }


            canvas.drawText(bubble.getShow(), bubble.getX() + dp2px, bubble.getY() + dp2px1, paint2);
        }

        // Requests the next frame, so the animation runs continuously. Through the override it
        // also sets isPause.
        invalidate();
    }

    int screenWidth;
    Paint paint2;

    Rect rect;

    /**
     * Holds one bubble's label, radius, speeds and position; x and y are the top-left corner where
     * the bitmap is drawn.
     */
    private class Bubble {
        private int radius;
        private float x;
        private float y;
        private float speedY;
        private float speedX;

        private String show;//字符

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getSpeedY() {
            return speedY;
        }

        public void setSpeedY(float speedY) {
            this.speedY = speedY;
        }

        public float getSpeedX() {
            return speedX;
        }

        public void setSpeedX(float speedX) {
            this.speedX = speedX;
        }
    }

    /**
     * Stops the spawn thread. Resetting starting lets the next onDraw after reattaching start a
     * fresh thread.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spawnThread != null) {
            spawnThread.interrupt();
        }
        starting = false;
    }

    /**
     * Every invalidate, including the one at the end of onDraw, sets isPause until the next onDraw
     * clears it.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        isPause = true;
    }
}
