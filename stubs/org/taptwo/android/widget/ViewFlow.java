// Stand-in for the ViewFlow library's ViewFlow (not served by any registry): a horizontal pager over an Adapter that can also flip pages on a timer.
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows one adapter item at a time, full size, with its neighbours laid out left and right. A
 * horizontal drag moves the pages and letting go (or a fling) settles on the nearest page; once the
 * auto-flow timer is started it moves to the next page every time span, pausing while touched.
 * For an endless adapter (one that repeats its items), {@link #setmSideBuffer(int)} gives the
 * number of distinct items, which is what the {@link CircleFlowIndicator} counts.
 */
public class ViewFlow extends ViewGroup {

    private static final int SNAP_DURATION = 400;

    private Adapter adapter;
    private int currentPosition;
    /** Adapter position of the first child; children hold consecutive positions. */
    private int firstPosition;
    private int sideBuffer;
    private CircleFlowIndicator indicator;

    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlowStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished() && !dragging && adapter != null
                    && currentPosition + 1 < adapter.getCount()) {
                snapBy(1);
            }
            scheduleAutoFlow();
        }
    };

    private final Scroller scroller;
    /** Pages the running snap moves by once it ends. */
    private int snapPages;
    private boolean snapPending;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        // No data-set observer is registered on the adapter here, unlike the library's ViewFlow,
        // so a later notifyDataSetChanged does not rebuild the pages.
        this.adapter = adapter;
        removeAllViewsInLayout();
        setSelection(0);
    }

    /** Shows the given position at once. */
    public void setSelection(int position) {
        scroller.forceFinished(true);
        snapPending = false;
        moveTo(position);
    }

    /** Number of distinct items an endless adapter repeats. */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        if (indicator != null) {
            indicator.requestLayout();
        }
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
        indicator.onSwitched(currentPosition);
    }

    /** Delay between automatic page moves, in milliseconds. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        scheduleAutoFlow();
    }

    int getViewsCount() {
        return sideBuffer;
    }

    private void scheduleAutoFlow() {
        handler.removeCallbacks(autoFlowStep);
        handler.postDelayed(autoFlowStep, timeSpan);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void moveTo(int position) {
        currentPosition = position;
        scrollTo(0, 0);
        fillChildren();
        if (indicator != null) {
            indicator.onSwitched(position);
        }
    }

    /**
     * Keeps a child for the current position and each existing neighbour. Children whose position
     * is still shown are kept as they are; the others are handed back to the adapter for reuse.
     */
    private void fillChildren() {
        int oldFirst = firstPosition;
        int oldCount = getChildCount();
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = itemCount();
        if (count > 0) {
            // Only one neighbour on each side is kept, whatever the side buffer is, unlike the
            // library, which keeps side-buffer views on each side of the current one.
            firstPosition = Math.max(0, currentPosition - 1);
            int last = Math.min(count - 1, currentPosition + 1);
            View[] views = new View[last - firstPosition + 1];
            for (int p = firstPosition; p <= last; p++) {
                int oldIndex = p - oldFirst;
                if (oldIndex >= 0 && oldIndex < oldCount) {
                    views[p - firstPosition] = old[oldIndex];
                    old[oldIndex] = null;
                }
            }
            int spare = 0;
            for (int k = 0; k < views.length; k++) {
                if (views[k] == null) {
                    while (spare < oldCount && old[spare] == null) {
                        spare++;
                    }
                    View convertView = spare < oldCount ? old[spare++] : null;
                    views[k] = adapter.getView(firstPosition + k, convertView, this);
                }
                LayoutParams params = views[k].getLayoutParams();
                addViewInLayout(views[k], -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxChildHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (firstPosition + i - currentPosition) * width;
            child.layout(left, 0, left + width, child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoFlowStep);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean handled = super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
            if (autoFlow) {
                scheduleAutoFlow();
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                if (dragging) {
                    int dx = (int) (lastX - event.getX());
                    lastX -= dx;
                    int min = currentPosition > 0 ? -getWidth() : 0;
                    int max = currentPosition + 1 < itemCount() ? getWidth() : 0;
                    scrollTo(Math.max(min, Math.min(max, getScrollX() + dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    int pages;
                    if (velocity < -minFlingVelocity && getScrollX() > 0) {
                        pages = 1;
                    } else if (velocity > minFlingVelocity && getScrollX() < 0) {
                        pages = -1;
                    } else {
                        pages = Math.round((float) getScrollX() / getWidth());
                    }
                    snapBy(pages);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapBy(Math.round((float) getScrollX() / getWidth()));
                }
                dragging = false;
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent event) {
        if (!scroller.isFinished()) {
            // A touch during a snap ends it where it was heading.
            scroller.abortAnimation();
            computeScroll();
        }
        downX = event.getX();
        downY = event.getY();
        lastX = downX;
        dragging = false;
    }

    private void checkDragStart(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            lastX = event.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void snapBy(int pages) {
        snapPages = pages;
        snapPending = true;
        scroller.startScroll(getScrollX(), 0, pages * getWidth() - getScrollX(), 0, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (snapPending) {
            snapPending = false;
            moveTo(currentPosition + snapPages);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            scheduleAutoFlow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoFlowStep);
        super.onDetachedFromWindow();
    }
}
