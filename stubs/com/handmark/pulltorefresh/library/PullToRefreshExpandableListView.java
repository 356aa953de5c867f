// Stand-in for the Android-PullToRefresh library's PullToRefreshExpandableListView (not served by any registry): pull-to-refresh around an ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An {@link ExpandableListView} (see {@link #getRefreshableView()}) that loads more when pulled up
 * past its last row.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is ignored here, unlike the library, which passes it to the list it creates.
        return new ExpandableListView(context);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ExpandableListView listView = getRefreshableView();
        int count = listView.getCount();
        if (count == 0 || listView.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (listView.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
