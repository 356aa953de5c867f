// Stand-in for the Android-PullToRefresh library's PullToRefreshBase (not served by any registry): wraps a scrolling view and turns a pull past its end into a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Holds the refreshable view with a loading footer just below it, out of sight. When the mode
 * allows pulling from the end and the view is scrolled to its end, dragging up pulls the footer
 * into view; letting go once it is fully shown starts a refresh (the footer stays, showing a
 * spinner, and the listener is called), otherwise it slides back. {@link #onRefreshComplete()}
 * hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub has only two modes; the library also has PULL_FROM_START, BOTH and manual-refresh
     * modes.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel per pixel of pull, so the footer moves slower than the finger. */
    private static final float FRICTION = 2f;
    private static final int SLIDE_DURATION = 250;

    private final T refreshableView;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int footerHeight;
    private final int touchSlop;
    private final Scroller scroller;

    /**
     * The library's default mode is PULL_FROM_START; this stub starts with PULL_FROM_END.
     */
    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean releaseShown;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerHeight = (int) (56 * density);
        footer = new LinearLayout(context);
        footer.setOrientation(HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        int progressSize = (int) (24 * density);
        footer.addView(footerProgress, new LayoutParams(progressSize, progressSize));
        footerText = new TextView(context);
        footerText.setPadding((int) (8 * density), 0, 0, 0);
        footer.addView(footerText);
        // The negative margin keeps the footer's height out of the layout: the refreshable view fills
        // this view and the footer sits right below it, shown only by scrolling this view.
        LayoutParams footerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        footerParams.bottomMargin = -footerHeight;
        addView(footer, footerParams);
        showPullState(false);
    }

    /** Builds the wrapped view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled all the way to its end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh and slides the footer away. */
    public final void onRefreshComplete() {
        // The library does nothing here unless a refresh is running; this stub always slides the
        // footer back.
        refreshing = false;
        slideTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && initialY - event.getY() > touchSlop && isReadyForPullEnd()) {
                    beingDragged = true;
                    initialY = event.getY();
                    showPullState(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (an empty list): start a pull from here.
                if (!isReadyForPullEnd()) {
                    return false;
                }
                initialY = event.getY();
                beingDragged = true;
                showPullState(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    int pull = (int) (Math.max(0f, initialY - event.getY()) / FRICTION);
                    scroller.forceFinished(true);
                    scrollTo(0, pull);
                    if (releaseShown != pull >= footerHeight) {
                        showPullState(pull >= footerHeight);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (getScrollY() >= footerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        slideTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefresh() {
        refreshing = true;
        // The library takes its footer labels from string resources; this stub hard-codes them.
        footerText.setText("正在加载...");
        footerProgress.setVisibility(View.VISIBLE);
        slideTo(footerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void showPullState(boolean releaseToRefresh) {
        releaseShown = releaseToRefresh;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(releaseToRefresh ? "松开加载更多" : "上拉加载更多");
    }

    private void slideTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SLIDE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
