/*
 * Binds the activity's title text view and lesson list into the target's fields and routes taps on
 * the back and next buttons to the target's buttonClick method.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class YuXiSendHomeWorkActivity$$ViewBinder<T extends YuXiSendHomeWorkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the layout lacks the id, so every id here must
        // exist in the activity's layout; the string names the field or method in that error.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        // DebouncingOnClickListener drops repeat taps that arrive too close together, so a double
        // tap on back or next reaches buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two view fields are cleared; the click listeners stay on the views.
        target.tv_title = null;
        target.recycler_view = null;
    }
}
