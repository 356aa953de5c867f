/*
 * Binds the activity's views with ButterKnife. Each required view is looked up in `source`, cast,
 * and stored in the matching field of `target`. The edit label, the delete bar and the back button
 * have their clicks routed to `buttonClick` through a debouncing listener. `unbind` clears the
 * stored fields but leaves the click listeners on the views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class LiShiLangSongActivity$$ViewBinder<T extends LiShiLangSongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // `findRequiredView` fails with an exception naming the quoted description when the id is
        // absent, so a layout missing any of these ids cannot bind.
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_bianji, "field 'tv_bianji' and method 'buttonClick'");
        target.tv_bianji = finder.castView(view, R.id.tv_bianji, "field 'tv_bianji'");
        // The debouncing listener ignores a repeat click that arrives before it re-enables itself
        // on the main thread, so a double tap calls `buttonClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view = finder.findRequiredView(source, R.id.rl_delete_history, "field 'rl_delete_history' and method 'buttonClick'");
        target.rl_delete_history = finder.castView(view, R.id.rl_delete_history, "field 'rl_delete_history'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_emptyview, "field 'tv_emptyview'");
        target.tv_emptyview = finder.castView(view, R.id.tv_emptyview, "field 'tv_emptyview'");
        // The back button is bound only for its click and has no field, so `unbind` has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled here; the listeners still hold `target` until the views
        // themselves are released.
        target.mListView = null;
        target.tv_bianji = null;
        target.tv_delete = null;
        target.rl_delete_history = null;
        target.tv_emptyview = null;
    }
}
