/*
 * Connects the bt_send view to TestUpLoadActivity.buttonClick, wrapping the call in ButterKnife's
 * debouncing listener.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestUpLoadActivity$$ViewBinder<T extends TestUpLoadActivity> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.bt_send, "method 'buttonClick'");
        // The debouncing listener ignores a click that comes right after one it has already passed
        // on, which stops a double tap from starting two uploads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonClick(clickedView);
            }
        });
    }

    /**
     * Nothing to release here, because bind stores no field on the target and only sets a listener
     * on the view.
     */
    public void unbind(T target) {

    }


}
