// Stand-in for the Android-PickerView library's WheelView (not served by any registry): a vertical wheel of items that scrolls and snaps.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/**
 * Draws the adapter's items in rows, the selected one in the middle between two lines and the
 * others fading towards the edges. It follows a drag, flings, and always comes to rest with an item
 * in the middle; a tap on a row above or below the middle scrolls that row to it. When it comes to
 * rest it reports the middle item to its {@link OnItemSelectedListener}. A cyclic wheel wraps from
 * the last item to the first.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    /** Row height as a multiple of the text size. */
    private static final float ROW_SPACING = 1.8f;
    private static final int SNAP_DURATION = 250;

    private ArrayWheelAdapter<?> adapter;
    private String label;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint textPaint;
    private final Paint centerPaint;
    private final Paint linePaint;
    private int itemHeight;
    private int maxTextWidth;

    /** Scroll position in pixels; item i is in the middle when it equals i * itemHeight. */
    private int offset;
    private final OverScroller scroller;
    private boolean scrolling;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        super(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFA8A8A8);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF2A2A2A);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        applyTextSize(16);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    /** Puts the given item in the middle at once, stopping any scroll. */
    public void setCurrentItem(int item) {
        scroller.forceFinished(true);
        scrolling = false;
        offset = item * itemHeight;
        invalidate();
    }

    /** The item nearest the middle, also while the wheel is still moving. */
    public int getCurrentItem() {
        int index = Math.round((float) offset / itemHeight);
        int count = itemCount();
        if (cyclic && count > 0) {
            index = Math.floorMod(index, count);
        }
        return index;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        int index = getCurrentItem();
        applyTextSize(size);
        offset = index * itemHeight;
        requestLayout();
        invalidate();
    }

    /** Text drawn once, right of the middle item (a unit such as a year or month sign). */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        int index = getCurrentItem();
        this.cyclic = cyclic;
        offset = index * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void applyTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        itemHeight = Math.max(1, (int) (px * ROW_SPACING));
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String itemText(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxTextWidth = 0;
        for (int i = 0; i < itemCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, (int) Math.ceil(centerPaint.measureText(itemText(i))));
        }
        int width = maxTextWidth + labelSpace() + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Width taken by the label and the gap before it. */
    private int labelSpace() {
        if (label == null || label.length() == 0) {
            return 0;
        }
        return (int) Math.ceil(centerPaint.measureText(label) + centerPaint.getTextSize() / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // The items and the label are centred together as one block.
        float textCenterX = (getWidth() - maxTextWidth - labelSpace()) / 2f + maxTextWidth / 2f;

        int base = Math.floorDiv(offset, itemHeight);
        int frac = offset - base * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - frac;
            float distance = Math.abs(y - centerY);
            Paint paint;
            if (distance < itemHeight / 2f) {
                paint = centerPaint;
            } else {
                paint = textPaint;
                float fade = 1f - Math.min(1f, distance / (centerY + itemHeight / 2f));
                paint.setAlpha((int) (255 * (0.2f + 0.8f * fade)));
            }
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(itemText(index), textCenterX, y + baselineShift, paint);
        }
        if (labelSpace() > 0) {
            centerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, textCenterX + maxTextWidth / 2f + centerPaint.getTextSize() / 4,
                    centerY + baselineShift, centerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                downY = event.getY();
                lastY = downY;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    int dy = (int) (lastY - y);
                    moveTo(offset + dy);
                    lastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(-velocity);
                    } else {
                        settle();
                    }
                } else {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollToOffset(Math.round((float) offset / itemHeight) * itemHeight + rows * itemHeight);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            settle();
        }
    }

    private int maxOffset() {
        return (itemCount() - 1) * itemHeight;
    }

    private void moveTo(int newOffset) {
        offset = cyclic ? newOffset : Math.max(0, Math.min(newOffset, maxOffset()));
        invalidate();
    }

    private void fling(int velocity) {
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : maxOffset();
        scroller.fling(0, offset, 0, velocity, 0, 0, min, max);
        scrolling = true;
        postInvalidateOnAnimation();
    }

    private void scrollToOffset(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        if (target == offset) {
            finishScroll();
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset, SNAP_DURATION);
        scrolling = true;
        postInvalidateOnAnimation();
    }

    /** Snaps to the nearest item, or reports it if the wheel is already there. */
    private void settle() {
        scrollToOffset(Math.round((float) offset / itemHeight) * itemHeight);
    }

    private void finishScroll() {
        scrolling = false;
        int index = getCurrentItem();
        // A cyclic wheel may have turned past its ends; fold the position back into one turn.
        offset = index * itemHeight;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }
}
