/*
 * Wires the commit-success screen. The title text view is stored in the activity's field. The
 * back, look-at-work and go-home buttons each get a debounced listener that forwards to the same
 * buttonClick, which tells them apart by view id.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuReciteCommitSuccessActivity$$ViewBinder<T extends StuReciteCommitSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. A quick double tap therefore calls buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_look_work, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_gohome, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only tv_title is cleared; all three button listeners stay attached to their views.
        target.tv_title = null;
    }
}
