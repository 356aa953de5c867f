package com.iflytek.dcdev.zxxjy.widget.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that loads page by page. While the last page said more items exist it shows a
 * "加载中..." footer, and when the list is scrolled to its end it asks its {@link Pagingable} for
 * the next page once; {@link #onFinishLoading(boolean)} ends that load. Paging starts off: until
 * the first onFinishLoading(true) no footer shows and no page is asked for.
 */
public class PagingListView extends ListView {

    /**
     * Told when the list wants its next page.
     */
    public interface Pagingable {
        void onLoadMoreItems();
    }

    /**
     * Guards against asking twice, as onScroll fires on every scroll step and after layout; only
     * onFinishLoading clears it.
     */
    private boolean isLoading;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private View loadingView;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * Ends the current load; with hasMoreItems the footer stays and the next scroll to the end
     * asks for another page, without it the footer goes and paging stops.
     */
    public void onFinishLoading(boolean hasMoreItems) {
        isLoading = false;
        this.hasMoreItems = hasMoreItems;
        if (hasMoreItems) {
            // The footer is added at most once however often more items are reported; being
            // unselectable, it cannot be clicked like an item.
            if (getFooterViewsCount() == 0) {
                addFooterView(loadingView, null, false);
            }
        } else {
            removeFooterView(loadingView);
        }
    }

    private void init() {
        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        // 10 dp in pixels: 10 at density 1, 30 at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView textView = new TextView(getContext());
        textView.setText("加载中...");
        textView.setPadding(padding, 0, 0, 0);
        footer.addView(textView);
        loadingView = footer;

        // This takes the list's single scroll listener slot; a later setOnScrollListener from
        // outside replaces it and paging stops.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is the last row, so seeing it means the end was reached.
                if (!isLoading && hasMoreItems && pagingableListener != null
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the call, so scroll events that arrive while the listener runs
                    // ask for nothing more.
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }
}
