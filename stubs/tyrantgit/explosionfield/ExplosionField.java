// Stand-in for the ExplosionField library (not served by any registry): an overlay that bursts a bitmap into flying, fading particles.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent full-window view on which explosions are drawn: the bitmap is cut into a grid of
 * particles, each taking the colour of its cell, which fly outwards from the bounds, shrink and
 * fade out over the duration.
 */
public class ExplosionField extends View {

    private static final int GRID = 8;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Random random = new Random();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    /** Adds a new field over the whole content area of the activity's window. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * Bursts the bitmap from bound (in screen coordinates) after startDelay ms, for duration ms.
     */
    public void explode(Bitmap bitmap, Rect bound, long startDelay, long duration) {
        getLocationOnScreen(location);
        Rect local = new Rect(bound);
        local.offset(-location[0], -location[1]);
        final Explosion explosion = new Explosion(bitmap, local);
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    private class Explosion {
        final float[] x = new float[GRID * GRID];
        final float[] y = new float[GRID * GRID];
        final float[] dx = new float[GRID * GRID];
        final float[] dy = new float[GRID * GRID];
        final int[] color = new int[GRID * GRID];
        final float radius;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** 0 before the burst starts, 1 when it is over. */
        float progress;

        Explosion(Bitmap bitmap, Rect bound) {
            float cellW = bound.width() / (float) GRID;
            float cellH = bound.height() / (float) GRID;
            radius = Math.max(1f, Math.min(cellW, cellH) / 2f);
            float spread = Math.max(bound.width(), bound.height());
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    int i = row * GRID + col;
                    int px = (int) ((col + 0.5f) * bitmap.getWidth() / GRID);
                    int py = (int) ((row + 0.5f) * bitmap.getHeight() / GRID);
                    color[i] = bitmap.getPixel(px, py);
                    x[i] = bound.left + (col + 0.5f) * cellW;
                    y[i] = bound.top + (row + 0.5f) * cellH;
                    // Each particle flies away from the centre, a little randomised, and slightly up.
                    dx[i] = (x[i] - bound.exactCenterX()) * 2f * (0.5f + random.nextFloat());
                    dy[i] = (y[i] - bound.exactCenterY()) * 2f * (0.5f + random.nextFloat())
                            - spread * 0.3f * random.nextFloat();
                }
            }
        }

        void draw(Canvas canvas) {
            if (progress <= 0f) {
                return;
            }
            float r = radius * (1f - progress);
            int alpha = (int) (255 * (1f - progress));
            for (int i = 0; i < color.length; i++) {
                if (Color.alpha(color[i]) == 0) {
                    continue;
                }
                paint.setColor(color[i]);
                paint.setAlpha(alpha * Color.alpha(color[i]) / 255);
                canvas.drawCircle(x[i] + dx[i] * progress, y[i] + dy[i] * progress, r, paint);
            }
        }
    }
}
