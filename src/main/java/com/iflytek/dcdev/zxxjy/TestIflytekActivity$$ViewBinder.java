/*
 * Connects both of the activity's buttons to buttonClick. bind finds each required view by its
 * numeric id and gives each one its own debouncing listener, so the activity tells the buttons
 * apart by view id. unbind releases nothing.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestIflytekActivity$$ViewBinder<T extends TestIflytekActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624143, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The view local is reused here, so the second listener goes on the second view that is found.
    view = finder.findRequiredView(source, 2131624144, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
