/*
 * Binds the activity's views for ButterKnife: bind stores the title and list views in the target's
 * fields and routes the back and next buttons to buttonClick, and unbind clears the two fields.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class ChooseWordReciteLessonActivity$$ViewBinder<T extends ChooseWordReciteLessonActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error findRequiredView raises when the ID
        // is not in the layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");

        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");

        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        // A click that follows another too closely is dropped, so one tap cannot run buttonClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.buttonClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.buttonClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are released; the click listeners set in bind stay on the views.
        target.tv_title = null;
        target.recycler_view = null;
    }

}
